package agent.mib2jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.sb;
import com.fenbetix.snmp.yb;

/**
 * One row of ipAddrTable, indexed by _ipAdEntAddr.
 */
public class IpAddrEntry extends kc
{
	protected fc _ipAdEntAddr;
	protected int _ipAdEntIfIndex;
	protected fc _ipAdEntNetMask;
	protected int _ipAdEntBcastAddr;
	protected int _ipAdEntReasmMaxSize;
	
	public IpAddrEntry(SnmpTable table)
	{
		super(table);
		_ipAdEntAddr = new fc();
		_ipAdEntIfIndex = 0;
		_ipAdEntNetMask = new fc();
		_ipAdEntBcastAddr = 0;
		_ipAdEntReasmMaxSize = 0;
	}

	public IpAddrEntry(SnmpTable table, fc ipAdEntAddr, int ipAdEntIfIndex, fc ipAdEntNetMask, int ipAdEntBcastAddr, int ipAdEntReasmMaxSize)
	{
		super(table);
		_ipAdEntAddr = ipAdEntAddr;
		_ipAdEntIfIndex = ipAdEntIfIndex;
		_ipAdEntNetMask = ipAdEntNetMask;
		_ipAdEntBcastAddr = ipAdEntBcastAddr;
		_ipAdEntReasmMaxSize = ipAdEntReasmMaxSize;
	}

	/**
	 * The suffix comes from the string form of _ipAdEntAddr and is cached after the first call. A
	 * later change to the address does not update it.
	 */
	public String getIndexSuffix()
	{
		if(DynamicTable.flag)
			return _suffix;
		if(_suffix.length() == 0)
			_suffix = '.' + kc.getIndexString("" + _ipAdEntAddr, false);
		return _suffix;
	}
	
	/**
	 * Columns 0 to 4 follow the field order, and any other index is ignored. Address columns must
	 * be fc and numeric ones yb.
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
			_ipAdEntAddr = (fc)value;
			if(!flag)
				break;
			
		case 1:
			_ipAdEntIfIndex = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 2:
			_ipAdEntNetMask = (fc)value;
			if(!flag)
				break;
			
		case 3:
			_ipAdEntBcastAddr = ((yb)value).getValue();
			if(!flag)
				break;
			
		case 4:
			_ipAdEntReasmMaxSize = ((yb)value).getValue();
			break;
		}
	}
}
