/*
 * Binds an unbound datagram socket either to the wildcard address, when localAddress is null, or
 * to the given address, and logs which of the two was used.
 */
package com.fenbetix.core.net;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class SocketBinder {

	public static void bind(InetAddress localAddress, int localPort, DatagramSocket s) throws IOException {
		if (null == localAddress) {
			Log.info("Agent bound to all addresses at port " + localPort);
			s.bind(new InetSocketAddress(localPort));
		} else {
			Log.info("Agent bound to: " + localAddress + " at port " + localPort);
			s.bind(new InetSocketAddress(localAddress, localPort));
		}
	}
}
