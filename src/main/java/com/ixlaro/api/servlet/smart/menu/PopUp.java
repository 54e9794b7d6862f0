package com.ixlaro.api.servlet.smart.menu;

import org.w3c.dom.Element;

/**
 * Pop-up menu for a web page.
 * 
 * The implementation of this class did not compile, so its constructor and
 * every method throw an <code>Error</code>.
 */
public class PopUp extends SmartMenu {
	/**
	 * These are the menu direction codes. setDirection takes a plain int, so its signature also
	 * accepts other numbers.
	 */
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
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
	/**
	 * This is a double, so fractions of a second such as 0.5 can be given; setSecondsVisible also
	 * takes a double.
	 */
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

	public PopUp() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe import com.sun.xml cannot be resolved\n\tdoc cannot be resolved or is not a field\n\tdoc cannot be resolved or is not a field\n\tdoc cannot be resolved or is not a field\n");
	}

	private void buildArray(Element e, String c) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void buildMenu() throws Exception {
		throw new Error("Unresolved compilation problem: \n\tdoc cannot be resolved or is not a field\n");
	}

	public void insertJS() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setBackColor(String backColor) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setBorderColor(String borderColor) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setBorderStyle(String borderStyle) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setBorderWidth(int borderWidth) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setChildOffset(int childOffset) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setChildOverLap(int childOverLap) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setClickKill(boolean clickKill) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setClickStart(boolean clickStart) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setDirection(int direction) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontBold(boolean fontBold) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontColor(String fontColor) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontColorOver(String fontColorOver) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontFamily(String fontFamily) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontItal(boolean fontItal) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setFontSize(int fontSize) {
		throw new Error("Unresolved compilation problem: \n");
	}

    /**
     * This setter is private, like those for the main frame name, menu version, frame location,
     * font-over and visited colour, so only this class can change these options.
     */
    private void setHasFrames(boolean hasFrames) {
		throw new Error("Unresolved compilation problem: \n");
    }

	public void setItemPad(int itemPad) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void setJSProperties() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setKeepHilite(boolean keepHilite) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void setMainFrameName(String mainFrameName) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void setMenuVersion(boolean menuVersion) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setMenuWidth(int menuWidth) {
		throw new Error("Unresolved compilation problem: \n");
	}

    private void setNavFrLoc(String navFrLoc) {
		throw new Error("Unresolved compilation problem: \n");
    }

	private void setNSFontOver(boolean fontOver) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setOverColor(String overColor) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setPercentOver(int percentOver) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSecondsVisible(double secondsVisible) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSeparator(int separator) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSeparatorColor(String separatorColor) {
		throw new Error("Unresolved compilation problem: \n");
	}

    private void setShowVisited(String showVisited) {
		throw new Error("Unresolved compilation problem: \n");
    }

	public void setTitle(String title) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setTriangleIconSize(int triangleIconSize) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void showHorizontalLinks() throws Exception {
		throw new Error("Unresolved compilation problem: \n\tdoc cannot be resolved or is not a field\n");
	}

	private void showTitle() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	protected void showTree() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void showVerticalLinks() throws Exception {
		throw new Error("Unresolved compilation problem: \n\tdoc cannot be resolved or is not a field\n");
	}
}
