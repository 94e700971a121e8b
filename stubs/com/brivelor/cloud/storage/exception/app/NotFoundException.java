// Stand-in for the cloud SDK's error for an HTTP 404 reply.
package com.brivelor.cloud.storage.exception.app;

public class NotFoundException extends AppException {

    public NotFoundException(String errorCode, String message) {
        super(404, errorCode, message);
    }
}
