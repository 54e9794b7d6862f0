/*
 * Provides one static trace output for the whole process with six severity thresholds. A message
 * is printed only when the current level m_level is at or above that message's level constant. At
 * class load the shared Config goes through setConfig, which may change the level, send output to
 * a file and choose the XSL resource used by getHtml. Every output method ends in write or writeln
 * on the single shared PrintWriter m_out. A Throwable can also be rendered as a one-line message,
 * a stack-trace string, a small XML document or HTML from an XSLT transform.
 */
package com.ixlaro.api.lang;

import com.ixlaro.api.util.Config;
import com.ixlaro.api.util.Unicode;
import com.ixlaro.api.xml.XML;
import com.ixlaro.api.xml.XSLT;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

public class Trace {
	/**
	 * Levels rise with verbosity: a message of level L is written when m_level >= L, so level 2
	 * emits FATAL, ERROR and WARNING output but not NOTICE.
	 */
	public final static int FATAL	= 0;
	public final static int ERROR	= 1;
	public final static int WARNING	= 2;
	public final static int NOTICE	= 3;
	public final static int DEBUG	= 4;
	public final static int PRINT	= 5;
	
	// Default Trace Level PRINT If Can't Load Config File
	private static int		m_level = PRINT;
	/**
	 * Autoflush is on, so each println flushes, while write uses print and reaches the output only
	 * at a later flush such as the next println.
	 */
	private static PrintWriter	m_out = new PrintWriter(System.out, true);
	private static String	m_xsl = null;
	/**
	 * Static fields are set in text order, so m_out already exists when the static block below
	 * calls setConfig and its catch branch writes a warning.
	 */
	private static Config m_config = Config.getConfig() ;

	static{
		Trace.setConfig (m_config) ;
	}

	public static void setConfig (Config config) {
		try{
			String level = config.getProperty("Trace.level");
			if( level!=null && level.length()>0 )
				setTraceLevel( Integer.parseInt(level) );
			String file = config.getProperty("Trace.file");
			if( file!=null && file.length()>0 ){
				// A relative file: URL is anchored at the home property, e.g. file:logs/t.log with
				// home /opt/app becomes file:/opt/app/logs/t.log, while file:/... stays as given.
				if( file.startsWith("file:") && !file.startsWith("file:/") )
					file = "file:" + config.getProperty("home") + "/" + file.substring(5) ;
				setTraceFile( file );
			}
			// Reached only if the earlier steps did not throw; a Trace.level such as abc throws
			// NumberFormatException, skips this line and leaves m_xsl as it was.
			m_xsl = config.getProperty("Trace.xsl");
			if( m_xsl==null)
				m_xsl = "com/vans/api/xml/xsl/exception.xsl";
		}
		catch ( Exception e ){
			warning ( "PortalServer: Set Trace Level failed." + e.getMessage() );
		}
	}

	public static void setTraceLevel(int maxLevel){
		m_level	= maxLevel;
	}
    
	public static void setTraceFile(String url){
		if( url!=null ){
			// The file: prefix is stripped so FileOutputStream gets a plain path, which replaces
			// an existing file's content; if opening fails m_out keeps its previous writer.
			if( url.startsWith("file:") )
				url = url.substring(5);
			try{
				FileOutputStream fileoutputstream = new FileOutputStream(url);
				m_out = new PrintWriter(fileoutputstream, true);
			}
			catch (IOException e){
				error( "Can not set trace file." );
			}
		}
	}
    
	public static void write(Object obj){
		m_out.print(obj);
	}
    
	public static void writeln(Object obj){
		m_out.println(obj);
	}
    
	public static boolean verbose() {
		// True for any level above FATAL, so only 0 or a negative level makes it false.
		if( m_level > FATAL )
			return true;
		return false;
	}

	public static void fatal(Object obj){
		// Holds for any non-negative level, so fatal writes and then ends the JVM with status 1
		// unless the level was set negative.
		if( m_level >= FATAL ){
			writeln(obj);
			System.exit(1);
		}
	}
    
	public static void fatal(String message){
		if( m_level >= FATAL ){
			writeln(message);
			System.exit(1);
		}
	}

	public static void fatal(Throwable obj){
		if( m_level >= FATAL ){
			writeln(obj);
			System.exit(1);
		}
	}

	public static void error(Object obj){
		if( m_level >= ERROR )
			writeln(obj);
	}

	public static void error(String message){
		if( m_level >= ERROR )
			writeln(message);
	}

	public static void error(Throwable obj){
		if( m_level >= ERROR )
			writeln(obj);
	}

	public static void warning(Object obj){
		if( m_level >= WARNING )
			writeln(obj);
	}

	public static void warning(String message){
		if( m_level >= WARNING )
			writeln(message);
	}

	public static void warning(Throwable obj){
		if( m_level >= WARNING )
			writeln(obj);
	}

	public static void notice(Object obj){
		if( m_level >= NOTICE )
			writeln(obj);
	}

	public static void notice(String message){
		if( m_level >= NOTICE )
			writeln(message);
	}

	public static void notice(Throwable obj){
		if( m_level >= NOTICE )
			writeln(obj);
	}

	public static void debug(Object obj){
		if( m_level >= DEBUG )
			writeln(obj);
	}

	public static void debug(String message){
		if( m_level >= DEBUG )
			writeln(message);
	}

	public static void debug(Throwable obj){
		if( m_level >= DEBUG )
			writeln(obj);
	}

	public static void println(Object obj){
		if( m_level >= PRINT )
			writeln(obj);
	}

	public static void println(String message){
		if( m_level >= PRINT )
			writeln(message);
	}

	public static void println(Throwable obj){
		// Unlike the other println overloads, a Throwable is reduced to its class name and
		// message, with no stack.
		if( m_level >= PRINT )
			writeln (getMessage(obj));
	}

	public static void printStackTrace(Throwable obj){
		// The message goes out at WARNING level but the stack needs DEBUG, so at level 2 or 3 only
		// the message appears.
		warning( obj.getMessage() );
		if( m_level >= DEBUG )
			obj.printStackTrace(m_out);
	}

	public static String getStackTrace(Throwable obj){
		// A null argument becomes an empty Throwable, so the result is the stack of this call.
		if( obj==null ) obj = new Throwable("");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(os);
		obj.printStackTrace(out);
		return os.toString();
	}

	public static String getMessage(Throwable obj){
		return obj.getClass().getName()+": "+obj.getMessage();
	}

	public static String getXml(Throwable obj){
		String xml = "<exception>";
		// Message and stack are wrapped in CDATA so angle brackets inside them need no escaping.
		xml += "<message><![CDATA["+getMessage(obj)+"]]></message>";
		xml += "<stack><![CDATA["+getStackTrace(obj)+"]]></stack>";
		xml += "</exception>";
		return xml;
	}
    
	public static String getHtml(Throwable obj){
		// A declaration naming the local encoding from Unicode is put before the XML that is
		// parsed below.
		String exception = "<?xml version=\"1.0\" encoding=\""+
							Unicode.getLocalCode() +"\"?>";
		exception += getXml (obj);
		try{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XSLT xslt = new XSLT();
			xslt.setOutputProperty("method", "html");
			XML xml = new XML (exception);
			xslt.setXmlSource (xml.getOwnerDocument());
			xslt.setXslSource (getXsl());
			xslt.setResult(os);
			xslt.transform();
	        	return os.toString();
		}catch(Exception e){
			return exception;
		}
	}

	public static InputStream getXsl(){
		// Resolved as a classpath resource through the system class loader, which returns null
		// when the resource is not found.
		return ClassLoader.getSystemResourceAsStream(m_xsl);
        }   

	public static void printBuffer(byte[] zeroBuff) {
          if( m_level >= PRINT ){   	
		Trace.writeln("Trace in buffer details : "+ zeroBuff.length);
        	for (int intloop = 0; intloop < zeroBuff.length; intloop++){
        		Trace.write(intloop + "=" + zeroBuff[intloop] + " ");
        		// Breaks the line after every fifth entry; for a 7-byte buffer, entries 0 to 4
        		// share a line, 5 and 6 the next, then a final newline.
        		if( (intloop+1) % 5 == 0 )
        			Trace.writeln("");
        	}
         Trace.writeln("");
        }
   }
   
   /**
    * These marker methods write only at PRINT level and differ only in the decoration around the
    * message.
    */
   public static void step(String pMessage){
          if( m_level >= PRINT )   	
		Trace.writeln("[ "+ pMessage + " ]");
   }
   
   public static void fullStep(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("- "+ pMessage + " -");
   }
   
   public static void inFunction(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("= Enter = "+ pMessage + " =");
   }
   
   public static void outFunction(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("= Exit = "+ pMessage + " =");
   }
   
   public static void inOutFunction(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("= Entre / Exit = "+ pMessage + " =");
   }
   
   public static void newInstance(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("{ "+ pMessage + " }");
   }
   
   /**
    * Uses the same braces as newInstance, so the two produce identical output.
    */
   public static void newLowInstance(String pMessage){
          if( m_level >= PRINT )   	   
		Trace.writeln("{ "+ pMessage + " }");
   }
  
}
