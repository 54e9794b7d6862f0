/*
 * Holds a principal name. equals compares names with any instance of this class or a subclass, and
 * every instance hashes to 0, so hashed collections decide membership by equals alone.
 */
package com.ixlaro.api.security.acl;

import java.security.Principal;

public class PrincipalImpl implements Principal{
  protected String name = null;
  
  public PrincipalImpl(String name) {
    this.name = name;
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
    return "Principal : " + name;
  }

  public int hashCode() {
    return 0;
  }  

  public String getName() {
    return name;
  }
}
