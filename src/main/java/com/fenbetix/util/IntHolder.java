package com.fenbetix.util;

import java.io.Serializable;

/**
 * A mutable int, for a method that hands a position back to its caller.
 */
public class IntHolder implements Serializable
{
  int value;

  public IntHolder(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return value;
  }

  public void setValue(int value)
  {
    this.value = value;
  }
}
