/*
 * Wraps a raw ArrayList as an ordered, index-addressed list of VarBind objects, casting each
 * element on the way out.
 */
package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ordered list of VarBind objects.
 */
public class VarBindList implements Serializable
{
    ArrayList list;

    public VarBindList()
    {
        list = new ArrayList();
    }

    public VarBindList(int capacity)
    {
        list = new ArrayList(capacity);
    }

    public int size()
    {
        return list.size();
    }

    public VarBind get(int index)
    {
        return (VarBind) list.get(index);
    }

    public void add(VarBind vb)
    {
        list.add(vb);
    }

    public VarBind remove(int index)
    {
        return (VarBind) list.remove(index);
    }

    public void clear()
    {
        list.clear();
    }

    /**
     * Removes the entries from index to the end.
     */
    public void clear(int index)
    {
        // Index must lie between 0 and size; an index equal to size removes nothing, and with five
        // entries and index 2 the entries at 2, 3 and 4 are dropped.
        list.subList(index, list.size()).clear();
    }

    public VarBind[] toArray()
    {
        return (VarBind[]) list.toArray(new VarBind[list.size()]);
    }
}
