/*
 * Exposes an SNMP agent's usmStats counters as typed accessors over StatisticsGroup.Statistic
 * objects, and pairs each counter with its fixed instance OID. Each accessor only delegates to its
 * Statistic field's get, set or add, so the six fields hold all the state. The OID constants are
 * static while the counters belong to each instance, so two AgentUsmStats objects keep separate
 * counts under the same OIDs.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.snmp.ObjectIdentifier;

/**
 * Holds the six usmStats scalar counters, each with get, set and add by delta, plus a static OID
 * constant. Counter names are the MIB object names.
 */
public class AgentUsmStats extends StatisticsGroup
{        
    /**
     * Each counter is built by passing this group, the MIB object name and 0L to Statistic. The
     * field is package-private, so code in the same package can reach the Statistic directly as
     * well as through the accessors.
     */
    StatisticsGroup.Statistic unsupportedSecLevels=new StatisticsGroup.Statistic(this,"usmStatsUnsupportedSecLevels",0L);
    /**
     * The OIDs share the prefix .1.3.6.1.6.3.15.1.1 and end in sub-identifiers 1 to 6 in field
     * order, then .0, the standard SNMP instance suffix for a scalar.
     */
    public static final ObjectIdentifier USM_STATS_UNSUPPORTED_SEC_LEVELS=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.1.0");
    public long getUsmStatsUnsupportedSecLevels(){
        return unsupportedSecLevels.get();
    }
    /**
     * set replaces the value outright, whereas add adjusts it relative to the current value.
     */
    public void setUsmStatsUnsupportedSecLevels(long newValue){
        unsupportedSecLevels.set(newValue);
    }
    /**
     * adds delta to the current value
     */
    public void addUsmStatsUnsupportedSecLevels(long delta){
        // Nothing here rejects a negative delta, so add(-2) on a value of 5 is handed to the
        // Statistic unchanged.
        unsupportedSecLevels.add(delta);
    }

    /**
     * The other five counters repeat this pattern: a Statistic field, an OID constant with the
     * next sub-identifier, then get, set and add delegating to that field.
     */
    StatisticsGroup.Statistic notInTimeWindows=new StatisticsGroup.Statistic(this,"usmStatsNotInTimeWindows",0L);
    public static final ObjectIdentifier USM_STATS_NOT_IN_TIMEWINDOWS=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.2.0");
    public long getUsmStatsNotInTimeWindows(){
        return notInTimeWindows.get();
    }
    public void setUsmStatsNotInTimeWindows(long newValue){
        notInTimeWindows.set(newValue);
    }
    public void addUsmStatsNotInTimeWindows(long delta){
        notInTimeWindows.add(delta);
    }

    StatisticsGroup.Statistic unknownUserNames=new StatisticsGroup.Statistic(this,"usmStatsUnknownUserNames",0L);
    public static final ObjectIdentifier USM_STATS_UNKNOWN_USER_NAMES=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.3.0");
    public long getUsmStatsUnknownUserNames(){
        return unknownUserNames.get();
    }
    public void setUsmStatsUnknownUserNames(long newValue){
        unknownUserNames.set(newValue);
    }
    public void addUsmStatsUnknownUserNames(long delta){
        unknownUserNames.add(delta);
    }

    StatisticsGroup.Statistic unknownEngineIDs=new StatisticsGroup.Statistic(this,"usmStatsUnknownEngineIDs",0L);
    public static final ObjectIdentifier USM_STATS_UNKNOWN_ENGINE_IDS=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.4.0");
    public long getUsmStatsUnknownEngineIDs(){
        return unknownEngineIDs.get();
    }
    public void setUsmStatsUnknownEngineIDs(long newValue){
        unknownEngineIDs.set(newValue);
    }
    public void addUsmStatsUnknownEngineIDs(long delta){
        unknownEngineIDs.add(delta);
    }

    StatisticsGroup.Statistic wrongDigests=new StatisticsGroup.Statistic(this,"usmStatsWrongDigests",0L);
    public static final ObjectIdentifier USM_STATS_WRONG_DIGESTS=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.5.0");
    public long getUsmStatsWrongDigests(){
        return wrongDigests.get();
    }
    public void setUsmStatsWrongDigests(long newValue){
        wrongDigests.set(newValue);
    }
    public void addUsmStatsWrongDigests(long delta){
        wrongDigests.add(delta);
    }

    /**
     * decryptionErrors takes sub-identifier 6, so the constants run from .1.0 to .6.0 with no gap.
     */
    StatisticsGroup.Statistic decryptionErrors=new StatisticsGroup.Statistic(this,"usmStatsDecryptionErrors",0L);
    public static final ObjectIdentifier USM_STATS_DECRYPTION_ERRORS=new ObjectIdentifier(".1.3.6.1.6.3.15.1.1.6.0");
    public long getUsmStatsDecryptionErrors(){
        return decryptionErrors.get();
    }
    public void setUsmStatsDecryptionErrors(long newValue){
        decryptionErrors.set(newValue);
    }
    public void addUsmStatsDecryptionErrors(long delta){
        decryptionErrors.add(delta);
    }
}
