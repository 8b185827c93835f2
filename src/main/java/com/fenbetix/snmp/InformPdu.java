package com.fenbetix.snmp;

/**
 * The SNMPv2 InformRequest PDU (0xA6): a notification that the receiver acknowledges.
 */
public class InformPdu extends V2Trap
{
    public InformPdu()
    {
        setCommand(-90);
    }

    public int getType()
    {
        return -90;
    }

    public String getTypeString()
    {
        return "InformPdu";
    }
}
