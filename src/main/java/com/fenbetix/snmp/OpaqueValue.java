package com.fenbetix.snmp;

/**
 * OpaqueValue is type-safe encapsulation of SNMP Datatype Opaque, which is OCTET STRING actually.
 * But using this class will make your SNMP code more readable.
 */
public class OpaqueValue extends OctetString
{
    /**
     * Creates an OpaqueValue object.
     */
    public OpaqueValue()
    {
    }

    public OpaqueValue(byte[] value)
    {
        super(value);
    }

    /**
     * Creates OpaqueValue.
     *
     * @param value OpaqueValue to clone
     */
    public OpaqueValue(OpaqueValue value)
    {
        super(value);
    }

    /**
     * Return SnmpValue object type.
     *
     * @return always 0x44
     */
    public int getType()
    {
        return 68;
    }

    /**
     * Return human redable SnmpValue object type.
     *
     * @return always "Opaque"
     */
    public String getTypeString()
    {
        return "Opaque";
    }

    /**
     * Get string representation of this OpaqueValue object.
     * An opaque-wrapped float is shown as a number, anything else as hex.
     */
    public String toString()
    {
        // Seven bytes starting 9F 78, where bytes 3 to 6 hold a big-endian IEEE float; byte 2 is
        // not checked.
        if (value.length == 7 &&
                value[0] == (byte) 0x9f &&
                value[1] == (byte) 0x78)
        {
            int intRep = 0;
            for (int i = 0; i < 4; i++)
            {
                // Masking with 0xff stops sign extension; bytes 3F 80 00 00 give 1.0.
                intRep = (intRep << 8) | (value[i + 3] & 0xff);
            }
            return "" + Float.intBitsToFloat(intRep);
        }
        else
        {
            // Other values, including other lengths, show as hex.
            return toHexString();
        }
    }

    /**
     * Copy method from SnmpValue interface.
     *
     * @return new OpaqueValue object.
     */
    public SnmpValue copy()
    {
        return new OpaqueValue(this);
    }


    public int encode(BerEncoder encoder)
            throws EncodeException
    {
        return encoder.encodeOpaque(this);
    }
}
