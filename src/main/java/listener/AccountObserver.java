package listener;

import app.network.AccountResponse;

/**
 * Told when a new account (transfer page) response arrives (CommonApplication.notifyObservers).
 */
public interface AccountObserver {
    void notifyResponse(AccountResponse response);
}
