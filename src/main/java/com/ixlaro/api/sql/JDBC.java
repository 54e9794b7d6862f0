/*
 * Wraps one DBConnection taken from VansDB's default database and exposes its java.sql.Connection.
 */
package com.ixlaro.api.sql;

import com.ixlaro.api.db.pool.DBConnection;
import com.ixlaro.api.util.VansDB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A connection of the default database.
 */
public class JDBC {
	private DBConnection m_connection;

	public JDBC(DBConnection connection) {
		m_connection = connection;
	}

	public static JDBC getJDBC() throws SQLException {
		try {
			return new JDBC(VansDB.getConnection());
		} catch (SQLException e) {
			// An SQLException passes through unchanged, and any other exception becomes an
			// SQLException with the same message, so callers handle a single type.
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	public Connection getConnection() {
		return m_connection.getConnection();
	}
}
