package com.fenbetix.protocol.snmp.agentx;

/**
 * The Notify PDU (type 12): sysUpTime.0 (optional), snmpTrapOID.0 and the trap's bindings.
 */
public class NotifyPdu extends VarBindListPdu
{
    public NotifyPdu()
    {
        super(12);
    }
}
