/*
 * Wraps one DOM Document, either parsed from a stream or string through a validating XmlLoader or
 * handed over ready-made, and offers static helpers to serialize, parse and walk DOM trees. The
 * instance keeps the document together with a loader holding the same document, so toString, write
 * and getRoot all work on it. The static helpers search depth-first or along sibling chains, skip
 * non-element nodes, and return null or an empty string when nothing matches.
 */
package com.fenbetix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Utility class for resolving XML document.  
 */
public class XmlUtil {
	private Document document=null;
	private XmlLoader loader=null;
	private XmlUtil(){}
	
	public XmlUtil(InputStream input) throws IOException, ParserConfigurationException, SAXException{
		loadFromStream(input);
	}
	public XmlUtil(String xmlStr) throws IOException, ParserConfigurationException, SAXException{
		loadFromReader(new StringReader(xmlStr));
	}
	/**
	 * The loader does no parsing here; it only holds doc so that getRoot can reach it.
	 */
	public XmlUtil(Document doc){
		document=doc;
		loader=new XmlLoader();
		loader.setDocument(doc);
	}
	private void loadFromStream(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		loader=new XmlLoader(true);
		document=loader.load(input);
	}
	private void loadFromReader(Reader reader) throws IOException, ParserConfigurationException, SAXException {
		loader=new XmlLoader(true);
		document=loader.load(reader);
	}
	public Document getDocument(){
		return document;
	}
	
	public String toString() {
		return XmlUtil.convertDocumentToString(document);
	}
	/**
	 * Only the root element is serialized, using the serializer's default output format; a null
	 * document or an IOException gives an empty string.
	 */
	public static String convertDocumentToString(Document doc){
		if(doc == null)
			return "";
		StringWriter out=new StringWriter();
		XMLSerializer xmlout=new XMLSerializer(out,null);
		Element root=doc.getDocumentElement();
		try {
			xmlout.serialize(root);
		} catch (IOException e) {
			return "";
		}
		return out.toString();
	}
	/**
	 * Both loader and document are replaced; if parsing throws, document keeps its previous value
	 * while loader is the new one, which has no document.
	 */
	public void setXmlString(String xmlStr) throws IOException, ParserConfigurationException, SAXException{
		loader=null;
		loadFromReader(new StringReader(xmlStr));
	}
	public void write(OutputStream out) throws IOException{
		XMLSerializer xmlout=new XMLSerializer(out,null);
		Element root=document.getDocumentElement();
		xmlout.serialize(root);
	}
	/**
	 * Reads through loader rather than document; after a successful constructor or setXmlString,
	 * both refer to the same Document.
	 */
	public Element getRoot(){
		return loader.getRoot();
	}
	// ----------------------- static methods -------------------------------------
	/**
	 * Create a XML document.
	 * @return a Document object
	 */
	public static Document newDocumentInstance(){
		return new DocumentImpl();
	}
	
	/**
	 * Serializes the document to an output stream.
	 */
	public static void write(Document document,OutputStream out) throws IOException{
		
		XMLSerializer xmlout=new XMLSerializer(out,null);
		Element root=document.getDocumentElement();
		xmlout.serialize(root);
	}

	/**
	 * Return true if the XML string is a legal name.
	 */
	public static boolean isXMLName(String validName){
		// The false argument selects XML 1.0 name rules rather than XML 1.1.
		return org.apache.xerces.dom.DocumentImpl.isXMLName(validName, false);
	}
	
	public static Element getRoot(Document doc){
		if(doc==null) return null;
		else return doc.getDocumentElement();
		
	}
	
	/**
	 * Convert 'Element' object to string.
	 * @param omitXmlDeclaration whether the XML declaration is left out
	 * @return String representing the xml
	 */
	public static String convertElementToString(Element ele,boolean omitXmlDeclaration){
		if(ele==null) return "";
		// With omitXmlDeclaration true, the leading <?xml ...?> line is left out of the output.
		OutputFormat format=new OutputFormat();
		StringWriter out=new StringWriter();
		format.setOmitXMLDeclaration(omitXmlDeclaration);
		XMLSerializer serial = new XMLSerializer(out,format);
		try{
			serial.serialize(ele);
		}
		catch(IOException e){
			return "";
			}
		return out.toString();
	}
	
	public static Document convertStringToDocument(String xmlString) throws IOException, ParserConfigurationException, SAXException{
		if(xmlString == null) return null;
		
		// Parses with validation on, like the string constructor.
		return XmlLoader.load(new StringReader(xmlString), true);
	}

	/** Get the element by the element's name */
	public static Element getElementByName(String eleName, Node node){
		// Pre-order search: the node itself is checked first, then each element child's subtree in
		// turn, so the first matching element in document order wins.
		if (null == node){
			return null;
		}
		if (node.getNodeType() == node.ELEMENT_NODE && node.getNodeName().equals(eleName)){
			return (Element)node;
		} else {
			NodeList nodeList = node.getChildNodes();
			int length = nodeList.getLength();
			for (int i = 0; i < length; i++){
				Node childNode = nodeList.item(i);
				if (childNode != null && childNode.getNodeType() == childNode.ELEMENT_NODE){
					Element child = getElementByName(eleName,childNode);
					if (child != null){
						return child;
					}
				}
			}
		}
		return null;
	}
	/** Get the elements by the elements' name */
	public static NodeList getElementsByName(String eleName,Element ele){
		if (null == ele){
			return null;
		}
		// Per DOM, this lists matching descendants in document order, not ele itself.
		return ele.getElementsByTagName(eleName);
	}
	/** Get all of children Elements of the node, Ignore any Node that is not Element */
	public static ArrayList getChildElements(Node node){
		// Only direct children are collected; a null node throws NullPointerException.
		ArrayList retList = new ArrayList();
		NodeList nodeList = node.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++){
			Node childNode = nodeList.item(i);
			if (childNode != null && childNode instanceof Element){
				retList.add(childNode);
			}
		}
		return retList;
	}
	/** Get the attribute's value of the element which has the name as specified */
	public static String getAttributeValueByName(String attrName,Node node){
		// Any failure, such as a node with no attribute map or a missing attribute, ends in the
		// catch and yields null.
		try {
			NamedNodeMap map = node.getAttributes();
			Node attrNode = map.getNamedItem(attrName);
			return attrNode.getNodeValue();
		} catch (Exception e){
			return null;
		}
	}
	
	/** Return NodeType.TEXT_NODE's first node among all of its children */
	public static Text getFirstTextNode(Node node)
	{
		if (null == node)
		{
			return null;
		}
		// Text also covers CDATA sections, since CDATASection extends Text in DOM.
		if (node instanceof Text)
		{
			return (Text)node;
		}
		else
		{
			// Children are searched depth-first in order, so the first text node in document order
			// is found.
			Node childNode = node.getFirstChild();
			while (childNode != null)
			{
				Text txtNode = getFirstTextNode(childNode);
				if (txtNode != null)
				{
					return txtNode;
				}
				childNode = childNode.getNextSibling();
			}
		}
		return null;
	}
	/** Return node's Text value */
	public static String getTextNode(Node node)
	{
		// Only the first text node counts: for <a>x<b/>y</a> the result is x, and no text gives an
		// empty string.
		Text txt = XmlUtil.getFirstTextNode(node);
		if (null == txt){
			return "";
		} else {
			return txt.getNodeValue();
		}
	}
	/** Get the Text Value of the Element which has the name as specified */
	public static String getTextNode(String tagName, Node node)
	{
		// A missing element becomes null, which getTextNode turns into an empty string.
		Node ele = XmlUtil.getElementByName(tagName,node);
		return XmlUtil.getTextNode(ele);
	}
	/**
	 * Comments, text and other non-element children are skipped until an element is found.
	 */
	public static Element getFirstChildElement(Node parentElement){
    	Node firstChild = parentElement.getFirstChild();
    	while(firstChild != null){
    		if(firstChild.getNodeType() == firstChild.ELEMENT_NODE){
    			return (Element)firstChild;
    		}
    		firstChild = firstChild.getNextSibling();
    	}
    	return null;
    }
	/**
	 * Walks backward from the last child, skipping non-element nodes.
	 */
	public static Element getLastChildElement(Node parentElement){
    	Node lastChild = parentElement.getLastChild();
    	while(lastChild != null){
    		if(lastChild.getNodeType() == lastChild.ELEMENT_NODE){
    			return (Element)lastChild;
    		}
    		lastChild = lastChild.getPreviousSibling();
    	}
    	return null;
    }
	/**
	 * Only following siblings are scanned, never earlier ones.
	 */
	public static Element getNextSiblingElement(Node element){
    	Node sibling = element.getNextSibling();
    	while(sibling != null){
    		if(sibling.getNodeType() == sibling.ELEMENT_NODE){
    			return (Element)sibling;
    		}
    		sibling = sibling.getNextSibling();
    	}
    	return null;
    }
    /**
     * getNodeName is the qualified name, so a prefixed tag must be matched with its prefix.
     */
    public static Element getFirstChildElement(Node parentElement, String targetTagName){
    	Node firstChild = parentElement.getFirstChild();
    	while(firstChild != null){
    		if(firstChild.getNodeType() == firstChild.ELEMENT_NODE){
    			if(firstChild.getNodeName().equals(targetTagName)){
       				return (Element)firstChild;
       			}
    		}
    		firstChild = firstChild.getNextSibling();
    	}
    	return null;
    }
    /**
     * Same search with the arguments swapped.
     */
    public static Element getFirstChildElement(String targetTagName, Node parentElement){
    	return getFirstChildElement(parentElement,targetTagName);
    }
    public static Element getLastChildElement(String targetTagName, Node parentElement){
    	Node lastChild = parentElement.getLastChild();
    	while(lastChild != null){
    		if(lastChild.getNodeType() == lastChild.ELEMENT_NODE){
    			if(lastChild.getNodeName().equals(targetTagName)){
       				return (Element)lastChild;
       			}
    		}
    		lastChild = lastChild.getPreviousSibling();
    	}
    	return null;
    }
    public static Element getNextSiblingElement(String targetTagName, Node element){
    	Node sibling = element.getNextSibling();
    	while(sibling != null){
    		if(sibling.getNodeType() == sibling.ELEMENT_NODE){
    			if(sibling.getNodeName().equals(targetTagName)){
    				return (Element)sibling;
    			}
    		}
    		sibling = sibling.getNextSibling();
    	}
    	return null;
    }
	
	/**
	 * Works only on Xerces node implementations; any other Node fails this cast with
	 * ClassCastException.
	 */
	public static Node getChildNodeByIndex(Node parentNode, int nodeIdx){
		return ((NodeImpl)parentNode).item(nodeIdx);
	}
	public static Node replaceNode(Node newNode, Node oldNode){
        // newNode is deep-copied into oldNode's document, so a node from another document can be
        // inserted, and the copy, not the argument, is returned. Without a parent the copy is
        // still made, but oldNode stays where it is.
        Document doc = oldNode.getOwnerDocument();
        // Copy newNode to the doc
        newNode = doc.importNode(newNode, true);
        Node parent = oldNode.getParentNode();
        // Replace oldNode
        if (parent != null){
            parent.replaceChild(newNode, oldNode);
        }
        return newNode;
    }
}
