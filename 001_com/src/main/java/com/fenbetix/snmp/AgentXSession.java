package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.util.Log;
import com.fenbetix.util.RequestContext;
import com.fenbetix.util.SortedTreeNode;

import java.io.IOException;
import java.util.Vector;
import javax.management.MBeanServer;

/**
 * The agent engine with its AgentX side. As a subagent, its sessions to master agents
 * (SubagentSession) answer through AgentXRequestHandler from this agent's MIB. As a master, it
 * takes subagents' connections (SubAgentConnection) and sends a Get for an object under a subtree
 * that a subagent registered to that subagent.
 */
class AgentXSession extends SnmpAgent
{
    static Vector sessions = new Vector();

    /**
     * The last session ID given to a subagent connection.
     */
    int sessionCounter;

    /**
     * The subagents' SubtreeRegistrations, in OID order.
     */
    Vector subtreeRegistrations = new Vector();

    /**
     * Milliseconds a master waits for a subagent whose Open PDU gave no timeout (RFC 2741's
     * default of 5 seconds); PacketProcessor reads it under this name.
     */
    int engineID = 5000;

    AgentXSession(MBeanServer mbeanServer, MibNode root, SnmpConfig config)
    {
        super(mbeanServer, root, config);
    }

    void fireRegistration(RegistrationEvent event)
    {
        Log.debug("AgentX registration event type " + event.type + ", subtrees: " + event.subtrees);
    }

    /**
     * Moves oid in place to the first node of the MIB tree after it; at the end it stays.
     */
    void findNext(ObjectIdentifier oid, Pdu2 pdu)
    {
        for (SortedTreeNode n = _root.getNext(); n != null; n = n.getNext())
        {
            ObjectIdentifier name = (ObjectIdentifier) n.getName();
            if (name.compareTo(oid) > 0)
            {
                oid.setValue(name);
                return;
            }
        }
    }

    /**
     * A Get for an object under a registered subtree is answered by its subagent; a subagent
     * that fails or does not answer in time gives genErr.
     */
    int processVarBind(int index, RequestContext ctx, int requestType, int version, Pdu2 pdu,
                       SecurityUser user, VarBind var, VarBindList varList, ErrorInfo errorInfo)
    {
        SubtreeRegistration r = null;
        synchronized (subtreeRegistrations)
        {
            for (int i = 0; requestType == -96 && i < subtreeRegistrations.size(); i++)
            {
                SubtreeRegistration s = (SubtreeRegistration) subtreeRegistrations.get(i);
                if (var.getName().startsWith(s.oid))
                    r = s;
            }
        }
        if (r == null)
            return super.processVarBind(index, ctx, requestType, version, pdu, user, var, varList, errorInfo);
        try
        {
            AgentXResponsePdu response = r.connection.subAgentSnmpGet(var.getName());
            if (response != null && response.isSuccessful())
            {
                varList.add(new VarBind(var.getName(), ((VarBind) response.getVarBindList().get(0)).getValue()));
                return 0;
            }
        }
        catch (IOException e)
        {
            Log.error(e);
        }
        errorInfo.errorStatus = 5;
        errorInfo.errorIndex = index + 1;
        return 2;
    }
}
