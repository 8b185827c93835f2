/*
 * Converts between strings and byte arrays with ISO-8859-1, which maps each char from 0 to 255 to
 * one byte of the same value, and adds null-tolerant string checks; getBytes and newString only
 * delegate to toBytes and byteToString.
 */
package com.fenbetix.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between strings and bytes, one byte per character (ISO-8859-1), and small string
 * helpers.
 */
public class ByteConverter
{
    public static byte[] toBytes(String s)
    {
        // A char above 255 has no ISO-8859-1 byte and becomes the charset's replacement byte, so
        // such text does not survive a round trip.
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static byte[] getBytes(String s)
    {
        return toBytes(s);
    }

    public static String byteToString(byte[] b)
    {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    public static String newString(byte[] b)
    {
        return byteToString(b);
    }

    /**
     * The text before the first zero byte, or all of it.
     */
    public static String removeTrailingNull(byte[] b)
    {
        int n = 0;
        // Stops at the first zero byte, so {'a','b',0,'c'} gives n = 2 and "ab"; with no zero, n
        // reaches b.length and the whole array is used.
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }

    public static String cloneString(String s)
    {
        return (s == null) ? null : new String(s);
    }

    public static String convertNull(String s)
    {
        return (s == null) ? "" : s;
    }

    public static boolean equals(String a, String b)
    {
        return (a == null) ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s)
    {
        // Because of trim, a string of spaces only counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean getBool(String s)
    {
        // Only "true" or "yes", in any case and after trimming, give true; "1" or "on" give false.
        return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("yes"));
    }

    /**
     * True if s is not empty and holds decimal digits only.
     */
    public static boolean isDigit(String s)
    {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits, not only '0' to '9'.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String replaceString(String s, String from, String to)
    {
        // Replaces every literal occurrence, with no regular-expression meaning; a null s throws
        // NullPointerException.
        return s.replace(from, to);
    }

    public static String remove(String s, String part)
    {
        return replaceString(s, part, "");
    }
}
