package com.ixlaro.api.lang;

import com.ixlaro.api.util.Config;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Description: A class loader over repository URLs.
 *
 */

public class DynamicClassLoader extends URLClassLoader {
	/**
	 * Settings under this prefix name the repositories, for instance
	 * DynamicClassLoader.repository.lib = file:lib/classes/
	 */
	public static final String REPOSITORY = "DynamicClassLoader.repository";

	public DynamicClassLoader(URL[] repositories) {
		super(repositories, DynamicClassLoader.class.getClassLoader());
	}

	public static DynamicClassLoader getDynamicClassLoader() {
		return new DynamicClassLoader(new URL[] {});
	}

	/**
	 * A fresh loader with the same repositories, so their classes are loaded anew.
	 */
	public static DynamicClassLoader getDynamicClassLoader(DynamicClassLoader loader) {
		return new DynamicClassLoader(loader.getURLs());
	}

	public void setConfig(Config config) {
		String[] names = config.getPropertyNames(REPOSITORY + ".*");
		for (int i = 0; i < names.length; i++)
			addRepository(config.getProperty(names[i]));
	}

	public void addRepository(String url) {
		try {
			addURL(new URL(url));
		} catch (MalformedURLException e) {
			Trace.warning("DynamicClassLoader: bad repository " + url);
		}
	}
}
