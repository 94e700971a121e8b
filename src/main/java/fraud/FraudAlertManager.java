package fraud;

import android.content.Context;

import app.api.AppApiManager;
import app.config.ResponseCallback;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.co.obvotra.money.utils.AppLog;
import jp.lorsabex.fraud.sdk.FraudAlertSDK;
import jp.lorsabex.fraud.sdk.FraudAlertSDKError;
import jp.lorsabex.fraud.sdk.SDKListener;

/**
 * The app's entry to the fraud-detection SDK. The start initialises the SDK from its settings file
 * and opens a session with the device data; each fraud alert sends the device data again under the
 * alert's session and hands the alert on to the bank's API.
 */
public class FraudAlertManager {

    private static final String TAG = "FraudAlertManager";

    /** The SDK's settings file in the app's assets. */
    private static final String SETTING_FILE_NAME = "fraud_alert_setting.json";

    private static FraudAlertManager sInstance;

    private final SDKListener mSendListener = new SDKListener() {
        @Override
        public void onSuccess() {
            AppLog.logDebug(TAG, "device data sent, session " + FraudAlertSDK.getSessionId());
        }

        @Override
        public void onError(FraudAlertSDKError error) {
            AppLog.logError(TAG, error.getType() + " : " + error.getMessage());
        }
    };

    public static synchronized FraudAlertManager getInstance() {
        if (sInstance == null) {
            sInstance = new FraudAlertManager();
        }
        return sInstance;
    }

    /**
     * Initialises the SDK and, once it is ready, collects and sends the device data, which opens
     * the session that getAlertKey returns (a send inside the settings' session timeout is skipped
     * and keeps the last session).
     */
    public void init(Context context) {
        FraudAlertSDK.initializeWith(context, SETTING_FILE_NAME, new SDKListener() {
            @Override
            public void onSuccess() {
                FraudAlertSDK.sendData(false, mSendListener);
            }

            @Override
            public void onError(FraudAlertSDKError error) {
                AppLog.logError(TAG, error.getType() + " : " + error.getMessage());
            }
        });
    }

    /**
     * The SDK's session id, which links an alert to the device data sent under it; empty before
     * the SDK is initialised.
     */
    public String getAlertKey() {
        return FraudAlertSDK.getSessionId();
    }

    /**
     * Sends the device data under the alert's session and the alert itself to the bank's API.
     */
    public void sendFraudAlert(FraudAlertRequest request) {
        FraudAlertSDK.sendData(request.getSession_id(), true, mSendListener);
        // The activities' base classes create the API manager first; the argument only reaches a
        // first construction.
        AppApiManager.getInstance(null).requestFraudAlert(request, new ResponseCallback() {
            @Override
            public void OnSuccess(String body, String cookie, int statusCode) {
                AppLog.logDebug(TAG, "fraud alert accepted : " + statusCode);
            }

            @Override
            public void onWSError(ErrorResponse error) {
                AppLog.logError(TAG, "fraud alert failed");
            }
        });
    }
}
