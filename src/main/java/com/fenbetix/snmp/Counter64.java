package com.fenbetix.snmp;

import java.math.BigInteger;

/**
 * The SNMP Counter64 value, type 0x46: an unsigned 64-bit number held in a long.
 */
public class Counter64 implements SnmpValue
{
    long value;

    public Counter64()
    {
    }

    public Counter64(long value)
    {
        this.value = value;
    }

    public Counter64(String value)
    {
        setValue(new BigInteger(value.trim()));
    }

    public Counter64(Counter64 value)
    {
        this.value = value.value;
    }

    public long getValue()
    {
        return value;
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    /**
     * Keeps the low 64 bits, so 2^64-1 read as an unsigned number is kept whole.
     */
    public void setValue(BigInteger value)
    {
        this.value = value.longValue();
    }

    public int getType()
    {
        return 0x46;
    }

    public String getTypeString()
    {
        return "Counter64";
    }

    public String toString()
    {
        return Long.toUnsignedString(value);
    }

    public SnmpValue copy()
    {
        return new Counter64(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeCounter64(this);
    }

    public boolean equals(Object o)
    {
        return (o instanceof Counter64) && ((Counter64) o).value == value;
    }

    public int hashCode()
    {
        return (int) (value ^ (value >>> 32));
    }
}
