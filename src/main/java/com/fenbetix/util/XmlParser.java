/*
 * Both public parse methods wrap their input in an InputSource and pass it to the private parse,
 * which builds a new SAX parser and an anonymous DefaultHandler2 that forwards each event to the
 * XmlHandler. That adapter is set as both content handler and lexical handler. Its inCdata flag,
 * set and cleared by the CDATA events, decides whether characters go to cdata or text.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads an XML document with a SAX parser and reports its elements, text, CDATA sections and
 * comments to an XmlHandler. A malformed document ends in the parser's SAXParseException.
 */
public class XmlParser {
    public static void parse(XmlHandler handler, String fileName) throws Exception {
        // The path becomes a file URI used as the system id, which the parser then opens itself.
        parse(handler, new InputSource(new File(fileName).toURI().toString()));
    }

    public static void parse(XmlHandler handler, Reader reader) throws Exception {
        parse(handler, new InputSource(reader));
    }

    private static void parse(final XmlHandler handler, InputSource source) throws Exception {
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        DefaultHandler2 events = new DefaultHandler2() {
            boolean inCdata = false;

            public void startDocument() {
                handler.startDocument();
            }

            public void endDocument() {
                handler.endDocument();
            }

            public void startElement(String uri, String localName, String qName, Attributes atts) {
                // Attributes keep their document order.
                Map attributes = new LinkedHashMap();
                for (int i = 0; i < atts.getLength(); i++) {
                    attributes.put(atts.getQName(i), atts.getValue(i));
                }
                handler.startElement(qName, attributes);
            }

            public void endElement(String uri, String localName, String qName) {
                handler.endElement(qName);
            }

            // SAX may split one run of text over several calls, so a handler can get several text
            // or cdata calls for one block.
            public void characters(char[] ch, int start, int length) {
                String characters = new String(ch, start, length);
                if (inCdata)
                    handler.cdata(characters);
                else
                    handler.text(characters);
            }

            public void startCDATA() {
                inCdata = true;
            }

            public void endCDATA() {
                inCdata = false;
            }

            public void comment(char[] ch, int start, int length) {
                handler.comment(new String(ch, start, length));
            }
        };
        // Without this property no comment or CDATA events arrive, so inCdata would stay false and
        // comment would never be called.
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", events);
        parser.parse(source, events);
    }
}
