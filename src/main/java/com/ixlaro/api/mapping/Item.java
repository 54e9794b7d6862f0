package com.ixlaro.api.mapping;

/**
 * Holds one mapping item: its context, its description and its entries.
 */
public class Item
{
	private String c_s_context				= null;
	private String c_s_desc					= null;
	private Entry[] c_en_entries			= null;

	/**
	 * Set the Context
	 * @param p_s_context The Context
	 */
	protected void setContext(String p_s_context)
	{
		c_s_context = p_s_context;
	}

	/**
	 * Set the Description
	 * @param p_s_desc The Description
	 */
	protected void setDescription(String p_s_desc)
	{
		c_s_desc = p_s_desc;
	}

	/**
	 * Set the Entries
	 * @param p_en_entries The Entries
	 */
	protected void setEntries(Entry[] p_en_entries)
	{
		// Copies the array so later changes to the caller's array do not affect this item. The
		// Entry objects themselves are shared. A null argument throws NullPointerException.
		c_en_entries = new Entry[p_en_entries.length];
		System.arraycopy(p_en_entries, 0, c_en_entries, 0, p_en_entries.length);
	}

	/**
	 * Get the Context
	 * @return The Context
	 */
	public String getContext()
	{
		return c_s_context;
	}

	/**
	 * Get the Description
	 * @return The Description
	 */
	public String getDescription()
	{
		return c_s_desc;
	}

	/**
	 * Get the Entries
	 * @return The Entries
	 */
	public Entry[] getEntries()
	{
		return c_en_entries;
	}

	/**
	 * Get the Entries that is in this item with the special Context
	 * @param context to be compared
	 * @param ignorecase whether to ignore the case
	 * @return Entry that is in this item with the special Context
	 */
	public Entry getEntryByContext(String context, boolean ignorecase)
	{
		for (int i=0; i<c_en_entries.length; i++)
		{
			if(ignorecase)
			{
				if(c_en_entries[i].getContext().equalsIgnoreCase(context))
					return c_en_entries[i];
			}
			else
			{
				if(c_en_entries[i].getContext().equals(context))
					return c_en_entries[i];
			}
		}
		
		return null;
	}
}
