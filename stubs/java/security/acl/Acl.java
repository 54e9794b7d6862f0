// Stand-in for java.security.acl.Acl, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Acl
{
    public boolean addEntry( Principal caller, AclEntry entry ) throws NotOwnerException;

    public Enumeration getPermissions( Principal user );

    public boolean checkPermission( Principal principal, Permission permission );
}
