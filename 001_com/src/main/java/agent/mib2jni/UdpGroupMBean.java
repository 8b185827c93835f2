package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.pc;

/**
 * Read-only view; the setters exist only on UdpGroup.
 */
public interface UdpGroupMBean extends SnmpBaseGroupMBean {
  public pc getUdpInDatagrams();
  public pc getUdpNoPorts();
  public pc getUdpInErrors();
  public pc getUdpOutDatagrams();

}
