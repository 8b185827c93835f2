/*
 * Timeout signal as an InterruptedIOException, so handlers catching IOException also catch it.
 */
package com.fenbetix.session;

import java.io.InterruptedIOException;

/**
 * 访问超时异常
 * 
 */
public class TimeoutException extends InterruptedIOException
{

	/**
	 * 构造函数
	 */
	public TimeoutException()
	{
		super();
	}

	/**
	 * 构造函数
	 */
	public TimeoutException( String s )
	{
		super( s );
	}
}
