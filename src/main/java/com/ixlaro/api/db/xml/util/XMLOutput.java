package com.ixlaro.api.db.xml.util;

import com.ixlaro.api.db.xml.XMLDocument;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Description: Class that realizes the output and open the right output object
 * for each output method.
 **/
public class XMLOutput {
	private PermissionFrame owner;
	private PrintWriter stoutPw = null, streamWriter;
	private ByteArrayOutputStream byteStream;
	private JDBCXMLProperties map;
	private XMLDocument xmldoc;

	/** Constants used as output selection for DTD, data and XSL output. */
	public static final int DTD = 0, DATA = 1, XSL = 2;

	/**
	 * Create a XMLOutput object for the given properties and document. With
	 * this constructor existing files may be overwritten.
	 */
	public XMLOutput(JDBCXMLProperties props, XMLDocument d) {
		xmldoc = d;
		map = props;
		owner = new PermissionFrame() {
			public boolean allowsOverwrite(String name) {
				return true;
			} // Setup default frame to allow overwrite
		};
	}

	/**
	 * Create a XMLOutput object for the given properties and document. With
	 * this constructor DB2XML give permission to overwrite files using the
	 * permission frame 'owner'.
	 */
	public XMLOutput(PermissionFrame owner, JDBCXMLProperties props, XMLDocument d) {
		this(props, d);
		this.owner = owner;
	}

	/** Create a XMLOutput object for output to a PrintWriter object. */
	public XMLOutput(JDBCXMLProperties props, PrintWriter pw, XMLDocument d) {
		this(props, d);
		streamWriter = pw;
	}

	/** Create a XMLOutput object for output to a ByteArrayOutputStream object. */
	public XMLOutput(JDBCXMLProperties props, ByteArrayOutputStream bs, XMLDocument d) {
		this(props, d);
		byteStream = bs;
	}

	/**
	 * Creates a writer for the output destination specified in the properties.
	 * There are four different output destinations: <br>
	 * 1. standard out <br>
	 * 2. file output <br>
	 * 3. use a byte stream <br>
	 * 4. use an xml document <br>
	 * 
	 * @return PrintWriter object to the specified output destination
	 * @param selDesc
	 *            flag that submit the kind of output writer wanted. Legal values
	 *            are DTD, DATA and XSL
	 **/
	public PrintWriter getWriter(int selDesc) throws DB2XMLException {
		String m_st_fName;

		if (map.propertyHasValue("out", "stout"))
			return getStoutWriter();

		if (map.propertyHasValue("out", "file")) {

			switch (selDesc) {
			case DTD:
				m_st_fName = map.getDtdFileName();
				break;
			case XSL:
				m_st_fName = map.getXSLFileName();
				break;
			default:
				m_st_fName = map.getDataFileName();
				break;
			}
			return getFileWriter(m_st_fName, selDesc);
		}

		if (map.propertyHasValue("out", "stream")) {
			if (streamWriter == null) { // set up only if not already initialized
				try {
					if (byteStream == null)
						throw new DB2XMLException("Wrong Output object, no byte stream object. "+ "Please select standard out or file output or provide a byte stream", 0);
					streamWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(byteStream, map
							.getJavaEncoding())));

				} catch (UnsupportedEncodingException ex) {
					throw new DB2XMLException(9);
				}
			}

			return streamWriter;
		}

		if (map.propertyHasValue("out", "dom"))
			throw new DB2XMLException("Wrong Output object, no document object. " + "Please select standard out or file output or provide a DOM document object",
					0);

		// Should not happen
		System.err.println("Should not happen!");
		return null;
	}

	/**
	 * Returns the one and only writer for standard out output. This is to avoid
	 * closing the output stream standard out while create the first writer
	 * object and reopen it for another writer object
	 */
	public PrintWriter getStoutWriter() throws DB2XMLException {
		if (stoutPw == null)
			try {
				stoutPw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out, map.getJavaEncoding())));
			} catch (UnsupportedEncodingException ex) {
				throw new DB2XMLException(9);
			}
		return stoutPw;
	}

	/**
	 * Creates a file writer for file 'fName'. Throws a DB2XMLException if the
	 * file cannot be opened, the permission owner doesn't allow to
	 * override a file or the encoding specified is not supported by Java.
	 */

	PrintWriter getFileWriter(String fName, int descOfOut) throws DB2XMLException {
		File fil;

		if (fName == null || fName.length() == 0)
			throw new DB2XMLException(3);
		fil = new File(fName);
		// Avoid overwrite of files
		if (!(map.propertyHasValue("genDTD", "intern") &&
                        (descOfOut == DATA) && map.propertyHasValue("out", "file")) &&
			fil.exists()) {
			if (!owner.allowsOverwrite(fName))
				throw new DB2XMLException(2);
			if (!fil.canWrite())
				throw new DB2XMLException("File " + fName + " is write protected", 1);
		}
		try {
			return new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fil), map
					.getJavaEncoding())));
		} catch (UnsupportedEncodingException ex) {
			throw new DB2XMLException("Encoding " + map.getJavaEncoding() + " not supported!", 9);
		} catch (IOException ioex) {
			throw new DB2XMLException("IOException, cannot write to file \n " + ioex.getMessage() + "\n May be path is wrong!", 0);
		}
	}
	// end of getFileWriter

	/**
	 * Writes XML and DTD to output depending on the properties set.
	 */
	public void writeToOutput() throws DB2XMLException {
		PrintWriter xmlOut = null;
		PrintWriter dtdOut = null;

		if (map.getBooleanProperty("genData")) {
			if (map.propertyHasValue("genDTD", "no")) {
				xmlOut = getWriter(DATA);
				xmldoc.writeDoc(xmlOut);
			} else if (map.propertyHasValue("genDTD", "intern")) {
				xmlOut = getWriter(DATA);
				xmldoc.writeDocWithInternalDTD(xmlOut);
			} else if (map.propertyHasValue("genDTD", "extern")) {
				xmlOut = getWriter(DATA);
				dtdOut = getWriter(DTD);
				xmldoc.writeExternalDTD(dtdOut);
				xmldoc.writeDoc(xmlOut);
			}
		} else if (map.propertyHasValue("genDTD", "extern")) {
			dtdOut = getWriter(DTD);
			xmldoc.writeExternalDTD(dtdOut);
		}
		// standard out stays open, other outputs are closed
		if (!map.propertyHasValue("out", "stout")) {
			if (xmlOut != null)
				xmlOut.close();
			if (dtdOut != null)
				dtdOut.close();
		}
	}

	/**
	 * Returns a reader to the xml document.
	 */
	public Reader getXMLReader() throws DB2XMLException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(baos)));
		xmldoc.writeDoc(pw);
		pw.close();

		return new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * Return associated ByteArrayOutputStream to memory
	 * 
	 */

	public ByteArrayOutputStream getOutputStream() {
		return byteStream;
	}
}
