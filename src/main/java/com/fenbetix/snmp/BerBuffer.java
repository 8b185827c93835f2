package com.fenbetix.snmp;

/**
 * The byte array a BER reader works on, and the position of the next byte to read.
 */
public abstract class BerBuffer
{
    protected byte[] buffer;

    protected int offset;

    protected void reset()
    {
        offset = 0;
    }

    int getOffset()
    {
        return offset;
    }
}
