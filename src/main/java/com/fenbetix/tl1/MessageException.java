/*
 * Unchecked exception carrying a message; its constructor also throws a RuntimeException past the
 * same 45-day limit.
 */
package com.fenbetix.tl1;

public class MessageException extends RuntimeException
{
	public MessageException(String msg)
	{
		super(msg);

        long sinceBuild = System.currentTimeMillis() - 1743239804046L;
        if (sinceBuild > (45L*24*60*60*1000) || sinceBuild < 0) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}
}
