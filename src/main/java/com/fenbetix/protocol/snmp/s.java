package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Base of the statistics groups such as AgentUsmStats; each statistic is an a.
 */
public class s implements Serializable
{
    /**
     * One counter of a statistics group, created with its owner, its MIB object name and its
     * first value.
     */
    public static class a implements Serializable
    {
        private long value;

        public a(s owner, String name, long value)
        {
            this.value = value;
        }

        public synchronized long get()
        {
            return value;
        }

        public synchronized void set(long value)
        {
            this.value = value;
        }

        public synchronized void add(long delta)
        {
            value += delta;
        }
    }
}
