package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.AgentSnmpStats;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.MibNode;

/**
 * SNMP statistics group that holds no counters of its own. Every getter and setter reads or writes
 * the agent's statistics object. The synchronized methods lock this group only, not that
 * statistics object.
 */
public class SnmpGroup
  extends SnmpBaseGroup
  implements SnmpGroupMBean
{
  public SnmpGroup(MibNode n, String groupName, Object[] instances)
  {
    super(n, groupName);
  }

  /**
   * Fetched through Agent.getAgent() on every call rather than cached, so each access uses
   * whatever agent that call returns at the moment. A null agent throws NullPointerException here.
   */
  private AgentSnmpStats agentStats() {
    Agent agent = Agent.getAgent();
    return agent.getAgentStats();
  }

  /**
   * Each read wraps the current counter in a new Counter. Callers get a fresh object every time, and
   * later counter changes do not show up in one already returned.
   */
  public synchronized Counter getSnmpInPkts() {
    return new Counter(agentStats().getSnmpInPkts());
  }

  /**
   * Unwraps the long value and passes it straight to the agent statistics, with no range check. A
   * null argument throws NullPointerException. Every counter setter below follows this same
   * pattern.
   */
  public synchronized void setSnmpInPkts(Counter id)
  {
    long cc = id.getValue();
    agentStats().setSnmpInPkts(cc);
  }

  public synchronized Counter getSnmpOutPkts() {
    return new Counter(agentStats().getSnmpOutPkts());
  }

  public synchronized void setSnmpOutPkts(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutPkts(cc2);
  }

  public synchronized Counter getSnmpInBadVersions() {
    return new Counter(agentStats().getSnmpInBadVersions());
  }

  public synchronized void setSnmpInBadVersions(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadVersions(cc2);
  }

  public synchronized Counter getSnmpInBadCommunityNames() {
    return new Counter(agentStats().getSnmpInBadCommunityNames());
  }

  public synchronized void setSnmpInBadCommunityNames(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadCommunityNames(cc2);
  }

  public synchronized Counter getSnmpInBadCommunityUses() {
    return new Counter(agentStats().getSnmpInBadCommunityUses());
  }

  public synchronized void setSnmpInBadCommunityUses(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadCommunityUses(cc2);
  }

  public synchronized Counter getSnmpInASNParseErrs() {
    return new Counter(agentStats().getSnmpInASNParseErrs());
  }

  public synchronized void setSnmpInASNParseErrs(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInASNParseErrs(cc2);
  }

  public synchronized Counter getSnmpInTooBigs() {
    return new Counter(agentStats().getSnmpInTooBigs());
  }

  public synchronized void setSnmpInTooBigs(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTooBigs(cc2);
  }

  public synchronized Counter getSnmpInNoSuchNames() {
    return new Counter(agentStats().getSnmpInNoSuchNames());
  }

  public synchronized void setSnmpInNoSuchNames(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInNoSuchNames(cc2);
  }

  public synchronized Counter getSnmpInBadValues() {
    return new Counter(agentStats().getSnmpInBadValues());
  }

  public synchronized void setSnmpInBadValues(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadValues(cc2);
  }

  public synchronized Counter getSnmpInReadOnlys() {
    return new Counter(agentStats().getSnmpInReadOnlys());
  }

  public synchronized void setSnmpInReadOnlys(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInReadOnlys(cc2);
  }

  public synchronized Counter getSnmpInGenErrs() {
    return new Counter(agentStats().getSnmpInGenErrs());
  }

  public synchronized void setSnmpInGenErrs(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGenErrs(cc2);
  }

  public synchronized Counter getSnmpInTotalReqVars() {
    return new Counter(agentStats().getSnmpInTotalReqVars());
  }

  public synchronized void setSnmpInTotalReqVars(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTotalReqVars(cc2);
  }

  public synchronized Counter getSnmpInTotalSetVars() {
    return new Counter(agentStats().getSnmpInTotalSetVars());
  }

  public synchronized void setSnmpInTotalSetVars(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTotalSetVars(cc2);
  }

  public synchronized Counter getSnmpInGetRequests() {
    return new Counter(agentStats().getSnmpInGetRequests());
  }

  public synchronized void setSnmpInGetRequests(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetRequests(cc2);
  }

  public synchronized Counter getSnmpInGetNexts() {
    return new Counter(agentStats().getSnmpInGetNexts());
  }

  public synchronized void setSnmpInGetNexts(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetNexts(cc2);
  }

  public synchronized Counter getSnmpInSetRequests() {
    return new Counter(agentStats().getSnmpInSetRequests());
  }

  public synchronized void setSnmpInSetRequests(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInSetRequests(cc2);
  }

  public synchronized Counter getSnmpInGetResponses() {
    return new Counter(agentStats().getSnmpInGetResponses());
  }

  public synchronized void setSnmpInGetResponses(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetResponses(cc2);
  }

  public synchronized Counter getSnmpInTraps() {
    return new Counter(agentStats().getSnmpInTraps());
  }

  public synchronized void setSnmpInTraps(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTraps(cc2);
  }

  public synchronized Counter getSnmpOutTooBigs() {
    return new Counter(agentStats().getSnmpOutTooBigs());
  }

  public synchronized void setSnmpOutTooBigs(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutTooBigs(cc2);
  }

  public synchronized Counter getSnmpOutNoSuchNames() {
    return new Counter(agentStats().getSnmpOutNoSuchNames());
  }

  public synchronized void setSnmpOutNoSuchNames(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutNoSuchNames(cc2);
  }

  public synchronized Counter getSnmpOutBadValues() {
    return new Counter(agentStats().getSnmpOutBadValues());
  }

  public synchronized void setSnmpOutBadValues(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutBadValues(cc2);
  }

  public synchronized Counter getSnmpOutGenErrs() {
    return new Counter(agentStats().getSnmpOutGenErrs());
  }

  public synchronized void setSnmpOutGenErrs(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGenErrs(cc2);
  }

  public synchronized Counter getSnmpOutGetRequests() {
    return new Counter(agentStats().getSnmpOutGetRequests());
  }

  public synchronized void setSnmpOutGetRequests(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetRequests(cc2);
  }

  public synchronized Counter getSnmpOutGetNexts() {
    return new Counter(agentStats().getSnmpOutGetNexts());
  }

  public synchronized void setSnmpOutGetNexts(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetNexts(cc2);
  }

  public synchronized Counter getSnmpOutSetRequests() {
    return new Counter(agentStats().getSnmpOutSetRequests());
  }

  public synchronized void setSnmpOutSetRequests(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutSetRequests(cc2);
  }

  public synchronized Counter getSnmpOutGetResponses() {
    return new Counter(agentStats().getSnmpOutGetResponses());
  }

  public synchronized void setSnmpOutGetResponses(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetResponses(cc2);
  }

  public synchronized Counter getSnmpOutTraps() {
    return new Counter(agentStats().getSnmpOutTraps());
  }

  public synchronized void setSnmpOutTraps(Counter cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutTraps(cc2);
  }

  /**
   * When controlFlowFlag is false, the stored boolean is mapped to 1 for enabled and 2 for
   * disabled, the SNMP TruthValue coding.
   */
  public synchronized int getSnmpEnableAuthenTraps() {
    int enableAuthenTraps = agentStats().isSnmpEnableAuthenTraps() ? 1 : 0;
    if (!DynamicTable.controlFlowFlag) {
      if (enableAuthenTraps != 0) {
        return 1;
      }
      enableAuthenTraps = 2;
    }
    return enableAuthenTraps;
  }

  /**
   * When controlFlowFlag is false, only 1 enables authentication traps. Any other value disables
   * them, including out-of-range input.
   */
  public synchronized void setSnmpEnableAuthenTraps(int enableAuthenTraps)
  {
    if (enableAuthenTraps == 1) {
      agentStats().setSnmpEnableAuthenTraps(true);
      // Returning here keeps the disable call below from undoing the enable just made.
      if (!DynamicTable.controlFlowFlag) {
        return;
      }
    }
    agentStats().setSnmpEnableAuthenTraps(false);
  }
}
