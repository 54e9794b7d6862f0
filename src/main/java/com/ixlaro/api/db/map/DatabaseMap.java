package com.ixlaro.api.db.map;

/**
 * A logical name and the database (pool) that it stands for.
 */
public class DatabaseMap {
	private String m_name;
	private String m_database;

	public DatabaseMap(String name, String database) {
		m_name = name;
		m_database = database;
	}

	public String getDatabase() {
		return m_database;
	}
}
