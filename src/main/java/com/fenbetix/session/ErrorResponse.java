package com.fenbetix.session;

/**
 * 错误请求响应
 */
public class ErrorResponse implements Message {
	/**
	 * 错误代码 当前 1:代表访问超时
	 */
	int errorCode = -1;

	/**
	 * This is the only code defined here; -1 means no code has been set.
	 */
	public static final int TIMEOUT_ERROR = 1;
	Exception exception;
	/**
	 * 错误描述
	 */
	String errorString;

	/**
	 * 构造函数
	 */
	public ErrorResponse(Exception exception) {
		// The error string stays null until it is set.
		this(exception, null);
	}

	/**
	 * 构造函数
	 */
	public ErrorResponse(Exception exception, String errorString) {
		this.exception = exception;
		this.errorString = errorString;
	}

	public Exception getException() {
		return exception;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String s) {
		errorString = s;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int i) {
		errorCode = i;
	}

	/**
	 * 错误消息类型标识
	 */
	public int getType() {
		// Receivers can tell error responses apart by this type alone.
		return ERROR_TYPE;
	}
}
