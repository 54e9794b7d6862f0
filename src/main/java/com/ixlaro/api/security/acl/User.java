/*
 * A principal carrying a name and a password; the one-argument constructor sets the password to an
 * empty string. Equality compares only names, against instances of this class, and every instance
 * hashes to 0, so the password never affects set membership.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;

public class User implements Principal{
  protected String name = null;
  protected String password = null;  
  
  public User(String name) {
    this.password = "";    
    this.name = name;
  }
  
  public User(String name, String password) {
    this.name = name;
    this.password = password;
  }  
  public String getPassword() {
    return this.password;
  }
  
  public boolean equals(Object another) {
    if (another == null)
      return false;

    if (!getClass().isInstance(another))
      return false;


    if (name.compareTo(((Principal)another).getName()) == 0) {
      return true;
    }
    return false;
  }

  public String toString() {
    return "User : " + name;
  }

  public int hashCode() {
    return 0;
  }  

  public String getName() {
    return name;
  }
}
