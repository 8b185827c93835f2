/*
 * Builds and parses Register and Unregister payloads. The package-private constructor is the one
 * PduParser uses for types 3 and 4; it then sets the type and lets decode fill the fields. The
 * public constructor sets the fields for sending. encode and decode share one layout.
 */
package com.fenbetix.protocol.snmp.agentx;

/**
 * The Register PDU (type 3), also sent as Unregister (type 4). A nonzero range_subid names the
 * sub-identifier that runs up to upper_bound.
 */
public class RegisterPdu extends AgentXPdu
{
    int timeout;
    int priority;
    int rangeSubid;
    AgentXOid subtree;
    long upperBound;

    RegisterPdu()
    {
        super(3);
    }

    public RegisterPdu(AgentXOid subtree, int rangeSubid, long upperBound, int priority,
            int timeout, String context)
    {
        super(3);
        this.subtree = subtree;
        this.rangeSubid = rangeSubid;
        this.upperBound = upperBound;
        this.priority = priority;
        this.timeout = timeout;
        this.context = context;
    }

    public AgentXOid getSubtree() {return subtree;}
    public int getRangeSubid() {return rangeSubid;}
    public long getUpperBound() {return upperBound;}
    public int getPriority() {return priority;}
    public void setTimeout(int t) {timeout = t;}

    void encode()
    {
        put(1, timeout);
        put(1, priority);
        put(1, rangeSubid);
        put(1, 0);
        putOid(subtree);
        // upperBound is written only for a ranged registration. With rangeSubid 0 the payload ends
        // after the subtree OID, and decode reads upperBound under the same test.
        if (rangeSubid != 0) put(4, upperBound);
    }

    void decode()
    {
        timeout = (int) get(1);
        priority = (int) get(1);
        rangeSubid = (int) get(1);
        pos++;
        subtree = getOid();
        if (rangeSubid != 0) upperBound = get(4);
    }
}
