/*
 * Holds one row of the address table as five column fields, filled by a constructor or column by
 * column through set. The row index comes from the address column: getIndexSuffix turns its string
 * form into a suffix once and caches it. set reads the shared DynamicTable.flag to decide how far
 * one assignment runs.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.IntegerValue;

public class IpAddrEntry extends TableEntry
{
	protected IpAddress _ipAdEntAddr;
	protected int _ipAdEntIfIndex;
	protected IpAddress _ipAdEntNetMask;
	protected int _ipAdEntBcastAddr;
	protected int _ipAdEntReasmMaxSize;
	
	/**
	 * Creates a row with default addresses and zero numbers, so no column field is null.
	 */
	public IpAddrEntry(SnmpTable table)
	{
		super(table);
		_ipAdEntAddr = new IpAddress();
		_ipAdEntIfIndex = 0;
		_ipAdEntNetMask = new IpAddress();
		_ipAdEntBcastAddr = 0;
		_ipAdEntReasmMaxSize = 0;
	}

	public IpAddrEntry(SnmpTable table, IpAddress ipAdEntAddr, int ipAdEntIfIndex, IpAddress ipAdEntNetMask, int ipAdEntBcastAddr, int ipAdEntReasmMaxSize)
	{
		super(table);
		_ipAdEntAddr = ipAdEntAddr;
		_ipAdEntIfIndex = ipAdEntIfIndex;
		_ipAdEntNetMask = ipAdEntNetMask;
		_ipAdEntBcastAddr = ipAdEntBcastAddr;
		_ipAdEntReasmMaxSize = ipAdEntReasmMaxSize;
	}

	/**
	 * Skips building while DynamicTable.flag is set; otherwise the first call uses the address's
	 * string form as the index text. Later address changes do not refresh the cached suffix.
	 */
	public String getIndexSuffix()
	{
		if(DynamicTable.flag)
			return _suffix;
		if(_suffix.length() == 0)
			_suffix = '.' + TableEntry.getIndexString("" + _ipAdEntAddr, false);
		return _suffix;
	}
	
	/**
	 * Columns 0 to 4 follow the field order, and any other index is ignored. Address columns must
	 * be IpAddress and numeric ones IntegerValue.
	 */
	public void set(int colIndex, SnmpValue value)
	{
		// For example, colIndex 2 with the flag set passes the same value through the casts for
		// columns 2, 3 and 4.
		boolean flag = DynamicTable.flag;
		// while the flag is set, a column also assigns all following columns
		switch(colIndex)
		{
		default:
			break;
			
		case 0:
			_ipAdEntAddr = (IpAddress)value;
			if(!flag)
				break;
			
		case 1:
			_ipAdEntIfIndex = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 2:
			_ipAdEntNetMask = (IpAddress)value;
			if(!flag)
				break;
			
		case 3:
			_ipAdEntBcastAddr = ((IntegerValue)value).getValue();
			if(!flag)
				break;
			
		case 4:
			_ipAdEntReasmMaxSize = ((IntegerValue)value).getValue();
			break;
		}
	}
}
