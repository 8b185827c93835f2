/*
 * Declares the read-only MBean view of the TCP scalar group: four int values, nine Counter values
 * and one Gauge32, without the setters that TcpGroup also offers.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;

public interface TcpGroupMBean extends SnmpBaseGroupMBean {
  public int getTcpRtoAlgorithm();
  public int getTcpRtoMin();
  public int getTcpRtoMax();
  public int getTcpMaxConn();
  public Counter getTcpActiveOpens();
  public Counter getTcpPassiveOpens();
  public Counter getTcpAttemptFails();
  public Counter getTcpEstabResets();
  public Gauge32 getTcpCurrEstab();
  public Counter getTcpInSegs();
  public Counter getTcpOutSegs();
  public Counter getTcpRetransSegs();
  public Counter getTcpInErrs();
  public Counter getTcpOutRsts();
}
