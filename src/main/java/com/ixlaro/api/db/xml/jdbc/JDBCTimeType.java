package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * TIME columns written as text through SimpleDateFormat, controlled by the timeFormat,
 * languageCode and countryCode properties.
 */
public class JDBCTimeType extends JDBCType {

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
    public JDBCTimeType(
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
            Time ts = rs.getTime(fieldNumber);
            // wasNull describes only the last getter call, so it is read directly after getTime.
            boolean wasNull = rs.wasNull();

            // A NULL time appends nothing and returns true.
            if (wasNull)
                return wasNull;
            if (ts != null) {
                String format = map.getProperty("timeFormat");
                String country = map.getProperty("countryCode");
                String language = map.getProperty("languageCode");
                SimpleDateFormat formatter;
                // Without timeFormat, SimpleDateFormat's default pattern and locale are used, and
                // languageCode and countryCode are ignored.
                if (format == null) {
                    formatter = new SimpleDateFormat();
                } else {
                    // A missing languageCode, or "default", keeps the default locale with the
                    // given pattern.
                    if (language == null || language.equals("default")) {
                        formatter = new SimpleDateFormat(format);
                    } else {
                        // A missing countryCode becomes "", giving a language-only locale.
                        if (country == null) {
                            country = "";
                        }
                        Locale selectedLocal = new Locale(language, country, "");
                        formatter = new SimpleDateFormat(format, selectedLocal);
                    }
                }

                content.append(formatter.format(ts));
                return rs.wasNull();
            }
            // A null time that wasNull did not flag is still reported as null.
            return true;
        } catch (SQLException sqlex) {
            throw new DB2XMLException(sqlex);
        } catch (IllegalArgumentException iae) {
			// An invalid timeFormat pattern raises IllegalArgumentException from SimpleDateFormat,
			// reported as code 16.
			throw new DB2XMLException(16);
		}
    }

}
