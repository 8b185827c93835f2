/*
 * Client-side UDP transport on one datagram socket. open resolves the target address and creates a
 * socket if none is open. send addresses each datagram to the stored target, and receive reads
 * into a reusable packet and copies the bytes out. The receive buffer size sets both the socket
 * option and the packet's capacity, so a longer datagram is cut to that size. isJDK14 is decided
 * once, when the class loads, by whether Socket has getRemoteSocketAddress; it gates the isClosed
 * checks here and socket setup in the other classes of this package.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A protocol object that reads and writes on a UDP socket.
 * 
 */
public class UdpTransport extends AbstractTransport {

	protected transient DatagramSocket _socket;
	protected transient DatagramPacket _packet;
	protected InetAddress _address;
	public static boolean isJDK14;

	static {
		try {
			// getMethod throws instead of returning null when the method is absent, so the false
			// case comes from the catch.
			isJDK14 = (java.net.Socket.class.getMethod("getRemoteSocketAddress", null) != null);
		} catch (NoSuchMethodException e) {
			isJDK14 = false;
		}
	}

	public UdpTransport() {
	}

	public void send(Packet pdu) throws IOException {
		DatagramPacket dp = new DatagramPacket(pdu._data, pdu._length, _address, _port);
		// After close, the datagram is dropped with a log line instead of an exception.
		if (_socket != null)
			_socket.send(dp);
		else
			Log.info("Packet couldn't be sent because socket had already been closed.");
	}

	public int receive(Packet pdu) throws IOException {
		// Restores full capacity, because the previous receive shrank the length to that
		// datagram's size.
		_packet.setLength(_recvBufSize);
		if (null == _socket)
			throw new IOException("socket closed");
		if (UdpTransport.isJDK14 && _socket.isClosed())
			throw new IOException("socket closed");
		_socket.receive(_packet);
		// Checked again after receive returns, so a close that races with the receive is reported
		// as an IOException rather than returning data.
		if (null == _socket)
			throw new IOException("socket closed");
		if (UdpTransport.isJDK14 && _socket.isClosed())
			throw new IOException("socket closed");

		byte[] b = _packet.getData();
		int len = _packet.getLength();
		byte[] dat = new byte[len];
		System.arraycopy(b, 0, dat, 0, len);
		pdu.setData(dat);
		pdu.setLength(len);
		return len;
	}

	public void setTimeout(int millis) throws SocketException {
		this._socket.setSoTimeout(millis);
	}

	public synchronized void open(String host, int port, InetAddress localhost, int localport, int timeout) throws IOException {
		open(host, port, localhost, localport);
	}

	public synchronized void open(String host, int port, InetAddress localhost, int localport) throws IOException {
		super.open(host, port, localhost, localport);
		if (host.equals("localhost")) {
			_host = "127.0.0.1";
		}
		_address = InetAddress.getByName(_host.trim());
		Log.info(host + ":" + port);
		// An open socket is kept, so a new local address or port takes effect only after close.
		if (_socket == null || _socket.isClosed()) {
			if (localhost == null) {
				_socket = new DatagramSocket();
			} else {
				_socket = new DatagramSocket(localport, localhost);
			}
		}
		// receive depends on open having run first, because the packet it reads into is created
		// here.
		setReceiveBufferSize(_recvBufSize);
		_isConnected = true;
	}

	/**
	 * Set receive buffer size
	 * 
	 * @param recvBufSize
	 *            new receive buffer size
	 */
	public void setReceiveBufferSize(int recvBufSize) {
		this._recvBufSize = recvBufSize;
		try {
			_socket.setReceiveBufferSize(_recvBufSize);
		} catch (SocketException se) {
			// fall back to the size the socket actually uses
			try {
				_recvBufSize = _socket.getReceiveBufferSize();
			} catch (SocketException se1) {
				Log.error(se1);
			}
		}
		byte[] buf = new byte[_recvBufSize];
		// The packet is replaced, so a DatagramPacket obtained earlier from getPacket is no longer
		// the one receive fills.
		_packet = new DatagramPacket(buf, _recvBufSize);
		_packet.setLength(_recvBufSize);
	}

	public synchronized void close() {
		_isConnected = false;
		if (_socket != null) {
			_socket.close();
			_socket = null;
		}
	}

	public int getType() {
		return 0;
	}

	public DatagramPacket getPacket() {
		return _packet;
	}
}
