package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.snmp.ObjectIdentifier;

/**
 * An AgentX object identifier; as the start of a search range, include says whether the range
 * takes the start itself.
 */
public class AgentXOid extends ObjectIdentifier
{
    boolean included;

    public AgentXOid() {}

    public AgentXOid(String oid)
    {
        super(oid);
    }

    public AgentXOid(ObjectIdentifier oid)
    {
        super(oid);
    }

    AgentXOid(int[] value)
    {
        super(value);
    }

    public boolean isIncluded() {return included;}
    public void setIncluded(boolean b) {included = b;}

    public ObjectIdentifier toSnmpOID()
    {
        return new ObjectIdentifier(this);
    }
}
