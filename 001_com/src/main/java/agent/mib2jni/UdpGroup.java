package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.zd;
import com.fenbetix.jni.JNIFunction;

/**
 * Scalar UDP counters, using the same scheme as TcpGroup: accessors synchronized on the group, and
 * null meaning "not set".
 */
public class UdpGroup extends SnmpBaseGroup implements UdpGroupMBean
{
  public UdpGroup(zd node, String name, Object[] args)
  {
    super(node, name);
  }

  // null means "not set": the getters then read the value through JNI
  protected pc _udpInDatagrams = null;
  protected pc _udpNoPorts = null;
  protected pc _udpInErrors = null;
  protected pc _udpOutDatagrams = null;

  /**
   * With cached values off, an unset counter is fetched through JNI on each call and not kept.
   * With them on, null is returned until a setter runs.
   */
  public synchronized pc getUdpInDatagrams() {
    if (!DynamicTable.useCachedValues)
      return _udpInDatagrams == null ? new pc(JNIFunction.getScalar("udpInDatagrams")):_udpInDatagrams;
    else
      return _udpInDatagrams;
  }

  /**
   * Passing null restores the JNI fallback.
   */
  public synchronized void setUdpInDatagrams(pc cV) {
    _udpInDatagrams = cV;
  }

  public synchronized pc getUdpNoPorts() {
    if (!DynamicTable.useCachedValues)
      return _udpNoPorts == null ? new pc(JNIFunction.getScalar("udpNoPorts")):_udpNoPorts;
    else
      return _udpNoPorts;
  }

  public synchronized void setUdpNoPorts(pc cV) {
    _udpNoPorts = cV;
  }

  public synchronized pc getUdpInErrors() {
    if (!DynamicTable.useCachedValues)
      return _udpInErrors == null ? new pc(JNIFunction.getScalar("udpInErrors")):_udpInErrors;
    else
      return _udpInErrors;
  }

  public synchronized void setUdpInErrors(pc cV) {
    _udpInErrors = cV;
  }

  public synchronized pc getUdpOutDatagrams() {
    if (!DynamicTable.useCachedValues)
      return _udpOutDatagrams == null ? new pc(JNIFunction.getScalar("udpOutDatagrams")):_udpOutDatagrams;
    else
      return _udpOutDatagrams;
  }

  public synchronized void setUdpOutDatagrams(pc cV) {
    _udpOutDatagrams = cV;
  }

}
