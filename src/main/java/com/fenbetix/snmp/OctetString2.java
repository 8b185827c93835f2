package com.fenbetix.snmp;

/**
 * The ASN.1 BIT STRING value, type 0x03, kept as its raw content bytes.
 */
public class OctetString2 extends OctetString
{
    public OctetString2()
    {
    }

    public OctetString2(byte[] value)
    {
        super(value);
    }

    public int getType()
    {
        return 3;
    }

    public String getTypeString()
    {
        return "BitString";
    }

    public String toString()
    {
        return toHexString();
    }

    public SnmpValue copy()
    {
        return new OctetString2((byte[]) value.clone());
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeOctetString(this);
    }
}
