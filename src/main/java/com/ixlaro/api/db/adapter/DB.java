package com.ixlaro.api.db.adapter;

import com.ixlaro.api.db.pool.VansConnectionPool;

/**
 * The adapter of one named database and the pool that it draws on.
 */
public class DB {
	private String m_name;
	private VansConnectionPool m_pool;

	public DB(String name, VansConnectionPool pool) {
		m_name = name;
		m_pool = pool;
	}

	public String getName() {
		return m_name;
	}
}
