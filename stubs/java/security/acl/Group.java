// Stand-in for java.security.acl.Group, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal
{
    public boolean addMember( Principal user );

    public boolean removeMember( Principal user );

    public boolean isMember( Principal member );

    public Enumeration members();
}
