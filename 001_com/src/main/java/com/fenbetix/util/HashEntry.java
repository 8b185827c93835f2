package com.fenbetix.util;

import java.io.Serializable;

/**
 * Singly linked node with an int key; owner is fixed at construction.
 */
class HashEntry implements Serializable
{
    private final com.fenbetix.util.HashTable2 owner;
    HashEntry(com.fenbetix.util.HashTable2 owner, int key, Object data, com.fenbetix.util.HashEntry next)
    {
        this.owner = owner;
        this.key = key;
        this.data = data;
        this.next = next;
    }
    public int key;
    public Object data;
    public com.fenbetix.util.HashEntry next;
}
