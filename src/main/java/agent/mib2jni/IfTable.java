/*
 * Exposes each IfEntry column as a getter and setter pair that casts the TableEntry argument to
 * IfEntry and reads or assigns one field inside synchronized on that row. newEntryInstance
 * supplies blank rows. The constructor resolves the IfEntry class once through classForName and
 * keeps it in the static entryClass, which later constructions reuse. Object-valued columns pass
 * by reference in both directions, so a setter stores the caller's instance and a getter hands
 * back the row's own instance. Each column is written on its own, and no accessor touches more
 * than one field.
 */
package agent.mib2jni;

import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.MibNode;

/**
 * Table handler for ifTable. Every accessor casts the row to IfEntry and locks on that row, so a
 * row of another type fails with ClassCastException.
 */
public class IfTable extends DynamicTable implements IfTableMBean
{
	
	/**
	 * node and name go to DynamicTable unchanged, together with the fixed table name "ifTable" and
	 * the cached IfEntry class.
	 */
	public IfTable(MibNode node, String name, Object args[])
	{
		// The entry class is looked up once and kept in the static entryClass. If the class is
		// missing, the first construction fails with NoClassDefFoundError.
		super(node, name, "ifTable", entryClass != null ? entryClass : (entryClass = classForName("agent.mib2jni.IfEntry")));
	}

	/**
	 * Supplies a blank row through the no-value IfEntry constructor.
	 */
	public TableEntry newEntryInstance()
	{
		// With DynamicTable.flag clear, IfEntry.getIndexSuffix builds the suffix only while it is
		// empty. If it runs while this row's _ifIndex is still 0, the row keeps the suffix for 0
		// even after setIfIndex, so assign the index first.
		return new IfEntry(this);
	}

	public int getIfIndex(TableEntry theEntry)
	{
		// A null row passes the cast, and synchronized(entry) then throws NullPointerException;
		// every accessor below behaves the same way.
		IfEntry entry = (IfEntry)theEntry;
		// All accessors lock on the row itself. Code that touches the fields directly without this
		// lock gets no such ordering.
		synchronized(entry)
		{
			// Because the read happens under the row lock, the caller sees the value written by a
			// setIfIndex on this row that has already released the lock.
			return entry._ifIndex;
		}
	}

	/**
	 * Only setIfAdminStatus is declared in IfTableMBean. This setter and the other column setters
	 * are public here but are not reachable through that interface.
	 */
	public void setIfIndex(TableEntry theEntry, int ifIndex)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// A suffix already cached by IfEntry.getIndexSuffix is not rebuilt, so a row cached at
			// index 3 and then set to 7 still reports the suffix built from 3.
			entry._ifIndex = ifIndex;
		}
	}

	public String getIfDescr(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifDescr;
		}
	}

	public void setIfDescr(TableEntry theEntry, String ifDescr)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// null is accepted and stored, and getIfDescr then returns null, whereas a blank row
			// starts at "".
			entry._ifDescr = ifDescr;
		}
	}

	public int getIfType(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifType;
		}
	}

	public void setIfType(TableEntry theEntry, int ifType)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifType = ifType;
		}
	}

	public int getIfMtu(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifMtu;
		}
	}

	public void setIfMtu(TableEntry theEntry, int ifMtu)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// ifMtu is stored raw, so zero or negative values pass through to getIfMtu unchanged.
			entry._ifMtu = ifMtu;
		}
	}

	/**
	 * Returns the stored object itself, not a copy, so changing it changes the row.
	 */
	public Gauge32 getIfSpeed(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifSpeed;
		}
	}

	public void setIfSpeed(TableEntry theEntry, Gauge32 ifSpeed)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// The row keeps the caller's Gauge32 reference, so changes the caller later makes to
			// that object show in the row without another set.
			entry._ifSpeed = ifSpeed;
		}
	}

	public String getIfPhysAddress(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// Column 5 in IfEntry.set stores value.toString(), so this string has whatever form
			// that SnmpValue's toString produced.
			return entry._ifPhysAddress;
		}
	}

	public void setIfPhysAddress(TableEntry theEntry, String ifPhysAddress)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifPhysAddress = ifPhysAddress;
		}
	}

	public int getIfAdminStatus(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifAdminStatus;
		}
	}

	public void setIfAdminStatus(TableEntry theEntry, int ifAdminStatus)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// This is also the target of IfTableMBean.setIfAdminStatus. ifOperStatus is a separate
			// field, so writing 2 here leaves getIfOperStatus unchanged.
			entry._ifAdminStatus = ifAdminStatus;
		}
	}

	public int getIfOperStatus(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOperStatus;
		}
	}

	public void setIfOperStatus(TableEntry theEntry, int ifOperStatus)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOperStatus = ifOperStatus;
		}
	}

	public TimeTicks getIfLastChange(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifLastChange;
		}
	}

	public void setIfLastChange(TableEntry theEntry, TimeTicks ifLastChange)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// This replaces the TimeTicks reference and leaves the previous object as it was, so
			// anyone still holding it from getIfLastChange keeps the old value.
			entry._ifLastChange = ifLastChange;
		}
	}

	public Counter getIfInOctets(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// Every Counter getter has this shape. The lock covers only fetching the reference,
			// not later use of the returned Counter, so changes made through that object happen
			// outside the row lock.
			return entry._ifInOctets;
		}
	}

	public void setIfInOctets(TableEntry theEntry, Counter ifInOctets)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// Swaps in a new Counter rather than adding to the current one; a null argument is
			// stored and later returned as null.
			entry._ifInOctets = ifInOctets;
		}
	}

	public Counter getIfInUcastPkts(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifInUcastPkts;
		}
	}

	public void setIfInUcastPkts(TableEntry theEntry, Counter ifInUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInUcastPkts = ifInUcastPkts;
		}
	}

	public Counter getIfInNUcastPkts(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifInNUcastPkts;
		}
	}

	public void setIfInNUcastPkts(TableEntry theEntry, Counter ifInNUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInNUcastPkts = ifInNUcastPkts;
		}
	}

	public Counter getIfInDiscards(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifInDiscards;
		}
	}

	public void setIfInDiscards(TableEntry theEntry, Counter ifInDiscards)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInDiscards = ifInDiscards;
		}
	}

	public Counter getIfInErrors(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifInErrors;
		}
	}

	public void setIfInErrors(TableEntry theEntry, Counter ifInErrors)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInErrors = ifInErrors;
		}
	}

	public Counter getIfInUnknownProtos(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifInUnknownProtos;
		}
	}

	public void setIfInUnknownProtos(TableEntry theEntry, Counter ifInUnknownProtos)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifInUnknownProtos = ifInUnknownProtos;
		}
	}

	public Counter getIfOutOctets(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutOctets;
		}
	}

	public void setIfOutOctets(TableEntry theEntry, Counter ifOutOctets)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutOctets = ifOutOctets;
		}
	}

	public Counter getIfOutUcastPkts(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutUcastPkts;
		}
	}

	public void setIfOutUcastPkts(TableEntry theEntry, Counter ifOutUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutUcastPkts = ifOutUcastPkts;
		}
	}

	public Counter getIfOutNUcastPkts(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutNUcastPkts;
		}
	}

	public void setIfOutNUcastPkts(TableEntry theEntry, Counter ifOutNUcastPkts)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutNUcastPkts = ifOutNUcastPkts;
		}
	}

	public Counter getIfOutDiscards(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutDiscards;
		}
	}

	public void setIfOutDiscards(TableEntry theEntry, Counter ifOutDiscards)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutDiscards = ifOutDiscards;
		}
	}

	public Counter getIfOutErrors(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutErrors;
		}
	}

	public void setIfOutErrors(TableEntry theEntry, Counter ifOutErrors)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutErrors = ifOutErrors;
		}
	}

	public Gauge32 getIfOutQLen(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifOutQLen;
		}
	}

	public void setIfOutQLen(TableEntry theEntry, Gauge32 ifOutQLen)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			entry._ifOutQLen = ifOutQLen;
		}
	}

	public ObjectIdentifier getIfSpecific(TableEntry theEntry)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			return entry._ifSpecific;
		}
	}

	public void setIfSpecific(TableEntry theEntry, ObjectIdentifier ifSpecific)
	{
		IfEntry entry = (IfEntry)theEntry;
		synchronized(entry)
		{
			// This is the last column, index 21 in IfEntry.set, and it stores the caller's
			// ObjectIdentifier as is.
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
			// Class.forName(String) loads through this class's own loader and runs the loaded
			// class's static initialization.
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			// Only the message is carried over, because the ClassNotFoundException is not attached
			// as the cause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Holds the result of classForName and is shared by every IfTable instance.
	 */
	static Class entryClass;
}
