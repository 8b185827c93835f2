/*
 * Records an OID's component count, fixed at construction, with a child table that starts empty as
 * null.
 */
package com.fenbetix.util;

import com.fenbetix.snmp.ObjectIdentifier;

import java.util.Hashtable;

class OidEntry
{
    private final OidTable owner;
    Hashtable children;
    int length;

    OidEntry(OidTable owner, ObjectIdentifier oid)
    {
        this.owner = owner;
        children = null;
        length = oid.getLength();
    }
}
