/*
 * A singleton security manager that loads an AclFactory class named in Config and answers user
 * permission checks through it. The constructor calls setConfig. The factory field is static, so
 * every instance shares it, and each later setConfig or setAclFactory call replaces it.
 * checkPermission gets a user and an ACL from the factory and checks an AclPermission built from
 * the permission and action.
 */
package com.ixlaro.api.lang;

import com.ixlaro.api.security.acl.AclException;
import com.ixlaro.api.security.acl.AclFactory;
import com.ixlaro.api.security.acl.AclPermission;
import com.ixlaro.api.security.acl.User;
import com.ixlaro.api.util.Config;

import java.security.acl.Acl;

/**
 * Description: Security manager tool.
 *
 */

public class DynamicSecurityManager extends SecurityManager {
	private static DynamicSecurityManager m_securityManager = null;
	private static AclFactory m_aclFactory = null;
	
	public static synchronized DynamicSecurityManager getSecurityManager(){
		if(m_securityManager==null){
			m_securityManager = new DynamicSecurityManager();
		}
		return m_securityManager;
	}
	
	public DynamicSecurityManager(){
		setConfig(Config.getConfig());
	}
	/**
	 * Initialize the DynamicSecurityManager via Config object.
	 * @param config 	the Config object
	 */
	public void setConfig(Config config) {
		try {
			// The default name selects the class key; for example, name "x" reads
			// "SecurityManager.factory.x.class".
			String name = config.getProperty("SecurityManager.default");
			String className = config.getProperty("SecurityManager.factory."+ name + ".class");
			if (className != null && className.length() > 0) {
				try {
					// calling DynamicClass to create a default instance.
					Object obj = DynamicClass.newInstance(className);
					// A class that is not an AclFactory fails the cast and is logged by the inner
					// catch.
					if(obj!=null)
						setAclFactory((AclFactory)obj);
					Trace.println("AclFactory "+name+" loaded.");
				} catch (Exception ex) {
					Trace.warning("AclFactory "+name+" can not be loaded.");
					Trace.printStackTrace(ex);
				}
			} else 
				Trace.notice("No default AclFactory.");
		} catch (Exception e) {
			Trace.warning("SecurityManager: "+e.getMessage());
			Trace.printStackTrace(e);
		}
	}

	public void setAclFactory(AclFactory aclFactory){
		m_aclFactory = aclFactory;
	}
	
	public AclFactory getAclFactory(){
		return m_aclFactory;	
	}
	
	public boolean checkPermission(String usr,String password,String perm,String action)
	{
		AclFactory factory = getAclFactory();
		// With no factory, or when the factory throws AclException, the result is false.
		if(factory!=null)
			try{
				User user=factory.getUser(usr,password);
				Acl acl = factory.getAcl(user,perm);
				AclPermission permission = new AclPermission(perm,action);
				return acl.checkPermission(user,permission);
			}catch(AclException e){
				Trace.debug(e);
			}

		return false;
	}

	public static void main(String[] args)
	{
		// Missing arguments default to user "nobody", permission "*" and an empty action. The
		// password is fixed.
		String user=(args.length>0)?args[0]:"nobody";
		String perm=(args.length>1)?args[1]:"*";
		String action=(args.length>2)?args[2]:"";
		String password="password";
		System.out.println(user+","+perm+","+action);
		System.out.println("check permission: "+getSecurityManager().checkPermission(user,password,perm,action));
	}
}
