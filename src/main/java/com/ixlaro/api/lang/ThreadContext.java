package com.ixlaro.api.lang;

/**
 *Description: Contains the association of names and ThreadLocal objects. One can get the
 * value of the current thread by name, and remove or reset it by name as key. 
 *
 */


public final class ThreadContext extends ObjectManager{

	private static ThreadContext m_threadContext;
	
	/**
	 * Obtain the static ThreadContext instance, and setup one while the
	 * instance is uninitialized.
	 * 
	 * @return ThreadContext the static ThreadContext instance.
	 */
	public static synchronized ThreadContext getThreadContext(){
		if (m_threadContext == null){
			m_threadContext = new ThreadContext();
		}
		return m_threadContext;
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#get(java.lang.String)
	 */
	public Object get(String key) {
		ThreadLocal tl= (ThreadLocal)super.get(key);
		return (tl == null) ? null : tl.get();
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#set(java.lang.String, java.lang.Object)
	 */
	synchronized public void set(String key, Object value) {
		ThreadLocal tl= (ThreadLocal)super.get(key);
		if (tl == null) {
			tl= new ThreadLocal();
			super.set(key,tl);
		}
		tl.set(value);
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#remove(java.lang.String)
	 */
	synchronized public void remove(String key) { 
		super.remove(key);
	}
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#removeAll()
	 */
	synchronized public void removeAll() {	
		super.removeAll();
	}
	
	/* (non-Javadoc)
	 * @see com.ixlaro.api.lang.Context#getNames()
	 */
	
	public String[] getNames() {
		return super.getNames();
	}

	/**
	 * Obtain an object array contains all object in map.
	 * @return Object[]  object array contains all object.
	 */		
	
	public Object[] getObjects() {
		Object[] tl = super.getObjects();
		Object[] objs = new Object[tl.length];
		for(int i=0;i<objs.length;i++){
			objs[i]=((ThreadLocal)tl[i]).get();
		}
		return objs;
	}	
}
