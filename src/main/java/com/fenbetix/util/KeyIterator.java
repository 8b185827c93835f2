/*
 * Walks the entry set of the map behind a MapKeySet and returns each entry's key; remove deletes
 * the current entry, and so its mapping, through that entry iterator.
 */
package com.fenbetix.util;

import java.util.Iterator;
import java.util.Map;

class KeyIterator implements Iterator 
{
	KeyIterator(MapKeySet owner)
	{
		this.owner = owner;
		entryIterator = owner.map.entrySet().iterator();
	}

    @Override
    public boolean hasNext()
    {
        return entryIterator.hasNext();
    }

    @Override
    public Object next()
    {
        Map.Entry e = (Map.Entry) entryIterator.next();
        return e.getKey();
    }

    @Override
    public void remove()
    {
        entryIterator.remove();
    }

	private Iterator entryIterator;
	
	final MapKeySet owner;
}
