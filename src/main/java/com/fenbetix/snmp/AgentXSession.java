package com.fenbetix.snmp;

import com.fenbetix.core.net.TcpSocketServer;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.util.Counter;
import com.fenbetix.util.Log;
import com.fenbetix.util.RequestContext;
import com.fenbetix.util.SortedTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import javax.management.MBeanServer;

/**
 * The agent engine with its AgentX side. As a subagent, its sessions to master agents
 * (SubagentSession) answer through AgentXRequestHandler from this agent's MIB. As a master, it
 * takes subagents' connections (SubAgentConnection) and hands requests for objects under a subtree
 * that a subagent registered to that subagent.
 */
public class AgentXSession extends SnmpAgent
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
     * default of 5 seconds).
     */
    int defaultTimeoutMillis = 5000;

    public AgentXSession(MBeanServer mbeanServer, MibNode root, SnmpConfig config)
    {
        super(mbeanServer, root, config);
    }

    /**
     * With a remoteMasterAgentIpAddress in the configuration, connects to that master agent at its
     * remoteMasterAgentPort as a subagent and registers subtree of this agent's MIB there.
     */
    public void connectToRemoteMaster(String subtree) throws IOException
    {
        if (config.getRemoteMasterAgentIpAddress() == null)
            return;
        SubagentSession session = new SubagentSession(config.getRemoteMasterAgentIpAddress(),
            config.getRemoteMasterAgentPort(), new AgentXRequestHandler(this), this);
        sessions.add(session);
        session.register(subtree);
    }

    /**
     * Opens the AgentX master port, the configuration's masterAgentPort, and takes subagents'
     * connections on it (SubAgentConnection) in a thread of its own.
     */
    public TcpSocketServer openMasterPort() throws IOException
    {
        final TcpSocketServer server = new TcpSocketServer();
        server.setDataHandlerFactory(new SubAgentConnectionFactory(this));
        server.open(config.getMasterAgentPort(), 50);
        Thread thread = new Thread(() -> {
            try
            {
                server.process();
            }
            catch (IOException e)
            {
                Log.debug("AgentX master port closed: " + e);
            }
        }, "AgentX master");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    void fireRegistration(RegistrationEvent event)
    {
        Log.debug("AgentX registration event type " + event.type + ", subtrees: " + event.subtrees);
    }

    /**
     * Moves oid in place to the first node of the MIB tree after it; at the end it stays.
     */
    void findNext(ObjectIdentifier oid, SnmpPdu pdu)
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
     * The registration whose subtree holds oid, or null.
     */
    private SubtreeRegistration registrationOf(ObjectIdentifier oid)
    {
        synchronized (subtreeRegistrations)
        {
            for (int i = 0; i < subtreeRegistrations.size(); i++)
            {
                SubtreeRegistration r = (SubtreeRegistration) subtreeRegistrations.get(i);
                if (oid.startsWith(r.oid))
                    return r;
            }
        }
        return null;
    }

    /**
     * The first object after oid that a subagent holds under a subtree it registered, or null.
     */
    private VarBind nextFromSubagents(ObjectIdentifier oid) throws IOException
    {
        Object[] registrations = subtreeRegistrations.toArray();
        for (int i = 0; i < registrations.length; i++)
        {
            SubtreeRegistration r = (SubtreeRegistration) registrations[i];
            boolean inside = oid.startsWith(r.oid);
            // a subtree that lies wholly before oid has nothing after it
            if (!inside && r.oid.compareTo(oid) < 0)
                continue;
            AgentXResponsePdu response = r.connection.subAgentSnmpGetNext(inside ? oid : r.oid, null);
            if (response == null || !response.isSuccessful())
                continue;
            VarBind vb = (VarBind) response.getVarBindList().get(0);
            if (vb.getValue().getType() != 130 && vb.getName().startsWith(r.oid))
                return new VarBind(vb.getName(), vb.getValue());
        }
        return null;
    }

    /**
     * An object under a registered subtree is answered by its subagent: a Get goes to it, and a
     * GetNext or GetBulk takes the subagents' next object where it comes before the agent's own. A
     * subagent that fails or does not answer a Get in time gives genErr.
     */
    int processVarBind(int index, RequestContext ctx, int requestType, int version, SnmpPdu pdu,
                       SecurityUser user, VarBind var, VarBindList varList, ErrorInfo errorInfo)
    {
        ObjectIdentifier oid = var.getName();
        try
        {
            if (requestType == -96)
            {
                SubtreeRegistration r = registrationOf(oid);
                if (r == null)
                    return super.processVarBind(index, ctx, requestType, version, pdu, user, var, varList, errorInfo);
                AgentXResponsePdu response = r.connection.subAgentSnmpGet(oid);
                if (response != null && response.isSuccessful())
                {
                    SnmpValue value = ((VarBind) response.getVarBindList().get(0)).getValue();
                    // v1 has no exception values: noSuchName
                    if (version == 0 && value.getType() >= 0x80)
                        return error(errorInfo, 2, index);
                    varList.add(new VarBind(oid, value));
                    return 0;
                }
            }
            else
            {
                VarBind remote = nextFromSubagents(oid);
                if (remote == null)
                    return super.processVarBind(index, ctx, requestType, version, pdu, user, var, varList, errorInfo);
                VarBind next = new VarBind(oid);
                // as v2c, so that the end of the agent's own MIB is endOfMibView, not an error
                int status = super.processVarBind(index, ctx, requestType, 1, pdu, user, next, new VarBindList(), errorInfo);
                if (status != 0)
                    return status;
                if (next.getValue().getType() == 130 || next.getName().compareTo(remote.getName()) > 0)
                    next = remote;
                var._name = next._name;
                var._value = next._value;
                varList.add(next);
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

    /**
     * A Set whose bindings all lie under subtrees that one subagent registered is tested and then
     * committed by that subagent.
     */
    int processSet(SnmpPdu pdu, SecurityUser user, VarBind[] binds, VarBindList varList, ErrorInfo errorInfo)
    {
        SubtreeRegistration r = binds.length > 0 ? registrationOf(binds[0].getName()) : null;
        ArrayList list = new ArrayList();
        for (int i = 0; r != null && i < binds.length; i++)
        {
            SubtreeRegistration held = registrationOf(binds[i].getName());
            if (held == null || held.connection != r.connection)
                r = null;
            list.add(new AgentXVarBind(binds[i].getName(), binds[i].getValue()));
        }
        if (r == null)
            return super.processSet(pdu, user, binds, varList, errorInfo);
        Counter status = new Counter(0), index = new Counter(-1);
        try
        {
            long transactionId = r.connection.subAgentSnmpTestSet(list, status, index);
            if (transactionId >= 0 && r.connection.subAgentSnmpCommitSet(transactionId) == 0)
            {
                for (int i = 0; i < binds.length; i++)
                    varList.add(new VarBind(binds[i]));
                return 0;
            }
        }
        catch (IOException e)
        {
            Log.error(e);
        }
        // genErr when the subagent gave no error of its own (commit failed, or no answer)
        errorInfo.errorStatus = status.getValue() == 0 ? 5 : status.getValue();
        errorInfo.errorIndex = index.getValue() + 1;
        return 2;
    }
}
