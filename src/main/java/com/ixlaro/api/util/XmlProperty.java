/*
 * Reads an XML properties resource from the class path into an XmlProperties and answers lookups
 * by key through getValue. Both constructors load at once, so any failure while loading surfaces
 * as a constructor exception.
 */
package com.ixlaro.api.util;

import java.io.IOException;
import java.io.InputStream;

public class XmlProperty
{
	private 	String 		propertiesfile = "Properties.xml";
	private 	XmlProperties   xmlprops = null;
	public  XmlProperty() throws IOException
	{
		 xmlprops = new XmlProperties();  
		 ClassLoader loader = this.getClass().getClassLoader();
		 // A null loader means the bootstrap loader, so the system class loader's resources are
		 // searched instead.
		 InputStream in = loader == null ?
					  ClassLoader.getSystemResourceAsStream(propertiesfile) :
			   loader.getResourceAsStream(propertiesfile);
		 xmlprops.load(in);
	}
	public  XmlProperty(String filename) throws IOException
	{
		 xmlprops = new XmlProperties();  
		 ClassLoader loader = this.getClass().getClassLoader();
		 InputStream in = loader == null ?
					  ClassLoader.getSystemResourceAsStream(filename) :
			   loader.getResourceAsStream(filename);

		 xmlprops.load(in);
	}
 
	public String getValue(String prop_name)
	{
		return  xmlprops.getProperty(prop_name);
	}  
	public static void main(String argc[]) throws IOException
	{
		 XmlProperty temp = new XmlProperty(argc[0]);
		 System.out.println(temp.getValue(argc[1]));
	}
}
