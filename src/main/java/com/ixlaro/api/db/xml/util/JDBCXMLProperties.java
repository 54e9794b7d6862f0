package com.ixlaro.api.db.xml.util;

import java.util.Properties;

/**
 * The options of a database to XML export, such as out (stout, file or stream), genDTD (no,
 * intern or extern), genData, el.protectStrings, el.suppressNull, at.useFixed and at.&lt;attribute&gt;;
 * dataFile, dtdFile and xslFile name the files of out=file, and encoding the output's encoding.
 */
public class JDBCXMLProperties extends Properties {

	public boolean getBooleanProperty(String name) {
		return "true".equalsIgnoreCase(getProperty(name));
	}

	public boolean propertyHasValue(String name, String value) {
		return value.equals(getProperty(name));
	}

	/**
	 * Whether the attribute of that property name (at.type, at.nullable, ...) is written.
	 */
	public boolean useAttribute(String propertyName) {
		return getBooleanProperty(propertyName);
	}

	public String getDtdFileName() {
		return getProperty("dtdFile");
	}

	public String getXSLFileName() {
		return getProperty("xslFile");
	}

	public String getDataFileName() {
		return getProperty("dataFile");
	}

	public String getJavaEncoding() {
		return getProperty("encoding", "UTF-8");
	}
}
