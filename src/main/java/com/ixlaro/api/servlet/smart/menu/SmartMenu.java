package com.ixlaro.api.servlet.smart.menu;

import java.io.FileInputStream;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class defines the content of a <b>generic</b> simple Smart Menu.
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
    protected Locale currentLocale;
    /* the definitions of icons given to the menu */
    protected ResourceBundle icons;
    /* the menu parsed from the source */
    protected Document doc;
    /* menus made so far, for unique names */
    private static int m_count = 0;

    // constructors

    public SmartMenu()  {
        m_isXMLSource = IS_XML_SOURCE;
        m_txtFromFile = TXT_FROM_FILE;
        m_createXMLFile = CREATE_XML_FILE;
        m_sourceGiven = SOURCE_GIVEN;
        m_rootTag = ROOT_TAG;
        m_itemTag = ITEM_TAG;
        m_titleTag = TITLE_TAG;
        m_hrefTag = HREF_TAG;
        m_targetTag = TARGET_TAG;
        m_iconsPath = ICONS_PATH;
        m_jsPath = JS_PATH;
        m_parserName = PARSER_NAME;
        // unique in the page, so that several menus can be shown on it
        m_name = "smartMenu" + ( ++m_count );
        currentLocale = Locale.getDefault();
        setIcons( SmartMenuIcons.class.getName() );
    }

    protected String getContextPath() throws NoSuchMethodException, IOException  {
        return ( m_request.getContextPath() );
    }

    /**
     * getTitle, getHref and getTarget have the same shape: an element, plus an error text, failing
     * with SmartMenuException.
     */
    private String getElement( Element node, String name, String error ) throws SmartMenuException  {
        for ( Node n = node.getFirstChild(); n != null; n = n.getNextSibling() )
            if ( n.getNodeName().equals( name ) )
                return ( n.getTextContent() );
        throw new SmartMenuException( error );
    }

    protected Element getFirstChild( Element item ) {
        return ( nextItem( item.getFirstChild() ) );
    }

    protected String getHref( Element node, String error ) throws SmartMenuException  {
        return ( getElement( node, m_hrefTag, error ) );
    }

    protected Element getNextSibling( Element item ) {
        return ( nextItem( item.getNextSibling() ) );
    }

    protected String getTarget( Element node, String error  ) throws SmartMenuException  {
        return ( getElement( node, m_targetTag, error ) );
    }

    protected String getTitle( Element node, String error ) throws SmartMenuException {
        return ( getElement( node, m_titleTag, error ) );
    }

    protected boolean hasChild( Element item ) {
        return ( getFirstChild( item ) != null );
    }

    /**
     * The item element at node or after it among its siblings, null if none.
     */
    private Element nextItem( Node node ) {
        while ( node != null && ! node.getNodeName().equals( m_itemTag ) )
            node = node.getNextSibling();
        return ( (Element) node );
    }

    protected boolean hasSibling( Element item ) {
        return ( getNextSibling( item ) != null );
    }

    /**
     * The three initialize overloads are final, so subclasses cannot replace them. This one serves
     * JSP pages through their PageContext.
     */
    public final void initialize( PageContext pageContext ) throws IOException  {
        m_pageContext = pageContext;
        initialize( pageContext.getServletContext(), pageContext.getSession(),
                    (HttpServletRequest) pageContext.getRequest(),
                    (HttpServletResponse) pageContext.getResponse(), pageContext.getOut() );
    }

    /**
     * Servlet entry point: config, request and response are passed in directly, with no JspWriter.
     */
    public final void initialize( ServletConfig config, HttpServletRequest req, HttpServletResponse res ) throws IOException  {
        m_config = config;
        m_application = config.getServletContext();
        m_request = req;
        m_response = res;
        m_session = req.getSession();
        m_outServlet = res.getWriter();
        m_initialize = 1;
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
        m_application = application;
        m_session = contextSession;
        m_request = req;
        m_response = res;
        m_outJsp = jspWriter;
        m_initialize = 1;
    }

    public void insertJS() throws Exception  {
    }

    protected void parse() throws Exception  {
        if ( m_isXMLSource )  {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler( new SmartMenuErrorHandler() );
            doc = builder.parse( m_input );
        }
        else  {
            SmartMenuText smt = new SmartMenuText( m_rootTag, m_itemTag, m_titleTag, m_hrefTag, m_targetTag );
            if ( m_txtFromFile )
                smt.generate( m_physicalPath, m_boundary );
            else
                smt.generate( m_txtInputStream, m_boundary );
            if ( m_createXMLFile )
                smt.write( m_XMLFileName );
            doc = smt.getDocument();
        }
        isAlreadyParsed = true;
    }

    protected void responseWrite( String s ) throws IOException  {
        if ( m_outJsp != null )
            m_outJsp.print( s );
        else
            m_outServlet.print( s );
    }

    protected void responseWriteLn( String s ) throws IOException  {
        responseWrite( s + "\n" );
    }

    // Accessors and Mutators

    public void setCreateXMLFile( String f )  {
        m_createXMLFile = true;
        m_XMLFileName = f;
    }

    public void setHrefTag( String item )  {
        m_hrefTag = item;
    }

    public void setIcons( String name )  {
        setIcons( name, m_iconsPath );
    }

    protected void setIcons( String name, String path )  {
        icons = ResourceBundle.getBundle( name, currentLocale );
        m_iconsPath = path;
    }

    public void setIconsPath( String path )  {
        m_iconsPath = path;
    }

    public void setItemTag( String tag )  {
        m_itemTag = tag;
    }

    public void setJsPath( String path )  {
        m_jsPath = path;
    }

    public void setParser( String newParser )  {
        m_parserName = newParser;
    }

    private void setPhysicalPath( String thePath, int sourceType )  throws SmartMenuException {
        if ( sourceType == VIRTUAL )
            m_physicalPath = m_application.getRealPath( thePath );
        else if ( sourceType == PHYSICAL )
            m_physicalPath = thePath;
        else
            throw new SmartMenuException( "Invalid source type " + sourceType );
    }

    public void setRootTag( String root )  {
        m_rootTag = root;
    }

    public void setTargetTag( String tag )  {
        m_targetTag = tag;
    }

    public void setTextSource( InputStream inputStream, String separator )  {
        m_txtInputStream = inputStream;
        m_boundary = separator;
        m_isXMLSource = false;
        m_txtFromFile = false;
        m_sourceGiven = true;
        isAlreadyParsed = false;
    }

    public void setTextSource( String txtFilePath, int creation, String boundary )  throws Exception {
        setPhysicalPath( txtFilePath, creation );
        m_boundary = boundary;
        m_isXMLSource = false;
        m_txtFromFile = true;
        m_sourceGiven = true;
        isAlreadyParsed = false;
    }

    public void setTextSource( String txtFilePath, String boundary ) throws Exception  {
        setTextSource( txtFilePath, VIRTUAL, boundary );
    }

    public void setTitleTag( String title )  {
        m_titleTag = title;
    }

    public void setXMLSource( InputStream inputStream )  {
        m_input = inputStream;
        m_isXMLSource = true;
        m_sourceGiven = true;
        isAlreadyParsed = false;
    }

    public void setXMLSource( String xmlFilePath ) throws Exception  {
        setXMLSource( xmlFilePath, VIRTUAL );
    }

    public void setXMLSource( String xmlFilePath, int creation ) throws Exception  {
        setPhysicalPath( xmlFilePath, creation );
        setXMLSource( new FileInputStream( m_physicalPath ) );
    }

    // debug methods

    /**
     * Writes the menu into the page, parsing its source first when that is not done yet.
     */
    public void show( String fl ) throws Exception  {
        if ( ! isAlreadyParsed )
            parse();
        showTree();
    }

    protected void showTree()  throws Exception  {
    }
}
