package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.qc;

/**
 * Read-only view of the group. The setters stay on TcpGroup and are not part of this interface.
 */
public interface TcpGroupMBean extends SnmpBaseGroupMBean {
  public int getTcpRtoAlgorithm();
  public int getTcpRtoMin();
  public int getTcpRtoMax();
  public int getTcpMaxConn();
  public pc getTcpActiveOpens();
  public pc getTcpPassiveOpens();
  public pc getTcpAttemptFails();
  public pc getTcpEstabResets();
  public qc getTcpCurrEstab();
  public pc getTcpInSegs();
  public pc getTcpOutSegs();
  public pc getTcpRetransSegs();
  public pc getTcpInErrs();
  public pc getTcpOutRsts();
}
