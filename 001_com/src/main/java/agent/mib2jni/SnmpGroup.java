package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.ad;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.zd;

/**
 * SNMP statistics group that holds no counters of its own. Every getter and setter reads or writes
 * the agent's statistics object. The synchronized methods lock this group only, not that
 * statistics object.
 */
public class SnmpGroup
  extends SnmpBaseGroup
  implements SnmpGroupMBean
{
  public SnmpGroup(zd n, String groupName, Object[] instances)
  {
    super(n, groupName);
  }

  /**
   * Fetched through Agent.getAgent() on every call rather than cached, so each access uses
   * whatever agent that call returns at the moment. A null agent throws NullPointerException here.
   */
  private ad agentStats() {
    Agent agent = Agent.getAgent();
    return agent.getAgentStats();
  }

  /**
   * Each read wraps the current counter in a new pc. Callers get a fresh object every time, and
   * later counter changes do not show up in one already returned.
   */
  public synchronized pc getSnmpInPkts() {
    return new pc(agentStats().getSnmpInPkts());
  }

  /**
   * Unwraps the long value and passes it straight to the agent statistics, with no range check. A
   * null argument throws NullPointerException. Every counter setter below follows this same
   * pattern.
   */
  public synchronized void setSnmpInPkts(pc id)
  {
    long cc = id.getValue();
    agentStats().setSnmpInPkts(cc);
  }

  public synchronized pc getSnmpOutPkts() {
    return new pc(agentStats().getSnmpOutPkts());
  }

  public synchronized void setSnmpOutPkts(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutPkts(cc2);
  }

  public synchronized pc getSnmpInBadVersions() {
    return new pc(agentStats().getSnmpInBadVersions());
  }

  public synchronized void setSnmpInBadVersions(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadVersions(cc2);
  }

  public synchronized pc getSnmpInBadCommunityNames() {
    return new pc(agentStats().getSnmpInBadCommunityNames());
  }

  public synchronized void setSnmpInBadCommunityNames(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadCommunityNames(cc2);
  }

  public synchronized pc getSnmpInBadCommunityUses() {
    return new pc(agentStats().getSnmpInBadCommunityUses());
  }

  public synchronized void setSnmpInBadCommunityUses(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadCommunityUses(cc2);
  }

  public synchronized pc getSnmpInASNParseErrs() {
    return new pc(agentStats().getSnmpInASNParseErrs());
  }

  public synchronized void setSnmpInASNParseErrs(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInASNParseErrs(cc2);
  }

  public synchronized pc getSnmpInTooBigs() {
    return new pc(agentStats().getSnmpInTooBigs());
  }

  public synchronized void setSnmpInTooBigs(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTooBigs(cc2);
  }

  public synchronized pc getSnmpInNoSuchNames() {
    return new pc(agentStats().getSnmpInNoSuchNames());
  }

  public synchronized void setSnmpInNoSuchNames(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInNoSuchNames(cc2);
  }

  public synchronized pc getSnmpInBadValues() {
    return new pc(agentStats().getSnmpInBadValues());
  }

  public synchronized void setSnmpInBadValues(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInBadValues(cc2);
  }

  public synchronized pc getSnmpInReadOnlys() {
    return new pc(agentStats().getSnmpInReadOnlys());
  }

  public synchronized void setSnmpInReadOnlys(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInReadOnlys(cc2);
  }

  public synchronized pc getSnmpInGenErrs() {
    return new pc(agentStats().getSnmpInGenErrs());
  }

  public synchronized void setSnmpInGenErrs(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGenErrs(cc2);
  }

  public synchronized pc getSnmpInTotalReqVars() {
    return new pc(agentStats().getSnmpInTotalReqVars());
  }

  public synchronized void setSnmpInTotalReqVars(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTotalReqVars(cc2);
  }

  public synchronized pc getSnmpInTotalSetVars() {
    return new pc(agentStats().getSnmpInTotalSetVars());
  }

  public synchronized void setSnmpInTotalSetVars(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTotalSetVars(cc2);
  }

  public synchronized pc getSnmpInGetRequests() {
    return new pc(agentStats().getSnmpInGetRequests());
  }

  public synchronized void setSnmpInGetRequests(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetRequests(cc2);
  }

  public synchronized pc getSnmpInGetNexts() {
    return new pc(agentStats().getSnmpInGetNexts());
  }

  public synchronized void setSnmpInGetNexts(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetNexts(cc2);
  }

  public synchronized pc getSnmpInSetRequests() {
    return new pc(agentStats().getSnmpInSetRequests());
  }

  public synchronized void setSnmpInSetRequests(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInSetRequests(cc2);
  }

  public synchronized pc getSnmpInGetResponses() {
    return new pc(agentStats().getSnmpInGetResponses());
  }

  public synchronized void setSnmpInGetResponses(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInGetResponses(cc2);
  }

  public synchronized pc getSnmpInTraps() {
    return new pc(agentStats().getSnmpInTraps());
  }

  public synchronized void setSnmpInTraps(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpInTraps(cc2);
  }

  public synchronized pc getSnmpOutTooBigs() {
    return new pc(agentStats().getSnmpOutTooBigs());
  }

  public synchronized void setSnmpOutTooBigs(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutTooBigs(cc2);
  }

  public synchronized pc getSnmpOutNoSuchNames() {
    return new pc(agentStats().getSnmpOutNoSuchNames());
  }

  public synchronized void setSnmpOutNoSuchNames(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutNoSuchNames(cc2);
  }

  public synchronized pc getSnmpOutBadValues() {
    return new pc(agentStats().getSnmpOutBadValues());
  }

  public synchronized void setSnmpOutBadValues(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutBadValues(cc2);
  }

  public synchronized pc getSnmpOutGenErrs() {
    return new pc(agentStats().getSnmpOutGenErrs());
  }

  public synchronized void setSnmpOutGenErrs(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGenErrs(cc2);
  }

  public synchronized pc getSnmpOutGetRequests() {
    return new pc(agentStats().getSnmpOutGetRequests());
  }

  public synchronized void setSnmpOutGetRequests(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetRequests(cc2);
  }

  public synchronized pc getSnmpOutGetNexts() {
    return new pc(agentStats().getSnmpOutGetNexts());
  }

  public synchronized void setSnmpOutGetNexts(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetNexts(cc2);
  }

  public synchronized pc getSnmpOutSetRequests() {
    return new pc(agentStats().getSnmpOutSetRequests());
  }

  public synchronized void setSnmpOutSetRequests(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutSetRequests(cc2);
  }

  public synchronized pc getSnmpOutGetResponses() {
    return new pc(agentStats().getSnmpOutGetResponses());
  }

  public synchronized void setSnmpOutGetResponses(pc cc)
  {
    long cc2 = cc.getValue();
    agentStats().setSnmpOutGetResponses(cc2);
  }

  public synchronized pc getSnmpOutTraps() {
    return new pc(agentStats().getSnmpOutTraps());
  }

  public synchronized void setSnmpOutTraps(pc cc)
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
