package com.fenbetix.snmp;

/**
 * A USM user of the agent's configuration with the VACM group it belongs to.
 */
class SecurityUser extends SecurityLevels
{
    String _groupName;
    VacmGroupEntry vacmAccessEntry;

    void setVacmAccessEntry(VacmGroupEntry entry) { vacmAccessEntry = entry; }
    VacmGroupEntry getVacmAcessEntry() { return vacmAccessEntry; }
}
