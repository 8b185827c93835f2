package com.fenbetix.core.net;

/**
 * The factory of a Transport implmentation. Right now two different kinds of transport are supported: UDP and TCP
 */

public class TransportFactory {

	private TransportFactory() {
	}

	/**
	 * Create a new transport layer with specified protocol
	 */
	public static Transport newTransportLayer(int transportProtocol) {
		// TCP (0) gives TcpTransport and IP (1) gives UdpTransport. IPX and any other value throw
		// UnsupportedOperationException.
		if (transportProtocol == TransportFactory.TCP) {
			return new TcpTransport();
		} else if (transportProtocol == TransportFactory.IP) {
			return new UdpTransport();
		}
		throw new UnsupportedOperationException("No such transport layer!");
	}

	public static final int TCP = 0;
	public static final int IP = 1;
	public static final int IPX = 2;

}
