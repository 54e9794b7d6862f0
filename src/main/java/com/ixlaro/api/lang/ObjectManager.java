package com.ixlaro.api.lang;

import java.util.HashMap;
import java.util.Map;

/**
 *Description: Contains the association of name and valued objects. One can search and set
 * valued object by key name. 
 *
 */

public class ObjectManager implements Context {
	private static ObjectManager m_objectManager;
	
	protected Map m_objects = new HashMap();	//Map contains name and value of *objects*

	/**
	 * Obtain the static ObjectManager instance, and setup one while the
	 * instance is uninitialized.
	 * 
	 * @return ObjectManager the static ObjectManager instance.
	 */

	public static synchronized ObjectManager getObjectManager() {
		if (m_objectManager == null) {
			m_objectManager = new ObjectManager();
		}
		return m_objectManager;
	}

	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#get(java.lang.String)
	 */
	synchronized public Object get(String key) {
		return m_objects.get(key);
	}

	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#set(java.lang.String, java.lang.Object)
	 */
	synchronized public void set(String key, Object value) {
		m_objects.put(key,value);
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#remove(java.lang.String)
	 */
	synchronized public void remove(String key) {
		m_objects.remove(key);
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#removeAll()
	 */
	synchronized public void removeAll() {
		m_objects.clear();
	}
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#getNames()
	 */
	
	synchronized public String[] getNames() {
		return (String[])m_objects.keySet().toArray(new String[]{});
	}
	
	/**
	 * Obtain an object array contains all object in map;
	 * @return Object[]  object array contains all object.
	 */	
	
	synchronized public Object[] getObjects() {
		return m_objects.values().toArray(new Object[]{});
	}	
}
