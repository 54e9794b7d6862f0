/*
 * Contract for a service that maps an input string to a reply string, letting any Throwable
 * escape.
 */
package com.ixlaro.api.service;

public interface XmlService {
    public String service(String in) throws Throwable;

}
