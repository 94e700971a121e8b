// Stand-in for the cloud SDK's error for an HTTP 409 reply.
package com.brivelor.cloud.storage.exception.app;

public class ConflictException extends AppException {

    public ConflictException(String errorCode, String message) {
        super(409, errorCode, message);
    }
}
