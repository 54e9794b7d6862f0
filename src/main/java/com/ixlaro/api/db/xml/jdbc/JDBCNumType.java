package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.XMLAttribute;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Numeric columns. The value is written as the driver's string unless el.formatNumbers or
 * el.formatCurrency is set; then it goes through a locale-specific NumberFormat.
 */
public class JDBCNumType extends JDBCType {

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
    JDBCNumType(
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

        return XMLAttribute.NUMATT;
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
            if (map.getBooleanProperty("el.formatNumbers")
                || map.getBooleanProperty("el.formatCurrency")) {
                // Starts from the JVM default locale. A languageCode other than "default" replaces
                // it, with country "" if countryCode is missing.
                Locale locale = Locale.getDefault();
                String country = map.getProperty("countryCode");
                String language = map.getProperty("languageCode");
                if (language != null && !language.equals("default")) {
                    if (country == null) {
                        country = "";
                    }
                    locale = new Locale(language, country, "");
                }

                NumberFormat nf = null;
                // The number format comes first. For currency columns with el.formatCurrency set,
                // the currency format replaces it.
                if (map.getBooleanProperty("el.formatNumbers")) {
                    nf = NumberFormat.getNumberInstance(locale);
                }
                if (rsMeta.isCurrency(fieldNumber)
                    && map.getBooleanProperty("el.formatCurrency")) {
                    nf = NumberFormat.getCurrencyInstance(locale);
                }
                // With only el.formatCurrency set and a non-currency column, no formatter applies,
                // so the raw string is written.
                if (nf == null) {
                    content.append(rs.getString(fieldNumber));
                    return rs.wasNull();
                }
                double dres = 0;
                // Every formatted value passes through a double, so precision beyond about 15 to
                // 17 significant digits is lost. DECIMAL and NUMERIC are fetched at scale 4; for
                // example, 12.5 comes back as 12.5000.
                if (jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC) {
                    // read with a scale of four decimal places
                    BigDecimal bd =
                        rs.getBigDecimal(fieldNumber, 4);
                    
                    // A null BigDecimal gives 0.0 here. The wasNull check below still returns
                    // before anything is appended.
                    if (bd != null) {dres = bd.doubleValue();} else {dres = 0.0;}
                } else if (jdbcType == Types.DOUBLE || jdbcType == Types.FLOAT) {
                    dres = rs.getDouble(fieldNumber);
                } else if (jdbcType == Types.REAL) {
                    dres = rs.getFloat(fieldNumber);
                } else {
                    // Any other jdbcType fails with code 16 when formatting is enabled.
                    throw new DB2XMLException("Unknown number format in database", 16);
                }

                // getDouble and getFloat return 0 for NULL, so this check, made right after the
                // getter, keeps a 0 from being written.
                if (rs.wasNull()) {
                    return true;
                }
                content.append(nf.format(dres));
            } else {
                content.append(rs.getString(fieldNumber));
            }

            return rs.wasNull();
        } catch (SQLException sqlex) {
            throw new DB2XMLException(sqlex);
        }
    }

}
