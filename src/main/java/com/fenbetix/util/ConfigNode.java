package com.fenbetix.util;

import java.util.Map;

/**
 * One element of a configuration file, as ConfigFileManager.getNodes hands it out: its
 * attributes by name.
 */
public class ConfigNode implements java.io.Serializable
{
    private final Map values;

    public ConfigNode(Map values)
    {
        this.values = values;
    }

    /**
     * Returns the attribute's value, or null when the element has no such attribute.
     */
    public String getValue(String name)
    {
        return (String) values.get(name);
    }
}
