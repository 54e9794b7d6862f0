/*
 * Writes a pop-up menu bar into the response: a bold title, then an inline script that configures
 * a script object named m_name and fills its menus table from the XML document held in doc, then
 * one link per top-level item. showTree runs these steps in that order, and setJSProperties
 * declares the object before buildMenu assigns arrays onto it. The menu names link the script to
 * the links. buildMenu and showLinks both number top-level items 1, 2, 3 in document order, so the
 * popUp('m3', ...) call on the third link names the array stored under menus['m3']. The
 * constructor loads the defaults, and the setters replace them before showTree runs.
 */
package com.ixlaro.api.servlet.smart.menu;

import org.w3c.dom.Element;

/**
 * Pop-up menu for a web page.
 */
public class PopUp extends SmartMenu {
	/**
	 * These are the values for setDirection. showTree checks only for HORIZONTAL, so any other
	 * value, including an unknown one, lays the links out vertically.
	 */
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
	/**
	 * Default for m_title, which showTitle passes to getTitle in the place where other calls pass
	 * m_titleTag.
	 */
	private static final String TITLE = "TITLE";
	private static final int TRIANGLE_ICON_SIZE = 10;
	private static final int FONT_SIZE = 10;
	private static final boolean FONT_BOLD = false;
	private static final boolean FONT_ITAL = false;
	private static final String FONT_FAMILY = "sans-serif";
	private static final String FONT_COLOR = "black";
	private static final String FONT_COLOR_OVER = "red";
	private static final int MENU_WIDTH = 120;
	private static final String BACK_COLOR = "#3399FF";
	private static final String OVER_COLOR = "#55BBFF";
	private static final String BORDER_STYLE = "solid";
	private static final String BORDER_COLOR = "#0000FF";
	private static final int BORDER_WIDTH = 2;
	private static final int ITEM_PAD = 3;
	private static final int SEPARATOR = 1;
	private static final String SEPARATOR_COLOR = "black";
	private static final boolean MENU_VERSION = true;
	private static final boolean CLICK_START = false;
	private static final boolean CLICK_KILL = true;
	private static final boolean KEEP_HILITE = true;
	private static final double SECONDS_VISIBLE = 0.5;
	private static final int CHILD_OVER_LAP = 10;
	private static final int CHILD_OFFSET = 5;
	private static final int PERCENT_OVER = 0;
    private static final boolean HAS_FRAMES = false;
    private static final String MAIN_FRAME_NAME = "main";
    private static final String SHOW_VISITED = "green";
    private static final String NAV_FR_LOC = "left";
    private static final boolean NS_FONT_OVER = true;
	private String m_title;
	private int m_direction;
	private int m_triangleIconSize;
	private int m_fontSize;
	private boolean m_fontBold;
	private boolean m_fontItal;
	private String m_fontFamily;
	private String m_fontColor;
	private String m_fontColorOver;
	private int m_menuWidth;
	private String m_backColor;
	private String m_borderStyle;
	private String m_borderColor;
	private int m_borderWidth;
	private int m_itemPad;
	private int m_separator;
	private String m_separatorColor;
	private boolean m_menuVersion;
	private boolean m_clickStart;
	private boolean m_clickKill;
	private boolean m_keepHilite;
	private double m_secondsVisible;
	private int m_childOverLap;
	private int m_childOffset;
	private int m_percentOver;
	private boolean m_hasFrames;
    private String m_mainFrameName;
    private String m_showVisited;
    private String m_overColor;
    private String m_navFrLoc;
    private boolean m_NSFontOver;

	/**
	 * Copies each default constant into its field, so every instance starts from the same settings
	 * and setter changes stay per instance.
	 */
	public PopUp() {
		super();
		m_title = TITLE;
		m_direction = VERTICAL;
		m_triangleIconSize = TRIANGLE_ICON_SIZE;
		m_fontSize = FONT_SIZE;
		m_fontBold = FONT_BOLD;
		m_fontItal = FONT_ITAL;
		m_fontFamily = FONT_FAMILY;
		m_fontColor = FONT_COLOR;
		m_fontColorOver = FONT_COLOR_OVER;
		m_menuWidth = MENU_WIDTH;
		m_backColor = BACK_COLOR;
		m_overColor = OVER_COLOR;
		m_borderStyle = BORDER_STYLE;
		m_borderColor = BORDER_COLOR;
		m_borderWidth = BORDER_WIDTH;
		m_itemPad = ITEM_PAD;
		m_separator = SEPARATOR;
		m_separatorColor = SEPARATOR_COLOR;
		m_menuVersion = MENU_VERSION;
		m_clickStart = CLICK_START;
		m_clickKill = CLICK_KILL;
		m_keepHilite = KEEP_HILITE;
		m_secondsVisible = SECONDS_VISIBLE;
		m_childOverLap = CHILD_OVER_LAP;
		m_childOffset = CHILD_OFFSET;
		m_percentOver = PERCENT_OVER;
		m_hasFrames = HAS_FRAMES;
		m_mainFrameName = MAIN_FRAME_NAME;
		m_showVisited = SHOW_VISITED;
		m_navFrLoc = NAV_FR_LOC;
		m_NSFontOver = NS_FONT_OVER;
	}

	/**
	 * Writes one array line for menu c, preceded by the lines of its submenus, because each
	 * recursive call writes its own line before the loop here finishes; nested menus therefore
	 * appear in the script ahead of their parent. Submenu names append a counter of only those
	 * children that have children of their own. Under m2, for example, the first and third items,
	 * if both have children, get m2_1 and m2_2, and leaves get ''.
	 */
	private void buildArray(Element e, String c) throws Exception {
		// each entry: title, href, target and the name of the item's own menu ('' without one)
		StringBuffer array = new StringBuffer(m_name + ".menus['" + c + "'] = new Array(");
		int j = 0;
		for (Element item = getFirstChild(e); item != null; item = getNextSibling(item)) {
			String sub = hasChild(item) ? c + "_" + (++j) : "";
			if (hasChild(item))
				buildArray(item, sub);
			// A leading comma is added unless the buffer still ends in the opening parenthesis,
			// which holds only for the first entry; a menu with no children produces new Array().
			array.append(array.charAt(array.length() - 1) == '(' ? "'" : ",'").append(getTitle(item, m_titleTag))
					.append("','").append(getHref(item, m_hrefTag)).append("','")
					.append(getTarget(item, m_targetTag)).append("','").append(sub).append("'");
		}
		responseWriteLn(array.append(");").toString());
	}

	private void buildMenu() throws Exception {
		// i counts every top-level item, leaf or not, so the numbers match those in showLinks,
		// even though only items with children get an array.
		int i = 0;
		for (Element item = getFirstChild(doc.getDocumentElement()); item != null; item = getNextSibling(item)) {
			i++;
			if (hasChild(item))
				buildArray(item, "m" + i);
		}
	}

	public void insertJS() throws Exception {
		responseWriteLn("<script language='javascript' src='" + getContextPath()
				+ m_jsPath + "SmartMenuPopUp.js'>");
		responseWriteLn("</script>");
	}

	public void setBackColor(String backColor) {
		m_backColor = backColor;
	}

	public void setBorderColor(String borderColor) {
		m_borderColor = borderColor;
	}

	public void setBorderStyle(String borderStyle) {
		m_borderStyle = borderStyle;
	}

	public void setBorderWidth(int borderWidth) {
		m_borderWidth = borderWidth;
	}

	public void setChildOffset(int childOffset) {
		m_childOffset = childOffset;
	}

	public void setChildOverLap(int childOverLap) {
		m_childOverLap = childOverLap;
	}

	public void setClickKill(boolean clickKill) {
		m_clickKill = clickKill;
	}

	public void setClickStart(boolean clickStart) {
		m_clickStart = clickStart;
	}

	public void setDirection(int direction) {
		m_direction = direction;
	}

	public void setFontBold(boolean fontBold) {
		m_fontBold = fontBold;
	}

	public void setFontColor(String fontColor) {
		m_fontColor = fontColor;
	}

	public void setFontColorOver(String fontColorOver) {
		m_fontColorOver = fontColorOver;
	}

	public void setFontFamily(String fontFamily) {
		m_fontFamily = fontFamily;
	}

	public void setFontItal(boolean fontItal) {
		m_fontItal = fontItal;
	}

	public void setFontSize(int fontSize) {
		m_fontSize = fontSize;
	}

    private void setHasFrames(boolean hasFrames) {
		m_hasFrames = hasFrames;
    }

	public void setItemPad(int itemPad) {
		m_itemPad = itemPad;
	}

	private void setJSProperties() throws Exception {
		responseWriteLn("var " + m_name + " = new SmartMenuPopUp('" + m_name + "');");
		// names and values are parallel arrays where each index pairs a property name with its
		// value, so both must change together and keep the same length and order.
		String[] names = { "triangleIconSize", "fontSize", "fontBold", "fontItal", "menuWidth",
				"borderWidth", "itemPad", "separator", "menuVersion", "clickStart", "clickKill",
				"keepHilite", "secondsVisible", "childOverLap", "childOffset", "percentOver",
				"hasFrames", "NSFontOver", "fontFamily", "fontColor", "fontColorOver", "backColor",
				"overColor", "borderStyle", "borderColor", "separatorColor", "mainFrameName",
				"showVisited", "navFrLoc", "triangleIcon" };
		Object[] values = { new Integer(m_triangleIconSize), new Integer(m_fontSize),
				new Boolean(m_fontBold), new Boolean(m_fontItal), new Integer(m_menuWidth),
				new Integer(m_borderWidth), new Integer(m_itemPad), new Integer(m_separator),
				new Boolean(m_menuVersion), new Boolean(m_clickStart), new Boolean(m_clickKill),
				new Boolean(m_keepHilite), new Double(m_secondsVisible), new Integer(m_childOverLap),
				new Integer(m_childOffset), new Integer(m_percentOver), new Boolean(m_hasFrames),
				new Boolean(m_NSFontOver), m_fontFamily, m_fontColor, m_fontColorOver, m_backColor,
				m_overColor, m_borderStyle, m_borderColor, m_separatorColor, m_mainFrameName,
				m_showVisited, m_navFrLoc, m_iconsPath + icons.getString("Triangle") };
		for (int i = 0; i < names.length; i++) {
			// strings are quoted, numbers and booleans are not
			String q = values[i] instanceof String ? "'" : "";
			// For example, a font size of 10 writes name.fontSize = 10; unquoted, while the
			// Triangle icon path, being a String, is written inside single quotes.
			responseWriteLn(m_name + "." + names[i] + " = " + q + values[i] + q + ";");
		}
	}

	public void setKeepHilite(boolean keepHilite) {
		m_keepHilite = keepHilite;
	}

	private void setMainFrameName(String mainFrameName) {
		m_mainFrameName = mainFrameName;
	}

	private void setMenuVersion(boolean menuVersion) {
		m_menuVersion = menuVersion;
	}

	public void setMenuWidth(int menuWidth) {
		m_menuWidth = menuWidth;
	}

    private void setNavFrLoc(String navFrLoc) {
		m_navFrLoc = navFrLoc;
    }

	private void setNSFontOver(boolean fontOver) {
		m_NSFontOver = fontOver;
	}

	public void setOverColor(String overColor) {
		m_overColor = overColor;
	}

	public void setPercentOver(int percentOver) {
		m_percentOver = percentOver;
	}

	public void setSecondsVisible(double secondsVisible) {
		m_secondsVisible = secondsVisible;
	}

	public void setSeparator(int separator) {
		m_separator = separator;
	}

	public void setSeparatorColor(String separatorColor) {
		m_separatorColor = separatorColor;
	}

    private void setShowVisited(String showVisited) {
		m_showVisited = showVisited;
    }

	public void setTitle(String title) {
		m_title = title;
	}

	public void setTriangleIconSize(int triangleIconSize) {
		m_triangleIconSize = triangleIconSize;
	}

	private void showHorizontalLinks() throws Exception {
		showLinks(" ");
	}

	private void showTitle() throws Exception {
		// The root title is looked up with the m_title tag name set through setTitle, not
		// m_titleTag, and is wrapped in a bold div using the menu font family.
		responseWriteLn("<div style='font-family:" + m_fontFamily + "; font-weight:bold'>"
				+ getTitle(doc.getDocumentElement(), m_title) + "</div>");
	}

	protected void showTree() throws Exception {
		showTitle();
		responseWriteLn("<script language='javascript'>");
		// Properties come first because their output begins with the var declaration of the object
		// that the menu arrays are then assigned onto.
		setJSProperties();
		buildMenu();
		responseWriteLn("</script>");
		// The links are written after the script block closes, so the menus table is filled before
		// any link can call popUp.
		if (m_direction == HORIZONTAL)
			showHorizontalLinks();
		else
			showVerticalLinks();
	}

	private void showVerticalLinks() throws Exception {
		showLinks("<br>");
	}

	/**
	 * Writes the top links, each followed by the separator; an item with children opens its menu.
	 */
	private void showLinks(String separator) throws Exception {
		int i = 0;
		for (Element item = getFirstChild(doc.getDocumentElement()); item != null; item = getNextSibling(item)) {
			i++;
			// The onmouseover handler is added only when hasChild is true, which matches buildMenu
			// writing an array only for those items; the third top-level item therefore opens
			// 'm3'.
			responseWriteLn("<a href='" + getHref(item, m_hrefTag) + "' target='" + getTarget(item, m_targetTag) + "'"
					+ (hasChild(item) ? " onmouseover=\"" + m_name + ".popUp('m" + i + "', this)\"" : "")
					+ ">" + getTitle(item, m_titleTag) + "</a>" + separator);
		}
	}
}
