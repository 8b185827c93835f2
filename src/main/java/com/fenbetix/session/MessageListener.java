package com.fenbetix.session;

import java.util.EventListener;

/**
 * 被异步回调的消息(发送消息勾子)
 */
public interface MessageListener extends EventListener {
	/**
	 * 
	 * @param sender
	 *            回调发送数据发送方的事件引用
	 * @param message
	 *            消息回调
	 */
	abstract public void handleMsg(Object sender, Message message);
}
