/*
 * Writes a collapsible tree menu into the response as inline JavaScript, built from the XML
 * document held in doc. showTree creates a script object named m_name, copies the display options
 * and folder icon paths onto it, and then calls createJSRoot. createJSRoot writes the root folder
 * as node1, and createJSTree walks the item elements depth first, declaring each one and inserting
 * it under its parent node. insertJS writes the script tag for SmartMenuToc.js, and insertStyle
 * writes the four CSS classes. The setters change the fields these methods read, so they only take
 * effect if called before the writing methods.
 */
package com.ixlaro.api.servlet.smart.menu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inserts a Windows Explorer style tree into a web page.
 * 
 * The tree is written as JavaScript calls built from an <code>XML</code>
 * data set that describes the menu items, their links and targets.
 * 
 * The style classes written by <code>insertStyle</code> can be changed with
 * the <code>set...Style</code> methods.
 */
public class Explorer extends SmartMenu {
	/**
	 * These are the defaults copied into the instance fields below; showTree writes the fields,
	 * not the constants, so the setters override them per instance.
	 */
	private static final boolean SHOW_ICONS = true;
	private static final boolean SHOW_ROOT = true;
	private static final boolean ENABLE_LINKS = true;
	private static final int ICON_WIDTH = 24;
	private static final int ICON_HEIGHT = 22;
	private boolean m_showRoot = SHOW_ROOT;
	private boolean m_showIcons = SHOW_ICONS;
	private int m_iconWidth = ICON_WIDTH;
	private int m_iconHeight = ICON_HEIGHT;
	private boolean m_showTextLinks = ENABLE_LINKS;
	/**
	 * Each style is a CSS declaration block that includes its braces, because insertStyle appends
	 * it directly after a class selector; a value passed to a set...Style method must keep the
	 * braces.
	 */
	protected static final String ITEM_LINK = "{color:blue; font-weight:normal;"
			+ "font-family:arial;" + "font-size:10pt;" + "text-decoration:underline;}";
	protected static final String ITEM_NO_LINK = "{color:black;"
			+ "font-weight:normal;" + "font-family:arial;" + "font-size:10pt;}";
	protected static final String ITEM_FOLDER_LINK = "{color:blue; font-weight:normal;"
			+ "font-family:arial;" + "font-size:10pt;" + "text-decoration:underline;}";
	protected static final String ITEM_FOLDER_NO_LINK = "{color:black; font-weight:normal;"
			+ "font-family:arial;" + "font-size:10pt;" + "text-decoration:none;}";
	private String m_itemLink = ITEM_LINK;
	private String m_itemNoLink = ITEM_NO_LINK;
	private String m_itemFolderLink = ITEM_FOLDER_LINK;
	private String m_itemFolderNoLink = ITEM_FOLDER_NO_LINK;

	/**
	 * Writes the document element as node1 with the Root icon. It descends only if an item element
	 * exists somewhere below; getElementsByTagName searches all descendants, while createJSTree
	 * looks only at direct children.
	 */
	private void createJSRoot(Element e) throws Exception {
		String title = getTitle(e, m_titleTag);
		String href = getHref(e, m_hrefTag);
		String target = getTarget(e, m_targetTag);
		responseWriteLn(m_name + ".node1 = " + m_name + ".makeFolder('" + title
				+ "','" + href + "','" + target + "','" + m_iconsPath
				+ icons.getString("Root") + "');");
		NodeList nl = e.getElementsByTagName(m_itemTag);
		if (nl.getLength() != 0) {
			createJSTree(e, 1);
		}

	}

	/**
	 * The n-th item child of node p is written as node p+n, so with parent 1 the first two items
	 * become node2 and node3. An item for which hasChild is true becomes a folder with an empty
	 * icon; any other item gets the Item icon in both icon arguments. The recursion passes the
	 * child's own number k as the new parent.
	 */
	private void createJSTree(Element e, int parent) throws Exception {
		int k = parent;		
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeName().equals(m_itemTag)) {
				++k;
				String title = getTitle((Element)node, m_titleTag);
				String href = getHref((Element)node, m_hrefTag);
				String target = getTarget((Element)node, m_targetTag);
				if (hasChild((Element)node)) {
					responseWriteLn(m_name + ".node" + k + " = " + m_name
							+ ".makeFolder('" + title + "','" + href + "','"
							+ target + "','');");
				} else {
					responseWriteLn(m_name + ".node" + k + " = " + m_name
							+ ".makeItem('" + title + "','" + href + "','"
							+ target + "','" + m_iconsPath
							+ icons.getString("Item") + "','" + m_iconsPath
							+ icons.getString("Item") + "');");
				}
				responseWriteLn(m_name + ".insertNode(" + m_name + ".node"
						+ parent + ", " + m_name + ".node" + k + ");");

				// Recursion runs after insertNode, so a folder is attached to its parent before
				// its own children are written.
				if (hasChild((Element)node)) {
					createJSTree((Element)node, k);
				}

			}
		}

	}

	public void insertJS() throws Exception {
		responseWriteLn("<script language='javascript' src='" + getContextPath()
				+ m_jsPath + "SmartMenuToc.js'>");
		responseWriteLn("</script>");
	}

	public void insertStyle() throws Exception {
		responseWriteLn("<STYLE TYPE='text/css'>");
		responseWriteLn(".SmartMenuTocItemFolderNoLinkStyle" + m_itemFolderNoLink);
		responseWriteLn(".SmartMenuTocItemFolderLinkStyle" + m_itemFolderLink);
		responseWriteLn(".SmartMenuTocItemNoLinkStyle" + m_itemNoLink);
		responseWriteLn(".SmartMenuTocItemLinkStyle" + m_itemLink);
		responseWriteLn("</STYLE>");
	}

	public void setIconHeight(int iconHeight) {
		m_iconHeight = iconHeight;
	}

	public void setIconWidth(int iconWidth) {
		m_iconWidth = iconWidth;
	}

	public void setItemFolderLinkStyle(String itemFolderLink) {
		m_itemFolderLink = itemFolderLink;
	}

	public void setItemFolderNoLinkStyle(String itemFolderNoLink) {
		m_itemFolderNoLink = itemFolderNoLink;
	}

	public void setItemLinkStyle(String itemLink) {
		m_itemLink = itemLink;
	}

	public void setItemNoLinkStyle(String itemNoLink) {
		m_itemNoLink = itemNoLink;
	}

	public void setShowIcons(boolean showIcons) {
		m_showIcons = showIcons;
	}

	public void setShowRoot(boolean showRoot) {
		m_showRoot = showRoot;
	}

	public void setShowTextLinks(boolean showTextLinks) {
		m_showTextLinks = showTextLinks;
	}

	/**
	 * Writes the script that makes the tree with the options set, and shows it.
	 */
	protected void showTree() throws Exception {
		// The options are Java booleans and ints concatenated as text, which gives bare true,
		// false and numbers in the script.
		responseWriteLn("<script language='javascript'>");
		responseWriteLn("var " + m_name + " = new SmartMenuToc('" + m_name + "');");
		responseWriteLn(m_name + ".showRoot = " + m_showRoot + ";");
		responseWriteLn(m_name + ".showIcons = " + m_showIcons + ";");
		responseWriteLn(m_name + ".showTextLinks = " + m_showTextLinks + ";");
		responseWriteLn(m_name + ".iconWidth = " + m_iconWidth + ";");
		responseWriteLn(m_name + ".iconHeight = " + m_iconHeight + ";");
		responseWriteLn(m_name + ".folderIcons = ['" + m_iconsPath + icons.getString("FolderCollapsed")
				+ "','" + m_iconsPath + icons.getString("FolderExpanded") + "'];");
		createJSRoot(doc.getDocumentElement());
		responseWriteLn(m_name + ".show(" + m_name + ".node1);");
		responseWriteLn("</script>");
	}
}
