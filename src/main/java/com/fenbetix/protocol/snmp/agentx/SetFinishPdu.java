package com.fenbetix.protocol.snmp.agentx;

/**
 * The CleanupSet PDU (type 11) that ends a set transaction.
 */
public class SetFinishPdu extends AgentXPdu
{
    public SetFinishPdu()
    {
        super(11);
    }
}
