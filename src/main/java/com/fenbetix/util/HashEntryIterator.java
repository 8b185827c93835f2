/*
 * Returns each whole HashEntry in the order that HashIterator walks the buckets.
 */
package com.fenbetix.util;

/**
 * Iterates a SimpleHashMap's entries.
 */
class HashEntryIterator extends HashIterator
{
    HashEntryIterator(SimpleHashMap map, AccessTag accessTag)
    {
        super(map);
    }

    public Object next()
    {
        return nextEntry();
    }
}
