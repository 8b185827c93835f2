/*
 * Writes timestamped, levelled log lines; print drops messages below the current level and sends
 * WARN and ERROR to standard error, the rest to standard output. The level is read from a system
 * property at class load, can be changed with setLevel, and hexDump only produces output at DEBUG.
 */
package com.fenbetix.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The toolkit's logger: levelled messages to the console, and hex dumps of raw packets
 * when the level is DEBUG. The level comes from the system property "fenbetix.log.level"
 * (DEBUG, INFO, WARN or ERROR; INFO when unset).
 */
public class Log
{
  /**
   * Levels double as indices into NAMES, so their values and NAMES' order must stay in step.
   */
  public static final int DEBUG = 0;
  public static final int INFO = 1;
  public static final int WARN = 2;
  public static final int ERROR = 3;

  private static final String[] NAMES = {"DEBUG", "INFO", "WARN", "ERROR"};

  /** Directory that holds the configuration files (system property "fenbetix.config.dir"). */
  public static final String CONFIG_DIR = System.getProperty("fenbetix.config.dir", "config");

  public static int mode;

  public static boolean toggle;

  private static int level = levelOf(System.getProperty("fenbetix.log.level", "INFO"));

  /**
   * Matches ignoring case, e.g. "warn" gives 2; an unknown or null name gives INFO.
   */
  public static int levelOf(String name)
  {
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i].equalsIgnoreCase(name))
        return i;
    return INFO;
  }

  public static int getLevelInt()
  {
    return level;
  }

  public static String getLevel()
  {
    return NAMES[level];
  }

  public static void setLevel(String name)
  {
    level = levelOf(name);
  }

  public static void debug(String msg)
  {
    print(DEBUG, msg);
  }

  public static void debug(String tag, String msg)
  {
    print(DEBUG, tag + ": " + msg);
  }

  public static void info(String msg)
  {
    print(INFO, msg);
  }

  public static void warn(String msg)
  {
    print(WARN, msg);
  }

  public static void warn(Throwable t)
  {
    print(WARN, String.valueOf(t));
  }

  public static void error(String msg)
  {
    print(ERROR, msg);
  }

  public static void error(Throwable t)
  {
    if (level <= ERROR)
    {
      print(ERROR, String.valueOf(t));
      t.printStackTrace(System.err);
    }
  }

  public static void error(String msg, Throwable t)
  {
    error(msg);
    error(t);
  }

  public static void error(Throwable t, String msg)
  {
    error(msg, t);
  }

  public static void hexDump(byte[] data, int offset, int length)
  {
    if (level > DEBUG)
      return;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++)
    {
      // Each row of sixteen bytes starts on a new line with its offset in hex, e.g. i = 16 gives
      // the label 0010.
      if (i % 16 == 0)
        sb.append(String.format("%n%04x:", i));
      // Masking with 0xff prints a negative byte such as -1 as ff instead of a sign-extended
      // value.
      sb.append(String.format(" %02x", data[offset + i] & 0xff));
    }
    print(DEBUG, sb.toString());
  }

  /**
   * Synchronized so lines from concurrent threads are printed whole.
   */
  private static synchronized void print(int msgLevel, String msg)
  {
    if (msgLevel < level)
      return;
    PrintStream out = msgLevel >= WARN ? System.err : System.out;
    out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
        + " " + NAMES[msgLevel] + " [" + Thread.currentThread().getName() + "] " + msg);
  }
}
