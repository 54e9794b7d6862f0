/*
 * Static entry point for database access that lazily creates one shared map broker and one shared
 * connection pool broker, and routes lookups through them. Names default to the VansDB.default and
 * VansDB.defaultMap settings. A connection either comes from a named pool, registered from the
 * VansDB.pool.<name>.* settings on first use when needed, or is opened directly with a null pool.
 * releaseConnection uses that null to choose between closing the connection and returning it to
 * the pool.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.db.adapter.DB;
import com.ixlaro.api.db.map.DatabaseMap;
import com.ixlaro.api.db.pool.DBConnection;
import com.ixlaro.api.db.pool.VansConnectionPool;
import com.ixlaro.api.db.pool.VansMapBroker;

import java.sql.DriverManager;

/**
 * Vans 的 JDBC 相关的工具方法. <BR>
 * 
 */
public abstract class VansDB {
	private static VansMapBroker m_mapBroker = null;
	private static VansConnectionPool m_poolBroker = null;

	public VansDB() {
	}

	public static String getDefaultMap() {
		return Config.getConfig().getProperty("VansDB.defaultMap");
	}

	public static DatabaseMap getDatabaseMap() throws VansException {
		return getDatabaseMap(getDefaultMap());
	}

	public static DatabaseMap getDatabaseMap(String name)
			throws VansException {
		return getMapBroker().getDatabaseMap(name);
	}

	public static String getDefaultDB() {
		return Config.getConfig().getProperty("VansDB.default");
	}

	public static DBConnection getConnection() throws Exception {
		return getConnection(getDefaultDB());
	}

	public static DBConnection getConnection(String name) throws Exception {
		// a pool that registerPool did not register is registered from the settings
		String prefix = "VansDB.pool." + name + ".";
		Config config = Config.getConfig();
		if (!getPoolBroker().isRegistered(name) && config.getProperty(prefix + "url") != null)
			registerPool(name, config.getProperty(prefix + "driver"), config.getProperty(prefix + "url"),
					config.getProperty(prefix + "username"), config.getProperty(prefix + "password"));
		return getPoolBroker().getConnection(name);
	}

	public static DBConnection getConnection(String driver, String url,
			String username, String password) throws Exception {
		// A null or empty driver skips class loading and relies on drivers DriverManager already
		// has; the returned connection carries no pool.
		if (driver != null && driver.length() > 0)
			Class.forName(driver);
		return new DBConnection(DriverManager.getConnection(url, username, password), null);
	}

	public static void releaseConnection(DBConnection dbconn) throws Exception {
		// Direct connections, marked by a null pool, are closed; pooled ones go back to the shared
		// pool broker.
		if (dbconn.getPool() == null)
			dbconn.getConnection().close();
		else
			getPoolBroker().releaseConnection(dbconn);
	}

	public static void registerPool(String name, String driver, String url,
			String username, String password) throws Exception {
		getPoolBroker().registerPool(name, driver, url, username, password);
	}

	public static DB getDB() throws Exception {
		return getDB(getDefaultDB());
	}

	public static DB getDB(String name) throws Exception {
		return new DB(name, getPoolBroker());
	}

	/**
	 * Synchronized so that concurrent first calls create only one broker, which is never replaced
	 * afterwards.
	 */
	private static synchronized VansMapBroker getMapBroker() {
		if (m_mapBroker == null)
			m_mapBroker = new VansMapBroker(Config.getConfig());
		return m_mapBroker;
	}

	private static synchronized VansConnectionPool getPoolBroker() {
		if (m_poolBroker == null)
			m_poolBroker = new VansConnectionPool();
		return m_poolBroker;
	}
}
