package com.fenbetix.snmp;

/**
 * A subtree that a subagent registered with this master agent, ordered by its OID.
 */
class SubtreeRegistration implements Comparable
{
    final AgentXSession agent;
    final ObjectIdentifier oid;
    final int priority;
    final SubAgentConnection connection;
    final String subagent;

    SubtreeRegistration(AgentXSession agent, ObjectIdentifier oid, int priority,
            SubAgentConnection connection, String subagent)
    {
        this.agent = agent;
        this.oid = oid;
        this.priority = priority;
        this.connection = connection;
        this.subagent = subagent;
    }

    public int compareTo(Object o)
    {
        return oid.compareTo(((SubtreeRegistration) o).oid);
    }
}
