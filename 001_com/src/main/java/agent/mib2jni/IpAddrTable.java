package agent.mib2jni;

import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.zd;

/**
 * Table handler for ipAddrTable. Each accessor casts the row to IpAddrEntry and locks on it, the
 * same pattern as IfTable.
 */
public class IpAddrTable extends DynamicTable implements IpAddrTableMBean
{
	
	public IpAddrTable(zd node, String name, Object args[])
	{
		// Unlike IfTable, this passes an extra argument, 0x36ee80, to the DynamicTable
		// constructor. The entry class is cached in this class's own static field.
		super(node, name, "ipAddrTable", entryClass != null ? entryClass : (entryClass = classForName("agent.mib2jni.IpAddrEntry")), 0x36ee80);
	}

	/**
	 * Supplies a blank row through the no-value IpAddrEntry constructor.
	 */
	public kc newEntryInstance()
	{
		return new IpAddrEntry(this);
	}

	public fc getIpAdEntAddr(kc theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		fc ipaddress;
		// Returns the stored object, not a copy.
		synchronized(entry)
		{
			ipaddress = entry._ipAdEntAddr;
		}
		return ipaddress;
	}

	public void setIpAdEntAddr(kc theEntry, fc ipAdEntAddr)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntAddr = ipAdEntAddr;
		}
	}

	public int getIpAdEntIfIndex(kc theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ipAdEntIfIndex;
		}
		return i;
	}

	public void setIpAdEntIfIndex(kc theEntry, int ipAdEntIfIndex)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntIfIndex = ipAdEntIfIndex;
		}
	}

	public fc getIpAdEntNetMask(kc theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		fc ipaddress;
		synchronized(entry)
		{
			ipaddress = entry._ipAdEntNetMask;
		}
		return ipaddress;
	}

	public void setIpAdEntNetMask(kc theEntry, fc ipAdEntNetMask)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntNetMask = ipAdEntNetMask;
		}
	}

	public int getIpAdEntBcastAddr(kc theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ipAdEntBcastAddr;
		}
		return i;
	}

	public void setIpAdEntBcastAddr(kc theEntry, int ipAdEntBcastAddr)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntBcastAddr = ipAdEntBcastAddr;
		}
	}

	public int getIpAdEntReasmMaxSize(kc theEntry)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ipAdEntReasmMaxSize;
		}
		return i;
	}

	public void setIpAdEntReasmMaxSize(kc theEntry, int ipAdEntReasmMaxSize)
	{
		IpAddrEntry entry = (IpAddrEntry)theEntry;
		synchronized(entry)
		{
			entry._ipAdEntReasmMaxSize = ipAdEntReasmMaxSize;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the constructor needs no throws
	 * clause.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Separate from IfTable.entryClass, because static fields belong to each class.
	 */
	static Class entryClass;
}
