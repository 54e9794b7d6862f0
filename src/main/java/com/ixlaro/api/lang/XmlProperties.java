/*
 * Builds the Mapping.xml path under the configured home directory on construction.
 */
package com.ixlaro.api.lang;

import com.ixlaro.api.util.Config;

import java.io.File;

public class XmlProperties {
public XmlProperties() {
	super();
	File m_file_this=new File(Config.getConfig().getProperty("home")+"/home/etc/Mapping.xml");
}
}
