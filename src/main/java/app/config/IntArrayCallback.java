package app.config;

/**
 * Callback for operations that return an int array result.
 */
public interface IntArrayCallback {
    /**
     * Failures use one of the two onError overloads instead of this one.
     */
    void onSuccess(int[] results);

    void onError(String message);

    void onError();
}
