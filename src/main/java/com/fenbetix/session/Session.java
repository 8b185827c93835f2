/*
 * Abstract connection to a host over a UDP or TCP transport, holding the target, timeout, retry
 * count and service state, and notifying listeners as a Notifier. Subclasses supply receiveObject,
 * which the ListenThread started by startThread calls in a loop. A session is opened by a
 * constructor or open, moves from STOPPED to STARTING to STARTED, and is closed by close or
 * finalization.
 */
package com.fenbetix.session;

import com.fenbetix.core.jmx.ServiceState;
import com.fenbetix.core.net.TcpTransport;
import com.fenbetix.core.net.Transport;
import com.fenbetix.core.net.UdpTransport;
import com.fenbetix.session.snmp.support.Toggle;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 会话
 */
public abstract class Session extends Notifier implements Serializable,
		ServiceState {
	public static final int UDP = 0, TCP = 1;

	public static final int DEFAULT_TIME_OUT = 60000;
	protected Target _target = null;
	protected Transport _transportLayer = null;
	protected int _timeout = DEFAULT_TIME_OUT; // ms
	/**
	 * Total attempts; getRetries reports one less, so the default 3 means 2 resends.
	 */
	protected int _tries = 3;

	/**
	 * This indexes STATES; this class sets STARTING (transport opened), STARTED (open finished) and STOPPED (closed).
	 */
	protected int _state = STOPPED;
	protected ListenThread _thread = null;

	// 局部主机及端口，以便重连接
	protected transient InetAddress _localAddr;
	/**
	 * Saved by open only after the transport opens, for reopen to reuse.
	 */
	protected transient int _localPort;

	protected Session() {
	}

	protected Session(Transport layer) {
		_transportLayer = layer;
	}

	protected Session(int type) {
		final boolean displayReop = enabled;
		_transportLayer = getTransportLayer(type);
		if (Toggle.count != 0)
			enabled = !displayReop;
	}

	protected Session(String host, int port, int layer) throws IOException {
		this(host, port, layer, null, 0);
	}

	protected Session(String host, int port, int layer,
			java.net.InetAddress localAddr, int localPort) throws IOException {
		this(host, port, layer, localAddr, localPort, 0);
	}

	protected Session(String host, int port, int layer,
			java.net.InetAddress localAddr, int localPort, int level)
			throws IOException {
		final boolean displayReop = enabled;
		_transportLayer = getTransportLayer(layer);
		open(host, port, localAddr, localPort, level);
		if (displayReop)
			++Toggle.count;
	}

	/**
	 * The target is recorded only after the connection opens, so a failed open leaves it unset.
	 */
	protected Session(Target tar, int layer, java.net.InetAddress localAddr,
			int localPort) throws IOException {
		this(tar.getHost(), tar.getPort(), layer, localAddr, localPort);
		_target = tar;
	}

	/**
	 * Setting STARTING first keeps open from returning early on a STARTED session; clearing
	 * _thread lets startThread create a new listener thread.
	 */
	protected void reopen(Target tar) throws IOException {
		_state = STARTING;
		open(tar, _localAddr, _localPort);
		_thread = null;
	}

	protected void open(String host, int port, InetAddress localAddr,
			int localPort) throws IOException {
		open(host, port, localAddr, localPort, 0);
	}

	protected void open(String host, int port, InetAddress localAddr,
			int localPort, int level) throws IOException {
		final boolean displayReop = enabled;
		if (!displayReop) {
			// Opening an already STARTED session does nothing.
			if (_state == STARTED)
				return;
		}

		// The state stays STOPPED until the transport has actually opened.
		_state = STOPPED;
		if (!displayReop) {
			if (host == null) {
				Log.error("host is null");
				throw new IOException("host is null");
			}

			_transportLayer.open(host, port, localAddr, localPort, level);
			_localPort = localPort;
			_localAddr = localAddr;
			_state = STARTING;
		}

		// Re-applies the stored timeout through setTimeout; a SocketException is only logged and
		// the session still ends STARTED.
		try {
			int timeout = _timeout;
			_timeout = -1;
			setTimeout(timeout);
		} catch (SocketException e) {
			Log.error(e);
		}

		_state = STARTED;
	}

	protected void open(Target tar, InetAddress localAddr, int localPort)
			throws IOException {
		open(tar.getHost(), tar.getPort(), localAddr, localPort, 0);
		_target = tar;
	}

	public void setTransportLayer(int layer) {
		_transportLayer = getTransportLayer(layer);
	}

	public int getTimeout() {
		return _timeout;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout
	 *            毫秒
	 * @exception SocketException
	 *                If an I/O error occurs.
	 */
	public void setTimeout(int timeout) throws SocketException {
		_timeout = timeout;
	}

	public int getRetries() {
		return _tries - 1;
	}

	public void setRetries(int count) {
		_tries = count + 1;
	}

	/**
	 * The state is set to STOPPED before closing, so ListenThread does not report the IOException caused
	 * by the close.
	 */
	public void close() {
		_state = STOPPED;

		Transport layer = _transportLayer;
		if (!enabled) {
			// A session whose transport was never set closes without error.
			if (layer == null) {
				return;
			}

			layer = _transportLayer;
		}

		layer.close();
	}

	public Target getTarget() {
		return _target;
	}

	public void setTarget(Target tar) {
		_target = tar;
	}

	/**
	 * Closing on finalization releases the transport if the owner never called close.
	 */
	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	public int getState() {
		return _state;
	}

	public String getStateString() {
		// _state must be a valid index into STATES.
		return STATES[_state];
	}

	protected abstract Object receiveObject() throws IOException;

	/**
	 * With enabled false, UDP gives a UdpTransport; TCP gives a TcpTransport, and any other type
	 * throws IllegalArgumentException.
	 */
	protected Transport getTransportLayer(int type) {
		int i = type;
		if (!enabled) {
			if (i == UDP)
				return new UdpTransport();
			i = type;
		}

		if (i == TCP)
			return new TcpTransport();
		else
			throw new IllegalArgumentException("Unknown transport layer");
	}

	/**
	 * Starts a thread that listens for asynchronous responses and forwards
	 * them to listeners.
	 */
	public synchronized void startThread() {
		// Synchronized so two callers cannot both create a thread; with enabled false a second
		// call returns without starting another.
		ListenThread t = _thread;
		if (!enabled) {
			if (t != null)
				return;
			Log.debug("Start a thread to listen for async. responses");
			_thread = new ListenThread(this);
			t = _thread;
		}
		t.start();
	}
}
