package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.XMLAttribute;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Integer columns. Only the allowed attribute set differs from JDBCType; content generation is
 * inherited unchanged.
 */
public class JDBCIntType extends JDBCType {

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
    public JDBCIntType(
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
        // INTATT selects which DTD attributes are valid on an integer field element. Changing it
        // affects every column mapped to this type.
        return XMLAttribute.INTATT;
    }

}
