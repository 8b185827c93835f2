package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Singly linked node of a hash chain, in two forms: IntHashTable's, with an int key and its data,
 * whose owner is fixed at construction; and SimpleHashMap's, with the key's hash, the key and its
 * value, which is the map's Map.Entry.
 */
class HashEntry implements Map.Entry, Serializable
{
    private final com.fenbetix.util.IntHashTable owner;
    HashEntry(com.fenbetix.util.IntHashTable owner, int key, Object data, com.fenbetix.util.HashEntry next)
    {
        this.owner = owner;
        this.key = key;
        this.data = data;
        this.next = next;
    }

    HashEntry(int hash, Object key, Object value, HashEntry next)
    {
        this.owner = null;
        this.hash = hash;
        this.objectKey = key;
        this.value = value;
        this.next = next;
    }
    public int key;
    public Object data;
    public com.fenbetix.util.HashEntry next;
    /**
     * SimpleHashMap's form: the key's hash, the key (NULL_KEY for null) and the value.
     */
    int hash;
    Object objectKey;
    Object value;

    public Object getKey()
    {
        return SimpleHashMap.unmaskNull(objectKey);
    }

    public Object getValue()
    {
        return value;
    }

    public Object setValue(Object newValue)
    {
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry e = (Map.Entry)o;
        return eq(getKey(), e.getKey()) && eq(value, e.getValue());
    }

    private static boolean eq(Object a, Object b)
    {
        return a == b || (a != null && a.equals(b));
    }

    public int hashCode()
    {
        Object k = getKey();
        return (k == null ? 0 : k.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public String toString()
    {
        return getKey() + "=" + value;
    }

    /**
     * Called when put replaces the value; LinkedEntry overrides it.
     */
    void recordAccess(SimpleHashMap m)
    {
    }

    /**
     * Called when the entry is removed from the map; LinkedEntry overrides it.
     */
    void recordRemoval(SimpleHashMap m)
    {
    }
}
