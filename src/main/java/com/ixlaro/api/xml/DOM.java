package com.ixlaro.api.xml;

import com.ixlaro.api.lang.Trace;
import com.ixlaro.api.util.Unicode;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * An helper class for dom.
 * 
 */
public class DOM {

    /**
     * This is a public, shared factory that every create overload uses. A feature changed on it
     * anywhere changes parsing for all callers.
     */
    public static DocumentBuilderFactory m_factory = new DocumentBuilderFactoryImpl();

    // Parsed documents must not pull in external entities.
    static {
        // If the factory does not accept a feature, the exception is only traced. Class loading
        // goes on, and the factory keeps its own default for that feature.
        try {
            m_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            m_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            Trace.printStackTrace(e);
        }
    }

    /**
     * Creates a new empty document.
     * 
     * @return A new document, or null on failure.
     */
    public static Document create() {
        try {
            // A new builder is made for each call, so concurrent callers never share one
            // DocumentBuilder.
            DocumentBuilder parser = m_factory.newDocumentBuilder();
            return parser.newDocument();
        } catch (Exception e) {
            Trace.printStackTrace(e);
            return null;
        }
    }

    /**
     * Creates a new document by parsing an XML string.
     * 
     * @param xml The XML text.
     * 
     * @return A new document, or null on failure.
     */
    public static Document create(String xml) {
        // getBytes() uses the platform default charset. The source carries no encoding, so
        // create(InputSource) assigns Unicode.getLocalCode(); for non-ASCII text the two must
        // agree. A null xml throws NullPointerException here, outside any try.
        return create(new InputSource(new ByteArrayInputStream(xml.getBytes())));
    }

    /**
     * Creates a new document by parsing the document at the given URL.
     * 
     * @param uri The URL of the document.
     * 
     * @return A new document, or null on failure.
     */
    public static Document create(URL uri) {
        // A null uri throws NullPointerException here rather than returning null.
        return create(new InputSource(uri.toString()));
    }

    /**
     * Creates a new document by parsing the given input source. If the source has no encoding, the
     * local encoding is used.
     * 
     * @param in The input source.
     * 
     * @return A new document, or null on failure.
     */
    public static Document create(InputSource in) {
        try {
            DocumentBuilder parser = m_factory.newDocumentBuilder();

            // Only a null encoding is replaced; an encoding the caller set is kept. The
            // InputSource passed in is changed in place.
            if (in.getEncoding() == null) {
                in.setEncoding(Unicode.getLocalCode());
            }

            // Parse and I/O failures are traced and give null, so every caller has to check for
            // null.
            return parser.parse(in);
        } catch (Exception e) {
            Trace.printStackTrace(e);
            return null;
        }
    }

    /**
     * Gets the owner document of an node.
     * 
     * @param node The node whose owner document to get.
     * 
     * @return The owner document of the given node.
     */
    public static Document getOwnerDocument(Node node) {
        // A Document's own getOwnerDocument() is null, which is why a document node is returned as
        // itself.
        return (node.getNodeType() == Node.DOCUMENT_NODE) ? (Document) node : node.getOwnerDocument();
    }

    /**
     * Gets the root element of the given node.
     * 
     * @param node Given node to get its root element.
     * 
     * @return An instance of <code>Elements</code>.
     */
    public static Element getDocumentElement(Node node) {
        // Gives null when the owning document has no root element yet.
        return DOM.getOwnerDocument(node).getDocumentElement();
    }

    /**
     * adds a new node the specified node set.
     * 
     * @param context The node from which the xpath is evaluated.
     * @param xpath The xpath expression locating the node set.
     * @param node The node to add.
     */
    public static void addNode(Node context, String xpath, Node node) {
        try {
            // getNode gives null both when nothing matches and when the expression fails. In
            // either case nothing is appended.
            Node ctx = getNode(context, xpath);
            if (ctx != null) {
                ctx.appendChild(node);
            }
        } catch (Exception e) {
            System.err.println("XML.xpath() threw: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * remove a node from the specified node set.
     * 
     * @param context The node from which the xpath is evaluated.
     * @param xpath The xpath expression locating the node to remove.
     */
    public static void removeNode(Node context, String xpath) {
        try {
            Node ctx = getNode(context, xpath);
            if (ctx != null) {
                Node parent = ctx.getParentNode();
                // A match with no parent, such as the document node, gives a null parent here. The
                // resulting NullPointerException is caught and printed below.
                parent.removeChild(ctx);
            }
        } catch (Exception e) {
            System.err.println("XML.xpath() threw: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Gets the first node of DOM by given xpath.
     * 
     * @param context The node from which to get the given node.
     * @param xpath An xpath expression to locate target node.
     * 
     * @return The first node that matches the given xpath.
     */
    public static Node getNode(Node context, String xpath) {
        if (context == null) return null;

        Node node = null;

        try {
            // Xalan refuses the trailing '/' of the context paths that XPATH.getContextPath gives
            if (xpath.length() > 1 && xpath.endsWith("/")) xpath = xpath.substring(0, xpath.length() - 1);
            // An expression that throws is traced and treated the same as no match.
            node = XPATH.selectSingleNode(context, xpath);
        } catch (Exception e) {
            Trace.printStackTrace(e);
        }

        return node;
    }

    /**
     * Sets node for a xpath of a DOM.
     * 
     * @param context A given node.
     * @param xpath An xpath expression.
     * @param node The node to set.
     */
    public static void setNode(Node context, String xpath, Node node) {
        String ctxPath = XPATH.getContextPath(xpath);
        String nodePath = XPATH.getNodePath(xpath);
        // A null or empty context path means the target is a direct child of context.
        Node parent = (ctxPath == null || ctxPath.length() == 0) ? context : getNode(context, ctxPath);

        if (parent == null) {
            // Creates the missing context elements; a null context makes this null as well.
            parent = ensureNode(context, ctxPath);
        }

        if (parent != null) {
            // A null node path never replaces anything; the node is always appended.
            Node child = (nodePath == null) ? null : getNode(parent, nodePath);

            if (child == null) {
                parent.appendChild(node);
            } else {
                // Replacing keeps the old child's position among its siblings.
                parent.replaceChild(node, child);
            }
        } else {
            Trace.warning("Node of xpath '" + xpath + "' not found.");
        }
    }

    /**
     * Ensures the specified node exists in DOM, if it not exist, creates one.
     * 
     * @param context The given DOM node.
     * @param xpath The xpath of node.
     * 
     * @return The specified node.
     */
    public static Node ensureNode(Node context, String xpath) {
        if (context == null) return null;

        Node node = null;
        Stack stack = new Stack();
        String ctx = xpath;

        // Drops one step at a time from the end of the path, stacking element names, until a
        // shorter path matches an existing node.
        while ((node = getNode(context, ctx)) == null) {
            String name = XPATH.getElementName(ctx);

            if (name != null) {
                stack.push(name);
            }

            ctx = XPATH.getContextPath(ctx);
        }

        // Names come off the stack first step first, so each new element is nested in the one made
        // just before. If only the first step exists, the rest are created beneath it in path
        // order.
        while (!stack.empty()) {
            String name = (String) stack.pop();

            // Attribute steps create nothing, so the node returned is the element that would own
            // the attribute.
            if (!name.startsWith("@")) {
                Element elem = getOwnerDocument(context).createElement(name);

                node.appendChild(elem);
                node = elem;
            }
        }

        return node;
    }

    /**
     * Gets text value of a node specified by a xpath.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * 
     * @return A String value.
     */
    public static String getValue(Node context, String xpath) {
        Node node = getNode(context, xpath);

        // null means no match. A match with no text child also gives null.
        return (node == null) ? null : getText(node);
    }

    /**
     * Sets value with the context node according to xpath.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * @param value The value to set, or null to remove it.
     */
    public static void setValue(Node context, String xpath, String value) {
        String ctxPath = XPATH.getContextPath(xpath);
        String elemName = XPATH.getElementName(xpath);
        String attrName = XPATH.getAttributeName(xpath);
        Node parent = getNode(context, ctxPath);

        if (parent == null) {
            parent = ensureNode(context, ctxPath);
        }

        Element elem = null;

        if (elemName == null) {
            // With no element step, the parent itself is written to. A Document parent throws
            // ClassCastException here.
            elem = (Element) parent;
        } else {
            Node node = getNode(parent, elemName);

            if (node == null) {
                elem = getOwnerDocument(context).createElement(elemName);
                parent.appendChild(elem);
            } else {
                // A match that is not an element, such as a text node, is written on its parent
                // instead.
                elem = (node.getNodeType() == Node.ELEMENT_NODE) ? (Element) node : (Element) parent;
            }
        }

        if (attrName == null) {
            // A null value removes the first text child.
            setText(elem, value);
        } else {
            if (value != null) {
                elem.setAttribute(attrName, value);
            } else {
                elem.removeAttribute(attrName);
            }
        }
    }

    /**
     * Sets value with the context node according to xpath.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * @param value The value to set, or null to remove it.
     */
    public static void addValue(Node context, String xpath, String value) {
        String ctxPath = XPATH.getContextPath(xpath);
        String elemName = XPATH.getElementName(xpath);
        String attrName = XPATH.getAttributeName(xpath);

        // 类似/abc/text()
        if (elemName == null) {
            // For a path ending in text(), the step before it becomes the element, and the context
            // path is moved up one step.
            String ctx = XPATH.getContextPath(ctxPath);

            if (XPATH.getElementName(ctx) != null) {
                elemName = XPATH.getElementName(ctxPath);
                ctxPath = ctx;
            }
        }

        Node parent = getNode(context, ctxPath);

        if (parent == null) {
            parent = ensureNode(context, ctxPath);
        }

        Element elem = null;

        if (elemName == null) {
            elem = (Element) parent;
        } else {
            // A new element is added beside any that already exist, and receives the value.
            elem = getOwnerDocument(context).createElement(elemName);
            parent.appendChild(elem);
        }

        if (attrName == null) {
            setText(elem, value);
        } else {
            if (value != null) {
                elem.setAttribute(attrName, value);
            } else {
                elem.removeAttribute(attrName);
            }
        }
    }

    /**
     * Gets node list according to xpath with the context node.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * 
     * @return The matching nodes, or null on failure.
     */
    public static NodeList getNodeList(Node context, String xpath) {
        NodeList nlist = null;

        try {
            nlist = XPATH.selectNodeList(context, xpath);
        } catch (Exception e) {
            System.err.println("XML.xpath() threw: " + e.toString());
            e.printStackTrace();
        }

        return nlist;
    }

    /**
     * Gets value list according to xpath with the context node.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * 
     * @return The node values.
     */
    public static String[] getValues(Node context, String xpath) {
        NodeList nlist = getNodeList(context, xpath);
        // Needs the expression to evaluate; getNodeList gives null when it fails.
        String[] values = new String[nlist.getLength()];

        for (int i = 0; i < values.length; i++) {
            // Element nodes report null here, because getNodeValue() of an element is always null.
            values[i] = (nlist.item(i) == null) ? null : nlist.item(i).getNodeValue();
        }

        return values;
    }

    /**
     * Sets each of the values with the context node according to xpath.
     * 
     * @param context The root node.
     * @param xpath An xpath expression.
     * @param values The values to set.
     */
    public static void setValues(Node context, String xpath, String[] values) {
        for (int i = 0; i < values.length; i++) {
            // The first value is set at the xpath, and each further one is added beside it.
            if (i == 0) setValue(context, xpath, values[i]);
            else addValue(context, xpath, values[i]);
        }
    }

    /**
     * 取节点下的给定名称的直接孩子元素.
     * 
     * @param context The parent node.
     * @param name The element name.
     * 
     * @return The first matching child element, or null.
     */
    public static Element getChildElement(Node context, String name) {
        NodeList nodes = context.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);

            // Only direct children are checked, and the first match wins. getNodeName() includes
            // any namespace prefix, so "x:a" does not match "a".
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return (Element) child;
            }
        }

        return null;
    }

    /**
     * 加一初级孩子节点.如果有名称相同则替换其值.
     * 
     * @param context The parent node.
     * @param name The element name.
     * @param ele The element to add.
     */
    public static void setChildElement(Node context, String name, Element ele) {
        Element old = getChildElement(context, name);

        if (old == null) {
            context.appendChild(ele);
        } else {
            // Only the first child with that name is replaced, and it keeps its position.
            context.replaceChild(ele, old);
        }
    }

    /**
     * Gets text string of a node.
     * 
     * @param node The node whose string value gets.
     * 
     * @return The string value of the node.
     */
    public static String getText(Node node) {
        String rs = null;

        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                NodeList nodes = node.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node child = nodes.item(i);

                    // "#text" is the node name of plain Text nodes, so CDATA sections are not
                    // read. Only the first text child counts, so with text split around a child
                    // element only the leading piece is returned.
                    if (child.getNodeName().equals("#text")) {
                        rs = child.getNodeValue();
                        break;
                    }
                }
                break;
            default:
                rs = node.getNodeValue();
        }

        return rs;
    }

    /**
     * Set text value of a DOM node.
     * 
     * @param node A given node.
     * @param value Text value to be set.
     */
    public static void setText(Node node, String value) {
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                Text text = null;
                NodeList nodes = node.getChildNodes();

                for (int i = 0; i < nodes.getLength(); i++) {
                    Node child = nodes.item(i);

                    if (child.getNodeName().equals("#text")) {
                        text = (Text) child;
                        break;
                    }
                }

                if (text == null) {
                    if (value != null) {
                        text = getOwnerDocument(node).createTextNode(value);
                        node.appendChild(text);
                    }
                } else {
                    if (value != null) {
                        text.setNodeValue(value);
                    } else {
                        // A null value removes only the first text node; any later text children
                        // stay.
                        node.removeChild(text);
                    }
                }
                break;
            default:
                // For attributes and text this replaces the value. For nodes whose value is
                // defined as null, such as a Document, the DOM makes this a no-op.
                node.setNodeValue(value);
        }
    }

    /**
     * 转换一个DOM为字符串形式的XML文档.
     * 
     * @param node A given node.
     * 
     * @return A string value.
     */
    public static String serialize(Node node) {
        return XSLT.serialize(node);
    }

    /**
     * 转换一个DOM为字符串形式的XML文档.
     * 
     * @param node Given node.
     * @param declare Whether to write the XML declaration.
     * @param encoding The encoding string.
     * @param indent Whether to indent elements.
     * 
     * @return String form of serialized document.
     */
    public static String serialize(Node node, boolean declare, String encoding, boolean indent) {
        return XSLT.serialize(node, declare, encoding, indent);
    }

    /**
     * Normalizes the given string.
     * 
     * @param s The string to normalize.
     */
    public static String normalize(String s) {
        return DOM.normalize(s, false);
    }

    /**
     * Normalizes the given string.
     * 
     * @param s The string to normalize.
     * @param canonical True if canonical output.
     */
    public static String normalize(String s, boolean canonical) {
        StringBuffer buf = new StringBuffer();
        // A null string gives "".
        int len = (s != null) ? s.length() : 0;

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            switch (ch) {
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '&':
                    buf.append("&amp;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\r':
                case '\n':
                    // In canonical mode CR and LF become character references, e.g. '\n' gives
                    // "&#10;". Otherwise control falls through and the character is copied as is.
                    if (canonical) {
                        buf.append("&#");
                        buf.append(Integer.toString(ch));
                        buf.append(';');
                        break;
                    }
                default:
                    // Only a high surrogate, 0xD800 to 0xDBFF, starts a pair, and only in
                    // canonical mode. Otherwise surrogates are copied unchanged.
                    if (canonical && (0xD800 <= ch && ch < 0xDC00)) {
                        if (i + 1 >= len) {
                            throw new RuntimeException("Invalid UTF-16 surrogate detected: " + Integer.toHexString(ch));
                        }

                        i++;

                        int next = s.charAt(i);

                        if (!(0xDC00 <= next && next < 0xE000)) {
                            throw new RuntimeException("Invalid UTF-16 surrogate detected: " + Integer.toHexString(ch)
                                    + " " + Integer.toHexString(next));
                        }

                        // Combines the pair into one code point, e.g. 0xD83D 0xDE00 gives (0x3D <<
                        // 10) + 0x200 + 0x10000 = 0x1F600, written as "&#x1f600;".
                        next = ((ch - 0xD800) << 10) + next - 0xDC00 + 0x10000;
                        buf.append("&#x");
                        buf.append(Integer.toHexString(next));
                        buf.append(";");
                    } else {
                        buf.append(ch);
                    }
            }
        }

        return buf.toString();
    }

    /**
     * Escapes the given string.
     * 
     * @param s The string to escape.
     */
    public static String escape(String s) {
        // The default set is backslash, single quote and double quote.
        return escape(s, "\\'\"");
    }

    /**
     * Escapes the given string by putting a backslash before backslashes and the given characters.
     * 
     * @param s The string to escape.
     * @param d The characters to escape.
     */
    public static String escape(String s, String d) {
        StringBuffer buf = new StringBuffer();
        int len = (s == null) ? 0 : s.length();

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            switch (ch) {
                case '\\':
                default:
                    // A backslash is always escaped, even when d does not list it, e.g. a'b gives
                    // a\'b.
                    if (ch == '\\' || d.indexOf(ch) >= 0) buf.append("\\");

                    buf.append(ch);
            }
        }

        return buf.toString();
    }

    /**
     * Unescapes the given string.
     * 
     * @param s The string to unescape.
     */
    public static String unescape(String s) {
        return unescape(s, "\\'\"");
    }

    /**
     * Unescapes the given string.
     * 
     * @param s The string to unescape.
     * @param d The escaped characters.
     */
    public static String unescape(String s, String d) {
        StringBuffer buf = new StringBuffer();

        int len = (s == null) ? 0 : s.length();

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            // A backslash before a backslash or one of d is dropped, and the character after it kept.
            if (ch == '\\' && i + 1 < len && (s.charAt(i + 1) == '\\' || d.indexOf(s.charAt(i + 1)) >= 0)) {
                ch = s.charAt(++i);
            }
            buf.append(ch);
        }

        return buf.toString();
    }

    public static void main(String[] args) {
        try {
            Document doc = DOM.create(new URL("file:d:/temp/test.xml"));

            System.out.println(serialize(getNode(doc,
                    "/acl[position()=1]/principal[position()=4]/positive[position()=1]/permission[position()=2]")));

            setValue(doc, "/acl[position()=1]/principal[position()=2]/@name", "TTT");

            Node node = DOM.getNode(doc, "/acl");

            DOM.addValue(node, "text()", "XXXX");
            DOM.setValue(node, "./text()", null);

            System.out.println(serialize(doc));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
