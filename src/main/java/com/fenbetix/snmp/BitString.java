package com.fenbetix.snmp;

/**
 * The ASN.1 BIT STRING value, type 0x03, kept as its raw content bytes.
 */
public class BitString extends OctetString
{
    public BitString()
    {
    }

    public BitString(byte[] value)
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
        return new BitString((byte[]) value.clone());
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeOctetString(this);
    }
}
