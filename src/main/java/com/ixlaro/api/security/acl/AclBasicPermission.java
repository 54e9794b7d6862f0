/*
 * Abstract permission base whose instances equal any object of their own class or a subclass, so
 * state never affects equality; the constant hashCode matches that.
 */
package com.ixlaro.api.security.acl;

import java.security.acl.Permission;

abstract class AclBasicPermission implements Permission
{
	public boolean equals( Object another )
	{
		if ( another == null || !this.getClass().isInstance( another ) )
		{
			return false;
		}
		else
		{
			 return true;
		}
	}

	public int hashCode()
	{
		return 0;
	}
}
