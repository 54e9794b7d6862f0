/*
 * Holds settings read from a properties source named by a URL, a file path or a class-path
 * resource. The properties start from a copy built from the JVM system properties, and a loaded
 * source adds to them. One shared instance is created on first request from the "config.uri"
 * system property, or with no source if it is unset or empty; setConfig replaces it. Lookups
 * support defaults, integer parsing and wildcard selection of keys. Static helpers find the value
 * that follows a flag in command-line arguments.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.lang.Trace;
import com.ixlaro.api.servlet.smart.file.WildCard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class Config {

    public static String CONFIG = "config.uri";

    private static Config m_config = null;

    public static Config getConfig() {
        if(m_config == null) {
            String cfg = System.getProperty(CONFIG);
            m_config = (cfg != null && cfg.length() > 0) ? new Config(cfg) : new Config();
        }
        return m_config;
    }

    public static void setConfig(String uri) {
		    m_config = new Config(uri);
	  }

    private Properties m_properties = new XmlProperties(System.getProperties());
    private String[] m_arguments = new String[0];

    public Config() {
    }

    public Config(String uri) {
        load(uri);
    }

    /**
     * Tries the text as a URL, then as a file path, then as a class-path resource. Returns true
     * only when a stream was opened and read. The later steps are reached only after the one
     * before fails: a well-formed URL whose stream fails to open raises IOException, which skips
     * the file and resource steps and logs "not loaded".
     */
    public boolean load(String uri) {
        boolean rc = false;
        InputStream in = null;
        try {
            try {
                in = new URL(uri).openStream();
            }
            catch(MalformedURLException e) {
                try {
                    in = new FileInputStream(uri);
                }
                catch(Exception fe) {
                    // Always null at this point, since the file stream was not created; falls back
                    // to the system class loader when this class has none.
                    if(in == null) {
                        ClassLoader loader = getClass().getClassLoader();
                        in = (loader == null) ? ClassLoader.getSystemResourceAsStream(uri) : loader.getResourceAsStream(uri);
                    }
                }
            }
            if (in != null) {
                m_properties.load(in);
                rc = true;
            } else {
				Trace.warning("warning: Configuration file '" + uri + "' not found.");
			}
        } catch (IOException e) {
			Trace.warning("warning: Configuration file '" + uri + "' not loaded.");
		} finally {
			// Closes the stream on every path; a failure on close is ignored.
			if (in != null) try { in.close(); } catch (Exception e) {}
		}
        return rc;
    }

    public String getProperty(String name) {
        return m_properties.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        String value = getProperty( name );
        return (value == null) ? defaultValue : value;
    }

    public void setProperty(String name, String value) {
        m_properties.setProperty(name, value);
    }

    /**
     * Returns the default when the key is missing, because parseInt(null) throws, or when the
     * value is not an integer: "42" gives 42, "abc" gives defaultValue.
     */
    public int getPropertyInt( String name, int defaultValue ) {
        int value = defaultValue;
        try {
			value = Integer.parseInt( getProperty(name) );
        } catch (Exception e) {}
        return value;
    }

    public Properties getProperties() {
        return m_properties;
    }

    public void setProperties(Properties properties) {
        m_properties = properties;
    }

    /**
     * The pattern goes to WildCard.Match, so it is a wildcard pattern such as "ejb.*", not a plain
     * prefix.
     */
    public Properties getProperties(String p_prefix) {
        Properties p = new Properties();
        Enumeration names = m_properties.propertyNames();
        while(names.hasMoreElements()) {
            String key = (String)names.nextElement();
            // A new matcher is built for each key; a key is copied only when it matches the whole
            // pattern.
            if(new WildCard(p_prefix).Match(key)) {
                p.setProperty(key, m_properties.getProperty(key));
            }
        }
        return p;
    }

    /**
     * Returns matching key names in the order the enumeration gives them; an empty array if
     * nothing matches.
     */
    public String[] getPropertyNames(String prefix) {

        ArrayList arr = new ArrayList();

        Enumeration names = m_properties.propertyNames();
        while(names.hasMoreElements()) {
            String key = (String)names.nextElement();
            if(new WildCard(prefix).Match(key)) {
                arr.add(key);
            }
        }
        return (String[])arr.toArray(new String[0]);
    }

    public String[] getArguments() {
        return m_arguments;
    }

    public void setArguments(String[] p_rg_argument) {
        m_arguments = p_rg_argument;
    }

    /**
     * Returns the element after the first exact match of config_arg: {"-config", "a.xml"} with
     * "-config" gives "a.xml". If the flag is the last element, an error is logged and the scan
     * goes on, so the result is null unless a later match has a value. A null array also gives
     * null.
     */
    public static String parseArgs(String[] p_rg_string, String config_arg) {
        if(p_rg_string != null) {
            for(int i=0; i<p_rg_string.length; i++) {
                if(p_rg_string[i].equals(config_arg)) {
                    if(i+1 < p_rg_string.length) {
                        return p_rg_string[i+1];
                    }
                    else {
                        Trace.error("Config: argument expected for -config");
                    }
                }
            }
        }
        return null;
    }

    /**
     * An optional first argument replaces the shared configuration before it is read; then every
     * key matching "ejb.*" is printed as "key = value".
     */
    public static void main(String[] args) {
        if (args.length > 0) {
			setConfig(args[0]);
		}

        Properties props = Config.getConfig().getProperties("ejb.*");
        Iterator iterator = props.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = props.getProperty(key);
            System.out.println(key + " = " + value);
        }
    }
}
