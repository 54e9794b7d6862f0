package com.ixlaro.api.util;

import com.ixlaro.api.log.Logger;
import com.ixlaro.api.log.VansLogging;

/**
 * Vans Log 的相关方法.
 * 
 */
public class VansLog {

	public VansLog() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.ixlaro.osi cannot be resolved\n\tComponentManager cannot be resolved\n");
	}

	protected static VansLogging getService() {
		throw new Error("Unresolved compilation problem: \n\tComponentManager cannot be resolved\n");
	}

	protected void finalize() throws Throwable {
		throw new Error("Unresolved compilation problem: \n");
	}

	// Logger

	public static Logger getLogger() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static Logger getLogger(String logName) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void setLogLevel(int level) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void setLogLevel(String logName, int level) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void debug(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void debug(String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void debug(String logName, String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void debug(String logName, String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void info(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void info(String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void info(String logName, String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void info(String logName, String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void warn(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void warn(String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void warn(String logName, String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void warn(String logName, String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void error(String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void error(String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void error(String logName, String message) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void error(String logName, String message, Throwable t) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
