/*
 * Wraps an SNMP DateAndTime octet string. The Calendar constructor packs a calendar's fields and
 * zone offset into 11 bytes, the byte constructor wraps bytes as given, and toString reads them
 * back as text.
 */
package com.fenbetix.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DateAndTimeValue is type-safe encapsulation of SNMP Datatype DateAndTime, which is OCTET STRING actually.
 * But using this class will make your SNMPv2 code more readable.
 */
public class DateAndTimeValue extends OctetString
{
    public DateAndTimeValue(Calendar calendar)
    {
        // Layout: year high and low byte, month, day, hour, minute, second, deciseconds, offset
        // sign, offset hours, offset minutes.
        byte[] bytes = new byte[11];
        value = bytes;

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar months start at 0; the stored month starts at 1.
        month += 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Tenths of a second from the epoch millis: 1234567 ms leaves 567, which gives 5.
        int deciSeconds = (int) ((calendar.getTime().getTime() % 1000L) / 100L);

        // The zone's offset at this time, daylight saving included.
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // This holds seconds: an offset of +5:30 is 19800000 ms, which gives 19800, so offHour
        // is 5 and offMin is 30.
        int offsetSeconds = offset / 1000;
        int offMin = Math.abs(offsetSeconds / 60 % 60);
        // For a negative offset both parts come out negative, and abs drops the sign, which goes
        // in byte 8 instead. For example, -3:30 gives -12600 s, so offMin -30 and offHour -3
        // become 30 and 3.
        int offHour = Math.abs(offsetSeconds / 3600);

        bytes[0] = (byte) (year / 256);
        bytes[1] = (byte) (year % 256);
        bytes[2] = (byte) month;
        bytes[3] = (byte) day;
        bytes[4] = (byte) hour;
        bytes[5] = (byte) minute;
        bytes[6] = (byte) second;
        bytes[7] = (byte) deciSeconds;
        bytes[8] = (offset < 0) ? (byte) '-' : (byte) '+';
        bytes[9] = (byte) offHour;
        bytes[10] = (byte) offMin;
    }

    public DateAndTimeValue(byte[] value)
    {
        this.value = value;
    }

    public String toString()
    {
        if (value == null)
        {
            return "";
        }
        // Fewer than 8 bytes cannot hold the date and time fields, so the raw bytes are shown as
        // hex.
        if (value.length < 8)
        {
            return super.toHexString();
        }
        // Bytes are signed, so a low byte over 127 reads negative and is corrected. A year of 1000
        // is stored as 3 and 232, read as 768 - 24 = 744, and adding 256 gives 1000.
        int year = value[0] * 256 + value[1];
        if (value[1] < 0)
        {
            year += 256;
        }
        String rc = "" + year + "-" + value[2] + "-" + value[3] + "," + value[4] + ":" + value[5] + ":" + value[6] + "." + value[7];
        // The zone part is added only when the value is longer than 8 bytes, so an 8-byte value
        // prints without it.
        if (value.length > 8)
        {
            int dir = value[8] == '-' ? '-' : '+';
            rc += "," + ((char) dir) + value[9] + ":" + value[10];
        }
        return rc;
    }

    /**
     * Builds a value from the current time, then a second one from its first 8 bytes, the form
     * without a zone.
     */
    public static void main(String[] args)
    {
        GregorianCalendar calendar = new GregorianCalendar();
        DateAndTimeValue dateTime = new DateAndTimeValue(calendar);
        byte[] val = dateTime.getValue();
        byte[] shortVal = new byte[8];
        System.arraycopy(val, 0, shortVal, 0, 8);
        new DateAndTimeValue(shortVal);
    }
}
