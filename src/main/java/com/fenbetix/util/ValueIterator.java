package com.fenbetix.util;

/**
 * Iterates a SimpleHashMap's values; next returns each entry's value.
 */
class ValueIterator extends HashIterator{
           
    private final SimpleHashMap map;
    
    private ValueIterator(SimpleHashMap map)
    {
        super(map);
        this.map = map;
    }

    public Object next(){
        return nextEntry().value;
    }
    
    ValueIterator(SimpleHashMap map, AccessTag accessTag)
    {
        this(map);
    }
}
