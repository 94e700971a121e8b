// Stand-in for the cloud SDK's error for an HTTP 400 reply.
package com.brivelor.cloud.storage.exception.app;

public class BadRequestException extends AppException {

    public BadRequestException(String errorCode, String message) {
        super(400, errorCode, message);
    }
}
