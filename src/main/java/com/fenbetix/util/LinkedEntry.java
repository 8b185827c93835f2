package com.fenbetix.util;

/**
 * OrderedHashMap's entry: also a node of the map's circular doubly linked list, whose order is
 * insertion order, or access order when the map was built with accessOrder.
 */
class LinkedEntry extends HashEntry
{
    LinkedEntry before;
    LinkedEntry after;

    LinkedEntry(int hash, Object key, Object value, HashEntry next)
    {
        super(hash, key, value, next);
    }

    /**
     * Links entry just before existing; before the header is the end of the list.
     */
    static void addBefore(LinkedEntry entry, LinkedEntry existing)
    {
        entry.after = existing;
        entry.before = existing.before;
        entry.before.after = entry;
        entry.after.before = entry;
    }

    private void unlink()
    {
        before.after = after;
        after.before = before;
    }

    /**
     * In access order, a read or a replaced value moves the entry to the end of the list.
     */
    @Override
    void recordAccess(SimpleHashMap m)
    {
        OrderedHashMap map = (OrderedHashMap)m;
        if (OrderedHashMap.isAccessOrder(map))
        {
            map.modCount++;
            unlink();
            addBefore(this, OrderedHashMap.getHeader(map));
        }
    }

    @Override
    void recordRemoval(SimpleHashMap m)
    {
        unlink();
    }
}
