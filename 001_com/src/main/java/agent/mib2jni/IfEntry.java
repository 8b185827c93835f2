package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.a.a.a.b;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.qc;
import com.fenbetix.snmp.rc;
import com.fenbetix.snmp.sb;
import com.fenbetix.snmp.yb;

/**
 * One row of ifTable. Set fills it by column number, and the accessors in IfTable read and write
 * its fields.
 */
public class IfEntry extends kc
{
	protected int _ifIndex;
	protected String _ifDescr;
	protected int _ifType;
	protected int _ifMtu;
	protected qc _ifSpeed;
	protected String _ifPhysAddress;
	protected int _ifAdminStatus;
	protected int _ifOperStatus;
	protected rc _ifLastChange;
	protected pc _ifInOctets;
	protected pc _ifInUcastPkts;
	protected pc _ifInNUcastPkts;
	protected pc _ifInDiscards;
	protected pc _ifInErrors;
	protected pc _ifInUnknownProtos;
	protected pc _ifOutOctets;
	protected pc _ifOutUcastPkts;
	protected pc _ifOutNUcastPkts;
	protected pc _ifOutDiscards;
	protected pc _ifOutErrors;
	protected qc _ifOutQLen;
	protected hc _ifSpecific;
	
	/**
	 * Creates a blank row. Numbers start at 0 and strings at "", and each object column gets a
	 * fresh instance, so no getter returns null for a row built this way.
	 */
	public IfEntry(SnmpTable table)
	{
		super(table);
		_ifIndex = 0;
		_ifDescr = "";
		_ifType = 0;
		_ifMtu = 0;
		_ifSpeed = new qc();
		_ifPhysAddress = "";
		_ifAdminStatus = 0;
		_ifOperStatus = 0;
		_ifLastChange = new rc();
		_ifInOctets = new pc();
		_ifInUcastPkts = new pc();
		_ifInNUcastPkts = new pc();
		_ifInDiscards = new pc();
		_ifInErrors = new pc();
		_ifInUnknownProtos = new pc();
		_ifOutOctets = new pc();
		_ifOutUcastPkts = new pc();
		_ifOutNUcastPkts = new pc();
		_ifOutDiscards = new pc();
		_ifOutErrors = new pc();
		_ifOutQLen = new qc();
		_ifSpecific = new hc();
		if(b.d != 0)
			DynamicTable.flag = !DynamicTable.flag;
	}

	/**
	 * Creates a row from the given values. The objects are stored as passed, not copied, so later
	 * changes to them show through the row.
	 */
	public IfEntry(SnmpTable table, int ifIndex, String ifDescr, int ifType, int ifMtu, qc ifSpeed, String ifPhysAddress, int ifAdminStatus, int ifOperStatus, rc ifLastChange, pc ifInOctets, 
			pc ifInUcastPkts, pc ifInNUcastPkts, pc ifInDiscards, pc ifInErrors, pc ifInUnknownProtos, pc ifOutOctets, pc ifOutUcastPkts, pc ifOutNUcastPkts, pc ifOutDiscards, 
			pc ifOutErrors, qc ifOutQLen, hc ifSpecific)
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
	 * Builds the row's index suffix from _ifIndex and caches it in _suffix. For _ifIndex 3 the
	 * suffix is "." followed by getIndexString("3", false). While DynamicTable.flag is set, the
	 * cached value is returned as is, even when empty.
	 */
	public String getIndexSuffix()
	{
		if(DynamicTable.flag)
			return _suffix;
		// Computed only once, so changing _ifIndex after the first call leaves the old suffix in
		// place.
		if(_suffix.length() == 0)
			_suffix = '.' + kc.getIndexString("" + _ifIndex, false);
		return _suffix;
	}
	
	/**
	 * Stores one column value. colIndex 0 to 21 follows the field order, and any other index is
	 * ignored. The value must have the type the column casts to, or a ClassCastException is
	 * thrown.
	 */
	public void set(int colIndex, sb value)
	{
		boolean flag = DynamicTable.flag;
		// while the flag is set, a column also assigns all following columns
		switch(colIndex)
		{
		default:
			break;
			
		case 0:
			_ifIndex = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 1:
			_ifDescr = value.toString();
			if(!flag)
				break;
			
		case 2:
			_ifType = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 3:
			_ifMtu = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 4:
			_ifSpeed = (qc)value;
			if(!flag)
				break;
			
		case 5:
			_ifPhysAddress = value.toString();
			if(!flag)
				break;
			
		case 6:
			_ifAdminStatus = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 7:
			_ifOperStatus = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 8:
			_ifLastChange = (rc)value;
			if(!flag)
				break;
			
		case 9:
			_ifInOctets = (pc)value;
			if(!flag)
				break;
			
		case 10:
			_ifInUcastPkts = (pc)value;
			if(!flag)
				break;
			
		case 11:
			_ifInNUcastPkts = (pc)value;
			if(!flag)
				break;
			
		case 12:
			_ifInDiscards = (pc)value;
			if(!flag)
				break;
			
		case 13:
			_ifInErrors = (pc)value;
			if(!flag)
				break;
			
		case 14:
			_ifInUnknownProtos = (pc)value;
			if(!flag)
				break;
			
		case 15:
			_ifOutOctets = (pc)value;
			if(!flag)
				break;
			
		case 16:
			_ifOutUcastPkts = (pc)value;
			if(!flag)
				break;
			
		case 17:
			_ifOutNUcastPkts = (pc)value;
			if(!flag)
				break;
			
		case 18:
			_ifOutDiscards = (pc)value;
			if(!flag)
				break;
			
		case 19:
			_ifOutErrors = (pc)value;
			if(!flag)
				break;
			
		case 20:
			_ifOutQLen = (qc)value;
			if(!flag)
				break;
			
		case 21:
			_ifSpecific = (hc)value;
			break;
		}
	}
}
