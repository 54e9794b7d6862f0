/*
 * ACL exception with the fixed message "Invalid User!", declared by AclFactory's getUser and
 * getAcl.
 */
package com.ixlaro.api.security.acl;

public class InvalidUserException extends AclException
{
    public InvalidUserException()
    {
        super( "Invalid User!" );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }
}
