package com.ixlaro.api.lang;

import com.ixlaro.api.net.URI;

import java.util.ArrayList;

/**
 * Description: Object URI
 *
 */

public class ObjectURI extends URI {
	
	private String m_object = null;
	private String m_method = null;
	private String[] m_types = new String[] {};

	public ObjectURI(){
		//do nothing
	}
	public ObjectURI(String objuri) throws URI.MalformedURIException {
		super(objuri);

		String uri = getPath(false, false);
		
		int tb = uri.indexOf('(');
		if(tb>=0){
			int te = uri.indexOf(')');
			if(te>tb){
				String list = uri.substring(tb+1,te);
				if(list!=null){
					list = list.trim();
					if(list!=null && list.length()>0){
						ArrayList arrlist = new ArrayList();
						int pe = 0;
						while((pe=list.indexOf(','))>=0){
							arrlist.add(list.substring(0,pe));
							list = list.substring(pe+1);
						}
						arrlist.add(list);
						m_types = (String[])arrlist.toArray(new String[]{});
					}
				}
			}
			uri = uri.substring(0,tb);
			int sb = uri.lastIndexOf('.');
			if(sb>=0){
				m_method = uri.substring(sb+1,tb);
				uri = uri.substring(0,sb);
			}
		}

		m_object = uri;
	}

	public String toString() {
		String uri = "";

		if (getScheme() != null)
			uri += getScheme() + ":";

		if (m_object != null)
			uri += m_object;
		
		if(m_method!=null){
			uri += "."+m_method + "(";
			if(m_types!=null){
				for(int i=0;i<m_types.length;i++){
					uri += (i==0?"":",")+m_types[i];
				}
			}
			uri += ")";
		}
		return uri;
	}

	/**
	 * Obtain the object string
	 * @return String  the object string
	 */
	public String getObject() {
		return m_object;
	}

	/**
	 * Set the object string
	 * @param object the object string
	 */	
	
	public void setObject(String object) {
		m_object = object;
	}
	
	/**
	 * Obtain the method string
	 * @return String  the method string
	 */	
	public String getMethod() {
		return m_method;
	}

	/**
	 * Set the method string
	 * @param method the method string
	 */	
	
	public void setMethod(String method) {
		m_method = method;
	}
	
	/**
	 * Obtain the string array of arguments
	 * @return String[]  the string array of arguments
	 */	
	
	public String[] getTypes() {
		return m_types;
	}
	
	/**
	 * Set the string array of arguments
	 * @param types the string array of arguments
	 */	
	
	public void setTypes(String[] types) {
		m_types = types;
	}

	public static void main(String args[]) {
		try {
			ObjectURI uri = new ObjectURI(args[0]);
			System.out.println(uri.getScheme());
			System.out.println(uri.getObject());
			System.out.println(uri.getMethod());
			String[] types = uri.getTypes();
			System.out.println(types.length);
			for(int i=0;i<types.length;i++)
				System.out.println(types[i]);
			System.out.println(uri.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
