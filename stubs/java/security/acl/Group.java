// Stand-in for java.security.acl.Group, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

import java.security.Principal;

public interface Group extends Principal
{
}
