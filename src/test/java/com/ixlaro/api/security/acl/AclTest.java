/*
 * Checks access decisions made through DynamicSecurityManager against two sources of rules: the
 * default XML files and database tables built from the shipped acl.sql script. In both, a group's
 * grants pass to its child group, a user's own denial overrides a grant, and a wrong password or
 * an unknown user is refused. The last test runs the console demo and checks what it prints.
 */
package com.ixlaro.api.security.acl;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.lang.DynamicSecurityManager;
import com.ixlaro.api.util.VansDB;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.junit.jupiter.api.Test;

class AclTest {

    @Test
    void xmlFactoryGrantsInheritedAndHonoursTheUsersDenial() {
        DynamicSecurityManager manager = new DynamicSecurityManager();
        // With no factory set, the manager uses the XML factory named in the settings.
        assertTrue(manager.getAclFactory() instanceof XmlAclFactory);
        // pp is in users, which grants read and create; pp's own entry denies create
        assertTrue(manager.checkPermission("pp", "password", "read", "*"));
        assertFalse(manager.checkPermission("pp", "password", "create", "*"));
        // admins inherit from users
        assertTrue(manager.checkPermission("admin", "password", "create", "*"));
        assertTrue(manager.checkPermission("admin", "password", "all", "*"));
        assertFalse(manager.checkPermission("pp", "password", "all", "*"));
        // A wrong password refuses even an action that pp is granted, and an unknown user gets
        // nothing.
        assertFalse(manager.checkPermission("pp", "wrong", "read", "*"));
        assertFalse(manager.checkPermission("guest", "password", "read", "*"));
        // Paths that do not exist make the constructor throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new XmlAclFactory("no/users.xml", "no/groups.xml", "no/acl.xml"));
    }

    @Test
    void getXmlAclFactoryAnswersForItsUser() throws Exception {
        // The factory is bound to one user, so checkPermission takes only the action and a flag;
        // with the flag true a refusal throws AclException instead of returning false.
        XmlAclFactory factory = XmlAclFactory.getXmlAclFactory("admin");
        assertTrue(factory.checkPermission("all", false));
        XmlAclFactory pp = XmlAclFactory.getXmlAclFactory("pp");
        assertFalse(pp.checkPermission("create", false));
        assertThrows(AclException.class, () -> pp.checkPermission("create", true));
        assertThrows(InvalidUserException.class, () -> XmlAclFactory.getXmlAclFactory("nobody"));
        // users listed by a group are found again with their groups; its parent group is no user
        Iterator users = factory.getUsers(factory.getGroup("admins"));
        User listed = (User) users.next();
        assertFalse(users.hasNext());
        assertEquals("admin", listed.getName());
        // contains is given a new GroupImpl, so this assertion depends on groups comparing equal
        // by name.
        assertTrue(factory.getGroups(listed).contains(new GroupImpl("admins")));
        // the permissions of an action are those of the caller asked about
        assertTrue(set(factory.getAcl(listed, "all", "*")).contains("all"));
        assertFalse(set(factory.getAcl(new User("pp", "password"), "create", "*")).contains("create"));
    }

    /**
     * Collects the names left in the iterator into a set, so the checks do not depend on their
     * order.
     */
    private static Set set(Iterator names) {
        Set set = new HashSet();
        names.forEachRemaining(set::add);
        return set;
    }

    @Test
    void jdbcFactoryReadsTheShippedSchema() throws Exception {
        // DROP ALL OBJECTS is an H2 command that empties the shared in-memory database, so tables
        // left by other tests cannot change the result.
        Connection conn = VansDB.getConnection().getConnection();
        conn.createStatement().execute("DROP ALL OBJECTS");
        // The script is read by a path relative to the working directory, so the test must run
        // from the project root.
        conn.createStatement().execute(Files.readString(Path.of("src/main/resources/portal/etc/acl.sql")));
        insert(conn, "INSERT INTO userinfo VALUES (?, ?, ?)", "pp", "x", "users");
        insert(conn, "INSERT INTO userinfo VALUES (?, ?, ?)", "admin", "x", "admins");
        // This row ties admins to users; the admin check below shows that admins then receive the
        // create grant given to users.
        insert(conn, "INSERT INTO groupinfo VALUES (?, ?)", "admins", "users");
        // In the ACL tables "P" grants the action and "N" denies it, as the assertions show for
        // pp.
        insert(conn, "INSERT INTO GroupACLInfo VALUES (?, ?, ?, ?)", "users", "read", "view", "P");
        insert(conn, "INSERT INTO GroupACLInfo VALUES (?, ?, ?, ?)", "users", "create", "view", "P");
        insert(conn, "INSERT INTO UserACLInfo VALUES (?, ?, ?, ?)", "pp", "create", "view", "N");

        DynamicSecurityManager manager = new DynamicSecurityManager();
        manager.setAclFactory(new JdbcAclFactory());
        assertTrue(manager.checkPermission("pp", "x", "read", "view"));
        assertFalse(manager.checkPermission("pp", "x", "create", "view"));
        assertTrue(manager.checkPermission("admin", "x", "create", "view"));
        assertFalse(manager.checkPermission("nobody", "x", "read", "view"));
        assertFalse(manager.checkPermission("pp", "wrong", "read", "view"));
        // a database error is not taken for a missing denial
        conn.createStatement().execute("DROP TABLE UserACLInfo");
        assertThrows(IllegalStateException.class, () -> manager.checkPermission("pp", "x", "create", "view"));
        // With no factory, the manager refuses even the read that was granted before.
        manager.setAclFactory(null);
        assertFalse(manager.checkPermission("pp", "x", "read", "view"));
    }

    /**
     * Binds each value as a string parameter, numbered from 1, and closes the statement; the
     * shared connection stays open.
     */
    private static void insert(Connection conn, String sql, String... values) throws Exception {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            stmt.setString(i + 1, values[i]);
        stmt.executeUpdate();
        stmt.close();
    }

    @Test
    void consoleCheckPrintsGrantedAndNoPermission() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            com.ixlaro.api.security.acl.test.AclTest.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // (?s) lets .* run across line breaks; the output must show Granted, then No Permission
        // twice, in that order.
        assertTrue(out.toString().matches("(?s).*Granted.*No Permission.*No Permission.*"), out.toString());
    }
}
