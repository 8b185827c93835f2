package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * SNMP adaptor, always on UDP. One form sets a single DataHandler on the UDP server; the other
 * passes a DataHandlerFactory.
 */
public class SnmpAdaptorServer extends AdaptorServer
{
  public SnmpAdaptorServer(MBeanServer mBeanServer,int port,
							DataHandlerFactory dataHandlerFactory)
  {
  	super(mBeanServer,port,AdaptorServer.UDP,dataHandlerFactory);
  }
  
  public SnmpAdaptorServer(MBeanServer mBeanServer,int port,
							DataHandler dataHandler) 
  {
  	super(mBeanServer,port,AdaptorServer.UDP,dataHandler);
  }
  
  
  
  public String getProtocol()
  {
  	return AdaptorServer.SNMP;
  }
}
