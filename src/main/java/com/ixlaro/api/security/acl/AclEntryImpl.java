/*
 * One principal's ACL entry: a set of permissions plus a flag telling AclImpl whether they grant
 * or deny. AclImpl files the entry by principal in its positive or negative map, so the principal
 * and flag should be settled before the entry is added.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.Permission;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class AclEntryImpl implements AclEntry
{
    protected Principal user = null;
    protected Set permSet = null;
    protected boolean  negative = false;
    protected String  desc = null;

    public AclEntryImpl( Principal user, String desc )
    {
        this.user = user;
        permSet = new HashSet();
        negative = false;
        this.desc = desc;
    }

    /**
     * The principal can be set only once: this succeeds only while it is still null, which happens
     * when the constructor was given null.
     */
    public boolean setPrincipal( Principal user )
    {
        if ( this.user == null )
        {
            this.user = user;
            return true;
        }
        else
        {
            return false;
        }
    }

    public Principal getPrincipal()
    {
        return user;
    }

    /**
     * There is no way back: once negative, the entry stays a denial.
     */
    public void setNegativePermissions()
    {
        negative = true;
    }

    public boolean isNegative()
    {
        return negative;
    }

    /**
     * Duplicates are judged by the Permission's equals; for AclPermission that means an equal name
     * and action.
     */
    public boolean addPermission( Permission permission )
    {
        if ( !permSet.contains( permission ) )
        {
            permSet.add( permission );
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean removePermission( Permission permission )
    {
        if ( permSet.contains( permission ) )
        {
            permSet.remove( permission );
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean checkPermission( Permission permission )
    {
        return permSet.contains( permission );
    }

    public Enumeration permissions()
    {
        return Collections.enumeration( permSet );
    }

    /**
     * Needs a non-null principal, since it calls getName on it.
     */
    public String toString()
    {
        return desc + " : " + user.getName();
    }

    public Object clone()
    {
        return null;
    }
}
