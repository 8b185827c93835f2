package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.hc;
import com.fenbetix.snmp.kc;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.qc;
import com.fenbetix.snmp.rc;

/**
 * Management view of ifTable. Every column has a getter, but only ifAdminStatus can be written
 * through this interface.
 */
public interface IfTableMBean extends SnmpTableMBean
{

	public abstract int getIfIndex(kc tableentry);

	public abstract String getIfDescr(kc tableentry);

	public abstract int getIfType(kc tableentry);

	public abstract int getIfMtu(kc tableentry);

	public abstract qc getIfSpeed(kc tableentry);

	public abstract String getIfPhysAddress(kc tableentry);

	public abstract int getIfAdminStatus(kc tableentry);

	/**
	 * The only write path in this interface. IfTable stores the value without a range check.
	 */
	public abstract void setIfAdminStatus(kc tableentry, int i);

	public abstract int getIfOperStatus(kc tableentry);

	public abstract rc getIfLastChange(kc tableentry);

	public abstract pc getIfInOctets(kc tableentry);

	public abstract pc getIfInUcastPkts(kc tableentry);

	public abstract pc getIfInNUcastPkts(kc tableentry);

	public abstract pc getIfInDiscards(kc tableentry);

	public abstract pc getIfInErrors(kc tableentry);

	public abstract pc getIfInUnknownProtos(kc tableentry);

	public abstract pc getIfOutOctets(kc tableentry);

	public abstract pc getIfOutUcastPkts(kc tableentry);

	public abstract pc getIfOutNUcastPkts(kc tableentry);

	public abstract pc getIfOutDiscards(kc tableentry);

	public abstract pc getIfOutErrors(kc tableentry);

	public abstract qc getIfOutQLen(kc tableentry);

	public abstract hc getIfSpecific(kc tableentry);
}
