/*
 * Holds the MBeanServer through which adaptors are registered, configured, started and stopped.
 * Construction picks or creates the server and registers two helper MBeans once.
 * startAdaptorServer registers an adaptor under the name built by AdaptorServer.getObjectName,
 * sets its Port and IpAddress attributes, then invokes startService. stopAdaptorServer rebuilds
 * the same name, invokes stopService and unregisters the adaptor. Both resolve a null address to
 * the loopback address, but use it only to build the name.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;
import com.fenbetix.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

public class AdaptorServerManager
{  
  protected MBeanServer _mbeanServer = null;

  public AdaptorServerManager()
  {    	
    initMBeanServer(null);
  }
  
  public AdaptorServerManager(MBeanServer mBeanServer)
  {    	
  	initMBeanServer(mBeanServer);
  }
  
  private void initMBeanServer(MBeanServer mBeanServer)
  {
    if(mBeanServer == null)
    {
      Log.info("Start MBeanServer.");
      // With this system property set, the first MBeanServer already known to MBeanServerFactory
      // is reused; without it, or when none exists, a new server is created.
      if (System.getProperty("useInternalMBeanServer") != null) 
      {
      	ArrayList list = MBeanServerFactory.findMBeanServer(null);
      	
      	if (list.size() > 0) 
      	{
      		Log.info("Use internal MBeanServer.");
      		_mbeanServer = (MBeanServer) list.get(0);
      	} 
      	else 
      	{
      		Log.warn("Internal MBeanServer not found.");
      		_mbeanServer = MBeanServerFactory.createMBeanServer();
      	}
      } 
      else 
      {
        _mbeanServer = MBeanServerFactory.createMBeanServer();
      }
    }
    else
    {
      _mbeanServer = mBeanServer;
    }
      
    registerHelperMBeans();
  }
  
  /**
   * Set only after both helpers are registered, so a failure lets a later call retry.
   */
  boolean helpersRegistered = false;
  public static boolean internalServerEnabled = false;
  
  protected void registerHelperMBeans()
  {
    if(helpersRegistered == true)
    {
      return;
    }
      
    try
    {
      // The isRegistered checks let this run against a shared server where the helpers are already
      // present.
      if(!_mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME))
      {
        Log.info("Start ConfigFileManager MBean.");            
        ConfigFileManager cFileManagerMBean = new ConfigFileManager();
        _mbeanServer.registerMBean(cFileManagerMBean, ConfigFileManager.OBJECT_NAME);
      }
      
      if(!_mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME))
      {
        Log.info("Start LoggerConfigManager MBean.");    
        LoggerConfigManager loggerManager = new LoggerConfigManager();
        _mbeanServer.registerMBean(loggerManager, LoggerConfigManager.OBJECT_NAME);
      }
        
      helpersRegistered = true;
    }
    catch(Exception ex)
    {
      Log.error(ex);
    }
      
  }
  
  /**
   * helpersRegistered is reset only when the logger MBean was found and removed.
   */
  protected void unregisterHelperMBeans()
  {
    try
    {
      if(_mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME))
      {
        Log.info("Unregister config MBean");            
        _mbeanServer.unregisterMBean(ConfigFileManager.OBJECT_NAME);
      }
      
      if(_mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME))
      {
        Log.info("Unregister logger MBean");                
        _mbeanServer.unregisterMBean(LoggerConfigManager.OBJECT_NAME);                    
        helpersRegistered = false;
      }
    }
    catch(Exception ex)
    {
      Log.error(ex);
    }      
  }
  
  protected void startAdaptorServer(AdaptorServerMBean service,String serviceName,
	int port)  throws Exception
  {
  	startAdaptorServer(service,serviceName,port,null);
  }
  
  protected void startAdaptorServer(AdaptorServerMBean service,String serviceName,
    int port,InetAddress ip)  throws Exception
  {            
    try
    {
      InetAddress ipAddress=ip;
      // getByName(null) yields the loopback address, used only for the name; the IpAddress
      // attribute below still receives the original null.
      if(ip == null)
      {
        try
        {
          ipAddress = InetAddress.getByName(null);
        }
        catch(UnknownHostException ex)
        {
          Log.error("Unknow local host",ex);
        }
      }
      ObjectName name = new ObjectName(AdaptorServer.getObjectName(
        serviceName, ipAddress, port));
      
      Log.info("Start AdaptorServer, ObjectName [" + name + "]");
      
      
      // When the name is already registered, the MBean registered there is configured and started,
      // and the given service object is ignored.
      if(!_mbeanServer.isRegistered(name))
      {
        _mbeanServer.registerMBean(service,name);
      }
      // If the adaptor is already started, setting Port and then IpAddress restarts it once per
      // attribute, and the startService call below then returns at once.
      Attribute portObj = new Attribute("Port",new Integer(port)); 
      
      _mbeanServer.setAttribute(name,portObj);                                  
      
      Attribute ipObj = new Attribute("IpAddress",ip); 
      
      _mbeanServer.setAttribute(name,ipObj);                                  
      

      
      _mbeanServer.invoke(name,"startService",null,null);
    }
    catch(MBeanException ex)
    {
      // An exception thrown by the adaptor itself arrives wrapped in MBeanException; this rethrows
      // the adaptor's own exception.
      throw ex.getTargetException();
    }
  }  
  
  protected void stopAdaptorServer(String serviceName,
    int port) throws Exception
  {
    stopAdaptorServer(serviceName,port,null); 
  }
  
  protected void stopAdaptorServer(String serviceName,
  int port,InetAddress ip) throws Exception
  {                
    InetAddress ipAddress =ip;
    if(ip == null)
    {
      try
      {
        ipAddress = InetAddress.getByName(null);
      }
      catch(UnknownHostException ex)
      {
        Log.error("Unknow local host",ex);
      }
    }
    
    ObjectName name = new ObjectName(AdaptorServer.getObjectName(
      serviceName, ipAddress, port));

    Log.info("Stop AdaptorServer, ObjectName [" + name + "]");
    
    // If stopService throws, the MBean stays registered. The unregistration then calls
    // preDeregister, which calls stopService again, a no-op once the adaptor is STOPPED.
    if(_mbeanServer.isRegistered(name))
    {
      try
      {
        _mbeanServer.invoke(name,"stopService",null,null);
      }
      catch(MBeanException ex)
      {
        throw ex.getTargetException();
      }
      
      _mbeanServer.unregisterMBean(name);
    }
  }
  
  public MBeanServer getMBeanServer() throws Exception
  {      
    return _mbeanServer;	      
  }

  
}
