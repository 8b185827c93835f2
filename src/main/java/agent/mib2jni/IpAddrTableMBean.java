package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

/**
 * Read-only view of ipAddrTable. It declares getters only, so the setters in IpAddrTable cannot be
 * reached through it.
 */
public interface IpAddrTableMBean extends SnmpTableMBean
{

	public abstract IpAddress getIpAdEntAddr(TableEntry tableentry);

	public abstract int getIpAdEntIfIndex(TableEntry tableentry);

	public abstract IpAddress getIpAdEntNetMask(TableEntry tableentry);

	public abstract int getIpAdEntBcastAddr(TableEntry tableentry);

	public abstract int getIpAdEntReasmMaxSize(TableEntry tableentry);
}
