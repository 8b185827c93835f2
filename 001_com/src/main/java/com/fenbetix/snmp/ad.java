package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.s;

/**
 * The agent's snmp group statistics (RFC 1213 snmp group), each counter with get, set and add by
 * delta; SnmpGroup serves them as MIB objects and the agent counts into them.
 */
public class ad extends s
{
    s.a inPkts = new s.a(this, "snmpInPkts", 0L);
    public long getSnmpInPkts() { return inPkts.get(); }
    public void setSnmpInPkts(long newValue) { inPkts.set(newValue); }
    public void addSnmpInPkts(long delta) { inPkts.add(delta); }

    s.a outPkts = new s.a(this, "snmpOutPkts", 0L);
    public long getSnmpOutPkts() { return outPkts.get(); }
    public void setSnmpOutPkts(long newValue) { outPkts.set(newValue); }
    public void addSnmpOutPkts(long delta) { outPkts.add(delta); }

    s.a inBadVersions = new s.a(this, "snmpInBadVersions", 0L);
    public long getSnmpInBadVersions() { return inBadVersions.get(); }
    public void setSnmpInBadVersions(long newValue) { inBadVersions.set(newValue); }
    public void addSnmpInBadVersions(long delta) { inBadVersions.add(delta); }

    s.a inBadCommunityNames = new s.a(this, "snmpInBadCommunityNames", 0L);
    public long getSnmpInBadCommunityNames() { return inBadCommunityNames.get(); }
    public void setSnmpInBadCommunityNames(long newValue) { inBadCommunityNames.set(newValue); }
    public void addSnmpInBadCommunityNames(long delta) { inBadCommunityNames.add(delta); }

    s.a inBadCommunityUses = new s.a(this, "snmpInBadCommunityUses", 0L);
    public long getSnmpInBadCommunityUses() { return inBadCommunityUses.get(); }
    public void setSnmpInBadCommunityUses(long newValue) { inBadCommunityUses.set(newValue); }
    public void addSnmpInBadCommunityUses(long delta) { inBadCommunityUses.add(delta); }

    s.a inASNParseErrs = new s.a(this, "snmpInASNParseErrs", 0L);
    public long getSnmpInASNParseErrs() { return inASNParseErrs.get(); }
    public void setSnmpInASNParseErrs(long newValue) { inASNParseErrs.set(newValue); }
    public void addSnmpInASNParseErrs(long delta) { inASNParseErrs.add(delta); }

    s.a inTooBigs = new s.a(this, "snmpInTooBigs", 0L);
    public long getSnmpInTooBigs() { return inTooBigs.get(); }
    public void setSnmpInTooBigs(long newValue) { inTooBigs.set(newValue); }

    s.a inNoSuchNames = new s.a(this, "snmpInNoSuchNames", 0L);
    public long getSnmpInNoSuchNames() { return inNoSuchNames.get(); }
    public void setSnmpInNoSuchNames(long newValue) { inNoSuchNames.set(newValue); }

    s.a inBadValues = new s.a(this, "snmpInBadValues", 0L);
    public long getSnmpInBadValues() { return inBadValues.get(); }
    public void setSnmpInBadValues(long newValue) { inBadValues.set(newValue); }

    s.a inReadOnlys = new s.a(this, "snmpInReadOnlys", 0L);
    public long getSnmpInReadOnlys() { return inReadOnlys.get(); }
    public void setSnmpInReadOnlys(long newValue) { inReadOnlys.set(newValue); }

    s.a inGenErrs = new s.a(this, "snmpInGenErrs", 0L);
    public long getSnmpInGenErrs() { return inGenErrs.get(); }
    public void setSnmpInGenErrs(long newValue) { inGenErrs.set(newValue); }

    s.a inTotalReqVars = new s.a(this, "snmpInTotalReqVars", 0L);
    public long getSnmpInTotalReqVars() { return inTotalReqVars.get(); }
    public void setSnmpInTotalReqVars(long newValue) { inTotalReqVars.set(newValue); }
    public void addSnmpInTotalReqVars(long delta) { inTotalReqVars.add(delta); }

    s.a inTotalSetVars = new s.a(this, "snmpInTotalSetVars", 0L);
    public long getSnmpInTotalSetVars() { return inTotalSetVars.get(); }
    public void setSnmpInTotalSetVars(long newValue) { inTotalSetVars.set(newValue); }
    public void addSnmpInTotalSetVars(long delta) { inTotalSetVars.add(delta); }

    s.a inGetRequests = new s.a(this, "snmpInGetRequests", 0L);
    public long getSnmpInGetRequests() { return inGetRequests.get(); }
    public void setSnmpInGetRequests(long newValue) { inGetRequests.set(newValue); }
    public void addSnmpInGetRequests(long delta) { inGetRequests.add(delta); }

    s.a inGetNexts = new s.a(this, "snmpInGetNexts", 0L);
    public long getSnmpInGetNexts() { return inGetNexts.get(); }
    public void setSnmpInGetNexts(long newValue) { inGetNexts.set(newValue); }
    public void addSnmpInGetNexts(long delta) { inGetNexts.add(delta); }

    s.a inSetRequests = new s.a(this, "snmpInSetRequests", 0L);
    public long getSnmpInSetRequests() { return inSetRequests.get(); }
    public void setSnmpInSetRequests(long newValue) { inSetRequests.set(newValue); }
    public void addSnmpInSetRequests(long delta) { inSetRequests.add(delta); }

    s.a inGetResponses = new s.a(this, "snmpInGetResponses", 0L);
    public long getSnmpInGetResponses() { return inGetResponses.get(); }
    public void setSnmpInGetResponses(long newValue) { inGetResponses.set(newValue); }

    s.a inTraps = new s.a(this, "snmpInTraps", 0L);
    public long getSnmpInTraps() { return inTraps.get(); }
    public void setSnmpInTraps(long newValue) { inTraps.set(newValue); }

    s.a outTooBigs = new s.a(this, "snmpOutTooBigs", 0L);
    public long getSnmpOutTooBigs() { return outTooBigs.get(); }
    public void setSnmpOutTooBigs(long newValue) { outTooBigs.set(newValue); }
    public void addSnmpOutTooBigs(long delta) { outTooBigs.add(delta); }

    s.a outNoSuchNames = new s.a(this, "snmpOutNoSuchNames", 0L);
    public long getSnmpOutNoSuchNames() { return outNoSuchNames.get(); }
    public void setSnmpOutNoSuchNames(long newValue) { outNoSuchNames.set(newValue); }
    public void addSnmpOutNoSuchNames(long delta) { outNoSuchNames.add(delta); }

    s.a outBadValues = new s.a(this, "snmpOutBadValues", 0L);
    public long getSnmpOutBadValues() { return outBadValues.get(); }
    public void setSnmpOutBadValues(long newValue) { outBadValues.set(newValue); }
    public void addSnmpOutBadValues(long delta) { outBadValues.add(delta); }

    s.a outGenErrs = new s.a(this, "snmpOutGenErrs", 0L);
    public long getSnmpOutGenErrs() { return outGenErrs.get(); }
    public void setSnmpOutGenErrs(long newValue) { outGenErrs.set(newValue); }
    public void addSnmpOutGenErrs(long delta) { outGenErrs.add(delta); }

    s.a outGetRequests = new s.a(this, "snmpOutGetRequests", 0L);
    public long getSnmpOutGetRequests() { return outGetRequests.get(); }
    public void setSnmpOutGetRequests(long newValue) { outGetRequests.set(newValue); }

    s.a outGetNexts = new s.a(this, "snmpOutGetNexts", 0L);
    public long getSnmpOutGetNexts() { return outGetNexts.get(); }
    public void setSnmpOutGetNexts(long newValue) { outGetNexts.set(newValue); }

    s.a outSetRequests = new s.a(this, "snmpOutSetRequests", 0L);
    public long getSnmpOutSetRequests() { return outSetRequests.get(); }
    public void setSnmpOutSetRequests(long newValue) { outSetRequests.set(newValue); }

    s.a outGetResponses = new s.a(this, "snmpOutGetResponses", 0L);
    public long getSnmpOutGetResponses() { return outGetResponses.get(); }
    public void setSnmpOutGetResponses(long newValue) { outGetResponses.set(newValue); }
    public void addSnmpOutGetResponses(long delta) { outGetResponses.add(delta); }

    s.a outTraps = new s.a(this, "snmpOutTraps", 0L);
    public long getSnmpOutTraps() { return outTraps.get(); }
    public void setSnmpOutTraps(long newValue) { outTraps.set(newValue); }
    public void addSnmpOutTraps(long delta) { outTraps.add(delta); }

    /**
     * snmpEnableAuthenTraps is the configuration's authTrapEnabled.
     */
    SnmpConfig config;

    ad(SnmpConfig config)
    {
        this.config = config;
    }

    public boolean isSnmpEnableAuthenTraps() { return config.isAuthTrapEnabled(); }
    public void setSnmpEnableAuthenTraps(boolean enabled) { config.setProperty("authTrapEnabled", enabled ? "yes" : "no"); }
}
