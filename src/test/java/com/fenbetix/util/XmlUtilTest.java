/*
 * Writes a DOM document to a file and reads it back, and refuses malformed XML and a DOCTYPE
 * naming an external DTD. It records the event order of the streaming XmlParser and lays out
 * labels with ScaledGridLayout. Each test builds its own input, so the tests share no state.
 */
package com.fenbetix.util;

import static org.junit.Assert.*;

import java.awt.Container;
import java.io.*;
import java.util.*;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

public class XmlUtilTest {
    @Test
    public void documentWrittenToFileIsReadBackUnchanged() throws Exception {
        Document doc = XmlUtil.newDocumentInstance();
        Element root = doc.createElement("agents");
        Element agent = doc.createElement("agent");
        agent.setAttribute("port", "1161");
        // The "&" must be escaped on write and restored on read for the final text check to match.
        agent.appendChild(doc.createTextNode("local & test"));
        root.appendChild(agent);
        doc.appendChild(root);
        File file = File.createTempFile("xmlutil", ".xml");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            XmlUtil.write(doc, out);
        }
        Document read;
        try (InputStream in = new FileInputStream(file)) {
            read = XmlLoader.load(in, false);
        }
        // The two documents are compared through their string forms rather than node by node.
        assertEquals(XmlUtil.convertDocumentToString(doc), XmlUtil.convertDocumentToString(read));
        assertEquals("1161", XmlUtil.getAttributeValueByName("port", XmlUtil.getElementByName("agent", read)));
        assertEquals("local & test", XmlUtil.getTextNode("agent", read.getDocumentElement()));
        assertTrue(XmlUtil.isXMLName("agent") && !XmlUtil.isXMLName("1agent"));
    }

    @Test(expected = SAXParseException.class)
    public void malformedXmlIsRefused() throws Exception {
        XmlLoader.load(new StringReader("<agents><agent></agents>"), false);
    }

    @Test(expected = SAXParseException.class)
    public void documentNamingAnExternalDtdIsRefused() throws Exception {
        File dtd = File.createTempFile("agents", ".dtd");
        dtd.deleteOnExit();
        // The DTD file exists and is empty, so the expected SAXParseException cannot come from a
        // missing file.
        new XmlUtil("<!DOCTYPE agents SYSTEM \"" + dtd.toURI() + "\"><agents/>");
    }

    @Test
    public void parserReportsElementsAttributesTextAndComments() throws Exception {
        final List events = new ArrayList();
        XmlParser.parse(new XmlHandler() {
            public void startDocument() { events.add("start"); }
            public void endDocument() { events.add("end"); }
            public void startElement(String name, Map attributes) { events.add("<" + name + attributes); }
            public void endElement(String name) { events.add("</" + name); }
            public void text(String characters) { events.add("text " + characters); }
            public void cdata(String characterData) { events.add("cdata " + characterData); }
            public void comment(String comment) { events.add("comment " + comment); }
        }, new StringReader("<a><!--c--><b x=\"1\" y=\"2\">t</b><![CDATA[<d>]]></a>"));
        // Attributes appear as the map's toString: "{}" when there are none, and "{x=1, y=2}" in
        // that order for b. The comment is reported before b, and the CDATA section after b
        // closes, with its "<d>" left unparsed.
        assertEquals(Arrays.asList("start", "<a{}", "comment c", "<b{x=1, y=2}", "text t", "</b",
                "cdata <d>", "</a", "end"), events);
    }

    @Test
    public void scaledGridSizesColumnsByWidestMemberAndScalesToParent() {
        Container panel = new Container();
        // Four labels form a two-by-two grid, filled row by row as the equal y of components 0 and
        // 1 shows. "Host" and the long value are in the first row, "P" and "161" in the second.
        panel.setLayout(new ScaledGridLayout(2, 0, 0, 0));
        String[] texts = {"Host", "a much longer value", "P", "161"};
        for (int i = 0; i < texts.length; i++) panel.add(new AntiAliasedLabel(texts[i]));
        int wide = panel.getComponent(1).getPreferredSize().width;
        int narrow = panel.getComponent(0).getPreferredSize().width;
        // Each column is as wide as its widest member: "Host" over "P", and the long value over
        // "161", so the preferred width is narrow + wide.
        assertEquals(wide + narrow, panel.getPreferredSize().width);
        // Doubling the panel doubles each column: "P" gets 2 * narrow as its width, and "161"
        // starts at x = 2 * narrow.
        panel.setSize(2 * (wide + narrow), 2 * panel.getPreferredSize().height);
        panel.doLayout();
        assertEquals(2 * narrow, panel.getComponent(2).getWidth());
        assertEquals(2 * narrow, panel.getComponent(3).getX());
        assertEquals(panel.getComponent(1).getBounds().y, panel.getComponent(0).getBounds().y);
    }
}
