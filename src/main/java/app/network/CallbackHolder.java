package app.network;

/**
 * Holds the screen that waits for the end of the debit card first logon, so the logon screen can
 * tell it when that logon has finished.
 */
public class CallbackHolder {
    private DebitFirstLoginCallback callback;

    public void setCallback(DebitFirstLoginCallback callback) {
        this.callback = callback;
    }

    public void onFinish() {
        if (callback != null) {
            callback.finishDebitFirstLogin();
        }
    }

    public void onClear() {
        callback = null;
    }
}
