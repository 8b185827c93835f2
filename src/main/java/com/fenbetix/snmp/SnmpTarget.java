/*
 * Holds where and how to reach an SNMP agent: host, port, community, version, and whether
 * notifications go as informs. The same settings can come from or go to a string map. The Map
 * constructor parses them and keeps that map, and toMap builds one on first use and then keeps
 * returning it. getProperty and setProperty work on that map only, so once the map exists they and
 * the setters do not see each other's changes.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.OrderedHashMap;

import java.io.Serializable;
import java.util.Map;

/**
 * SnmpTarget contains information about SNMP agent.
 * It includes IP address, community, SNMP version, port, etc.
 */
public class SnmpTarget implements Serializable
{
    String hostName;
    String community;
    int version;
    int port;
    boolean inform = false;
    boolean enabled = true;
    Map properties;

    public SnmpTarget()
    {
    }

    public SnmpTarget(String hostName, int port, String community, int version, boolean isInform)
    {
        this.hostName = hostName;
        this.community = community;
        this.version = version;
        this.port = port;
        this.inform = isInform;
    }

    /**
     * Reads the keys hostname, community, version, isInform and port. Version and port must be
     * decimal text, else Integer.parseInt throws. The given map itself is kept, not a copy, and
     * backs toMap.
     */
    public SnmpTarget(Map properties)
    {
        hostName = (String) properties.get("hostname");
        community = (String) properties.get("community");
        String v = (String) properties.get("version");
        String in = (String) properties.get("isInform");
        setVersion(Integer.parseInt(v));
        inform = ByteConverter.getBool(in);
        port = Integer.parseInt((String) properties.get("port"));
        this.properties = properties;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String host)
    {
        hostName = host;
    }

    public boolean isInform()
    {
        return inform;
    }

    public void setInform(boolean inform)
    {
        this.inform = inform;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String toString()
    {
        return "hostName=" + hostName + ", port=" + port + ", version=" + version;
    }

    public String getProperty(String name)
    {
        // Builds the map first if needed, so a lookup can create it from the current fields.
        return (String) toMap().get(name);
    }

    public void setProperty(String key, String value)
    {
        toMap().put(key, value);
    }

    /**
     * The enabled flag is not part of the map.
     */
    public Map toMap()
    {
        if (properties == null)
        {
            Map ret = new OrderedHashMap();
            ret.put("hostname", hostName);
            ret.put("port", "" + port);
            ret.put("community", community);
            ret.put("version", "" + version);
            ret.put("isInform", inform ? "yes" : "no");
            properties = ret;
            return ret;
        }

        return properties;
    }
}
