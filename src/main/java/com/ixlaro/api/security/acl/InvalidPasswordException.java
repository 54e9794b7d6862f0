/*
 * ACL exception with the fixed message "Invalid Password!", declared by AclFactory's getUser.
 */
package com.ixlaro.api.security.acl;

public class InvalidPasswordException extends AclException
{

    public InvalidPasswordException()
    {
        super( "Invalid Password!" );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }
}
