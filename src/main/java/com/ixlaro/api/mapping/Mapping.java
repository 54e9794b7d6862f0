package com.ixlaro.api.mapping;

/**
 * Gives access to the items parsed from the mapping document.
 */
public interface Mapping
{
	/**
	 * Get the Items which has been parsed out of the Mapping.xml
	 * @return Items which has been parsed out of the Mapping.xml
	 */
	public Item[] getItems();
}
