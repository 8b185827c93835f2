/*
 * Presents a SimpleHashMap's keys as a Set; each overridden call delegates to the map, so the view
 * reflects and changes the map directly.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of a SimpleHashMap's keys; removing a key removes its mapping.
 */
class KeySetView extends AbstractSet
{
    final SimpleHashMap map;

    KeySetView(SimpleHashMap map, AccessTag accessTag)
    {
        this.map = map;
    }

    @Override
    public Iterator iterator()
    {
        return map.newKeyIterator();
    }

    @Override
    public int size()
    {
        return map.size;
    }

    @Override
    public boolean contains(Object o)
    {
        return map.containsKey(o);
    }

    @Override
    public boolean remove(Object o)
    {
        // True only when an entry for the key existed and was removed.
        return map.removeEntryForKey(o) != null;
    }

    @Override
    public void clear()
    {
        map.clear();
    }
}
