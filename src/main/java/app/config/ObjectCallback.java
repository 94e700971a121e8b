package app.config;

/**
 * Generic single-result callback.
 * Cast {@code result} to the expected type inside {@link #onSuccess(Object)}.
 */
public interface ObjectCallback {
    void onSuccess(Object result);

    /**
     * Failures arrive through one of two overloads, with or without a message.
     */
    void onError(String message);

    void onError();
}
