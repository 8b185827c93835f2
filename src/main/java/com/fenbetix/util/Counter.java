package com.fenbetix.util;

/**
 * A mutable int, handed to a method that counts into it.
 */
public class Counter
{
    int value;

    public Counter(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
