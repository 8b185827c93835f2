/*
 * Returns each map key by taking the key of each entry that HashIterator yields.
 */
package com.fenbetix.util;

/**
 * Iterates a SimpleHashMap's keys.
 */
class HashKeyIterator extends HashIterator
{
    HashKeyIterator(SimpleHashMap map, AccessTag accessTag)
    {
        super(map);
    }

    public Object next()
    {
        return nextEntry().getKey();
    }
}
