package com.ixlaro.api.util;

import com.ixlaro.api.db.adapter.DB;
import com.ixlaro.api.db.map.DatabaseMap;
import com.ixlaro.api.db.pool.DBConnection;
import com.ixlaro.api.db.pool.VansConnectionPool;
import com.ixlaro.api.db.pool.VansMapBroker;

/**
 * Vans 的 JDBC 相关的工具方法. <BR>
 * 
 */
public abstract class VansDB {

	public VansDB() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.ixlaro.osi cannot be resolved\n\tComponentManager cannot be resolved\n\tComponentManager cannot be resolved\n");
	}

	public static String getDefaultMap() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DatabaseMap getDatabaseMap() throws VansException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DatabaseMap getDatabaseMap(String name)
			throws VansException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static String getDefaultDB() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DBConnection getConnection() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DBConnection getConnection(String name) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DBConnection getConnection(String driver, String url,
			String username, String password) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void releaseConnection(DBConnection dbconn) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void registerPool(String name, String driver, String url,
			String username, String password) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DB getDB() throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static DB getDB(String name) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static VansMapBroker getMapBroker() {
		throw new Error("Unresolved compilation problem: \n\tComponentManager cannot be resolved\n");
	}

	private static VansConnectionPool getPoolBroker() {
		throw new Error("Unresolved compilation problem: \n\tComponentManager cannot be resolved\n");
	}
}
