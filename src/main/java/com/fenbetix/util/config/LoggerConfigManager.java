package com.fenbetix.util.config;

import com.fenbetix.util.Log;

import javax.management.ObjectName;

/**
 * MBean that reads and sets the level of Log (DEBUG, INFO, WARN or ERROR).
 */
public class LoggerConfigManager implements LoggerConfigManagerMBean
{
    public static final ObjectName OBJECT_NAME = ConfigFileManager.objectName("Logger:name=LoggerConfigManager, vendor=fenbeTix");

    public String getLevel()
    {
        return Log.getLevel();
    }

    public void setLevel(String level)
    {
        Log.setLevel(level);
    }
}
