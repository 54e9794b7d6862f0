/*
 * Handles bit columns with JDBCType's own behaviour. It overrides nothing and only passes the
 * constructor arguments through.
 */
package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Bit columns, read with getString as JDBCType does.
 */
public class JDBCBitType extends JDBCType {

	public JDBCBitType(
		DatabaseMetaData dbMeta,
		ResultSetMetaData rsMeta,
		ResultSet rs,
		int field,
		JDBCXMLProperties map,
		String recordTag)
		throws DB2XMLException {

		super(dbMeta, rsMeta, rs, field, map, recordTag);
	}
}
