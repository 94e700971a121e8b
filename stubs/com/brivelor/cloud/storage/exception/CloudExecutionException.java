// Stand-in for the cloud SDK's base of the exceptions that a call to the cloud server can end in.
package com.brivelor.cloud.storage.exception;

public class CloudExecutionException extends Exception {

    public CloudExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
