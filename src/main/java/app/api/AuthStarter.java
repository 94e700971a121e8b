package app.api;

import android.view.View;

import jp.co.obvotra.money.api_new.response.AuthenticationV1Response;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ResponseCallback;

public class AuthStarter {
    private BaseAppCompatActivity app;
    private View view;
    private DialogUtil.OkCallback callback;
    private FinishListener finishListener;

    public AuthStarter(BaseAppCompatActivity context, View view,
                       DialogUtil.OkCallback callback, FinishListener finishListener) {
        this.app = context;
        this.view = view;
        this.callback = callback;
        this.finishListener = finishListener;
    }

    private void authorize() {
        app.getAppApiManager().requestAuthentication("AUTHORIZATION", new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                AuthenticationV1Response info = new AuthenticationV1Response(response);
                if (info.getRedirect_uri() != null && info.getRedirect_uri().contains("exampleapp://authentication.example/verification")) {
                    AppPreferences2 appPreferences2 = new AppPreferences2(app);
                    appPreferences2.setAcceptEndPoint(info.getAccept());
                    verify(info);
                } else {
                    view.setEnabled(true);
                    app.hideLoading();
                    ApiErrorHandler.showDefaultError(app, message, callback);
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                view.setEnabled(true);
                app.hideLoading();
                ApiErrorHandler.showApiError(app, error, callback);
            }
        });
    }

    private void verify(AuthenticationV1Response body) {
        app.getAppApiManager().requestAuthorization(body, new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                app.hideLoading();
                view.setEnabled(true);
                LocationDataResponse info = ObvoTraUtils.getLocationResponseOrDefault(response, ota);
                if (!ApiErrorHandler.showLocationError(app, message, info, callback)) {
                    app.getAppApiManager().setAccountId(info.getSsnId());
                    if (finishListener != null) {
                        app.getAppApiManager().setLinkageId("");
                        finishListener.onFinish();
                    }
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                view.setEnabled(true);
                app.hideLoading();
                ApiErrorHandler.showErrorWithMessageId(app, error, callback);
            }
        });
    }

    public void start() {
        app.showLoading();
        app.getAppApiManager().requestApplicationId(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int ota) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String appId = jsonObject.optString("applicationid");
                    if (!JapaneseStringUtils.isNullOrEmpty(appId)) {
                        app.getAppApiManager().setApplicationId(appId);
                        authorize();
                    } else {
                        view.setEnabled(true);
                        app.hideLoading();
                        ApiErrorHandler.showDefaultError(app, message, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWSError(ErrorResponse error) {
                view.setEnabled(true);
                app.hideLoading();
                ApiErrorHandler.showApiError(app, error, callback);
            }
        });
    }

    public interface FinishListener {
        void onFinish();
    }
}
