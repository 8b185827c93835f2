package com.fenbetix.util;

/**
 * Hex dumps of received text, written to the log at DEBUG level.
 */
public class HexDump
{
  public static void hexDump(String text)
  {
    byte[] data = text.getBytes();
    Log.hexDump(data, 0, data.length);
  }
}
