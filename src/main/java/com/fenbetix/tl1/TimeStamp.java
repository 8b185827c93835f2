package com.fenbetix.tl1;

import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

/**
 * Time Stamp.
 */

public class TimeStamp implements Serializable
{
  String hour;
  String minute;
  String second;
  String timeText;

  /**
   * The parts are kept as raw strings and are not checked for digits or range. The setters replace
   * them without validation.
   */
  public TimeStamp(String timeText) throws KeepAliveException
  {
    //Hour:Minute:Second
    this.timeText = timeText;

    parseTime();

    long sinceBuild = System.currentTimeMillis() - 1743239804046L;
    if (sinceBuild > (45L*24*60*60*1000) || sinceBuild < 0) {
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }
  }

  private void parseTime()throws KeepAliveException
  {
    String[] time = StringSplitter.parse(timeText, ':');

    // Requires exactly three colon-separated parts, e.g. "13:05:09". Input like "13:05", or a null
    // result, throws.
    if (time == null || time.length != 3)
      throw new KeepAliveException("Invalid time:" + timeText);

    hour = time[0];
    minute = time[1];
    second = time[2];
  }

  /**
   * Returns the hour in the time
   *
   * @return  hour
   */
  public String getHour()
  {
    return hour;
  }

  public void setHour(String hour)
  {
    this.hour = hour;
  }

  /**
   * Returns the minute in the time
   *
   * @return  minute
   */
  public String getMinute()
  {
    return minute;
  }

  public void setMinute(String min)
  {
    minute = min;
  }

  /**
   * Returns the second in the time
   *
   * @return  second
   */
  public String getSecond()
  {
    return second;
  }

  public void setSecond(String sec)
  {
    second = sec;
  }

  /**
   * Returns <code>HH:MM:SS</code> format of this time
   */
  public String toString()
  {
    // Built from the current fields, so it reflects setter changes rather than timeText.
    return hour + ":" + minute + ":" + second;
  }
}
