// Stand-in for the cloud SDK's unexpected (non-HTTP) failure.
package com.brivelor.cloud.storage.exception.system;

public class SystemException extends RuntimeException {

    public enum Reason {
        __UNKNOWN__
    }

    public SystemException(String message, Throwable cause, Reason reason) {
        super(message, cause);
    }
}
