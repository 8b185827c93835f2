package com.fenbetix.core.net;

import com.fenbetix.util.Log;

import java.net.Socket;

/**
 * Hands one packet read on a TCP connection to that connection's handler. Tasks of one
 * connection lock its TcpConnectionHandler, so its handler sees one packet at a time.
 */
class ClientTask implements Runnable {

	private final TcpConnectionHandler connection;
	private final DataHandler dataHandler;
	private final TcpSocketServer server;
	private final Socket socket;
	private final Packet packet;

	ClientTask(TcpConnectionHandler connection, DataHandler dataHandler, TcpSocketServer server, Socket socket,
			Packet packet) {
		this.connection = connection;
		this.dataHandler = dataHandler;
		this.server = server;
		this.socket = socket;
		this.packet = packet;
	}

	public void run() {
		synchronized (connection) {
			try {
				dataHandler.handleData(server, socket, packet);
			} catch (RuntimeException e) {
				Log.error(e);
			} finally {
				connection.pendingTasks.decrementAndGet();
				connection.notifyAll();
			}
		}
	}
}
