/*
 * Implements a Counter32 on top of UnsignedInteger's long value: inc adds and wraps, and the
 * MAX_VALUE constant is shared and locked by a static block, so inc and setValue throw on it.
 */
package com.fenbetix.snmp;

/**
 * The SNMP Counter32 value, type 0x41. It wraps to zero past 4294967295.
 */
public class Counter extends UnsignedInteger
{
    boolean readOnly = false;

    public Counter()
    {
    }

    public Counter(String value)
    {
        super(value);
    }

    public Counter(long value)
    {
        super(value);
    }

    public Counter(UnsignedInteger value)
    {
        super(value);
    }

    public int getType()
    {
        return 0x41;
    }

    public String getTypeString()
    {
        return "Counter32";
    }

    /**
     * Increments the value by amount, wrapping to zero past the maximum.
     */
    public synchronized void inc(long amount)
    {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
        }
        // Wrap example: 4294967290 plus 10 gives 4294967300, which is above the maximum, so 2^32
        // is subtracted, leaving 4.
        value += amount;
        if (value > 0xffffffffL) {
            value -= 0x100000000L;
        }
    }

    public synchronized void inc()
    {
        inc(1);
    }

    public synchronized void setValue(long value)
    {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
        }
        super.setValue(value);
    }

    public SnmpValue copy()
    {
        // The copy starts with readOnly false, so copying MAX_VALUE gives a counter that can be
        // changed.
        return new Counter(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeUnsignedInteger(this);
    }

    public static final Counter MAX_VALUE = new Counter(0xffffffffL);

    static
    {
        // The lock is set after construction; from this point on, inc and setValue on this shared
        // instance throw UnsupportedOperationException.
        MAX_VALUE.readOnly = true;
    }
}
