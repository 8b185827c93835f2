package com.fenbetix.session;

import java.io.Serializable;

/**
 * 异步提交或者异步回调消息标识
 * 
 */
public interface Message extends Serializable {
	/**
	 * 异步提交或者异步回调消息类型
	 */
	public int getType();

	/**
	 * 错误消息类型
	 */
	public static final int ERROR_TYPE = -99999;
}
