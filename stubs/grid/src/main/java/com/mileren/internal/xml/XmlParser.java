// Stand-in for the grid's XML file reader: XPath look-ups over one parsed file.
package com.mileren.internal.xml;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

    private final Document document;

    private XmlParser(Document document) {
        this.document = document;
    }

    public static XmlParser fromPath(String path) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new XmlParser(factory.newDocumentBuilder().parse(new File(path)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + path + ": " + e, e);
        }
    }

    public Node getNode(String xpath) {
        return (Node) evaluate(xpath, XPathConstants.NODE);
    }

    public NodeList getNodes(String xpath) {
        return (NodeList) evaluate(xpath, XPathConstants.NODESET);
    }

    private Object evaluate(String xpath, javax.xml.namespace.QName type) {
        try {
            return XPathFactory.newInstance().newXPath().evaluate(xpath, document, type);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Bad XPath " + xpath + ": " + e, e);
        }
    }

    /** The child elements of element, each giving one property from its two attributes. */
    public static Properties parseProperties(Element element, String nameAttribute, String valueAttribute) {
        Properties properties = new Properties();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                Element child = (Element) children.item(i);
                properties.setProperty(child.getAttribute(nameAttribute), child.getAttribute(valueAttribute));
            }
        }
        return properties;
    }
}
