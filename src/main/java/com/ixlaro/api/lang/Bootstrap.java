package com.ixlaro.api.lang;

/**
 * Description: Bootstrap dynamic class with a hisself thread.
 *
 */

public class Bootstrap implements Runnable {
	private String m_name = "";	//full name of the class to boot
	private String[] m_args = new String[] {};	//parameters

	/**
	 * Default constructor.
	 */
	public Bootstrap() {
		//do nothing
	}

	/**
	 * Dynamic constructor.
	 * @param name the name of boot class.
	 */
	public Bootstrap(String name) {
		setName(name);
	}

	/**
	 * Obtain the name of dynamic class.
	 * @return  the name of dynamic class.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Set the name of dynamic class.
	 * @param name 	the name of dynamic class.
	 */
	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Obtain the parameters of boot class.
	 * @return String[] 	parameters of boot class
	 */
	public String[] getArguments() {
		return m_args;
	}
		
	/**
	 * Set the parameters of boot class.
	 * @param args 	parameters of boot class
	 */	
	public void setArguments(String[] args) {
		m_args = args;
	}
	
	/**
	 * Override the run method of Runnable.
	 * Creates an instance of the named class and invokes its main method with the arguments.
	 */
	public void run() {
		try {
			Object obj = DynamicClass.newInstance(m_name);
			
			Object[] params = new Object[] { m_args };
			DynamicClass.invoke(obj, "main", params);
		} catch (Exception e) {
			Trace.printStackTrace(e);
		}
	}
	
	public static void main(String[] args) {
		Bootstrap boot = new Bootstrap();
		boot.setName(args[0]);
		String[] p = new String[args.length-1];
		System.arraycopy(args,1,p,0,p.length);
		boot.setArguments(p);
		boot.run();
	}
}
