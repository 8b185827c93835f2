package com.fenbetix.protocol.snmp.agentx;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Get PDU (type 5): a list of search ranges, each a start and an end OID.
 */
public class AgentXGetPdu extends AgentXPdu
{
    Vector ranges = new Vector();

    public AgentXGetPdu()
    {
        super(5);
    }

    AgentXGetPdu(int type)
    {
        super(type);
    }

    public void addOID(AgentXOid start)
    {
        addOIDs(start, null);
    }

    /**
     * A null end is sent as the null OID, which leaves the range open.
     */
    public void addOIDs(AgentXOid start, AgentXOid end)
    {
        ranges.add(start);
        ranges.add(end == null ? new AgentXOid() : end);
    }

    /**
     * The start and end OIDs of every range, in order.
     */
    public Enumeration elements()
    {
        return ranges.elements();
    }

    void encode()
    {
        // type 7, GetBulk, sends non-repeaters and max-repetitions first
        if (type == 7)
        {
            put(2, nonRepeaters);
            put(2, maxRepetitions);
        }
        for (int i = 0; i < ranges.size(); i++) putOid((AgentXOid) ranges.get(i));
    }

    void decode()
    {
        if (type == 7)
        {
            nonRepeaters = (int) get(2);
            maxRepetitions = (int) get(2);
        }
        while (pos < end)
        {
            ranges.add(getOid());
            ranges.add(getOid());
        }
    }
}
