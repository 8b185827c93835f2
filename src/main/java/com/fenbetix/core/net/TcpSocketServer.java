/*
 * Accepts TCP connections and runs each one on its own pool thread. open creates the listening
 * socket and sizes the pool. process then loops on accept and packs the server, a new data handler
 * and the socket into a three-slot array that TcpConnectionHandler and SocketThreadPool read by
 * index. close clears the running flag, shuts down the pool, which closes live client sockets, and
 * closes the listener, which makes a blocked accept throw out of process. The lineMode flag
 * chooses raw or line-by-line reads for every connection.
 */
package com.fenbetix.core.net;

import com.fenbetix.core.threadpool.ThreadPool;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * Tcp socket server.
 */

public class TcpSocketServer implements Server {

	public TcpSocketServer() {
		this(false);
	}

	public TcpSocketServer(boolean lineMode) {
		this.lineMode = lineMode;
		_threadPool = new SocketThreadPool();
		_threadPool.start();
	}

	public void setDataHandlerFactory(DataHandlerFactory dhf) {
		this._dataHandlerFactory = dhf;
	}

	public void setDataHandler(DataHandler dataHandler) {
		// Handlers come only from the factory, one per accepted connection.
		throw new UnsupportedOperationException("Not supported in TcpSocketServer");
	}

	public Object getServerSocket() {
		return _serverSocket;
	}

	public void setMBeanServer(MBeanServer mbeanServer) {
		_mbeanServer = mbeanServer;
	}

	public MBeanServer getMBeanServer() {
		return _mbeanServer;
	}

	public void open(int port, int maxConnections) throws IOException {
		open(port, maxConnections, null);
	}

	public void open(int port, int maxConnections, InetAddress address) throws IOException {
		if (address == null) {
			// The backlog is twice the connection limit, so 50 connections allow 100 pending
			// requests.
			_serverSocket = new ServerSocket(port, 2 * maxConnections);
		} else {
			_serverSocket = new ServerSocket(port, 2 * maxConnections, address);
		}
		// maxConnections caps the pool's threads and so the number of connections served at once.
		_threadPool.setMaxThreads(maxConnections);
		_isRunning = true;
	}

	public void setMaxConnections(int maxConnections) {
		_threadPool.setMaxThreads(maxConnections);
	}

	public void setTimeout(int millis) throws SocketException {
		this._serverSocket.setSoTimeout(millis);
	}

	public void close() {
		_isRunning = false;
		_threadPool.shutdown();
		try {
			if (_serverSocket != null) {
				_serverSocket.close();
			}
		} catch (IOException ex) {
		}
		_serverSocket = null;
	}

	public int getActiveClientCount() {
		return _threadPool.getActiveThreadCount();
	}

	public int getType() {
		return 1;
	}

	/**
	 * Listens for a connection to be made to this socket and accepts it. The method blocks until a connection is made. Each
	 * accepted connection is handed to the thread pool.
	 * 
	 * 
	 */
	public int process() throws IOException {
		while (_isRunning) {
			Object[] data = new Object[INDEX_SIZE];
			data[SOCKET_SERVER_INDEX] = this;
			// setDataHandlerFactory must be called before process, because every loop pass asks
			// the factory for a handler.
			data[DATA_HANDLER_INDEX] = _dataHandlerFactory.newDataHandler();
			// Blocks until a client connects. If setTimeout was called, accept throws
			// SocketTimeoutException when the time runs out, and that exception leaves process.
			Socket newSocket = this._serverSocket.accept();
			newSocket.setReceiveBufferSize(32 * 1024); // set default size to
														// 32KB
			Log.info("TcpSocketServer got a new connection " + newSocket);
			data[SOCKET_INDEX] = newSocket;
			TcpConnectionHandler pr = new TcpConnectionHandler(data, lineMode);
			_threadPool.runIt(pr);
		}
		return 0;
	}

	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	protected DataHandlerFactory _dataHandlerFactory;
	protected transient ServerSocket _serverSocket;
	protected ThreadPool _threadPool;
	protected boolean _isRunning = false;
	protected MBeanServer _mbeanServer = null;

	boolean lineMode;

	// key index
	protected static final int SOCKET_SERVER_INDEX = 0;
	/**
	 * Slot positions in the per-connection array shared with TcpConnectionHandler and
	 * SocketThreadPool.
	 */
	protected static final int DATA_HANDLER_INDEX = 1;
	protected static final int SOCKET_INDEX = 2;
	protected static final int INDEX_SIZE = 3;

}
