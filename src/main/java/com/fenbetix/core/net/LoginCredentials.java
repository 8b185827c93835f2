package com.fenbetix.core.net;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * A transport that logs in to the remote host over SSH with a user name and a password (or
 * passphrase) and carries the data through a shell channel. Sessions are given one in place of a
 * TCP transport, for agents that are reached through SSH.
 */
public class LoginCredentials extends AbstractTransport {

	protected String _username;
	protected String _password;
	/**
	 * Receive timeout in milliseconds; 0 waits without limit.
	 */
	protected int _timeout;

	protected transient Session _session;
	protected transient ChannelShell _channel;
	protected transient InputStream _in;
	protected transient OutputStream _out;

	public LoginCredentials(String username, String password) {
		_username = username;
		_password = password;
	}

	public void open(String host, int port, InetAddress localhost, int localport) throws IOException {
		open(host, port, localhost, localport, 0);
	}

	/**
	 * The local address and port are not used: the SSH library makes its own socket.
	 */
	public synchronized void open(String host, int port, InetAddress localhost, int localport, int timeout) throws IOException {
		super.open(host, port, localhost, localport);
		if (_session != null) {
			close();
		}
		try {
			_session = new JSch().getSession(_username, host, port);
			_session.setPassword(_password);
			// the agent's host key is not known beforehand
			_session.setConfig("StrictHostKeyChecking", "no");
			_session.connect(timeout);
			_channel = (ChannelShell) _session.openChannel("shell");
			_in = _channel.getInputStream();
			_out = _channel.getOutputStream();
			_channel.connect(timeout);
		} catch (JSchException e) {
			close();
			throw new IOException("SSH login to " + host + ":" + port + " failed: " + e.getMessage(), e);
		}
		_isConnected = true;
	}

	public void send(Packet pdu) throws IOException {
		if (_out == null) {
			throw new IOException("Data was not sent out because connection is already closed");
		}
		_out.write(pdu._data, 0, pdu._length);
		_out.flush();
	}

	/**
	 * Waits for data until the receive timeout, then throws SocketTimeoutException. A closed
	 * channel throws IOException, like the end of a TCP stream.
	 */
	public int receive(Packet pdu) throws IOException {
		if (_in == null) {
			throw new IOException("connection is already closed");
		}
		long end = System.currentTimeMillis() + _timeout;
		while (_in.available() == 0) {
			if (_channel.isClosed()) {
				_isConnected = false;
				throw new IOException("end of the stream has been reached.");
			}
			if (_timeout > 0 && System.currentTimeMillis() >= end) {
				throw new SocketTimeoutException("Receive timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new InterruptedIOException("Receive interrupted");
			}
		}
		byte[] data = new byte[Math.min(_in.available(), _recvBufSize)];
		int len = _in.read(data);
		pdu.setData(data);
		pdu.setLength(len);
		return len;
	}

	public void setTimeout(int millis) throws SocketException {
		_timeout = millis;
	}

	public synchronized void close() {
		if (_channel != null) {
			_channel.disconnect();
		}
		if (_session != null) {
			_session.disconnect();
		}
		_isConnected = false;
		_channel = null;
		_session = null;
		_in = null;
		_out = null;
	}

	public int getType() {
		return 1;
	}
}
