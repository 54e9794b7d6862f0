/*
 * Access control list that grants or denies permissions per principal, with permissions inherited
 * from groups resolved through the AclFactory. Only owners in ownerSet may rename it or change its
 * entries and owners; any other caller gets NotOwnerException. Each principal has at most one
 * positive and one negative entry, kept in two maps keyed by principal. checkPermission asks the
 * public getPermissions for the effective grants.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.LastOwnerException;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AclImpl  implements Acl
{
	protected String name = null;
	protected AclFactory factory = null;
	protected Map negativeEntrySet = null;
	protected Map positiveEntrySet = null;
	protected Set ownerSet = new HashSet();

	public AclImpl( Principal owner, String name, AclFactory factory )
	{
		ownerSet.add( owner );
		this.name = name;
		negativeEntrySet = new HashMap();
		positiveEntrySet = new HashMap();
		this.factory = factory;
	}

	public void setName( Principal caller, String name ) throws NotOwnerException
	{
		if ( ownerSet.contains( caller ) )
		{
			this.name = name;
		}
		else
		{
			throw new NotOwnerException();
		}
	}
	public String getName()
	{
		return name;
	}

	/**
	 * A second entry with the same sign for a principal is refused, returning false and keeping
	 * the first; a positive and a negative entry may coexist.
	 */
	public boolean addEntry( Principal caller, AclEntry entry ) throws NotOwnerException
	{
		if ( ownerSet.contains( caller ) )
		{
			if ( entry.isNegative() )
			{
				if ( negativeEntrySet.containsKey( entry.getPrincipal() ) )
				{
					return false;
				}
				negativeEntrySet.put( entry.getPrincipal(), entry );
				return true;
			}
			else
			{
				if ( positiveEntrySet.containsKey( entry.getPrincipal() ) )
				{
					return false;
				}
				positiveEntrySet.put( entry.getPrincipal(), entry );
				return true;
			}
		}
		else
		{
			throw new NotOwnerException();
		}
	}

	/**
	 * Removal goes by the entry's principal and sign, so it drops whatever entry is stored for
	 * that principal, even if it is a different object.
	 */
	public boolean removeEntry( Principal caller, AclEntry entry ) throws NotOwnerException
	{
		if ( ownerSet.contains( caller ) )
		{
			if ( entry.isNegative() )
			{
				if ( negativeEntrySet.containsKey( entry.getPrincipal() ) )
				{
					negativeEntrySet.remove( entry.getPrincipal() );
					return true;
				}
				return false;
			}
			else
			{
				if ( positiveEntrySet.containsKey( entry.getPrincipal() ) )
				{
					positiveEntrySet.remove( entry.getPrincipal() );
					return true;
				}
				return false;
			}
		}
		else
		{
			throw new NotOwnerException();
		}
	}

	/**
	 * Recursive helper: with type true it returns the permissions granted to user, and with false
	 * those denied. It starts from the union over all parent groups, then applies the user's own
	 * positive entry first and negative entry second, so the negative one wins for the same
	 * principal. Conflicts between two parents are not cancelled here; the union keeps both.
	 */
	protected Set getPermissions( Principal user, boolean type)
	{
		Set ps = new HashSet();
		Iterator gi = factory.getParentGroups( user );

		while ( gi.hasNext() )
		{
			Principal group = (Principal)gi.next();
			ps.addAll( getPermissions( group, type) );
		}
		if (positiveEntrySet.containsKey( user ))
		{
			AclEntry ae = (AclEntry)positiveEntrySet.get( user );
			Enumeration e = ae.permissions();
			while ( e.hasMoreElements() )
			{
				Permission p = (Permission)e.nextElement();
				if (type)
				{
					ps.add(p);
				}
				else
				{
					ps.remove(p);
				}
			}
		}
		if (negativeEntrySet.containsKey(user))
		{
			AclEntry ae = (AclEntry)negativeEntrySet.get( user );
			Enumeration e = ae.permissions();
			while ( e.hasMoreElements() )
			{
				Permission p = (Permission)e.nextElement();
				if (!type)
				{
					ps.add(p);
				}
				else
				{
					ps.remove(p);
				}
			}
		}
		return ps;
	}

	/**
	 * A permission that parent groups both grant and deny is dropped from both sets. Then the
	 * user's positive entry grants, and its negative entry, applied last, denies. Example: group A
	 * grants read and group B denies it, so read cancels out; a positive entry for the user then
	 * grants it, unless the user's negative entry also lists read.
	 */
	public Enumeration getPermissions( Principal user )
	{
		Set pgs = new HashSet();
		Set ngs = new HashSet();
		Iterator gi = factory.getParentGroups( user );

		while ( gi.hasNext() )
		{
			Principal group = (Principal)gi.next();
			pgs.addAll (getPermissions(group, true));
			ngs.addAll (getPermissions(group, false));
		}
		for (Iterator pi=pgs.iterator(); pi.hasNext();)
		{
			Permission p = (Permission)pi.next();
			if (ngs.contains(p))
			{
				ngs.remove(p);
				pi.remove();
			}
		}
		if (positiveEntrySet.containsKey( user ))
		{
			AclEntry ae = (AclEntry)positiveEntrySet.get( user );
			Enumeration e = ae.permissions();
			while ( e.hasMoreElements() )
			{
				Permission p = (Permission)e.nextElement();
				pgs.add(p);
				ngs.remove(p);
			}
		}
		if (negativeEntrySet.containsKey( user ))
		{
			AclEntry ae = (AclEntry)negativeEntrySet.get( user );
			Enumeration e = ae.permissions();
			while ( e.hasMoreElements() )
			{
				Permission p = (Permission)e.nextElement();
				ngs.add(p);
				pgs.remove(p);
			}
		}
		return Collections.enumeration( pgs );
	}

	/**
	 * Negative entries come first, then positive ones; the order inside each group follows the
	 * HashMap and is unspecified.
	 */
	public Enumeration entries()
	{
		List entryList = new ArrayList();
		for ( Iterator i=negativeEntrySet.values().iterator(); i.hasNext(); )
		{
			entryList.add( i.next() );
		}
		for ( Iterator i=positiveEntrySet.values().iterator(); i.hasNext(); )
		{
			entryList.add( i.next() );
		}

		return Collections.enumeration( entryList );
	}

	/**
	 * Matching uses the granted permission's equals, so an AclPermission with action "*" matches
	 * only another whose action is also "*".
	 */
	public boolean checkPermission( Principal principal, Permission permission )
	{
		Enumeration pe = getPermissions( principal );
		while ( pe.hasMoreElements() )
		{
			Permission p = (Permission)pe.nextElement();
			if ( p.equals( permission  ) )
			{
				return true;
			}
		}
		return false;
	}

	public String toString()
	{
		return "ACL";
	}

	public boolean addOwner( Principal caller, Principal owner ) throws NotOwnerException
	{
		if ( ownerSet.contains( caller ) )
		{
			if ( ownerSet.contains( owner ) )
			{
				return false;
			}
			else
			{
				ownerSet.add( owner );
				return true;
			}
		}
		else
		{
			throw new NotOwnerException();
		}
	}

	public boolean deleteOwner( Principal caller, Principal owner )
		throws NotOwnerException, LastOwnerException
	{
		if ( ownerSet.contains( caller ))
		{
			// The size check comes before the lookup, so with a single owner this throws
			// LastOwnerException even when owner is not in the set.
			if ( ownerSet.size() == 1 )
			{
				throw new LastOwnerException();
			}
			if ( ownerSet.contains( owner ) )
			{
				ownerSet.remove( owner );
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			throw new NotOwnerException();
		}
	}

	public boolean isOwner( Principal owner )
	{
		return ownerSet.contains( owner );
	}
}
