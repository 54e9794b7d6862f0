package com.ixlaro.api.log;

import com.ixlaro.api.util.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The logging service: keeps the loggers by name, each made from the settings
 * (VansLog.<name>.level, and VansLog.default for the name of the default log).
 */
public class VansLogging{
	protected Config config;
	protected Map loggers=new HashMap();
	public VansLogging(Config pConfig){
		config=pConfig;
	}
	public String getDefaultName(){
		return config.getProperty("VansLog.default", "default");
	}
	public synchronized Logger getLogger(String pString_name){
		Logger logger=(Logger)loggers.get(pString_name);
		if(logger==null){
			logger=new ConsoleLogger();
			logger.init(new LoggingConfig(pString_name, config.getProperty("VansLog."+pString_name+".level")));
			loggers.put(pString_name, logger);
		}
		return logger;
	}
}
