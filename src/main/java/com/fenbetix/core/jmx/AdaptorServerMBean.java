package com.fenbetix.core.jmx;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Management interface of an AdaptorServer. AdaptorServerManager sets its Port and IpAddress
 * attributes and invokes startService and stopService.
 */
public interface AdaptorServerMBean extends ServiceMBean
{
  public int getPort();

  public void setPort(int port);

  public void setIpAddress(InetAddress ipAddress);

  public void setMaxConnections(int maxConnections);

  public String getHost() throws UnknownHostException;

  public String getProtocol();

  public long getUptime();

  public int getActiveClientCount();
}
