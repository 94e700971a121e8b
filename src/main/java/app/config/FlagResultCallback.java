package app.config;

/**
 * Callback for operations that return a success flag plus a message.
 */
public interface FlagResultCallback {
    /**
     * isValid carries the outcome. Failures come through one of the onError overloads.
     */
    void onSuccess(boolean isValid, String message);

    void onError(String message);

    void onError();
}
