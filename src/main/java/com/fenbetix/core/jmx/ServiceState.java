/*
 * Defines the four service state codes and their display names; each code is an index into STATES,
 * so the codes must stay 0 to 3 in this order.
 */
package com.fenbetix.core.jmx;

/**
 * ServiceState MBean interface
 */
public interface ServiceState 
{
	
  public int getState();  
  public String getStateString();
  
  public static final int STARTING = 0;
  public static final int STARTED  = 1;
  public static final int STOPPING = 2;
  public static final int STOPPED  = 3;
  
  public static final String[] STATES =
  {
    "Starting",
    "Started",
    "Stopping",
    "Stopped"
  };      
  
  
}
