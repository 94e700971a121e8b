// Stand-in for the cloud SDK's error for an HTTP error reply of any other status.
package com.brivelor.cloud.storage.exception.app;

public class UndefinedException extends AppException {

    public UndefinedException(int status, String errorCode, String message) {
        super(status, errorCode, message);
    }
}
