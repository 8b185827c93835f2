package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;

/**
 * Read-only view of ipAddrTable. It declares getters only, so the setters in IpAddrTable cannot be
 * reached through it.
 */
public interface IpAddrTableMBean extends SnmpTableMBean
{

	public abstract fc getIpAdEntAddr(kc tableentry);

	public abstract int getIpAdEntIfIndex(kc tableentry);

	public abstract fc getIpAdEntNetMask(kc tableentry);

	public abstract int getIpAdEntBcastAddr(kc tableentry);

	public abstract int getIpAdEntReasmMaxSize(kc tableentry);
}
