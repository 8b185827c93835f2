/*
 * Wraps a signed 32-bit int for SNMP. Two values are equal only when both are IntegerValue objects
 * holding the same number, so a Counter holding the same number is not equal to one.
 */
package com.fenbetix.snmp;

/**
 * The SNMP INTEGER (Integer32) value, type 0x02.
 */
public class IntegerValue implements SnmpValue
{
    int value;

    public IntegerValue()
    {
    }

    public IntegerValue(int value)
    {
        this.value = value;
    }

    public IntegerValue(String value)
    {
        // Surrounding spaces are trimmed, so " 42 " gives 42; text that is not a number, or a
        // number outside the int range, throws NumberFormatException.
        this(Integer.parseInt(value.trim()));
    }

    public IntegerValue(IntegerValue value)
    {
        this.value = value.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public int getType()
    {
        return 2;
    }

    public String getTypeString()
    {
        return "Integer";
    }

    public String toString()
    {
        return "" + value;
    }

    public SnmpValue copy()
    {
        return new IntegerValue(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeInteger(value);
    }

    public boolean equals(Object o)
    {
        return (o instanceof IntegerValue) && ((IntegerValue) o).value == value;
    }

    public int hashCode()
    {
        // The int itself serves as the hash, which keeps hashCode consistent with equals.
        return value;
    }
}
