package com.fenbetix.util;

/**
 * Iterates a SimpleHashMap's values; next returns each entry's value.
 */
class ValueIterator extends HashIterator{
           
    private final SimpleHashMap table;
    
    private ValueIterator(SimpleHashMap table)
    {
        super(table);
        this.table = table;
    }

    public Object next(){
        return nextEntry().value;
    }
    
    ValueIterator(SimpleHashMap table, AccessTag accessTag)
    {
        this(table);
    }
}
