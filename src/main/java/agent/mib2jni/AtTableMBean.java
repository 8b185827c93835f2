/*
 * Declares management get and set operations for the three address translation columns, each
 * acting on one given TableEntry; AtTable implements them by casting that entry to AtEntry.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

public interface AtTableMBean extends SnmpTableMBean {
   public int getAtIfIndex(TableEntry entry);

   public void setAtIfIndex(TableEntry entry, int val);

   public String getAtPhysAddress(TableEntry entry);

   public void setAtPhysAddress(TableEntry entry, String val);

   public IpAddress getAtNetAddress(TableEntry entry);

   public void setAtNetAddress(TableEntry entry, IpAddress val);
}
