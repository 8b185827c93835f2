package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Base of the statistics groups such as AgentUsmStats; each statistic is a Statistic.
 */
public class StatisticsGroup implements Serializable
{
    /**
     * One counter of a statistics group, created with its owner, its MIB object name and its
     * first value.
     */
    public static class Statistic implements Serializable
    {
        private long value;

        public Statistic(StatisticsGroup owner, String name, long value)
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
