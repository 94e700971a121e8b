// Stand-in for the cloud SDK's error when the refresh token is refused.
package com.brivelor.cloud.storage.exception.app;

public class RefreshTokenFailedException extends AppException {

    public RefreshTokenFailedException(BadRequestException cause) {
        super(cause);
    }
}
