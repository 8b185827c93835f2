package com.fenbetix.core.net;

/**
 * Common base of the client transports: getType gives 0 for UDP and 1 for TCP.
 */
public interface Channel {

	public int getType();
}
