/*
 * Writes the close reason as one byte followed by three reserved zero bytes; decoding reads that
 * byte and skips the three.
 */
package com.fenbetix.protocol.snmp.agentx;

/**
 * The Close PDU (type 2) with its reason (5 = byManager).
 */
public class ClosePdu extends AgentXPdu
{
    int reason;

    public ClosePdu()
    {
        super(2);
    }

    public void setReason(short reason)
    {
        this.reason = reason;
    }

    void encode()
    {
        put(1, reason);
        put(3, 0);
    }

    void decode()
    {
        reason = (int) get(1);
        pos += 3;
    }
}
