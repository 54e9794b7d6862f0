/*
 * Sessions keyed by an id, each holding the id and an optional principal name. The no-argument
 * lookup reads the id stored under "session-id" in the current thread's context. The id-based
 * lookup asks the shared SessionManager and, on a miss, creates a session and registers it, so
 * later lookups with the same id return that same object.
 */
package com.ixlaro.api.session;

import com.ixlaro.api.lang.ObjectManager;
import com.ixlaro.api.lang.ThreadContext;

public class Session extends ObjectManager {

    protected String m_id = null;
    protected String m_principal = null;

    public Session() {
    }
    
    public Session(String id) {
        this.setId(id);
    }

    public static Session getSession() {
        String id = (String) ThreadContext.getThreadContext().get("session-id");
        return getSession(id);
    }

    /**
     * Static synchronized, so the lookup, creation and registration run as one step under the
     * class lock, and two threads asking for a new id get the same session.
     */
    public static synchronized Session getSession(String id) {
        SessionManager sessionManager = SessionManager.getSessionManager();
        Session session = sessionManager.getSession(id);
        if(session == null) {
            session = new Session(id);
            sessionManager.setSession(id, session);
        }
        return session;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public String getPrincipal() {
        return m_principal;
    }

    public void setPrincipal(String principal) {
        m_principal = principal;
    }
}
