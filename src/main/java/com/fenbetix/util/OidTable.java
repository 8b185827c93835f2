package com.fenbetix.util;

import com.fenbetix.snmp.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * MIB nodes indexed by OID: one OidEntry per OID length, kept longest first, so that search finds
 * the node with the longest OID that prefixes a given one.
 */
class OidTable
{
    private final ArrayList entries = new ArrayList();

    /**
     * The first node put under an OID keeps it.
     */
    void put(MibNode node)
    {
        ObjectIdentifier oid = node.getOID();
        OidEntry entry = find(oid.getLength());
        if (entry == null)
        {
            entry = new OidEntry(this, oid);
            entry.children = new Hashtable();
            entries.add(entry);
            Collections.sort(entries, new EntryComparator());
        }
        if (!entry.children.containsKey(oid))
            entry.children.put(oid, node);
    }

    MibNode get(ObjectIdentifier oid)
    {
        OidEntry entry = find(oid.getLength());
        return entry == null ? null : (MibNode)entry.children.get(oid);
    }

    MibNode search(ObjectIdentifier oid)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            OidEntry entry = (OidEntry)entries.get(i);
            if (entry.length <= oid.getLength())
            {
                MibNode node = (MibNode)entry.children.get(oid.suboid(0, entry.length));
                if (node != null)
                    return node;
            }
        }
        return null;
    }

    void clear()
    {
        entries.clear();
    }

    private OidEntry find(int length)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            OidEntry entry = (OidEntry)entries.get(i);
            if (entry.length == length)
                return entry;
        }
        return null;
    }
}
