/*
 * Exercises the database to XML export end to end against an in-memory H2 database with three
 * tables created once. XMLOutput writes an XMLDocument to a byte stream or to files, and the tests
 * check the resulting text. They cover plain rows with NULL markers, internal and external DTDs,
 * and Base64 for binary and BLOB columns. They also cover NULL in a long text handler and the rule
 * that markup in strings needs el.protectStrings.
 */
package com.ixlaro.api.db.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.db.xml.jdbc.JDBCLongVarCharType;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;
import com.ixlaro.api.db.xml.util.XMLOutput;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XMLOutputTest {
    static Connection conn;

    @BeforeAll
    static void table() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database until the JVM ends, so the tables
        // stay available to every test.
        conn = DriverManager.getConnection("jdbc:h2:mem:xmlout;DB_CLOSE_DELAY=-1", "sa", "");
        // One column per type family: text, integer, decimal, date, boolean and binary.
        conn.createStatement().execute("CREATE TABLE T (NAME VARCHAR(20), N INT, PRICE DECIMAL(6,2), D DATE, OK BOOLEAN, B VARBINARY(8))");
        conn.createStatement().execute("INSERT INTO T VALUES ('Ann', 7, 1.50, DATE '2026-12-16', TRUE, X'414243')");
        // This row's NULL in N and B is the source of the ISNULL elements checked later.
        conn.createStatement().execute("INSERT INTO T VALUES ('Bob', NULL, 2.00, DATE '2026-01-02', FALSE, NULL)");
        conn.createStatement().execute("CREATE TABLE L (S VARCHAR(20))");
        // The '<' in this value is what markupInStringsNeedsProtection relies on.
        conn.createStatement().execute("INSERT INTO L VALUES ('a<b')");
        conn.createStatement().execute("CREATE TABLE P (ID INT, PIC BLOB)");
        // Row 1 holds the same three bytes as T.B, and row 2 holds a NULL BLOB.
        conn.createStatement().execute("INSERT INTO P VALUES (1, X'414243'), (2, NULL)");
    }

    /**
     * Options shared by the tests: output target, DTD mode, data on, and a yyyy-MM-dd dateFormat
     * so a DATE prints as year-month-day.
     */
    static JDBCXMLProperties options(String out, String genDTD) {
        JDBCXMLProperties p = new JDBCXMLProperties();
        p.setProperty("out", out);
        p.setProperty("genDTD", genDTD);
        p.setProperty("genData", "true");
        p.setProperty("dateFormat", "yyyy-MM-dd");
        return p;
    }

    /**
     * Runs the query through XMLOutput into memory and returns the bytes as text in the platform
     * charset.
     */
    static String toStream(JDBCXMLProperties p, String query) throws DB2XMLException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new XMLOutput(p, bytes, new XMLDocument(p, conn, query)).writeToOutput();
        return bytes.toString();
    }

    @Test
    void writesRowsWithoutDTD() throws Exception {
        // genDTD=no writes no DOCTYPE. NULL values still appear as empty elements with
        // ISNULL="true", since el.suppressNull is unset.
        String xml = toStream(options("stream", "no"), "SELECT * FROM T ORDER BY NAME");
        assertFalse(xml.contains("<!DOCTYPE"));
        assertTrue(xml.contains("<RESULTSET>") && xml.contains("<RECORD>"), xml);
        assertTrue(xml.contains("<NAME>Ann</NAME>") && xml.contains("<N>7</N>") && xml.contains("<PRICE>1.50</PRICE>"), xml);
        assertTrue(xml.contains("<D>2026-12-16</D>") && xml.contains("<OK>TRUE</OK>"), xml);
        // The three binary bytes of the first row encode as QUJD.
        assertTrue(xml.contains("<B>QUJD</B>"), xml);
        assertTrue(xml.contains("<N ISNULL=\"true\"></N>") && xml.contains("<B ISNULL=\"true\"></B>"), xml);
    }

    @Test
    void internalDTDDeclaresColumnsAndAttributes() throws Exception {
        JDBCXMLProperties p = options("stream", "intern");
        // at.isnull and at.type turn on the ISNULL and type attributes. The property names are the
        // attribute names lowercased behind at., as XMLAttribute.getPropertyName builds them.
        p.setProperty("at.isnull", "true");
        p.setProperty("at.type", "true");
        String xml = toStream(p, "SELECT NAME, N FROM T");
        assertTrue(xml.contains("<!DOCTYPE RESULTSET ["), xml);
        assertTrue(xml.contains("<!ELEMENT RECORD (NAME?, N?)>"), xml);
        assertTrue(xml.contains("<!ELEMENT NAME (#PCDATA)>"), xml);
        assertTrue(xml.contains("ISNULL (true|false) #IMPLIED"), xml);
        // The type attribute is fixed to the JDBC type name of N, INTEGER.
        assertTrue(xml.contains("type CDATA #FIXED \"INTEGER\""), xml);
        // With el.suppressNull also on, the NULL marker is dropped: neither ISNULL nor an empty N
        // element appears.
        p.setProperty("el.suppressNull", "true");
        String suppressed = toStream(p, "SELECT NAME, N FROM T");
        assertFalse(suppressed.contains("ISNULL"), suppressed);
        assertFalse(suppressed.contains("<N></N>"), suppressed);
    }

    @Test
    void externalDTDGoesToItsFile() throws Exception {
        File dir = Files.createTempDirectory("xml").toFile();
        JDBCXMLProperties p = options("file", "extern");
        p.setProperty("dataFile", new File(dir, "t.xml").getPath());
        p.setProperty("dtdFile", new File(dir, "t.dtd").getPath());
        // This XMLOutput is built without a stream and writes to the files named by dataFile and
        // dtdFile.
        new XMLOutput(p, new XMLDocument(p, conn, "SELECT NAME FROM T")).writeToOutput();
        String xml = Files.readString(new File(dir, "t.xml").toPath());
        String dtd = Files.readString(new File(dir, "t.dtd").toPath());
        // The data file names the DTD by the dtdFile path exactly as it was set.
        assertTrue(xml.contains("<!DOCTYPE RESULTSET SYSTEM \"" + p.getDtdFileName() + "\">"), xml);
        assertTrue(dtd.startsWith("<!ELEMENT RESULTSET (RECORD)*>"), dtd);
        assertTrue(dtd.contains("<!ELEMENT NAME (#PCDATA)>"), dtd);
        // The DTD file holds the declarations only, starting with the root element and without an
        // XML declaration.
        assertFalse(dtd.contains("<?xml"), dtd);
    }

    @Test
    void blobColumnHoldsBase64OrIsNull() throws Exception {
        String xml = toStream(options("stream", "no"), "SELECT PIC FROM P ORDER BY ID");
        assertTrue(xml.contains("<PIC>QUJD</PIC>") && xml.contains("<PIC ISNULL=\"true\"></PIC>"), xml);
    }

    @Test
    void nullLongVarCharIsNull() throws Exception {
        java.sql.ResultSet rs = conn.createStatement().executeQuery("SELECT N FROM T WHERE NAME = 'Bob'");
        rs.next();
        StringBuffer el = new StringBuffer();
        // Builds a long text handler directly over column 1 of the NULL row and checks that
        // genElement writes the ISNULL marker.
        new JDBCLongVarCharType(conn.getMetaData(), rs.getMetaData(), rs, 1, options("stream", "no"), "RECORD").genElement(el, 1);
        assertEquals("<N ISNULL=\"true\"></N>", el.toString().trim());
    }

    @Test
    void externalDTDOnAStreamIsWrittenOnce() throws Exception {
        // With out=stream and genDTD=extern, the root declaration appears at most once in the
        // stream, since equal first and last positions rule out a second copy.
        String out = toStream(options("stream", "extern"), "SELECT NAME FROM T");
        assertEquals(out.indexOf("<!ELEMENT RESULTSET"), out.lastIndexOf("<!ELEMENT RESULTSET"), out);
    }

    @Test
    void markupInStringsNeedsProtection() throws Exception {
        // Without el.protectStrings, the '<' in the value fails with code 8, the illegal character
        // code.
        DB2XMLException e = assertThrows(DB2XMLException.class, () -> toStream(options("stream", "no"), "SELECT S FROM L"));
        assertEquals(8, e.getCode());
        JDBCXMLProperties p = options("stream", "no");
        p.setProperty("el.protectStrings", "true");
        // With el.protectStrings on, the same value is wrapped in a CDATA section instead.
        assertTrue(toStream(p, "SELECT S FROM L").contains("<S><![CDATA[a<b]]></S>"));
    }
}
