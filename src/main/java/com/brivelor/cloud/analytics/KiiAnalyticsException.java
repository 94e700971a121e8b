package com.brivelor.cloud.analytics;

/**
 * This Exception is thrown when an error response from the Analytics Server cloud occurs.
 */
public class KiiAnalyticsException extends Exception {
    /**
     * Constructs a new {@link KiiAnalyticsException} with the error message and cause.
     * The HTTP status code and error body are accepted but not kept.
     *
     * @param errorMessage    The detail message for this exception
     * @param cause           The cause of the exception.
     * @param httpStatus      Http status.
     * @param errorResponseBody the error body send from server.
     */
    public KiiAnalyticsException(String errorMessage,
                                     Throwable cause,
                                     int httpStatus,
                                     String errorResponseBody) {
        // Only the message and cause are stored. The cause may be null, which is what EventStore
        // passes.
        super(errorMessage, cause);
    }

    /**
     * Behaves like the inherited method: returns the cause given to the constructor, or null.
     */
    @Override
    public Throwable getCause() {
        return super.getCause();
    }


}
