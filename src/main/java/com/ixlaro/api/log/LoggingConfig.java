package com.ixlaro.api.log;

/**
 * One logger's settings: its name and its level name (DEBUG, INFO, WARN or ERROR).
 */
public class LoggingConfig{
	protected String name;
	protected String level;
	public LoggingConfig(String pString_name, String pString_level){
		name=pString_name;
		level=pString_level;
	}
	public String getName(){
		return name;
	}
	public String getLevel(){
		return level;
	}
}
