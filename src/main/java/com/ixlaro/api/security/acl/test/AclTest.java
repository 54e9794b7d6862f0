/*
 * Runs a manual permission check: main builds a factory from the name "pp" into the shared static
 * field, then test asks it about three BUser permission constants and prints the outcome or the
 * exception message.
 */
package com.ixlaro.api.security.acl.test;

import com.ixlaro.api.security.acl.XmlAclFactory;

public class AclTest {
    static XmlAclFactory factory;
    public AclTest() {
    }

    public void test(String perm){
        try{
        boolean granted = factory.checkPermission(perm,false);
        if(!granted)
            System.out.println("No Permission");
        else
            System.out.println("Granted");

    }catch(Exception e){
        System.out.println(e.getMessage());
    }
    }

    public static void main(String[] args) {
        try{
            // If the factory cannot be built, main returns here, because test would otherwise call
            // checkPermission through a null field.
            factory = XmlAclFactory.getXmlAclFactory("pp");
        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        AclTest test = new AclTest();

        test.test(BUser.P_READ);
        test.test(BUser.P_CREATE);
        test.test(BUser.P_ALL);
    }
}
