package com.fenbetix.util;

/**
 * Iterates an OrderedHashMap's keys in the map's order.
 */
class LinkedKeyIterator extends LinkedMapIterator
{
    LinkedKeyIterator(OrderedHashMap map, AccessTag accessTag)
    {
        super(map, accessTag);
    }

    public Object next()
    {
        return nextEntry().getKey();
    }
}
