/*
 * Answers the same access-control questions as the JDBC factory, drawing on three XML documents
 * for users, groups and acl entries that are parsed once when the factory is built. Lookups scan
 * these DOM trees by element name and name attribute: getUserNode and getGroupNode find a
 * principal, getParentGroups reads its parent elements, getGroups follows them upward, and
 * getAclEntry reads its positive and negative permission lists. getAcl combines inherited group
 * entries with the caller's own entries into an AclImpl stored in the acl field. getXmlAclFactory
 * and checkPermission tie a factory to one user from users.xml.
 */
package com.ixlaro.api.security.acl;

import com.ixlaro.api.util.Config;

import java.io.IOException;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.NotOwnerException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlAclFactory implements AclFactory{
  /**
   * Values for readXml's type argument, selecting which document field receives the parse result.
   */
  public static final int USER_XML = 0;
  public static final int GROUP_XML = 1;
  public static final int ACL_XML = 2;
  
  /**
   * One parser shared by every instance; readXml takes the document right after each parse, before
   * another parse can replace it.
   */
  private static final DOMParser parser = new DOMParser();
  
  private Document userDocument = null;
  private Document groupDocument = null;
  private Document aclDocument = null;
  
  protected Acl acl = null;
  /**
   * Set only by getXmlAclFactory and used by checkPermission as the principal to test.
   */
  protected User user = null;

  
  public XmlAclFactory() {
    // Each file lies under the configured home property, in /portal/etc/.
    String userUrl = Config.getConfig().getProperty("home") + "/portal/etc/users.xml";
    String groupUrl = Config.getConfig().getProperty("home") + "/portal/etc/groups.xml";
    String aclUrl = Config.getConfig().getProperty("home") + "/portal/etc/acl.xml";
    readXml(userUrl, USER_XML);
    readXml(groupUrl, GROUP_XML);
    readXml(aclUrl, ACL_XML);
  }

  /**
   * Takes the three document locations directly, in user, group, acl order, each passed to the
   * parser as given.
   */
  public XmlAclFactory(String userUrl, String groupUrl, String aclUrl) {
    readXml(userUrl, USER_XML);
    readXml(groupUrl, GROUP_XML);
    readXml(aclUrl, ACL_XML);
  }

  /**
   * A factory on the default files that answers for the user of that name in users.xml.
   */
  public static XmlAclFactory getXmlAclFactory(String userName) throws InvalidUserException {
    // The user is found by name only; the password attribute is copied into the User but not
    // compared. The first matching element wins, and no match throws InvalidUserException.
    XmlAclFactory factory = new XmlAclFactory();
    NodeList unl = factory.userDocument.getElementsByTagName("user");
    for (int i = 0; i < unl.getLength(); i++) {
      Element ue = (Element)unl.item(i);
      if (ue.getAttribute("name").equals(userName)) {
        factory.user = new User(userName, ue.getAttribute("password"));
        return factory;
      }
    }
    throw new InvalidUserException();
  }

  /**
   * Whether the factory's user holds the permission (action "*"). When throwIfDenied is true a
   * denial throws an AclException instead of returning false.
   */
  public boolean checkPermission(String permission, boolean throwIfDenied) throws AclException {
    // The acl is built with the permission string as its name, so every call re-reads the group
    // ancestry and entries for the stored user.
    if (getAcl(user, permission).checkPermission(user, new AclPermission(permission))) {
      return true;
    }
    if (throwIfDenied) {
      throw new AclException("No permission " + permission);
    }
    return false;
  }

  protected void readXml(String url, int type) {
    try {
      // Features are set on every call because the parser is shared, so they are in place before
      // each parse.
      parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", true);
      // do not resolve external entities
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      
      // generate the initial webdocument
      parser.parse(url);
      
    } catch (SAXException se) {
      System.out.println(se.getMessage());
      // Parse and read failures are printed and rethrown as IllegalArgumentException with the url
      // as message, so construction fails instead of leaving a document null.
      throw new IllegalArgumentException(url, se);
    } catch (IOException ioe) {
      System.out.println(ioe.getMessage());
      throw new IllegalArgumentException(url, ioe);
    }
    // A type outside the three constants parses the file but stores nothing.
    switch(type){
      case USER_XML : {
        userDocument = parser.getDocument();
        break;
      }
      case GROUP_XML : {
        groupDocument = parser.getDocument();
        break;
      }
      case ACL_XML : {
        aclDocument = parser.getDocument();
        break;
      }
    }
  }
  
  /**
   * A null password finds the user by name alone.
   */
  protected Node getUserNode(String name, String password) {
    Node node = null;

    // Scans user elements in document order and returns the first whose name matches and, when a
    // password is given, whose password attribute matches too; null means no match. A missing
    // attribute reads as an empty string, so it matches only an empty password.
    NodeList unl = userDocument.getElementsByTagName("user");
    for (int i = 0; i < unl.getLength(); i++){
      if (unl.item(i).getNodeType() == Node.ELEMENT_NODE) {
        Element ue = (Element)unl.item(i);
        String uname = ue.getAttribute("name");
        String pass = ue.getAttribute("password");
        if (uname.compareTo(name) == 0 && (password == null || pass.compareTo(password) == 0)) {
          node = ue;
          return node;
        }
      }
    } 
    
    return node;
  }

  protected Node getGroupNode(String name) {
    Node node = null;

    // Returns the first group element whose name attribute equals name, or null.
    NodeList gnl = groupDocument.getElementsByTagName("group");
    for (int i = 0; i < gnl.getLength(); i++){
      if (gnl.item(i).getNodeType() == Node.ELEMENT_NODE) {
        Element ge = (Element)gnl.item(i);
        String gname = ge.getAttribute("name");
        if (gname.compareTo(name) == 0) {
          node = ge;
          return node;
        }
      }
    }
    
    return node;
  }

  protected AclEntry[] getAclEntry(Principal principal) {
    AclEntry[] ae = null;
    Element node = null;

    // Picks the first principal element with a matching name whose type fits: "user" for a User,
    // "group" for anything else, so a user and a group may share a name. Returns null when none
    // fits.
    NodeList pnl = aclDocument.getElementsByTagName("principal");
    for (int i = 0; i < pnl.getLength(); i++){
      if (pnl.item(i).getNodeType() == Node.ELEMENT_NODE) {
        Element ge = (Element)pnl.item(i);
        String gname = ge.getAttribute("name");
        String gtype = ge.getAttribute("type");
        if (gname.compareTo(principal.getName()) == 0) {
          if (principal instanceof User) {
            if (gtype.compareTo("user") == 0) {
              node = ge;
              break;
            }
          } else {
            if (gtype.compareTo("group") == 0) {
              node = ge;
              break;
            }
          }
        }
      }
    }
    // A found element yields a two-slot array. Slot 0 is filled only when there is exactly one
    // positive descendant and slot 1 only when there is exactly one negative descendant, so either
    // slot may stay null and callers check both.
    if ( node != null) {
      ae = new AclEntryImpl[2];
      Element pnode = null;
      Element nnode = null;
      NodeList pl = node.getElementsByTagName("positive");
      NodeList nl = node.getElementsByTagName("negative");
      NodeList perms = null;
      
      if (pl != null && pl.getLength() == 1) {
        ae[0] = new AclEntryImpl(principal, "");
        pnode = (Element)pl.item(0);
        // getElementsByTagName searches all descendants, so permission elements nested at any
        // depth under positive count; each supplies a name and an action attribute.
        perms = pnode.getElementsByTagName("permission");
        for(int i = 0; i < perms.getLength(); i++) {
          String name = ((Element)perms.item(i)).getAttribute("name");
          String action = ((Element)perms.item(i)).getAttribute("action");
          ae[0].addPermission(new AclPermission(name, action));
        }
      }

      if (nl != null && nl.getLength() == 1) {
        ae[1] = new AclEntryImpl(principal, "");
        // Flagged negative so that, under the AclEntry contract, its permissions are denials.
        ae[1].setNegativePermissions();
        nnode = (Element)nl.item(0);
        perms = nnode.getElementsByTagName("permission");
        for(int i = 0; i < perms.getLength(); i++) {
          String name = ((Element)perms.item(i)).getAttribute("name");
          String action = ((Element)perms.item(i)).getAttribute("action");
          ae[1].addPermission(new AclPermission(name, action));
        }
      }
    }
    
    return ae;
  }
  
  //@ ensures \result != null;
  public Group getGroup(String name) throws InvalidGroupException {
    Group group = null;
    Node node = null;
    // Existence check only; the returned GroupImpl carries just the name.
    node = getGroupNode(name);
    if (node != null) {
      group = new GroupImpl(name);
    } else {
      throw new InvalidGroupException();
    }
    
    return group;
  }
  
  //@ ensures \result != null;
  public User getUser(String name, String password) throws InvalidUserException, InvalidPasswordException {
    User user = null;
    Node node = null;        
    // A null password skips the lookup, so an unknown name, a wrong password and a null password
    // all end in InvalidUserException.
    node = (password == null) ? null : getUserNode(name, password);
    if ( node != null) {
      user = new User(name, password);
    } else {
      throw new InvalidUserException();
    }      
    return user;
  }
  
  //@ ensures \result != null;
  public Iterator getParentGroups(Principal principal) {
    Set groupSet = new HashSet();
    Node node = null;        
    // Users are looked up by name alone; any other principal is treated as a group.
    if (principal instanceof User) {
      node = getUserNode(principal.getName(), null);
    } else {
      node = getGroupNode(principal.getName());
    }
    
    if ( node != null) {
      NodeList gnl = node.getChildNodes();
      for (int i = 0; i < gnl.getLength(); i++){
        if (gnl.item(i).getNodeType() == Node.ELEMENT_NODE) {
          Element ge = (Element)gnl.item(i);
          // Only direct child elements named parent count, and the text of each one's first child
          // is the group name: a parent element with text staff adds group staff.
          if (ge.getNodeName().compareTo("parent") == 0) { 
            groupSet.add(new GroupImpl(ge.getFirstChild().getNodeValue()));
          }
        }
      } 
    }
    return groupSet.iterator();
  }

  //@ ensures \result != null;
  public Set getGroups(Principal principal) {
    // Depth-first closure over parent links: a user with parent A, where group A has parent B,
    // yields {A, B}. The principal itself is not included.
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
  public Iterator getUsers(Group group) throws InvalidGroupException {
    Node node = null;    
    Set userSet = new HashSet();
    node = getGroupNode(group.getName());
    if (node != null) {
      NodeList unl = node.getChildNodes();
      for (int i = 0; i < unl.getLength(); i++){
        // Every direct child element other than parent is taken as a member, its name attribute
        // becoming a User with an empty password. An unknown group throws InvalidGroupException.
        if (unl.item(i).getNodeType() == Node.ELEMENT_NODE && unl.item(i).getNodeName().compareTo("parent") != 0) {
          Element ue = (Element)unl.item(i);
          userSet.add(new User(ue.getAttribute("name")));
        }
      } 
    } else {
        throw new InvalidGroupException();      
    }
    return userSet.iterator();
  }

  //@ ensures \result != null;
  public Acl getAcl(Principal caller, String name) throws InvalidUserException {
    // Prints the caller name to standard output on every call.
    System.out.println("Caller name is " + caller.getName());
    acl = new AclImpl(caller, name, this);
    try {    
      AclEntry[] ae = null;    
      // Entries from all ancestor groups are added first, then the caller's own, each with the
      // caller as owner. A NotOwnerException is only printed, and the acl built so far is still
      // returned and kept in the acl field.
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
    // Rebuilds the acl, then keeps the names of those permissions acl.getPermissions reports for
    // the caller whose action equals action exactly. With (read, view) and (edit, write), action
    // view gives {read}.
    Set permSet = new HashSet();
    acl = getAcl(caller, name);
    
    Enumeration pe = acl.getPermissions(caller);
    while(pe.hasMoreElements()) {
      AclPermission perm = (AclPermission) pe.nextElement();
      if (action.compareTo(perm.getAction()) == 0) {
        permSet.add(perm.getName());
      }
    }
    
    return permSet.iterator();
  }


  /**
   * These membership changes return true and leave the documents unchanged.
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

  public boolean removeGroup(Principal caller, Principal group) {
    return true;
  }
}
