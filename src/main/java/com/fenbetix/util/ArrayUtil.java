package com.fenbetix.util;

/**
 * Array helpers.
 */
public class ArrayUtil
{
    /**
     * True if both arrays hold the same bytes; two nulls are equal.
     */
    public static boolean compareArray(byte[] a, byte[] b)
    {
        if (a == null || b == null) {
            return a == b;
        }
        return a.length == b.length && compareArray(a, 0, a.length, b, 0, b.length);
    }

    /**
     * True if a[aOff..aOff+aLen) and b[bOff..bOff+bLen) hold the same bytes.
     */
    public static boolean compareArray(byte[] a, int aOff, int aLen, byte[] b, int bOff, int bLen)
    {
        if (aLen != bLen || a.length < aOff + aLen || b.length < bOff + bLen) {
            return false;
        }
        for (int i = 0; i < aLen; i++) {
            if (a[aOff + i] != b[bOff + i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reverses the array in place.
     */
    public static void reverse(int[] a)
    {
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            int t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }
}
