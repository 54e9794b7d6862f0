/*
 * Tests the XML helpers of this package with JUnit 5: XPath reads and writes through the XML
 * wrapper and the static DOM helpers, escape and unescape round trips, XSLT and SimpleTransformer
 * runs with and without a stylesheet, and XMLT template mapping. Each test builds its own
 * documents from literal strings. The tests share only the XSL constant and the temporary
 * directory used for stylesheet files.
 */
package com.ixlaro.api.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class XmlTest {
    /**
     * Text-output stylesheet that prints "Hi " and then the value of /a/b, so <a><b>x</b></a>
     * gives "Hi x"; the included-sheet case reuses it through a file.
     */
    static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/><xsl:template match='/'>Hi <xsl:value-of select='/a/b'/></xsl:template></xsl:stylesheet>";

    @Test
    void getsSetsAndAddsValuesByXPath() {
        XML xml = new XML("<a><b>x</b><c id='1'/></a>");
        assertEquals("x", xml.getValue("/a/b"));
        assertEquals("1", xml.getValue("/a/c/@id"));
        xml.setValue("/a/b", "y");
        // Neither d nor e exists yet, so both must be created; the serialized check further down
        // confirms "<d><e>new</e></d>".
        xml.setValue("/a/d/e", "new");
        xml.addValue("/a/f", "1");
        assertEquals("y", xml.getValue("/a/b"));
        assertEquals("new", DOM.getValue(xml.getOwnerDocument(), "/a/d/e"));
        assertEquals("1", xml.getValue("/a/f"));
        assertArrayEquals(new String[] { "1", "2" }, new XML("<a><f>1</f><f>2</f></a>").getValues("/a/f/text()"));
        // addValue on a path that already exists appends a second b instead of replacing it, so
        // the values read back are y then z.
        xml.addValue("/a/b", "z");
        assertArrayEquals(new String[] { "y", "z" }, xml.getValues("/a/b/text()"));
        xml.setValues("/a/g", new String[] { "1", "2" });
        assertArrayEquals(new String[] { "1", "2" }, xml.getValues("/a/g/text()"));
        String text = xml.serialize();
        assertTrue(text.contains("<d><e>new</e></d>"), text);
        // For /a/b/c[@x='1'] the context path keeps the trailing slash and drops the last step,
        // the element is c and the attribute comes from the predicate; a path ending in @id has no
        // element name, so null.
        assertEquals("/a/b/", XPATH.getContextPath("/a/b/c[@x='1']"));
        assertEquals("c", XPATH.getElementName("/a/b/c[@x='1']"));
        assertEquals("x", XPATH.getAttributeName("/a/b/c[@x='1']"));
        assertNull(XPATH.getElementName("/a/@id"));
    }

    @Test
    void setValueFillsAnEmptyElementThroughText() {
        XML xml = new XML("<r><b/></r>");
        DOM.setValue(xml.getOwnerDocument(), "/r/b/text()", "v");
        // Any leading XML declaration is stripped, so only the element markup is compared.
        assertEquals("<r><b>v</b></r>", xml.serialize().replaceAll("<\\?xml[^>]*>", "").trim());
    }

    @Test
    void unescapeUndoesEscape() {
        // Round trips cover apostrophe, backslash and double quote; the second passes the same
        // extra "'" argument to both calls.
        assertEquals("it's \\ \"so\"", DOM.unescape(DOM.escape("it's \\ \"so\"")));
        assertEquals("a'b\\c", DOM.unescape(DOM.escape("a'b\\c", "'"), "'"));
    }

    @Test
    void xsltRunsWithAndWithoutStylesheet() throws Exception {
        StringBuffer out = new StringBuffer();
        XSLT xslt = new XSLT();
        xslt.setXmlSource(new XML("<a><b>x</b></a>").getOwnerDocument());
        xslt.setXslSource(XSL);
        xslt.setResult(out);
        xslt.transform();
        assertEquals("Hi x", out.toString());

        // html output with no stylesheet goes through the shipped default templates
        StringBuffer html = new StringBuffer();
        XSLT plain = new XSLT();
        plain.setOutputProperty("method", "html");
        plain.setXmlSource(new XML("<p><b>bold</b></p>").getOwnerDocument());
        plain.setResult(html);
        plain.transform();
        // All whitespace is removed before comparing, so indentation in the html output does not
        // matter.
        assertEquals("<p><b>bold</b></p>", html.toString().replaceAll("\\s", ""));

        // text with no stylesheet, right after a call with one, is copied as it is
        XSLT.transform("<a><b>x</b></a>", XSL, new PrintWriter(new StringWriter()));
        StringWriter copy = new StringWriter();
        XSLT.transform("<a><b>y</b></a>", new PrintWriter(copy));
        assertTrue(copy.toString().endsWith("<a><b>y</b></a>"), copy.toString());

        // the xsl sheet is found after a css one
        XML styled = new XML("<?xml-stylesheet type='text/css' href='s.css'?><?xml-stylesheet type=\"text/xsl\" href=\"s.xsl\"?><a/>");
        assertEquals("s.xsl", styled.getStylesheetHref());
    }

    @Test
    void simpleTransformerWritesWithAndWithoutStylesheet() throws Exception {
        File xsl = File.createTempFile("style", ".xsl");
        Files.writeString(xsl.toPath(), XSL);
        StringWriter out = new StringWriter();
        SimpleTransformer.transform("<a><b>z</b></a>", xsl.toURI().toURL(), new PrintWriter(out));
        assertEquals("Hi z", out.toString());
        File copy = File.createTempFile("copy", ".xml");
        SimpleTransformer.transform("<a><b>z</b></a>", copy);
        assertTrue(Files.readString(copy.toPath()).endsWith("<a><b>z</b></a>"));
        // a stylesheet that includes another beside it
        File main = new File(xsl.getParentFile(), "main-" + xsl.getName());
        Files.writeString(main.toPath(), "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:include href='" + xsl.getName() + "'/></xsl:stylesheet>");
        StringWriter included = new StringWriter();
        SimpleTransformer.transform("<a><b>i</b></a>", main.toURI().toURL(), new PrintWriter(included));
        assertEquals("Hi i", included.toString());
        // The unclosed "<a>" is malformed input and must surface as a RuntimeException.
        assertThrows(RuntimeException.class, () -> SimpleTransformer.transform("<a>", new PrintWriter(new StringWriter())));
    }

    @Test
    void xmltMapsTemplateFields() {
        // "#/person/name" maps the element text to that path; "@v#/person/@age" maps the value of
        // attribute v, 7, to /person/@age.
        XML template = new XML("<t xmlns:xmlt='urn:xmlt'><name xmlt:match='#/person/name'>Ann</name>"
                + "<age xmlt:match='@v#/person/@age' v='7'/></t>");
        Node result = XMLT.transform(template.getOwnerDocument());
        assertEquals("Ann", DOM.getValue(result, "/person/name"));
        assertEquals("7", DOM.getValue(result, "/person/@age"));

        XML filled = new XML("<t xmlns:xmlt='urn:xmlt'><name xmlt:match='#/person/name'>?</name><c xmlt:match='#/person/c'/></t>");
        // The two-argument form fills the template from the person document, replacing "?" with
        // Bob and the empty c with Rome.
        XMLT.transform(filled.getOwnerDocument(), new XML("<person><name>Bob</name><c>Rome</c></person>").getOwnerDocument());
        assertEquals("Bob", filled.getValue("/t/name"));
        assertEquals("Rome", filled.getValue("/t/c"));
    }
}
