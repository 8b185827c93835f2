package com.fenbetix.protocol.snmp.agentx;

/**
 * The GetNext PDU (type 6); a GetBulk PDU (type 7) is read into this class too.
 */
public class AgentXGetNextPdu extends AgentXGetPdu
{
    public AgentXGetNextPdu()
    {
        super(6);
    }
}
