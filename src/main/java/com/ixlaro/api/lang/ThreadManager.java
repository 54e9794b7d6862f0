package com.ixlaro.api.lang;

/**
 * Description: Contains the association of name and threads.
 *
 */

public class ThreadManager extends ObjectManager{
	private static ThreadManager m_threadManager;
	
	public static synchronized ThreadManager getThreadManager(){
		if (m_threadManager == null){
			m_threadManager = new ThreadManager();
		}
		return m_threadManager;
	}

	/**
	 * Obtain one thread related to name.
	 * @param name	 the name of thread.
	 * @return  Thread	 the thread related to name.
	 */	
	public Thread getThread(String name){
		return (Thread) super.get(name);
	}
	
	/**
	 * Set the association of name and thread into threadManager.
	 * @param name	 the name of thread will be set.
	 * @param thread 	 the thread will be set.
	 */	
	
	public void setThread(String name,Thread thread){
		super.set(name,thread);
	}

	/**
	 * Remove the association of name and threads existing in the ThreadManager.
	 * @param name	 the name of thread will be remove
	 */		
	public void removeThread(String name){
		Thread thread=(Thread)super.get(name);
		
		if(thread!=null)
			thread.interrupt();
		super.remove(name);
	}
	
	/**
	 * Obtain the thread array from ThreadManager.
	 * @return Thread[]  thread array
	 */		
	
	public Thread[] getThreads(){
		Object[] objs = super.getObjects();
		Thread[] threads = new Thread[objs.length];
		for(int i=0;i<threads.length;i++)
			threads[i]=(Thread)objs[i];
		return threads;
	}	
}
