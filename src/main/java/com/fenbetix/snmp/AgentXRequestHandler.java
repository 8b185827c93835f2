/*
 * Answers AgentX requests from a master agent by running them against the local agent and writing
 * back one response PDU. handleAgentXRequest picks the work by PDU type. Set phases go to
 * processTestSet. Get, getnext and getbulk walk the request's oid pairs into getVarBind or
 * getNextVarBind, which query the agent through processVarBind and append result var binds to one
 * list that becomes the reply. A single SnmpPdu collects every var bind queried for the request.
 * The subtrees field is reloaded from the session at the start of each request, and getNextVarBind
 * checks found oids against it.
 */
package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXGetPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXOid;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXTestSetPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.util.Log;
import com.fenbetix.util.RequestContext;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class AgentXRequestHandler implements AgentXRequestCallback
{
    /**
     * Registered subtree oids of the session being served; replaced on every handleAgentXRequest
     * call and read by getNextVarBind.
     */
    Vector subtrees;
    private final AgentXSession agent;


    AgentXRequestHandler(AgentXSession agent)
    {
        this.agent = agent;
    }

    public void handleAgentXRequest(SubagentSession session, AgentXPdu request)
    {
        subtrees = session.subtreeOids;

        int type = request.getType();
        SnmpPdu pdu = new SnmpPdu();
        pdu.setVersion(1);

        Vector varBinds = new Vector();
        int nonRepeaters = 0;
        int maxRepetitions = 0;
        Enumeration enumeration = null;
        // Created before the try, so the catch can mark it with an error and it is still sent with
        // the ids and whatever var binds were collected before the failure.
        AgentXResponsePdu response = new AgentXResponsePdu();
        try
        {
            // AgentX PDU types: 8..11 set phases, 5 get, 6 getnext, 7 getbulk
            if (type == 8 ||
                    type == 10 ||
                    type == 9 ||
                    type == 11)
            {
                processTestSet(response, type, request, pdu);
            }
            else if (type == 5 || type == 6 || type == 7)
            {
                if (type == 5)
                {
                    pdu.setCommand(-96);
                    enumeration = ((AgentXGetPdu) request).elements();
                }
                else if (type == 6)
                {
                    pdu.setCommand(-95);
                    enumeration = ((AgentXGetNextPdu) request).elements();
                }
                else if (type == 7)
                {
                    pdu.setCommand(-91);
                    // Getbulk reads its ranges through the getnext PDU class, so the request is
                    // cast to AgentXGetNextPdu here as well.
                    enumeration = ((AgentXGetNextPdu) request).elements();
                    // The repeat counts are read only on this branch; for get and getnext they
                    // stay 0.
                    nonRepeaters = request.getNonRepeaters();
                    maxRepetitions = request.getMaxRepetitions();
                }

                if (type == 5)
                {
                    processGetEnumeration(enumeration, pdu, varBinds);
                }
                else if (type == 6)
                {
                    processGetNextEnumeration(enumeration, pdu, varBinds);
                }
                else if (type == 7)
                {
                    processGetBulkEnumeration(enumeration, pdu, varBinds, nonRepeaters, maxRepetitions);
                }
            }
            else
            {
                // An unknown type gets no reply at all: the method returns before the response is
                // filled in and written.
                Log.info("Received Unknown AgentX PDU");
                return;
            }
        }
        catch (Throwable th)
        {
            Log.error(th);
            // Any exception or error thrown by the handlers is logged, and the reply is still sent
            // carrying this error value.
            response.setError(268);
        }

        // The transaction and packet ids are copied from the request so the master agent can match
        // the reply to it.
        response.setTransactionID(request.getTransactionID());
        response.setPacketID(request.getPacketID());

        response.setVarBindList(varBinds);
        try
        {
            session.write(response);
        }
        catch (IOException e)
        {
            // A write failure is logged and the session is closed.
            Log.error(e);
            session.closeSession(false);
        }

    }

    /**
     * Only the first set phase, type 8, does work here: the request's var binds go through
     * agent.processSet, and a positive result copies its error status and index into the response.
     * For the other set phases nothing is done, so their reply carries no error and an empty var
     * bind list.
     */
    private void processTestSet(AgentXResponsePdu response, int type, AgentXPdu request, SnmpPdu pdu)
    {
        if (type == 8)
        {
            ErrorInfo errorInfo = new ErrorInfo();
            Vector requestVarBinds = ((AgentXTestSetPdu) request).getVarBindList();
            VarBind[] varBinds = new VarBind[requestVarBinds.size()];
            for (int i = 0; i < requestVarBinds.size(); i++)
            {
                // The stored AgentXVarBind objects go straight into the VarBind array, which
                // relies on AgentXVarBind being a VarBind.
                varBinds[i] = (AgentXVarBind) requestVarBinds.get(i);
            }

            VarBindList requestList = new VarBindList();
            if (agent.processSet(pdu, null, varBinds, requestList, errorInfo) > 0)
            {
                response.setError(errorInfo.errorStatus);
                response.setIndex(errorInfo.errorIndex);
            }
        }
    }

    /**
     * The enumeration yields oids as start and end pairs, so each pass reads two elements and does
     * an exact lookup of the start oid.
     */
    private void processGetEnumeration(Enumeration iter, SnmpPdu pdu, Vector varBinds)
    {
        while (iter.hasMoreElements())
        {
            AgentXOid from =
                    (AgentXOid) iter.nextElement();
            AgentXOid to =
                    (AgentXOid) iter.nextElement();
            getVarBind(from, pdu, varBinds);
        }
    }

    private void processGetNextEnumeration(Enumeration iter, SnmpPdu pdu, Vector varBinds)
    {
        while (iter.hasMoreElements())
        {
            AgentXOid from =
                    (AgentXOid) iter.nextElement();
            AgentXOid to =
                    (AgentXOid) iter.nextElement();
            getNextVarBind(from, to, pdu, varBinds);
        }
    }

    /**
     * The first nonRepeaters ranges get one getnext each; the rest are walked in turns up to
     * maxRepetitions times. Example: nonRepeaters 1, maxRepetitions 3 and ranges A, B, C give one
     * step for A, then B, C, B, C, B, C, at most seven var binds. A range that hits its end adds
     * one endOfMibView entry and then drops out.
     */
    private void processGetBulkEnumeration(Enumeration iter, SnmpPdu pdu, Vector varBinds, int nonRepeaters, int maxRepetitions)
    {
        for (int i = 0; iter.hasMoreElements() && i < nonRepeaters; i++)
        {
            AgentXOid from = (AgentXOid) iter.nextElement();
            AgentXOid to = (AgentXOid) iter.nextElement();
            getNextVarBind(from, to, pdu, varBinds);
        }

        // The repeating ranges go into parallel lists so the start of each can move forward while
        // its end stays fixed.
        Vector list = new Vector();
        Vector endList = new Vector();
        while (iter.hasMoreElements())
        {
            list.add(iter.nextElement());
            endList.add(iter.nextElement());
        }
        boolean[] finished = new boolean[list.size()];
        for (int i = 0; i < maxRepetitions; i++)
        {
            for (int j = 0; j < list.size(); j++)
            {
                if (!finished[j])
                {
                    boolean result = getNextVarBind((AgentXOid) list.get(j), (AgentXOid) endList.get(j), pdu, varBinds);
                    // A range that reported its end is marked in finished and skipped on later
                    // repetitions.
                    if (!result)
                    {
                        finished[j] = true;
                    }
                    else
                    {
                        // the next repetition goes on after the object just found
                        list.set(j, new AgentXOid(((VarBind) varBinds.lastElement()).getName()));
                    }
                }
            }
        }
    }

    /**
     * Answers an exact get for one oid. The var bind is added to the shared pdu and processVarBind
     * is asked with the get command value; a positive result means the object was not found.
     * Returns true only when a value was found.
     */
    private boolean getVarBind(AgentXOid from, SnmpPdu pdu, Vector varBinds)
    {
        ObjectIdentifier oid = new ObjectIdentifier(from.getValue());
        VarBind vb = new VarBind(oid);
        pdu.addVarBind(vb);
        RequestContext requesterInfo = new RequestContext();
        ErrorInfo errorInfo = new ErrorInfo();
        VarBindList requestList = new VarBindList();
        if (agent.processVarBind(0, requesterInfo, -96, 1, pdu, null, vb, requestList, errorInfo) > 0)
        {
            AgentXVarBind newVb = null;
            // 128 = noSuchInstance, 129 = noSuchObject
            if (oid.endsWith(".0"))
            {
                newVb = new AgentXVarBind(from, 128);
            }
            else
            {
                newVb = new AgentXVarBind(from, 129);
            }
            varBinds.add(newVb);
            return false;
        }
        else
        {
            // The reply keeps the requested oid as its name and takes the value from the first
            // entry processVarBind put into requestList.
            varBinds.add(new AgentXVarBind(from, requestList.get(0).getValue()));
            return true;
        }
    }

    /**
     * Finds the first object after from, or at from when from is marked included, that lies in a
     * registered subtree and before to. Returns true when such an object was added. Returns false
     * after adding an endOfMibView entry, which tells getbulk to stop repeating that range.
     */
    private boolean getNextVarBind(AgentXOid from, AgentXOid to, SnmpPdu pdu, Vector varBinds)
    {
        boolean running = true;
        RequestContext requesterInfo = new RequestContext();
        ObjectIdentifier oid = new ObjectIdentifier(from.getValue());
        VarBind vb = new VarBind(oid);
        pdu.addVarBind(vb);
        ErrorInfo errorInfo = new ErrorInfo();
        VarBindList requestList = new VarBindList();
        // Starts at 1 so that when from is not included the exact lookup is skipped and the walk
        // below runs.
        int ret = 1;
        // An included start oid is first tried as an exact get. A value of type noSuchObject or
        // noSuchInstance, or no value at all, sets ret to 1 so the walk runs instead.
        if (from.isIncluded())
        {
            ret = agent.processVarBind(0, requesterInfo, -96, 1, pdu, null, vb, requestList, errorInfo);
            if (requestList.size() > 0)
            {
                oid = vb.getName();
                int type = requestList.get(0).getValue().getType();
                if (type == 129 ||
                        type == 128)
                {
                    ret = 1;
                }
            }
            else
            {
                ret = 1;
            }
        }
        if (ret > 0)
        {
            // walk forward until the next oid falls into one of the registered subtrees
            boolean inSubtree = false;
            while (!inSubtree)
            {
                requestList.clear();
                // The name before the call is kept because processVarBind moves vb to the next
                // oid; an unchanged name means nothing follows, and the range ends.
                ObjectIdentifier nextoid = new ObjectIdentifier(vb.getName());
                ret = agent.processVarBind(0, requesterInfo, -95, 1, pdu, null, vb, requestList, errorInfo);
                if (ret != 0)
                {
                    break;
                }
                else
                {
                    oid = vb.getName();
                    if (nextoid.equals(oid))
                    {
                        // 130 = endOfMibView
                        varBinds.add(new AgentXVarBind(from, 130));
                        return false;
                    }
                    // An oid outside every registered subtree leaves inSubtree false, so the loop
                    // asks for the next oid from there.
                    for (int i = 0; i < subtrees.size(); i++)
                    {
                        if (oid.startsWith((ObjectIdentifier) subtrees.get(i)))
                        {
                            inSubtree = true;
                            break;
                        }
                    }
                }
            }
        }
        if (ret == 0)
        {
            AgentXOid result = new AgentXOid(oid);
            // An empty to means no upper bound. Otherwise the end is exclusive: with to
            // 1.3.6.1.2.1.2, a found 1.3.6.1.2.1.2 or anything ordered after it is reported as
            // endOfMibView.
            if (to.getLength() != 0 && to.compareTo(result) <= 0)
            {
                varBinds.add(new AgentXVarBind(from, 130));
                running = false;
            }
            else
            {
                // The found oid, not from, names this var bind, and its value is the one
                // processVarBind returned for the last step.
                varBinds.add(new AgentXVarBind(result, requestList.get(0).getValue()));
            }
        }
        else
        {
            // Reached when the last processVarBind call returned non-zero.
            varBinds.add(new AgentXVarBind(from, 130));
            running = false;
        }
        return running;
    }
}
