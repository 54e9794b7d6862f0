package com.ixlaro.api.servlet.smart.menu;

/**
 * This class extends java.lang.Exception for Smart Menu errors.
 */
public class SmartMenuException extends Exception {
    public SmartMenuException() {
        super();
    }
    
    /**
     * The message is what callers show, for example "line not correct" from SmartMenuText.
     */
    public SmartMenuException(String s)  {
        super(s);
    }
}
