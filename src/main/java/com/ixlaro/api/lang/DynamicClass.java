package com.ixlaro.api.lang;

import com.ixlaro.api.util.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Description: Provide an interface with dynamic loaded class. Wrapper of System and Reflection.
 *
 */

public class DynamicClass {
	/****
	 * A common object shared by all static function.
	 ****/
	private static ClassLoader m_classLoader = null;

	/**
	 * Obtain the DynamicClassLoader object.
	 * @return DynamicClassLoader 	the DynamicClassLoader object.
	 */

	public static DynamicClassLoader getDynamicClassLoader() {
		if(m_classLoader==null){
			m_classLoader = DynamicClassLoader.getDynamicClassLoader();
			((DynamicClassLoader)m_classLoader).setConfig(Config.getConfig());
		}
		return (DynamicClassLoader)m_classLoader;
	}

	public static ClassLoader getClassLoader() {
		if(m_classLoader==null)
			return getDynamicClassLoader();
		if(m_classLoader instanceof DynamicClassLoader)
			return DynamicClassLoader.getDynamicClassLoader((DynamicClassLoader)m_classLoader);
		return m_classLoader;
	}

	/**
	 * Set the class loader object.
	 * @param classLoader 	the class loader object.
	 */

	public static void setClassLoader(ClassLoader classLoader) {
		m_classLoader = classLoader;
	}

	/**
	 * Using the class loader to find class of className.
	 * @param	 className 	the name of class
	 * @return Class 	java.lang.Class object of className
	 */

	public static Class forName(String className) throws ClassNotFoundException {
		return getClassLoader().loadClass(className);
	}

	/**
	 * Construct a new instance of the class of className.
	 * @param className 	  the name of class
	 * @return Object 	the instance of className
	 */

	public static Object newInstance(String className)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		return getClassLoader().loadClass(className).newInstance();
	}

	/**
	 * Construct a new instance of the class of className vice with the args
	 * @param className 	  the name of class
	 * @param args 	the arguments of the class constructor
	 * @return Object 	the instance of className
	 */

	public static Object newInstance(String className, Object[] args)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		// find Class cls of className from ClassLoader,and then find the
		// matching constructor that take parameters according to the object
		// info of args[],finally calling newInstance and return the instance.

		Class[] paramTypes = new Class[args.length];

		for (int i = 0; i < paramTypes.length; i++)
			paramTypes[i] = args[i].getClass();

		Constructor cons = getClassLoader().loadClass(className)
				.getConstructor(paramTypes);
		return cons.newInstance(args);
	}

	/**
	 * Calling method of the class with args
	 * @param cls 	class
	 * @param method	the method of class
	 * @param args 	the parameters
	 * @return Object 	the result returned from method.
	 */

	public static Object invoke(Class cls, String method, Object[] args)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, InstantiationException {
		// find matching method and calling method.invoke();

		Class[] paramTypes = new Class[args.length];
		for (int i = 0; i < paramTypes.length; i++)
			paramTypes[i] = args[i].getClass();

		Method invoker = cls.getMethod(method, paramTypes);
		return invoker.invoke(Modifier.isStatic(invoker.getModifiers()) ? null
				: cls.newInstance(), args);
	}

	/**
	 * Calling method of object with args
	 * @param obj 	the object
	 * @param method		the method of object
	 * @param args 	the parameters
	 * @return Object 	the result returned from method.
	 */

	public static Object invoke(Object obj, String method, Object[] args)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// find matching method and calling method.invoke();

		Class[] paramTypes = new Class[args.length];
		for (int i = 0; i < paramTypes.length; i++)
			paramTypes[i] = args[i].getClass();

		Method invoker = obj.getClass().getMethod(method, paramTypes);
		return invoker.invoke(obj, args);
	}
	
	public static void main(String[] args) {
		try {

			getDynamicClassLoader()
					.addRepository(
							"file:/d:/work/lib/classes12_01.zip");

			while (true) {
				Object obj = newInstance("oracle.jdbc.driver.OracleDriver");

				Object[] parameters = new Object[] {};

				Object val = invoke(obj, "toString", parameters);
				System.out.println(val);
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
				
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	
}
