package com.ixlaro.api.util;

import com.ixlaro.api.xml.DOM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlProperties extends Properties {
	// Loads properties from XML files. Nested elements become keys joined
	// with DIVIDER_CHARACTER.

	public static final String DIVIDER_CHARACTER = ".";

	// Keys whose values came from included files or URLs; these are left out
	// when storing.

	Vector m_includedProps = new Vector(0, 1);

	// creates an empty property list with no default values
	public XmlProperties() {
		super();
	}

	// creates an empty property list with default values
	public XmlProperties(Properties defaults) {
		super(defaults);
	}

	/**
	 * The root element's name never becomes part of a key, since parsing starts at its children
	 * with an empty section, so <properties><db><host>x</host></db></properties> yields db.host =
	 * x.
	 */
	public void load(InputStream inStream) throws IOException {
		// call merge, since that will do what we want load to do
		merge("", inStream);
	}

	// : merge(String sectionName, Properties p) - This will add all properties
	// of p into this object, prefixed with the section name.
	public void merge(String sectionName, Properties p) throws IOException {
		try {
			Enumeration enu = p.propertyNames();
			String str = null;

			// Note: If a propertyname already exists in this, then it will be
			// overwritten

			while (enu.hasMoreElements()) {
				str = (String) enu.nextElement();
				// The divider is added even when sectionName is empty, so key a then becomes .a.
				put((sectionName + DIVIDER_CHARACTER + str), p.getProperty(str));
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			// Callers see only the message; the original exception type is not passed on.
			throw new IOException(ex.getMessage());
		}
	}

	public void merge(String sectionName, InputStream inStream)
			throws IOException {
		merge(sectionName, inStream, false);
	}

	public void merge(String sectionName, InputStream inStream,
			boolean isInclude) throws IOException {
		try {
			InputSource src = new InputSource(inStream);
			DOMParser parser = new DOMParser();

			parser.reset();
			// Don't resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(src);

			Document doc = parser.getDocument();
			parseSubSections(sectionName, doc.getDocumentElement()
					.getChildNodes(), isInclude);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			// Throw the exception again as an IOException
			throw new IOException(ex.getMessage());
		}
	}

	// This is used for parsing a nodelist and adding sub-sections into a
	// different context
	void parseSubSections(String sectionName, NodeList list, boolean isInclude) {
		try {
			Node n = null;
			String subName = null;

			for (int i = 0; i < list.getLength(); i++) {
				n = list.item(i);
				if (n.getNodeType() == n.TEXT_NODE) {
					// Whitespace-only text, such as indentation between elements, is ignored; any
					// other text is stored trimmed, since store indents it.
					if (!n.getNodeValue().trim().equals("")) {
						// Text directly inside a section becomes the value of
						// that section
						setProperty(sectionName, n.getNodeValue().trim());

						// This must follow setProperty, because setProperty removes the key from
						// m_includedProps.
						if (isInclude) {
							m_includedProps.addElement(sectionName);
						}
					}
				} else if (n.getNodeType() == n.ELEMENT_NODE) {
					subName = n.getNodeName();
					// Inside section db, <host> becomes db.host. At the top level an <include>
					// element takes the empty section, so its files merge without a prefix; deeper
					// down it is named like any other element.
					if (!sectionName.equals("") && !subName.equals(""))
						subName = sectionName + DIVIDER_CHARACTER + subName;
					else if (subName.equals("include"))
						subName = sectionName;

					// Check for including one or more files into this
					// property set
					NodeList nodes = n.getChildNodes();
					Node incl = null;

					// Index -1 stands for the element itself, so at the top level this scan covers
					// both an element named include and include children directly under it; their
					// files merge under subName. Deeper down the parent's scan has merged it already.
					for (int j = sectionName.equals("") ? -1 : 0; j < nodes.getLength(); j++) {
						incl = j < 0 ? n : nodes.item(j);

						if (incl.getNodeName().equals("include")) {
							NodeList l = incl.getChildNodes();
							Node nd = null;
							InputStream in = null;

							for (int k = 0; k < l.getLength(); k++) {
								nd = l.item(k);
								if (nd.getNodeType() == nd.ELEMENT_NODE) {
									if (nd.getNodeName()
											.equalsIgnoreCase("file")) {
										// User intends to load up a whole file.
										// Figure out where to
										// get it from
										try {
											// Only the first child is read; if it is not a text
											// node, the entry is skipped.
											Node txt = nd.getChildNodes().item(
													0);
											if (txt.getNodeType() == txt.TEXT_NODE) {
												// This should be a file path
												in = new FileInputStream(txt
														.getNodeValue().trim());
												merge(subName, in, true);
												in.close();
											}
										} catch (Exception ex) {
											// A missing or unreadable include is printed and
											// skipped, and the rest of the document still loads.
											ex.printStackTrace(System.err);
										}
									} else if (nd.getNodeName()
											.equalsIgnoreCase("url")) {
										try {
											Node url = nd.getChildNodes().item(
													0);
											if (url.getNodeType() == url.TEXT_NODE) {
												// This should be a URI string
												String uri = url.getNodeValue().trim();

												// A relative file: URI is resolved against the home
												// property, which must already be set, either
												// earlier in the document or in the defaults. With
												// home /opt/app, file:conf/a.xml becomes
												// file:/opt/app/conf/a.xml; file:/ URIs pass
												// unchanged.
												if (uri.startsWith("file:")
														&& !uri
																.startsWith("file:/"))
													uri = "file:"
															+ getProperty("home")
															+ "/"
															+ uri.substring(5);

												URL u = new URL(uri);
												URLConnection conn = u
														.openConnection();

												in = conn.getInputStream();
												merge(subName, in, true);
												in.close();
												conn = null;
											}
										} catch (Exception ex) {
											ex.printStackTrace(System.err);
										}
									}
								}
							}
						}
					}
					parseSubSections(subName, n.getChildNodes(), isInclude);
				}
			}
		} catch (Exception ex) {
			// Other failures are printed and swallowed, so load returns with the keys set so far.
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * Setting a key by hand takes it off the included list, so store writes it again.
	 */
	public Object setProperty(String key, String val) {
		Object ret = super.setProperty(key, val);

		if (m_includedProps.contains(key)) {
			m_includedProps.removeElement(key);
		}

		return ret;
	}

	public void save(OutputStream out, String header) {
		try {
			store(out, header);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	public void store(OutputStream out) throws IOException {
		store(out, "");
	}

	// : store(OutputStream out,String header) - This will compile the
	// properties object into an XML document and write to an output stream.
	public void store(OutputStream out, String header) throws IOException {
		try {
			Document doc = new DocumentImpl();
			Element elem = doc.createElement("properties");

			for (int i = 0; i < m_includedProps.size(); i++) {
				System.out.println(m_includedProps.elementAt(i));
			}

			Enumeration enu = propertyNames();
			String key = null;

			while (enu.hasMoreElements()) {
				key = (String) enu.nextElement();
				// Keys that came from included files or URLs are left out of the stored document.
				if (m_includedProps.contains(key))
					continue;
				elem = buildPropertyStructure(doc, elem, key, 0);
			}
			doc.appendChild(elem);

			// The XML declaration comes first, then the header as an XML comment ahead of the
			// document, in the platform default charset.
			out.write("<?xml version=\"1.0\"?>\n<!-- ".getBytes());
			out.write(header.getBytes());
			out.write(" -->\n".getBytes());
			out.flush();

			PrintWriter out_prn = new PrintWriter(out);
			serialize("", elem, out_prn);
			out_prn.flush();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Adds the path of key from offset onward below elem and returns elem. Each dotted part is one
	 * element level, and the value becomes a text node at the end. For db.host, offset 0 takes db
	 * and moves to 3, offset 3 takes host and moves to 7, and offset 7, the key's length, appends
	 * the value.
	 */
	Element buildPropertyStructure(Document doc, Element elem, String key,
			int offset) throws Exception {
		if (offset < 0)
			return null;

		// Find the current divider
		int newOffset = offset;
		int dividerPos = -1;
		String currentPart = null;
		String remainder = key.substring(offset, key.length());

		if (remainder.length() > 0) {
			dividerPos = remainder.indexOf(DIVIDER_CHARACTER);

			if (dividerPos < 0) {
				newOffset = key.length();
				currentPart = remainder;
			} else {
				newOffset = offset + dividerPos + 1;
				currentPart = remainder.substring(0, dividerPos);
			}

			// We now have the offset
			// Since we have the offset we can use it to find out if:
			// - The element being referenced already exists

			NodeList list = elem.getChildNodes();
			Element e = null;
			Node n = null;
			boolean found = false;

			for (int i = 0; i < list.getLength(); i++) {
				n = list.item(i);
				// A matching child is reused, so db.host and db.port share one db element. Because
				// appendChild moves a node already in the tree, the reused child ends up last, so the
				// walk stops there rather than meet it again.
				if (n.getNodeType() == n.ELEMENT_NODE
						&& n.getNodeName().equals(currentPart)) {
					found = true;
					elem.appendChild(buildPropertyStructure(doc, (Element) n,
							key, newOffset));
					break;
				}
			}

			if (!found) {
				// An empty part, as in .a or a..b, is not a valid element name, so createElement
				// throws, and store and getDOM report it as an IOException.
				Element el = doc.createElement(currentPart);
				elem.appendChild(buildPropertyStructure(doc, el, key, newOffset));
			}
		} else {
			// A key that is also a prefix of others, such as db beside db.host, gives one element
			// with both text and children.
			Node n = doc.createTextNode(getProperty(key, ""));
			elem.appendChild(n);
		}

		return elem;
	}

	// : getDOM() - Will return the members of this properties object as a DOM
	// Document object. Values are split around the ".", making them sub-elements
	// and inheriting values from the previous part they are part of.
	public Document getDOM() throws IOException {
		// Unlike store, this keeps keys from included files.
		Document doc = null;

		try {
			doc = new DocumentImpl();
			Element elem = doc.createElement("properties");

			Enumeration enu = propertyNames();
			String key = null;

			while (enu.hasMoreElements()) {
				key = (String) enu.nextElement();
				elem = buildPropertyStructure(doc, elem, key, 0);
			}

			doc.appendChild(elem);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			throw new IOException(ex.getMessage());
		}

		return doc;
	}

	// : getSubSection(String name) - Will only return one section from the
	// list of properties.
	public XmlProperties getSubSection(String sectionName) throws Exception {
		XmlProperties props = new XmlProperties();

		Enumeration enu = propertyNames();
		String str = null;

		boolean addedProperties = false;

		while (enu.hasMoreElements()) {
			str = (String) enu.nextElement();
			// This is a plain prefix match. Section db also takes dbx.a as x.a, and the kept keys
			// start with the divider, so db.host becomes .host.
			if (str.startsWith(sectionName)) {
				addedProperties = true;
				props.put(str.substring(sectionName.length(), str.length()),
						getProperty(str));
			}
		}

		// An empty result is reported as an exception, not as an empty set.
		if (!addedProperties)
			throw new Exception("Section not found.");

		return props;
	}

	/**
	 * Writes one node, indenting each level by one tab. Only the first text node of an element and
	 * its element children are written; comments and other node types are dropped.
	 */
	void serialize(String prefix, Node node, PrintWriter out) throws Exception {
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE: {
			out.println();
			out.println("<?xml version=\"1.0\"?>");
			out.println();
			out.flush();

			NodeList list = node.getChildNodes();

			for (int i = 0; i < list.getLength(); i++) {
				serialize("", list.item(i), out);
			}

			break;
		}

		case Node.ELEMENT_NODE: {
			out.print(prefix + '<' + node.getNodeName());

			NamedNodeMap map = node.getAttributes();
			Node m = null;
			for (int j = 0; j < map.getLength(); j++) {
				m = map.item(j);
				out.print(" " + m.getNodeName() + "=\"" + m.getNodeValue()
						+ "\"");
			}

			// Check whether this element has any non-attribute children
			NodeList lst = node.getChildNodes();
			boolean hasChildren = false;

			for (int j = 0; j < lst.getLength(); j++) {
				if (lst.item(j).getNodeType() != Node.ATTRIBUTE_NODE) {
					hasChildren = true;
					break;
				}
			}

			// An element without children is written as <name/>.
			if (hasChildren) {
				out.println('>');
				out.flush();

				boolean hasDoneText = false;
				for (int j = 0; j < lst.getLength(); j++) {
					short type = lst.item(j).getNodeType();

					if (type == Node.TEXT_NODE) {
						if (hasDoneText)
							continue;
						else
							hasDoneText = true;
					} else if (type != Node.ELEMENT_NODE)
						continue;

					serialize(prefix + "\t", lst.item(j), out);
				}

				out.flush();
				out.println(prefix + "</" + node.getNodeName() + '>');
			} else
				out.print("/>");
			break;
		}

		case Node.TEXT_NODE:
			out.println(prefix + DOM.normalize(node.getNodeValue()));
			break;
		}
		out.flush();
	}// end serialize

	/**
	 * Arguments are the file path, then the key to print.
	 */
	public static void main(String[] args) {
		try {
			XmlProperties xmlprops = new XmlProperties();

			xmlprops.load(new FileInputStream(new File(args[0])));
			System.out.println(xmlprops.getProperty(args[1]));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
