package app.config;

import jp.co.obvotra.money.api_new.response.ErrorResponse;

/**
 * Reports either a raw response body, cookie and status, or an ErrorResponse.
 */
public interface ResponseCallback {
    void OnSuccess(String body, String cookie, int statusCode);
    void onWSError(ErrorResponse error);
}
