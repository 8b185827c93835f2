package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Values of a MapValuesView, taken from the backing map's entry iterator, so remove deletes the
 * whole mapping.
 */
class MapValuesIterator implements Iterator
{
    private final Iterator entryIterator;

    MapValuesIterator(MapValuesView view)
    {
        entryIterator = view.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext()
    {
        return entryIterator.hasNext();
    }

    @Override
    public Object next()
    {
        return ((Map.Entry)entryIterator.next()).getValue();
    }

    @Override
    public void remove()
    {
        entryIterator.remove();
    }
}
