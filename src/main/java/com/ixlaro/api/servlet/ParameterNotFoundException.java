/*
 * Checked exception signalling a missing parameter, optionally with a message.
 */
package com.ixlaro.api.servlet;

public class ParameterNotFoundException extends Exception{

    public ParameterNotFoundException() {
    }

    public ParameterNotFoundException(String message) {
        super(message);
    }
}
