/*
 * Declares the MBean view of the UDP group: four read-only counter getters.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.Counter;

public interface UdpGroupMBean extends SnmpBaseGroupMBean {
  public Counter getUdpInDatagrams();
  public Counter getUdpNoPorts();
  public Counter getUdpInErrors();
  public Counter getUdpOutDatagrams();

}
