/*
 * Loads a mapping XML document and turns it into an in-memory array of Item objects, each holding
 * its Entry objects. Every constructor gets the XML as text, from the context class loader's
 * resource, a string or a file. It passes that text to readXML, which parses it into c_doc, and
 * then calls setItems, which walks /Mapping/Item with XPath and fills c_items. The order matters
 * because setItems reads c_doc, so it must run after readXML. After construction the object is
 * only read, through getItems and getItemByContext.
 */
package com.ixlaro.api.mapping;

import com.ixlaro.api.util.FileKits;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MappingImpl implements Mapping
{
	private static final String MAPPING_XML_FILE_NAME		= "Mapping.xml";
	private static final String ITEM_XPATH					= "/Mapping/Item";
	private static final String ENTRY_XPATH					= "/Mapping/Item/Entry";

	private Item[]				c_items						= null;

	private Document			c_doc;

	private InputSource			c_inputsource				= null;
	/**
	 * One factory per instance; readXML sets the entity features on it before building each
	 * parser.
	 */
	private DocumentBuilderFactory c_dfactory				= DocumentBuilderFactory.newInstance();

	public MappingImpl() throws	TransformerException,
								ThisDomNodeNotFoundException,
								ParserConfigurationException,
								SAXException,
								IOException,
								Exception
	{
		// The name is resolved by the context class loader, so the file is looked up at the root
		// of the classpath.
		URL m_mappingfile_url = Thread.currentThread().getContextClassLoader().getResource(MAPPING_XML_FILE_NAME);
		if( m_mappingfile_url == null )
		{
			throw new Exception("Mapping.xml can not found");
		}
		else
		{
			readXML(FileKits.file2String(m_mappingfile_url));
			setItems();
		}
	}
	
	public MappingImpl(String p_xmlstring) throws TransformerException, ThisDomNodeNotFoundException, ParserConfigurationException, SAXException, IOException
	{
		readXML(p_xmlstring);
		setItems();
	}
	
	public MappingImpl(File p_xmlfile) throws FileNotFoundException,
											TransformerException,
											ParserConfigurationException,
											ThisDomNodeNotFoundException,
											SAXException,
											IOException
	{
		readXML(FileKits.file2String(p_xmlfile));
		setItems();
	}

	private void readXML(String p_xmlstring) throws ParserConfigurationException, SAXException, IOException
	{
		// The string is encoded with the platform default charset before it is handed to the
		// parser.
		ByteArrayInputStream m_inputstream = new ByteArrayInputStream(p_xmlstring.getBytes());
		c_inputsource = new InputSource(m_inputstream);
		// do not resolve external entities
		c_dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		c_dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A malformed document throws SAXException here, which every constructor passes on to its
		// caller.
		c_doc = c_dfactory.newDocumentBuilder().parse(c_inputsource);
		m_inputstream.close();
	}

	private void setItems() throws TransformerException, ThisDomNodeNotFoundException
	{
		Item				m_it_item = null;
		Node				m_nd_item = null;
		Node				m_nd_entry = null;
		Node				m_nd_entry_classid = null;
		Node				m_nd_entry_context = null;
		Node				m_nd_entry_resource = null;
		Node				m_nd_entry_target = null;
		Node				m_nd_entry_type = null;
		ArrayList			m_al_items = new ArrayList();
		ArrayList			m_al_entries = null;
		NodeIterator		m_ni_item = XPathAPI.selectNodeIterator(c_doc, ITEM_XPATH);
		NodeIterator		m_ni_entries = null;
		
		if( m_ni_item == null )
			throw new ThisDomNodeNotFoundException("The \""+ITEM_XPATH+"\" DOM node not found ");
			
		// Each Item element needs both a Context and a Description attribute. A missing one aborts
		// the whole load with ThisDomNodeNotFoundException, so c_items stays unset and no partial
		// list is kept.
		while( (m_nd_item = m_ni_item.nextNode()) != null )
		{
			m_it_item = new Item();
			m_al_entries = new ArrayList();

			String m_st_xpath = "./@Context";
			Node m_nd_temp = XPathAPI.selectSingleNode(m_nd_item, m_st_xpath);
			if(m_nd_temp == null)
				throw new ThisDomNodeNotFoundException("The \""+m_st_xpath+"\" DOM node not found ");
			else
				m_it_item.setContext(m_nd_temp.getNodeValue());

			m_st_xpath = "./@Description";
			m_nd_temp = XPathAPI.selectSingleNode(m_nd_item, m_st_xpath);
			if(m_nd_temp == null)
				throw new ThisDomNodeNotFoundException("The \""+m_st_xpath+"\" DOM node not found ");
			else
				m_it_item.setDescription(m_nd_temp.getNodeValue());

			// Each field is read from its own Entry element; a missing one is left empty.
			String m_st_xpath_classid = "./@ClassID";
			String m_st_xpath_context = "./@Context";
			String m_st_xpath_resource = "./ResourceXPath/text()";
			String m_st_xpath_target = "./Target/text()";
			String m_st_xpath_type = "./Type/text()";
			m_ni_entries = XPathAPI.selectNodeIterator(m_nd_item, "./Entry");

			// Entry fields come from the Context and ClassID attributes and from the first text
			// node of the ResourceXPath, Target and Type child elements. Absent nodes become empty
			// strings. The Entry setters also turn the literal text "null", in any case, into an
			// empty string, so <Type>NULL</Type> yields type "". An element with no text, such as
			// <Target/>, has no text() node and also gives "".
			while(	(m_nd_entry = m_ni_entries.nextNode()) != null	)
			{
				m_nd_entry_classid = XPathAPI.selectSingleNode(m_nd_entry, m_st_xpath_classid);
				m_nd_entry_context = XPathAPI.selectSingleNode(m_nd_entry, m_st_xpath_context);
				m_nd_entry_resource = XPathAPI.selectSingleNode(m_nd_entry, m_st_xpath_resource);
				m_nd_entry_target = XPathAPI.selectSingleNode(m_nd_entry, m_st_xpath_target);
				m_nd_entry_type = XPathAPI.selectSingleNode(m_nd_entry, m_st_xpath_type);
				Entry m_en_temp = new Entry();

				if(m_nd_entry_classid != null)
					m_en_temp.setClassID(m_nd_entry_classid.getNodeValue());
				else
					m_en_temp.setClassID("");

				if(m_nd_entry_context != null)
					m_en_temp.setContext(m_nd_entry_context.getNodeValue());
				else
					m_en_temp.setContext("");

				if(m_nd_entry_resource != null)
					m_en_temp.setResourceXPath(m_nd_entry_resource.getNodeValue());
				else
					m_en_temp.setResourceXPath("");

				if(m_nd_entry_target != null)
					m_en_temp.setTarget(m_nd_entry_target.getNodeValue());
				else
					m_en_temp.setTarget("");

				if(m_nd_entry_type != null)
					m_en_temp.setType(m_nd_entry_type.getNodeValue());
				else
					m_en_temp.setType("");

				m_al_entries.add(m_en_temp);
			}
			// Entries keep document order; an Item with no Entry children gets an empty array, not
			// null.
			Entry[] m_en_temparray = new Entry[m_al_entries.size()];
			for(int i=0; i<m_en_temparray.length; i++)
				m_en_temparray[i] = (Entry)m_al_entries.get(i);
			m_it_item.setEntries(m_en_temparray);
			m_al_items.add(m_it_item);
		}
		// Items also keep document order, so when several items share a Context, getItemByContext
		// returns the earliest one.
		Item[] m_it_rtn = new Item[m_al_items.size()];
		for(int i=0; i<m_it_rtn.length; i++)
			m_it_rtn[i] = (Item)m_al_items.get(i);
		c_items = new Item[m_it_rtn.length];
		System.arraycopy(m_it_rtn, 0, c_items, 0, m_it_rtn.length);
	}

	/**
	 * Get the Items which has been parsed out of the Mapping.doc
	 * @return Items which has been parsed out of the Mapping.doc
	 */
	public Item[] getItems()
	{
		return c_items;
	}
	
	/**
	 * Get the Items which has been parsed out of the Mapping.doc with the special Context
	 * @param context The Context
	 * @param ignorecase ignore the case or not
	 * @return Item which has been parsed out of the Mapping.doc with the special Context
	 */
	public Item getItemByContext(String context, boolean ignorecase)
	{
		// Linear scan in document order that returns the first item whose Context matches, or null
		// when none does. c_items is filled by every constructor that completes, so it is non-null
		// here.
		for (int i=0; i<c_items.length; i++)
		{
			if(ignorecase)
			{
				if(c_items[i].getContext().equalsIgnoreCase(context))
					return c_items[i];
			}
			else
			{
				if(c_items[i].getContext().equals(context))
				{
					return c_items[i];
				}
			}
		}
		
		return null;
	}

	/**
	 * Manual check: loads a mapping file from a fixed path and looks up one context
	 * case-insensitively. It then prints the Type of each of that item's entries, or throws if the
	 * context is absent.
	 */
	public static void main(String[] args) throws	Exception
	{
		System.out.println("Now Starting ...");
		MappingImpl	m_mapping = new MappingImpl(new File("Z:/My Documents/project/CyberCollaborate/website/CC/WEB-INF/classes/Mapping.xml"));
		String m_st_context = "VANS/CC/BusinessProcess/BusinessProcessAdd";
		Item m_item = m_mapping.getItemByContext(m_st_context, true);
		if(m_item == null)
			throw new Exception("Can not get the item that context is "+m_st_context);
		else
		{
			Entry[] m_entries = m_item.getEntries();
			for (int i=0; i<m_entries.length; i++)
			{
				System.out.println("!!!!!!!!!!!!"+m_entries[i].getType());
			}
		}
	}
}
