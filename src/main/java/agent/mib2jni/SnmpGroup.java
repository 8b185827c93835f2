/*
 * Presents the agent's SNMP traffic statistics as attributes. Each getter reads one number from
 * the agent's AgentSnmpStats and wraps it in a Counter, and each setter copies a Counter's value
 * back into the same statistic. The group holds no counts itself: the stats object is looked up
 * through Agent.getAgent() on every call. All accessors are synchronized on the group, which
 * orders them against one another but not against other code that updates the same stats object.
 * The authentication-trap switch is the one attribute translated between an int and a boolean.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.AgentSnmpStats;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.MibNode;

public class SnmpGroup
  extends SnmpBaseGroup
  implements SnmpGroupMBean
{
  /**
   * The instances argument is ignored; only the node and base OID reach SnmpBaseGroup.
   */
  public SnmpGroup(MibNode n, String baseOid, Object[] instances)
  {
    super(n, baseOid);
  }

  /**
   * Looked up on each call rather than cached, so the group always reports the stats object the
   * agent currently returns.
   */
  private AgentSnmpStats agentStats() {
    return Agent.getAgent().getAgentStats();
  }

  /**
   * Each read wraps the current counter in a new Counter. Callers get a fresh object every time, and
   * later counter changes do not show up in one already returned.
   */
  public synchronized Counter getSnmpInPkts() {
    return new Counter(agentStats().getSnmpInPkts());
  }

  /**
   * The Counter must be non-null. Its value replaces the stored count outright, so passing a
   * Counter holding 0 resets the statistic; every counter setter below works the same way.
   */
  public synchronized void setSnmpInPkts(Counter cc)
  {
    agentStats().setSnmpInPkts(cc.getValue());
  }

  public synchronized Counter getSnmpOutPkts() {
    return new Counter(agentStats().getSnmpOutPkts());
  }

  public synchronized void setSnmpOutPkts(Counter cc)
  {
    agentStats().setSnmpOutPkts(cc.getValue());
  }

  public synchronized Counter getSnmpInBadVersions() {
    return new Counter(agentStats().getSnmpInBadVersions());
  }

  public synchronized void setSnmpInBadVersions(Counter cc)
  {
    agentStats().setSnmpInBadVersions(cc.getValue());
  }

  public synchronized Counter getSnmpInBadCommunityNames() {
    return new Counter(agentStats().getSnmpInBadCommunityNames());
  }

  public synchronized void setSnmpInBadCommunityNames(Counter cc)
  {
    agentStats().setSnmpInBadCommunityNames(cc.getValue());
  }

  public synchronized Counter getSnmpInBadCommunityUses() {
    return new Counter(agentStats().getSnmpInBadCommunityUses());
  }

  public synchronized void setSnmpInBadCommunityUses(Counter cc)
  {
    agentStats().setSnmpInBadCommunityUses(cc.getValue());
  }

  public synchronized Counter getSnmpInASNParseErrs() {
    return new Counter(agentStats().getSnmpInASNParseErrs());
  }

  public synchronized void setSnmpInASNParseErrs(Counter cc)
  {
    agentStats().setSnmpInASNParseErrs(cc.getValue());
  }

  public synchronized Counter getSnmpInTooBigs() {
    return new Counter(agentStats().getSnmpInTooBigs());
  }

  public synchronized void setSnmpInTooBigs(Counter cc)
  {
    agentStats().setSnmpInTooBigs(cc.getValue());
  }

  public synchronized Counter getSnmpInNoSuchNames() {
    return new Counter(agentStats().getSnmpInNoSuchNames());
  }

  public synchronized void setSnmpInNoSuchNames(Counter cc)
  {
    agentStats().setSnmpInNoSuchNames(cc.getValue());
  }

  public synchronized Counter getSnmpInBadValues() {
    return new Counter(agentStats().getSnmpInBadValues());
  }

  public synchronized void setSnmpInBadValues(Counter cc)
  {
    agentStats().setSnmpInBadValues(cc.getValue());
  }

  public synchronized Counter getSnmpInReadOnlys() {
    return new Counter(agentStats().getSnmpInReadOnlys());
  }

  public synchronized void setSnmpInReadOnlys(Counter cc)
  {
    agentStats().setSnmpInReadOnlys(cc.getValue());
  }

  public synchronized Counter getSnmpInGenErrs() {
    return new Counter(agentStats().getSnmpInGenErrs());
  }

  public synchronized void setSnmpInGenErrs(Counter cc)
  {
    agentStats().setSnmpInGenErrs(cc.getValue());
  }

  /**
   * Each remaining getter and setter pair follows the same read-and-wrap, unwrap-and-write
   * pattern, bound to the statistic of the same name in AgentSnmpStats.
   */
  public synchronized Counter getSnmpInTotalReqVars() {
    return new Counter(agentStats().getSnmpInTotalReqVars());
  }

  public synchronized void setSnmpInTotalReqVars(Counter cc)
  {
    agentStats().setSnmpInTotalReqVars(cc.getValue());
  }

  public synchronized Counter getSnmpInTotalSetVars() {
    return new Counter(agentStats().getSnmpInTotalSetVars());
  }

  public synchronized void setSnmpInTotalSetVars(Counter cc)
  {
    agentStats().setSnmpInTotalSetVars(cc.getValue());
  }

  public synchronized Counter getSnmpInGetRequests() {
    return new Counter(agentStats().getSnmpInGetRequests());
  }

  public synchronized void setSnmpInGetRequests(Counter cc)
  {
    agentStats().setSnmpInGetRequests(cc.getValue());
  }

  public synchronized Counter getSnmpInGetNexts() {
    return new Counter(agentStats().getSnmpInGetNexts());
  }

  public synchronized void setSnmpInGetNexts(Counter cc)
  {
    agentStats().setSnmpInGetNexts(cc.getValue());
  }

  public synchronized Counter getSnmpInSetRequests() {
    return new Counter(agentStats().getSnmpInSetRequests());
  }

  public synchronized void setSnmpInSetRequests(Counter cc)
  {
    agentStats().setSnmpInSetRequests(cc.getValue());
  }

  public synchronized Counter getSnmpInGetResponses() {
    return new Counter(agentStats().getSnmpInGetResponses());
  }

  public synchronized void setSnmpInGetResponses(Counter cc)
  {
    agentStats().setSnmpInGetResponses(cc.getValue());
  }

  public synchronized Counter getSnmpInTraps() {
    return new Counter(agentStats().getSnmpInTraps());
  }

  public synchronized void setSnmpInTraps(Counter cc)
  {
    agentStats().setSnmpInTraps(cc.getValue());
  }

  public synchronized Counter getSnmpOutTooBigs() {
    return new Counter(agentStats().getSnmpOutTooBigs());
  }

  public synchronized void setSnmpOutTooBigs(Counter cc)
  {
    agentStats().setSnmpOutTooBigs(cc.getValue());
  }

  public synchronized Counter getSnmpOutNoSuchNames() {
    return new Counter(agentStats().getSnmpOutNoSuchNames());
  }

  public synchronized void setSnmpOutNoSuchNames(Counter cc)
  {
    agentStats().setSnmpOutNoSuchNames(cc.getValue());
  }

  public synchronized Counter getSnmpOutBadValues() {
    return new Counter(agentStats().getSnmpOutBadValues());
  }

  public synchronized void setSnmpOutBadValues(Counter cc)
  {
    agentStats().setSnmpOutBadValues(cc.getValue());
  }

  public synchronized Counter getSnmpOutGenErrs() {
    return new Counter(agentStats().getSnmpOutGenErrs());
  }

  public synchronized void setSnmpOutGenErrs(Counter cc)
  {
    agentStats().setSnmpOutGenErrs(cc.getValue());
  }

  public synchronized Counter getSnmpOutGetRequests() {
    return new Counter(agentStats().getSnmpOutGetRequests());
  }

  public synchronized void setSnmpOutGetRequests(Counter cc)
  {
    agentStats().setSnmpOutGetRequests(cc.getValue());
  }

  public synchronized Counter getSnmpOutGetNexts() {
    return new Counter(agentStats().getSnmpOutGetNexts());
  }

  public synchronized void setSnmpOutGetNexts(Counter cc)
  {
    agentStats().setSnmpOutGetNexts(cc.getValue());
  }

  public synchronized Counter getSnmpOutSetRequests() {
    return new Counter(agentStats().getSnmpOutSetRequests());
  }

  public synchronized void setSnmpOutSetRequests(Counter cc)
  {
    agentStats().setSnmpOutSetRequests(cc.getValue());
  }

  public synchronized Counter getSnmpOutGetResponses() {
    return new Counter(agentStats().getSnmpOutGetResponses());
  }

  public synchronized void setSnmpOutGetResponses(Counter cc)
  {
    agentStats().setSnmpOutGetResponses(cc.getValue());
  }

  public synchronized Counter getSnmpOutTraps() {
    return new Counter(agentStats().getSnmpOutTraps());
  }

  public synchronized void setSnmpOutTraps(Counter cc)
  {
    agentStats().setSnmpOutTraps(cc.getValue());
  }

  /**
   * Maps the stored boolean to an int. With DynamicTable.controlFlowFlag false, enabled returns 1
   * and disabled returns 2; with the flag true, the raw 1 or 0 is returned.
   */
  public synchronized int getSnmpEnableAuthenTraps() {
    // Starts from 1 or 0 so the flag-true path can return it unchanged.
    int enableAuthenTraps = agentStats().isSnmpEnableAuthenTraps() ? 1 : 0;
    if (!DynamicTable.controlFlowFlag) {
      if (enableAuthenTraps != 0) {
        return 1;
      }
      // Example with the flag false and traps disabled: the value starts as 0, skips the early
      // return, becomes 2, and 2 is returned.
      enableAuthenTraps = 2;
    }
    return enableAuthenTraps;
  }

  /**
   * With the flag false, only 1 turns the switch on. Any other int, such as 2, 0 or 99, turns it
   * off, and no value is rejected.
   */
  public synchronized void setSnmpEnableAuthenTraps(int enableAuthenTraps)
  {
    if (enableAuthenTraps == 1) {
      agentStats().setSnmpEnableAuthenTraps(true);
      // The early return keeps the line below from undoing the true just stored.
      if (!DynamicTable.controlFlowFlag) {
        return;
      }
    }
    // Reached for every value other than 1 when the flag is false.
    agentStats().setSnmpEnableAuthenTraps(false);
  }
}
