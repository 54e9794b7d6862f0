package com.ixlaro.api.servlet.smart.menu;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This class transform real text delimited files in an other caracter than
 * tab into xml files.
 * \n, \r, \r\n and \r\n\r\n are the separators of this program
 */

public class SmartMenuText {
    private String m_boundary;
    private String m_line;
    private int m_lastLevel;
    private int m_rootLevel;
    private String m_rootTag;
    private String m_itemTag;
    private String m_titleTag;
    private String m_hrefTag;
    private String m_targetTag;
    private BufferedReader in;
    private Document m_doc;  // org.w3c.dom.Document
    private Element m_root;  // org.w3c.dom.Element

    /**
     * Create a new object with default tag values.
     */
    public SmartMenuText() {
        // These defaults are the same tag names as SmartMenu's ROOT_TAG, ITEM_TAG, TITLE_TAG,
        // HREF_TAG and TARGET_TAG.
        this( "TREE", "ITEM", "TITLE", "HREF", "TARGET" );
    }

    /**
     * Create a new object with the given tag names and an empty document.
     *
     * @param rootTag the tag root.
     * @param itemTag the tag item.
     * @param titleTag the tag title.
     * @param hrefTag the tag href.
     * @param targetTag the tag target.
     */
    public SmartMenuText( String rootTag,
                          String itemTag,
                          String titleTag,
                          String hrefTag,
                          String targetTag )  {
        m_rootTag = rootTag;
        m_itemTag = itemTag;
        m_titleTag = titleTag;
        m_hrefTag = hrefTag;
        m_targetTag = targetTag;
        m_doc = new DocumentImpl();
    }

    /**
     * Add the element tag with value taken in current line of text to the node.
     *
     * @param node  the node to add the title to.
     * @param tag   the element tag name to add to the node.
     * @param tagName the name of the tag used in the error message.
     *
     * @exception SmartMenuException if tag name or current line is not correct
     */
    private void addElement( Element node, String tag, String tagName ) throws SmartMenuException {
    	// Each call consumes the next cell of m_line. A bad tag name and a line with too few cells
    	// both end up as the same "Invalid ... tag name" error.
    	try  {
	    	Element elem = m_doc.createElement( tag );
	    	Text t = m_doc.createTextNode( getElement() );
		
			elem.appendChild( t );
	    	node.appendChild( elem );
    	}
    	catch ( Exception e )   {
    		throw new SmartMenuException( "Invalid " + tagName + " tag name" );
		}
    }

    /**
     * Add the elements title, href and target with values taken in current
     * line of text to the node.
     *
     * @param item  the item to add the elements to.
     *
     * @exception SmartMenuException
     */
    private void addElements( Element item ) throws SmartMenuException {
        // The order must match the column order of every line: level, title, href, target. Every
        // cell needs the boundary after it, so with ";" a valid line is "1;Home;index.html;_top;".
        // Without the trailing ";", reading the target fails.
        addElement( item, m_titleTag, "TITLE" );
        addElement( item, m_hrefTag, "HREF" );
        addElement( item, m_targetTag, "TARGET" );
    }

    /**
     * Add a child item to the item given.
     *
     * @param item  the item to add the child to.
     *
     * @return the element created and added.
     *
     * @exception SmartMenuException if tag name of item is not correct
     */
    private Element addItem( Element item ) throws SmartMenuException {
        Element elem = null;

        try  {
            // createElement rejects names that are not valid XML names, which is reported as an
            // invalid ITEM tag.
            elem = m_doc.createElement( m_itemTag );
            item.appendChild( elem );
        }
        catch ( Exception e )   {
            throw new SmartMenuException( "Invalid ITEM tag name" );
        }

        return ( elem );
    }

    /**
     * Add a root to the document.
     *
     * @exception SmartMenuException
     */
    private Element addRoot() throws SmartMenuException {
        Element elem = null;

        try  {
            // m_root is kept so generateTree can walk down from it to find a parent. A document
            // takes only one root element.
            m_root = m_doc.createElement( m_rootTag );
            elem = (Element) m_doc.appendChild( m_root );
        }
        catch ( Exception e )   {
            throw new SmartMenuException( "Invalid ROOT tag name" );
        }

        return ( elem );
    }

    /**
     * Transform the text read from an input stream into a xml tree.
     *
     * @param is - the input stream to read.
     * @param sep - the separator used in text delimiting columns
     *
     * @exception Exception
     */
    public void generate( InputStream is, String sep )  throws Exception	{
        // The separator and reader must both be set before generateCall, which reads through them.
        // InputStreamReader uses the platform default charset.
        m_boundary = sep;
    	in = new BufferedReader( new InputStreamReader ( is ) );
        generateCall();
    }

	/**
	 * Methods to call to transform the text file into a xml tree.
     *
     * @param path - text file to open to parse into xml tree file.
	 * @param sep - the separator used in text delimiting columns
	 *
     * @exception Exception
	 */
    public void generate( String path, String sep )  throws Exception	{
		// FileReader also decodes with the platform default charset.
		m_boundary = sep;
		in = new BufferedReader( new FileReader( path ) );
        generateCall();
    }

    /** 
     * Method called by the two header methods from input stream or
     * file.
     *
     * @exception Exception
	 */
    private void generateCall()  throws Exception	{
        try  {
            generateTree( null, 0, true );
        }
        finally  {
            in.close();
        }
    }

    /**
     * Recursive method to generate the real tree of XML doc.
     *
     * @param item  - item to increase recursivly the tree.
     * @param level - level of the current item.
	 * @param createItem true to read the first line and create the root, else a child item is added.
     *
     * @exception Exception
     */
	private void generateTree( Element item, int level, boolean createItem ) throws Exception  {
        Element elem;
        // parentElem is the parent that a sibling on the same level is added to.
        Element parentElem = item;

		if ( ! createItem ) {
			elem = addItem( item );
		}
		else   {
			// The first non-blank line becomes the root. Its level sets m_rootLevel, and the level
			// argument passed in is ignored.
			if ( ( m_line = readLine() ) == null )
				throw new SmartMenuException( "Empty text file or input stream" );
			// A non-numeric level cell throws NumberFormatException, not SmartMenuException.
			m_rootLevel = Integer.parseInt( getElement() );
			level = m_rootLevel; // construction level of nodes
			elem = addRoot();
		}

        addElements( elem );

        // Each line adds one recursive call, so stack depth grows with the number of lines, not
        // with tree depth.
        if ( ( m_line = readLine() ) != null )   {
			int newLevel = Integer.parseInt( getElement() );
			// A level may rise by at most one and must stay above the root's level. With root
			// level 0, the levels 1,2,2,1,3 fail only at the final 3.
			if ( ( newLevel < level + 2 ) && ( newLevel > m_rootLevel ) )  {
				if ( newLevel == level ) // stay on this level
					generateTree( parentElem, newLevel, false );
				else
					if ( newLevel > level )  { // it has a child
						generateTree( elem, newLevel, false );
					}
					else  {
                        // find parent item
						Element it = m_root;
						// This walks down the last children from the root, newLevel - 1 -
						// m_rootLevel times. With root level 0 and newLevel 2, it takes one step
						// to the root's last item.
						for ( int i = m_rootLevel; i < newLevel - 1; i++ )  {
							it = (Element) it.getLastChild();
						}
						generateTree( it, newLevel, false );
					}
			}
			else
				throw new SmartMenuException( "Invalid text file or input stream : error on levels" );
        }
    }

    /**
     * Accessor on end doc.
     *
     * @return       Doc
     */
    public Document getDocument()	{
        return ( m_doc );
    }

    /**
     * Returns the cell before the boundary in the current line and removes
     * it with the boundary from the line.
     *
     * @return the current element analyzed.
     */
	private String getElement() throws SmartMenuException  {
		// Example with boundary ";": for m_line "2;News;news.html;main;" this returns "2" and
		// leaves "News;news.html;main;".
		int i = m_line.indexOf( m_boundary );
		String s = null;
		if ( i != -1 )  {
			s =  m_line.substring( 0, i );
			m_line = m_line.substring( i + m_boundary.length() );
		}
		else
			throw new SmartMenuException( "line not correct" );

		return ( s );
	}

    /**
     * Main method to transform a sample text file delimited by ';'
     * into a XML tree.
     *
     * @param args The command line arguments (not used)
	 *
	 * @exception Exception
	 */
    public static void main( String[] args ) throws Exception {
		SmartMenuText smt = new SmartMenuText();

		smt.generate( "c:\\apache\\tomcat\\jspsmartmenu\\data\\txt\\acme2.txt",
			";" );
    }

    /**
     * Reads the next non-blank line; read errors are printed and thrown.
     *
     * @return the current line read in stream or file, or null at the end.
     *
     * @exception IOException
     */
    private String readLine() throws IOException   {
        String s = null;

        try  {
            // Lines that are empty after trimming are skipped, so blank lines may appear anywhere
            // in the source.
            while ( ( ( s = in.readLine() ) != null )&&
                ( s.trim().equals( "" ) ) );
        }
		catch ( Exception ex )  {
			System.out.println( "erreur readline : " + ex.getMessage() );
			throw ex;
        }

        return ( s );
    }

    /**
     * Mutator to write the result of the transformation.
     *
     * @param   file  the file to write.
     *
     * @exception IOException
     */
    public void write( String file ) throws IOException   {
       	write( file, "ISO-8859-1" );
    }

    /**
     * Mutator to write the result of the transformation.
     *
     * @param   file  the file to write.
 	 * @param   enc  the encoding of the file created (ISO-8859-1 by default).
     *
     * @exception IOException the i/o exception
     */
    public void write( String file, String enc ) throws IOException    {
        OutputStream out = new FileOutputStream( file );
        try  {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty( OutputKeys.ENCODING, enc );
            t.setOutputProperty( OutputKeys.INDENT, "yes" );
            t.transform( new DOMSource( m_doc ), new StreamResult( out ) );
        }
        catch ( TransformerException e )  {
            throw new IOException( e.getMessage() );
        }
        finally  {
            out.close();
        }
    }
}
