package com.fenbetix.core.net;

/**
 * Receives what a Server reads. A TCP server works on a copy of the handler for each
 * connection; a UDP server hands every datagram to one handler.
 */
public interface DataHandler {

	/**
	 * Called once before the first data.
	 */
	public void initialize();

	/**
	 * @param src the connection's Socket for TCP, a ReplySender for UDP
	 */
	public int handleData(Server server, Object src, Packet pkt);

	/**
	 * @param src the accepted Socket
	 * @return a negative value rejects the connection
	 */
	public int handleNewConnection(Server server, Object src);

	/**
	 * Asked after each datagram: true ends the UDP server's loop.
	 */
	public boolean shouldExit();

	/**
	 * Called when the connection ends.
	 */
	public void cleanup();

	public DataHandler copy();
}
