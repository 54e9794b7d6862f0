/*
 * Keeps, for each registered pool name, the JDBC URL, user name and password, and a list of
 * released connections. registerPool loads the driver class and stores both. getConnection then
 * hands back the oldest released connection of that name, or opens a new one through
 * DriverManager. releaseConnection puts a connection back on the list of the pool it names. Every
 * method is synchronized on the instance, so the two maps change under one lock.
 */
package com.ixlaro.api.db.pool;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Named connection pools. A released connection is handed out again.
 */
public class VansConnectionPool {
	/**
	 * Pool name to a three-element array of URL, user name and password, in the order
	 * getConnection passes them to DriverManager.
	 */
	private Map m_params = new HashMap();
	/**
	 * Pool name to a LinkedList of released DBConnection objects. getConnection takes from the
	 * front and releaseConnection adds at the back, so the first connection released is the first
	 * handed out again.
	 */
	private Map m_free = new HashMap();

	public synchronized void registerPool(String name, String driver, String url,
			String username, String password) throws ClassNotFoundException {
		// A null or empty driver name skips Class.forName. An unknown class fails with
		// ClassNotFoundException before anything is stored, so the name stays unregistered.
		if (driver != null && driver.length() > 0)
			Class.forName(driver);
		m_params.put(name, new String[] { url, username, password });
		// Registering a name again replaces its parameters and starts a new empty list, so
		// connections released earlier under that name are no longer handed out.
		m_free.put(name, new LinkedList());
	}

	public synchronized boolean isRegistered(String name) {
		return m_params.containsKey(name);
	}

	public synchronized DBConnection getConnection(String name) throws SQLException {
		String[] params = (String[]) m_params.get(name);
		// An unregistered name fails here, before its free list is looked up.
		if (params == null)
			throw new SQLException("No connection pool named " + name);
		LinkedList free = (LinkedList) m_free.get(name);
		// A released connection is handed out as it is. A new one is opened only when the list is
		// empty, and it carries the pool name so releaseConnection can find its list.
		if (!free.isEmpty())
			return (DBConnection) free.removeFirst();
		return new DBConnection(DriverManager.getConnection(params[0], params[1], params[2]), name);
	}

	public synchronized void releaseConnection(DBConnection dbconn) {
		((LinkedList) m_free.get(dbconn.getPool())).addLast(dbconn);
	}
}
