package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;

/**
 * Only getters are exposed; the setters live on UdpTable.
 */
public interface UdpTableMBean extends SnmpTableMBean {
  public fc getUdpLocalAddress(kc entry);
  public int getUdpLocalPort(kc entry);

}
