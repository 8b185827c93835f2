package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.TimeTicks;

/**
 * Management view of ifTable. Every column has a getter, but only ifAdminStatus can be written
 * through this interface.
 */
public interface IfTableMBean extends SnmpTableMBean
{

	public abstract int getIfIndex(TableEntry tableentry);

	public abstract String getIfDescr(TableEntry tableentry);

	public abstract int getIfType(TableEntry tableentry);

	public abstract int getIfMtu(TableEntry tableentry);

	public abstract Gauge32 getIfSpeed(TableEntry tableentry);

	public abstract String getIfPhysAddress(TableEntry tableentry);

	public abstract int getIfAdminStatus(TableEntry tableentry);

	/**
	 * The only write path in this interface. IfTable stores the value without a range check.
	 */
	public abstract void setIfAdminStatus(TableEntry tableentry, int i);

	public abstract int getIfOperStatus(TableEntry tableentry);

	public abstract TimeTicks getIfLastChange(TableEntry tableentry);

	public abstract Counter getIfInOctets(TableEntry tableentry);

	public abstract Counter getIfInUcastPkts(TableEntry tableentry);

	public abstract Counter getIfInNUcastPkts(TableEntry tableentry);

	public abstract Counter getIfInDiscards(TableEntry tableentry);

	public abstract Counter getIfInErrors(TableEntry tableentry);

	public abstract Counter getIfInUnknownProtos(TableEntry tableentry);

	public abstract Counter getIfOutOctets(TableEntry tableentry);

	public abstract Counter getIfOutUcastPkts(TableEntry tableentry);

	public abstract Counter getIfOutNUcastPkts(TableEntry tableentry);

	public abstract Counter getIfOutDiscards(TableEntry tableentry);

	public abstract Counter getIfOutErrors(TableEntry tableentry);

	public abstract Gauge32 getIfOutQLen(TableEntry tableentry);

	public abstract ObjectIdentifier getIfSpecific(TableEntry tableentry);
}
