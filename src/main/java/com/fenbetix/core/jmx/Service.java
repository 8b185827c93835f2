package com.fenbetix.core.jmx;

/**
 * A service that can be started and stopped through its MBean.
 */
public interface Service
{
  public void startService() throws Exception;

  public void stopService();
}
