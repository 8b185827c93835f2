package com.fenbetix.tl1;

/**
 * Collection of message markers
 */
public interface Tl1Markers
{
    /**
     * Each marker is CRLF followed by a terminator character, so it matches only at the start of a
     * line.
     */
    public static final String MORE_TO_COME="\r\n>";
    public static final String END="\r\n;";
}
