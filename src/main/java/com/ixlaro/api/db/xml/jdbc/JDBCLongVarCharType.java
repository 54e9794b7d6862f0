package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * LONGVARCHAR columns, read as an ASCII stream and appended to content in 1024-character chunks.
 */
public class JDBCLongVarCharType extends JDBCCharType {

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
    public JDBCLongVarCharType(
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
			InputStream is = rs.getAsciiStream(fieldNumber);
			// The reader decodes with the platform default charset.
			InputStreamReader isr = (is == null) ? null : new InputStreamReader(is);
			// A NULL value appends nothing and returns true.
			if(rs.wasNull()) {
				if(isr != null){
					isr.close();
				}
				return true;
			}
			char buff [] = new char[1024];
			int size;
			while (true) {
				size = isr.read(buff, 0, buff.length);
				if (size == -1) {
					break;
				}
				content.append(buff, 0, size);
			}
			if(isr != null){
				isr.close();
			}
			// The checks run on the whole content buffer, including any text appended to it before
			// this field, not just this value.
			if (!map.getBooleanProperty("el.protectStrings")
				&& unparsedChar(content.toString())) {
				throw new DB2XMLException(
					"Illegal charater found in field: "
						+ this.getColumnName()
						+ "\n"
						+ "Please select 'Protect Strings as CDSECT'!",
					8);
			}
			// In CDATA mode "]]>" would end the section early, so it fails with code 8.
			if (map.getBooleanProperty("el.protectStrings")
				&& content.toString().indexOf("]]>") > -1) {
				throw new DB2XMLException(
					"Illegal charater ]]> found in field: "
						+ this.getColumnName()
						+ "\n"
						+ "Please select 'Protect Strings as CDSECT'!",
					8);
			}
			return rs.wasNull();
		} catch (IOException ex) {
			// Stream read errors map to code 15.
			throw new DB2XMLException(
				"IOException, cannot read LONGVARCHAR field: " + columnName,
				15
			
			);
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
	
	}

}
