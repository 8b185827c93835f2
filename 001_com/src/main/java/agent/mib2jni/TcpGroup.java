package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.qc;
import com.fenbetix.snmp.zd;
import com.fenbetix.jni.JNIFunction;

/**
 * Scalar TCP values. All accessors are synchronized on the group, so a JNI read in a getter blocks
 * every other getter and setter until it returns.
 */
public class TcpGroup extends SnmpBaseGroup implements TcpGroupMBean {

  // MIN_VALUE or null means "not set": the getters then read the value through JNI
  protected int _tcpRtoAlgorithm = java.lang.Integer.MIN_VALUE;
  protected int _tcpRtoMin       = java.lang.Integer.MIN_VALUE;
  protected int _tcpRtoMax       = java.lang.Integer.MIN_VALUE;
  protected int _tcpMaxConn      = java.lang.Integer.MIN_VALUE;
  protected pc _tcpActiveOpens = null;
  protected pc _tcpPassiveOpens = null;
  protected pc _tcpAttemptFails = null;
  protected pc _tcpEstabResets = null;
  protected qc _tcpCurrEstab = null;
  protected pc _tcpInSegs = null;
  protected pc _tcpOutSegs = null;
  protected pc _tcpRetransSegs = null;
  protected pc _tcpInErrs = null;
  protected pc _tcpOutRsts = null;

  public TcpGroup(zd node, String name, Object[] args) {
    super(node, name);
  }

  /**
   * With cached values off, an unset field is read through JNI on every call and the result is
   * never stored. With them on, the field is returned as is, so MIN_VALUE can come back.
   */
  @Override
  public synchronized int getTcpRtoAlgorithm() {
    if (!DynamicTable.useCachedValues) {
      // parseInt throws NumberFormatException if the JNI string is not a decimal integer.
      return _tcpRtoAlgorithm == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpRtoAlgorithm")) : _tcpRtoAlgorithm;
    } else {
      return _tcpRtoAlgorithm;
    }
  }

  /**
   * Passing MIN_VALUE clears the value, and the getter goes back to reading through JNI.
   */
  public synchronized void setTcpRtoAlgorithm(int iV) {
    _tcpRtoAlgorithm = iV;
  }

  @Override
  public synchronized int getTcpRtoMin() {
    if (!DynamicTable.useCachedValues) {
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
      return _tcpMaxConn == java.lang.Integer.MIN_VALUE ? java.lang.Integer.parseInt(JNIFunction.getScalar("tcpMaxConn")) : _tcpMaxConn;
    } else {
      return _tcpMaxConn;
    }
  }

  public synchronized void setTcpMaxConn(int iV) {
    _tcpMaxConn = iV;
  }

  /**
   * Counters follow the same scheme with null as "not set". With cached values on, null is
   * returned until a setter has run.
   */
  @Override
  public synchronized pc getTcpActiveOpens() {
    if (!DynamicTable.useCachedValues)
      return _tcpActiveOpens == null ? new pc(JNIFunction.getScalar("tcpActiveOpens")) : _tcpActiveOpens;
    else
      return _tcpActiveOpens;
  }

  /**
   * Passing null restores reading through JNI.
   */
  public synchronized void setTcpActiveOpens(pc cV) {
    _tcpActiveOpens = cV;
  }

  @Override
  public synchronized pc getTcpPassiveOpens() {
    if (!DynamicTable.useCachedValues)
      return _tcpPassiveOpens == null ? new pc(JNIFunction.getScalar("tcpPassiveOpens")) : _tcpPassiveOpens;
    else
      return _tcpPassiveOpens;
  }

  public synchronized void setTcpPassiveOpens(pc cV) {
    _tcpPassiveOpens = cV;
  }

  @Override
  public synchronized pc getTcpAttemptFails() {
    if (!DynamicTable.useCachedValues)
      return _tcpAttemptFails == null ? new pc(JNIFunction.getScalar("tcpAttemptFails")) : _tcpAttemptFails;
    else
      return _tcpAttemptFails;
  }

  public synchronized void setTcpAttemptFails(pc cV) {
    _tcpAttemptFails = cV;
  }

  @Override
  public synchronized pc getTcpEstabResets() {
    if (!DynamicTable.useCachedValues)
      return _tcpEstabResets == null ? new pc(JNIFunction.getScalar("tcpEstabResets")) : _tcpEstabResets;
    else
      return _tcpEstabResets;
  }

  public synchronized void setTcpEstabResets(pc cV) {
    _tcpEstabResets = cV;
  }

  /**
   * Returns qc instead of pc, but the null rule is the same as for the counters.
   */
  @Override
  public synchronized qc getTcpCurrEstab() {
    if (!DynamicTable.useCachedValues)
      return _tcpCurrEstab == null ? new qc(JNIFunction.getScalar("tcpCurrEstab")) : _tcpCurrEstab;
    else
      return _tcpCurrEstab;
  }

  public synchronized void setTcpCurrEstab(qc gV) {
    _tcpCurrEstab = gV;
  }

  @Override
  public synchronized pc getTcpInSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpInSegs == null ? new pc(JNIFunction.getScalar("tcpInSegs")) : _tcpInSegs;
    else
      return _tcpInSegs;
  }

  public synchronized void setTcpInSegs(pc cV) {
    _tcpInSegs = cV;
  }

  @Override
  public synchronized pc getTcpOutSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpOutSegs == null ? new pc(JNIFunction.getScalar("tcpOutSegs")) : _tcpOutSegs;
    else
      return _tcpOutSegs;
  }

  public synchronized void setTcpOutSegs(pc cV) {
    _tcpOutSegs = cV;
  }

  @Override
  public synchronized pc getTcpRetransSegs() {
    if (!DynamicTable.useCachedValues)
      return _tcpRetransSegs == null ? new pc(JNIFunction.getScalar("tcpRetransSegs")) : _tcpRetransSegs;
    else
      return _tcpRetransSegs;
  }

  public synchronized void setTcpRetransSegs(pc cV) {
    _tcpRetransSegs = cV;
  }

  @Override
  public synchronized pc getTcpInErrs() {
    if (!DynamicTable.useCachedValues)
      return _tcpInErrs == null ? new pc(JNIFunction.getScalar("tcpInErrs")) : _tcpInErrs;
    else
      return _tcpInErrs;
  }

  public synchronized void setTcpInErrs(pc cV) {
    _tcpInErrs = cV;
  }

  @Override
  public synchronized pc getTcpOutRsts() {
    if (!DynamicTable.useCachedValues)
      return _tcpOutRsts == null ? new pc(JNIFunction.getScalar("tcpOutRsts")) : _tcpOutRsts;
    else
      return _tcpOutRsts;
  }

  public synchronized void setTcpOutRsts(pc cV) {
    _tcpOutRsts = cV;
  }

}
