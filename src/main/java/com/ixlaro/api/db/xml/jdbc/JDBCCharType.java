package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.XMLAttribute;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Base type for character columns. The value is read with getString. With el.protectStrings it is
 * left for a CDATA section; otherwise it must be valid as plain XML text.
 */
public class JDBCCharType extends JDBCType {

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
	public JDBCCharType(
		DatabaseMetaData dbMeta,
		ResultSetMetaData rsMeta,
		ResultSet rs,
		int field,
		JDBCXMLProperties map,
		String recordTag)
		throws DB2XMLException {

		super(dbMeta, rsMeta, rs, field, map, recordTag);
	}

	//-----------------------------------------------------------------------------------
	/**
	 * This method is used to return a small array containing the array which contains
	 * indices of DTD Attributes which are valid for the element. These method has to
	 * be overwritten to generate small arrays for differents field types e. g. char,
	 * int, float etc.
	 *
	 * @return int[] array containing indices of correct tags.
	 */
	protected int[] getSpecificAttributes() {
	    // CHARATT is the set of DTD attribute indices allowed on a character field element.
	    return XMLAttribute.CHARATT;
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
			String result = rs.getString(fieldNumber);
			// wasNull refers to the last getter call, so it must be read directly after getString.
			boolean wasNull = rs.wasNull();
	                                                                
			// A NULL value appends nothing and returns true.
			if (wasNull) {
				return wasNull;
			}
			// Plain text content must not hold a '<' or an unterminated '&'. Such values fail with
			// code 8 rather than producing broken XML.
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
				// In CDATA mode, "]]>" inside the value would end the section early, so it is
				// rejected.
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
			return rs.wasNull();
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
	}

	//----------------------------------------------------------------------------------------

	/**
	 * This method returns if this field must use an XML CDATA section for content.
	 *
	 * @return boolean true if like to use an XML CDATA section
	 */
	public boolean useCDATASection() {

		// The same el.protectStrings flag chooses both CDATA output and which check genContent
		// runs, so the two always agree.
		return map.getBooleanProperty("el.protectStrings");
	
   }
   
   /**
    * Returns true if s holds a '<', or an '&' with no ';' before the next '&'. Null, empty, or
    * allowIllegalChar set give false. Only the presence of ';' is checked. Examples: "a&amp;b"
    * gives false, "a&b" gives true, "&x&y;" gives true.
    */
   boolean unparsedChar( String s ) {

    if( map.getBooleanProperty("allowIllegalChar") )
      return false; // No need to continue...

    if( s == null || s.length() == 0 ) return false;

    if( s.indexOf('<') > -1 )
      return true; // Cancel now...

    int i = s.indexOf('&');

    while( i > -1 ) {

      // j is the first ';' at or after the current '&'.
      int j = s.indexOf(';',i);

      if( j < 0 )
        return true; // Cancel now

      i = s.indexOf('&',i+1);

      if( i < 0 )
        return false; // All & are terminated correctly

      // A second '&' that comes before that ';' leaves the first '&' unterminated.
      if( i < j )
        return true; // There are more & than ;.
    }

    return false;

  }
}
