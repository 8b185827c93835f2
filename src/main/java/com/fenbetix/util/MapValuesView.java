/*
 * Presents a BaseMap's values as a collection: size and contains ask the map directly, and
 * iteration goes through a MapValuesIterator built on this view.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Map values view.
 */
class MapValuesView extends AbstractCollection
{
	
	final BaseMap map;
	
	MapValuesView(BaseMap map)
	{
		this.map = map;
	}
	
	@Override
	public Iterator iterator()
	{
		return new MapValuesIterator(this);
	}

	@Override
	public int size()
	{
		return map.size();
	}
	
	@Override
	public boolean contains(Object o)
	{
		return map.containsValue(o);
	}
}
