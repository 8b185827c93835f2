package com.fenbetix.protocol.snmp.agentx;

/**
 * The Ping PDU (type 13): a header and the context alone.
 */
public class PingPdu extends AgentXPdu
{
    public PingPdu()
    {
        super(13);
    }
}
