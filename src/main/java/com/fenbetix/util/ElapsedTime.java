package com.fenbetix.util;

/**
 * A duration in milliseconds, shown as days, hours, minutes, seconds and hundredths, e.g.
 * "1 days, 02:03:04.50".
 */
public class ElapsedTime
{
    long millis;

    public ElapsedTime(long millis)
    {
        this.millis = millis;
    }

    public String toString()
    {
        long hundredths = millis / 10;
        long seconds = hundredths / 100;
        return String.format("%d days, %02d:%02d:%02d.%02d", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60, hundredths % 100);
    }
}
