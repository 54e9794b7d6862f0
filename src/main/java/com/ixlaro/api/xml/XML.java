/*
 * Wraps one DOM node, m_root, and forwards each instance operation to static helpers in DOM (tree
 * creation and XPath-addressed reads and writes) or XSLT (serialization and the stylesheet href),
 * always passing that node as the context. Constructors either build a tree through one of the
 * create overloads or adopt a given node as is. Calling create or setNode later swaps the root, so
 * nodes obtained earlier stay tied to the old tree. The static methods apply the same helpers to
 * any caller-supplied node.
 */
package com.ixlaro.api.xml;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
*
* simple xml class ,just a wrapper of dom class.
*/
public class XML {
    /**
     * The context node for every instance call; it may be a Document or any other node, and if
     * null is passed to the Node constructor or setNode, every delegated call receives null.
     */
    protected Node m_root = null;

    public XML() {
        create();
    }

    public XML(String xml) {
        create(xml);
    }

    public XML(URL url) {
        create(url);
    }

    /**
     * InputStream and Reader are both wrapped in an InputSource so they share the
     * create(InputSource) path.
     */
    public XML(InputStream is) {
        create(new InputSource(is));
    }

    public XML(Reader rd) {
        create(new InputSource(rd));
    }

    public XML(InputSource is) {
        create(is);
    }

    /**
     * Adopts the node without copying, so writes made through this wrapper change the caller's
     * tree.
     */
    public XML(Node root) {
        m_root=root;
    }

    public void create() {
       m_root = DOM.create();
    }

    public void create(String xml) {
        m_root = DOM.create(xml);
    }

    public void create(URL url) {
        m_root = DOM.create(url);
    }

    public void create(InputSource is) {
        m_root = DOM.create(is);
    }

    public Document getOwnerDocument() {
        return DOM.getOwnerDocument(m_root);
    }

    public Element getDocumentElement() {
        return DOM.getDocumentElement(m_root);
    }

    public Node getNode() {
        return m_root;
    }

    public void setNode(Node root) {
        m_root = root;
    }

    public void addNode(String xpath,Node node) {
        DOM.addNode(m_root, xpath, node);
    }

    public void removeNode(String xpath) {
        DOM.removeNode(m_root, xpath);
    }

    public Node getNode(String xpath) {
        return DOM.getNode(m_root, xpath);
    }

    public void setNode(String xpath,Node node) {
        DOM.setNode(m_root, xpath, node);
    }

    /**
     * DOM.getValue runs up to three times with the same arguments. A null result, or the literal
     * text "null" in any letter case (for example "Null"), becomes "", so callers cannot tell a
     * missing node from an empty one or from one whose text really is "null".
     */
    public String getValue(String xpath) {
        return ((DOM.getValue(m_root, xpath) != null)
            && (!DOM.getValue(m_root, xpath).equalsIgnoreCase("null")))
            ? DOM.getValue(m_root, xpath) : "";
    }

    public void setValue(String xpath,String text) {
        DOM.setValue(m_root, xpath, text);
    }

    public void addValue(String xpath,String text) {
        DOM.addValue(m_root, xpath, text);
    }

    public NodeList getNodeList(String xpath) {
        return DOM.getNodeList(m_root, xpath);
    }

    public String[] getValues(String xpath) {
        return DOM.getValues(m_root, xpath);
    }

    public void setValues(String xpath,String[] values) {
        DOM.setValues(m_root, xpath, values);
    }

    public Element getChildElement(String name) {
        return DOM.getChildElement(m_root, name);
    }

    public void setChildElement(String name,Element ele) {
        DOM.setChildElement(m_root, name, ele);
    }

    /**
     * Serializes from m_root, so a wrapper built on an inner node prints only that subtree.
     */
    public String serialize() {
        return XSLT.serialize(m_root);
    }

    public void setStylesheetHref(String href) {
        XSLT.setStylesheetHref(m_root,href);
    }

    public String getStylesheetHref() {
        return XSLT.getStylesheetHref(m_root);
    }


    /**
     * The static helpers take the node explicitly and need no wrapper instance.
     */
    public static String getText(Node ele) {
        return DOM.getText(ele);
    }

    public static void setText(Node ele,String text) {
        DOM.setText(ele, text);
    }

    public static String normalize(String xml) {
        return DOM.normalize(xml);
    }

    public static String normalize(String xml,boolean declaration) {
        return DOM.normalize(xml,declaration);
    }

    public static String serialize(Node xml) {
        return XSLT.serialize(xml);
    }

    public static String serialize(Node xml,boolean full,String charset,boolean indent) {
        return XSLT.serialize(xml,full,charset,indent);
    }

    public static void main(String args[]) {
        String content="<?xml version=\"1.0\" encoding=\"GB2312\"?>";
        content+="<xform><session id='To1022mC31007686446794336At'/><header name='Content-Length'>129</header><header name='Accept-Language'>zh-cn</header><header name='Connection'>Keep-Alive</header><header name='User-Agent'>Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)</header><header name='Referer'>http://192.168.0.100:8080/xform/BBSAskQ?questype=A001</header><header name='Host'>192.168.0.100:8080</header><header name='Accept-Encoding'>gzip, deflate</header><header name='Cookie'>SESSIONID=To1022mC31007686446794336At</header><header name='Content-Type'>application/x-www-form-urlencoded</header><value name='remLen'>2981</value><value name='message'>2222222222222222222</value><value name='radiobutton'>05</value><value name='questype'>&#13;&#10;A001</value><value name='submit1'>提交</value><value name='title'>11111111111111111111111</value></xform>";
        XML xml=new XML(content);
        System.out.println(xml.serialize());
        System.out.println(xml.getStylesheetHref());
        System.out.println(xml.getValue("/xform/value[@name='submit1']/text()"));
        System.out.println(xml.getValue("/xform/value[@name='title']/text()"));

         // The second document is built from a fresh tree only through setValue and addValue
         // paths, including attribute steps and null text.
         xml=new XML();
         xml.setValue("/xform",null);
         xml.setValue("/xform/@attr","att");
         xml.setValue("/xform/msg",null);
         xml.setValue("/xform/msg/@attr","att");
         xml.setValue("/xform/msg/aaa","afs");
         xml.setValue("/xform/msg/bbb","111");
         xml.setValue("/xform/msg/bbb","222");
         xml.addValue("/xform/msg/bbb","333");
        // The built element is imported deeply before appending, because DOM forbids appending a
        // node owned by another document.
        XML x=new XML();
        x.getOwnerDocument().appendChild(x.getOwnerDocument().importNode(xml.getOwnerDocument().getDocumentElement(), true));
         System.out.println(x.serialize());
    }
}
