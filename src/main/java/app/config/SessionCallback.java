/*
 * Carries an authentication call's raw response text or its failure status.
 */
package app.config;

import app.network.RequestStatus;

public interface SessionCallback {
    void OnSuccess(String response);
    void onWSError(RequestStatus exception);
}
