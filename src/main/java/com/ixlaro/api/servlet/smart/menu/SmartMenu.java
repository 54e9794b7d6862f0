package com.ixlaro.api.servlet.smart.menu;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Element;

/**
 * This class defines the content of a <b>generic</b> simple Smart Menu.
 *
 * Its members could not be compiled: every constructor and method
 * throws an <code>Error</code> describing the unresolved compilation problem.
 */

public abstract class SmartMenu  {
    /*
     * external text or stream, xml file case : generate a xml file before
     * parsing  ( virtual raw xml file )
     */
    public final static int VIRTUAL = 1;
    /*
     * xml file on server side
     */
    public final static int PHYSICAL = 2;
    /* path of default source directory of icons */
    protected final static String ICONS_PATH = "/icons/";
    /* path of default source directory of javascript functions */
    protected final static String JS_PATH = "/templates/";
    /* root element of the xml files */
    protected final static String ROOT_TAG = "TREE";
    /* item element of the xml files */
    protected final static String ITEM_TAG = "ITEM";
    /* title element of the xml files */
    protected final static String TITLE_TAG = "TITLE";
    /* href element of the xml files */
    protected final static String HREF_TAG = "HREF";
    /* target element of the xml files */
    protected final static String TARGET_TAG = "TARGET";
    /* do you want a real xml file as output ? */
    private final static boolean CREATE_XML_FILE = false;
    /* the menu can came from file or stream */
    private final static boolean IS_XML_SOURCE = true;
    /* the source text of the menu can came from file or stream */
    private final static boolean TXT_FROM_FILE = true;
    /* the source text or file can be empty if you fill Document from outside */
    private final static boolean SOURCE_GIVEN = false;
    /* the default parser used */
    private final static String PARSER_NAME
        = "com.sun.xml.parser.Parser";
    /**
     * The three flags m_isXMLSource, m_txtFromFile and m_sourceGiven are of the same kind as the
     * class defaults IS_XML_SOURCE, TXT_FROM_FILE and SOURCE_GIVEN.
     */
    private boolean m_isXMLSource;
    private boolean m_txtFromFile;
    /* will you create a xml file from a txt file ? */
    private boolean m_createXMLFile;
    private boolean m_sourceGiven;
    /* XML file name if created */
    private String m_XMLFileName;
    /* the boundary between cells for text files export */
    private String m_boundary;
    /* the input stream if you use a stream given */
    private InputStream m_txtInputStream;
    /* the full path of the xml file on serveur harddisk for java processing */
    private String m_physicalPath;

    /* the input stream of the menu */
    protected InputStream m_input;
    /* the name of the menu in JSP file (or to write in ? ) for different menues displayed */
    protected String m_name;
    /* root tag of xml tree */
    protected String m_rootTag;
    /* item tag of xml tree */
    protected String m_itemTag;
    /* title tag of xml tree */
    protected String m_titleTag;
    /* href tag of xml tree */
    protected String m_hrefTag;
    /* target tag of xml tree */
    protected String m_targetTag;
    /* icons directory of xml tree */
    protected String m_iconsPath;
    /* javascript directory of xml tree */
    protected String m_jsPath;
    /* parser used to read the xml file/stream */
    protected String m_parserName;

    /* is the doc already parsed ? */
    protected boolean isAlreadyParsed;
    /* servlet config (used for getContextPath ? ) */
    protected ServletConfig m_config;
    /* the application is given in case of servlet processing */
    protected ServletContext m_application;
    /* the request is used in the servlet context for getContext Path ? */
    protected HttpServletRequest m_request;
    /* the response to write the result in the servlet context */
    protected HttpServletResponse m_response;
    /* the session of the servlet */
    protected HttpSession m_session;
    /* printWriter to write in context == output stream printWriter for servlet created */
    protected PrintWriter m_outServlet;
    /* out writer to write in context == output stream jsp */
    protected JspWriter m_outJsp;
    /* the servlet context (used for getContextPath) or the page context in JSP case */
    protected PageContext m_pageContext;
    /* already initialized ? */
    protected int m_initialize;
    /* current locale */
    protected Locale currentIcon;
    /* the definitions of icons given to the menu */
    protected ResourceBundle icons;

    // constructors

    public SmartMenu()  {
        throw new Error("Unresolved compilation problems: \n"
			                        + "\tdoc cannot be resolved\n"
			                        + "\tXmlDocumentBuilder cannot be resolved or is not a type\n"
			                        + "\tXmlDocumentBuilder cannot be resolved or is not a type\n"
			                        + "\tdoc cannot be resolved\n"
			                        + "\tXmlDocument cannot be resolved (or is not a valid type) for the field SmartMenu.doc\n"
			);
    }

    protected String getContextPath() throws NoSuchMethodException, IOException  {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * getTitle, getHref and getTarget have the same shape: an element, plus an error text, failing
     * with SmartMenuException.
     */
    private String getElement( Element node, String name, String error ) throws SmartMenuException  {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected Element getFirstChild( Element item ) {
        throw new Error("Unresolved compilation problem: \n" );
    }

    protected String getHref( Element node, String error ) throws SmartMenuException  {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected Element getNextSibling( Element item ) {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected String getTarget( Element node, String error  ) throws SmartMenuException  {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected String getTitle( Element node, String error ) throws SmartMenuException {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected boolean hasChild( Element item ) {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    protected boolean hasSibling( Element item ) {
    	throw new Error("Unresolved compilation problem: \n" );
    }

    /**
     * The three initialize overloads are final, so subclasses cannot replace them. This one serves
     * JSP pages through their PageContext.
     */
    public final void initialize( PageContext pageContext ) throws IOException  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    /**
     * Servlet entry point: config, request and response are passed in directly, with no JspWriter.
     */
    public final void initialize( ServletConfig config, HttpServletRequest req, HttpServletResponse res ) throws IOException  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    /**
     * For callers that already hold the application, session, request, response and JspWriter, as
     * a JSP page does.
     */
    public final void initialize( ServletContext application,
								  HttpSession contextSession,
								  HttpServletRequest req,
								  HttpServletResponse res,
								  JspWriter jspWriter ) throws IOException  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    public void insertJS() throws Exception  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    protected void parse() throws Exception  {
    	throw new Error("Unresolved compilation problems: \n"
			             + "\tdoc cannot be resolved\n"
			             + "\tXmlDocumentBuilder cannot be resolved or is not a type\n"
			             + "\tXmlDocumentBuilder cannot be resolved or is not a type\n"
			             + "\tdoc cannot be resolved\n"
			    );
    }

    protected void responseWrite( String s ) throws IOException  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    protected void responseWriteLn( String s ) throws IOException  {
        throw new Error("Unresolved compilation problem: \n" );
    }

    // Accessors and Mutators

    public void setCreateXMLFile( String f )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setHrefTag( String item )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setIcons( String name )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    protected void setIcons( String name, String path )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setIconsPath( String path )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setItemTag( String tag )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setJsPath( String path )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setParser( String newParser )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    private void setPhysicalPath( String thePath, int sourceType )  throws SmartMenuException {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setRootTag( String root )  {
    	throw new Error("Unresolved compilation problem: \n");
    }

    public void setTargetTag( String tag )  {
     	throw new Error("Unresolved compilation problem: \n");
    }

    public void setTextSource( InputStream inputStream, String separator )  {
      	throw new Error("Unresolved compilation problem: \n");
    }

    public void setTextSource( String txtFilePath, int creation, String boundary )  throws Exception {
		throw new Error("Unresolved compilation problem: \n");
    }

    public void setTextSource( String txtFilePath, String boundary ) throws Exception  {
       throw new Error("Unresolved compilation problem: \n");
    }

    public void setTitleTag( String title )  {
    	 throw new Error("Unresolved compilation problem: \n");
    }

    public void setXMLSource( InputStream inputStream )  {
      	throw new Error("Unresolved compilation problem: \n");
    }

    public void setXMLSource( String xmlFilePath ) throws Exception  {
    	 throw new Error("Unresolved compilation problem: \n");
    }

    public void setXMLSource( String xmlFilePath, int creation ) throws Exception  {
        throw new Error("Unresolved compilation problem: \n");
    }

    // debug methods

    public void show( String fl ) throws Exception  {
      	throw new Error("Unresolved compilation problem: \n");
    }

    protected void showTree()  throws Exception  {
        throw new Error("Unresolved compilation problem: \n");
    }
}
