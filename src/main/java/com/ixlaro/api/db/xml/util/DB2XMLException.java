/*
 * Carries a failure of the database to XML export in one of two forms. It either wraps an
 * SQLException, keeping its message and cause with code 0, or holds a numeric code whose default
 * message comes from getDefaultMessage.
 */
package com.ixlaro.api.db.xml.util;

import java.sql.SQLException;

/**
 * A failure of the database to XML export, with its code.
 */
public class DB2XMLException extends Exception {
	private int code;

	public DB2XMLException(SQLException sqlex) {
		super(sqlex.getMessage(), sqlex);
	}

	public DB2XMLException(String message, int code) {
		super(message);
		this.code = code;
	}

	public DB2XMLException(int code) {
		this(getDefaultMessage(code), code);
	}

	public int getCode() {
		return code;
	}

	/**
	 * Codes not listed, such as 0 or 4, get the generic message. Code 17's message ends in a space
	 * so that a column type can be appended.
	 */
	public static String getDefaultMessage(int code) {
		switch (code) {
		case 1: return "File is write protected";
		case 2: return "File exists and may not be overwritten";
		case 3: return "No file name given";
		case 5: return "Can not read binary field";
		case 8: return "Illegal character found in field";
		case 9: return "Encoding not supported";
		case 14: return "Feature not supported by the driver";
		case 16: return "Unknown format in database";
		case 17: return "Column type not supported: ";
		default: return "Database to XML export failed";
		}
	}
}
