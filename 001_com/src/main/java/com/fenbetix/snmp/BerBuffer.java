package com.fenbetix.snmp;

/**
 * The byte array a BER reader works on, and the position of the next byte to read.
 */
abstract class BerBuffer
{
    byte[] buffer;

    int offset;

    void reset()
    {
        offset = 0;
    }

    int getOffset()
    {
        return offset;
    }
}
