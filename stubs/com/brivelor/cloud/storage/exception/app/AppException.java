// Stand-in for the cloud SDK's error reply from the cloud server: HTTP status, error code, message.
package com.brivelor.cloud.storage.exception.app;

import com.brivelor.cloud.storage.exception.CloudExecutionException;

public class AppException extends CloudExecutionException {

    private final int status;
    private final String errorCode;

    public AppException(int status, String errorCode, String message) {
        super(message, null);
        this.status = status;
        this.errorCode = errorCode;
    }

    AppException(AppException cause) {
        super(cause.getMessage(), cause);
        this.status = cause.status;
        this.errorCode = cause.errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * The exception that the server's reply stands for.
     */
    public static AppException of(int status, String errorCode, String message) {
        switch (status) {
            case 400:
                return new BadRequestException(errorCode, message);
            case 401:
                return new UnauthorizedException(errorCode, message);
            case 403:
                return new ForbiddenException(errorCode, message);
            case 404:
                return new NotFoundException(errorCode, message);
            case 409:
                return new ConflictException(errorCode, message);
            default:
                return new UndefinedException(status, errorCode, message);
        }
    }
}
