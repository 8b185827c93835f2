package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * <p>
 * The transport class is used by client and server components. It defines a common transport protocol. Currently implemented are
 * TCP and UDP classes.
 */
public interface Transport extends Channel {

	/**
	 * Sends a given Packet.
	 * 
	 * @param pdu
	 *            the packet should be sent
	 * @throws IOException  
	 */
	public void send(Packet pdu) throws IOException;

	/**
	 * Sends data in the given string.
	 * 
	 * @param data
	 *            data that should be sent
	 * @throws IOException  
	 * 
	 */
	public void send(String data) throws IOException;

	/**
	 * Return the number of bytes read.
	 * 
	 * @throws IOException  
	 */
	public int receive(Packet pdu) throws IOException;

	/**
	 * Opens a Transport link between specified host, localhost(self) and port.
	 * 
	 * @param host
	 *            remote address
	 * @param port
	 *            remote port
	 * @param localhost
	 *            local address
	 * @param localport
	 *            local port
	 * @throws IOException   
	 */
	public void open(String host, int port, InetAddress localhost, int localport) throws IOException;

	/**
	 * Opens a Transport link between specified host, localhost(self) and port.
	 * 
	 * @param host
	 *            remote address
	 * @param port
	 *            remote port
	 * @param localhost
	 *            local address
	 * @param localport
	 *            local port
	 * @param timeout
	 *            connection timeout in millisecond
	 * @throws IOException  
	 */
	public void open(String host, int port, InetAddress localhost, int localport, int timeout) throws IOException;

	/**
	 * Closes this asociation.
	 */
	public void close();

	/**
	 * Sets the timeout in millis for receive operations.
	 * 
	 * @param millis
	 *            receive timeout in millis
	 * @throws SocketException
	 *            if the socket cannot set the time out, or if the socket is already closed.
	 */
	public void setTimeout(int millis) throws SocketException;

	/**
	 * Tests if a connection is still alive.
	 * 
	 * @return true only if it is still connected.
	 */
	public boolean isConnected();

	/**
	 * set receive buffer size
	 * 
	 * @param recvBufSize
	 */
	public void setReceiveBufferSize(int recvBufSize);

	/**
	 * get receive buffer size
	 * 
	 * @return recvBuffer size
	 */
	public int getReceiveBufferSize();

	/**
	 * getHostName
	 * 
	 * @return host[/addr] if specified transport open,otherwise null.
	 */
	public String getHostName();

	/**
	 * getPort
	 * 
	 * @return remote port
	 */
	public int getPort();

	/**
	 * getType
	 * 
	 * @return channel type
	 */
	public int getType();

}
