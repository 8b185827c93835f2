/*
 * Error message for a request that exhausted its retries, with the TIMEOUT_ERROR code and its
 * request id.
 */
package com.fenbetix.session;

/**
 * 请求访问超时对象信息
 */
public class TimeoutError extends ErrorResponse {
	private int requestId;

	/**
	 * 超时请求访问标识
	 */
	public TimeoutError(int requestId) {
		super(null);
		this.errorCode = ErrorResponse.TIMEOUT_ERROR;
		this.requestId = requestId;
	}

	public int getRequestID() {
		return requestId;
	}
}
