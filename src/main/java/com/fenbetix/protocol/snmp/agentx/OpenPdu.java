/*
 * Holds the Open PDU payload. encode and decode use the same field order (timeout, padding, OID,
 * description), so a change to one must be matched in the other.
 */
package com.fenbetix.protocol.snmp.agentx;

/**
 * The Open PDU (type 1): the subagent's default timeout in seconds, its OID and description.
 */
public class OpenPdu extends AgentXPdu
{
    int timeout;
    AgentXOid oid;
    String description = "";

    public OpenPdu()
    {
        super(1);
    }

    public int getTimeout() {return timeout;}
    public void setTimeout(int t) {timeout = t;}
    public void setOID(AgentXOid oid) {this.oid = oid;}
    public void setDescription(String s) {description = s;}

    void encode()
    {
        put(1, timeout);
        // Three zero bytes follow the one-byte timeout, and decode skips them with pos += 3.
        put(3, 0);
        putOid(oid);
        putOctets(description.getBytes());
    }

    void decode()
    {
        timeout = (int) get(1);
        pos += 3;
        oid = getOid();
        description = new String(getOctets());
    }
}
