/*
 * ACL exception with the fixed message "Invalid Principal!"; its toString returns the inherited
 * text unchanged.
 */
package com.ixlaro.api.security.acl;

public class InvalidPrincipalException extends AclException
{
    public InvalidPrincipalException()
    {
        super( "Invalid Principal!" );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }
}
