package listener;

/**
 * Receives the window focus changes of the activity that holds it (StartRegisterActivity hands
 * them on to the QR code reading step).
 */
public interface ErrorDisplay {
    void onWindowFocusChanged(boolean hasFocus);
}
