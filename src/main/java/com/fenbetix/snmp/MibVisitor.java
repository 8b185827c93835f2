package com.fenbetix.snmp;

import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.TreeNode;

import java.util.Map;

/**
 * Finds the MIB objects that the configuration's properties set, such as "system.sysContact":
 * the group's and the object's names with a lower-case first letter. Each one found is recorded
 * in the configuration and given the property's value.
 */
class MibVisitor implements NodeHandler
{
    SnmpConfig config;
    Map props;

    MibVisitor(SnmpConfig config, Map props)
    {
        this.config = config;
        this.props = props;
    }

    public void handleNode(TreeNode n)
    {
        if (!(n instanceof MibEntryNode) || !((MibEntryNode) n).isScalarNode())
            return;
        MibEntryNode node = (MibEntryNode) n;
        MibNode group = (MibNode) node.getParent();
        String key = lower(group.getMibNodeName()) + "." + lower(node.getMibNodeName());
        String value = (String) props.get(key);
        if (value == null)
            return;
        SnmpConfig.getObjectNodes(config).put(key, node);
        SnmpConfig.getPropertyNames(config).put(node.getName(), key);
        config.setPropertyValue(key, value);
    }

    private static String lower(String name)
    {
        if (name == null || name.length() == 0)
            return "";
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
