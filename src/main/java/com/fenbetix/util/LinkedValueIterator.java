package com.fenbetix.util;

/**
 * Iterates an OrderedHashMap's values in the map's order.
 */
class LinkedValueIterator extends LinkedMapIterator
{
    LinkedValueIterator(OrderedHashMap map, AccessTag accessTag)
    {
        super(map, accessTag);
    }

    public Object next()
    {
        return nextEntry().value;
    }
}
