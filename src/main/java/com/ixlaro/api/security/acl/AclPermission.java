/*
 * Permission identified by a name and an action; the one-argument constructor uses "*" as the
 * action.
 */
package com.ixlaro.api.security.acl;

import java.security.acl.Permission;

public class AclPermission implements Permission
{
    protected String name = null;
    protected String action = null;

    public AclPermission( String name )
    {
        this.name = name;
        this.action = "*";
    }

    public AclPermission( String name, String action )
    {
        this.name = name;
        this.action = action;
    }

    public String getName()
    {
         return name;
    }

    public String getAction()
    {
          return action;
    }

    /**
     * Equal when the other object is of this class or a subclass and has the same name and action,
     * compared exactly; name and action must be non-null.
     */
    public boolean equals( Object another )
    {
        if ( another == null || !this.getClass().isInstance( another ) )
        {
            return false;
        }
        else
        {
            if ( ( name.compareTo( ( (AclPermission)another ).getName() ) == 0 ) &&
                ( action.compareTo( ( (AclPermission)another ).getAction() ) == 0 ) )
            {
                 return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * The constant keeps equal permissions at equal hashes, at the cost of every permission
     * sharing one hash bucket in sets.
     */
    public int hashCode()
    {
        return 0;
    }
}
