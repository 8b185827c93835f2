package com.fenbetix.snmp;

import com.fenbetix.session.Session;
import com.fenbetix.session.Target;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to send out traps
 *
 */
class TrapSender extends Session {
	/**
	 * Used to lookup engine entry by agent address
	 */
    Map engineByAddress = new HashMap();

	/**
	 * Used to lookup engine entry by engine ID
	 */
    Map engineById      = new HashMap();

	/**
	 * Keyed by makeUsmKey(user name, engine ID).
	 */
	Map usmUsers		= new HashMap();

	boolean ready		= false;

	TrapSender(CommunityTarget target, int layer, InetAddress localAddr, int localPort) throws IOException
	{
		super(target, layer, localAddr, localPort);
	}

	TrapSender(int timeout)
		throws SocketException
	{
		super(UDP);
	}

	TrapSender()
	{
	}

	/**
	 *
	 * @param host The ip address or dns name of device
	 * @param port The port on which the SNMP agent listens
	 * @return The engine entry of the device with the host and port
	 */
	public EngineEntry lookupEngine(String host, int port)
	{
		// An empty host or a port of 0 or less never matches, because addEngine never indexes such
		// entries by address.
		if (host == null || host.length() == 0 || port <=0) return null;

		return (EngineEntry) engineByAddress.get(makeEngineKey(host, port));
	}

	public EngineEntry lookupEngine (Target t)
	{
		return lookupEngine(t.getHost(), t.getPort());
	}

	public EngineEntry lookupEngine(byte[] id)
	{
		return (EngineEntry) engineById.get(toDottedString(id));
	}

	/**
	 * Add engine entry. This entry will be used latter
	 * to lookup engine information.
	 * @param e EngineEntry
	 */
	public void addEngine(EngineEntry e)
	{
		String host = e.getHost();
		int    port = e.getPort();
		// Entries without a usable host and port can be found only by engine ID. An entry with the
		// same key replaces the earlier one in either map.
		if (host != null && host.length() > 0 && port > 0)
		{
			engineByAddress.put(makeEngineKey(host, port), e);
		}
		engineById.put(toDottedString(e.getEngineID()), e);
	}

	public void addEngine(byte[] engId)
	{
		engineById.put(toDottedString(engId), new EngineEntry(engId));
	}

	public EngineEntry removeEngine (byte[] engId)
	{
		return (EngineEntry) engineById.remove(toDottedString(engId));
	}

	public EngineEntry removeEngine(Target t)
	{
		EngineEntry entry = lookupEngine(t);
		if (entry != null)
		{
			removeEngine(entry);
		}
		return entry;
	}

	public EngineEntry removeEngine(String host, int port)
	{
		EngineEntry entry = lookupEngine(host, port);
		if (entry != null)
		{
			removeEngine(entry);
		}
		return entry;
	}

	/**
	 * The host:port key is removed too when it leads to an entry of the same engine ID.
	 */
	public EngineEntry removeEngine(EngineEntry e)
	{
		if (e == null) return null;
		EngineEntry returnValue = removeEngine(e.getEngineID());
		EngineEntry extraEntry  = lookupEngine(e.getHost(), e.getPort());
		if (extraEntry != null && Arrays.equals(extraEntry.getEngineID(), e.getEngineID()))
		{
			engineByAddress.remove(makeEngineKey(e.getHost(), e.getPort()));
		}

		return returnValue;
	}

	public void removeUsmUser(String name, byte[] engId)
	{
		usmUsers.remove(makeUsmKey(name, engId));
	}

	/**
	 * addr is not used. The lookup is by user name and engine ID only.
	 */
	protected SecurityLevels lookupUsmUser(String name, byte[] engId, InetAddress addr)
	{
		return (SecurityLevels) usmUsers.get(makeUsmKey(name, engId));
	}

	SecurityLevels findUsmUser(String name, byte[] engineID)
	{
		return lookupUsmUser(name, engineID, null);
	}

	/**
	 * Add a new SecurityLevels object
	 * @param ls SecurityLevels
	 */
	void addUsmUser(SecurityLevels ls)
	{
		usmUsers.put(makeUsmKey(ls.getUserName(), ls.getEngineID()), ls);
	}

	void configureUsmUser(SecurityLevels ls,
							String authProtocol, String authPassword,
							int privProtocol, String privPassword
						  )
	{
		ls.setAuthProtocol(authProtocol);
		ls.setAuthPassword(authPassword);
		ls.setPrivPassword(privPassword);
		ls.setPrivProtocol(privProtocol);
		// updateKeys runs after all four setters so it sees the new protocol and passwords.
		// Re-adding replaces any entry with the same user and engine ID.
		ls.updateKeys();
		addUsmUser(ls);
	}

	void configureUsmUserKeys (
							SecurityLevels ls,
							String authProtocol,
							byte[] authKey,
							int privProtocol,
							byte[] privKey
						  ) {
     // The keys are supplied directly, so updateKeys is not called.
     ls.setAuthProtocol(authProtocol);
     ls.setAuthKey(authKey);
     ls.setPrivKey(privKey);
     ls.setPrivProtocol(privProtocol);
     addUsmUser(ls);
   }

	/**
	 * Bytes are signed and each one is followed by a dot. For example, {1, -2, 3} becomes
	 * "1.-2.3.".
	 */
	private static String toDottedString(byte[] b)
	{
		StringBuffer sb = new StringBuffer();

		for (int i=0; i<b.length; i++)
		{
			sb.append(b[i]).append('.');
		}
		return sb.toString();
	}

	/**
	 * Engine ID bytes are each followed by a dot. For example, user "u" with {1, -2} gives
	 * "u:1.-2.".
	 */
	static String makeUsmKey(String user, byte engId[])
	{
		StringBuffer sb = new StringBuffer(user);
		sb.append(':');
		for (int i = 0; i < engId.length; i++) sb.append(engId[i]).append('.');
		return sb.toString();
	}

	private static String makeEngineKey(String host, int port)
	{
		// For example, host "h" and port 161 give "h:161".
		return new StringBuffer().append(host).append(":").append(port).toString();
	}

	/**
	 * This method should not be invoked in TrapSender
	 * @return Object
	 */
	protected Object receiveObject() throws IOException
	{
		// This session only sends, so receiving is refused.
		throw new UnsupportedOperationException("receiveObject() is not" +
			" supported in SnmpTrapSender class");
	}

}
