/*
 * Checked exception with a message text; only classes in its own package can create it.
 */
package com.ixlaro.api.servlet.smart.upload;

public class SmartUploadException extends Exception {

    SmartUploadException(String desc) {
        super(desc);
    }
}
