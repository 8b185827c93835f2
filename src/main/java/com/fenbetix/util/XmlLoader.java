/*
 * Parses XML into a Xerces DOM Document from a stream, a reader or a system identifier. Every
 * parse gets a fresh parser from createParser, with DOCTYPE declarations refused and external
 * entities off. The static load methods take the validation flag per call. The instance load
 * methods use the flag set at construction and keep the result as this loader's document, which
 * getRoot then reads.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class XmlLoader {
	private Document document=null;
	/**
	 * Validation is on unless the boolean constructor turns it off.
	 */
	private boolean validating=true;
	
	public XmlLoader(){}
	public XmlLoader(boolean validating){
		this.validating=validating;
	}
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public boolean isValidating() {
		return validating;
	}
	
	/**
	 * With no document loaded or set, document is null and this throws NullPointerException.
	 */
	public Element getRoot() throws NullPointerException {
		return document.getDocumentElement();
	}
    private static DOMParser createParser(boolean validating) throws SAXException
    {
        DOMParser parser = new DOMParser();
        // A document type declaration is refused and external general and parameter entities are
        // not fetched, so input cannot pull in outside content such as an external DTD.
        parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Deferred expansion lets Xerces build DOM nodes lazily as they are first accessed.
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", true);
        parser.setFeature("http://xml.org/sax/features/validation", validating);
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
        // XML Schema validation is requested on every parser, whatever the validating flag is.
        parser.setFeature("http://apache.org/xml/features/validation/schema",true);
        return parser;
    }

	public static Document load(InputStream input, boolean validating) throws IOException, ParserConfigurationException, SAXException{
        DOMParser parser = createParser(validating);
        parser.parse(new InputSource(input));
        return parser.getDocument();
    }
	public static Document load(Reader input, boolean validating) throws IOException, ParserConfigurationException, SAXException{
        DOMParser parser = createParser(validating);
        parser.parse(new InputSource(input));
        return parser.getDocument();
    }
	public static Document load(String systemId, boolean validating) throws IOException, ParserConfigurationException, SAXException{
        DOMParser parser = createParser(validating);
        // The system identifier is a URI that the parser itself resolves and reads.
        parser.parse(systemId);
        return parser.getDocument();
    }
	public Document load(Reader input) throws IOException, ParserConfigurationException, SAXException {
		this.document=load(input,validating);
		return document;
	}
	public Document load(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		this.document=load(input,validating);
		return document;
	}
	public static final boolean _USE_GENERIC_FACTORY=false;
}
