/*
 * Holds one process-wide registry that maps session ids to Session objects, using the get and set
 * storage inherited from ObjectManager. The registry is created on first request.
 */
package com.ixlaro.api.session;

import com.ixlaro.api.lang.ObjectManager;

public class SessionManager extends ObjectManager {

    private static SessionManager m_sessionManager = null;
    
    /**
     * Synchronized so concurrent first calls cannot create two registries.
     */
    public static synchronized SessionManager getSessionManager() {
        if(m_sessionManager == null) {
            m_sessionManager = new SessionManager();
        }
        return m_sessionManager;
    }

    public Session getSession(String id) {
        return (Session)super.get(id);
    }

    public synchronized void setSession(String id, Session session) {
        super.set(id, session);
    }
    
}
