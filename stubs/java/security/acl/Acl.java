// Stand-in for java.security.acl.Acl, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Acl
{
    public void setName( Principal caller, String name ) throws NotOwnerException;

    public String getName();

    public boolean addEntry( Principal caller, AclEntry entry ) throws NotOwnerException;

    public boolean removeEntry( Principal caller, AclEntry entry ) throws NotOwnerException;

    public Enumeration getPermissions( Principal user );

    public Enumeration entries();

    public boolean checkPermission( Principal principal, Permission permission );

    public boolean addOwner( Principal caller, Principal owner ) throws NotOwnerException;

    public boolean deleteOwner( Principal caller, Principal owner )
        throws NotOwnerException, LastOwnerException;

    public boolean isOwner( Principal owner );
}
