/*
 * Static logging facade over one VansLogging service, created from the shared Config on first use.
 * Each level method looks up its logger on every call, either by the given name or by the
 * service's default name. It then forwards the message and the optional Throwable unchanged;
 * setLogLevel changes the level on the logger found this way.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.log.Logger;
import com.ixlaro.api.log.VansLogging;

/**
 * Vans Log 的相关方法.
 * 
 */
public class VansLog {
	private static VansLogging m_service = null;

	public VansLog() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first callers share one service instance, which is
	 * never replaced.
	 */
	protected static synchronized VansLogging getService() {
		if (m_service == null)
			m_service = new VansLogging(Config.getConfig());
		return m_service;
	}

	protected void finalize() throws Throwable {
	}

	// Logger

	public static Logger getLogger() {
		// The default name is asked of the service on each call, not cached here.
		return getLogger(getService().getDefaultName());
	}

	public static Logger getLogger(String logName) {
		return getService().getLogger(logName);
	}

	public static void setLogLevel(int level) {
		// The level change goes to whatever logger the service returns for the default name; the
		// overload below targets one named log instead.
		getLogger().setLogLevel(level);
	}

	public static void setLogLevel(String logName, int level) {
		getLogger(logName).setLogLevel(level);
	}

	public static void debug(String message) {
		getLogger().debug(message);
	}

	public static void debug(String message, Throwable t) {
		getLogger().debug(message, t);
	}

	public static void debug(String logName, String message, Throwable t) {
		getLogger(logName).debug(message, t);
	}

	public static void debug(String logName, String message) {
		getLogger(logName).debug(message);
	}

	public static void info(String message) {
		getLogger().info(message);
	}

	public static void info(String message, Throwable t) {
		getLogger().info(message, t);
	}

	public static void info(String logName, String message) {
		getLogger(logName).info(message);
	}

	public static void info(String logName, String message, Throwable t) {
		getLogger(logName).info(message, t);
	}

	public static void warn(String message) {
		getLogger().warn(message);
	}

	public static void warn(String message, Throwable t) {
		getLogger().warn(message, t);
	}

	public static void warn(String logName, String message) {
		getLogger(logName).warn(message);
	}

	public static void warn(String logName, String message, Throwable t) {
		getLogger(logName).warn(message, t);
	}

	public static void error(String message) {
		getLogger().error(message);
	}

	public static void error(String message, Throwable t) {
		getLogger().error(message, t);
	}

	public static void error(String logName, String message) {
		getLogger(logName).error(message);
	}

	public static void error(String logName, String message, Throwable t) {
		getLogger(logName).error(message, t);
	}
}
