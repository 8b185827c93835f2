/*
 * Management view that exposes only reading of the interface count; setIfNumber is not part of it.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;

public interface InterfacesGroupMBean extends SnmpBaseGroupMBean
{
	public abstract int getIfNumber();
}
