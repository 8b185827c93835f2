/*
 * Standard MBean interface exposing Log's level as a Level attribute.
 */
package com.fenbetix.util.config;

public interface LoggerConfigManagerMBean
{
    public String getLevel();

    public void setLevel(String level);
}
