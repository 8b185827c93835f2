/*
 * Runs the subagent end of an AgentX session over TCP. The constructor starts a SubagentListener
 * on the transport, then sends an Open PDU and keeps the master's sysUpTime from the reply. Each
 * request goes through sendRequest, which writes the PDU, records it as pendingRequest and waits
 * on the session's monitor until deliverResponse stores a reply and notifies, or the timeout
 * passes. Registered RegisterPdus are kept in registrations at the index register returns, and the
 * OIDs they cover are expanded into subtreeOids; open, register, unregister and close fire
 * RegistrationEvents of type 0, 1, 2 and 3 to the owning AgentXSession. Nearly every branch
 * depends on the static UnsignedInteger.enabled flag, called the flag below.
 */
package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.TcpTransport;
import com.fenbetix.session.Session;
import com.fenbetix.session.TimeoutException;
import com.fenbetix.protocol.snmp.agentx.AllocatePdu;
import com.fenbetix.protocol.snmp.agentx.ClosePdu;
import com.fenbetix.protocol.snmp.agentx.DeallocatePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXOid;
import com.fenbetix.protocol.snmp.agentx.OpenPdu;
import com.fenbetix.protocol.snmp.agentx.PingPdu;
import com.fenbetix.protocol.snmp.agentx.NotifyPdu;
import com.fenbetix.protocol.snmp.agentx.RegisterPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXResponsePdu;
import com.fenbetix.protocol.snmp.agentx.AgentXPdu;
import com.fenbetix.protocol.snmp.agentx.AgentXVarBind;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Subagent Session implementation
 */
class SubagentSession extends Session implements Subagent
{
	public static final int AGENTX_DEFAULT_TIME_OUT = 10;
	/**
	 * Stamped onto every outgoing PDU by write; stays 0 until setSessionID sets it.
	 */
	private int sessionID=0;
	/**
	 * Both counters advance once per numbered PDU; with the flag clear, a wrap past
	 * Integer.MAX_VALUE to a negative value is reset to 0, so the next IDs run 0, 1, 2.
	 */
	private int packetCounter=0;
	private int transactionCounter=0;
	
	/**
	 * One RegisterPdu per registration, at the index register returned; taken entries are set to
	 * null rather than removed so later indexes do not shift.
	 */
	Vector registrations=new Vector();
	/**
	 * Every OID the current registrations cover, with repeats when ranges overlap;
	 * RegistrationEvents are given this same Vector, not a copy.
	 */
	Vector subtreeOids=new Vector();
	transient SubagentListener listener;
	/**
	 * Last request passed to sendRequest; isPacketAfter compares incoming packet IDs with it.
	 */
	AgentXPdu pendingRequest;
	/**
	 * One-slot mailbox: deliverResponse fills it and sendRequest empties it.
	 */
	AgentXPdu response;
	boolean closed=false;
	String context;
	AgentXSession manager;
	long masterSysUpTime;

	SubagentSession(String ip,int port,AgentXRequestCallback handler,
			AgentXSession manager) throws IOException
	{
		super(ip,port,TCP);
		this.manager=manager;
		initialize(handler);
	}
	
	private void initialize(AgentXRequestCallback handler) throws IOException
	{
		closed=false;
		// _timeout is in seconds; awaitResponse waits _timeout * 1000 ms for each reply.
		_timeout=30;	
		
		
		// Started before openSession, which blocks in sendRequest until a reply is delivered or
		// the timeout passes.
		listener=new SubagentListener(this,
				_transportLayer,handler);

		listener.start();
		// If opening fails, closeSession(false) tears the session down and closes the transport,
		// then the original exception is rethrown to the constructor's caller.
		try{
			openSession();
		}catch(IOException e) {closeSession(false); throw e;}
		
		
	}

	/* waits up to the timeout for a response */

	private synchronized void awaitResponse()
	{
		try{
			// The monitor is released during the wait so deliverResponse can enter; the wait ends
			// on notify or when the timeout elapses, and an interrupt is only logged.
			wait(_timeout * 1000);
		}catch(InterruptedException e) {Log.error(e);}
	}
	
	
	//	 delivers a response to the pending AgentX request,
	//	 if any available      
	
	synchronized void deliverResponse(AgentXPdu pdu)
	{
		// notify wakes one thread waiting in awaitResponse.
		response=pdu;
		notify(); /* notifies sendRequest() */
	}
	
	/*
	 * Send a request and await a response.
	 */
	synchronized AgentXResponsePdu sendRequest(AgentXPdu request) throws IOException
	{
		// A reply that came after an earlier request timed out is dropped.
		response=null;
		write(request);
		// Recorded before waiting so isPacketAfter can compare incoming packets with this request.
		pendingRequest=request;
		awaitResponse();
		// With the flag clear, no reply within the timeout raises TimeoutException.
		if(!UnsignedInteger.enabled){
			if(response==null) throw new TimeoutException(); }
		// The slot is also cleared after pickup.
		AgentXPdu reply=response;
		response=null;
		// The reply is cast to AgentXResponsePdu, so a PDU of another class delivered here raises
		// ClassCastException.
		return (AgentXResponsePdu)reply;	
	}
	

	synchronized boolean isPacketAfter(AgentXPdu pdu)
	{		
		// With the flag clear, true only when both PDUs exist and their packet IDs are equal:
		// request 7 and pdu 7 give r 0, turned to 1, true; pdu 8 gives r -1, turned to 0, false.
		if(!UnsignedInteger.enabled)
		{
			if(pendingRequest==null) return false;
			if(pdu==null) return false;
			long requestPacketID=pendingRequest.getPacketID();
			long p=pdu.getPacketID();
			int r =0;
			r = (requestPacketID < p) ?  -1 : (requestPacketID == p ? 0 : 1);
			r = (r==0) ? 1 : 0;
			return (r!=0);
		}
		else{
			long requestPacketID=pendingRequest.getPacketID();
			long p=pdu.getPacketID();
			int r=0;
			r=(requestPacketID<p)?-1:((requestPacketID==p)?0:1);
			return (r!=0);
		}			
	}
	
	protected Object receiveObject()
			throws IOException
	{
		return null;	
	}
	
	
	public void write(AgentXPdu pdu) throws IOException
	{
		// Every PDU carries this session's ID; with the flag clear, PDUs of type 18 keep the
		// packet and transaction IDs they already have and all others get fresh ones.
		pdu.setSessionID(sessionID);
		if(!UnsignedInteger.enabled){
			if(pdu.getType() != 18){
				pdu.setPacketID(nextPacketID());
				pdu.setTransactionID(nextTransactionID());}}
		else{pdu.setTransactionID(nextTransactionID());}
		Packet msg=new Packet(pdu.getBytes(),pdu.getBytes().length);

		if(!UnsignedInteger.enabled){
			// Length, IDs and a hex dump are logged only at log level 0, before the packet goes to
			// the transport.
			if(Log.getLevelInt()==0)
			{
				Log.debug("SEND TCP data length = " + pdu.getBytes().length
					+ ", pktID=" + pdu.getPacketID() 
					+ " sessionID=" + sessionID);
				Log.hexDump(pdu.getBytes(), 0, pdu.getBytes().length);
			}
			_transportLayer.send(msg);
		}
	}
	
	protected void setSessionID(int id)
	{
		sessionID=id;
	}
	
	private int nextPacketID()
	{
		packetCounter++;
		if(!UnsignedInteger.enabled){
				if(packetCounter<0) packetCounter=0;
				return packetCounter;}
		return packetCounter;
	}
	
	private int nextTransactionID()
	{
		transactionCounter++;
		if(!UnsignedInteger.enabled){
				if(transactionCounter<0) transactionCounter=0;
				return transactionCounter;}
		return transactionCounter;
	}
	
	public int getSessionID() {return sessionID;}
	
	public void close()
	{
		closeSession(true);
	}
	
	/**
	 * With notifyMaster true, all subtrees are unregistered first and a Close PDU is sent. The transport
	 * is then closed and a type-3 event is fired with the remaining subtree OIDs.
	 */
	void closeSession(boolean notifyMaster)
	{
		if(!UnsignedInteger.enabled){
			// The closed flag makes repeated calls do nothing.
			if(closed) return;
			Log.debug("Close subagent connection");
			// Removed from the shared AgentXSession.sessions collection, when it exists, before
			// any PDU is sent.
			if(AgentXSession.sessions!=null) AgentXSession.sessions.remove(this);
		}
		else AgentXSession.sessions.remove(this);
		if(!UnsignedInteger.enabled){
			if(notifyMaster){
				// Subtrees are unregistered before the Close PDU goes out, and an unregister
				// failure is only logged so the close still completes.
				if (registrations.size() > 0) {
					try {
					unregister();
					} catch(IOException ioexception) {
						Log.error(ioexception);}}
				sendReasonPdu((short)5);}}
		else{
			if(notifyMaster){
				try {
				unregister();
				} catch(IOException ioexception) {
					Log.error(ioexception);}}
			sendReasonPdu((short)5);}
	
		// The transport is closed only after the PDUs above were written; closed is set after
		// that.
		_transportLayer.close();
		closed=true;
		RegistrationEvent re= new RegistrationEvent();
		re.type=3;
		// The type 3 event carries subtreeOids as left after unregistering.
		re.subtrees=subtreeOids;
		manager.fireRegistration(re);
	}	
	
	
	/**
	 * Checks whether the subagent is still active.
	 */
	public boolean isActive()
	{
		// With the flag clear, active means not yet closed.
		return (!UnsignedInteger.enabled)?(!closed):(closed);
	}
	
	
	/**
	 * Send failures are logged, not thrown, so closeSession carries on to close the transport.
	 */
	private void sendReasonPdu(short s)
	{
		ClosePdu pdu=new ClosePdu();
		pdu.setReason(s);
		try{
			write(pdu);
		} catch(Exception e) {Log.error(e);}
		
	}
	
	private void openSession() throws IOException
	{
		OpenPdu open=new OpenPdu();
		open.setTimeout(getTimeout());
		open.setOID(new AgentXOid());
		open.setDescription("Open AgentX Session");
		AgentXResponsePdu response=sendRequest(open);	
		// The master's sysUpTime is kept for getMasterAgentSysUpTime, then a type 0 event reports
		// the socket and the current subtreeOids.
		masterSysUpTime=response.getSysUpTime();
		RegistrationEvent re = new RegistrationEvent();
		re.type=0;
		re.subtrees=subtreeOids;
		re.socket=((TcpTransport) _transportLayer).getSocket();
		manager.fireRegistration(re);
		Log.debug("Open subagent connection");
	}
	
	
	public long getMasterAgentSysUpTime()
	{
		return masterSysUpTime;
	}
	
	/**
	 * Defaults: no range (sub 0, upper 0), priority 127, timeout 0.
	 */
	public int register(String subtree) throws IOException
	{
		return registerSubtree(new AgentXOid(subtree));
	}
	int registerSubtree(AgentXOid subtree) throws IOException {
		return registerSubtree(subtree, 0, 0L, 127, 0);
	}
	
	/**
	 * Same as registerSubtree with the priority fixed at 127.
	 */
	public int register(String subtree,int sub,long upper,int to )throws IOException
	{
		return registerSubtree(subtree,sub,upper,127,to);
	}

	int registerSubtree(String subtree,int sub,long upper,int pri,  int to) throws IOException
	{
		return registerSubtree(new AgentXOid(subtree), sub, upper, pri, to);
	}

	int registerSubtree(AgentXOid subtree,int sub,long upper,int pri,  int to) throws IOException
	{
		AgentXResponsePdu response;
		Log.debug("To register subtree:"+subtree);
		// The PDU takes the session's current context, so setContext must be called before
		// register for it to apply.
		RegisterPdu register=new RegisterPdu(subtree,sub,upper,pri,to,context);
		response=sendRequest(register);
				
		if((!UnsignedInteger.enabled)){
			// With the flag clear, a failed reply returns -1 without storing the PDU, adding OIDs
			// or firing an event.
			if(!response.isSuccessful()) return -1;
			Log.debug("got response, subtree registered");
			registrations.add(register); }
				
		// OIDs are appended even when another registration already added them, so overlapping
		// ranges leave repeats.
		Vector vector= expandSubtreeOids(new ObjectIdentifier(subtree.getValue()), sub ,upper);
		subtreeOids.addAll(vector);
		RegistrationEvent registrationevent= new RegistrationEvent();
		registrationevent.type=1;
		registrationevent.subtrees=subtreeOids;
		registrationevent.socket=((TcpTransport) _transportLayer).getSocket();
		manager.fireRegistration(registrationevent);
		// Index of the slot just appended, the value unregister(int) later takes.
		return registrations.size()-1;
	}
	
	/* expands a subtree and its range (sub-identifier index, upper bound) into the OIDs it covers */
	static Vector expandSubtreeOids(ObjectIdentifier baseOid,int sub,long upper)
	{
		// With the flag clear, sub is a 1-based position in baseOid whose value starts a range,
		// and one OID per value from start+1 to upper, with that position replaced, follows
		// baseOid. Example: 1.3.6.1.5 with sub 5 and upper 7 gives 1.3.6.1.5, 1.3.6.1.6,
		// 1.3.6.1.7. Sub 0, a position past the end, or an upper at or below the start yields
		// baseOid alone.
		long rangeStart=0;
		int j=0;
		Vector vector=new Vector();
		if(!UnsignedInteger.enabled){
				vector.add(baseOid);
				if(sub>0)
				{
					j=sub-1;
					if(j>=baseOid.getLength()) return vector;
				
					 rangeStart=baseOid.get(j);
				
					ObjectIdentifier oid=baseOid.suboid(0, j);
					ObjectIdentifier oid1=baseOid.suboid(j+1,baseOid.getLength());
					long l1=rangeStart+1L;
					while(l1<=upper)
					{
						ObjectIdentifier oid2=new ObjectIdentifier(oid);
						oid2.append(new long[]{l1});
						oid2.append(oid1.getValue());
						vector.add(oid2);
						l1++;
					}}}
		return vector;
	}	
	
	public void unregister() throws IOException
	{
		RegisterPdu registerPdu=null;
		final ArrayList regs = new ArrayList();
		// Every stored registration is taken, turned into an unregistration and dropped from
		// subtreeOids before any PDU is sent, so the list is cleared even if a send fails; an
		// IOException stops the remaining sends.
		if(!UnsignedInteger.enabled){
			for (int i = 0; i < registrations.size(); i++) {
				registerPdu=takeRegistration(i);
				if(registerPdu!=null)	regs.add(registerPdu);
			}
		}
		else if(registrations.size()>0) takeRegistration(0);
		registrations.clear();
		for (int i = 0; i < regs.size(); i++) {
			registerPdu =(RegisterPdu)regs.get(i);
			sendUnregister(registerPdu);
		}
	}
	
	/**
	 * Returns false without sending when the slot was already taken; an index outside the list
	 * throws from Vector.get.
	 */
	public boolean unregister(int index)throws IOException
	{
		RegisterPdu registerpdu =takeRegistration(index);
		if(registerpdu==null) return false;
		return sendUnregister(registerpdu);
	}
	
	public boolean unregister(String subtree) throws IOException
	{
		return unregister(subtree,0,0L);
	}
	public boolean unregister(String subtree,int sub,long upper) throws IOException
	{
		Log.debug("To unregister subtree:"+subtree);
		// A new PDU is built instead of using the stored one, so registrations keeps its entry for
		// this subtree.
		RegisterPdu register=new RegisterPdu(new AgentXOid(subtree),sub,
				                                    upper,127,0,context);
		register.setType(4);  
		// The OIDs leave subtreeOids before the request is sent, whatever the master replies.
		removeSubtreeOids(register);
		return sendUnregister(register);	
	}
	
	private boolean sendUnregister(RegisterPdu registerpdu) throws IOException
	{
		Log.debug("To Send unregistration PDU");
		AgentXResponsePdu response=sendRequest(registerpdu);
		if((!UnsignedInteger.enabled)){
			// With the flag clear, an error reply returns false and fires no event.
			if(!response.isSuccessful()) { Log.debug("Response error code"); return false; }
			Log.debug("Got response, subtree unregistered"); }
			RegistrationEvent event=new RegistrationEvent();
			event.type=2;
			AgentXOid oid=registerpdu.getSubtree();
			int i = registerpdu.getRangeSubid();
			long l1 = registerpdu.getUpperBound();	
			// The type 2 event lists the OIDs expanded from this PDU's subtree and range, a new
			// Vector rather than subtreeOids.
			event.subtrees=expandSubtreeOids(new ObjectIdentifier(
				oid.getValue()), i, l1);
			event.socket=((TcpTransport) _transportLayer).getSocket();

		manager.fireRegistration(event);
		Log.debug("Response is successful."); 
		return true; 
	}
	
	private RegisterPdu takeRegistration(int index)
	{
				// With the flag clear, a slot already taken gives null.
				Object pdu=registrations.get(index);
				if(!UnsignedInteger.enabled){
					if(pdu == null) return null; }
				RegisterPdu registerpdu=(RegisterPdu)pdu;
				registrations.set(index,null);
				// The stored RegisterPdu is reused as the unregistration: type 4 with timeout 0.
				registerpdu.setType(4);
				registerpdu.setTimeout(0);					
				removeSubtreeOids(registerpdu);
			return(registerpdu);
	}
	/* updates subtreeOids */
	private void removeSubtreeOids(RegisterPdu pdu) {
		AgentXOid oid=pdu.getSubtree();
		int i = pdu.getRangeSubid();
		long l = pdu.getUpperBound();	
		// Vector.remove drops only the first equal element, so an OID added by two overlapping
		// registrations keeps one copy after one of them is removed.
		Vector oids=expandSubtreeOids(new ObjectIdentifier(oid.getValue()), i, l);
		for (int j = 0, n = oids.size(); j<n; j++) {
			subtreeOids.remove(oids.get(j));
			if(UnsignedInteger.enabled) break;
		}
	}	
	
	public void allocateTableIndicesTest()  throws IOException
	{
		AllocatePdu allocate=new AllocatePdu();
		VarBind entry[];
		// Allocates index 101 for this column, then registers the subtree ending in 101 with range
		// position 10 and upper bound 22; neither result is returned.
		ObjectIdentifier oid=new ObjectIdentifier(".1.3.6.1.2.1.2.2.1.1");
		entry=new VarBind[1];
		entry[0]=new AgentXVarBind(oid,new IntegerValue(101));
		if(!allocateTableIndices(entry)) return;
		int i=registerSubtree(new AgentXOid("1.3.6.1.2.1.2.2.1.1.101"),10,22L,
		127,0);
		if(i<0) return ;
	}
	
	
	public boolean allocateTableIndices(VarBind varbind[]) throws IOException
	{
		// Index mode 0 sets neither flag and leaves the caller's array untouched.
		return allocateTableIndices(varbind, 0);	
	}
	
	/**
	 * indexMode is 1 for a new index and 2 for any index; other values set neither. When indexMode > 0 the
	 * caller's array is overwritten with the master's varbinds, so it must be at least as long as
	 * the reply list.
	 */
	public boolean allocateTableIndices(VarBind varbind[],int indexMode) throws IOException
	{
		AllocatePdu allocate=new AllocatePdu();
		// 1: new index, 2: any index
		if(!UnsignedInteger.enabled){
			if(indexMode==1) allocate.setNewIndex(true);
			else if(indexMode==2) allocate.setAnyIndex(true);	}
		else{	if(indexMode == 1) allocate.setAnyIndex(true);}
			
		allocate.addVarBinds(varbind);
		AgentXResponsePdu response=sendRequest(allocate);
		if((!UnsignedInteger.enabled)){
					if(indexMode>0)
					{
							// Reply varbinds overwrite the caller's array by position before
							// success is checked, so they are copied even when the reply reports
							// an error.
							Vector vector=response.getVarBindList();
							for(int j=0;j<vector.size();j++)
							{
								varbind[j]=(AgentXVarBind) vector.get(j);
						
							}
					}		
					return response.isSuccessful();
		}
		return (indexMode & 1) != 0;
	}
	
	public boolean deallocateTableIndices(VarBind varbind[]) throws IOException
	{
		// True only when the master reports success.
		DeallocatePdu deallocate=new DeallocatePdu();
		deallocate.addVarBinds(varbind);
		AgentXResponsePdu response=sendRequest(deallocate);
		if(!UnsignedInteger.enabled){
			if(response.isSuccessful()) return true;
			return false;
		}
		else{	if(!response.isSuccessful()) return false;}
				boolean flag= true;
				return flag;
	}
	
	public boolean pingMasterAgent() throws IOException
	{
		PingPdu ping=new PingPdu();
		// The ping carries the session's current context; true only on a successful reply.
		ping.setContext(context);
		AgentXResponsePdu response=sendRequest(ping);
		if(!UnsignedInteger.enabled){
				if(response.isSuccessful()) return true;
				return false;}
		else{					
					if(!response.isSuccessful()) return false;
					return true;
		}
	}

	static String validateTrapVarBinds(VarBind varbind[])
	{
		// Returns null for a valid list, otherwise the error text. With the flag clear, the list
		// must start with sysUpTime then snmpTrapOID, or with snmpTrapOID: [sysUpTime] fails as
		// size 1, [snmpTrapOID, x] passes, [x] fails. A null array throws NullPointerException.
		if(!UnsignedInteger.enabled){
				if(varbind.length<1) 
				{ return "varbinds size is 0"; }
			ObjectIdentifier oid=varbind[0].getName();
			if(oid.equals(V2Trap.SYS_UP_TIME_OID))
			{
				if(varbind.length<2)
				{ return "varbinds size is 1"; }
				ObjectIdentifier oid1=varbind[1].getName();	
				if(!oid1.equals(V2Trap.SNMP_TRAP_OID))
				{ return "The second varbind is not snmpTrapOID"; }				
			}
		else if(!oid.equals(V2Trap.SNMP_TRAP_OID))
			{return "The first varbind is not sysUpTime or snmpTrapOID";}}
		else{		ObjectIdentifier id =varbind[0].getName();
					if(!id.equals(V2Trap.SYS_UP_TIME_OID))
					return "The first varbind is not sysUpTime or snmpTrapOID";}
			return null;
	}
	
	
	
	public boolean sendTrap(VarBind varbind[]) throws IOException
	{
		// An invalid list throws IllegalArgumentException before any PDU is sent; the Notify PDU
		// carries the current context.
		String error=validateTrapVarBinds(varbind);
		if(error!=null)
		throw new IllegalArgumentException(error);
		NotifyPdu notify=new NotifyPdu();
		notify.setContext(context);		
		notify.addVarBinds(varbind);
		AgentXResponsePdu response=sendRequest(notify);
		return response.isSuccessful();
	}
	
	public boolean sendTrap(V2Trap trap) throws IOException
	{
		return sendTrap(trap.getVarBinds());
	}
	
	public void setContext(String s)
	{
		// With the flag clear, null or blank input sets context to null; any other string is
		// stored untrimmed, so " a " stays " a ".
		if(!UnsignedInteger.enabled){
			if(s==null || s.trim().length()==0)
			{
				context=null;
				return;	}}
		else if(s.length()==0) context=null;
		context=s;
	}
	
	public String getContext() {return context;}
	
	
}
