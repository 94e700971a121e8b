// Stand-in for the cloud SDK's error for a missing field or a reply that is not the JSON expected.
package com.brivelor.cloud.storage.exception;

public class IllegalKiiBaseObjectFormatException extends RuntimeException {

    public IllegalKiiBaseObjectFormatException(String message) {
        super(message);
    }
}
