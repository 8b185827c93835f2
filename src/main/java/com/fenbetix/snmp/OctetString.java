/*
 * Holds the bytes of an SNMP octet string and never keeps null: a null given to a constructor or
 * to setValue becomes an empty array. toString picks text or hex by scanning every byte, getBytes
 * parses that hex text back, and equals and hashCode follow the byte content.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.StringSplitter;

/**
 * The SNMP OCTET STRING value, type 0x04. Printable content shows as text, other content as
 * space-separated hex bytes like "0x1f 0x00".
 */
public class OctetString implements SnmpValue
{
    byte[] value = new byte[0];

    public OctetString()
    {
    }

    public OctetString(byte[] value)
    {
        setValue(value);
    }

    public OctetString(String value)
    {
        setValue(value == null ? null : ByteConverter.toBytes(value));
    }

    public OctetString(OctetString value)
    {
        // Clones the array, so the copy shares no bytes with the source; a null argument throws
        // NullPointerException.
        this.value = (byte[]) value.value.clone();
    }

    public byte[] getValue()
    {
        // Returns the stored array itself, so changes made by the caller change this value.
        return value;
    }

    public void setValue(byte[] value)
    {
        // Keeps the caller's array without copying it.
        this.value = (value == null) ? new byte[0] : value;
    }

    public int getType()
    {
        return 4;
    }

    public String getTypeString()
    {
        return "OctetString";
    }

    public String toString()
    {
        for (int i = 0; i < value.length; i++) {
            int c = value[i] & 0xff;
            // One byte outside 32..126 that is not CR, LF or tab turns the whole value into hex:
            // {0x41, 0x00} gives "0x41 0x00", not "A".
            if ((c < 32 || c > 126) && c != '\r' && c != '\n' && c != '\t') {
                return toHexString();
            }
        }
        // Decodes with the platform's default charset.
        return new String(value);
    }

    /**
     * Each byte as "0x" and two lower-case hex digits, separated by spaces.
     */
    public String toHexString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // The mask after the shift drops sign extension, so byte -1 prints as "0xff".
            sb.append("0x").append(Character.forDigit((value[i] >> 4) & 0xf, 16))
                    .append(Character.forDigit(value[i] & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Reads back the text of toHexString: "0x1f 0x2a" gives {0x1f, 0x2a}.
     */
    public static byte[] getBytes(String hex)
    {
        String[] parts = StringSplitter.parse(hex.trim(), ' ', true);
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part without the "0x" prefix is also read as hex; the byte cast keeps only the low
            // eight bits.
            String p = parts[i].startsWith("0x") ? parts[i].substring(2) : parts[i];
            bytes[i] = (byte) Integer.parseInt(p, 16);
        }
        return bytes;
    }

    public SnmpValue copy()
    {
        return new OctetString(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeOctetString(this);
    }

    public boolean equals(Object o)
    {
        return (o instanceof OctetString) && ((OctetString) o).getType() == getType()
                && java.util.Arrays.equals(((OctetString) o).value, value);
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(value);
    }
}
