/*
 * Named group of principals held in a set; membership is direct, so isMember does not look inside
 * nested groups.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class GroupImpl  implements Group
{
	protected Set userSet = null;
	protected String name = null;

	public GroupImpl( String name )
	{
		this.name = name;
		userSet = new HashSet();
	}

	public boolean addMember( Principal user )
	{
		if ( !userSet.contains( user ) )
		{
			userSet.add( user );
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean removeMember( Principal user )
	{
		if ( userSet.contains( user ) )
		{
			userSet.remove( user );
			return true;
		}
		return false;
	}

	public boolean isMember( Principal member )
	{
		return userSet.contains( member );
	}

	public Enumeration members()
	{
		return Collections.enumeration( userSet );
	}

	/**
	 * Groups compare by name alone, using compareTo, so two GroupImpl objects with the same name
	 * but different members are equal.
	 */
	public boolean equals( Object another )
	{
		if ( another == null || !this.getClass().isInstance( another ) )
		{
			return false;
		}
		else
		{
			if ( name.compareTo( ( (Principal)another ).getName() ) == 0 )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public String toString()
	{
		return "Group : " + name;
	}

	/**
	 * A constant hash stays consistent with name-based equals; every group lands in one hash
	 * bucket.
	 */
	public int hashCode()
	{
		return 0;
	}

	public String getName()
	{
		return this.name;
	}
}
