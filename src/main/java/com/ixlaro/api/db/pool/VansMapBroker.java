/*
 * Resolves a logical database name to a DatabaseMap by reading the setting VansDB.map.<name> from
 * the Config given at construction.
 */
package com.ixlaro.api.db.pool;

import com.ixlaro.api.db.map.DatabaseMap;
import com.ixlaro.api.util.Config;
import com.ixlaro.api.util.VansException;

/**
 * The database maps that the settings name: VansDB.map.&lt;name&gt; = database.
 */
public class VansMapBroker {
	private Config m_config;

	public VansMapBroker(Config config) {
		m_config = config;
	}

	public DatabaseMap getDatabaseMap(String name) throws VansException {
		String database = m_config.getProperty("VansDB.map." + name);
		// A missing setting fails with VansException instead of returning null, so callers never
		// get a DatabaseMap without a database.
		if (database == null)
			throw new VansException("No database map named " + name);
		return new DatabaseMap(name, database);
	}
}
