// Stand-in for java.security.acl.Permission, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

public interface Permission
{
}
