package com.fenbetix.util;

/**
 * A boolean that a method sets for its caller.
 */
public class Flag
{
    boolean value;

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }
}
