/*
 * Orders OidEntry objects by OID length, longest first: for lengths 5 and 3, compare returns 3 - 5
 * = -2, so the 5-component entry sorts first.
 */
package com.fenbetix.util;

import java.util.Comparator;

class EntryComparator
    implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        OidEntry oidEntry1 = (OidEntry)o1;
        OidEntry oidEntry2 = (OidEntry)o2;
        return oidEntry2.length - oidEntry1.length;
    }

    EntryComparator()
    {
    }

    public boolean equals(Object obj)
    {
        return true;
    }
}
