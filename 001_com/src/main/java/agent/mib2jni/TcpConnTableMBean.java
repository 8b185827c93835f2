package agent.mib2jni;

import com.fenbetix.snmp.SnmpTableMBean;
import com.fenbetix.snmp.fc;
import com.fenbetix.snmp.kc;

/**
 * Of the connection columns, only the state has a setter in this interface.
 */
public interface TcpConnTableMBean extends SnmpTableMBean {
  public int getTcpConnState(kc entry);
  public void setTcpConnState(kc entry, int value);
  public fc getTcpConnLocalAddress(kc entry);
  public int getTcpConnLocalPort(kc entry);
  public fc getTcpConnRemAddress(kc entry);
  public int getTcpConnRemPort(kc entry);
}
