/*
 * Declares the operations offered on ifTable rows: twenty-two column getters and one setter, each
 * taking the row as a TableEntry. In IfTable, each of these casts the row to IfEntry and runs
 * under that row's lock.
 */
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

	public abstract int getIfIndex(TableEntry theEntry);

	public abstract String getIfDescr(TableEntry theEntry);

	public abstract int getIfType(TableEntry theEntry);

	public abstract int getIfMtu(TableEntry theEntry);

	/**
	 * In IfTable, the Gauge32, TimeTicks, Counter and ObjectIdentifier getters return the row's
	 * own objects. A caller of this interface can therefore change row state through them even
	 * without a setter.
	 */
	public abstract Gauge32 getIfSpeed(TableEntry theEntry);

	public abstract String getIfPhysAddress(TableEntry theEntry);

	public abstract int getIfAdminStatus(TableEntry theEntry);

	/**
	 * The only write path in this interface. IfTable stores the value without a range check.
	 */
	public abstract void setIfAdminStatus(TableEntry theEntry, int ifAdminStatus);

	/**
	 * This column is read-only here; IfTable.setIfOperStatus exists but is not declared in this
	 * interface.
	 */
	public abstract int getIfOperStatus(TableEntry theEntry);

	public abstract TimeTicks getIfLastChange(TableEntry theEntry);

	public abstract Counter getIfInOctets(TableEntry theEntry);

	public abstract Counter getIfInUcastPkts(TableEntry theEntry);

	public abstract Counter getIfInNUcastPkts(TableEntry theEntry);

	public abstract Counter getIfInDiscards(TableEntry theEntry);

	public abstract Counter getIfInErrors(TableEntry theEntry);

	public abstract Counter getIfInUnknownProtos(TableEntry theEntry);

	public abstract Counter getIfOutOctets(TableEntry theEntry);

	public abstract Counter getIfOutUcastPkts(TableEntry theEntry);

	public abstract Counter getIfOutNUcastPkts(TableEntry theEntry);

	public abstract Counter getIfOutDiscards(TableEntry theEntry);

	public abstract Counter getIfOutErrors(TableEntry theEntry);

	public abstract Gauge32 getIfOutQLen(TableEntry theEntry);

	public abstract ObjectIdentifier getIfSpecific(TableEntry theEntry);
}
