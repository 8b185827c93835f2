package com.fenbetix.util;

/**
 * A mutable boolean that a method sets to tell its caller something beside its result.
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
