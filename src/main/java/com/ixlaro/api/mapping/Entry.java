package com.ixlaro.api.mapping;

/**
 * Holds one mapping entry. The setters store "" in place of null or the text "null", so every
 * getter returns a non-null string.
 */
public class Entry
{
	/**
	 * The Class ID	
	 */
	private String c_s_classid				= "";
	/**
	 * The Context
	 */
	private String c_s_context				= "";
	/**
	 * The Resource XPath
	 */
	private  String c_s_resource_xpath		= "";
	/**
	 * The Target
	 */
	private  String c_s_target				= "";
	/**
	 * The Type
	 */
	private String c_s_type					= "";

	/**
	 * Set the Class ID
	 * @param p_s_classid The Class ID
	 */
	protected void setClassID(String p_s_classid)
	{
		// Null or the text "null" in any letter case becomes "". For example, "NULL" is stored as
		// "".
		c_s_classid = ( (p_s_classid != null) && !p_s_classid.equalsIgnoreCase("null") )?p_s_classid:"";
	}

	/**
	 * Set the Context
	 * @param p_s_context The Context
	 */
	protected void setContext(String p_s_context)
	{
		c_s_context = ( (p_s_context != null) && !p_s_context.equalsIgnoreCase("null") )?p_s_context:"";
	}

	/**
	 * Set the Resource XPath
	 * @param p_s_resourcexpath The Resource XPath
	 */
	protected void setResourceXPath(String p_s_resourcexpath)
	{
		c_s_resource_xpath = ( (p_s_resourcexpath != null) && !p_s_resourcexpath.equalsIgnoreCase("null") )?p_s_resourcexpath:"";
	}

	/**
	 * Set the Target
	 * @param p_s_target The Target
	 */
	protected void setTarget(String p_s_target)
	{
		c_s_target = ( (p_s_target != null) && !p_s_target.equalsIgnoreCase("null") )?p_s_target:"";
	}

	/**
	 * Set the Type
	 * @param p_s_type The Type
	 */
	protected void setType(String p_s_type)
	{
		c_s_type = ( (p_s_type != null) && !p_s_type.equalsIgnoreCase("null") )?p_s_type:"";
	}

	/**
	 * Get the Class ID
	 * @return The Class ID
	 */
	public String getClassID()
	{
		return c_s_classid;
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
	 * Get the Resource XPath
	 * @return The Resource XPath
	 */
	public String getResourceXPath()
	{
		return c_s_resource_xpath;
	}

	/**
	 * Get the Target
	 * @return The Target
	 */
	public String getTarget()
	{
		return c_s_target;
	}

	/**
	 * Get the Type
	 * @return The Type
	 */
	public String getType()
	{
		return c_s_type;
	}
}
