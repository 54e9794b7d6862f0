package com.ixlaro.api.db.xml.jdbc;

import com.ixlaro.api.db.xml.XMLAttribute;
import com.ixlaro.api.db.xml.util.DB2XMLException;
import com.ixlaro.api.db.xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Basic Type class.
 * Implements methods for SQL-Types CHAR VARCHAR and LONGVARCHAR 
 * and for all types without a specific class;
 * all other types extend from here.
 */
public class JDBCType {
	/**
	 * Platform line separator, so generated DTD text differs between operating systems.
	 */
	public static String lineSep = System.getProperty("line.separator");

	/**
	 * Column name in table
	 */
	protected String columnName; 
	/** Name of the record  tag (Db2Xml-internal use)*/
	protected String recordTag; 
	/** position of the column in the result set */
	protected int fieldNumber; 
	/** Name of the column without the hierarchical record prefix */
	protected String fieldName;
	/** the result set for this table */  
	protected ResultSet rs; 
	/** the meta data for this table */
	protected ResultSetMetaData rsMeta; 
	/** mapping from colum to xml attributes */
	protected JDBCXMLProperties map; 
	/** database meta data */
	protected DatabaseMetaData dbMeta; 
	/** type ID of current column data*/   
	protected int jdbcType; 
	/** type name of current column */ 
	protected String localTypeName; 
	protected boolean nullable=false; 
	NumberFormat nf =  NumberFormat.getCurrencyInstance(); 

	/**
	 * Static method to generate JDBCType objects.
	 * @param dbMeta MetaData for the database connection/
	 * @param rsMeta MetaData for the current result set.
	 * @param rs Result Set describing the complete table.
	 * @param fieldNumber the field/column within the result set.
	 * @param map Mapping between xml attributes and columns.
	 * @param tabName Name of the record tag.
	 * @return the type instance for this column.
	 * @throws DB2XMLException
	 */

	public static JDBCType NewJDBCType(DatabaseMetaData dbMeta,
			ResultSetMetaData rsMeta, ResultSet rs, int fieldNumber,
			JDBCXMLProperties map, String tabName) throws DB2XMLException {
		// Types with no dedicated subclass (ARRAY, DISTINCT, NULL, OTHER, REF and any unlisted
		// code) fall back to this base class, which reads values with getString.
		try {
			switch (rsMeta.getColumnType(fieldNumber)) {
			case Types.ARRAY :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.BIGINT :
				{
					return new JDBCIntType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.BINARY :
				{
					return new JDBCBinaryType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.BIT :
				{
					return new JDBCBitType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.BLOB :
				{
					return new JDBCBLOBType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.CHAR :
				{
					return new JDBCCharType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.CLOB :
				{
					return new JDBCCLOBType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.DATE :
				{
					return new JDBCDateType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.DECIMAL :
				{
					return new JDBCNumType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.DISTINCT :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.DOUBLE :
				{
					return new JDBCNumType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.FLOAT :
				{
					return new JDBCNumType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.INTEGER :
				{
					return new JDBCIntType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.LONGVARBINARY :
				{
					return new JDBCLongBinaryType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.LONGVARCHAR :
				{
					return new JDBCLongVarCharType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.NULL :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.NUMERIC :
				{
					return new JDBCNumType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.OTHER :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.REAL :
				{
					return new JDBCNumType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.REF :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.SMALLINT :
				{
					return new JDBCIntType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.TIME :
				{
					return new JDBCTimeType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.TIMESTAMP :
				{
					return new JDBCTimestampType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.TINYINT :
				{
					return new JDBCTinyIntType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.VARBINARY :
				{
					return new JDBCBinaryType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			case Types.VARCHAR :
				{
					return new JDBCCharType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			default :
				{
					return new JDBCType(dbMeta, rsMeta, rs, fieldNumber, map, tabName);
				}
			}
		} catch (SQLException sqlex) {
			// Wraps the SQLException so callers only handle DB2XMLException.
			throw new DB2XMLException(sqlex);
		}
	}
	/**
	 * Standard constructor. Reads the name, the SQL type and the
	 * nullability of the column from the result set meta data.
	 * @param dbMeta MetaData for the database connection.
	 * @param rsMeta MetaData for the current result set.
	 * @param rs Result Set describing the complete table.
	 * @param fieldNumber the field/column within the result set.
	 * @param map Mapping between xml attributes and columns.
	 * @param recordTag Name of the record tag.
	 * @throws DB2XMLException
	 */

	JDBCType(
		DatabaseMetaData dbMeta,
		ResultSetMetaData rsMeta,
		ResultSet rs,
		int fieldNumber,
		JDBCXMLProperties map,
		String recordTag)
		throws DB2XMLException {
		// Fields are stored before any meta data call, so they are set even if the name lookup
		// below throws.
		this.fieldNumber = fieldNumber;
		this.rs = rs;
		this.rsMeta = rsMeta;
		this.dbMeta = dbMeta;
		this.map = map;
		this.recordTag = recordTag;
		try {
			// The label wins over the name so SQL aliases become element names; if both are null
			// the name is "Field" plus the position, e.g. "Field3".
			if (  (columnName = rsMeta.getColumnLabel(fieldNumber)) == null ) 
			      columnName = rsMeta.getColumnName(fieldNumber);
			if ( columnName == null ) 
			      columnName = "Field" + fieldNumber;
			// fieldName keeps the unprefixed name even when hierarchical names are enabled below.
			fieldName = columnName;
			// With hierarchical names, recordTag "ORDER" and column "ID" give "ORDER.ID"; an empty
			// or missing separator defaults to ".". A null recordTag yields the prefix "null".
			if (map.getBooleanProperty("hierarchicalnames")) {
				 String sep = map.getProperty("nameSeparator");
				 if ( sep == null || sep.length() == 0)
				     sep ="."; 
				columnName = recordTag + sep + columnName;
		
			}
			localTypeName = null;
			jdbcType = rsMeta.getColumnType(this.fieldNumber);
			// Only columnNullable counts as nullable; columnNullableUnknown is treated as not
			// nullable.
			nullable = rsMeta.isNullable(this.fieldNumber) == ResultSetMetaData.columnNullable;
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
	}
	/**
	 * @return the name of the xml element for this column.
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * get the column type name from the result set meta data.
	 * @return the column type name.
	 * @throws DB2XMLException
	 */

	public String getLocalTypeName() throws DB2XMLException {
		// The type name is fetched once and cached. On failure the cache stays null, so a later
		// call asks the driver again.
		try { 
		if ( localTypeName == null )
			localTypeName = rsMeta.getColumnTypeName(fieldNumber); 
	    }
		catch (SQLException e) {
			throw new DB2XMLException ("Your driver does not support the method getColumnTypeName. " +
					"Please deselect option type attribute in alle fields!", 14 );
		}
		return localTypeName;
	}
	/** 
	 * get the JDBC type for this column.
	 * @return the column type name
	 */
	public int getJdbcType() {
		return jdbcType;
	}

	/**
	 * generates the according element declaration for a DTD.
	 * 
	 * Generates a element decalration for the xml column 
	 * with the column declation as a PCDATA string.
	 * 
	 * @return the according element declaration for a DTD.
	 */
	public String genDTDElement() {
		return "  <!ELEMENT " + columnName + " (#PCDATA)>" + lineSep;
 	}
	
	/**
	 * generate a of define attributes to use.
	 * Returns a vektor of the general attributes followed by the
	 * attributes specific to the columns SQL type. 
	 * @return a vektor of all attributes to use 
	 */

	protected XMLAttribute[] relevantAttributes() {
		
		// General attributes come first, then the type-specific ones; this order is the order of
		// the DTD attribute lines.
		int lenGen = XMLAttribute.GENATT.length;
		int[] specAtts = getSpecificAttributes();
		int lenSpec = specAtts.length;
		
		XMLAttribute[] relAtts = new XMLAttribute[lenGen+lenSpec];
		for ( int j=0; j<lenGen;j++)
			relAtts[j] = XMLAttribute.getAtt(XMLAttribute.GENATT[j]);
		for (int j=0; j<lenSpec; j++)
			relAtts[lenGen+j]= XMLAttribute.getAtt(specAtts[j]);
		return relAtts;
	}

	/**
	 * Subclasses override this to add attributes for their SQL type; the base class adds none.
	 */
	protected int[] getSpecificAttributes() {
		return new int[0];
	}
	/**
	 * generates attribute delaration for DTDs according to relevantAttributes()
	 * 
	 * genrates an attribute declaration for DTDs including element and attribute names 
	 * using the relevant attributes returned by relevantAttributes().
	 * The relevant attribute for a column are the general attributes and a 
	 * SQl type dependend set of specific attributes.
	 * 
	 * @return an attribute deaclaration for DTDs.
	 * @exception DB2XMLException if a feature is not available with this (meta-) driver.
	 * @see #relevantAttributes()
	 */

	public String genDTDAttList() throws DB2XMLException {
		String result = genAttDefs(
			map.propertyHasValue("genDTD", "extern"));
		// No ATTLIST is emitted when every attribute is filtered out.
		if (result.length() > 0) { 
			return "    <!ATTLIST " + columnName + lineSep + result + "  >" + lineSep;
		}
		else 
			return "";
	}


	String genAttDefs(boolean extern) throws DB2XMLException {
		XMLAttribute[] relAtts = relevantAttributes();
		StringBuffer result = new StringBuffer();
		for (int j=0; j<relAtts.length; j++) {
			// An attribute is written only if it is mapped. Kind 11 is dropped when
			// el.suppressNull is set. Kind 12 appears only when el.binfields is "extern". Kind 9,
			// whose value comes from getEncoding(), appears only when it is not "extern".
			if (map.useAttribute(relAtts[j].getPropertyName())
				&& (!map.getBooleanProperty("el.suppressNull")
					|| relAtts[j].getKind() != 11)
				&& ("extern".equals(map.getProperty("el.binfields"))
					|| relAtts[j].getKind() != 12)
				&& (!"extern".equals(map.getProperty("el.binfields"))
					|| relAtts[j].getKind()
						!= 9)) {
		
				result.append("            " + relAtts[j].getXMLName());
				String range; 
				// Extern DTDs use the attribute's entity, inline DTDs its range; with neither the
				// type is CDATA.
				if (extern)
	    			range = relAtts[j].getEntity();
				else 
					range = relAtts[j].getRange();
				if (range != null)
					result.append(" " + range);
				else
					result.append(" CDATA");
				if (relAtts[j].isFixed()) {
					result.append(" #FIXED \"");
					// Fixed attributes need the column's value here, so meta data is read while
					// the DTD is built.
					result.append(genAttValue(relAtts[j]) + "\"");
				} else
					result.append(" #IMPLIED");
				result.append(lineSep);
			}
		}
		return result.toString();
	}
	
	/**
	 * Creates a StringBuffer containung this XML column 
	 * according to the mappings requested by the parameters.
	 * @param el StringBuffer for the XML column including start and the end tag;
	 * @param row row to handle.	
	 * @return true if the column is ignored or its NULL value is suppressed
	 * @throws DB2XMLException
	 */	
	public boolean genElement(StringBuffer el, int row) throws DB2XMLException {
		// Returns true only for ignored columns or NULL values with el.suppressNull set; false
		// means an element with content or ISNULL was written.
		if (ignore())
			return true;
		StringBuffer content = new StringBuffer(256);
		boolean wasNull = genContent(content, row);
		// ISNULL is added only for a NULL value when suppression is off.
		el.append(genElementStartTag( wasNull && !map.getBooleanProperty("el.suppressNull"), row));
		// Empty elements are closed in the start tag, so neither content nor an end tag is
		// written.
		if (!isEmptyElement()) {
			// On NULL the buffer holds the text "null" from StringBuffer.append, so it must never
			// be written.
			if ( ! wasNull)
				if ( useCDATASection())
				{
					el.append("<![CDATA[");
					el.append(content);
					el.append("]]>");
				}
				else el.append(content);
			el.append(genElementEndTag());
		}
		if (!wasNull || !map.getBooleanProperty("el.suppressNull"))
			return false;
		else return true;
	}
	
	/**
		 * Adds this XML column to the record element of a Document 
		 * according to the mappings requested by the parameters.
		 * @param document Document used to create the nodes.
		 * @param recordElement element of the record the column is added to.
		 * @param row row to handle.	
		 * @return true if the column is ignored or its NULL value is suppressed
		 * @throws DB2XMLException
		 */	
	public boolean genElement(Document document, Element recordElement, int row) throws DB2XMLException{
		if (ignore())
			return true;
		StringBuffer content = new StringBuffer(256);
		boolean wasNull = genContent(content, row);
		// Unlike the string variant, a suppressed NULL adds no element at all.
		if (wasNull && map.getBooleanProperty("el.suppressNull"))
			return true;
		
		/**
		 * add the field (tag) element to the record;
		 */
		Element fieldElement = document.createElement(this.columnName);
		recordElement.appendChild(fieldElement);
		if (! wasNull)
			if ( !useCDATASection())
			{
				Text contentElement = document.createTextNode(content.toString()); 
				fieldElement.appendChild (contentElement);
			}
			else
			{
				CDATASection contentElement = document.createCDATASection(content.toString()); 
				fieldElement.appendChild (contentElement);
			}
		//Map attribute ISNULL.
		if (wasNull && !map.getBooleanProperty("el.suppressNull"))
			fieldElement.setAttribute("ISNULL", "true");
		// Fixed attribute values are repeated on every element of every row.
		if (map.getBooleanProperty("at.useFixed")) {
			Hashtable fixedAttributes = genFixedAttValues();
			
			for (Enumeration e = fixedAttributes.keys();e.hasMoreElements();) {
				String attributeName = (String) e.nextElement();
				fieldElement.setAttribute(attributeName,(String) fixedAttributes.get(attributeName));
		
			}
		}
		return false;
	}

	
	
	
	/** 
	 * Generates a start tag for this column.
	 * @param isNUll true if the field contains null;
	 * @param row row to handle.
	 * @return the start tag for this column.
	 */
	String genElementStartTag(boolean isNull , int row) throws DB2XMLException {
		StringBuffer startTag = new StringBuffer();
		// The leading spaces indent the column inside its record element.
		startTag.append("   <" + columnName);
		if (isNull)
			startTag.append(" ISNULL=\"true\"");
		if (map.getBooleanProperty("at.useFixed")) {
			Hashtable fixedAttributes = genFixedAttValues();
			// Hashtable enumeration order is unspecified, so the order of fixed attributes in the
			// tag may vary.
			for (Enumeration e = fixedAttributes.keys();e.hasMoreElements();) {
				startTag.append(' ');
				String attributeName = (String) e.nextElement();
				startTag.append(attributeName);
				startTag.append("=\"");
				startTag.append(fixedAttributes.get(attributeName));
				startTag.append('"');
			}
		}
		if (isEmptyElement())
			startTag.append(" />");
		else
			startTag.append(">");
		return startTag.toString();
	}	
	/** 
	 * Generates a table including ALL fixed attributes used for this column.
	 * @return a Hashtable mapping the xml attribute names to their fixed values.
	 * @exception com.ixlaro.api.db.xml.util.DB2XMLException
	 */

	public Hashtable genFixedAttValues() throws DB2XMLException {
		Hashtable result;
		result = new Hashtable(8);
		// Uses the same relevant attributes as the DTD, but without the null and binfields filters
		// of genAttDefs.
		XMLAttribute[] relAtts = relevantAttributes();
		for (int j=0; j< relAtts.length;j++)
			if (	map.useAttribute(relAtts[j].getPropertyName())
				&& relAtts[j].isFixed()
        ) { 
			result.put(relAtts[j].getXMLName(),(genAttValue(relAtts[j])));
		}
		return result;
	}


	/**
	 * @param at the attribute to get a value for.
	 * @return genrate a fixed value for this attribute.
	 * @exception com.ixlaro.api.db.xml.util.DB2XMLException
	 * @see com.ixlaro.api.db.xml.XMLAttribute
	 */
	private String genAttValue(XMLAttribute at) throws DB2XMLException {
		try {
			// Kinds 4 and 8 both yield the column precision. A kind not listed returns null.
			switch (at.getKind()) {
				case 5 :
					{
					return "" + rsMeta.isAutoIncrement(fieldNumber);
					}
				case 3 :
					{
						return "" + rsMeta.isCaseSensitive(fieldNumber);
					}
				case 6 :
					{
						return "" + rsMeta.isCurrency(fieldNumber);
					}
				case 4 :
					{
						return ""+rsMeta.getPrecision(fieldNumber);
					}
				case 9 :
					{
						return getEncoding();
					}
				case 13 :
					{
						return fieldName;
						} 
				case 1 :
					{
						// columnNullableUnknown and any other code map to "unknown".
						int val = rsMeta.isNullable(fieldNumber); 
						switch (val) {
							case ResultSetMetaData.columnNoNulls :
								{
									return "false";
								}
							case ResultSetMetaData.columnNullable :
								{
									return "true";
								}
							default :
								{
									return "unknown";
								}
						}
					}
				case 8 :
					{
						return "" + rsMeta.getPrecision(fieldNumber);
					}
				case 2 :
					{
						// Read-only is checked first, so a column reported as both read-only and
						// writable gives "R".
						if (rsMeta.isReadOnly(fieldNumber))
							return "R";
						else if (
							rsMeta.isWritable(fieldNumber)
								|| rsMeta.isDefinitelyWritable(fieldNumber))
							return "RW";
						else
							return "UNKOWN";
					}
				case 7 :
					{
						return "" + rsMeta.getScale(fieldNumber);
					}
				case 10 :
					{
						return "" + rsMeta.isSigned(fieldNumber);
					}
				case 0 :
					{
						// May throw DB2XMLException with code 14 if the driver lacks
						// getColumnTypeName.
						return getLocalTypeName();
					}
			}
		} catch (SQLException sqlex) {
			throw new DB2XMLException(sqlex);
		}
		return null;
	}

	/**
	 * Generates the element value for this colum
	 * @param content buffer the value is appended to
	 * @param currentRow row to handle
	 * @return boolean the result of ResultSet.wasNull();
	 * @throws DB2XMLException
	 */
	boolean genContent(StringBuffer content, int currentRow) throws DB2XMLException {
		try {
			// Callers must check the returned wasNull flag before using the buffer, because a NULL
			// value appends "null".
			content.append(rs.getString(fieldNumber));
			return rs.wasNull();
		} catch (SQLException sqlex) {
			// For types outside the JDBC 1.0 set the error names the column type (code 17); for
			// JDBC 1.0 types the driver's original exception is wrapped.
			try {
				if (!isJDBC1Type(rsMeta.getColumnType(fieldNumber)))
					throw new DB2XMLException(
						DB2XMLException.getDefaultMessage(17) + rsMeta.getColumnTypeName(fieldNumber),
					17);
				throw new DB2XMLException(sqlex);
			} catch (SQLException sqlexin) {
				throw new DB2XMLException(sqlexin);

			}
		}
	}
	
	/**
	 * Generates a closing element tag for this element
	 * @return the ending tag for this
	 */
	private String genElementEndTag() {
		return "</" + columnName + '>';
	}
	
	/**
	 *@return true the column accepts null values.
	 */
	public boolean isNullable() {
		return nullable;
	}
	
	/**
	 * @return true ignore this column and do not generate any xml.
	 */
	public boolean ignore()  {
		// Subclasses return true to drop the column from the output; no XML and no content is
		// generated.
		return false;
        }

	/**
	 * ifThis is a "empty" xml element tag
	 *  <xked></xked> will generate <xked/>
	 *   this must be ture if this element will always be
	 *  empyt; default is "false"
	 *  @return true ifThis is a "empty" xml element tag (<xked/>)
	 */
	
	public boolean isEmptyElement()  {
		// Subclasses return true for columns that never have text; genElementStartTag then closes
		// the tag itself.
		return false;
	}

    /**
     * used for internal-encoded binary columns only.
     * @return the encoding for binary columns, null if not set.
     */
	public String getEncoding() {
		// Subclasses for internally encoded binary columns return their encoding; it becomes the
		// value of attribute kind 9.
		return null;
	}
	/**
	 * ifThis is a CDATA textNode
	 *  <xked><$value$></xked> will generate
	 *  <xked><![CDATA[ $value$ ]]></xked> 
	 *   this must be ture if this element is to be hold as CDATA; 
	 *   default is "false"
	 *   @return true if this is a CDATA textNode
	 */
	public boolean useCDATASection()  {
		// When true the string variant wraps content in a CDATA section and the DOM variant
		// creates a CDATASection node.
		return false;
	}
	
	/**
	 * checks if a column type is valid JDBC 1.0 type 
	 * @param type the SQL type to check
	 * @return true if the type is a JDBC 1.0 type
	 */
	protected boolean isJDBC1Type(int type) {
			// Only used to pick the error message in genContent.
			if ( type == Types.LONGVARBINARY ||
					type == Types.VARBINARY  ||
					type == Types.BINARY 	 ||
					type == Types.CHAR		 ||
					type == Types.VARCHAR	 ||
					type == Types.LONGVARCHAR ||
					type == Types.TINYINT ||
					type == Types.SMALLINT ||
					type == Types.INTEGER  ||
					type == Types.BIGINT 	  ||
					type == Types.BIT 		  ||
					type == Types.NUMERIC 	  ||
					type == Types.DECIMAL 	  ||
					type == Types.FLOAT 	  ||
					type == Types.REAL 	  ||
					type == Types.DOUBLE	  ||
					type == Types.TIMESTAMP   ||
					type == Types.TIME        ||
					type == Types.DATE ) {
				return true;
			}	
			else {
			  return false;
			}
		}				


}
