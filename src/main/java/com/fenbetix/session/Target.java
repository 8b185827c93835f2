/*
 * Base for remote endpoints, holding a host name and port; a new instance prints as Host=null,
 * Port=0.
 */
package com.fenbetix.session;

import java.io.Serializable;

public abstract class Target implements Serializable {
	protected String _host;
	protected int _port;

	protected Target() {
	}

	public String getHost() {
		return this._host;
	}

	public void setHost(String host) {
		this._host = host;
	}

	public int getPort() {
		return this._port;
	}

	public void setPort(int port) {
		this._port = port;
	}

	public String toString() {
		return "Host=" + this._host + ", Port=" + this._port;
	}
}
