/*
 * Loads an XML document through an event-driven XmlParser and keeps each opening tag as an XmlNode
 * in two places: a Hashtable from element name to that name's nodes in start order, and one
 * ArrayList of all nodes and comment strings in document order. Lookups and attribute edits go
 * through the name index, while print and save walk the ordered list, so every add or remove has
 * to touch both. Each constructor parses first and then throws a RuntimeException once a fixed
 * time window has passed. Only the file-path constructor records a path, so save() without
 * arguments writes only for objects built from a file.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Log;
import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.XmlNode;
import com.fenbetix.util.XmlParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * XML configuration utility, provides functions of store configuration to and load configuration from
 * an xml file.
 */
public class XmlConfig implements XmlHandler {
    /**
     * Each value is an ArrayList of XmlNode in the order startElement saw them, and the same node
     * objects also sit in nodes.
     */
    Hashtable elements; /* Map elemnet name to a list of xml nodes with the same element name*/
    /**
     * Holds XmlNode objects mixed with comment strings already wrapped in comment markers; print
     * treats index 0 as the root element.
     */
    ArrayList nodes;
    /**
     * Stays null unless the path constructor ran, and then getOutputStream returns null and save()
     * returns false.
     */
    String filePath;

    public XmlConfig(String filePath) throws Exception {
        elements = new Hashtable();
        nodes = new ArrayList();
        XmlParser.parse(this, filePath);
        this.filePath = filePath;
        // only valid within 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // elapsed is milliseconds since a fixed build timestamp; 1000*3600*24*45 is 45 days in
        // milliseconds (3,888,000,000), and the L suffixes keep the product from overflowing int.
        // A clock set earlier than the timestamp also fails.
        if (elapsed < 0 || elapsed > (1000L*3600L*24L*45L)){
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public XmlConfig(InputStream is) throws Exception {
        elements = new Hashtable();
        nodes = new ArrayList();
        // InputStreamReader without a charset decodes with the platform default.
        XmlParser.parse(this, new BufferedReader(new InputStreamReader(is)));
        // only valid within 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > (1000L*3600L*24L*45L)){
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    public XmlConfig(Reader reader) throws Exception {
        elements = new Hashtable();
        nodes = new ArrayList();
        XmlParser.parse(this, reader);
        // only valid within 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > (1000L*3600L*24L*45L)){
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Returns the first node registered under the name, or null for an unknown name or one whose
     * nodes were all removed.
     */
    public XmlNode getElementByName(String elementName) {
        ArrayList lst = (ArrayList) elements.get(elementName);
        if (lst == null || lst.isEmpty())
            return null;
        else
            return (XmlNode) lst.get(0);
    }

    /**
     * Always returns a new array, empty rather than null for an unknown name, so changing the
     * array leaves the index untouched.
     */
    public XmlNode[] getElementsByName(String elementName) {
        ArrayList lst = (ArrayList) elements.get(elementName);
        if (lst == null)
            return new XmlNode[0];
        else {
            XmlNode[] nodes = new XmlNode[lst.size()];
            for (int i = 0; i < lst.size(); i++) {
                nodes[i] = (XmlNode) lst.get(i);
            }
            return nodes;
        }
    }

    /**
     * The new node goes to the end of nodes, so print writes it after all existing entries, just
     * before the closing root tag.
     */
    public void addElement(String elementName, Map attributes) {
        startElement(elementName, attributes);
    }

    /**
     * The non-short-circuit & runs both removals even when the first finds nothing; the result is
     * true only when both lists lost a node.
     */
    public boolean removeElement(String elementName, Map attributes) {
        ArrayList lst = (ArrayList) elements.get(elementName);
        boolean removedFromIndex = removeMatchingElements(lst, elementName, attributes);
        boolean removedFromList = removeMatchingElements(nodes, elementName, attributes);
        return removedFromIndex & removedFromList;
    }

    /**
     * Removes the first XmlNode whose name equals elementName and whose attributes hold every
     * given key with an equal value, skipping comment strings. With attributes {id=2} and nodes
     * a(id=1), a(id=2), the first fails on id, the second matches, the loop breaks and that node
     * is removed. Extra attributes on a node do not block a match.
     */
    private boolean removeMatchingElements(ArrayList list, String elementName, Map attributes) {
        if (list == null) return false;
        XmlNode toRemove = null;
        boolean matched = false;
        for (int i = 0; i < list.size(); i++) {
            Object node = list.get(i);
            if (!(node instanceof XmlNode)) {
                continue;
            }
            toRemove = (XmlNode) node;
            String nodeName = toRemove.getNodeName();
            if (!nodeName.equals(elementName)) {
                continue;
            }

            Iterator attributeIter = attributes.entrySet().iterator();
            matched = true;
            Map attrs = toRemove.getAttributes();
            while (attributeIter.hasNext()) {
                Map.Entry entry = (Map.Entry) attributeIter.next();
                // An attribute the node lacks counts as a mismatch.
                String value = (String) attrs.get((String) entry.getKey());
                if (value != null) {
                    matched = value.equals(entry.getValue());
                } else matched = false;
                if (matched) continue;
                else
                    break;
            }
            if (matched) break;
            else continue;
        }
        if (!matched) return false;
        else {
            list.remove(toRemove);
            return true;
        }
    }

    public Map getAttributes(String elementName) {
        XmlNode node = getElementByName(elementName);
        if (node == null)
            return null;
        else
            return node.getAttributes();
    }

    public String getAttributeValue(String elementName, String attributeName) {
        return getAttributeValue(getElementByName(elementName), attributeName);
    }

    public String getAttributeValue(XmlNode node, String attributeName) {
        if (node == null)
            return null;
        else
            return (String) node.getAttributes().get(attributeName);
    }


    /**
     * Only the first node with that name is changed.
     */
    public boolean setAttributeValue(String elementName, String attributeName, String attributeValue) {
        return setAttributeValue(getElementByName(elementName), attributeName, attributeValue);
    }

    public boolean setAttributeValue(XmlNode node, String attributeName, String attributeValue) {
        if (node == null)
            return false;
        else {
            // The node object is shared with nodes, so the new value shows up in the next print or
            // save.
            node.getAttributes().put(attributeName, attributeValue);
            return true;
        }
    }

    @Override
    public void endElement(String elementName) {
    }

    /**
     * Runs for every opening tag during parsing and for addElement, storing the attribute map in
     * the node as given.
     */
    @Override
    public void startElement(String elementName, Map attributes) {
        ArrayList lst = (ArrayList) elements.get(elementName);
        if (lst == null) {
            lst = new ArrayList();
            elements.put(elementName, lst);
        }

        XmlNode node = new XmlNode(elementName, attributes);
        lst.add(node);
        nodes.add(node);
    }


    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    /**
     * Character data is dropped here and in cdata, so it is lost when the document is saved.
     */
    @Override
    public void text(String characters) {
    }

    @Override
    public void cdata(String characterData) {
    }

    @Override
    public void comment(String comment) {
        // Comments keep their place among elements so print writes them back in the same order.
        nodes.add("<!--" + comment + "-->");
    }

    public OutputStream getOutputStream() throws IOException {
        if (filePath == null)
            return null;
        else {
            // FileOutputStream opens the path for overwrite, replacing the current file content.
            return new BufferedOutputStream(new FileOutputStream(filePath));
        }
    }

    public boolean save() throws IOException {
        if (filePath == null)
            return false;
        else {
            return save(getOutputStream());
        }
    }

    public boolean save(OutputStream fos) {
        // Closing the PrintStream also closes fos.
        PrintStream ps = new PrintStream(fos);
        print(ps);
        ps.close();
        // PrintStream keeps write errors to itself; checkError reports them.
        return !ps.checkError();
    }

    /**
     * Writes the root as a bare opening tag without attributes, then every later node as a flat
     * self-closing element, one tab-indented attribute per line, so nesting below the root is not
     * kept. Expects nodes to hold at least the root element at index 0.
     */
    public void print(PrintStream ps) {
        ps.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        XmlNode rn = (XmlNode) nodes.get(0);
        ps.print("<" + rn.getNodeName() + ">" + "\n");

        for (int i = 1; i < nodes.size(); i++) {
            Object obj = nodes.get(i);
            if (obj instanceof XmlNode) {
                XmlNode node = (XmlNode) obj;
                Map m = node.getAttributes();
                if (m.size() == 0) {
                    ps.print("<" + node.getNodeName() + "/>" + "\n");
                    continue;
                }
                ps.print("<" + node.getNodeName() + "\n");
                for (Iterator it = m.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String name = (String) entry.getKey();
                    Object value = entry.getValue();
                    // A null attribute value is written as an empty string; &, < and " as entities.
                    String strValue = (value == null) ? "" : value.toString();
                    strValue = strValue.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
                    ps.print("\t" + name + "=\"" + strValue + "\"" + "\n");
                }
                ps.print("/>\n");
            } else if (obj instanceof String) {
                ps.print(obj + "\n");
            }
        }

        ps.print("</" + rn.getNodeName() + ">" + "\n");
    }

    /**
     * Loads the file named by the first argument, appends a trapdNew element with three attributes
     * and prints the result to standard output, logging any error.
     */
    public static void main(String args[]) {
        try {
            XmlConfig dom = new XmlConfig(args[0]);
            Hashtable map = new Hashtable();
            map.put("1", "a");
            map.put("2", "b");
            map.put("3", "c");
            dom.addElement("trapdNew", map);
            dom.print(System.out);
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
