/*
 * Single-threaded UDP receiver. open binds a datagram socket and prepares one reusable receive
 * packet sized to recvBufSize. process then blocks on receive, copies each datagram into a new
 * Packet and passes it, with a ReplySender, to one data handler. This continues until the handler
 * asks to exit or close clears the running flag. Unlike the TCP server, one handler instance
 * serves every sender; it is either set directly or taken once from the factory.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * Udp socket server. Reads UDP packets and passes them to a data handler.
 * 
 */

public class UdpSocketServer implements Server {

	public void setMBeanServer(MBeanServer mbeanServer) {
		_mbeanServer = mbeanServer;
	}

	public MBeanServer getMBeanServer() {
		return _mbeanServer;
	}

	public void setDataHandler(DataHandler dataHandler) {
		this._dataHandler = dataHandler;
	}

	public Object getServerSocket() {
		return _serverSocket;
	}

	public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory) {
		this._dataHandlerFactory = dataHandlerFactory;
	}

	public void open(int port, int recvBufSize) throws IOException {
		open(port, recvBufSize, null);
	}

	public void open(int port, int recvBufSize, InetAddress localAddr) throws IOException {
		// With isJDK14 the socket is created unbound, so address reuse can be switched on before
		// bind, which is the only point where that option takes effect.
		if (UdpTransport.isJDK14) {
			this._serverSocket = new DatagramSocket(null);
			_serverSocket.setReuseAddress(true);
			SocketBinder.bind(localAddr, port, _serverSocket);
		} else {
			if (localAddr == null) {
				this._serverSocket = new DatagramSocket(port);
			} else {
				this._serverSocket = new DatagramSocket(port, localAddr);
			}
		}
		// The second open argument is a buffer size here, not a connection count, and
		// setMaxConnections has an empty body.
		this._serverSocket.setReceiveBufferSize(recvBufSize);
		this._recvBufSize = recvBufSize;
		byte[] buf = new byte[_recvBufSize];
		this._packet = new DatagramPacket(buf, _recvBufSize);
		this._packet.setLength(_recvBufSize);
		_isRunning = true;
	}

	public void setMaxConnections(int maxConnections) {
	}

	public void setTimeout(int millis) throws SocketException {
		this._serverSocket.setSoTimeout(millis);
	}

	public void close() {
		_isRunning = false;
		if (_serverSocket != null) {
			_serverSocket.close();
		}
		_serverSocket = null;
	}

	public int getType() {
		return 0;
	}

	/**
	 * Process incoming requests. Each incoming packet is passed to the data handler.
	 * 
	 */
	public int process() throws IOException {
		if (_dataHandler == null) {
			_dataHandler = _dataHandlerFactory.newDataHandler();
		}
		_dataHandler.initialize();
		while (_isRunning) {
			// receive shrinks the length to the size of the last datagram, so without this reset a
			// 100-byte datagram would cap the next one at 100 bytes.
			_packet.setLength(_recvBufSize);
			try {
				_serverSocket.receive(_packet);

				byte[] b = _packet.getData();
				int len = _packet.getLength();
				byte[] data = new byte[len];
				// The bytes are copied because the next receive overwrites _packet's buffer.
				System.arraycopy(b, 0, data, 0, len);
				Packet pkt = new Packet();
				pkt.setData(data);
				pkt.setLength(len);

				// Built from the socket and the packet just received, before the next receive
				// reuses that packet.
				ReplySender sender = new ReplySender(this._serverSocket, this._packet);
				_dataHandler.handleData(this, sender, pkt);
				if (_dataHandler.shouldExit()) {
					break;
				}
			} catch (IOException ex) {
				// Errors are logged only while running and when the message does not contain
				// "socket closed", so the exception caused by close stays quiet. After any other
				// error the loop keeps receiving.
				if (_isRunning && ex.toString().indexOf("socket closed") < 0) {
					Log.warn(ex);
				}
			}
		}
		Log.info("Return from UdpSocketServer.process");
		return 0;
	}

	public int getActiveClientCount() {
		return 1;
	}

	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	protected DataHandlerFactory _dataHandlerFactory;
	protected DataHandler _dataHandler;
	protected transient DatagramSocket _serverSocket;
	protected int _recvBufSize;
	protected transient DatagramPacket _packet;
	protected boolean _isRunning = false;
	protected MBeanServer _mbeanServer = null;
}
