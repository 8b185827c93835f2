/*
 * Presents a live view of a SimpleHashMap's values: iteration uses the map's newValueIterator, so
 * an OrderedHashMap yields list order. Size reads the map's field, and clear empties the whole
 * map.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValuesCollection extends AbstractCollection
{

    private ValuesCollection(SimpleHashMap map)
    {
        this.map = map;
    }

    @Override
    public Iterator iterator()
    {
        return map.newValueIterator();
    }

    @Override
    public int size()
    {
        return map.size;
    }

    @Override
    public boolean contains(Object o)
    {
        return map.containsValue(o);
    }

    @Override
    public void clear()
    {
        map.clear();
    }

    final SimpleHashMap map;

    // Synthetic constructor
    ValuesCollection(SimpleHashMap map, AccessTag accessTag)
    {
        this(map);
    }
}
