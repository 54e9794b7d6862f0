package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Column type for CLOB values. It reads the whole CLOB as one string and then applies the same
 * character rules as JDBCCharType.
 */
public class JDBCCLOBType extends JDBCCharType {

    //-----------------------------------------------------------------------------------
    /**
     * Constructor 
     * 
     * @param	dbMeta should contain valid DataBaseMetaData can't work whithout it.
     * @param	rsMeta should contain valid ResultSetMetaData can't work whithout it.
     * @param	rs should contain valid ResultSet can't proccess without it.
     * @param	field fieldnumber of field which is going to be analyzed
     * @param 	map DB2XMLProperties containing user definied options
     * @param	recordTag String containing tag for encolsing record tag
     * 
     * @exception DB2XMLException this exception will thrown if an error occurs during 
     * initalisation.
     */
    public JDBCCLOBType(
        DatabaseMetaData dbMeta,
        ResultSetMetaData rsMeta,
        ResultSet rs,
        int field,
        JDBCXMLProperties map,
        String recordTag)
        throws DB2XMLException {
        super(dbMeta, rsMeta, rs, field, map, recordTag);
    }

    //----------------------------------------------------------------------------------------
    /**
     * This method generates output of the content of the field
     * 
     * @param	content StringBuffer to append XML of the value
     * @param	row current row
     * @exception DB2XMLException
     */
	boolean genContent(StringBuffer content, int row) throws DB2XMLException {
		try {
			Clob c = rs.getClob(fieldNumber);
			// wasNull reports on the last getter call, so it has to be read right after getClob
			// and before any other column access.
			boolean wasNull = rs.wasNull();
			
			// A SQL NULL appends nothing and returns true, which tells the caller the field is
			// null.
			if (wasNull) {
				return wasNull;
			}
			if (c != null) {
				// Clob positions start at 1, so this reads from the first character. getSubString
				// takes an int length, so the long length is narrowed here.
				String result = c.getSubString(1, (int) c.length());
				// Without el.protectStrings the text goes out as plain XML content. Text that
				// unparsedChar flags would break the document, so it fails with code 8.
				if (result != null
					&& !map.getBooleanProperty("el.protectStrings")
					&& unparsedChar(result)) {
					throw new DB2XMLException(
						"Illegal charater found in field: "
							+ this.getColumnName()
							+ "\n"
							+ "Content of field: "
							+ "\n"
							+ result
							+ "\n"
							+ "Please select 'Protect Strings as CDSECT'!",
						8);
				}
				if (map.getBooleanProperty("el.protectStrings")) {
					// Protected text ends up inside a CDATA section, where "]]>" would close the
					// section early, so it is refused as well.
					if (result != null && result.indexOf("]]>") > -1) {
						throw new DB2XMLException(
							"Illegal charater ]]> found in field: "
								+ this.getColumnName()
								+ "\n"
								+ "Content of field: "
								+ "\n"
								+ result
								+ "\n"
								+ "Please select 'Protect Strings as CDSECT'!",
							8);
					}
					content.append(result);
				} else {
					content.append(result);
				}
			}
			return rs.wasNull();
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
	}

}
