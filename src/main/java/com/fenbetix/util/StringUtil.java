package com.fenbetix.util;

import java.util.Arrays;

/**
 * String helpers of the TL1 code. The equals methods take null for either argument.
 */
public class StringUtil
{
  /**
   * Removes every occurrence of part from text.
   */
  public static String remove(String text, String part)
  {
    return ByteConverter.remove(text, part);
  }

  public static String remove(String text, char c)
  {
    return remove(text, String.valueOf(c));
  }

  /**
   * Returns the text of the bytes with every NUL character removed.
   */
  public static String removeNull(byte[] data)
  {
    return remove(new String(data), '\0');
  }

  /**
   * Space, tab, CR, LF and form feed count as white space.
   */
  public static boolean isSpace(byte b)
  {
    return b == ' ' || b == '\t' || b == '\r' || b == '\n' || b == '\f';
  }

  public static boolean equals(String s1, String s2)
  {
    return ByteConverter.equals(s1, s2);
  }

  public static boolean equals(String[] a1, String[] a2)
  {
    return Arrays.equals(a1, a2);
  }

  public static boolean equalsIgnoreCase(String s1, String s2)
  {
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }

  public static boolean equalsIgnoreCase(String[] a1, String[] a2)
  {
    if (a1 == null || a2 == null || a1.length != a2.length)
      return a1 == a2;
    for (int i = 0; i < a1.length; i++)
      if (!equalsIgnoreCase(a1[i], a2[i]))
        return false;
    return true;
  }
}
