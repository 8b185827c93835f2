package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.pc;

/**
 * The counters are read-only through this interface; their setters on SnmpGroup are not declared
 * here. snmpEnableAuthenTraps is the only attribute with both a getter and a setter.
 */
public abstract interface SnmpGroupMBean extends SnmpBaseGroupMBean
{
  public abstract pc getSnmpInPkts();

  public abstract pc getSnmpOutPkts();

  public abstract pc getSnmpInBadVersions();

  public abstract pc getSnmpInBadCommunityNames();

  public abstract pc getSnmpInBadCommunityUses();

  public abstract pc getSnmpInASNParseErrs();

  public abstract pc getSnmpInTooBigs();

  public abstract pc getSnmpInNoSuchNames();

  public abstract pc getSnmpInBadValues();

  public abstract pc getSnmpInReadOnlys();

  public abstract pc getSnmpInGenErrs();

  public abstract pc getSnmpInTotalReqVars();

  public abstract pc getSnmpInTotalSetVars();

  public abstract pc getSnmpInGetRequests();

  public abstract pc getSnmpInGetNexts();

  public abstract pc getSnmpInSetRequests();

  public abstract pc getSnmpInGetResponses();

  public abstract pc getSnmpInTraps();

  public abstract pc getSnmpOutTooBigs();

  public abstract pc getSnmpOutNoSuchNames();

  public abstract pc getSnmpOutBadValues();

  public abstract pc getSnmpOutGenErrs();

  public abstract pc getSnmpOutGetRequests();

  public abstract pc getSnmpOutGetNexts();

  public abstract pc getSnmpOutSetRequests();

  public abstract pc getSnmpOutGetResponses();

  public abstract pc getSnmpOutTraps();

  public abstract int getSnmpEnableAuthenTraps();

  /**
   * Takes the integer coding used by SnmpGroup: 1 enables, other values disable.
   */
  public abstract void setSnmpEnableAuthenTraps(int enableAuthenTraps);
}
