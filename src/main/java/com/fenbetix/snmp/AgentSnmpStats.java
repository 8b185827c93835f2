/*
 * Keeps the agent's SNMP group counters, each in its own Statistic built on this group with a
 * starting value of 0. Every accessor hands straight to that Statistic, so this class adds no
 * locking, bounds or state of its own. Of the 27 counters, 17 offer get, set and add, and the
 * other 10 only get and set. The snmpEnableAuthenTraps pair holds no value here: both its getter
 * and setter go through the SnmpConfig passed to the constructor.
 */
package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.StatisticsGroup;

/**
 * The agent's snmp group statistics (RFC 1213 snmp group), each counter with get, set and add by
 * delta; SnmpGroup serves them as MIB objects and the agent counts into them.
 */
public class AgentSnmpStats extends StatisticsGroup
{
    /**
     * Field initializers run before the constructor body, so every counter exists and holds 0
     * before config is assigned.
     */
    StatisticsGroup.Statistic inPkts = new StatisticsGroup.Statistic(this, "snmpInPkts", 0L);
    public long getSnmpInPkts() { return inPkts.get(); }
    /**
     * set replaces the value rather than adding to it, so setSnmpInPkts(0) puts the counter back
     * to its starting value.
     */
    public void setSnmpInPkts(long newValue) { inPkts.set(newValue); }
    public void addSnmpInPkts(long delta) { inPkts.add(delta); }

    StatisticsGroup.Statistic outPkts = new StatisticsGroup.Statistic(this, "snmpOutPkts", 0L);
    public long getSnmpOutPkts() { return outPkts.get(); }
    public void setSnmpOutPkts(long newValue) { outPkts.set(newValue); }
    public void addSnmpOutPkts(long delta) { outPkts.add(delta); }

    StatisticsGroup.Statistic inBadVersions = new StatisticsGroup.Statistic(this, "snmpInBadVersions", 0L);
    public long getSnmpInBadVersions() { return inBadVersions.get(); }
    public void setSnmpInBadVersions(long newValue) { inBadVersions.set(newValue); }
    public void addSnmpInBadVersions(long delta) { inBadVersions.add(delta); }

    StatisticsGroup.Statistic inBadCommunityNames = new StatisticsGroup.Statistic(this, "snmpInBadCommunityNames", 0L);
    public long getSnmpInBadCommunityNames() { return inBadCommunityNames.get(); }
    public void setSnmpInBadCommunityNames(long newValue) { inBadCommunityNames.set(newValue); }
    public void addSnmpInBadCommunityNames(long delta) { inBadCommunityNames.add(delta); }

    StatisticsGroup.Statistic inBadCommunityUses = new StatisticsGroup.Statistic(this, "snmpInBadCommunityUses", 0L);
    public long getSnmpInBadCommunityUses() { return inBadCommunityUses.get(); }
    public void setSnmpInBadCommunityUses(long newValue) { inBadCommunityUses.set(newValue); }
    public void addSnmpInBadCommunityUses(long delta) { inBadCommunityUses.add(delta); }

    StatisticsGroup.Statistic inASNParseErrs = new StatisticsGroup.Statistic(this, "snmpInASNParseErrs", 0L);
    public long getSnmpInASNParseErrs() { return inASNParseErrs.get(); }
    public void setSnmpInASNParseErrs(long newValue) { inASNParseErrs.set(newValue); }
    public void addSnmpInASNParseErrs(long delta) { inASNParseErrs.add(delta); }

    /**
     * From here through inTraps there is no add method. inTooBigs, inNoSuchNames, inBadValues,
     * inReadOnlys, inGenErrs, inGetResponses and inTraps change only when a caller writes a whole
     * new value, so raising one means a get followed by a set.
     */
    StatisticsGroup.Statistic inTooBigs = new StatisticsGroup.Statistic(this, "snmpInTooBigs", 0L);
    public long getSnmpInTooBigs() { return inTooBigs.get(); }
    public void setSnmpInTooBigs(long newValue) { inTooBigs.set(newValue); }

    StatisticsGroup.Statistic inNoSuchNames = new StatisticsGroup.Statistic(this, "snmpInNoSuchNames", 0L);
    public long getSnmpInNoSuchNames() { return inNoSuchNames.get(); }
    public void setSnmpInNoSuchNames(long newValue) { inNoSuchNames.set(newValue); }

    StatisticsGroup.Statistic inBadValues = new StatisticsGroup.Statistic(this, "snmpInBadValues", 0L);
    public long getSnmpInBadValues() { return inBadValues.get(); }
    public void setSnmpInBadValues(long newValue) { inBadValues.set(newValue); }

    StatisticsGroup.Statistic inReadOnlys = new StatisticsGroup.Statistic(this, "snmpInReadOnlys", 0L);
    public long getSnmpInReadOnlys() { return inReadOnlys.get(); }
    public void setSnmpInReadOnlys(long newValue) { inReadOnlys.set(newValue); }

    StatisticsGroup.Statistic inGenErrs = new StatisticsGroup.Statistic(this, "snmpInGenErrs", 0L);
    public long getSnmpInGenErrs() { return inGenErrs.get(); }
    public void setSnmpInGenErrs(long newValue) { inGenErrs.set(newValue); }

    /**
     * add returns here and stays for every counter through inSetRequests, so these can be raised
     * by a delta without reading them first.
     */
    StatisticsGroup.Statistic inTotalReqVars = new StatisticsGroup.Statistic(this, "snmpInTotalReqVars", 0L);
    public long getSnmpInTotalReqVars() { return inTotalReqVars.get(); }
    public void setSnmpInTotalReqVars(long newValue) { inTotalReqVars.set(newValue); }
    public void addSnmpInTotalReqVars(long delta) { inTotalReqVars.add(delta); }

    StatisticsGroup.Statistic inTotalSetVars = new StatisticsGroup.Statistic(this, "snmpInTotalSetVars", 0L);
    public long getSnmpInTotalSetVars() { return inTotalSetVars.get(); }
    public void setSnmpInTotalSetVars(long newValue) { inTotalSetVars.set(newValue); }
    public void addSnmpInTotalSetVars(long delta) { inTotalSetVars.add(delta); }

    StatisticsGroup.Statistic inGetRequests = new StatisticsGroup.Statistic(this, "snmpInGetRequests", 0L);
    public long getSnmpInGetRequests() { return inGetRequests.get(); }
    public void setSnmpInGetRequests(long newValue) { inGetRequests.set(newValue); }
    public void addSnmpInGetRequests(long delta) { inGetRequests.add(delta); }

    StatisticsGroup.Statistic inGetNexts = new StatisticsGroup.Statistic(this, "snmpInGetNexts", 0L);
    public long getSnmpInGetNexts() { return inGetNexts.get(); }
    public void setSnmpInGetNexts(long newValue) { inGetNexts.set(newValue); }
    public void addSnmpInGetNexts(long delta) { inGetNexts.add(delta); }

    StatisticsGroup.Statistic inSetRequests = new StatisticsGroup.Statistic(this, "snmpInSetRequests", 0L);
    public long getSnmpInSetRequests() { return inSetRequests.get(); }
    public void setSnmpInSetRequests(long newValue) { inSetRequests.set(newValue); }
    public void addSnmpInSetRequests(long delta) { inSetRequests.add(delta); }

    /**
     * inGetResponses and inTraps again offer only get and set.
     */
    StatisticsGroup.Statistic inGetResponses = new StatisticsGroup.Statistic(this, "snmpInGetResponses", 0L);
    public long getSnmpInGetResponses() { return inGetResponses.get(); }
    public void setSnmpInGetResponses(long newValue) { inGetResponses.set(newValue); }

    StatisticsGroup.Statistic inTraps = new StatisticsGroup.Statistic(this, "snmpInTraps", 0L);
    public long getSnmpInTraps() { return inTraps.get(); }
    public void setSnmpInTraps(long newValue) { inTraps.set(newValue); }

    /**
     * Each out error counter, outTooBigs through outGenErrs, has add as well as get and set.
     */
    StatisticsGroup.Statistic outTooBigs = new StatisticsGroup.Statistic(this, "snmpOutTooBigs", 0L);
    public long getSnmpOutTooBigs() { return outTooBigs.get(); }
    public void setSnmpOutTooBigs(long newValue) { outTooBigs.set(newValue); }
    public void addSnmpOutTooBigs(long delta) { outTooBigs.add(delta); }

    StatisticsGroup.Statistic outNoSuchNames = new StatisticsGroup.Statistic(this, "snmpOutNoSuchNames", 0L);
    public long getSnmpOutNoSuchNames() { return outNoSuchNames.get(); }
    public void setSnmpOutNoSuchNames(long newValue) { outNoSuchNames.set(newValue); }
    public void addSnmpOutNoSuchNames(long delta) { outNoSuchNames.add(delta); }

    StatisticsGroup.Statistic outBadValues = new StatisticsGroup.Statistic(this, "snmpOutBadValues", 0L);
    public long getSnmpOutBadValues() { return outBadValues.get(); }
    public void setSnmpOutBadValues(long newValue) { outBadValues.set(newValue); }
    public void addSnmpOutBadValues(long delta) { outBadValues.add(delta); }

    StatisticsGroup.Statistic outGenErrs = new StatisticsGroup.Statistic(this, "snmpOutGenErrs", 0L);
    public long getSnmpOutGenErrs() { return outGenErrs.get(); }
    public void setSnmpOutGenErrs(long newValue) { outGenErrs.set(newValue); }
    public void addSnmpOutGenErrs(long delta) { outGenErrs.add(delta); }

    /**
     * outGetRequests, outGetNexts and outSetRequests have only get and set, like the in-side
     * counters above that lack add.
     */
    StatisticsGroup.Statistic outGetRequests = new StatisticsGroup.Statistic(this, "snmpOutGetRequests", 0L);
    public long getSnmpOutGetRequests() { return outGetRequests.get(); }
    public void setSnmpOutGetRequests(long newValue) { outGetRequests.set(newValue); }

    StatisticsGroup.Statistic outGetNexts = new StatisticsGroup.Statistic(this, "snmpOutGetNexts", 0L);
    public long getSnmpOutGetNexts() { return outGetNexts.get(); }
    public void setSnmpOutGetNexts(long newValue) { outGetNexts.set(newValue); }

    StatisticsGroup.Statistic outSetRequests = new StatisticsGroup.Statistic(this, "snmpOutSetRequests", 0L);
    public long getSnmpOutSetRequests() { return outSetRequests.get(); }
    public void setSnmpOutSetRequests(long newValue) { outSetRequests.set(newValue); }

    /**
     * outGetResponses and outTraps go back to get, set and add.
     */
    StatisticsGroup.Statistic outGetResponses = new StatisticsGroup.Statistic(this, "snmpOutGetResponses", 0L);
    public long getSnmpOutGetResponses() { return outGetResponses.get(); }
    public void setSnmpOutGetResponses(long newValue) { outGetResponses.set(newValue); }
    public void addSnmpOutGetResponses(long delta) { outGetResponses.add(delta); }

    StatisticsGroup.Statistic outTraps = new StatisticsGroup.Statistic(this, "snmpOutTraps", 0L);
    public long getSnmpOutTraps() { return outTraps.get(); }
    public void setSnmpOutTraps(long newValue) { outTraps.set(newValue); }
    public void addSnmpOutTraps(long delta) { outTraps.add(delta); }

    /**
     * snmpEnableAuthenTraps is the configuration's authTrapEnabled.
     */
    SnmpConfig config;

    /**
     * Package-private, so only code in com.fenbetix.snmp can build the group. config is stored as
     * given, and a null one makes either authen-trap method throw NullPointerException when it is
     * called.
     */
    AgentSnmpStats(SnmpConfig config)
    {
        this.config = config;
    }

    /**
     * Nothing is cached in this group, so the result is whatever config reports at the moment of
     * the call.
     */
    public boolean isSnmpEnableAuthenTraps() { return config.isAuthTrapEnabled(); }
    /**
     * true is written as the string "yes" and false as "no" under authTrapEnabled, so no other
     * value can reach that property through this method.
     */
    public void setSnmpEnableAuthenTraps(boolean enabled) { config.setProperty("authTrapEnabled", enabled ? "yes" : "no"); }
}
