/*
 * Base checked exception for the ACL package; its toString gives the same text as the inherited
 * one.
 */
package com.ixlaro.api.security.acl;

public class AclException extends Exception
{
    public AclException(){
    }

    public AclException(String s){
        super(s);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );

        return buf.toString();
    }
}
