package com.ixlaro.api.db.xml.util;

/**
 * Asked before an existing file is overwritten.
 */
public interface PermissionFrame {

	public boolean allowsOverwrite(String name);
}
