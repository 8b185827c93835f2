/*
 * Gives each thread its own Random, seeded from the clock on first get().
 */
package com.fenbetix.snmp;

import java.util.Random;

class RandomThreadLocal extends ThreadLocal
{
    protected synchronized Object initialValue()
    {
        return new Random(System.currentTimeMillis());
    }
}
