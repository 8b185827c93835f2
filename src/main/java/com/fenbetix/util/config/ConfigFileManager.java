package com.fenbetix.util.config;

import com.fenbetix.core.jmx.MBeanUtils;
import com.fenbetix.util.ConfigNode;
import com.fenbetix.util.Log;
import com.fenbetix.util.XmlNode;

import java.io.File;
import java.util.Hashtable;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

/**
 * MBean that loads the XML configuration files of Log.CONFIG_DIR by file name, hands out their
 * elements as ConfigNodes, and tells the listeners of a file when it changed: the notification's
 * type is the file name. The static methods reach the instance registered under OBJECT_NAME.
 */
public class ConfigFileManager extends NotificationBroadcasterSupport implements ConfigFileManagerMBean
{
    public static final ObjectName OBJECT_NAME = objectName("Config:name=ConfigFileManager, vendor=fenbeTix");

    /**
     * File name to its loaded XmlConfig.
     */
    private final Hashtable configs = new Hashtable();

    private long sequence = 0;

    /**
     * Loads, or loads again, the file from Log.CONFIG_DIR; false when there is no such file.
     */
    public boolean addConfigFile(String fileName) throws Exception
    {
        File file = new File(Log.CONFIG_DIR, fileName);
        if (!file.isFile())
        {
            return false;
        }
        configs.put(fileName, new XmlConfig(file.getPath()));
        return true;
    }

    /**
     * The elements of that name in a loaded file, in file order; none when the file is not loaded.
     */
    public ConfigNode[] getNodes(String fileName, String elementName)
    {
        XmlConfig config = (XmlConfig) configs.get(fileName);
        if (config == null)
        {
            return new ConfigNode[0];
        }
        XmlNode[] elements = config.getElementsByName(elementName);
        ConfigNode[] nodes = new ConfigNode[elements.length];
        for (int i = 0; i < elements.length; i++)
        {
            nodes[i] = new ConfigNode(elements[i].getAttributes());
        }
        return nodes;
    }

    /**
     * Reloads a loaded file and notifies the file's listeners.
     */
    public void configFileChanged(String fileName) throws Exception
    {
        if (configs.containsKey(fileName))
        {
            addConfigFile(fileName);
        }
        sendNotification(new Notification(fileName, OBJECT_NAME, ++sequence));
    }

    /**
     * Loads the file and makes listener its only listener for this file's changes. An unchecked
     * exception of the load reaches the caller.
     *
     * @return false when the file is not in Log.CONFIG_DIR
     */
    public static boolean add(MBeanServer server, String fileName, NotificationListener listener)
    {
        try
        {
            if (!((Boolean) server.invoke(OBJECT_NAME, "addConfigFile", new Object[] {fileName},
                    new String[] {"java.lang.String"})).booleanValue())
            {
                return false;
            }
            try
            {
                server.removeNotificationListener(OBJECT_NAME, listener);
            }
            catch (ListenerNotFoundException ex)
            {
            }
            NotificationFilterSupport filter = new NotificationFilterSupport();
            filter.enableType(fileName);
            server.addNotificationListener(OBJECT_NAME, listener, filter, null);
            return true;
        }
        catch (RuntimeMBeanException ex)
        {
            throw ex.getTargetException();
        }
        catch (Exception ex)
        {
            Log.error(ex);
            return false;
        }
    }

    public static Object getNodes(MBeanServer server, String fileName, String elementName)
    {
        return MBeanUtils.invoke(server, OBJECT_NAME, "getNodes", fileName, elementName);
    }

    public static void configFileChanged(MBeanServer server, String fileName)
    {
        MBeanUtils.invoke(server, OBJECT_NAME, "configFileChanged", fileName);
    }

    static ObjectName objectName(String name)
    {
        try
        {
            return new ObjectName(name);
        }
        catch (MalformedObjectNameException ex)
        {
            throw new IllegalArgumentException(ex.toString());
        }
    }
}
