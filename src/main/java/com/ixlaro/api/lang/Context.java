package com.ixlaro.api.lang;

/**
 * Description: The interface of context goes along with a related thread.
 *
 */

public interface Context {
	
	/**
	 * Obtain the value of specific key
	 * @param key 	the key of valued object
	 * @return Object 	the value of the key
	 */

	public Object get(String key);
	
	/**
	 * Set the key and value related to current thread
	 * @param key 	the key of valued object
	 * @param value 	the value of object
	 */
	public void set(String key,Object value);	
	
	/**
	 * Remove the object of specific key.
	 * @param key 	the key of object
	 */
	public void remove(String key);

	/**
	 * Remove all associations of keys and valued objects.
	 */	
	public void removeAll();
	
	/**
	 * Obtain a string array contains all keys of object in map;
	 * @return String[] 	string array contains all keys.
	 */	
	
	public String[] getNames();
	
}
