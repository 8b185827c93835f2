package com.fenbetix.snmp;

/**
 * The AgentX subagent side of a session to a master agent.
 */
public interface Subagent
{
}
