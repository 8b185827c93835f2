/*
 * Declares the UDP table's MBean view, with per-row getters for local address and port.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

public interface UdpTableMBean extends SnmpTableMBean {
  public IpAddress getUdpLocalAddress(TableEntry entry);
  public int getUdpLocalPort(TableEntry entry);

}
