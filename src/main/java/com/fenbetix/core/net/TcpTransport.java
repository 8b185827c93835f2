/*
 * Client-side TCP transport over one socket with data streams. open connects, closing any previous
 * socket first. send writes and flushes bytes, and receive copies what a single read returns into
 * an exact-size array placed in the packet. close releases the streams and socket and clears the
 * fields, so a later send throws IOException until open is called again.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.ByteConverter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class TcpTransport extends AbstractTransport {

	protected transient Socket _socket;
	protected transient DataInputStream _dis;
	protected transient DataOutputStream _dos;
	/**
	 * Reused by every receive; only the copied bytes are handed out.
	 */
	private byte[] receiveBuffer = new byte[DEFAULT_BUF_SIZE];

	public TcpTransport() {
	}

	public void send(Packet pdu) throws IOException {
		if (_dos != null) {
			_dos.write(pdu._data, 0, pdu._length);
			_dos.flush();
		} else {
			throw new IOException("Data was not sent out because connection is already closed");
		}
	}

	public void send(String s) throws IOException {
		if (_dos != null) {
			byte[] data = ByteConverter.toBytes(s);
			_dos.write(data, 0, data.length);
			_dos.flush();
		} else {
			throw new IOException("Data was not sent out because connection is already closed");
		}
	}

	public void setTimeout(int millis) throws SocketException {
		this._socket.setSoTimeout(millis);
	}

	public int receive(Packet pdu) throws IOException {
		int len;
		// One read can return part of a message or several messages, at most 16384 bytes whatever
		// getReceiveBufferSize reports. A result of -1 means the peer closed the stream, and the
		// transport is then marked disconnected.
		if ((len = _dis.read(receiveBuffer)) < 0) {
			_isConnected = false;
			throw new IOException("end of the stream has been reached.");
		}
		byte[] dat = new byte[len];
		System.arraycopy(receiveBuffer, 0, dat, 0, len);
		pdu.setData(dat);
		pdu.setLength(len);
		return len;
	}

	public synchronized void open(String host, int port, InetAddress localhost, int localport) throws IOException {
		open(host, port, localhost, localport, 0);
	}

	public synchronized void open(String host, int port, InetAddress localhost, int localport, int timeout) throws IOException {
		// Host and port are stored before connecting, so the getters report the new target even
		// when the connect fails.
		super.open(host, port, localhost, localport);
		if (_socket != null) {
			close();
		}
		if (localhost == null) {
			// The timeout goes to SocketConnector only when no local address is given and isJDK14
			// is set. Otherwise the plain constructor blocks until it connects or fails.
			if (timeout > 0 && UdpTransport.isJDK14) {
				_socket = SocketConnector.createSocket(host, port, timeout);
			} else {
				_socket = new Socket(InetAddress.getByName(host), port);
			}
		} else {
			_socket = new Socket(InetAddress.getByName(host), port, localhost, localport);
		}
		_socket.setReceiveBufferSize(32 * 1024); // set default size to 32KB
		_dis = new DataInputStream(_socket.getInputStream());
		_dos = new DataOutputStream(_socket.getOutputStream());
		_isConnected = true;
	}

	public synchronized void close() {
		try {
			if (_dos != null)
				_dos.close();
		} catch (IOException ex) {
		}
		try {
			if (_dis != null)
				_dis.close();
		} catch (IOException ex) {
		}
		try {
			if (_socket != null)
				_socket.close();
		} catch (IOException ex) {
		} finally {
			// The fields are cleared in finally even if a close throws, so the next open starts
			// from scratch.
			_isConnected = false;
			_socket = null;
			_dis = null;
			_dos = null;
		}
	}

	public int getType() {
		return 1;
	}

	public Socket getSocket() {
		return this._socket;
	}
}
