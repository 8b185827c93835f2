package com.fenbetix.a.a.a;

/**
 * Holds the static count d that IfEntry reads; 0 by default, and nothing here sets it.
 */
public class b
{
    public static int d = 0;
}
