package com.fenbetix.util;

import java.io.Serializable;

/**
 * All operations synchronize on the instance, so one stack can be shared between threads.
 */
public class IntStack implements Serializable
{
    /**
     * Constant which defines the default stack size.
     */
    static final public int DEFAULT_SIZE = 16;

    /**
     * Stack data.
     */
    protected int[] _stack;

    /**
     * Index of the top element on the stack, -1 when empty.
     */
    protected int _index = -1;

    /**
     * Create a stack of the default size.  As data is pushed
     * onto a full stack, the stack increases in size by 50 percent.
     *
     */
    public IntStack()
    {
        this(DEFAULT_SIZE);
    }
    /**
     * Create a stack of the specified size.  As data is pushed
     * onto a full stack, the stack increases in size by 50 percent.
     *
     * @param initialSize initial size of the stack
     */
    public IntStack(int initialSize)
    {
        _stack = new int[initialSize];
    }
    /**
     * Push an element onto the top of the stack.
     *
     * @param obj Obj to be pushed onto the stack.
     */
    public synchronized void push(int obj)
    {
        // Grows when full by a truncated factor of 1.5: 16 becomes 24. A capacity of 0 or 1 does
        // not grow, so initialSize needs to be at least 2.
        if( _index >= _stack.length-1 )
        {
            resize( (int)(_stack.length * 1.5) );        
        }
        _stack[++_index] = obj;
    }
    /**
     * Remove an element from the top of the stack.
     *
     * @return Top obj on the stack.
     */
    public synchronized int pop()
    {
        if (_index < 0)
        {
            throw new ArrayIndexOutOfBoundsException("Stack is empty.");
        }

        // The popped slot is not cleared; the next push overwrites it.
        return _stack[_index--];
    }
    
    /**
     * Resize the stack.
     *
     * @param newSize Size for the new stack.
     */
    public synchronized void resize(int newSize)
    {
        // newSize must be at least size(); existing elements keep their positions.
        int[] newStack = new int[newSize];

        // copy the contents into the new stack
        for (int i = 0; i <= _index; i++)
        {
            newStack[i] = _stack[i];
        }
        _stack = newStack;
    }
    /**
     * Return the number of elements on the stack.
     *
     * @return Number of elements on the stack.
     */
    public synchronized int size()
    {
        return _index + 1;
    }

    /**
     * Return true if the stack is empty.
     *
     * @return True if empty.
     */
    public synchronized boolean isEmpty()
    {
        return (_index < 0);
    }

    /**
     * Clear all entries on the stack.
     */
    public synchronized void clear()
    {
        // use the alias method
        removeAll();
    }

    /**
     * Clear all entries on the stack.
     */
    public synchronized void removeAll()
    {
        // Capacity is kept; only the top index is reset.
        _index = -1;
    }

    public static void main(String argv[])
    {
        // simple test
        IntStack s = new IntStack();
        int i;
        for (i = 0; i < 10; i++)
        {
            s.push(i);
        }

        for (i = 0; i < 10; i++)
        {
        }
    }
}
