/*
 * Management view giving read access to each address table column for a given row; the matching
 * setters of IpAddrTable are not part of it.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

public interface IpAddrTableMBean extends SnmpTableMBean
{

	/**
	 * Each getter takes the row to read, since one instance covers the whole table.
	 */
	public abstract IpAddress getIpAdEntAddr(TableEntry theEntry);

	public abstract int getIpAdEntIfIndex(TableEntry theEntry);

	public abstract IpAddress getIpAdEntNetMask(TableEntry theEntry);

	public abstract int getIpAdEntBcastAddr(TableEntry theEntry);

	public abstract int getIpAdEntReasmMaxSize(TableEntry theEntry);
}
