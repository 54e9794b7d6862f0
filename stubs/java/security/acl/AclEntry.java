// Stand-in for java.security.acl.AclEntry, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface AclEntry
{
    public Principal getPrincipal();

    public void setNegativePermissions();

    public boolean isNegative();

    public boolean addPermission( Permission permission );

    public Enumeration permissions();
}
