/*
 * Base for the TCP and UDP transports that stores the remote host and port passed to open, the
 * connected flag and the receive buffer size. A string send is wrapped in a Packet and passed to
 * the subclass's packet send.
 */
package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;

public abstract class AbstractTransport implements com.fenbetix.core.net.Transport {

	public static final int DEFAULT_BUF_SIZE = 8192 * 2;

	protected int _recvBufSize = DEFAULT_BUF_SIZE;
	protected boolean _isConnected = false;

	protected String _host;
	protected int _port;

	public void send(String data) throws IOException {
		send(new Packet(data));
	}

	/**
	 * This records the target only; subclasses call it first and then create their own socket.
	 */
	public void open(String host, int port, InetAddress localhost, int localport) throws IOException {
		this._host = host;
		this._port = port;
	}

	public boolean isConnected() {
		return _isConnected;
	}

	public String getHostName() {
		return _host;
	}

	public int getPort() {
		return _port;
	}

	public void setReceiveBufferSize(int recvBufSize) {
		this._recvBufSize = recvBufSize;
	}

	public int getReceiveBufferSize() {
		return _recvBufSize;
	}

}
