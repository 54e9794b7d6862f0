/*
 * Checks VansDB's pooling against in-memory H2 databases: a registered pool, the default pool and
 * map named in the settings, an unpooled connection, refusal of unknown names, and a service
 * reaching the database through getJDBC.
 */
package com.ixlaro.api.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.db.pool.DBConnection;
import com.ixlaro.api.service.XmlServiceBase;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class VansDBTest {

    @Test
    void registeredPoolHandsOutReleasedConnectionsAgain() throws Exception {
        VansDB.registerPool("test", "org.h2.Driver", "jdbc:h2:mem:pooltest", "sa", "");
        DBConnection first = VansDB.getConnection("test");
        DBConnection second = VansDB.getConnection("test");
        // Two connections checked out at once must be different connections.
        assertNotSame(first.getConnection(), second.getConnection());
        VansDB.releaseConnection(first);
        // A released connection is handed out again as the same object and stays open.
        assertSame(first, VansDB.getConnection("test"));
        assertFalse(first.getConnection().isClosed());
    }

    @Test
    void settingsNameTheDefaultPoolAndMap() throws Exception {
        DBConnection conn = VansDB.getConnection();
        // The settings name "main" as the default pool, database map and DB.
        assertEquals("main", conn.getPool());
        assertTrue(conn.getConnection().isValid(1));
        assertEquals("main", VansDB.getDatabaseMap().getDatabase());
        assertEquals("main", VansDB.getDB().getName());
        VansDB.releaseConnection(conn);
    }

    @Test
    void unpooledConnectionIsClosedOnRelease() throws Exception {
        // A connection made from a driver and URL belongs to no pool, so releasing it closes it.
        DBConnection conn = VansDB.getConnection("org.h2.Driver", "jdbc:h2:mem:single", "sa", "");
        VansDB.releaseConnection(conn);
        assertTrue(conn.getConnection().isClosed());
    }

    @Test
    void unknownPoolAndMapAreRefused() {
        // An unknown pool gives SQLException, while an unknown map gives VansException.
        assertThrows(SQLException.class, () -> VansDB.getConnection("nowhere"));
        assertThrows(VansException.class, () -> VansDB.getDatabaseMap("nowhere"));
    }

    @Test
    void serviceRunsAQueryThroughGetJDBC() throws Throwable {
        XmlServiceBase service = new XmlServiceBase() {
            public String service(String in) throws Throwable {
                // With the input "42" the query is "SELECT 42", whose single column comes back as
                // the string "42".
                ResultSet rs = getJDBC().getConnection().createStatement().executeQuery("SELECT " + in);
                rs.next();
                return rs.getString(1);
            }
        };
        assertEquals("42", service.service("42"));
    }
}
