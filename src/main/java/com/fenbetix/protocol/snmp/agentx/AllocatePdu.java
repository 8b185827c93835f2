package com.fenbetix.protocol.snmp.agentx;

/**
 * The IndexAllocate PDU (type 14).
 */
public class AllocatePdu extends IndexPdu
{
    public AllocatePdu()
    {
        super(14);
    }
}
