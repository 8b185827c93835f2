/*
 * Standard MBean interface of ConfigFileManager, whose static helpers invoke these operations by
 * name.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.ConfigNode;

public interface ConfigFileManagerMBean
{
    public boolean addConfigFile(String fileName) throws Exception;

    public ConfigNode[] getNodes(String fileName, String elementName);

    public void configFileChanged(String fileName) throws Exception;
}
