/*
 * Applies an XSLT stylesheet to XML held in a string, or copies the XML unchanged when no
 * stylesheet is given. The result goes to a PrintWriter, a PrintStream or a file. Each call makes
 * its own TransformerFactory and Transformer, so calls share no state and impose no order. A
 * failure to compile the stylesheet or to run the transform is wrapped in a RuntimeException.
 */
package com.ixlaro.api.xml;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * too simply transformer
 *
 */
public class SimpleTransformer {
	public static void transform(String xmlSource, URL xsltURL,PrintWriter pw) {

		try {
		
			// The stylesheet is read from its URL, so relative xsl:include or xsl:import URIs
			// resolve against xsltURL.
			javax.xml.transform.Transformer f_transformer
			=
		
			TransformerFactory.newInstance().newTransformer(new StreamSource(xsltURL.toString())
		            );
		
			f_transformer.transform(
		
		            new StreamSource(new StringReader(xmlSource)),
		
		            new 		
					
					StreamResult(pw)
					
		        );
		}
		
		    catch(Exception exception)
		
		    {
		
		        // Any failure reaches the caller, though output may already be partly written.
		        throw new RuntimeException(exception);
		
		    }
	}
	  
		/**
		 * With no stylesheet, newTransformer() gives the identity transform, so the output is the
		 * input parsed and written back out as XML.
		 */
		public static void transform(String xmlSource,PrintWriter pw) {
	
			try {
			
				javax.xml.transform.Transformer f_transformer
				=
			
				TransformerFactory.newInstance().newTransformer()
			            ;
			
				f_transformer.transform(
			
			            new StreamSource(new StringReader(xmlSource)),
			
			            new 
						
						StreamResult (pw)
			        );
			}
			
			    catch(Exception exception)
			
			    {
			
			        throw new RuntimeException(exception);
			
			    }
		}
		/**
		 * Works like the PrintWriter form but writes bytes to ps, so their encoding comes from the
		 * output settings: UTF-8 unless the stylesheet's xsl:output names another.
		 */
		public static void transform(String xmlSource, URL xsltURL,PrintStream ps) {
		
			try {
			
				javax.xml.transform.Transformer f_transformer
				=
			
				TransformerFactory.newInstance().newTransformer(new StreamSource(xsltURL.toString())
			            );
			
				f_transformer.transform(
			
			            new StreamSource(new StringReader(xmlSource)),
			
			            new 
						
						StreamResult(ps)
			        );
			}
			
			    catch(Exception exception)
			
			    {
			
			        throw new RuntimeException(exception);
			
			    }
		}
		/**
		 * With a StreamResult on a File, the transformer opens the file itself and creates or
		 * overwrites it.
		 */
		public static void transform(String xmlSource, URL xsltURL,File filename) {
		
			try {
			
				javax.xml.transform.Transformer f_transformer
				=
			
				TransformerFactory.newInstance().newTransformer(new StreamSource(xsltURL.toString())
			            );
			
				f_transformer.transform(
			
			            new StreamSource(new StringReader(xmlSource)),
			
			            new 
						
						StreamResult(filename)
			        );
			}
			
			    catch(Exception exception)
			
			    {
			
			        throw new RuntimeException(exception);
			
			    }
		}
		
		/**
		 * This is the identity copy from the PrintWriter form, written to a file that is created
		 * or overwritten.
		 */
		public static void transform(String xmlSource,File filename) {
		
			try {
			
				javax.xml.transform.Transformer f_transformer
				=
			
				TransformerFactory.newInstance().newTransformer()
			            ;
			
				f_transformer.transform(
			
			            new StreamSource(new StringReader(xmlSource)),
			
			            new 
						
						StreamResult(filename)
			        );
			}
			
			    catch(Exception exception)
			
			    {
			
			        // As in the other forms, a parse or write failure reaches the caller as an
			        // unchecked exception, and the file may already be partly written.
			        throw new RuntimeException(exception);
			
			    }
		}
}
