package com.fenbetix.snmp;

/**
 * The ASN.1 NULL value (0x05), carried by the varbinds of a request.
 */
public class NullValue implements SnmpValue
{
    public int getType()
    {
        return 5;
    }

    public String getTypeString()
    {
        return "Null";
    }

    public String toString()
    {
        return "NULL";
    }

    public SnmpValue copy()
    {
        return new NullValue();
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeNull(this);
    }
}
