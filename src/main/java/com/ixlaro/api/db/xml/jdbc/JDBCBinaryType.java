/*
 * Writes a binary column's value as Base64 text, adds the binary attributes to the general ones,
 * and reports base64 as its encoding.
 */
package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.XMLAttribute;
import com.ixlaro.api.db.xml.util.BASE64Encoder;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Binary columns, embedded in content as Base64 text.
 */
public class JDBCBinaryType extends JDBCType {

	public JDBCBinaryType(
		DatabaseMetaData dbMeta,
		ResultSetMetaData rsMeta,
		ResultSet rs,
		int field,
		JDBCXMLProperties map,
		String recordTag)
		throws DB2XMLException {

		super(dbMeta, rsMeta, rs, field, map, recordTag);
	}

	protected int[] getSpecificAttributes() {
		// The attribute kinds encoding and file, on top of the ones every column gets.
		return XMLAttribute.BINATT;
	}

	public String getEncoding() {
		return "base64";
	}

	/**
	 * Returns true for SQL NULL and leaves content untouched. Otherwise it appends the Base64 of
	 * the bytes and returns false; three bytes give four characters, such as QUJD. wasNull is only
	 * meaningful right after getBytes.
	 */
	boolean genContent(StringBuffer content, int row) throws DB2XMLException {
		try {
			byte[] bytes = rs.getBytes(fieldNumber);
			if (rs.wasNull()) {
				return true;
			}
			content.append(new BASE64Encoder().encode(bytes));
			return false;
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
	}
}
