/*
 * Holds the iteration state shared by the entry and key iterators: next is the entry to return,
 * index is the bucket it came from, and current is the last entry returned.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a SimpleHashMap's buckets from the last to the first. A map change not made through the
 * iterator's remove makes the next nextEntry or remove throw ConcurrentModificationException.
 */
abstract class HashIterator implements Iterator
{
    private final SimpleHashMap map;
    HashEntry next;
    HashEntry current;
    int index;
    int expectedModCount;

    HashIterator(SimpleHashMap map)
    {
        this.map = map;
        expectedModCount = map.modCount;
        HashEntry[] t = map.table;
        int i = t.length;
        HashEntry n = null;
        // Skips empty buckets from the top down; when size is 0 the scan is skipped, next stays
        // null and hasNext is false at once.
        if (map.size != 0)
            while (i > 0 && (n = t[--i]) == null);
        next = n;
        index = i;
    }

    public boolean hasNext()
    {
        return next != null;
    }

    HashEntry nextEntry()
    {
        if (map.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        HashEntry e = next;
        if (e == null)
            throw new NoSuchElementException();
        HashEntry n = e.next;
        HashEntry[] t = map.table;
        int i = index;
        // Once e's chain ends, moves down to lower buckets until one has a head; reaching index 0
        // ends the walk.
        while (n == null && i > 0)
            n = t[--i];
        index = i;
        next = n;
        return current = e;
    }

    public void remove()
    {
        if (current == null)
            throw new IllegalStateException();
        if (map.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        map.removeEntryForKey(current.objectKey);
        current = null;
        // Re-reads modCount after its own removal, so the check does not trip; clearing current
        // makes a second remove throw IllegalStateException.
        expectedModCount = map.modCount;
    }
}
