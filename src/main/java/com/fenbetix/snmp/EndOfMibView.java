/*
 * Holds no data; it is the marker a response carries in place of a value when a walk has passed
 * the last object of the agent's MIB.
 */
package com.fenbetix.snmp;

/**
 * The SNMPv2 exception value endOfMibView (0x82).
 */
public class EndOfMibView implements SnmpValue
{
    public String toString()
    {
        return "End Of Mib View";
    }

    public SnmpValue copy()
    {
        return new EndOfMibView();
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeEndOfMibView(this);
    }

    public String getTypeString()
    {
        return "EndOfMibView";
    }

    public int getType()
    {
        return 0x82;
    }
}
