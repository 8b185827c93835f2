/*
 * Serves the four UDP counters, each held in a field where null means unset. In non-cached mode a
 * getter returns the stored counter, or builds a new Counter from the JNIFunction.getScalar string
 * for that name. In cached mode it returns the field as is, including null, and all accessors are
 * synchronized on the group.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.jni.JNIFunction;

public class UdpGroup extends SnmpBaseGroup implements UdpGroupMBean
{
  public UdpGroup(MibNode node, String name, Object[] args)
  {
    super(node, name);
  }

  // null means "not set": the getters then read the value through JNI
  protected Counter _udpInDatagrams = null;
  protected Counter _udpNoPorts = null;
  protected Counter _udpInErrors = null;
  protected Counter _udpOutDatagrams = null;

  public synchronized Counter getUdpInDatagrams() {
    // Each uncached read of an unset counter calls JNI again and returns a new Counter, so two
    // calls can return different values.
    if (!DynamicTable.useCachedValues)
      return _udpInDatagrams == null ? new Counter(JNIFunction.getScalar("udpInDatagrams")):_udpInDatagrams;
    else
      return _udpInDatagrams;
  }

  public synchronized void setUdpInDatagrams(Counter cV) {
    // Passing null clears the override and restores the JNI read in non-cached mode.
    _udpInDatagrams = cV;
  }

  public synchronized Counter getUdpNoPorts() {
    if (!DynamicTable.useCachedValues)
      return _udpNoPorts == null ? new Counter(JNIFunction.getScalar("udpNoPorts")):_udpNoPorts;
    else
      return _udpNoPorts;
  }

  public synchronized void setUdpNoPorts(Counter cV) {
    _udpNoPorts = cV;
  }

  public synchronized Counter getUdpInErrors() {
    // Same null rule, keyed "udpInErrors".
    if (!DynamicTable.useCachedValues)
      return _udpInErrors == null ? new Counter(JNIFunction.getScalar("udpInErrors")):_udpInErrors;
    else
      return _udpInErrors;
  }

  public synchronized void setUdpInErrors(Counter cV) {
    _udpInErrors = cV;
  }

  public synchronized Counter getUdpOutDatagrams() {
    if (!DynamicTable.useCachedValues)
      return _udpOutDatagrams == null ? new Counter(JNIFunction.getScalar("udpOutDatagrams")):_udpOutDatagrams;
    else
      return _udpOutDatagrams;
  }

  public synchronized void setUdpOutDatagrams(Counter cV) {
    _udpOutDatagrams = cV;
  }

}
