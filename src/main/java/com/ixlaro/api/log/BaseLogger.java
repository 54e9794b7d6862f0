/*
 * Defines the common setup sequence for loggers. init stores the LoggingConfig and applies its
 * name and level. It then runs six configuration hooks in a fixed order and records whether the
 * subclass's checkLogger accepts the result. The hooks do nothing here, so a subclass overrides
 * only those it needs.
 */
package com.ixlaro.api.log;

public abstract class BaseLogger implements Logger{
	protected int logLevel;
	protected String name;
	/**
	 * Set only at the end of doDispatch, from checkLogger.
	 */
	protected boolean initialize;
	protected LoggingConfig loggingConfig=null;
	protected boolean console=false;
	public BaseLogger(){
		super();
		logLevel= 1;
		name=null;
		initialize=false;
	}
	public void init(LoggingConfig pLoggingConfig){
		loggingConfig=pLoggingConfig;
		doBaseInit(pLoggingConfig);
		doDispatch(pLoggingConfig);
	}
	private void doBaseInit(LoggingConfig pLoggingConfig){
		this.setName(pLoggingConfig.getName());
		this.setLogLevel(pLoggingConfig.getLevel());
	}
	protected void doDispatch(LoggingConfig pLoggingConfig){
		configureFiles(pLoggingConfig);
		configureConsole(pLoggingConfig);
		configureRemote(pLoggingConfig);
		configureSyslog(pLoggingConfig);
		configureEmail(pLoggingConfig);
		configureDatabase(pLoggingConfig);
		// Runs after every hook so checkLogger sees the fully configured state.
		initialize=checkLogger();
	}
	public String getName(){
		return name;
	}
	public void setName(String pString_name){
		name=pString_name;
	}
	// Maps INFO/WARN/ERROR to 2/3/4; anything else falls back to 1
	protected void setLogLevel(String level){
		// A null or blank level leaves the current level unchanged, which is 1 after construction.
		if((level== null)|| (level.trim().equals("")))	return;
		int l=1;
		level=level.toUpperCase();
		if(level.equals("INFO")) l= 2;
		else if(level.equals("WARN"))l= 3;
		else if(level.equals("ERROR")) l= 4;
		setLogLevel(l);
	}
	public void setLogLevel(int level){
       		// Clamps to the range 1 to 4, so 0 becomes 1 and 7 becomes 4.
       		if(level<1) level=1;
       		else if(level>4) level=4;
       		logLevel=level;
	}
	public abstract boolean checkLogger();
	protected void configureFiles(LoggingConfig pLoggingConfig){
	}
	protected void configureConsole(LoggingConfig pLoggingConfig){
	}
	protected void configureRemote(LoggingConfig pLoggingConfig){
	}
	protected void configureSyslog(LoggingConfig pLoggingConfig){
	}
	protected void configureEmail(LoggingConfig pLoggingConfig){
	}
	protected void configureDatabase(LoggingConfig pLoggingConfig){
	}

}
