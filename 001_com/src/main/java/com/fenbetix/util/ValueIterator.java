package com.fenbetix.util;

/**
 * Iterates a HashTable's values; next returns each entry's value.
 */
class ValueIterator extends HashIterator{
           
    private final HashTable table;
    
    private ValueIterator(HashTable table)
    {
        super(table);
        this.table = table;
    }

    public Object next(){
        return nextEntry().value;
    }
    
    ValueIterator(HashTable table, AccessTag2 accessTag)
    {
        this(table);
    }
}
