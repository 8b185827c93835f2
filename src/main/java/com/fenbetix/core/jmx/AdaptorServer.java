/*
 * Runs a protocol adaptor that listens on a TCP or UDP port in its own thread and is managed as a
 * JMX MBean. startService builds the socket server from the transport type, port, bind address and
 * connection limit, then starts a thread whose run blocks in the socket server's process loop.
 * stopService closes that server and drops it. _state moves through STARTING, STARTED, STOPPING
 * and STOPPED; it decides whether start and stop do anything and whether run logs an IOException.
 * Changing the port or address while started restarts the service, and deregistration from the
 * MBean server stops it first.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;
import com.fenbetix.core.net.Server;
import com.fenbetix.core.net.TcpSocketServer;
import com.fenbetix.core.net.UdpSocketServer;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public abstract class AdaptorServer implements AdaptorServerMBean,Runnable,MBeanRegistration 
{
  /**
   * Protocol names that subclasses return from getProtocol, and so also from getName.
   */
  public static final String TL1 = "tl1";
  public static final String SNMP = "snmp";
  
  protected int _port;
  protected InetAddress _ipAddress;
  protected MBeanServer _mbeanServer;
  protected ObjectName _objectName;
  
  
  /**
   * Set by initSocketServer on each start and nulled by stopService; a null value means no
   * listener exists, which run, setMaxConnections and getActiveClientCount check for.
   */
  protected Server _socketServer;
  /**
   * Taken from the socket server at start; stopService does not clear it, so getServerSocket still
   * returns the last one after a stop.
   */
  protected Object _serverSocket;
  protected MBeanInfo _mbeaninfo;
  protected long _startTime;
  /**
   * Only TCP servers receive this as their connection limit; a UDP open gets RECV_BUF_SIZE in the
   * same argument position.
   */
  protected int _maxConnections = MAX_CONNECTIONS;
  protected int _transportLayerType;
  protected DataHandlerFactory _dataHandlerFactory;
  protected DataHandler _dataHandler;
  
  /**
   * Holds one of the codes at the foot of the class, whose values match ServiceState so that
   * getStateString can index STATES directly.
   */
  protected int _state = STOPPED;
  
  //Transport layer types
  public static final int UDP = 0;
  public static final int TCP = 1;
  /**
   * Selected by Tl1AdaptorServer; it makes initSocketServer build a TcpSocketServer with its
   * boolean flag set.
   */
  protected static final int TCP_TL1 = 2;  
  
  /**
   * 128 * 1024 = 131072, passed to the UDP open where TCP takes a connection limit.
   */
  public static final int RECV_BUF_SIZE = 128 * 1024; 
  public static final int MAX_CONNECTIONS = 40;

  

  /**
   * Leaves _dataHandler null, and _ipAddress stays null until setIpAddress is called.
   */
  protected AdaptorServer(MBeanServer mBeanServer,int port,int transportLayerType,
	DataHandlerFactory dataHandlerFactory)
  {
  	_mbeanServer=mBeanServer;
  	_port = port;
  	_transportLayerType = transportLayerType;
  	_dataHandlerFactory = dataHandlerFactory;
  	_port = port;  	
  }
  
  /**
   * Leaves _dataHandlerFactory null, and initSocketServer still passes that null to
   * setDataHandlerFactory; only the UDP branch hands this handler to the socket server.
   */
  protected AdaptorServer(MBeanServer mBeanServer,int port,int transportLayerType,
	DataHandler dataHandler)
  {
	_mbeanServer=mBeanServer;
	_port = port;
	_transportLayerType = transportLayerType;

	_dataHandler = dataHandler;
	_port = port;    
  }
  
  /**
   * _transportLayerType keeps its default 0, which equals UDP, so a start opens a UDP server
   * unless a subclass sets the type.
   */
  protected AdaptorServer(MBeanServer mBeanServer,int port)
  {
  	_mbeanServer=mBeanServer;
  	_port=port;
  }
  
  /**
   * Called only from startService. An unknown type throws IllegalArgumentException before
   * _socketServer is assigned.
   */
  private void initSocketServer() throws IOException
  {
    if(_transportLayerType == TCP)
    {
      _socketServer = new TcpSocketServer();
      _socketServer.open(_port,_maxConnections,_ipAddress);
    }
    else if(_transportLayerType == TCP_TL1)
    {
      _socketServer = new TcpSocketServer(true);
      _socketServer.open(_port, _maxConnections,_ipAddress );
    }
    else if(_transportLayerType == UDP)
    {
      _socketServer = new UdpSocketServer();      
      _socketServer.open(_port,RECV_BUF_SIZE,_ipAddress);
      // Only the UDP server receives the single shared handler; the factory below is set for every
      // type.
      _socketServer.setDataHandler(_dataHandler);      
    }
    else
    {
      throw new IllegalArgumentException("Unknown transport layer type.");
    }
    _socketServer.setDataHandlerFactory(_dataHandlerFactory);
    _serverSocket = _socketServer.getServerSocket();
  }
  
  public Object getServerSocket()
  {
    return _serverSocket;
  }
  
  /**
  * Set port number.
  *
  * @param port new port number
  */
  public void setPort(int port)
  {
    // Stored first so that the restart below opens on the new port; when not started, the next
    // startService picks it up.
    _port = port;
    
    if (_state == STARTED) 
    {
    	Log.info("Set new port number. Restart service...");
    	// The change is applied by a full stop and start. A start failure is logged and rethrown
    	// as a RuntimeException that carries only the exception's text.
    	stopService();
    	try 
    	{
    		startService();
    	} 
    	catch (Exception exc) 
    	{
    		Log.error(exc);
    		
    		throw new RuntimeException(exc.toString());
    	}
    }    
  }
  
  public void setIpAddress(InetAddress ipAddress)
  {
  	// Same restart pattern as setPort; a null address is passed through unchanged to the socket
  	// server's open.
  	_ipAddress=ipAddress;
  	
  	if (_state == STARTED) 
    {
      Log.info("Set new ip address. Restart service...");
      stopService();
      
      try 
      {
        startService();
      } 
      catch (Exception exc) 
      {
        Log.error(exc);
    		
        throw new RuntimeException(exc.toString());
      }
    }
    
  }
  
  /**
   * Set the maximum number of clients allowed to connect
   * at one time.
   * @param maxConnections The maximum number of clients
   * allowed to connect at one time.
   */
  public void setMaxConnections(int maxConnections)
  {
    // Kept for the next start; a running socket server takes it at once.
    _maxConnections = maxConnections;
    if(_socketServer != null)
    {
      _socketServer.setMaxConnections(maxConnections);
    }
  }
  
  public String getHost() throws UnknownHostException 
  {
    // Reports the local machine's host name, not the bound _ipAddress.
    return InetAddress.getLocalHost().getHostName();
  }
  
  /**
  * Get port number.
  *
  * @return port number.
  */
  public int getPort() 
  {
    return _port; 
  }
  
  /**
   * Body of the service thread, which blocks in process until the socket server is closed. An
   * IOException is logged only when the state is neither STOPPED nor STOPPING, so the exception
   * raised by closing during stopService stays silent.
   */
  public void run()
  {   
    try
    {                
      if(_socketServer != null)
      {
        _socketServer.process();          
      }        
    }
    catch(IOException ex)
    {
      // Ignore socket close exception
      if(_state !=  STOPPED && _state != STOPPING)
      {
    	  Log.error(ex);
      }        
    }           
  }
  
  private Thread serviceThread;
  
  /**
   * Returns at once when STARTED; any other state proceeds. The socket is opened before the thread
   * starts so that run sees _socketServer set. If initSocketServer throws, the thread is never
   * started and _state stays STARTING.
   */
  public synchronized void startService()  throws Exception
  {      
    if(_state == STARTED)
    {
      return;
    }
    _state=STARTING;
    serviceThread = new Thread(this,"fenbetix AdaptorServer");
    
    // The new thread gets one priority above the caller's, capped at the maximum: caller 5 gives
    // 6, and caller 10 stays 10.
    int priority = Thread.currentThread().getPriority();
    if (priority < Thread.MAX_PRIORITY) {
      priority++;
    }
    serviceThread.setPriority(priority);
    
    Log.info("Start initializing socket.");
     
    initSocketServer();	  
	  
    serviceThread.start();    
    
    _state=STARTED;

    // getUptime counts from this moment. Before the first start _startTime is 0, so getUptime
    // returns the raw current time in milliseconds.
    _startTime = System.currentTimeMillis();
  }
  
  public synchronized void stopService()  
  {
    if(_state == STOPPED)
    {
      return;
    }
    
    // STOPPING is set before the close so that run treats the resulting IOException as expected.
    _state=STOPPING;
    
    serviceThread.interrupt();
    
    if(_socketServer != null)
    {
      _socketServer.close();
    }                
    
    _state=STOPPED;      
    
    Log.info("AdaptorServer stopped");
    
    // Nulled after closing so that getActiveClientCount reports 0 and setMaxConnections only
    // stores its value until the next start.
    _socketServer = null;      
  }
  
  public int getState()
  {
    return _state;
  }
  
  public String getStateString()
  {
    // Indexes the names by state code: STOPPED (3) gives "Stopped".
    return ServiceState.STATES[_state];
  }
  
  public abstract String getProtocol();
  
  public String getName() 
  {
    return getProtocol();
  }
  
  
  public long getUptime() { 
    // _startTime is not reset by stopService, so this value keeps growing after a stop.
    return System.currentTimeMillis() - _startTime; 
  }
  
  public int getActiveClientCount()
  {
    if(_socketServer  == null)
    {
      return 0;
    }
    
    return _socketServer.getActiveClientCount();
  }
    
  public void postDeregister() 
  {      
  }                                
  
  public void postRegister(Boolean registrationDone)
  {      
    // A failed registration forgets the server recorded in preRegister.
    if(registrationDone == false)
    {
      _mbeanServer = null;        
    }
  }
  
  public void preDeregister() throws Exception 
  {
    // Stops first so that a deregistered adaptor keeps no open socket.
    stopService();
    
    _objectName = null;
    _mbeanServer = null;
  }
  
  /**
   * Records the server and name as given and returns the name unchanged. Only a socket server that
   * already exists receives the MBean server here.
   */
  public ObjectName preRegister(MBeanServer server, ObjectName name)
	    throws Exception{
    _objectName = name;
    _mbeanServer = server;      
    
    if(_socketServer != null)
    {
      _socketServer.setMBeanServer(_mbeanServer);
    }
    
    return name;
  }
  
  /**
   * Falls back to the port-only form when the address is null. Colons in IPv6 text become
   * underscores, so 0:0:0:0:0:0:0:1 on port 161 gives "Adaptor:name=snmp, address=0_0_0_0_0_0_0_1,
   * port=161, vendor=fenbeTix".
   */
  public static String getObjectName(String adaptorName, InetAddress ip, int port)
  {    
    if(ip == null)
    {
      return getObjectName(adaptorName, port);
    }
    
    String ipStr = ip.getHostAddress();
    
    //Compliting to ipv6
    if(ipStr.indexOf(":") >= 0)
    {
      ipStr = ipStr.replace(':', '_');		    	
    }
    
    String objectNameStr = "Adaptor:name=" + adaptorName + ", address="
    + ipStr + ", port=" + port + ", vendor=fenbeTix";
    Log.debug("ObjectName", objectNameStr);
    
    return objectNameStr;
  }
  
  public static String getObjectName(String adaptorName, int port)
  {
    String objectNameStr = "Adaptor" + ":name=" + adaptorName + 
    ", port=" + port + ", vendor=fenbeTix";
    Log.debug("ObjectName", objectNameStr);
    
    return objectNameStr;
  }
  
  /**
   * Same values as the ServiceState codes.
   */
  protected static final int STARTING = 0;
  protected static final int STARTED = 1;
  protected static final int STOPPING = 2;
  protected static final int STOPPED = 3;
  
}
