/*
 * Exposes the system attributes with setters only for contact, name and location. Description,
 * object ID, uptime and services are read-only through this interface, though SystemGroup has
 * setters for them.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TimeTicks;

public abstract interface SystemGroupMBean extends SnmpBaseGroupMBean {
	public abstract String getSysDescr();

	public abstract ObjectIdentifier getSysObjectID();

	public abstract TimeTicks getSysUpTime();

	public abstract String getSysContact();

	public abstract void setSysContact(String sysContact);

	public abstract String getSysName();

	public abstract void setSysName(String sysName);

	public abstract String getSysLocation();

	public abstract void setSysLocation(String sysLocation);

	public abstract int getSysServices();
}
