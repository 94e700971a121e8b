// Stand-in for the cloud SDK's error for an HTTP 401 reply.
package com.brivelor.cloud.storage.exception.app;

public class UnauthorizedException extends AppException {

    public UnauthorizedException(String errorCode, String message) {
        super(401, errorCode, message);
    }
}
