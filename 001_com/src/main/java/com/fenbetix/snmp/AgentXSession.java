package com.fenbetix.snmp;

import com.fenbetix.util.Log;

import java.util.Vector;

/**
 * The agent's AgentX side: its sessions to master agents as a subagent, and, as a master, the
 * subtrees that its subagents register.
 */
class AgentXSession
{
    static Vector sessions = new Vector();

    void fireRegistration(RegistrationEvent event)
    {
        Log.debug("AgentX registration event type " + event.type + ", subtrees: " + event.subtrees);
    }
}
