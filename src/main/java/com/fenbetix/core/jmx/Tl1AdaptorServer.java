package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * Provides a TL1 adaptor over TCP, with its connection limit given at construction.
 */
public class Tl1AdaptorServer extends AdaptorServer
{
  public Tl1AdaptorServer(MBeanServer mBeanServer,int port,int maxConnections,
	DataHandlerFactory dataHandlerFactory)
  {
  	super(mBeanServer,port,AdaptorServer.TCP_TL1,dataHandlerFactory);
  	// Replaces the default of 40 after the superclass constructor runs; initSocketServer reads it
  	// only when the service starts.
  	_maxConnections = maxConnections;
  }
  
  public String getProtocol()
  {
  	return AdaptorServer.TL1;
  }
}
