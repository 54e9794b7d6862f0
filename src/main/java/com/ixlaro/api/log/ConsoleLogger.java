package com.ixlaro.api.log;

/**
 * Writes each message at or above its level to the console, with the log name and the level,
 * and a Throwable's stack trace after it.
 */
public class ConsoleLogger extends BaseLogger{
	private static final String[] LEVELS={"", "DEBUG", "INFO", "WARN", "ERROR"};
	public boolean checkLogger(){
		return true;
	}
	protected void log(int level, String message, Throwable t){
		if(level<logLevel) return;
		System.out.println("["+name+"] "+LEVELS[level]+": "+message);
		if(t!=null) t.printStackTrace(System.out);
	}
	public void debug(String message){
		log(1, message, null);
	}
	public void debug(String message, Throwable t){
		log(1, message, t);
	}
	public void info(String message){
		log(2, message, null);
	}
	public void info(String message, Throwable t){
		log(2, message, t);
	}
	public void warn(String message){
		log(3, message, null);
	}
	public void warn(String message, Throwable t){
		log(3, message, t);
	}
	public void error(String message){
		log(4, message, null);
	}
	public void error(String message, Throwable t){
		log(4, message, t);
	}
}
