package com.fenbetix.protocol.snmp.agentx;

/**
 * The TestSet PDU (type 8): the variable bindings to be set.
 */
public class AgentXTestSetPdu extends VarBindListPdu
{
    public AgentXTestSetPdu()
    {
        super(8);
    }
}
