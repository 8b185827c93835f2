/*
 * Exposes a BaseMap's keys as a Set backed by the map; size and contains query it on every call,
 * and iteration runs a KeyIterator over this view.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of a BaseMap's keys.
 */
class MapKeySet extends AbstractSet
{
    final BaseMap map;

    MapKeySet(BaseMap map)
    {
        this.map = map;
    }

    @Override
    public Iterator iterator()
    {
        return new KeyIterator(this);
    }

    @Override
    public int size()
    {
        return map.size();
    }

    @Override
    public boolean contains(Object o)
    {
        return map.containsKey(o);
    }
}
