/*
 * Implements Map as a power-of-two array of singly linked HashEntry chains. Null keys are stored
 * under the shared NULL_KEY sentinel, and each lookup masks the key, hashes it, picks a bucket
 * with indexFor and walks the chain comparing hash, then identity or equals. Growth, insertion and
 * rebuilding go through package-level hooks (init, addEntry, createEntry, transfer,
 * newXxxIterator) plus the entries' recordAccess and recordRemoval, which OrderedHashMap
 * overrides. modCount counts structural changes, and the key, value and entry views are built
 * lazily and cached.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SimpleHashMap extends BaseMap
implements Map, Cloneable, Serializable
{

    public SimpleHashMap(int initialCapacity, float loadFactor)
    {
        if(initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
        // Requests above 2^30 buckets are capped there.
        if(initialCapacity > 0x40000000)
            initialCapacity = 0x40000000;
        if(loadFactor <= 0.0F || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
        int capacity;
        // Rounds up to the next power of two: 20 becomes 32, giving a threshold of 24 at 0.75; 0
        // gives a single bucket.
        for(capacity = 1; capacity < initialCapacity; capacity <<= 1);
        this.loadFactor = loadFactor;
        threshold = (int)(capacity * loadFactor);
        table = new HashEntry[capacity];
        // Runs after the table exists, but before a subclass's own constructor body has run.
        init();
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if(elapsed > 3888000000L || elapsed < 0L)
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        else
            return;
    }

    public SimpleHashMap(int initialCapacity)
    {
        this(initialCapacity, 0.75F);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if(elapsed > 3888000000L || elapsed < 0L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
        else
        {
            return;
        }
    }

    public SimpleHashMap()
    {
        loadFactor = 0.75F;
        // Threshold here equals the full capacity of 16, not the 12 that 16 * 0.75 would give, so
        // this map first grows on its 17th insertion.
        threshold = 16;
        table = new HashEntry[16];
        init();
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if(elapsed > 3888000000L || elapsed < 0L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
        else
        {
            return;
        }
    }

    public SimpleHashMap(Map t)
    {
        // Sized so the copy needs no growth: 100 entries give 100/0.75 + 1 = 134, rounded up to
        // 256 buckets; small maps get at least 16.
        this(Math.max((int)((float)t.size() / 0.75F) + 1, 16), 0.75F);
        // Fills through createEntry, so no resize check, no eviction and no modCount change.
        putAllForCreate(t);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if(elapsed > 3888000000L || elapsed < 0L)
        {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
        else
        {
            return;
        }
    }

    void init()
    {
    }

    /**
     * Lets null act as a key while the chains always hold non-null keys; unmaskNull reverses it.
     */
    static final Object NULL_KEY = new Object();

    static Object maskNull(Object key)
    {
        return key == null ? NULL_KEY : key;
    }

    static Object unmaskNull(Object key)
    {
        return key != NULL_KEY ? key : null;
    }

    int hash(Object x)
    {
        int h = x.hashCode();
        // Equals h * -127 modulo 2^32, spreading high bits into the low bits that indexFor keeps;
        // get, put and remove only need it to stay consistent.
        return h - (h << 7);
    }

    boolean keysEqual(Object x, Object y)
    {
        // x is always a masked key, so it is never null here.
        return x == y || x.equals(y);
    }

    static int indexFor(int h, int length)
    {
        // Valid only because length is a power of two: the mask gives a non-negative index, e.g.
        // -127 & 15 = 1.
        return h & length - 1;
    }

    @Override
    public int size()
    {
        return size;
    }

    @Override
    public boolean isEmpty()
    {
        return size == 0;
    }

    @Override
    public Object get(Object key)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);
        for(HashEntry e = table[index]; e != null; e = e.next)
        {
            if(e.hash == hash && keysEqual(k, e.objectKey))
                return e.value;
        }

        return null;
    }

    @Override
    public boolean containsKey(Object key)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);
        HashEntry e = table[index];
        while(e != null) 
        {
            if(e.hash == hash && keysEqual(k, e.objectKey))
                return true;
            e = e.next;
        }
        return false;
    }

    HashEntry getEntry(Object key)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);
        HashEntry e = table[index];
        // Stops at the first entry matching both hash and key, or null at the end of the chain.
        while(e != null && ((e.hash != hash) || !keysEqual(k, e.objectKey))) 
        {
            e = e.next;
        }
        return e;
    }

    @Override
    public Object put(Object key, Object value)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);
        // Replacing a value is not structural, so modCount stays put; the returned old value may
        // itself be null.
        for(HashEntry e = table[index]; e != null; e = e.next)
        {
            if(e.hash == hash && keysEqual(k, e.objectKey))
            {
                Object oldValue = e.value;
                e.value = value;
                e.recordAccess(this);
                return oldValue;
            }
        }

        // Counted before addEntry, so iterators see the change even if the insertion triggers a
        // resize.
        modCount++;
        addEntry(hash, k, value, index);
        return null;
    }

    /**
     * Used while building, cloning and deserializing: no recordAccess and no resize, so the table
     * must already be large enough.
     */
    private void putForCreate(Object key, Object value)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);

        for(HashEntry e = table[index]; e != null; e = e.next)
        {
            if(e.hash == hash && keysEqual(k, e.objectKey))
            {
                e.value = value;
                return;
            }
        }

        createEntry(hash, k, value, index);
    }

    void putAllForCreate(Map m)
    {
        Entry e;
        // The for update clause stores each pair just after the body fetches it.
        for(Iterator i = m.entrySet().iterator(); i.hasNext(); putForCreate(e.getKey(), e.getValue()))
            e = (Entry)i.next();

    }

    void resize(int newCapacity)
    {
        int oldCapacity = table.length;
        // Does nothing until size reaches threshold or when asked to shrink; so putAll's presizing
        // of a map still below threshold leaves the table alone, and growth then happens one
        // insertion at a time.
        if(size < threshold || oldCapacity > newCapacity)
        {
            return;
        }
        else
        {
            HashEntry[] newTable = new HashEntry[newCapacity];
            transfer(newTable);
            table = newTable;
            // E.g. 32 buckets at 0.75 give a new threshold of 24.
            threshold = (int)(newCapacity * loadFactor);
            return;
        }
    }

    void transfer(HashEntry[] newTable)
    {
        HashEntry[] src = table;
        int newCapacity = newTable.length;
        for(int j = 0; j < src.length; j++)
        {
            HashEntry e = src[j];
            if(e != null)
            {
                // The old slot is cleared, and heads are pushed in front, so entries landing in
                // the same new bucket come out in reverse order.
                src[j] = null;
                do
                {
                    HashEntry next = e.next;
                    int i = indexFor(e.hash, newCapacity);
                    e.next = newTable[i];
                    newTable[i] = e;
                    e = next;
                } while(e != null);
            }
        }

    }

    @Override
    public void putAll(Map m)
    {
        int numKeysToBeAdded = m.size();
        if(numKeysToBeAdded == 0)
            return;
        if(numKeysToBeAdded >= threshold)
        {
            // E.g. 30 incoming keys at 0.75 give 41, so a 16-bucket table doubles to 64.
            int targetCapacity = (int)((float)numKeysToBeAdded / loadFactor + 1.0F);
            if(targetCapacity > 0x40000000)
                targetCapacity = 0x40000000;
            int newCapacity;
            for(newCapacity = table.length; newCapacity < targetCapacity; newCapacity <<= 1);
            resize(newCapacity);
        }
        Entry e;
        // Goes through put, so existing keys are replaced and new ones may trigger growth.
        for(Iterator i = m.entrySet().iterator(); i.hasNext(); put(e.getKey(), e.getValue()))
            e = (Entry)i.next();

    }

    @Override
    public Object remove(Object key)
    {
        HashEntry e = removeEntryForKey(key);
        // Null both when the key is absent and when it was mapped to null.
        return e != null ? e.value : e;
    }

    HashEntry removeEntryForKey(Object key)
    {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, table.length);
        HashEntry prev = table[index];
        HashEntry e;
        HashEntry next;
        // prev trails e; when the match is the head of the chain, the bucket slot is updated
        // instead of prev.next.
        for(e = prev; e != null; e = next)
        {
            next = e.next;
            if(e.hash == hash && keysEqual(k, e.objectKey))
            {
                modCount++;
                size--;
                if(prev == e)
                    table[index] = next;
                else
                    prev.next = next;
                // Called after unlinking, so a subclass entry can detach itself from extra
                // structures such as OrderedHashMap's list.
                e.recordRemoval(this);
                return e;
            }
            prev = e;
        }

        // Only reached when no entry matched, so this is null.
        return e;
    }

    HashEntry removeMapping(Object o)
    {
        // Removes only when both key and value match, by HashEntry's equals against p; anything
        // that is not an entry yields null.
        if(!(o instanceof Entry))
            return null;
        Entry p = (Entry)o;
        int hash = hash(maskNull(p.getKey()));
        int index = indexFor(hash, table.length);
        HashEntry prev = table[index];
        HashEntry e;
        HashEntry next;
        for(e = prev; e != null; e = next)
        {
            next = e.next;
            if(e.hash == hash && e.equals(p))
            {
                modCount++;
                size--;
                if(prev == e)
                    table[index] = next;
                else
                    prev.next = next;
                e.recordRemoval(this);
                return e;
            }
            prev = e;
        }

        return e;
    }

    @Override
    public void clear()
    {
        // Keeps the current bucket count and threshold, so a cleared map does not shrink.
        modCount++;
        HashEntry[] tab = table;
        for(int i = 0; i < tab.length; i++)
            tab[i] = null;

        size = 0;
    }

    @Override
    public boolean containsValue(Object value)
    {
        // Null values need == instead of equals; both scans visit every bucket, so cost grows with
        // capacity, not size.
        if(value == null)
            return containsNullValue();
        HashEntry[] tab = table;
        for(int i = 0; i < tab.length; i++)
        {
            for(HashEntry e = tab[i]; e != null; e = e.next)
            {
                if(value.equals(e.value))
                    return true;
            }
        }
        return false;
    }

    private boolean containsNullValue()
    {
        HashEntry[] tab = table;
        for(int i = 0; i < tab.length; i++)
        {
            for(HashEntry e = tab[i]; e != null; e = e.next)
            {
                if(e.value == null)
                    return true;
            }
        }
        return false;
    }

    @Override
    public Object clone()
    {
        SimpleHashMap result = null;
        try
        {
            result = (SimpleHashMap) super.clone();
        }
        catch(CloneNotSupportedException e) { }
        // super.clone shares the old table, so a fresh table of the same length is made and
        // refilled through putAllForCreate, giving the copy its own entries.
        result.table = new HashEntry[table.length];
        result.entrySetView = null;
        result.modCount = 0;
        result.size = 0;
        // Lets a subclass rebuild its own structures, such as a new list header, before entries
        // are re-added.
        result.init();
        result.putAllForCreate(this);
        return result;
    }

    void addEntry(int hash, Object key, Object value, int bucketIndex)
    {
        table[bucketIndex] = new HashEntry(hash, key, value, table[bucketIndex]);
        // Compares the size before the increment: with threshold 12, the 13th insertion doubles
        // the table.
        if(size++ >= threshold)
            resize(2 * table.length);
    }

    void createEntry(int hash, Object key, Object value, int bucketIndex)
    {
        // No growth check; callers handle sizing themselves.
        table[bucketIndex] = new HashEntry(hash, key, value, table[bucketIndex]);
        size++;
    }

    /**
     * Overridden by OrderedHashMap so the views iterate in link order.
     */
    Iterator newKeyIterator()
    {
        return new HashKeyIterator(this, null);
    }

    Iterator newValueIterator()
    {
        return new ValueIterator(this, null);
    }

    Iterator newEntryIterator()
    {
        return new HashEntryIterator(this, null);
    }

    private transient Set entrySetView;
    private static final long serialVersionUID = 362498820763181265L;

    @Override
    public Set keySet()
    {
        Set ks = keySetView;
        // Built on first use and reused afterwards.
        return ks == null ? (keySetView = new KeySetView(this, null)) : ks;
    }

    @Override
    public Collection values()
    {
        Collection vs = valuesView;
        return vs == null ? (valuesView = new ValuesCollection(this, null)) : vs;
    }

    @Override
    public Set entrySet()
    {
        Set es = entrySetView;
        return es == null ? (entrySetView = new EntrySetView(this, null)) : es;
    }

    private void writeObject(ObjectOutputStream s)
    throws IOException
    {
        // Writes the bucket count, then the size, then each key and value; readObject reads them
        // back in that order.
        s.defaultWriteObject();
        s.writeInt(table.length);
        s.writeInt(size);
        Iterator i = entrySet().iterator();
        do
        {
            if(!i.hasNext())
                break;
            Entry e = (Entry)i.next();
            s.writeObject(e.getKey());
            s.writeObject(e.getValue());
        } while(true);
    }

    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        int numBuckets = s.readInt();
        // Restores the same bucket count, while threshold and loadFactor come back from
        // defaultReadObject because they are not transient.
        table = new HashEntry[numBuckets];
        init();
        // This local shadows the field, which starts at 0 and is counted back up by createEntry.
        int size = s.readInt();
        for(int i = 0; i < size; i++)
        {
            Object key = s.readObject();
            Object value = s.readObject();
            putForCreate(key, value);
        }

    }

    int capacity()
    {
        return table.length;
    }

    float getLoadFactor()
    {
        return loadFactor;
    }

    /**
     * Table, size and modCount are transient because writeObject rebuilds them from the entries;
     * modCount is volatile.
     */
    transient HashEntry table[];
    transient int size;
    int threshold;
    final float loadFactor;
    transient volatile int modCount;
}
