package com.fenbetix.snmp;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.Server;
import com.fenbetix.core.threadpool.NamedThreadPool;
import com.fenbetix.protocol.snmp.agentx.AgentXGetNextPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXGetPdu;
import com.fenbetix.protocol.snmp.agentx.IndexPdu;
import com.fenbetix.protocol.snmp.agentx.RegisterPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXOid;
import com.fenbetix.protocol.snmp.agentx.SetCommitPdu;
import com.fenbetix.protocol.snmp.agentx.SetFinishPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXTestSetPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.protocol.snmp.agentx.VarBindListPdu;
import com.fenbetix.util.Counter;
import com.fenbetix.util.Log;
import com.fenbetix.util.LongHashTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * This class represents a connection to internal subagent. This
 * class shouldn't be instantiated by application directly.
 * <P>Its main job is to forward agentX Pdu to SubAgentConnection
 * and forward the response back
 *
 */
class SubAgentConnection implements DataHandler
{
	// used to send AgentX related PDU to subagent
	transient DataOutputStream out;

	int			  sessionId;
	int			  transactionCounter;
	int			  packetCounter;
	boolean	  networkByteOrder;
	int			  timeoutMillis;
	boolean	  registered;
	LongHashTable requestMap;
	Vector		  subtrees;
	RegistrationEvent registrationEvent;

	private final AgentXSession agent;

	/**
	 * Each connection takes the next value of the shared agent.sessionCounter, which resets to 0
	 * when the increment overflows.
	 */
	public SubAgentConnection (AgentXSession agent)
	{
		this.agent           = agent;
		registered     = false;
		requestMap     = new LongHashTable();
		subtrees       = new Vector();
		registrationEvent = new RegistrationEvent();

		agent.sessionCounter++;
		if (agent.sessionCounter < 0) agent.sessionCounter = 0;
		sessionId = agent.sessionCounter;
	}

	public void initialize()
	{
	}

	/**
	 * @return transactionID that can be used directly in SNMP PDU
	 */
	private int nextTransactionId()
	{
		// Past Integer.MAX_VALUE the increment turns negative, so the counter restarts at 0 and
		// ids stay non-negative.
		transactionCounter++;
		if (transactionCounter < 0)
		{
			transactionCounter = 0;
		}

		return transactionCounter;
	}

	/**
	 * Generate Next packet ID.
	 * @return packet ID
	 */
	private int nextPacketId()
	{
		// Same wrap rule as nextTransactionId: ids never go negative.
		packetCounter++;
		if (packetCounter < 0)
		{
			packetCounter = 0;
		}
		return packetCounter;
	}

	public void write(AgentXPdu agentxPdu) throws IOException
	{
		Log.debug ("SnmpAgentX.send pdu, sessionID=" + sessionId + 
			", pktID:" + agentxPdu.getPacketID());

		agentxPdu.setSessionID(sessionId);
		agentxPdu.setNetworkByteOrder(networkByteOrder);

		// pdu type 18 keeps its own packet and transaction ids
		if (agentxPdu.getType() != 18)
		{
			// The packet id is always replaced, so each request gets a fresh requestMap key. A
			// transaction id the caller set is kept, and only 0 gets a new one. Commit and finish
			// rely on this to reuse the test-set id.
			agentxPdu.setPacketID(nextPacketId());

			long tid = agentxPdu.getTransactionID();
			if (tid == 0) agentxPdu.setTransactionID(nextTransactionId());
		}

		byte[] buf = agentxPdu.getBytes();

		// Without a stream, either before a connection is accepted or after close, nothing is sent
		// and no error is raised. sendAndWait then waits out its timeout.
		if (out != null)
		{
			out.write(agentxPdu.getBytes());
			out.flush();
		}

        //output data for debugging
		if (Log.getLevelInt() == 0)
		{
			Log.debug("SEND data length = " + agentxPdu.getBytes().length
			+ ", pktID:" + agentxPdu.getPacketID());
			Log.hexDump(buf, 0, buf.length);
		}
	}

	public long subAgentSnmpTestSet(ArrayList varbindList, Counter errorStatus, Counter errorIndex) throws IOException
	{
		AgentXTestSetPdu reqPdu = new AgentXTestSetPdu();
		for (int i = 0; i < varbindList.size(); i++)
		{
			reqPdu.addVarBind((AgentXVarBind) varbindList.get(i));
		}

		// handle send and receive response
		AgentXResponsePdu responsePdu = sendAndWait(reqPdu);
		// This is read after sending because write assigns the id when it was 0.
		long transactionId = reqPdu.getTransactionID();

		// return action
		if (responsePdu != null && responsePdu.isSuccessful())
		{
			return transactionId;
		}
		else
		{
			// On a timeout, errorStatus and errorIndex are left untouched. The index is shifted
			// down by one, so response index 3 becomes 2.
			if (responsePdu != null)
			{
				errorStatus.setValue(responsePdu.getError());
			}

			if (responsePdu != null)
			{
				errorIndex.setValue(responsePdu.getIndex() - 1);
			}

			return -1;
		}
	}

	/**
	 * Finish is sent only after a successful commit, with the same transaction id. The method
	 * returns 0 only when both steps succeed.
	 */
	public int subAgentSnmpCommitSet(long transactionId) throws IOException
	{
		// commit and receive response
		SetCommitPdu reqPdu = new SetCommitPdu();
		reqPdu.setTransactionID(transactionId);
		AgentXResponsePdu responsePdu = sendAndWait(reqPdu);

		// check commit response data
		if (responsePdu == null || !responsePdu.isSuccessful()) return -1;

		// finish send and receive response
		SetFinishPdu finishReqPdu = new SetFinishPdu();
		finishReqPdu.setTransactionID(transactionId);
		AgentXResponsePdu finishResponse = sendAndWait(finishReqPdu);

		// return action
		if (finishResponse == null)
		{
		    return -1;
		}
		else if (finishResponse.isSuccessful())
		{
		    return 0;
		}
		else
		{
			return -1;
		}
	}

	private AgentXResponsePdu sendAndWait(AgentXPdu reqPdu) throws IOException
	{
		// create waiter
		ResponseWaiter waiter = new ResponseWaiter(this);

        //send request pdu
		long packetId = 0;
		// Write and registration share one lock, because the packet id is only known after write
		// assigns it.
		synchronized(requestMap)
		{
			write(reqPdu);
			packetId = reqPdu.getPacketID();
			Log.debug("Request Map added pktID:" + packetId);
			requestMap.put(packetId, waiter);
		}

		synchronized(waiter)
		{
			try
			{
			    //if didn't receive subagent response yet,
			    //wait a moment
			    if (!waiter.received)
			    {
			    	// A timeoutMillis of 0 makes Object.wait block until notified, with no time
			    	// limit.
			    	waiter.wait(timeoutMillis);
			    }

				// if timeout
			    if (!waiter.received)
			    {
					Log.info("Didn't receive subagent response and timeout. pktID:" +
						packetId + ", timeout value is " + timeoutMillis);
			    }
    		}catch(InterruptedException ex){}
	    }

		Object obj = null;
		synchronized(requestMap)
		{
			// A reply replaces the waiter under its packet id. If the waiter is still there, as
			// after a timeout or when closeConnection releases it, it is removed and the result is
			// null.
			obj = requestMap.get(packetId);
			requestMap.remove(packetId);
		}

		if (obj instanceof AgentXResponsePdu)
		{
		   return (AgentXResponsePdu) obj;
		}
		else
		{
			return null;
		}
	}

	public AgentXResponsePdu subAgentSnmpGet(ObjectIdentifier oid) throws IOException
	{
		AgentXGetPdu reqPdu = new AgentXGetPdu();
		reqPdu.addOID(new AgentXOid(oid));
		return sendAndWait(reqPdu);
	}

	public AgentXResponsePdu subAgentSnmpGetNext (ObjectIdentifier oid, ObjectIdentifier stopOid)  throws IOException
	{
		AgentXGetNextPdu reqPdu = new AgentXGetNextPdu();
		AgentXOid range = new AgentXOid(oid);
		// Excluding the start OID makes the search begin strictly after oid. A null stopOid leaves
		// the range open-ended.
		range.setIncluded(false);
		if (stopOid != null)
		{
			reqPdu.addOIDs(range, new AgentXOid(stopOid));
		}
		else
		{
			reqPdu.addOIDs(range, null);
		}
		return sendAndWait(reqPdu);
	}

	/**
	 * Handle data received on the subagent connection.
	 * Submit receiving data to the agent builder thread pool
	 * @param server The server that received the data
	 * @param src The source of the data
	 * @param pack The received data
	 * @return always return 0
	 */
	public int handleData(Server server, Object src, Packet pack)
	{
		if (Log.getLevelInt() == 0)
		{
			Log.debug ("TCP Data received, length=" + pack.getLength() + ", from: " + src);
			Log.hexDump (pack.getData(), 0, pack.getLength()) ;
		}

		try
		{
			// Parsing runs on the shared builder pool, created on first use under builderLock, so
			// the network thread is not held.
			synchronized (SnmpAgent.builderLock)
			{
				if (SnmpAgent.builderPool == null)
				{
					SnmpAgent.builderPool = new NamedThreadPool("fenbetix agent builder thread", 100);
				}

				if (SnmpAgent.builderPool != null)
				{
					SnmpAgent.builderPool.execute(new PacketProcessor(this, src, pack));
				}
			}
		}
		catch(RuntimeException ex)
		{
			Log.error(ex);
		}

		return 0;
	}

	private boolean isPlainIndex (AgentXPdu pdu)
	{
		boolean plainIndex = true;

		IndexPdu indexPdu = (IndexPdu) pdu;
		boolean newIndex = indexPdu.isNewIndex();
		boolean anyIndex = indexPdu.isAnyIndex();

		if (newIndex || anyIndex)
		{
			plainIndex = false;
		}else{
			plainIndex = true;
		}

		return plainIndex;
	}

	private boolean processRegister (AgentXPdu registerPdu, boolean isAdd, Object src)
	{
		// Presumably we get the register pdu, let's register
		Log.debug ("Process register/unregister");

		boolean ret = true;
		RegisterPdu receivePdu = (RegisterPdu) registerPdu;

		ObjectIdentifier baseOid = receivePdu.getSubtree().toSnmpOID();
		int rangeSubid = receivePdu.getRangeSubid();
		long upperBound = receivePdu.getUpperBound();
		int priority = receivePdu.getPriority();

		// The base OID, range subid and upper bound expand into the list of subtrees to register
		// or unregister.
		Vector oids = SubagentSession.expandSubtreeOids(baseOid, rangeSubid, upperBound);

		// event type 1 is register, 2 is unregister
		if (isAdd)
		{
			// the overlap checks and the additions hold the registration list's lock together
			synchronized (agent.subtreeRegistrations)
			{
				ret = registerSubtrees(oids, priority, src);
			}
			registrationEvent.type = 1;
		}
		else
		{
			ret = unregisterSubtrees(oids);
			registrationEvent.type = 2;
		}

		// The shared event is updated and fired only when every OID succeeded.
		if (ret)
		{
			registrationEvent.subtrees = oids;
			agent.fireRegistration(registrationEvent);
		}

		Log.debug ("processRegister returned:" + ret);
		return ret;
	}

	private boolean registerSubtrees(Vector oids, int priority, Object src)
	{
		Log.debug ("Entering register method, oids size:" + oids.size());
		for (int i = 0; i < oids.size(); i++)
		{
			ObjectIdentifier oid = (ObjectIdentifier) oids.get(i);

			// Any prefix overlap in either direction with an existing registration rejects the
			// whole request. All checks finish before anything is added, so a rejection adds
			// nothing.
			for (int j = 0; j < agent.subtreeRegistrations.size(); j++)
			{
				SubtreeRegistration r = (SubtreeRegistration) agent.subtreeRegistrations.get(j);
				if (r.oid.startsWith(oid) || oid.startsWith(r.oid))
				{
					// same sub-tree already registered by other subagents
					Log.info("overlap with existing subagent OID tree. oid=" + oid);
					return false;
				}
			}

			Log.debug ("To call snmpGet");
			if (agent._root.search(oid) != null)
			{
				Log.info ("overlap with OID tree. oid=" + oid);
				return false;
			}

			Log.debug ("To call findNN1");

			// See if the oid we are registering under exists in the previous oid
			ObjectIdentifier o = new ObjectIdentifier(oid);
			// findNext advances o in place. A result strictly below oid means the agent already
			// has nodes under it.
			agent.findNext(o, null);

			if((!o.equals(oid)) && o.startsWith(oid))
			{
				Log.info ("overlap with OID tree. o=" + o + ", oid=" + oid);
				return false;
			}

			ObjectIdentifier o1 = new ObjectIdentifier(oid);
			o1 = o1.suboid(0, o1.getLength() - 1);
			long lastSubid = oid.get(oid.getLength() - 1);
			if(lastSubid > 1)
			{
				o1.append(new long[]{lastSubid - 1});
			}

			Log.debug ("To call findNN2");
			// See if the oid we are registering under exists in the previous oid
			agent.findNext(o1, null);

			if(o1.startsWith(oid))
			{
				Log.info ("overlap with OID tree. o=" + o1 + ", oid=" + oid);
				return false;
			}
		}

		Log.debug ("register check is done");

		// passed test. register now
		// synchronize on the whole registration list instead of just adding the tree
		synchronized(agent.subtreeRegistrations)
		{
			for (int i = 0; i < oids.size(); i++)
			{
				ObjectIdentifier oid = (ObjectIdentifier) oids.get(i);
				Log.debug ("Master agent successfully register subtree:" + oid);

				// src must be the subagent's Socket. Its string form is stored in the
				// registration.
				Socket connection = (Socket)src;
				SubtreeRegistration r = new SubtreeRegistration(agent, oid,
					priority, this, connection.toString());
				agent.subtreeRegistrations.add(r);
				subtrees.add(r);
			}

			// subtreeRegistrations is kept sorted after each addition.
			Collections.sort(agent.subtreeRegistrations);
		}

		return true;
	}

	private boolean unregisterSubtrees(Vector oids)
	{
		int i, j;
		ObjectIdentifier oid;
		SubtreeRegistration r;
		boolean found;
		boolean ret = true;

		Log.debug ("To unregister. oids.size:" + oids.size());
		synchronized (agent.subtreeRegistrations)
		{
			for (i = 0; i < oids.size(); i++)
			{
				oid = (ObjectIdentifier) oids.get(i);
				found = false;
				for (j = 0; j < agent.subtreeRegistrations.size(); j++)
				{
					r = (SubtreeRegistration) agent.subtreeRegistrations.get(j);
					if (oid.equals(r.oid))
					{
						found = true;
						agent.subtreeRegistrations.remove(r);
						subtrees.remove(r);
						Log.debug ("Unregister subtree:" + r.oid);
						break;
					}
				}

				// OIDs must match a registration exactly. On the first miss the method returns
				// false, and earlier removals stay in effect.
				if (!found)  return false;
			}

			return ret;
		}
	}

	private void unregisterAll()
	{
		Log.debug ("Unregister all subtrees");

		synchronized (agent.subtreeRegistrations)
		{
			// Only this connection's registrations are removed from the agent list.
			for (int i = 0; i < subtrees.size(); i++)
			{
				SubtreeRegistration r = (SubtreeRegistration) subtrees.get(i);
				agent.subtreeRegistrations.remove(r);
			}
		}

		subtrees.clear();
	}

	private void resetState()
	{
	}

	private boolean processTrap(AgentXPdu pdu, Object src)
	{
		int i, j, idx;
		VarBind v[];
		Vector varBindList;

		AgentXVarBind sysVar;
		ObjectIdentifier trapOid;
		long sysUpTime;

		varBindList = ((VarBindListPdu) pdu).getVarBindList();
		v = new VarBind[varBindList.size()];
		idx = 0;
		// Only the first two varbinds are validated.
		for (i = 0; i < 2 && i < varBindList.size(); i++)
		{
			v[idx] = (VarBind) varBindList.get(i);
			idx++;
		}

		// Use static method to make sure that the correctness of varbinds
		if (SubagentSession.validateTrapVarBinds(v) != null) return false;

		// check pass
	    // check sysUpTime and snmpTrapOid
	    idx = 0;
	    sysVar = (AgentXVarBind) varBindList.get(idx);
	    idx++;

	    // prepare to send out V2 trap
	    V2Trap t = null;
	    // If sysUpTime comes first, its value and the second varbind's trap OID are used.
	    // Otherwise the agent's current uptime is used and the first varbind supplies the trap
	    // OID.
	    if (sysVar.getName().equals(V2Trap.SYS_UP_TIME_OID))
	    {
	        sysUpTime = ((TimeTicks) sysVar.getValue()).getValue();
	        sysVar = (AgentXVarBind) varBindList.get(idx);
	        idx++;
	        trapOid = (ObjectIdentifier) sysVar.getValue();
	        t = new V2Trap(sysUpTime, trapOid);
	    }else{
	        sysUpTime = SnmpAgent.getSysUpTime();
	        trapOid = (ObjectIdentifier) sysVar.getValue();
	        t = new V2Trap(sysUpTime, trapOid);
	    }

	    // add other varbind list
	    for (i = idx; i < varBindList.size(); i++)
	    {
	        t.addVarBind((AgentXVarBind) varBindList.get(i));
	    }

	    Socket socket = (Socket)src;
	    // The trap is attributed to the subagent's socket address.
	    t.setIpAddress(socket.getInetAddress());
	    SnmpAgent.sendV2Trap(t);

		return true;
	}

	public int handleNewConnection(Server server, Object src)
	{
		try
		{
			// subagent sent a new tcp connection request
			// and internal agent accepted this connection
			// now we need to:
			// 1.  check whether this is allowed
			// 2.  hold the socket and output stream

			// now check whether IP is in permitted IP addressees list;
			// if there is no list, every address is permitted
			Socket socket = (Socket)src;
			// With no allow list, every address is accepted. A denied connection returns -1 and
			// out stays null.
			if (agent.getConfig().subagentAddresses == null ||
				agent.getConfig().subagentAddresses.isAllowed(socket.getInetAddress()))
			{
				out = new DataOutputStream(socket.getOutputStream());

				// event type 0 is a new connection
				registrationEvent.socket = socket;
				registrationEvent.type = 0;
				agent.fireRegistration(registrationEvent);
			}
			else
			{
				Log.warn("TCP subagent request from " + socket.getInetAddress() +
					" got denied.");
				return -1;
			}
		}
		catch (Exception e)
		{
			Log.error(e);
		}

		return 0;
	}

	public boolean shouldExit()
	{
		return false;
	}

	public DataHandler copy()
	{
		// The copy gets a new session id and empty state.
		return new SubAgentConnection(agent);
	}

	private void closeConnection()
	{
		// Nothing is torn down unless the connection is registered.
		if (!registered) return;

		Log.debug ("Master agent closes subagent connection");

		// 1.  Unregister all subtrees registered before
		//     Notify listeners to do something upon registration
		Vector clonedSubtrees = new Vector(subtrees.size());
		// The OIDs are copied before unregisterAll clears subtrees, so the closed event can still
		// list them.
		for (int i = 0; i < subtrees.size(); i++)
		{
			SubtreeRegistration r = (SubtreeRegistration) subtrees.get(i);
			clonedSubtrees.add(r.oid);
		}
		unregisterAll();

		// 2.  reset all status variables
		resetState();

		registered = false;

		// event type 3 is a closed connection
		registrationEvent.subtrees = clonedSubtrees;
		registrationEvent.type = 3;
		agent.fireRegistration(registrationEvent);

		// 3.  release all waiters still in the request map
		synchronized (requestMap)
		{
			if (requestMap.size() > 0)
			{
				// Pending waiters are marked received and notified so that blocked sendAndWait calls
				// return null at once instead of waiting out the timeout.
				long keys[] = requestMap.keys();
				for (int i = 0; i < keys.length; i++)
				{
					Object obj = requestMap.get(keys[i]);
					if (obj instanceof ResponseWaiter)
					{
						synchronized (obj)
						{
							Log.debug("Notify lingering wait object");
							((ResponseWaiter)obj).received = true;
							((ResponseWaiter)obj).notify();
						}
					}
				}
			}

			requestMap.clear();
		}

		// 4.  close output stream
		try
		{
			// The stream is closed last, and close errors are ignored.
			Log.debug("To close output stream");
			if (out != null)
			{
				out.close();
				out = null;
			}
		}
		catch (IOException ioe)
		{
			//nothing
		}
	}

	public void cleanup()
	{
		closeConnection();
	}

	static AgentXSession getMaster(SubAgentConnection c) {return c.agent;}

	static boolean invokeProcessRegister(SubAgentConnection c, AgentXPdu pdu, boolean isAdd, Object src)
	{
		return c.processRegister(pdu, isAdd, src);
	}

	static void invokeCloseConnection(SubAgentConnection c) {c.closeConnection();}

	static boolean invokeProcessTrap(SubAgentConnection c, AgentXPdu pdu, Object src)
	{
		return c.processTrap(pdu, src);
	}

	static boolean invokeIsPlainIndex(SubAgentConnection c, AgentXPdu pdu) {return c.isPlainIndex(pdu);}

}
