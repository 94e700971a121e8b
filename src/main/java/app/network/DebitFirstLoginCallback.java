package app.network;

/**
 * A screen that goes on once the debit card first logon has finished.
 */
public interface DebitFirstLoginCallback {
    void finishDebitFirstLogin();
}
