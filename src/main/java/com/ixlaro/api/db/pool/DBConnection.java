package com.ixlaro.api.db.pool;

import java.sql.Connection;

/**
 * One connection and the name of the pool that it came from, null for a connection outside any
 * pool.
 */
public class DBConnection {
	private Connection m_connection;
	private String m_pool;

	public DBConnection(Connection connection, String pool) {
		m_connection = connection;
		m_pool = pool;
	}

	public Connection getConnection() {
		return m_connection;
	}

	public String getPool() {
		return m_pool;
	}
}
