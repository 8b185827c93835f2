package com.fenbetix.tl1;

import com.fenbetix.snmp.Event;
import com.fenbetix.util.StringList;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * This class represents a TL1 message.
 */
public abstract class AbstractTl1Message implements Event {
	String name;
	String header;
	String sid;
	String dateTime;
	StringList payload;
	int type;
	String ctag;
	String terminationCode;
	boolean dirty = false;
	/**
	 * Shared by all instances together with DATE_FORMAT; getTimestamp resets and reuses both, so
	 * calls must not overlap across threads.
	 */
	static final ParsePosition pp = new ParsePosition(0);

	public static final SimpleDateFormat DATE_FORMAT =
		new SimpleDateFormat("yy-MM-dd HH:mm:ss");

	public static boolean skipLicenseCheck;

	AbstractTl1Message(String name, String header, String sid, String dateTime,
					   int type, String ctag, StringList payload, String terminationCode) {
		this.initialize(name, header, sid, dateTime, type, ctag, payload,
						terminationCode);
	}

	/**
	 * Returns the Tl1Payload array of this message.
	 */
	public Tl1Payload[] getPayloadData() {
		// An empty array rather than null when there is no payload.
		if (payload == null)
			return new Tl1Payload[0];

		// Each call builds a new LineBuffer and parses the payload lines again.
		LineBuffer lb = new LineBuffer(payload.toArray());
		return lb.getLines();
	}

	/**
	 * Returns the header of this message.
	 */
	public String getHeader() {
		return this.header;
	}

	/**
	 * Returns the date part of the message's date and time.
	 *
	 * @return the date object
	 */
	public Tl1Date getDate() {
		if (dateTime == null)
			return null;

		// The date is the text before the first space; no space or an unparseable date gives null.
		int pos = dateTime.indexOf(" ");
		if (pos != -1) {
			try {
				return new Tl1Date(dateTime.substring(0, pos));
			}
			catch (KeepAliveException e) {
				return null;
			}
		}
		else
			return null;

	}

	/**
	 * Sets the date part of the message's date and time.
	 *
	 * @param date the new date
	 */
	public void setDate(Tl1Date date) {
		// With no space, dateTime is left unchanged. With null dateTime, the date alone becomes
		// dateTime and dirty is not set.
		if (this.dateTime != null) {
			int pos = dateTime.indexOf(" ");
			if (pos != -1) {
				dateTime = date.toString() + dateTime.substring(pos);
				dirty = true;
			}
		}
		else
			this.dateTime = date.toString();
	}

	/**
	 * Returns the time part of the message's date and time.
	 *
	 * @return the time object
	 */
	public TimeStamp getTime() {
		if (dateTime == null)
			return null;

		int pos = dateTime.indexOf(" ");
		if (pos != -1) {
			try {
				return new TimeStamp(dateTime.substring(pos + 1));
			}
			catch (KeepAliveException e) {
				return null;
			}
		}
		else
			return null;

	}

	/**
	 * Sets the time part of the message's date and time.
	 *
	 * @param time the new time
	 */
	public void setTime(TimeStamp time) {
		if (this.dateTime != null) {
			int pos = dateTime.indexOf(" ");
			if (pos != -1) {
				// Keeps everything up to and including the first space and replaces the rest.
				dateTime = dateTime.substring(0, pos + 1) + time.toString();
				dirty = true;
			}
		}
		else
			this.dateTime = time.toString();
	}

	/**
	 * Returns the timestamp of the message
	 *
	 * @return the timestamp
	 */
	public java.util.Date getTimestamp() {
		pp.setIndex(0);
		// Returns null when dateTime does not match "yy-MM-dd HH:mm:ss". A null dateTime throws
		// NullPointerException.
		return DATE_FORMAT.parse(dateTime, pp);
	}

	/**
	 * Sets the timestamp of the message
	 *
	 * @param date the new timestamp
	 */
	public void setTimestamp(java.util.Date date) {
		dateTime = DATE_FORMAT.format(date);
		dirty = true;
	}

	/**
	 * Sets the timestamp to the current time
	 */
	public void updateTimestamp() {
		java.util.Date d = new java.util.Date();
		dateTime = DATE_FORMAT.format(d);
		dirty = true;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the raw message string, e.g., "   HW-CONFIG;"
	 *
	 * @return the raw message string
	 */
	public String getRawMsg() {
		// Needs terminationCode to be non-null with at least three characters; its third character
		// ends the raw message.
		char terminator = terminationCode.charAt(2);
		return "   " + name + terminator;
	}

	/**
	 * Returns the secondary ID.
	 *
	 * @return the secondary ID
	 */
	public String getSID() {
		return sid;
	}

	/**
	 * Sets the secondary ID.
	 *
	 * @param sid the new secondary ID
	 */
	public void setSID(String sid) {
		this.sid = sid;
		dirty = true;
	}

	public String getCTAG() {
		return ctag;
	}

	public String getTerminationCode() {
		return terminationCode;
	}

	public void setTerminationCode(String code) {
		this.terminationCode = code;
		dirty = true;
	}

	/**
	 * Leaves dirty untouched.
	 */
	void initialize(String name, String header, String sid, String dateTime,
					int type, String ctag, StringList payload, String terminationCode) {
		this.name = name;
		this.header = header;
		this.sid = sid;
		this.dateTime = dateTime;
		this.type = type;
		this.ctag = ctag;
		this.payload = payload;
		this.terminationCode = terminationCode;
	}

	/**
	 * Returns the string representation of this message, it's the raw message:"   MSG-NAME;"
	 *
	 * @return the raw message
	 */
	public String toString() {
		return getRawMsg();
	}

}
