// Stand-in for java.security.acl.NotOwnerException, which JDK 17 no longer has: only what this project uses.
package java.security.acl;

public class NotOwnerException extends Exception
{
}
