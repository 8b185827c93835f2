package com.fenbetix.util;

import java.util.ArrayList;

/**
 * A growable list of strings.
 */
public class StringList extends ArrayList<String>
{
  public String[] toArray()
  {
    return toArray(new String[size()]);
  }
}
