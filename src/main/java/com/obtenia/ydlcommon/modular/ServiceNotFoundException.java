/*
 * An unchecked exception with only a message, so callers need not declare or catch it.
 */
package com.obtenia.ydlcommon.modular;

public class ServiceNotFoundException extends RuntimeException {

    public ServiceNotFoundException(String msg) {
        super(msg);
    }

}
