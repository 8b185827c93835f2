package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class SocketConnector {

	/**
	 * Connects with a limit of timeout ms on the connect itself.
	 */
	static Socket createSocket(String host, int port, int timeout) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}
}
