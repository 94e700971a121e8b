package app.callback;

/**
 * Told when an error dialog raised for an ApiResult is closed, so the caller can clear its state.
 */
public interface ClearCallback {
    void onClear();
}
