/*
 * ACL exception with the fixed message "Invalid Group!", declared by AclFactory's getGroup and
 * getUsers.
 */
package com.ixlaro.api.security.acl;

public class InvalidGroupException extends AclException
{
    public InvalidGroupException()
    {
        super( "Invalid Group!" );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }
}
