/*
 * Exposes the address table. The constructor hands DynamicTable the name "ipAddrTable" and the
 * IpAddrEntry class, and newEntryInstance creates a blank row of that class on request. The paired
 * get and set methods read or write one column of a given row while holding that row's lock, so
 * they do not interleave with other code synchronized on the same entry.
 */
package agent.mib2jni;

import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.MibNode;

public class IpAddrTable extends DynamicTable implements IpAddrTableMBean
{
	
	public IpAddrTable(MibNode node, String name, Object args[])
	{
		// Loads the entry class on the first construction and keeps it in the static entryClass,
		// so later tables reuse it; the last argument goes to DynamicTable unchanged.
		super(node, name, "ipAddrTable", entryClass != null ? entryClass : (entryClass = classForName("agent.mib2jni.IpAddrEntry")), 0x36ee80);
	}

	/**
	 * Returns a blank row bound to this table.
	 */
	public TableEntry newEntryInstance()
	{
		return new IpAddrEntry(this);
	}

	/**
	 * Each accessor casts its argument to IpAddrEntry first, so a row of another type throws
	 * ClassCastException before any lock is taken.
	 */
	public IpAddress getIpAdEntAddr(TableEntry theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			return entry._ipAdEntAddr;
		}
	}

	public void setIpAdEntAddr(TableEntry theEntry, IpAddress ipAdEntAddr)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntAddr = ipAdEntAddr;
		}
	}

	public int getIpAdEntIfIndex(TableEntry theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			return entry._ipAdEntIfIndex;
		}
	}

	public void setIpAdEntIfIndex(TableEntry theEntry, int ipAdEntIfIndex)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntIfIndex = ipAdEntIfIndex;
		}
	}

	public IpAddress getIpAdEntNetMask(TableEntry theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			return entry._ipAdEntNetMask;
		}
	}

	public void setIpAdEntNetMask(TableEntry theEntry, IpAddress ipAdEntNetMask)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntNetMask = ipAdEntNetMask;
		}
	}

	public int getIpAdEntBcastAddr(TableEntry theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			return entry._ipAdEntBcastAddr;
		}
	}

	public void setIpAdEntBcastAddr(TableEntry theEntry, int ipAdEntBcastAddr)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntBcastAddr = ipAdEntBcastAddr;
		}
	}

	public int getIpAdEntReasmMaxSize(TableEntry theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			return entry._ipAdEntReasmMaxSize;
		}
	}

	public void setIpAdEntReasmMaxSize(TableEntry theEntry, int ipAdEntReasmMaxSize)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntReasmMaxSize = ipAdEntReasmMaxSize;
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, so the constructor
	 * needs no throws clause and a missing entry class fails at construction.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Shared by all instances; null until the first constructor call fills it.
	 */
	static Class entryClass;
}
