/*
 * Pushes 40 ints onto an IntStack and checks that size reports 40 and that pops return them from
 * 39 down to 0, leaving the stack empty. A pop on a new, empty stack must throw
 * ArrayIndexOutOfBoundsException.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntStackTest
{
    @Test
    public void growsPastItsInitialSizeAndPopsInReverseOrder()
    {
        IntStack stack = new IntStack();
        for (int i = 0; i < 40; i++)
            stack.push(i);
        assertEquals(40, stack.size());
        for (int i = 39; i >= 0; i--)
            assertEquals(i, stack.pop());
        assertTrue(stack.isEmpty());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void popOnAnEmptyStackFails()
    {
        new IntStack().pop();
    }
}
