/*
 * Holds one row of the interface table as twenty-two column fields, filled either all at once by
 * the long constructor or column by column through set. The column numbers used by set follow the
 * field order, from _ifIndex at 0 to _ifSpecific at 21. getIndexSuffix builds the row's index
 * suffix from _ifIndex and caches it in the inherited _suffix. Both set and getIndexSuffix read
 * the shared DynamicTable.flag, which decides how many columns set assigns and whether the suffix
 * is built at all.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.a.a.a.b;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class IfEntry extends TableEntry
{
	protected int _ifIndex;
	protected String _ifDescr;
	protected int _ifType;
	protected int _ifMtu;
	protected Gauge32 _ifSpeed;
	protected String _ifPhysAddress;
	protected int _ifAdminStatus;
	protected int _ifOperStatus;
	protected TimeTicks _ifLastChange;
	protected Counter _ifInOctets;
	protected Counter _ifInUcastPkts;
	protected Counter _ifInNUcastPkts;
	protected Counter _ifInDiscards;
	protected Counter _ifInErrors;
	protected Counter _ifInUnknownProtos;
	protected Counter _ifOutOctets;
	protected Counter _ifOutUcastPkts;
	protected Counter _ifOutNUcastPkts;
	protected Counter _ifOutDiscards;
	protected Counter _ifOutErrors;
	protected Gauge32 _ifOutQLen;
	protected ObjectIdentifier _ifSpecific;
	
	/**
	 * Creates an empty row: ints start at zero, strings are empty, and each counter, gauge, time
	 * value and object identifier is a fresh default instance, so no column field is null after
	 * construction.
	 */
	public IfEntry(SnmpTable table)
	{
		super(table);
		_ifIndex = 0;
		_ifDescr = "";
		_ifType = 0;
		_ifMtu = 0;
		_ifSpeed = new Gauge32();
		_ifPhysAddress = "";
		_ifAdminStatus = 0;
		_ifOperStatus = 0;
		_ifLastChange = new TimeTicks();
		_ifInOctets = new Counter();
		_ifInUcastPkts = new Counter();
		_ifInNUcastPkts = new Counter();
		_ifInDiscards = new Counter();
		_ifInErrors = new Counter();
		_ifInUnknownProtos = new Counter();
		_ifOutOctets = new Counter();
		_ifOutUcastPkts = new Counter();
		_ifOutNUcastPkts = new Counter();
		_ifOutDiscards = new Counter();
		_ifOutErrors = new Counter();
		_ifOutQLen = new Gauge32();
		_ifSpecific = new ObjectIdentifier();
		if(b.d != 0)
			DynamicTable.flag = !DynamicTable.flag;
	}

	/**
	 * Stores every argument by reference as given, with no checks, so the row shares the passed
	 * value objects with the caller, and null arguments stay null.
	 */
	public IfEntry(SnmpTable table, int ifIndex, String ifDescr, int ifType, int ifMtu, Gauge32 ifSpeed, String ifPhysAddress, int ifAdminStatus, int ifOperStatus, TimeTicks ifLastChange, Counter ifInOctets, 
			Counter ifInUcastPkts, Counter ifInNUcastPkts, Counter ifInDiscards, Counter ifInErrors, Counter ifInUnknownProtos, Counter ifOutOctets, Counter ifOutUcastPkts, Counter ifOutNUcastPkts, Counter ifOutDiscards, 
			Counter ifOutErrors, Gauge32 ifOutQLen, ObjectIdentifier ifSpecific)
	{
		super(table);
		boolean flag = DynamicTable.flag;
		_ifIndex = ifIndex;
		_ifDescr = ifDescr;
		_ifType = ifType;
		_ifMtu = ifMtu;
		_ifSpeed = ifSpeed;
		_ifPhysAddress = ifPhysAddress;
		_ifAdminStatus = ifAdminStatus;
		_ifOperStatus = ifOperStatus;
		_ifLastChange = ifLastChange;
		_ifInOctets = ifInOctets;
		_ifInUcastPkts = ifInUcastPkts;
		_ifInNUcastPkts = ifInNUcastPkts;
		_ifInDiscards = ifInDiscards;
		_ifInErrors = ifInErrors;
		_ifInUnknownProtos = ifInUnknownProtos;
		_ifOutOctets = ifOutOctets;
		_ifOutUcastPkts = ifOutUcastPkts;
		_ifOutNUcastPkts = ifOutNUcastPkts;
		_ifOutDiscards = ifOutDiscards;
		_ifOutErrors = ifOutErrors;
		_ifOutQLen = ifOutQLen;
		_ifSpecific = ifSpecific;
		if(flag)
			b.d++;
	}

	/**
	 * While DynamicTable.flag is set, returns _suffix as it is. Otherwise the first call with an
	 * empty suffix builds '.' plus the index string of _ifIndex; for example, _ifIndex 3 gives '.'
	 * followed by getIndexString("3", false). Later calls return that cached text even if set has
	 * since changed _ifIndex.
	 */
	public String getIndexSuffix()
	{
		if(DynamicTable.flag)
			return _suffix;
		if(_suffix.length() == 0)
			_suffix = '.' + TableEntry.getIndexString("" + _ifIndex, false);
		return _suffix;
	}
	
	/**
	 * Assigns value to the column numbered colIndex; for example, colIndex 9 with the flag clear
	 * sets only _ifInOctets. Integer columns need an IntegerValue and the others a matching value
	 * type, or the cast throws ClassCastException, while string columns take value.toString().
	 * Indexes outside 0 to 21 change nothing.
	 */
	public void set(int colIndex, SnmpValue value)
	{
		// The flag is read once into a local, so every case in the switch sees the same value.
		boolean flag = DynamicTable.flag;
		// while the flag is set, a column also assigns all following columns
		switch(colIndex)
		{
		default:
			break;
			
		case 0:
			_ifIndex = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 1:
			_ifDescr = value.toString();
			if(!flag)
				break;
			
		case 2:
			_ifType = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 3:
			_ifMtu = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 4:
			_ifSpeed = (Gauge32)value;
			if(!flag)
				break;
			
		case 5:
			_ifPhysAddress = value.toString();
			if(!flag)
				break;
			
		case 6:
			_ifAdminStatus = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 7:
			_ifOperStatus = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 8:
			_ifLastChange = (TimeTicks)value;
			if(!flag)
				break;
			
		case 9:
			_ifInOctets = (Counter)value;
			if(!flag)
				break;
			
		case 10:
			_ifInUcastPkts = (Counter)value;
			if(!flag)
				break;
			
		case 11:
			_ifInNUcastPkts = (Counter)value;
			if(!flag)
				break;
			
		case 12:
			_ifInDiscards = (Counter)value;
			if(!flag)
				break;
			
		case 13:
			_ifInErrors = (Counter)value;
			if(!flag)
				break;
			
		case 14:
			_ifInUnknownProtos = (Counter)value;
			if(!flag)
				break;
			
		case 15:
			_ifOutOctets = (Counter)value;
			if(!flag)
				break;
			
		case 16:
			_ifOutUcastPkts = (Counter)value;
			if(!flag)
				break;
			
		case 17:
			_ifOutNUcastPkts = (Counter)value;
			if(!flag)
				break;
			
		case 18:
			_ifOutDiscards = (Counter)value;
			if(!flag)
				break;
			
		case 19:
			_ifOutErrors = (Counter)value;
			if(!flag)
				break;
			
		case 20:
			_ifOutQLen = (Gauge32)value;
			if(!flag)
				break;
			
		// Last column, so it breaks whatever the flag says.
		case 21:
			_ifSpecific = (ObjectIdentifier)value;
			break;
		}
	}
}
