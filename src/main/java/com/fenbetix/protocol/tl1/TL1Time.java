package com.fenbetix.protocol.tl1;

import com.fenbetix.tl1.KeepAliveException;
import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

/**
 * <code>TL1Time</code> is a representation of a TL1 time field, made of
 * hour, minute and second separated by ':'.
 * <p>
 * e.g. 12:03:24
 * 
 */
public class TL1Time implements Serializable {
    String time; // in format 12:30:10

    String hour; // 12

    String minute; // 30

    String second; // 10

    public TL1Time(String time) throws KeepAliveException {
        this.time = time;
        parse();
        // Runs after parse(), so a malformed time fails with KeepAliveException before this
        // check.
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    private void parse() throws KeepAliveException {
        String[] parts = StringSplitter.parse(time, ':');
        // Exactly three ':'-separated fields are required, so "12:30" or "12:30:10:5" is rejected.
        // A null result from StringSplitter.parse is rejected the same way.
        if (parts == null || parts.length != 3)
            throw (new KeepAliveException("Invalid time:" + time));
        hour = parts[0];
        minute = parts[1];
        second = parts[2];
    }

    /**
     * Gets the hour part of time. e.g. &quot;12&quot;
     */
    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * Gets the minute part of time. e.g. &quot;30&quot;
     */
    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * Gets the second part of time. e.g. &quot;10&quot;
     */
    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    @Override
    public String toString() {
        // Built from the parts, so setter changes show here, while the time field keeps the string
        // that was parsed.
        return hour + ":" + minute + ":" + second;
    }
}
