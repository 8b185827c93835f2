/*
 * Maps int keys to objects in chained buckets, starting with 16 buckets and doubling the bucket
 * count once it is three quarters full; get and put lock on the table object.
 */
package com.fenbetix.util;

import java.io.Serializable;

/**
 * A hash table with int keys, chaining HashEntry nodes in each bucket.
 */
public class IntHashTable implements Serializable
{
    HashEntry[] table = new HashEntry[16];

    int size;

    private int index(int key)
    {
        // Clearing the sign bit keeps negative keys in range: -1 & 0x7fffffff is 2147483647, and %
        // 16 gives bucket 15.
        return (key & 0x7fffffff) % table.length;
    }

    public synchronized Object get(int key)
    {
        for (HashEntry e = table[index(key)]; e != null; e = e.next) {
            if (e.key == key) {
                return e.data;
            }
        }
        return null;
    }

    /**
     * Stores data under key and returns the value it replaces, or null.
     */
    public synchronized Object put(int key, Object data)
    {
        for (HashEntry e = table[index(key)]; e != null; e = e.next) {
            if (e.key == key) {
                Object old = e.data;
                e.data = data;
                return old;
            }
        }
        // The check runs before the insert, so with 16 buckets the 13th new key (size 12 >= 12)
        // first doubles the table to 32.
        if (size >= table.length * 3 / 4) {
            HashEntry[] old = table;
            table = new HashEntry[old.length * 2];
            for (int i = 0; i < old.length; i++) {
                for (HashEntry e = old[i]; e != null; ) {
                    HashEntry next = e.next;
                    // Uses the new length, because table has already been reassigned.
                    int j = index(e.key);
                    e.next = table[j];
                    table[j] = e;
                    e = next;
                }
            }
        }
        int i = index(key);
        // Puts the new entry at the head of its bucket's chain.
        table[i] = new HashEntry(this, key, data, table[i]);
        size++;
        return null;
    }
}
