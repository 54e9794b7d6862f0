/*
 * Converts HTML into XML text with the JTidy library, and fetches a page from a stored URL either
 * as raw text or as a parsed DOM Document. The static convert works on a string alone, while
 * getContent and getDocument each open a new connection to the URL given to the constructor, so
 * each call fetches the page again.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.io.IOStream;
import com.ixlaro.api.lang.Trace;
import com.ixlaro.api.xml.DOM;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.w3c.dom.Document;
import org.w3c.tidy.Configuration;

/**
 * HTML to XML converter.
 */
public class Tidy {
    private URL m_url = null; 

    public Tidy(URL url) {
        m_url = url;
    }

    /**
     * Convert HTML to XML text.
     */
    public static String convert(String input) {
        DOM.create();

        InputStream m_input = new ByteArrayInputStream(input.getBytes());
        ByteArrayOutputStream m_output = new ByteArrayOutputStream();

        org.w3c.tidy.Tidy tidy = new org.w3c.tidy.Tidy();
        tidy.setCharEncoding(Configuration.RAW);
        // Each setter flips whatever value the new Tidy object holds, so the result depends on the
        // library's defaults rather than a fixed true.
        tidy.setXmlOut(!tidy.getXmlOut());
        tidy.setHideEndTags(!tidy.getHideEndTags());
        tidy.parse(m_input, m_output);

        return m_output.toString();
    }

    /**
     * Get url page.
     */
    public String getContent() {
        String content = null;

        try {
            URLConnection conn = m_url.openConnection();
            DataInputStream dis 
                = new DataInputStream(conn.getInputStream());
            content = new String(IOStream.read(dis));
            dis.close();
        } catch(Exception e) {
            Trace.printStackTrace(e);
        }

        // Null when opening or reading the connection fails; the error goes only to the trace.
        return content;
    }

    /**
     * Get tidied Document object.
     */
    public Document getDocument() {
        Document doc = null;

        try {
            URLConnection conn = m_url.openConnection();
            DataInputStream dis 
                = new DataInputStream(conn.getInputStream());
            org.w3c.tidy.Tidy tidy = new org.w3c.tidy.Tidy();
            doc = tidy.parseDOM(dis, null);
            dis.close();
        } catch(Exception e) { 
            Trace.printStackTrace(e);
        }

        // Likewise null on any failure while connecting or parsing.
        return doc;
    }

    public static void main(String[] args) {
        System.out.println(Tidy.convert("<font size=7><div></div>asdf死的发散地方</font>\ngasdgsdg</table>"));
    }
}
