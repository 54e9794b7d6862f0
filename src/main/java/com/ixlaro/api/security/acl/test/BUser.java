package com.ixlaro.api.security.acl.test;

/**
 * The permission names that the console check uses.
 */
public class BUser {
    public static final String P_READ = "read";
    public static final String P_CREATE = "create";
    public static final String P_ALL = "all";
}
