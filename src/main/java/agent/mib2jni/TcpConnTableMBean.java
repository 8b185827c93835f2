/*
 * Declares the TCP connection table's MBean view, with per-row getters for state, local and remote
 * address and port, and a setter for the state only.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.TableEntry;

public interface TcpConnTableMBean extends SnmpTableMBean {
  public int getTcpConnState(TableEntry entry);
  public void setTcpConnState(TableEntry entry, int value);
  public IpAddress getTcpConnLocalAddress(TableEntry entry);
  public int getTcpConnLocalPort(TableEntry entry);
  public IpAddress getTcpConnRemAddress(TableEntry entry);
  public int getTcpConnRemPort(TableEntry entry);
}
