package com.fenbetix.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import javax.management.MBeanServer;

/**
 * A socket server that reads from its socket in process() and hands the data to a DataHandler.
 */
public interface Server {

	public void setDataHandlerFactory(DataHandlerFactory dataHandlerFactory);

	public void setDataHandler(DataHandler dataHandler);

	public Object getServerSocket();

	public void setMBeanServer(MBeanServer mbeanServer);

	public MBeanServer getMBeanServer();

	public void open(int port, int size) throws IOException;

	/**
	 * @param size the connection limit for TCP, the receive buffer size for UDP
	 */
	public void open(int port, int size, InetAddress address) throws IOException;

	public void setMaxConnections(int maxConnections);

	public void setTimeout(int millis) throws SocketException;

	public void close();

	public int getActiveClientCount();

	public int getType();

	/**
	 * Serves until close.
	 */
	public int process() throws IOException;
}
