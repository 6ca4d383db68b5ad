/*
 * Thin helpers over the JDK XML APIs: parse a DOM document from a URL, select nodes by an XPath
 * expression evaluated relative to a given node, and read an attribute from an element.
 */
package de.bramezo.log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class W3CDomUtils {
    public static Document read(URL url) throws Exception {
        // The URL is handed to the parser as its string form, so any scheme the parser can open
        // works.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString());
    }

    public static List<Node> selectNodes(Node node, String xpath) throws XPathExpressionException {
        // A fresh XPath is built on each call, and the NODESET result is copied into a List so
        // callers can iterate it directly.
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
        List<Node> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add(nodes.item(i));
        }
        return result;
    }

    public static String getAttribute(Element element, String name) {
        // DOM returns an empty string, not null, for an absent attribute.
        return element.getAttribute(name);
    }
}
