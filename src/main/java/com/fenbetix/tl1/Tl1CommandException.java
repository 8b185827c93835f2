package com.fenbetix.tl1;

/**
 * Thrown when a Tl1Command cannot be turned into command text.
 */
public class Tl1CommandException extends Exception
{
	public Tl1CommandException(String msg)
	{
		super(msg);
	}
}
