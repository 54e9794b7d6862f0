/*
 * Declares the logging calls: debug, info, warn and error, each with and without a Throwable, plus
 * setLogLevel, getName and init, which takes one logger's settings.
 */
package com.ixlaro.api.log;

public interface Logger{
	public void debug(String message);
	public void debug(String message, Throwable t);
	public void info(String message);
	public void info(String message, Throwable t);
	public void warn(String message);
	public void warn(String message, Throwable t);
	public void error(String message);
	public void error(String message, Throwable t);
	public void setLogLevel(int level);
	public String getName();
	public void init(LoggingConfig pLoggingConfig);
}
