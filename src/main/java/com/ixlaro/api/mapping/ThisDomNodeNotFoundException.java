/*
 * Checked exception MappingImpl throws when a required XPath selection returns no node.
 */
package com.ixlaro.api.mapping;

public class ThisDomNodeNotFoundException extends Exception
{
	public ThisDomNodeNotFoundException()
	{
		super();
	}
	
	public ThisDomNodeNotFoundException(String p_errmsg)
	{
		super(p_errmsg);
	}
}
