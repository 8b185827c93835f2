package com.fenbetix.session;

import com.fenbetix.util.Counter;

/**
 * 待处理请求 记录重发次数及是否已经过一个定时检查周期
 */
public class PendingRequest {
	/**
	 * 定时检查标记 1:已经过一个检查周期 0:新请求或刚重发
	 */
	public Counter value;

	/** Number of times this pdu has been resent */
	public int retries;

	public Object pdu;

	private final ListenThread owner;

	/**
	 * 构造函数
	 */
	public PendingRequest(ListenThread owner, Object pdu) {
		this.owner = owner;
		// Starts at 0. RetryTask sets it to 1 on the first pass and back to 0 after each resend.
		value = new Counter(0);

		retries = 0;
		this.pdu = pdu;
	}
}
