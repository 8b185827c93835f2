package com.fenbetix.snmp;

import com.fenbetix.util.ElapsedTime;

/**
 * The SNMP TimeTicks value, type 0x43, in hundredths of a second.
 */
public class TimeTicks extends UnsignedInteger
{
    public TimeTicks()
    {
    }

    public TimeTicks(long value)
    {
        super(value);
    }

    public TimeTicks(String value)
    {
        super(value);
    }

    public TimeTicks(UnsignedInteger value)
    {
        super(value);
    }

    public int getType()
    {
        return 0x43;
    }

    public String getTypeString()
    {
        return "TimeTicks";
    }

    /**
     * The value as elapsed time, e.g. 4200 gives 42 seconds.
     */
    public String getTimeString()
    {
        return "" + new ElapsedTime(getValue() * 10);
    }

    public SnmpValue copy()
    {
        return new TimeTicks(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeUnsignedInteger(this);
    }
}
