package com.fenbetix.util;

import java.util.Map;

/**
 * Receives the parts of an XML document from XmlParser, in document order.
 */
public interface XmlHandler {
    void startDocument();

    void endDocument();

    /**
     * attributes maps each attribute name to its value.
     */
    void startElement(String elementName, Map attributes);

    void endElement(String elementName);

    void text(String characters);

    void cdata(String characterData);

    void comment(String comment);
}
