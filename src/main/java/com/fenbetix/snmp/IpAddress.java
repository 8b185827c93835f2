package com.fenbetix.snmp;

import com.fenbetix.util.StringSplitter;

import java.net.InetAddress;

/**
 * IpAddress is type-safe encapsulation of SNMP Datatype IpAddress, which is OCTET STRING actually.
 * But using this class will make your SNMP code more readable.
 */
public class IpAddress extends OctetString
{
    /**
     * Creates an IpAddress object.
     */
    public IpAddress()
    {
        // The default value is 0.0.0.0.
        setValue(new byte[]{0, 0, 0, 0});
    }

    public IpAddress(byte[] value)
    {
        super(value);
    }

    /**
     * Creates an IpAddress object.
     *
     * @param value ip address object to clone.
     */
    public IpAddress(IpAddress value)
    {
        super(value);
    }

    /**
     * Creates an IpAddress object. <br>
     * The appropriate ip address is extracted from the <code>source</code> String
     * and reflected in the new object.<br>
     *
     * @param source source String
     * @throw IllegalArgumentException if <code>source</code> is not ip address string
     */
    public IpAddress(String source)
    {
        setFromString(source);
    }

    /**
     * Creates an IpAddress object.
     *
     * @param ip ip address
     */
    public IpAddress(InetAddress ip)
    {
        if (ip == null)
        {
            setValue(new byte[]{0, 0, 0, 0});
        }
        else
        {
            // Keeps whatever bytes InetAddress gives, which is 16 for an IPv6 address; null gives
            // 0.0.0.0.
            setValue(ip.getAddress());
        }
    }

    private void setFromString(String source)
    {
        if (source == null || source.trim().length() == 0)
        {
            setValue(new byte[]{0, 0, 0, 0});
            return;
        }
        String[] subIP = StringSplitter.parse(source, '.', true);
        byte[] value = new byte[4];
        // Needs exactly four parts, each from 0 to 255. A non-numeric part makes parseInt throw
        // NumberFormatException, which is also an IllegalArgumentException.
        if (subIP.length != 4)
        {
            throw new IllegalArgumentException("Passed ip address is invalid");
        }
        for (int i = 0; i < value.length; i++)
        {
            int item = Integer.parseInt(subIP[i]);
            if (item > 255 || item < 0)
            {
                throw new IllegalArgumentException("Passed ip address is invalid");
            }
            // Octets above 127 are stored as negative bytes, e.g. 200 becomes -56; formatAddress
            // adds 256 back when printing.
            value[i] = (byte) item;
        }
        setValue(value);
    }

    /**
     * Return SnmpValue object type.
     *
     * @return always 0x40
     */
    public int getType()
    {
        return 64;
    }

    /**
     * Return human redable SnmpValue object type.
     *
     * @return always "IpAddress"
     */
    public String getTypeString()
    {
        return "IpAddress";
    }

    /**
     * Get string representation of this IppAddress object.
     * Generally it is dot-devided string.
     */
    public String toString()
    {
        return formatAddress("");
    }

    private String formatAddress(String sep)
    {
        StringBuffer rc = new StringBuffer();
        // Joins every stored byte with dots, whatever the array length.
        for (int i = 0; i < value.length; i++)
        {
            int val = value[i];
            if (val < 0)
            {
                val += 256;
            }
            rc.append(val);
            if (i != value.length - 1)
            {
                rc.append(".");
            }
        }
        return rc.toString();
    }

    /**
     * Returns null if the dotted text cannot be resolved.
     */
    public InetAddress toInetAddress()
    {
        try
        {
            return InetAddress.getByName(toString());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Copy method from SnmpValue interface.
     *
     * @return new IpAddress object.
     */
    public SnmpValue copy()
    {
        return new IpAddress(this);
    }

    public int encode(BerEncoder encoder)
            throws EncodeException
    {
        return encoder.encodeIpAddress(this);
    }
}
