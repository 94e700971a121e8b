package app.config;

import jp.co.obvotra.money.api_new.response.ErrorResponse;

/**
 * Reports either a raw response body, the analytics key of the call and status, or an ErrorResponse.
 */
public interface ResponseCallback {
    void OnSuccess(String body, String keyGa, int statusCode);
    void onWSError(ErrorResponse error);
}
