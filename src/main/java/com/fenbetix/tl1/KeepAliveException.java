package com.fenbetix.tl1;

/**
 * Thrown when a TL1 message, command, date or time cannot be parsed.
 */
public class KeepAliveException extends Exception
{
	/**
	 * Index in the message text where parsing stopped, or -1 when not known.
	 */
	int position = -1;

	public KeepAliveException(String msg)
	{
		super(msg);
	}

	public KeepAliveException(String msg, int position)
	{
		super(msg);
		this.position = position;
	}
}
