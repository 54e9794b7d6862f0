/*
 * Runs XSLT transformations through one lazily built TransformerFactory: an instance is given an
 * input, an optional stylesheet and a result, then transform() is called. Each setter overload
 * wraps its argument in a JAXP Source or Result and hands it to the single setter that stores it,
 * so the order is setXmlSource, optionally setXslSource, setResult, any output properties and
 * parameters, then transform(). With no stylesheet set, transform() looks for an xml-stylesheet
 * processing instruction, then uses compiled default templates for HTML output or else an identity
 * copy. The static transform helpers reuse one shared instance, so its sources, result, properties
 * and parameters carry over between calls.
 */
package com.ixlaro.api.xml;

import com.ixlaro.api.lang.Trace;
import com.ixlaro.api.util.Config;
import com.ixlaro.api.util.Unicode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** XSLT is an XML transformation utility. */
public class XSLT
{
    /** The shared instance returned by getXSLT(). */
    private static XSLT m_xslt = null;
    /** The shared transformer factory used for all transformations. */
    private static TransformerFactory m_factory = null;
    /** The default templates to transform HTML without explicit stylesheet. */
    private static Templates m_defaultTemplates = null;
    
    
    /**
     * Input document; transform() does nothing while it is null and may replace a stream source
     * with a DOMSource.
     */
    private Source m_xml = null;
    /**
     * Stylesheet; when null, transform() fills it from the input's xml-stylesheet instruction, and
     * that value stays set for later calls.
     */
    private Source m_xsl = null;
    private Result m_out = null;
    /**
     * Output properties by name, copied onto each new Transformer; entries are never removed, so
     * they apply to every later transform on this instance.
     */
    private Map m_props  = new HashMap();
    /**
     * Stylesheet parameters by name, applied the same way as m_props and likewise kept across
     * calls.
     */
    private Map m_params = new HashMap();
    /** Buffer to receive the output once the transformation has run. */
    private StringBuffer m_buffer = null;
    /**
     * Byte stream that m_out writes into when the result is a StringBuffer; transform() copies it
     * into m_buffer.
     */
    private ByteArrayOutputStream m_bufferStream = null;
    
        
    /**
     * Compiles the default templates once into the static field; any failure is traced rather than
     * thrown, so construction never fails.
     */
    public XSLT()
    {
        try
        {
            // The templates are static, so later instances skip this work.
            if(m_defaultTemplates == null)
            {
                String uri = Config.getConfig().
                    getProperty("TransformerManager.XslTranformer.xsl.default");
                StreamSource stream = null;
                try
                {
                    // If reading the configured resource throws, the catch retries with a fixed
                    // classpath resource.
                    stream = new StreamSource(ClassLoader.getSystemResourceAsStream(uri));
                }catch(Exception e)
                {
                    uri    = "com/vans/api/xml/xsl/default.xsl";
                    stream = new StreamSource(ClassLoader.getSystemResourceAsStream(uri));
                }
                
                // Compiled into Templates, so each HTML transform only needs newTransformer()
                // instead of parsing the stylesheet again.
                m_defaultTemplates = getTransformerFactory().newTemplates(stream);
            }
        }catch(Exception e)
        {
            Trace.error("XSLT Transformer Factory exception.");
            Trace.printStackTrace(e);
        }
    }
    
    /**
     * Lazily creates the instance that the static transform helpers share; the check is not
     * synchronized.
     */
    public static XSLT getXSLT()
    {
        if(m_xslt == null)
            m_xslt = new XSLT();
        return m_xslt;
    }
    
    /**
     * Builds the factory on first use; every transformation, stylesheet lookup and serialization
     * in this class goes through it.
     */
    public static TransformerFactory getTransformerFactory()
    {
        if(m_factory == null)
        {
            TransformerFactory factory = TransformerFactory.newInstance();
            try
            {
                // An empty value for this JAXP attribute allows no protocol for external DTD
                // access.
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            }catch(IllegalArgumentException e)
            {
                // attribute not supported by this implementation
            }
            // Stored only after configuration, so callers never see a factory without the
            // attribute attempted.
            m_factory = factory;
        }
              
        return m_factory;
    }
    
    public void setXmlSource(Source xml)
    {
        m_xml = xml;
    }
    
    public void setXmlSource(URL xml)
    {
        setXmlSource(new StreamSource(xml.toString()));
    }
    
    public void setXmlSource(InputStream xml)
    {
        setXmlSource(new StreamSource(xml));
    }
    
    public void setXmlSource(Reader xml)
    {
        setXmlSource(new StreamSource(xml));
    }
    
    public void setXmlSource(String xml)
    {
        setXmlSource(new StreamSource(new ByteArrayInputStream(xml.getBytes())));
    }
    
    public void setXmlSource(XMLReader reader, InputSource input)
    {
        setXmlSource(new SAXSource(reader, input));
    }
    
    public void setXmlSource(Node xml)
    {
        setXmlSource(new DOMSource(xml));
    }
    
    public void setXmlSource(Node xml, String uri)
    {
        setXmlSource(new DOMSource(xml, uri));
    }
    
    public void setXslSource(Source xsl)
    {
        m_xsl = xsl;
    }
    
    public void setXslSource(URL xsl)
    {
        setXslSource(new StreamSource(xsl.toString()));
    }
    
    public void setXslSource(InputStream xsl)
    {
        setXslSource(new StreamSource(xsl));
    }
    
    public void setXslSource(Reader xsl)
    {
        setXslSource(new StreamSource(xsl));
    }
    
    public void setXslSource(String xsl)
    {
        setXslSource(new StreamSource(new ByteArrayInputStream(xsl.getBytes())));
    }
    
    public void setXslSource(XMLReader reader, InputSource input)
    {
        setXslSource(new SAXSource(reader, input));
    }
    
    public void setXslSource(Node xsl)
    {
        setXslSource(new DOMSource(xsl));
    }
    
    public void setXslSource(Node xsl, String uri)
    {
        setXslSource(new DOMSource(xsl, uri));
    }
    
    /**
     * Clears m_buffer so that output sent elsewhere is no longer copied into an earlier
     * StringBuffer.
     */
    public void setResult(Result out)
    {
        m_out = out;
        m_buffer = null;
    }
    
    public void setResult(URL out)
    {
        setResult(new StreamResult(out.toString()));
    }
    
    public void setResult(OutputStream out)
    {
        setResult(new StreamResult(out));
    }
    
    public void setResult(Writer out)
    {
        setResult(new StreamResult(out));
    }
    
    /**
     * Output goes into a private byte stream first; setResult(Result) runs before the two fields
     * are set because it clears m_buffer.
     */
    public void setResult(StringBuffer out)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        setResult(new StreamResult(os));
        m_buffer = out;
        m_bufferStream = os;
    }
    
    public void setResult(Node out)
    {
        setResult(new DOMResult(out));
    }
    
    public void setResult(Node out, String uri)
    {
        setResult(new DOMResult(out, uri));
    }
    
    public void setResult(ContentHandler out)
    {
        setResult(new SAXResult(out));
    }
    
    /**
     * Stored, not applied: the values reach a Transformer only inside transform().
     */
    public void setOutputProperty(String name, String value)
    {
        m_props.put(name, value);
    }
    
    public void setParameter(String name, String value)
    {
        m_params.put(name, value);
    }
    
    /**
     * Does nothing when no input is set. Stylesheet, properties and parameters are resolved on
     * each call, and for a StringBuffer result the text is appended after the transform.
     */
    public void transform() throws TransformerConfigurationException,
                                   TransformerException, SAXException, IOException
    {
        if(m_xml == null)
            return;
        
        Transformer transformer = null;

        // A DOMSource is not converted again; any other input is copied once into a DOM through an
        // identity transform.
        if(m_xsl == null)
        {
            // Looking for the stylesheet reads a stream to its end: read it once into a DOM.
            if(!(m_xml instanceof DOMSource))
            {
                DOMResult dom = new DOMResult();
                getTransformerFactory().newTransformer().transform(m_xml, dom);
                // Keeps the original system id so relative references, such as a stylesheet href,
                // still resolve against it.
                m_xml = new DOMSource(dom.getNode(), m_xml.getSystemId());
            }
            try
            {
                // Errors here are ignored, leaving m_xsl null so the fallbacks below are chosen.
                m_xsl = getTransformerFactory().getAssociatedStylesheet(m_xml, null, null, null);
            }catch(Exception e)
            {
                // no associated stylesheet; fall back below
            }
        }
            
        // Order: explicit or found stylesheet first, then the default templates when the method
        // property is "html", else an identity transformer that copies input to output.
        if(m_xsl != null)
            transformer = getTransformerFactory().newTemplates(m_xsl).newTransformer();
        else if("html".equals(m_props.get(OutputKeys.METHOD)))
            transformer = m_defaultTemplates.newTransformer();
        else
            transformer = getTransformerFactory().newTransformer();
                    
        // Output properties go onto the new transformer before it runs, so they override those the
        // stylesheet declares.
        Iterator propNames = m_props.keySet().iterator();
        while(propNames.hasNext())
        {
            String name  = (String)propNames.next();
            String value = (String)m_props.get(name); 
            transformer.setOutputProperty(name, value);
        }
        
        Iterator paramNames = m_params.keySet().iterator();
        while(paramNames.hasNext())
        {
            String name  = (String)paramNames.next();
            String value = (String)m_params.get(name); 
            transformer.setParameter(name, value);
        }
        
        // m_out may still be null if no result was set.
        transformer.transform(m_xml, m_out);
        // A StringBuffer result receives the bytes decoded with the platform default charset; the
        // reset keeps the next run from appending this output again.
        if(m_buffer != null)
        {
            m_buffer.append(m_bufferStream.toString());
            m_bufferStream.reset();
        }
    }
    
    /**
     * Each helper overwrites input, stylesheet and result on the shared instance, but keeps the
     * properties and parameters that earlier callers set.
     */
    public static void transform(Source xml, Source xsl, Result out) throws TransformerConfigurationException,
                                          TransformerException, SAXException, IOException
    {
        XSLT xslt = getXSLT();
        xslt.setXmlSource(xml);
        xslt.setXslSource(xsl);
        xslt.setResult(out);
        xslt.transform();
    }
    
    public static void transform(String xml, String xsl, PrintWriter out) throws TransformerConfigurationException,
                           TransformerException, SAXException, IOException
    {
        XSLT xslt = getXSLT();
        xslt.setXmlSource(xml);
        xslt.setXslSource(xsl);
        xslt.setResult(out);
        xslt.transform();
    }
    
    public static void transform(String xml, URL xsl, PrintWriter out) throws TransformerConfigurationException,
                           TransformerException, SAXException, IOException
    {
        XSLT xslt = getXSLT();
        xslt.setXmlSource(xml);
        xslt.setXslSource(xsl);
        xslt.setResult(out);
        xslt.transform();
    }
    
    public static void transform(String xml, PrintWriter out) throws TransformerConfigurationException,
                           TransformerException, SAXException, IOException
    {
        XSLT xslt = getXSLT();
        xslt.setXmlSource(xml);
        // The stylesheet is cleared explicitly so one left from an earlier call is not reused and
        // the instruction lookup in transform() runs.
        xslt.setXslSource((Source)null);
        xslt.setResult(out);
        xslt.transform();
    }
    
    /**
     * Writes an XML declaration only when the node is a Document; for example, an Element gives
     * just its markup, not indented.
     */
    public static String serialize(Node node)
    {
        return serialize(node, node.getNodeType() == Node.DOCUMENT_NODE,
                               Unicode.getLocalCode(), false);
    }
    
    /**
     * Any failure is traced and the text written so far is returned, which can be an empty string.
     */
    public static String serialize(Node node, boolean declare,
                                   String encoding, boolean indent)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try
        {
            Transformer transformer = getTransformerFactory().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.setOutputProperty(OutputKeys.INDENT, indent? "yes" : "no");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declare? "no" : "yes");
            transformer.transform(new DOMSource(node), new StreamResult(os));
        }catch(Exception e)
        {
            Trace.printStackTrace(e);
        }
        return os.toString();
    }
    
    /**
     * Inserts the instruction as the document's first child; for uri "a.xsl" its data is
     * type="text/xsl" href="a.xsl". Any other node is resolved to its owner document first.
     */
    public static void setStylesheetHref(Node node, String uri)
    {
        Document doc = node.getNodeType() == Node.DOCUMENT_NODE?
                       (Document)node : node.getOwnerDocument();
        Node pi = doc.createProcessingInstruction("xml-stylesheet", 
             "type=\"text/xsl\" href=\"" + uri + "\"");
        Node root = doc.getFirstChild();
        if(root == null)
            doc.appendChild(pi);
        else
            doc.insertBefore(pi, root);
    }
    
    /**
     * Scans only the document's top-level children for xml-stylesheet instructions with type
     * text/xsl and an href. It returns null only for a null node, otherwise an array that may be
     * empty.
     */
    public static String[] getStylesheetHrefs(Node node)
    {
        if(node == null)
            return null;
        
        ArrayList sheets = new ArrayList();
        Document doc = node.getNodeType() == Node.DOCUMENT_NODE?
                       (Document)node : node.getOwnerDocument();
        for(Node child = doc.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if(Node.PROCESSING_INSTRUCTION_NODE == child.getNodeType())
            {
                ProcessingInstruction pi = (ProcessingInstruction)child;
                if("xml-stylesheet".equals(pi.getNodeName()) ||
                   "xml:stylesheet".equals(pi.getNodeName()))
                {
                    String href      = null;
                    String type      = null;
                    String title     = null;
                    String media     = null;
                    String charset   = null;
                    boolean alternate = false;
                    
                    // Splitting on space, tab and '=' makes names and quoted values alternate; the
                    // substring calls strip the first and last character, the quotes. For example,
                    // type="text/xsl" href="s.xsl" gives the tokens type, "text/xsl", href,
                    // "s.xsl", so type is text/xsl and href is s.xsl.
                    StringTokenizer tokenizer = new StringTokenizer(
                                    pi.getNodeValue(), " \t=");
                    while(tokenizer.hasMoreTokens())
                    {
                        String name = tokenizer.nextToken();
                        if("type".equals(name)) 
                        {
                            String typeVal = tokenizer.nextToken();
                            type = typeVal.substring(1, typeVal.length() - 1);
                        }else if("href".equals(name))
                        {
                            href = tokenizer.nextToken(); 
                            href = href.substring(1, href.length() - 1);
                        }else if("title".equals(name))
                        {
                            title = tokenizer.nextToken();
                            title = title.substring(1, title.length() - 1);
                        }else if("media".equals(name))
                        {
                            media = tokenizer.nextToken();
                            media = media.substring(1, media.length() - 1);
                        }else if("charset".equals(name))
                        {
                            charset = tokenizer.nextToken();
                            charset = charset.substring(1, charset.length() - 1);
                        }else if("alternate".equals(name))
                        {
                            String alternateStr = tokenizer.nextToken();
                            alternate = "yes".equals(alternateStr.substring(1, alternateStr.length() - 1));
                        }
                    }
                    
                    // Non-alternate sheets go to the front and alternates to the end, so
                    // instructions A, B (alternate) and C in document order give [C, A, B].
                    if("text/xsl".equals(type) && href != null)
                    {
                        if(alternate)
                            sheets.add(href);
                        else
                            sheets.add(0, href);
                    }
                }
            }
        }
        
        return (String[])sheets.toArray(new String[]{});
    }
    
    /**
     * Returns the first entry from getStylesheetHrefs, a non-alternate sheet when one exists, or
     * null when none is found or the node is null.
     */
    public static String getStylesheetHref(Node node)
    {
        String[] hrefs = getStylesheetHrefs(node);
        if(hrefs != null && hrefs.length > 0)
            return hrefs[0];
        return null;
    }
}
