package com.fenbetix.core.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Where a received datagram came from, and the server socket to answer it on. The address and
 * port are taken at once, because the server reuses its packet.
 */
public class ReplySender {

	private final DatagramSocket serverSocket;
	private final InetAddress address;
	private final int port;

	public ReplySender(DatagramSocket serverSocket, DatagramPacket packet) {
		this.serverSocket = serverSocket;
		this.address = packet.getAddress();
		this.port = packet.getPort();
	}

	public DatagramSocket getServerSocket() {
		return serverSocket;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String toString() {
		return address + ":" + port;
	}
}
