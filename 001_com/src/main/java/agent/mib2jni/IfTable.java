package agent.mib2jni;

import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.qc;
import com.fenbetix.snmp.rc;
import com.fenbetix.snmp.zd;

/**
 * Table handler for ifTable. Every accessor casts the row to IfEntry and locks on that row, so a
 * row of another type fails with ClassCastException.
 */
public class IfTable extends DynamicTable implements IfTableMBean
{
	
	public IfTable(zd node, String name, Object args[])
	{
		// The entry class is looked up once and kept in the static entryClass. If the class is
		// missing, the first construction fails with NoClassDefFoundError.
		super(node, name, "ifTable", entryClass != null ? entryClass : (entryClass = classForName("agent.mib2jni.IfEntry")));
	}

	/**
	 * Supplies a blank row through the no-value IfEntry constructor.
	 */
	public kc newEntryInstance()
	{
		return new IfEntry(this);
	}

	public int getIfIndex(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		int i;
		// All accessors lock on the row itself. Code that touches the fields directly without this
		// lock gets no such ordering.
		synchronized(entry)
		{
			i = entry._ifIndex;
		}
		return i;
	}

	/**
	 * Only setIfAdminStatus is declared in IfTableMBean. This setter and the other column setters
	 * are public here but are not reachable through that interface.
	 */
	public void setIfIndex(kc theEntry, int ifIndex)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifIndex = ifIndex;
		}
	}

	public String getIfDescr(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		String s;
		synchronized(entry)
		{
			s = entry._ifDescr;
		}
		return s;
	}

	public void setIfDescr(kc theEntry, String ifDescr)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifDescr = ifDescr;
		}
	}

	public int getIfType(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ifType;
		}
		return i;
	}

	public void setIfType(kc theEntry, int ifType)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifType = ifType;
		}
	}

	public int getIfMtu(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ifMtu;
		}
		return i;
	}

	public void setIfMtu(kc theEntry, int ifMtu)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifMtu = ifMtu;
		}
	}

	/**
	 * Returns the stored object itself, not a copy, so changing it changes the row.
	 */
	public qc getIfSpeed(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		qc gauge32;
		synchronized(entry)
		{
			gauge32 = entry._ifSpeed;
		}
		return gauge32;
	}

	public void setIfSpeed(kc theEntry, qc ifSpeed)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifSpeed = ifSpeed;
		}
	}

	public String getIfPhysAddress(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		String s;
		synchronized(entry)
		{
			s = entry._ifPhysAddress;
		}
		return s;
	}

	public void setIfPhysAddress(kc theEntry, String ifPhysAddress)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifPhysAddress = ifPhysAddress;
		}
	}

	public int getIfAdminStatus(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ifAdminStatus;
		}
		return i;
	}

	public void setIfAdminStatus(kc theEntry, int ifAdminStatus)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifAdminStatus = ifAdminStatus;
		}
	}

	public int getIfOperStatus(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		int i;
		synchronized(entry)
		{
			i = entry._ifOperStatus;
		}
		return i;
	}

	public void setIfOperStatus(kc theEntry, int ifOperStatus)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOperStatus = ifOperStatus;
		}
	}

	public rc getIfLastChange(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		rc timeticks;
		synchronized(entry)
		{
			timeticks = entry._ifLastChange;
		}
		return timeticks;
	}

	public void setIfLastChange(kc theEntry, rc ifLastChange)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifLastChange = ifLastChange;
		}
	}

	public pc getIfInOctets(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInOctets;
		}
		return counter;
	}

	public void setIfInOctets(kc theEntry, pc ifInOctets)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInOctets = ifInOctets;
		}
	}

	public pc getIfInUcastPkts(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInUcastPkts;
		}
		return counter;
	}

	public void setIfInUcastPkts(kc theEntry, pc ifInUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInUcastPkts = ifInUcastPkts;
		}
	}

	public pc getIfInNUcastPkts(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInNUcastPkts;
		}
		return counter;
	}

	public void setIfInNUcastPkts(kc theEntry, pc ifInNUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInNUcastPkts = ifInNUcastPkts;
		}
	}

	public pc getIfInDiscards(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInDiscards;
		}
		return counter;
	}

	public void setIfInDiscards(kc theEntry, pc ifInDiscards)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInDiscards = ifInDiscards;
		}
	}

	public pc getIfInErrors(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInErrors;
		}
		return counter;
	}

	public void setIfInErrors(kc theEntry, pc ifInErrors)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInErrors = ifInErrors;
		}
	}

	public pc getIfInUnknownProtos(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifInUnknownProtos;
		}
		return counter;
	}

	public void setIfInUnknownProtos(kc theEntry, pc ifInUnknownProtos)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInUnknownProtos = ifInUnknownProtos;
		}
	}

	public pc getIfOutOctets(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifOutOctets;
		}
		return counter;
	}

	public void setIfOutOctets(kc theEntry, pc ifOutOctets)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutOctets = ifOutOctets;
		}
	}

	public pc getIfOutUcastPkts(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifOutUcastPkts;
		}
		return counter;
	}

	public void setIfOutUcastPkts(kc theEntry, pc ifOutUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutUcastPkts = ifOutUcastPkts;
		}
	}

	public pc getIfOutNUcastPkts(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifOutNUcastPkts;
		}
		return counter;
	}

	public void setIfOutNUcastPkts(kc theEntry, pc ifOutNUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutNUcastPkts = ifOutNUcastPkts;
		}
	}

	public pc getIfOutDiscards(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifOutDiscards;
		}
		return counter;
	}

	public void setIfOutDiscards(kc theEntry, pc ifOutDiscards)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutDiscards = ifOutDiscards;
		}
	}

	public pc getIfOutErrors(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		pc counter;
		synchronized(entry)
		{
			counter = entry._ifOutErrors;
		}
		return counter;
	}

	public void setIfOutErrors(kc theEntry, pc ifOutErrors)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutErrors = ifOutErrors;
		}
	}

	public qc getIfOutQLen(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		qc gauge32;
		synchronized(entry)
		{
			gauge32 = entry._ifOutQLen;
		}
		return gauge32;
	}

	public void setIfOutQLen(kc theEntry, qc ifOutQLen)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutQLen = ifOutQLen;
		}
	}

	public hc getIfSpecific(kc theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		hc objectidentifier;
		synchronized(entry)
		{
			objectidentifier = entry._ifSpecific;
		}
		return objectidentifier;
	}

	public void setIfSpecific(kc theEntry, hc ifSpecific)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifSpecific = ifSpecific;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the constructor's superclass call
	 * needs no throws clause.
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
	 * Holds the result of classForName and is shared by every IfTable instance.
	 */
	static Class entryClass;
}
