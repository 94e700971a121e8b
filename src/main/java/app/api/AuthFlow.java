package app.api;

import jp.co.obvotra.money.api_new.response.AuthOidcV1JwkResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationV1Response;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.api_new.response.request.AuthOidcRetokenRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.JwtVerifier;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.config.ResponseCallback;

public class AuthFlow {
    private BaseFragmentActivity base;
    private FlowListener listener;

    public AuthFlow(BaseFragmentActivity base, FlowListener listener) {
        this.listener = listener;
        this.base = base;
    }

    public void start() {
        base.showLoading();
        base.getAppApiManager().requestIntrospection(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                base.hideLoading();
                if (listener != null)
                    listener.onFinish();
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (error.getStatusCode() == 401 && !JapaneseStringUtils.isNullOrEmpty(error.getErrorCode())) {
                    if (error.getErrorCode().equals("S0002")) {
                        authorize("REFRESH");
                        return;
                    }
                }
                if (listener != null)
                    listener.onError();

                ApiErrorHandler.showApiError(base, error, () -> {
                    if (error.getStatusCode() == 401 && !JapaneseStringUtils.isNullOrEmpty(error.getErrorCode())) {
                        if (error.getErrorCode().equals("S0001")) {
                            base.showLoading();
                            authorize("AUTHORIZATION");
                        }
                    }
                });
                base.hideLoading();
            }
        });
    }

    private void authorize(String grantType) {
        base.getAppApiManager().requestAuthentication(grantType, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                AuthenticationV1Response info = new AuthenticationV1Response(response);
                if (grantType.equals("REFRESH")) {
                    AuthOidcRetokenRequest refreshRequest = new AuthOidcRetokenRequest(base.getAppApiManager().getAccountId(), info.getId_token(), info.getNonce());
                    refreshToken(refreshRequest, info);
                } else {
                    if (info.getRedirect_uri() != null && info.getRedirect_uri().contains("exampleapp://authentication.example/verification")) {
                        handleVerification(info);
                    } else {
                        if (listener != null)
                            listener.onError();
                        base.hideLoading();
                        base.showCommonError(message, null);
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (listener != null)
                    listener.onError();
                base.hideLoading();
                ApiErrorHandler.showApiError(base, error, null);
            }
        });
    }

    private void handleVerification(AuthenticationV1Response body) {
        base.getAppApiManager().requestAuthorization(body, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                base.hideLoading();
                LocationDataResponse info = ObvoTraUtils.getLocationResponseOrDefault(response, ota);
                if (!ApiErrorHandler.showLocationError(base, message, info, null)) {
                    base.getAppApiManager().setAccountId(info.getSsnId());
                    if (listener != null)
                        listener.onNextScreen();
                } else {
                    if (listener != null)
                        listener.onError();
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (listener != null)
                    listener.onError();
                ApiErrorHandler.showErrorWithMessageId(base, error, null);
                base.hideLoading();
            }
        });
    }

    private void submitRedirect(RedirectRequest body) {
        base.getAppApiManager().requestAuthenticationRedirect(body, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                base.hideLoading();
                base.getAppApiManager().saveSession();
                if (listener != null)
                    listener.onFinish();
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (listener != null)
                    listener.onError();
                ApiErrorHandler.showApiError(base, error, () -> {
                    if (error.getStatusCode() == 401 && !JapaneseStringUtils.isNullOrEmpty(error.getErrorCode())) {
                        if (error.getErrorCode().equals("S0001")) {
                            base.showLoading();
                            authorize("AUTHORIZATION");
                        }
                    }
                });
                base.hideLoading();
            }
        });
    }

    private void refreshToken(AuthOidcRetokenRequest body, AuthenticationV1Response authResponse) {
        authResponse.setAccept(null);
        base.getAppApiManager().requestAuthOidcRetoken(body, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                LocationDataResponse info = ObvoTraUtils.getLocationResponseOrDefault(response, ota);
                if (!ApiErrorHandler.showLocationError(base, message, info, () -> {
                    if (info.getError() != null) {
                        initError(info.getError());
                    }
                })) {
                    base.getAppApiManager().setAccessToken(info.getAccessToken());
                    base.getAppApiManager().setDeviceId(info.getIdToken());
                    base.getAppApiManager().setAccountId(info.getSsnId());
                    authResponse.setId_token(info.getIdToken());
                    fetchJwks(authResponse, info.getAccessToken(), info.getIdToken());
                } else {
                    if (listener != null)
                        listener.onError();
                    base.hideLoading();
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                base.hideLoading();
                ApiErrorHandler.showErrorWithMessageId(base, error, () -> {
                    if (error.getError() == null || error.getError().getMessageId() == null
                            || !initError(error.getError().getMessageId())) {
                        if (listener != null)
                            listener.onError();
                    }
                });
            }
        });
    }

    /** Restarts authorization for the listed message ids; returns whether it did. */
    private boolean initError(String messageId) {
        if (messageId.equals("AZ_A_AO_010001") || messageId.equals("AZ_A_AO_010002") || messageId.equals("AZ_A_AO_010003")) {
            base.showLoading();
            authorize("AUTHORIZATION");
            return true;
        }
        return false;
    }

    private void fetchJwks(AuthenticationV1Response authResponse, String accessToken, String idToken) {
        base.getAppApiManager().requestJwk(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                AuthOidcV1JwkResponse info = new AuthOidcV1JwkResponse(response);
                if (!JapaneseStringUtils.isNullOrEmpty(accessToken) && !JapaneseStringUtils.isNullOrEmpty(idToken)) {
                    JwtVerifier.verifySignedToken(info.getKeys(), accessToken, idToken);
                }
                submitRedirect(new RedirectRequest(authResponse.getId_token(), authResponse.getCif_no()));
            }

            @Override
            public void onWSError(ErrorResponse error) {
                if (listener != null)
                    listener.onError();
                ApiErrorHandler.showErrorWithMessageId(base, error, null);
                base.hideLoading();
            }
        });
    }

    public interface FlowListener {

        void onFinish();

        void onError();

        void onNextScreen();
    }
}
