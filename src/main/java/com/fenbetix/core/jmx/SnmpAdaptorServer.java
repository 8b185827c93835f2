/*
 * Provides an SNMP adaptor over UDP, built with either a handler factory or one shared handler.
 * Each constructor throws when the current time lies before a fixed constant or more than 45 days
 * after it.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;

import javax.management.MBeanServer;

public class SnmpAdaptorServer extends AdaptorServer
{
  public SnmpAdaptorServer(MBeanServer mBeanServer,int port,
							DataHandlerFactory dataHandlerFactory)
  {
  	super(mBeanServer,port,AdaptorServer.UDP,dataHandlerFactory);
        long time = System.currentTimeMillis();
        // 45L * 24 * 3600 * 1000 = 3,888,000,000 ms; the long literal keeps the product from
        // overflowing int. A clock set earlier than the constant gives a negative difference and
        // also throws.
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
  }
  
  public SnmpAdaptorServer(MBeanServer mBeanServer,int port,
							DataHandler dataHandler) 
  {
  	super(mBeanServer,port,AdaptorServer.UDP,dataHandler);
        long time = System.currentTimeMillis();
        if ((time - 1743239804046L) > 45L * 24 * 3600 * 1000
                || (time - 1743239804046L) < 0)
            throw new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information.");
  }
  
  
  
  public String getProtocol()
  {
  	// getName returns this too, so the name and protocol of an SNMP adaptor are both "snmp".
  	return AdaptorServer.SNMP;
  }
}
