package com.ixlaro.api.db.xml;

/**
 * The attributes of a column element in the DTD, by kind. Kind 11 is the null marker and kind
 * 12 the file of an external binary field; the others take a fixed value from the meta data.
 * Attribute at.&lt;name&gt; of the options turns one on.
 */
public class XMLAttribute {
	private static final XMLAttribute[] ATTS = {
		new XMLAttribute(0, "type", null, true),
		new XMLAttribute(1, "nullable", "(true|false|unknown)", true),
		new XMLAttribute(2, "access", "(R|RW|UNKOWN)", true),
		new XMLAttribute(3, "casesensitive", "(true|false)", true),
		new XMLAttribute(4, "length", null, true),
		new XMLAttribute(5, "autoincrement", "(true|false)", true),
		new XMLAttribute(6, "currency", "(true|false)", true),
		new XMLAttribute(7, "scale", null, true),
		new XMLAttribute(8, "precision", null, true),
		new XMLAttribute(9, "encoding", null, true),
		new XMLAttribute(10, "signed", "(true|false)", true),
		new XMLAttribute(11, "ISNULL", "(true|false)", false),
		new XMLAttribute(12, "file", null, false),
		new XMLAttribute(13, "name", null, true) };

	/** Attributes of every column, and those of each kind of column. */
	public static final int[] GENATT = { 0, 1, 2, 11, 13 }, CHARATT = { 3, 4 }, INTATT = { 5, 10 },
			NUMATT = { 5, 6, 7, 8, 10 }, TINYINTATT = { 10 }, BINATT = { 9, 12 };

	private int kind;
	private String xmlName;
	private String range;
	private boolean fixed;

	private XMLAttribute(int kind, String xmlName, String range, boolean fixed) {
		this.kind = kind;
		this.xmlName = xmlName;
		this.range = range;
		this.fixed = fixed;
	}

	public static XMLAttribute getAtt(int kind) {
		return ATTS[kind];
	}

	public String getPropertyName() {
		return "at." + xmlName.toLowerCase();
	}

	public int getKind() {
		return kind;
	}

	public String getXMLName() {
		return xmlName;
	}

	/** The type in an external DTD. */
	public String getEntity() {
		return range;
	}

	/** The type in an internal DTD. */
	public String getRange() {
		return range;
	}

	public boolean isFixed() {
		return fixed;
	}
}
