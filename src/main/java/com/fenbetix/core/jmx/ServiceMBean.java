package com.fenbetix.core.jmx;

/**
 * Default interface of any service MBean 
 */
public interface ServiceMBean extends Service,ServiceState 
{
  
  
  /**
   * Get service name of this Service instance
   * @return service name of this Service instance
   */
  public String getName();
  
}
