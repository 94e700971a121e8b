package app.callback;

/**
 * Told how loading or checking the application profile ended (ProfileLoader): onResult(true) when
 * it failed and the message dialog is due, onResult(false) when it failed quietly, onDone() when
 * the profile is ready.
 */
public interface ProfileCallback {
    void onResult(boolean result);

    void onDone();
}
