package com.fenbetix.util;

import java.util.Map;

/**
 * One XML element: its name and its attributes (attribute name to value).
 */
public class XmlNode {
    String nodeName;
    Map attributes;

    public XmlNode(String nodeName, Map attributes) {
        this.nodeName = nodeName;
        this.attributes = attributes;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * The map itself, not a copy: changes to it change the node.
     */
    public Map getAttributes() {
        return attributes;
    }
}
