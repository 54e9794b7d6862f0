/*
 * Builds java.security.acl lists from relational tables over one connection taken at construction.
 * getAcl walks the caller's group ancestry through getGroups, which recurses on getParentGroups.
 * getAclEntry then turns the rows for each group and for the caller into a positive and a negative
 * entry. getUser and getGroup only test that a matching row exists, and several membership methods
 * return empty iterators or true without reading the database. Each getAcl call replaces the
 * shared acl field.
 */
package com.ixlaro.api.security.acl;

import com.ixlaro.api.util.VansDB;

import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.NotOwnerException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JdbcAclFactory implements AclFactory {
  /**
   * Opened once in the constructor; it stays null when opening fails, because the exception is
   * only printed.
   */
  protected Connection conn;
  /**
   * Overwritten by each getAcl(Principal, String) call and returned from it.
   */
  protected Acl acl;
  public JdbcAclFactory() {
    try {
      conn = VansDB.getConnection().getConnection();
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }
  /**
   * Returns a two-slot array: slot 0 holds the type P rows and slot 1, marked negative, the type N
   * rows. Both slots are filled whenever the queries succeed, even with no rows, and each row's
   * first two columns become an AclPermission.
   */
  protected AclEntry[] getAclEntry(Principal principal) {
    int index = 0;
    PreparedStatement stmt = null;
    AclEntry[] ae = new AclEntryImpl[2];
    boolean isPrincipal = true;
    if (principal instanceof Principal) {
      isPrincipal = true;
    }
    // Group is tested after the general case because every Group is also a Principal; only Groups
    // read GroupACLInfo.
    if (principal instanceof Group) {
      isPrincipal = false;
    }
    try {    

   
      if (isPrincipal) {
        stmt = conn.prepareStatement("select Authorityid,Resourceid from UserACLInfo where UserID= ? and PermissionType = ?");
        stmt.setString(1,principal.getName().trim());
      }
      else {
        stmt = conn.prepareStatement("select Authorityid,Resourceid,PermissionType from GroupACLInfo where GroupID= ? and PermissionType = ?");
        stmt.setString(1, principal.getName());
      }
      // The same statement runs twice, first bound to P and then rebound to N, so the id bound at
      // position 1 carries over to the second query.
      stmt.setString(2,"P");
      ResultSet rset = stmt.executeQuery();
      ae[0] = new AclEntryImpl(principal, "");
      while (rset.next()) {
        index++;
        ae[0].addPermission(new AclPermission(rset.getString(1) , rset.getString(2)));
      }
      stmt.setString(2,"N");
      rset = stmt.executeQuery();
      ae[1] = new AclEntryImpl(principal, "");
      ae[1].setNegativePermissions();
      while (rset.next()) {
        ae[1].addPermission(new AclPermission(rset.getString(1) , rset.getString(2)));
      }
      stmt.close();
      rset.close();
    }catch (SQLException e) {
      throw new IllegalStateException(e);
    }  
    
    return ae;
  }
  
  //@ ensures \result != null;
  public Group getGroup(String name) throws InvalidGroupException {
    Group group = null;
    long rows = 0;
    try {
      // Existence check only: a count above zero yields a new GroupImpl. If the query fails the
      // count stays 0, so the caller gets InvalidGroupException rather than the SQL error.
      PreparedStatement stmt = conn.prepareStatement("select count(*) from groupinfo where GroupID = ?");
      stmt.setString(1, name);
      ResultSet rset =  stmt.executeQuery();
      while(rset.next()) {
        rows = rset.getLong(1);
      }
      stmt.close();
      rset.close();
    } catch(SQLException e) {
      e.printStackTrace(System.out);
    }
    if (rows > 0) {
      group = new GroupImpl(name);
    } else {
      throw new InvalidGroupException();
    }
    
    return group;
  }
  
  //@ ensures \result != null;
  public Iterator getUsers(Group group) {
    Set groupSet = new HashSet();
    
    return groupSet.iterator();
  }
  
  //@ ensures \result != null;
  public User getUser(String name, String password) throws InvalidUserException {
    User user = null;
    long rows = 0;   
    
    try {
      // Name and password must both match a userinfo row. A query failure leaves rows at 0 and is
      // reported as InvalidUserException, and the returned User has an empty password.
      PreparedStatement stmt = conn.prepareStatement("select count(*) from userinfo where userid = ? and password = ?");
      stmt.setString(1, name);
      stmt.setString(2, password);
      ResultSet rset =  stmt.executeQuery();
      while(rset.next()) {
        rows =  rset.getLong(1);
      }
      stmt.close();
      rset.close();
    } catch(SQLException e) {
      e.printStackTrace(System.out);
    }
    if ( rows > 0) {
      user = new User(name);
    } else {
      throw new InvalidUserException();
    }      
    return user;
  }
  
  //@ ensures \result != null;
  public Iterator getParentGroups(Principal principal) {
    Set groupSet = new HashSet();
    PreparedStatement stmt = null;
    try {
      // Group must be tested first since a Group also passes the Principal test. Groups read their
      // SuperGroupID, any other principal its GroupID from UserInfo, and each id becomes a
      // GroupImpl.
      if (principal instanceof Group) {
        stmt = conn.prepareStatement("Select SuperGroupID from Groupinfo where GroupID = ? ");
      }
      else if (principal instanceof Principal) {
        stmt = conn.prepareStatement("Select GroupID from UserInfo where  Userid = ?");
      }
      
      stmt.setString(1, principal.getName());
      ResultSet rset = stmt.executeQuery();
      while(rset.next()) {
        groupSet.add(new GroupImpl(rset.getString(1)));
      }
      stmt.close();
      rset.close();
    } catch(SQLException e) {
      e.printStackTrace(System.out);
    }
    return groupSet.iterator();
  }

  /**
   * Collects all ancestors by depth-first recursion: for a user in group A whose parent is B, the
   * result is {A, B}. Duplicates collapse according to GroupImpl's equals and hashCode.
   */
  public Set getGroups(Principal principal) {
    Iterator pi;
    Set groupSet = new HashSet();
    pi = getParentGroups(principal);
    while(pi.hasNext()) {
      Principal p = (Principal) pi.next();
      groupSet.add(p);
      groupSet.addAll(getGroups(p));
    }
    return groupSet;
  }

  //@ ensures \result != null;
  public Iterator getPrincipals(Group group) throws InvalidGroupException {
    Set userSet = new HashSet();
    return userSet.iterator();
  }

  /**
   * This and the following membership changes return true without touching the database.
   */
  public boolean addUser(Principal caller, Principal user, Principal group) {
    return true;
  }

  public boolean addGroup(Principal caller, Principal group) {
    return true;
  }

  public boolean removeUser(Principal caller, Principal user, Principal group) {
    return true;
  }

  
  public boolean addPrincipal(Principal caller, Principal user, Principal group) {
    return true;
  } 
  
  public boolean removeGroup(Principal caller, Principal group) { 
    return true;
  } 


  public boolean removePrincipal(Principal caller, Principal user, Principal group) {
    return true;
  }

  //@ ensures \result != null;
  public Acl getAcl(Principal caller, String name) throws InvalidUserException {
    // The acl is created before the name check, so a caller named exactly "0000" still replaces
    // the acl field before InvalidUserException is thrown.
    acl = new AclImpl(caller, name, this);
    if (caller.getName().compareTo("0000") == 0) {
      throw new InvalidUserException();
    }
    try {    
      AclEntry[] ae = null;    
      // Inherited group entries are added before the caller's own two entries, each with the
      // caller as owner. A NotOwnerException only prints a line, and the partly built acl is
      // returned.
      Iterator groups = getGroups(caller).iterator();      
      while(groups.hasNext()) {
        ae = getAclEntry((Principal) groups.next());
        if (ae != null ) {
          if (ae[0] != null) {
            acl.addEntry(caller, ae[0]);
          }
          if (ae[1] != null) {
            acl.addEntry(caller, ae[1]);
          }
        }
      } 
      
      ae = getAclEntry(caller); 
      if (ae != null) {
        if (ae[0] != null) {
          acl.addEntry(caller, ae[0]);
        }
        if (ae[1] != null) {
          acl.addEntry(caller, ae[1]);
        }
      }
    }catch (NotOwnerException e) {
      System.out.println("NotOwnerException");
    }
    
    return acl;  
  }
  
  //@ ensures \result != null;
  public Iterator getAcl(Principal caller, String name, String action) throws InvalidUserException {          
    // Returns an empty iterator for any input.
    Set groupSet = new HashSet();
    if (groupSet == null) {
     throw new InvalidUserException();
    }   
    return groupSet.iterator();
  }
}
