/*
 * Serves the TCP scalar group, keeping each value in a field where Integer.MIN_VALUE (for ints) or
 * null (for counters and the gauge) marks it as unset. When DynamicTable.useCachedValues is false,
 * a getter returns the stored value if one is set and otherwise asks JNIFunction.getScalar for the
 * string under the scalar's name, then parses it with Integer.parseInt or the Counter or Gauge32
 * constructor. When the flag is true, getters return the field unchanged, so an unset field comes
 * back as MIN_VALUE or null. Every getter and setter is synchronized on the group, and the setters
 * are not part of TcpGroupMBean.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.jni.JNIFunction;

public class TcpGroup extends SnmpBaseGroup implements TcpGroupMBean {

  // MIN_VALUE or null means "not set": the getters then read the value through JNI
  protected int _tcpRtoAlgorithm = java.lang.Integer.MIN_VALUE;
  protected int _tcpRtoMin       = java.lang.Integer.MIN_VALUE;
  protected int _tcpRtoMax       = java.lang.Integer.MIN_VALUE;
  protected int _tcpMaxConn      = java.lang.Integer.MIN_VALUE;
  protected Counter _tcpActiveOpens = null;
  protected Counter _tcpPassiveOpens = null;
  protected Counter _tcpAttemptFails = null;
  protected Counter _tcpEstabResets = null;
  protected Gauge32 _tcpCurrEstab = null;
  protected Counter _tcpInSegs = null;
  protected Counter _tcpOutSegs = null;
  protected Counter _tcpRetransSegs = null;
  protected Counter _tcpInErrs = null;
  protected Counter _tcpOutRsts = null;

  public TcpGroup(MibNode node, String name, Object[] args) {
    super(node, name);
  }

  @Override
  public synchronized int getTcpRtoAlgorithm() {
    // The JNI fallback applies only in non-cached mode: if the field was never set and the native
    // side returns "4", the result is 4, while a non-numeric string throws NumberFormatException.
    if (!DynamicTable.useCachedValues) {
      return _tcpRtoAlgorithm == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpRtoAlgorithm")) : _tcpRtoAlgorithm;
    } else {
      return _tcpRtoAlgorithm;
    }
  }

  public synchronized void setTcpRtoAlgorithm(int iV) {
    // Any value other than Integer.MIN_VALUE pins the getter to it and stops the JNI read, while
    // storing MIN_VALUE itself brings the JNI read back.
    _tcpRtoAlgorithm = iV;
  }

  @Override
  public synchronized int getTcpRtoMin() {
    if (!DynamicTable.useCachedValues) {
      // Follows the same rule as getTcpRtoAlgorithm, with "tcpRtoMin" as the JNI key.
      return _tcpRtoMin == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpRtoMin")) : _tcpRtoMin;
    } else {
      return _tcpRtoMin;
    }
  }

  public synchronized void setTcpRtoMin(int iV) {
    _tcpRtoMin = iV;
  }

  @Override
  public synchronized int getTcpRtoMax() {
    if (!DynamicTable.useCachedValues) {
      return _tcpRtoMax == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpRtoMax")) : _tcpRtoMax;
    } else {
      return _tcpRtoMax;
    }
  }

  public synchronized void setTcpRtoMax(int iV) {
    _tcpRtoMax = iV;
  }

  @Override
  public synchronized int getTcpMaxConn() {
    if (!DynamicTable.useCachedValues) {
      // A native value that does not fit in an int also ends in NumberFormatException from
      // parseInt.
      return _tcpMaxConn == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpMaxConn")) : _tcpMaxConn;
    } else {
      return _tcpMaxConn;
    }
  }

  public synchronized void setTcpMaxConn(int iV) {
    _tcpMaxConn = iV;
  }

  @Override
  public synchronized Counter getTcpActiveOpens() {
    // Counters follow the int rule with null as the sentinel, so each uncached JNI read builds a
    // fresh Counter, while a stored counter is returned as the same object on every call.
    if (!DynamicTable.useCachedValues)
      return _tcpActiveOpens == null ? new Counter(JNIFunction.getScalar("tcpActiveOpens")) : _tcpActiveOpens;
    else
      return _tcpActiveOpens;
  }

  public synchronized void setTcpActiveOpens(Counter cV) {
    // Passing null clears the stored counter, and in non-cached mode the getter then reads through
    // JNI again.
    _tcpActiveOpens = cV;
  }

  @Override
  public synchronized Counter getTcpPassiveOpens() {
    if (!DynamicTable.useCachedValues)
      return _tcpPassiveOpens == null ? new Counter(JNIFunction.getScalar("tcpPassiveOpens")) : _tcpPassiveOpens;
    else
      return _tcpPassiveOpens;
  }

  public synchronized void setTcpPassiveOpens(Counter cV) {
    _tcpPassiveOpens = cV;
  }

  @Override
  public synchronized Counter getTcpAttemptFails() {
    if (!DynamicTable.useCachedValues)
      return _tcpAttemptFails == null ? new Counter(JNIFunction.getScalar("tcpAttemptFails")) : _tcpAttemptFails;
    else
      return _tcpAttemptFails;
  }

  public synchronized void setTcpAttemptFails(Counter cV) {
    _tcpAttemptFails = cV;
  }

  @Override
  public synchronized Counter getTcpEstabResets() {
    if (!DynamicTable.useCachedValues)
      return _tcpEstabResets == null ? new Counter(JNIFunction.getScalar("tcpEstabResets")) : _tcpEstabResets;
    else
      return _tcpEstabResets;
  }

  public synchronized void setTcpEstabResets(Counter cV) {
    _tcpEstabResets = cV;
  }

  /**
   * Returns Gauge32 instead of Counter, but the null rule is the same as for the counters.
   */
  @Override
  public synchronized Gauge32 getTcpCurrEstab() {
    // In cached mode an unset gauge is returned as null rather than as a gauge built from JNI.
    if (!DynamicTable.useCachedValues)
      return _tcpCurrEstab == null ? new Gauge32(JNIFunction.getScalar("tcpCurrEstab")) : _tcpCurrEstab;
    else
      return _tcpCurrEstab;
  }

  public synchronized void setTcpCurrEstab(Gauge32 gV) {
    _tcpCurrEstab = gV;
  }

  @Override
  public synchronized Counter getTcpInSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpInSegs == null ? new Counter(JNIFunction.getScalar("tcpInSegs")) : _tcpInSegs;
    else
      return _tcpInSegs;
  }

  public synchronized void setTcpInSegs(Counter cV) {
    _tcpInSegs = cV;
  }

  @Override
  public synchronized Counter getTcpOutSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpOutSegs == null ? new Counter(JNIFunction.getScalar("tcpOutSegs")) : _tcpOutSegs;
    else
      return _tcpOutSegs;
  }

  public synchronized void setTcpOutSegs(Counter cV) {
    _tcpOutSegs = cV;
  }

  @Override
  public synchronized Counter getTcpRetransSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpRetransSegs == null ? new Counter(JNIFunction.getScalar("tcpRetransSegs")) : _tcpRetransSegs;
    else
      return _tcpRetransSegs;
  }

  public synchronized void setTcpRetransSegs(Counter cV) {
    _tcpRetransSegs = cV;
  }

  @Override
  public synchronized Counter getTcpInErrs() {
    if (!DynamicTable.useCachedValues)
      return _tcpInErrs == null ? new Counter(JNIFunction.getScalar("tcpInErrs")) : _tcpInErrs;
    else
      return _tcpInErrs;
  }

  public synchronized void setTcpInErrs(Counter cV) {
    _tcpInErrs = cV;
  }

  @Override
  public synchronized Counter getTcpOutRsts() {
    // Same null rule, keyed "tcpOutRsts".
    if (!DynamicTable.useCachedValues)
      return _tcpOutRsts == null ? new Counter(JNIFunction.getScalar("tcpOutRsts")) : _tcpOutRsts;
    else
      return _tcpOutRsts;
  }

  public synchronized void setTcpOutRsts(Counter cV) {
    _tcpOutRsts = cV;
  }

}
