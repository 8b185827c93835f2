/*
 * Holds one VACM access entry. The group name, context prefix, security model and least security
 * level are fixed at construction. The read, write and notify view names and their resolved View
 * objects are set separately through package-private setters. isContextMatched decides whether a
 * requested context name selects this entry.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * A VACM access entry of one group (RFC 3415): the context it applies to, the least security
 * level it needs, and its read, write and notify views.
 */
class VacmGroupEntry implements Serializable
{
    String groupName;
    String contextPrefix;
    int securityModel;
    byte securityLevel;
    /**
     * "exact" or "prefix".
     */
    String contextMatch = "exact";
    String readViewName;
    String writeViewName;
    String notifyViewName;
    /**
     * Resolved views kept beside the names above; setting a name leaves the matching View
     * unchanged, so the two are kept in step only by whoever calls the setters.
     */
    View readView;
    View writeView;
    View notifyView;

    VacmGroupEntry(String groupName, String contextPrefix, int securityModel, byte securityLevel)
    {
        this.groupName = groupName;
        this.contextPrefix = contextPrefix;
        this.securityModel = securityModel;
        this.securityLevel = securityLevel;
    }

    String getGroupName() { return groupName; }
    byte getVacmAccessSecurityLevel() { return securityLevel; }
    void setVacmAccessContextMatch(String match) { contextMatch = match; }
    String getVacmAccessReadViewName() { return readViewName; }
    void setVacmAccessReadViewName(String name) { readViewName = name; }
    String getVacmAccessWriteViewName() { return writeViewName; }
    void setVacmAccessWriteViewName(String name) { writeViewName = name; }
    String getVacmAccessNotifyViewName() { return notifyViewName; }
    void setVacmAccessNotifyViewName(String name) { notifyViewName = name; }
    View getVacmAccessReadView() { return readView; }
    void setVacmAccessReadView(View view) { readView = view; }
    View getVacmAccessWriteView() { return writeView; }
    void setVacmAccessWriteView(View view) { writeView = view; }
    void setVacmAccessNotifyView(View view) { notifyView = view; }

    boolean isContextMatched(String contextName)
    {
        // A null context name is treated as the empty context, so it matches an empty
        // contextPrefix in either mode.
        if (contextName == null)
            contextName = "";
        // Only "prefix", in any letter case, selects prefix matching; every other value falls back
        // to exact equality, so with prefix "ctx" the name "ctx1" matches in prefix mode but not
        // in exact mode.
        if ("prefix".equalsIgnoreCase(contextMatch))
            return contextName.startsWith(contextPrefix);
        return contextName.equals(contextPrefix);
    }
}
