/*
 * Declares the SNMP statistics attributes as read-only counters plus one read-write switch for
 * authentication traps.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.Counter;

public abstract interface SnmpGroupMBean extends SnmpBaseGroupMBean
{
  /**
   * Only getters appear for the counters, so the counter setters that SnmpGroup defines cannot be
   * reached through this interface.
   */
  public abstract Counter getSnmpInPkts();

  public abstract Counter getSnmpOutPkts();

  public abstract Counter getSnmpInBadVersions();

  public abstract Counter getSnmpInBadCommunityNames();

  public abstract Counter getSnmpInBadCommunityUses();

  public abstract Counter getSnmpInASNParseErrs();

  public abstract Counter getSnmpInTooBigs();

  public abstract Counter getSnmpInNoSuchNames();

  public abstract Counter getSnmpInBadValues();

  public abstract Counter getSnmpInReadOnlys();

  public abstract Counter getSnmpInGenErrs();

  public abstract Counter getSnmpInTotalReqVars();

  public abstract Counter getSnmpInTotalSetVars();

  public abstract Counter getSnmpInGetRequests();

  public abstract Counter getSnmpInGetNexts();

  public abstract Counter getSnmpInSetRequests();

  public abstract Counter getSnmpInGetResponses();

  public abstract Counter getSnmpInTraps();

  public abstract Counter getSnmpOutTooBigs();

  public abstract Counter getSnmpOutNoSuchNames();

  public abstract Counter getSnmpOutBadValues();

  public abstract Counter getSnmpOutGenErrs();

  public abstract Counter getSnmpOutGetRequests();

  public abstract Counter getSnmpOutGetNexts();

  public abstract Counter getSnmpOutSetRequests();

  public abstract Counter getSnmpOutGetResponses();

  public abstract Counter getSnmpOutTraps();

  /**
   * SnmpGroup returns 1 or 2 here when DynamicTable.controlFlowFlag is false.
   */
  public abstract int getSnmpEnableAuthenTraps();

  /**
   * The only setter in this interface; with the flag false, SnmpGroup treats 1 as on and any other
   * value as off.
   */
  public abstract void setSnmpEnableAuthenTraps(int enableAuthenTraps);
}
