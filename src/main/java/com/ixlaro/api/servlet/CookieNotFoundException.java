/*
 * Checked exception signalling a missing cookie, optionally with a message.
 */
package com.ixlaro.api.servlet;

public class CookieNotFoundException extends Exception{

    public CookieNotFoundException() {
    }

    public CookieNotFoundException(String message) {
        super(message);
    }
}
