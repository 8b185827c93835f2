/*
 * Presents the map's entries as a Set whose iteration, size, membership and removal go straight to
 * the backing map.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Live view of a SimpleHashMap's entries.
 */
class EntrySetView extends AbstractSet
{
    final SimpleHashMap map;

    EntrySetView(SimpleHashMap map, AccessTag accessTag)
    {
        this.map = map;
    }

    @Override
    public Iterator iterator()
    {
        return map.newEntryIterator();
    }

    @Override
    public int size()
    {
        return map.size;
    }

    @Override
    public boolean contains(Object o)
    {
        if (!(o instanceof Map.Entry))
            return false;
        // Finds the entry by key and then compares the whole entry, so a matching key with a
        // different value gives false.
        HashEntry candidate = map.getEntry(((Map.Entry)o).getKey());
        return candidate != null && candidate.equals(o);
    }

    @Override
    public boolean remove(Object o)
    {
        return map.removeMapping(o) != null;
    }

    @Override
    public void clear()
    {
        map.clear();
    }
}
