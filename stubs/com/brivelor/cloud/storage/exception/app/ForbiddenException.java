// Stand-in for the cloud SDK's error for an HTTP 403 reply.
package com.brivelor.cloud.storage.exception.app;

public class ForbiddenException extends AppException {

    public ForbiddenException(String errorCode, String message) {
        super(403, errorCode, message);
    }
}
