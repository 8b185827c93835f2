package com.fenbetix.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A hash table with long keys, such as the AgentX packet IDs that responses are matched by.
 */
public class LongHashTable
{
    private final HashMap map = new HashMap();

    public synchronized Object get(long key)
    {
        return map.get(Long.valueOf(key));
    }

    /**
     * Stores value under key and returns the value it replaces, or null.
     */
    public synchronized Object put(long key, Object value)
    {
        return map.put(Long.valueOf(key), value);
    }

    public synchronized Object remove(long key)
    {
        return map.remove(Long.valueOf(key));
    }

    public synchronized int size()
    {
        return map.size();
    }

    public synchronized void clear()
    {
        map.clear();
    }

    public synchronized long[] keys()
    {
        long[] keys = new long[map.size()];
        Iterator it = map.keySet().iterator();
        for (int i = 0; it.hasNext(); i++) keys[i] = ((Long) it.next()).longValue();
        return keys;
    }
}
