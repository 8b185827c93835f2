package com.fenbetix.protocol.snmp.agentx;

/**
 * The CommitSet PDU (type 9), sent with the TestSet's transaction ID.
 */
public class SetCommitPdu extends AgentXPdu
{
    public SetCommitPdu()
    {
        super(9);
    }
}
