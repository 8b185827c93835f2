/*
 * Walks an OrderedHashMap's linked entries from the entry after the header until it comes back to
 * the header. It also fails fast when the map changes behind it. Subclasses turn nextEntry into
 * the public next, and remove deletes the entry last returned through the map itself.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class LinkedMapIterator
    implements Iterator
{
    private final OrderedHashMap map;
    LinkedEntry next;
    LinkedEntry lastEntry;
    int expectedModCount;

    private LinkedMapIterator(OrderedHashMap map)
    {
        this.map = map;
        // Iteration starts at the first real entry; in an empty map header.after is the header
        // itself, so hasNext is false at once.
        next = OrderedHashMap.getHeader(this.map).after;
        lastEntry = null;
        // Snapshot of the map's change count; any later change not made through this iterator
        // makes remove and nextEntry throw.
        expectedModCount = this.map.modCount;
    }

    public boolean hasNext()
    {
        return next != OrderedHashMap.getHeader(map);
    }

    public void remove()
    {
        // remove is allowed once per nextEntry call, because lastEntry is cleared after each
        // removal.
        if(lastEntry == null)
            throw new IllegalStateException();
        if(map.modCount != expectedModCount)
        {
            throw new ConcurrentModificationException();
        } else
        {
            map.remove(lastEntry.objectKey);
            lastEntry = null;
            // The map's own remove bumps modCount, so the snapshot is resynced to let iteration go
            // on after this iterator's own removal.
            expectedModCount = map.modCount;
            return;
        }
    }

    LinkedEntry nextEntry()
    {
        if(map.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        if(next == OrderedHashMap.getHeader(map))
            throw new NoSuchElementException();
        else
        {
            LinkedEntry currentEntry = next;
            lastEntry = currentEntry;
            // Advancing before returning keeps the position valid even if the returned entry is
            // removed next.
            next = currentEntry.after;
            return currentEntry;
        }
    }

    LinkedMapIterator(OrderedHashMap map, AccessTag accessTag)
    {
        this(map);
    }
}
