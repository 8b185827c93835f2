package com.fenbetix.util;

/**
 * Iterates an OrderedHashMap's entries in the map's order.
 */
class LinkedEntryIterator extends LinkedMapIterator
{
    LinkedEntryIterator(OrderedHashMap map, AccessTag accessTag)
    {
        super(map, accessTag);
    }

    public Object next()
    {
        return nextEntry();
    }
}
