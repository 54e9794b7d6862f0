/*
 * Turns one SQL query into XML text on a PrintWriter. Each public method runs the query afresh
 * through write. write builds a JDBCType for every result column from the database and result set
 * meta data, and assembles the DTD from their element and attribute declarations. It then prints
 * either that DTD alone, or an XML declaration, an optional DOCTYPE and one record element per
 * row. The root and record tag names come from the options rootTag and recordTag, read once in the
 * constructor.
 */
package com.ixlaro.api.db.xml;

import com.ixlaro.api.db.xml.jdbc.JDBCType;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The result of a query as an XML document: a root element (option rootTag), one record element
 * a row (option recordTag) and one element a column.
 */
public class XMLDocument {
	private static final String lineSep = JDBCType.lineSep;
	private JDBCXMLProperties map;
	private Connection conn;
	private String query;
	private String rootTag;
	private String recordTag;

	public XMLDocument(JDBCXMLProperties map, Connection conn, String query) {
		this.map = map;
		this.conn = conn;
		this.query = query;
		rootTag = map.getProperty("rootTag", "RESULTSET");
		recordTag = map.getProperty("recordTag", "RECORD");
	}

	/**
	 * With genDTD extern, the document names the DTD file.
	 */
	public void writeDoc(PrintWriter out) throws DB2XMLException {
		write(out, true, false);
	}

	public void writeDocWithInternalDTD(PrintWriter out) throws DB2XMLException {
		write(out, true, true);
	}

	public void writeExternalDTD(PrintWriter out) throws DB2XMLException {
		write(out, false, false);
	}

	/**
	 * Runs the query and writes the DTD alone (data false) or the document.
	 */
	private void write(PrintWriter out, boolean data, boolean internalDTD) throws DB2XMLException {
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			// One JDBCType per column; the array index is the column number minus one, since JDBC
			// numbers columns from 1.
			JDBCType[] columns = new JDBCType[rs.getMetaData().getColumnCount()];
			StringBuffer dtd = new StringBuffer("<!ELEMENT ").append(rootTag).append(" (").append(recordTag)
					.append(")*>").append(lineSep).append("<!ELEMENT ").append(recordTag).append(" (");
			for (int i = 0; i < columns.length; i++) {
				columns[i] = JDBCType.NewJDBCType(conn.getMetaData(), rs.getMetaData(), rs, i + 1, map, recordTag);
				// Every column is optional in a record, so columns NAME and N give the declaration
				// (NAME?, N?).
				dtd.append(i == 0 ? "" : ", ").append(columns[i].getColumnName()).append('?');
			}
			dtd.append(")>").append(lineSep);
			// Each column's element and attribute declarations follow the record declaration, in
			// column order.
			for (int i = 0; i < columns.length; i++)
				dtd.append(columns[i].genDTDElement()).append(columns[i].genDTDAttList());
			if (!data) {
				out.print(dtd);
			} else {
				out.println("<?xml version=\"1.0\" encoding=\"" + map.getJavaEncoding() + "\"?>");
				// An internal DTD takes precedence over genDTD=extern. Only extern adds a DOCTYPE
				// with SYSTEM naming dtdFile, and with neither no DOCTYPE is written.
				if (internalDTD)
					out.print("<!DOCTYPE " + rootTag + " [" + lineSep + dtd + "]>" + lineSep);
				else if (map.propertyHasValue("genDTD", "extern"))
					out.println("<!DOCTYPE " + rootTag + " SYSTEM \"" + map.getDtdFileName() + "\">");
				out.println("<" + rootTag + ">");
				// row counts from 1 and is passed to each column, which reads the result set as
				// positioned by next.
				for (int row = 1; rs.next(); row++) {
					out.println("  <" + recordTag + ">");
					for (int i = 0; i < columns.length; i++) {
						StringBuffer el = new StringBuffer();
						// true: the column is ignored or its NULL suppressed
						if (!columns[i].genElement(el, row))
							out.println(el);
					}
					out.println("  </" + recordTag + ">");
				}
				out.println("</" + rootTag + ">");
			}
			// Flushes so that the whole text reaches the writer's target before returning.
			out.flush();
			rs.close();
			stmt.close();
		} catch (SQLException sqlex) {
			// Any SQL failure, whether from the query or from a column, reaches callers as
			// DB2XMLException.
			throw new DB2XMLException(sqlex);
		}
	}
}
