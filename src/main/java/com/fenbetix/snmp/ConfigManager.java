/*
 * Holds the agent configuration as an XML document and turns each SnmpConfig hook into reads and
 * edits of its elements, where each element's attributes make up one entry. Every edit that
 * changes the document calls scheduleSave, so a ConfigSaver writes the file later instead of the
 * edit writing it at once. Reads return attribute maps taken straight from the XmlConfig nodes.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.XmlNode;
import com.fenbetix.util.config.XmlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The agent configuration read from an XML file (SnmpAgent.xml): a "properties" element holds the
 * agent settings, and "view", "group", "user", "communityView", "trapSink", "snmpV3TrapSink",
 * "proxy" and "trapProxy" elements hold one entry each in their attributes. Changes are written
 * back to the file by a ConfigSaver after saveDelay milliseconds.
 */
public class ConfigManager extends SnmpConfig
{
    String filePath;
    XmlConfig config;
    ConfigSaver configSaver;
    long saveDelay = 1000;

    public ConfigManager(String filePath) throws IOException
    {
        // The path is stored before reloadConfig so that any load it starts can find the file.
        this.filePath = filePath;
        reloadConfig();
    }

    protected void doReloadConfig() throws IOException
    {
        try
        {
            config = new XmlConfig(filePath);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Only the message of the original exception is kept, not the exception itself as a
            // cause.
            throw new IOException("Cannot read " + filePath + ": " + e);
        }
    }

    protected void doSave() throws IOException
    {
        if (!config.save())
            throw new IOException("Cannot save " + filePath);
    }

    /**
     * Starts a delayed save; a save still waiting is dropped for the new one.
     */
    synchronized void scheduleSave()
    {
        // Because the pending saver is dropped, a burst of edits ends in one write. With saveDelay
        // 1000, edits at 0 ms and 400 ms leave only the saver started at 400 ms, due at about 1400
        // ms.
        if (configSaver != null)
            configSaver.abort();
        configSaver = new ConfigSaver(this, config, null, saveDelay);
        configSaver.start();
    }

    protected boolean setAttributeValue(String sectionName, Map nameValuePairs, String key, String value)
    {
        XmlNode node = findElement(sectionName, nameValuePairs);
        // No matching element means nothing changes and no save is scheduled.
        if (node == null)
            return false;
        config.setAttributeValue(node, key, value);
        scheduleSave();
        return true;
    }

    /**
     * The first element of that name whose attributes hold every given pair.
     */
    private XmlNode findElement(String elementName, Map attributes)
    {
        // An empty attribute map matches the first element of the name. An element that lacks a
        // requested attribute gets null from attrs.get, so it does not match.
        XmlNode[] nodes = config.getElementsByName(elementName);
        for (int i = 0; i < nodes.length; i++)
        {
            Map attrs = nodes[i].getAttributes();
            boolean matched = true;
            for (Iterator it = attributes.entrySet().iterator(); matched && it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                matched = e.getValue().equals(attrs.get(e.getKey()));
            }
            if (matched)
                return nodes[i];
        }
        return null;
    }

    private Map[] getAll(String elementName)
    {
        XmlNode[] nodes = config.getElementsByName(elementName);
        Map[] maps = new Map[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            maps[i] = nodes[i].getAttributes();
        return maps;
    }

    private boolean add(String elementName, Map nameValuePairs)
    {
        // The pairs are copied into a new HashMap, so later changes to the caller's map do not
        // reach the element added here; this always reports success.
        config.addElement(elementName, new HashMap(nameValuePairs));
        scheduleSave();
        return true;
    }

    private boolean remove(String elementName, String key, String value)
    {
        Map attrs = new HashMap();
        attrs.put(key, value);
        boolean removed = false;
        // removeElement is called until it finds nothing more, so every element whose key
        // attribute equals the value is removed, for example two views that share one name.
        while (config.removeElement(elementName, attrs))
            removed = true;
        // The file is saved only when something was removed; the result tells whether any element
        // matched.
        if (removed)
            scheduleSave();
        return removed;
    }

    protected Map doGetPropertiesProps() { return config.getAttributes("properties"); }
    protected Map doGetTrapProxyProps() { return config.getAttributes("trapProxy"); }
    public Map[] getViews() { return getAll("view"); }
    public Map[] getGroups() { return getAll("group"); }
    public Map[] getUsers() { return getAll("user"); }
    public Map[] getCommunityViews() { return getAll("communityView"); }
    protected Map[] doGetTrapSinkProps() { return getAll("trapSink"); }
    protected Map[] doGetSnmpV3TrapSinkProps() { return getAll("snmpV3TrapSink"); }
    protected Map[] doGetProxyProps() { return getAll("proxy"); }
    protected boolean doAddView(Map nameValuePairs) { return add("view", nameValuePairs); }
    protected boolean doRemoveView(String viewName) { return remove("view", "name", viewName); }
    protected boolean doAddGroup(Map nameValuePairs) { return add("group", nameValuePairs); }
    protected boolean doRemoveGroup(String groupName) { return remove("group", "name", groupName); }
    protected boolean doAddUser(Map nameValuePairs) { return add("user", nameValuePairs); }
    protected boolean doRemoveUser(String userName) { return remove("user", "name", userName); }
    protected boolean doAddProxy(ProxyAgent proxy) { return add("proxy", proxy.getAttributes()); }

    protected boolean doRemoveProxy(ProxyAgent proxy)
    {
        // Proxies are identified by their subTree attribute, so every proxy entry for that subtree
        // is removed.
        return remove("proxy", "subTree", proxy.getSubtree());
    }

    protected boolean doAddTrapSink(Map nameValuePairs)
    {
        String version = (String) nameValuePairs.get("version");
        // A missing version counts as version 3. For example, "3" or no version goes to
        // snmpV3TrapSink, while "1" or "2" goes to trapSink.
        boolean v3 = (version == null) || version.equals("3");
        return add(v3 ? "snmpV3TrapSink" : "trapSink", nameValuePairs);
    }

    protected boolean doRemoveTrapSink(String hostName, int port, int version)
    {
        Map attrs = new HashMap();
        attrs.put("hostname", hostName);
        // Attributes are strings, so the port is matched as text, for example 162 becomes "162".
        attrs.put("port", "" + port);
        // Unlike remove, this deletes at most one matching sink, and the list it searches depends
        // on version, where only 3 selects the v3 sinks.
        if (config.removeElement(version == 3 ? "snmpV3TrapSink" : "trapSink", attrs))
        {
            scheduleSave();
            return true;
        }
        return false;
    }
}
