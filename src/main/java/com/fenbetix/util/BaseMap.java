package com.fenbetix.util;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

/**
 * Base of SimpleHashMap: AbstractMap with live key and value views built on entrySet.
 */
public abstract class BaseMap extends AbstractMap
{
    /**
     * Views are created on first use; clone clears them so a copy never shares them.
     */
    transient volatile Set keySetView;
    transient volatile Collection valuesView;

    @Override
    public Set keySet()
    {
        Set ks = keySetView;
        return ks == null ? (keySetView = new MapKeySet(this)) : ks;
    }

    @Override
    public Collection values()
    {
        Collection vs = valuesView;
        return vs == null ? (valuesView = new MapValuesView(this)) : vs;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        BaseMap result = (BaseMap)super.clone();
        result.keySetView = null;
        result.valuesView = null;
        return result;
    }
}
