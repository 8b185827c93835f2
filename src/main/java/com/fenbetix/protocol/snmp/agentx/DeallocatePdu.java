package com.fenbetix.protocol.snmp.agentx;

/**
 * The IndexDeallocate PDU (type 15).
 */
public class DeallocatePdu extends IndexPdu
{
    public DeallocatePdu()
    {
        super(15);
    }
}
