/*
 * Contract AclImpl relies on to resolve users, groups and ACLs and to change group membership,
 * with the calling principal passed along.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.Group;
import java.util.Iterator;
import java.util.Set;

public interface AclFactory
{
    public User getUser( String userName, String password )
    throws InvalidUserException, InvalidPasswordException;

    public Group getGroup( String groupName )
    throws InvalidGroupException;

    /**
     *  Get all parent groups, including the ancestors. Duplicates are not preserved
     */
    public Set getGroups(Principal principal);

    /**
     * AclImpl recurses through these groups when resolving permissions. Following parents from any
     * principal must therefore reach a group with none, or that recursion never ends.
     */
    public Iterator getParentGroups( Principal principal );

    public Iterator getUsers( Group group )
    throws InvalidGroupException;

    public Acl getAcl( Principal caller, String name )
    throws InvalidUserException;

    public Iterator getAcl(Principal caller, String operation, String name )
    throws InvalidUserException;


    public boolean addUser( Principal caller, Principal group, Principal user );

    public boolean addGroup( Principal caller, Principal group );

    public boolean removeUser( Principal caller, Principal group, Principal user );

    public boolean removeGroup( Principal caller, Principal group );
}
