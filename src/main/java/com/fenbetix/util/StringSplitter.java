package com.fenbetix.util;

import java.util.ArrayList;

/**
 * Splits text at a delimiter character. Empty fields are kept, trailing ones too:
 * "a:b::" gives "a", "b", "" and "". Null text gives null.
 */
public class StringSplitter
{
  public static String[] parse(String text, char delimiter)
  {
    return parse(text, delimiter, false);
  }

  /**
   * @param trim whether each field is trimmed of surrounding white space
   */
  public static String[] parse(String text, char delimiter, boolean trim)
  {
    return parse(text, delimiter, trim, null, null);
  }

  /**
   * As above, but a delimiter between an open mark and the next close mark (such as the
   * two-character quote \" of a TL1 text block) does not split.
   */
  public static String[] parse(String text, char delimiter, boolean trim, String open, String close)
  {
    if (text == null)
      return null;
    ArrayList<String> fields = new ArrayList<String>();
    int start = 0;
    int i = 0;
    while (i < text.length())
    {
      if (open != null && text.startsWith(open, i))
      {
        int end = text.indexOf(close, i + open.length());
        i = end < 0 ? text.length() : end + close.length();
        continue;
      }
      if (text.charAt(i) == delimiter)
      {
        fields.add(field(text.substring(start, i), trim));
        start = i + 1;
      }
      i++;
    }
    fields.add(field(text.substring(start), trim));
    return fields.toArray(new String[fields.size()]);
  }

  private static String field(String s, boolean trim)
  {
    return trim ? s.trim() : s;
  }
}
