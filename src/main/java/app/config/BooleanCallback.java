package app.config;

/**
 * Generic callback for operations that need to report a boolean result.
 */
public interface BooleanCallback {
    /**
     * result carries the answer. A failure comes through onError instead.
     */
    void onSuccess(boolean result);

    void onError(String message);

    void onError();
}
