package app.config;

/**
 * Generic callback for operations that just need to report success or failure.
 */
public interface VoidCallback {
    void onSuccess();

    /**
     * Implementers must handle both onError overloads, since either may signal failure.
     */
    void onError(String message);

    void onError();
}
