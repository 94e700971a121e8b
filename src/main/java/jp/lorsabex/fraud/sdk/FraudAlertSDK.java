/*
 * Static entry point of a fraud-detection client that gathers device data, caches it, and reports
 * it or user events to remote services. initializeWith must run first: it loads settings through
 * SettingManager, rejects a network timeout above the session timeout, creates the single
 * instance, restores any cached UserEnvEntity from SharedPreferences and fills in build details.
 * collectData and sendData run the configured FunctionManager functions, then cacheData writes the
 * entity back; sendData then calls send on a new thread, which sends only when forced or when the
 * session timeout has passed since the last recorded send. Login, transfer and account events go
 * to LoginAPI unchanged.
 */
package jp.lorsabex.fraud.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.UUID;

import jp.lorsabex.fraud.sdk.functions.FunctionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不正検知SDK
 */
public final class FraudAlertSDK {

    /**
     * 権限リクエストをする際に用いるリクエストコードの初期値
     */
    public static final int DEFAULT_REQUEST_CODE = 1011;

    /**
     * Messages passed in FraudAlertSDKError to listeners; the error type that goes with each one
     * is chosen at its call site in initializeWith.
     */
    private static final String ERROR_MSG_SETTING_FILE_NOT_FOUND =
            "Setting file is not found. Setting file should be placed in assets folder.";
    private static final String ERROR_MSG_SETTING_FILE_INCORRECT_FORMAT =
            "Setting file is invalid. Check if it's written in correct format.";
    private static final String ERROR_MSG_INCORRECT_SITE_ID =
            "Setting file is invalid. Check if siteId is written in correct.";
    private static final String ERROR_MSG_ALREADY_INITIALIZED =
            "SDK is already Initialized. SDK should not be initialized more than once.";
    private static final String ERROR_MSG_INCORRECT_TIMEOUT =
            "NetworkTimeout is over sessionTimeout.";
    /**
     * Holds the Context given at construction; every SharedPreferences access in the instance
     * methods goes through it.
     */
    private final ContextManager mContextManager;

    private static final String TAG = "FraudAlertSDK";

    /**
     * Key in the settings JSON whose string value becomes the entity's idsite; a missing or
     * non-string value fails initialization.
     */
    private static final String SITE_ID = "idsite";
    /**
     * SharedPreferences key under which setSessionIdString stores the current session id and
     * getSessionIdString reads it back.
     */
    private static final String SESSION_ID = "sessionId";
    /**
     * One private preferences file holds the install cookie, the session id, the last send time
     * and the cached entity JSON.
     */
    private static final String SHARED_PREFERENCES_NAME =
            "jp.lorsabex.fraud.sdk.FraudAlertSDK.SharedPreferences";

    /**
     * Settings key for the JSON object that FunctionManager uses for setup, collection and
     * permission lookup.
     */
    private static final String SETTING_FUNCTION_SETTING = "functionSetting";
    // 親権者同意の設定
    private static final String SETTING_PRIVACY_POLICY = "privacyPolicy";
    /**
     * Used as a SharedPreferences key, this stores the time of the last send in milliseconds, not
     * a timeout length; the timeout itself comes from SettingManager.
     */
    private static final String SETTING_SESSION_TIMEOUT = "sessionTimeout";

    /**
     * Preferences key for the per-install UUID that getUUIDString creates once.
     */
    private static final String LORSABEX_COOKIE = "lorsabexCookie";

    /**
     * Package-private so other classes in this package can report the same not-initialized
     * message.
     */
    static final String ERROR_MSG_NOT_BEEN_INITIALIZED =
            "SDK has not been initialized. Call initializer before call any other methods.";

    /**
     * Set by initializeWith and reset to null only when the site id is invalid; every public
     * collect or send call uses a null check on it to detect that initialization has not happened.
     */
    private static FraudAlertSDK _sharedInstance;

    // send() の同期用オブジェクト
    private static final Object mSync = new Object();

    /**
     * Function settings from the current settings file; initializeWith sets it and switchSettings
     * replaces it.
     */
    private static JSONObject mFunctionSetting;

    /**
     * Preferences key for the serialized UserEnvEntity that cacheData writes and initializeWith
     * reads back.
     */
    private static final String CACHED_DATA = "cachedData";

    /**
     * Defaults to true, so if the settings lack privacyPolicy.forChildren, send clears device
     * identifiers and location.
     */
    private static boolean mForChildren = true;

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     */
    public static void checkLoginFailed(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, String servicename, SDKCheckListener listener) {
        // The first argument names the event for LoginAPI; the shorter overloads below funnel into
        // this one and pass null for each omitted trailing argument.
        LoginAPI.getInstance().sendCheckData("loginFailed", userId, checkCrossSiteFraud, ip, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     */
    public static void checkLoginSucceed(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, String servicename, SDKCheckListener listener) {
        LoginAPI.getInstance().sendCheckData("loginSucceed", userId, checkCrossSiteFraud, ip, loginErrorMessage, servicename, listener);
    }

    /**
     * 画面移動などのユーザ操作を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param servicename サービス名
     */
    public static void checkScreenTransition(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, String servicename, SDKCheckListener listener) {
        // Screen transitions use the same sendCheckData path as the login checks and differ only
        // in the event name.
        LoginAPI.getInstance().sendCheckData("checkScreenTransition", userId, checkCrossSiteFraud, ip, loginErrorMessage, servicename, listener);
    }

    /**
     * 送金・振込の不正を確認する不正検知APIの送信を開始します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param transferAccountId   送金口座ID
     * @param amount 送金額
     * @param bankNumber 金融機関コード
     * @param branchNumber 支店コード
     * @param accountType 口座種別
     * @param accountNumber 口座番号
     * @param accountName 口座名義
     * @param clientName 責任者名
     * @param clientGroup 会社名
     * @param clientTelephoneNumber 電話番号
     * @param clientCity 市区郡
     * @param clientPostalCode 郵便番号
     */
    public static void checkTransfer(String userId, boolean checkCrossSiteFraud, boolean ip, long transferAccountId, long amount, String bankNumber, String branchNumber, String accountType, String accountNumber, String accountName, String clientName, String clientGroup, String clientTelephoneNumber, String clientCity, String clientPostalCode, SDKCheckListener listener) {
        // All transfer overloads end here; an omitted city or postal code arrives as null.
        LoginAPI.getInstance().sendCheckTransferData(userId, checkCrossSiteFraud, ip, transferAccountId, amount, bankNumber, branchNumber, accountType, accountNumber, accountName, clientName, clientGroup, clientTelephoneNumber, clientCity, clientPostalCode, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     */
    public static void checkLoginFailed(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, SDKCheckListener listener) {
        checkLoginFailed(userId, checkCrossSiteFraud, ip, loginErrorMessage, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     */
    public static void checkLoginSucceed(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, SDKCheckListener listener) {
        checkLoginSucceed(userId, checkCrossSiteFraud, ip, loginErrorMessage, null, listener);
    }

    /**
     * 画面移動などのユーザ操作を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     */
    public static void checkScreenTransition(String userId, boolean checkCrossSiteFraud, boolean ip, String loginErrorMessage, SDKCheckListener listener) {
        checkScreenTransition(userId, checkCrossSiteFraud, ip, loginErrorMessage, null, listener);
    }

    /**
     * 送金・振込の不正を確認する不正検知APIの送信を開始します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param transferAccountId   送金口座ID
     * @param amount 送金額
     * @param bankNumber 金融機関コード
     * @param branchNumber 支店コード
     * @param accountType 口座種別
     * @param accountNumber 口座番号
     * @param accountName 口座名義
     * @param clientName 責任者名
     * @param clientGroup 会社名
     * @param clientTelephoneNumber 電話番号
     * @param clientCity 市区郡
     */
    public static void checkTransfer(String userId, boolean checkCrossSiteFraud, boolean ip, long transferAccountId, long amount, String bankNumber, String branchNumber, String accountType, String accountNumber, String accountName, String clientName, String clientGroup, String clientTelephoneNumber, String clientCity, SDKCheckListener listener) {
        checkTransfer(userId, checkCrossSiteFraud, ip, transferAccountId, amount, bankNumber, branchNumber, accountType, accountNumber, accountName, clientName, clientGroup, clientTelephoneNumber, clientCity, null, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     */
    public static void checkLoginFailed(String userId, boolean checkCrossSiteFraud, boolean ip, SDKCheckListener listener) {
        // Both the error message and the service name are passed as null.
        checkLoginFailed(userId, checkCrossSiteFraud, ip, null, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     */
    public static void checkLoginSucceed(String userId, boolean checkCrossSiteFraud, boolean ip, SDKCheckListener listener) {
        checkLoginSucceed(userId, checkCrossSiteFraud, ip, null, null, listener);
    }

    /**
     * 送金・振込の不正を確認する不正検知APIの送信を開始します。
     *
     * @param userId   判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param transferAccountId   送金口座ID
     * @param amount 送金額
     * @param bankNumber 金融機関コード
     * @param branchNumber 支店コード
     * @param accountType 口座種別
     * @param accountNumber 口座番号
     * @param accountName 口座名義
     * @param clientName 責任者名
     * @param clientGroup 会社名
     * @param clientTelephoneNumber 電話番号
     */
    public static void checkTransfer(String userId, boolean checkCrossSiteFraud, boolean ip, long transferAccountId, long amount, String bankNumber, String branchNumber, String accountType, String accountNumber, String accountName, String clientName, String clientGroup, String clientTelephoneNumber, SDKCheckListener listener) {
        // Here clientCity and clientPostalCode are both passed as null.
        checkTransfer(userId, checkCrossSiteFraud, ip, transferAccountId, amount, bankNumber, branchNumber, accountType, accountNumber, accountName, clientName, clientGroup, clientTelephoneNumber, null, null, listener);
    }

    /**
     * データの収集のみを行い、収集したデータをキャッシュします。
     *
     * @param listener 処理結果の受け取りをするリスナー
     */
    public static void collectData(final SDKListener listener) {
        // Without the instance no collection can run, so the listener gets a NOT_INITIALIZED error
        // at once, on the caller's thread.
        if (_sharedInstance == null) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED,
                    ERROR_MSG_NOT_BEEN_INITIALIZED));
            return;
        }

        // The private overload does the work; this wrapper only turns its callbacks into
        // SDKListener success or a COLLECT_DATA error.
        _sharedInstance.collectData(new DataCollectListener() {
            @Override
            public void onCollectData() {
                LogUtil.d(TAG, "onCollectData()");
                listener.onSuccess();
            }

            @Override
            public void onCollectError(String errorCode, String errorMsg) {
                LogUtil.e(TAG, "onCollectError()");
                // The collector's error code is dropped here; only its message reaches the
                // listener, under the COLLECT_DATA type.
                listener.onError(new FraudAlertSDKError(
                        FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_COLLECT_DATA,
                        errorMsg));
            }
        });
    }

    /**
     * Runs the configured functions through FunctionManager and turns its finish events into
     * DataCollectListener callbacks.
     */
    private void collectData(final DataCollectListener collectListener) {
        FunctionManager.FunctionManagerListener listener =
                new FunctionManager.FunctionManagerListener() {
                    @Override
                    public void onFunctionError(String errorCode, String errorMsg) {
                        collectListener.onCollectError(errorCode, errorMsg);
                    }

                    @Override
                    public void onFunctionFinished(FunctionManager.FinishType type) {
                        LogUtil.d(TAG, "onFunctionFinished() type : " + type);

                        // The entity is saved on every finish event, including intermediate ones,
                        // so a later start can restore partly collected data.
                        cacheData();

                        // Only a completed or timed-out run counts as done; any other finish type
                        // caches data without notifying the caller. Because TIMEOUT is accepted,
                        // success can be reported when only some functions have finished.
                        if (type == FunctionManager.FinishType.ALL_FINISHED ||
                                type == FunctionManager.FinishType.TIMEOUT) {
                            collectListener.onCollectData();
                        }
                    }
                };

        // Uses the function settings loaded by initializeWith or switchSettings; before either of
        // them runs, the field is null.
        FunctionManager.execFunctions(mFunctionSetting, listener);
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId, boolean userCheckCase, String loginErrorMessage, String servicename, SDKListener listener) {
        // These shorter checkOnly forms set checkCrossSiteFraud to true.
        checkOnly(userId, true, userCheckCase, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId, boolean userCheckCase, String loginErrorMessage, SDKListener listener) {
        checkOnly(userId, userCheckCase, loginErrorMessage, null, listener);
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId, boolean userCheckCase, SDKListener listener) {
        checkOnly(userId, userCheckCase, null, null, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId, boolean userCheckCase, String loginErrorMessage, String servicename, SDKListener listener) {
        // These shorter loginFailed forms set checkCrossSiteFraud to true.
        loginFailed(userId, true, userCheckCase, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId, boolean userCheckCase, String loginErrorMessage, SDKListener listener) {
        loginFailed(userId, userCheckCase, loginErrorMessage, null, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId, boolean userCheckCase, SDKListener listener) {
        loginFailed(userId, userCheckCase, null, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId, String loginErrorMessage, String servicename, SDKListener listener) {
        // These shorter loginSucceed forms set checkCrossSiteFraud to true.
        loginSucceed(userId, true, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId, String loginErrorMessage, SDKListener listener) {
        loginSucceed(userId, loginErrorMessage, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId, SDKListener listener) {
        loginSucceed(userId, null, null, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId, String loginErrorMessage, String servicename, SDKListener listener) {
        // These shorter newAccount forms set checkCrossSiteFraud to true.
        newAccount(userId, true, loginErrorMessage, servicename, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId, String loginErrorMessage, SDKListener listener) {
        newAccount(userId, loginErrorMessage, null, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId, SDKListener listener) {
        newAccount(userId, null, null, listener);
    }

    /**
     * FraudAlertSDKが内部で利用しているOS機能における、権限リクエストを行います。
     *
     * @param forActivity 権限を取得するActivity
     */
    public static void requestPermissions(Activity forActivity) {
        // DEFAULT_REQUEST_CODE is 1011; an app that already uses that code for its own requests
        // can pass another through the two-argument form.
        requestPermissions(forActivity, DEFAULT_REQUEST_CODE);
    }

    /**
     * キャッシュされたデータを不正検知IOに送信します。
     *
     * @param sessionId sessionId
     * @param listener   処理結果の受け取りをするリスナー
     */
    public static void sendCachedData(String sessionId, SDKListener listener) {
        // Checked before a thread starts, so the not-initialized error reaches the listener on the
        // caller's thread.
        if (_sharedInstance == null) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED,
                    ERROR_MSG_NOT_BEEN_INITIALIZED));
            return;
        }

        // This is a forced send: isForceInit true ignores the session timeout, and no collection
        // runs first, so the entity already in memory (restored cache plus earlier collections) is
        // sent. The work runs on a new thread, so callbacks from send arrive off the caller's
        // thread.
        new Thread(() -> _sharedInstance.send(listener, true, sessionId)).start();
    }

    /**
     * 前回の送信からセッションタイムアウトを過ぎている場合に、キャッシュしたデータを送信します
     *
     * @param listener コールバックリスナー
     * @param sessionId sessionId
     */
    public static void sendCachedDataIfNeeded(String sessionId, SDKListener listener) {
        if (_sharedInstance == null) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED,
                    ERROR_MSG_NOT_BEEN_INITIALIZED));
            return;
        }

        // Same as sendCachedData but with isForceInit false, so send skips the network and reports
        // success when the last send is within the session timeout.
        new Thread(() -> _sharedInstance.send(listener, false, sessionId)).start();
    }

    /**
     * sessionIdの取得
     *
     * @return 保存されているsessionId。初期化前は空文字を返す
     */
    public static String getSessionId() {
        // After initialization this returns the stored id, which stays empty until a send stores
        // one.
        return _sharedInstance != null ? _sharedInstance.getSessionIdString() : "";
    }

    /**
     * SDKの初期化・リスナの登録をします。 {@link SDKListener#onSuccess()} または {@link SDKListener#onError(FraudAlertSDKError)} で初期化状況を受け取れます。
     * すべての関数よりも先に呼び出さなければいけません。 初期化は1回だけ行えます。
     *
     * @param context  コンテキスト
     * @param settingFileName 設定ファイル名
     * @param listener 処理結果の受け取りをするリスナー
     */
    public static void initializeWith(Context context,
                                      String settingFileName,
                                      SDKListener listener) {
        // A second call is rejected before any settings are read, so the existing instance and
        // settings stay as they are.
        if (_sharedInstance != null) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SETTING_NOT_FOUND,
                    ERROR_MSG_ALREADY_INITIALIZED));
            return;
        }

        JSONObject setting;
        try {
            // A missing file surfaces as IOException; malformed JSON or a missing functionSetting
            // object surfaces as JSONException.
            SettingManager.initialize(context, settingFileName);
            setting = SettingManager.sharedInstance().getSetting();
            mFunctionSetting = setting.getJSONObject(SETTING_FUNCTION_SETTING);
        } catch (IOException e) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SETTING_NOT_FOUND,
                    ERROR_MSG_SETTING_FILE_NOT_FOUND));
            return;
        } catch (JSONException e) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SETTING_FILE,
                    ERROR_MSG_SETTING_FILE_INCORRECT_FORMAT));
            return;
        }
        // privacyPolicy is optional: if it or its forChildren flag is absent, the exception is
        // only printed and mForChildren keeps its prior value, which is true by default.
        try {
            mForChildren = setting.getJSONObject(SETTING_PRIVACY_POLICY).getBoolean("forChildren");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int sessionTimeout = SettingManager.sharedInstance().getSessionTimeout();
        int networkTimeout = SettingManager.sharedInstance().getNetworkTimeout();
        LogUtil.d(TAG, "sessionTimeout : " + sessionTimeout);
        LogUtil.d(TAG, "networkTimeout : " + networkTimeout);

        // Equal values are accepted. For example, a network timeout of 5000 with a session timeout
        // of 5000 passes, while 6000 with 5000 fails and leaves the SDK uninitialized.
        if (networkTimeout > sessionTimeout) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_TIMEOUT,
                    ERROR_MSG_INCORRECT_TIMEOUT));
            return;
        }

        // The first check already found this null, so on a normal single-threaded call the
        // instance is created here.
        if (_sharedInstance == null) {
            // The instance must exist before getUUIDString runs, because that method reads
            // preferences through the instance's context.
            _sharedInstance = new FraudAlertSDK(context);
            SharedPreferences sp = context.getSharedPreferences(
                    SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

            // キャッシュされたentityを取得
            String cachedJson = sp.getString(CACHED_DATA, "");
            LogUtil.d(TAG, cachedJson);
            if (!cachedJson.isEmpty()) {
                // A cache that cannot be parsed yields null and is ignored, which leaves the
                // entity in UserEnvEntityManager as it is.
                UserEnvEntity cachedEntity = JsonUtil.getUserEnvEntity(cachedJson);
                if (cachedEntity != null) {
                    UserEnvEntityManager.setUserEnvEntity(cachedEntity);
                    LogUtil.d(TAG, cachedEntity.toString());
                }
            }

            // 静的情報を付加
            UserEnvEntity userEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();
            userEnvEntity.setSdkKind("Android");
            // The same UUID is reused across launches because getUUIDString saves it on first use.
            userEnvEntity.setLorsabexCookie(_sharedInstance.getUUIDString());
            // idsite is checked after the instance already exists, so a failure here must undo the
            // instance creation.
            try {
                userEnvEntity.setIdsite(setting.getString(SITE_ID));
            } catch (JSONException e) {
                // Clearing the instance lets a later initializeWith call retry instead of being
                // rejected as already initialized.
                _sharedInstance = null;
                listener.onError(new FraudAlertSDKError(
                        FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SITE_ID,
                        ERROR_MSG_INCORRECT_SITE_ID));
                return;
            }

            userEnvEntity.setBoard(Build.BOARD);
            userEnvEntity.setBootloader(Build.BOOTLOADER);
            userEnvEntity.setBrand(Build.BRAND);
            // Before Lollipop the two legacy ABI fields are used; later releases take the first
            // two entries of SUPPORTED_ABIS. With three ABIs only the first two are stored, and
            // with one ABI cpuAbi2 is an empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                userEnvEntity.setCpuAbi(Build.CPU_ABI);
                userEnvEntity.setCpuAbi2(Build.CPU_ABI2);
            } else {
                String[] abiList = Build.SUPPORTED_ABIS;
                userEnvEntity.setCpuAbi(abiList.length > 0 ? abiList[0] : "");
                userEnvEntity.setCpuAbi2(abiList.length > 1 ? abiList[1] : "");
            }
            userEnvEntity.setDevice(Build.DEVICE);
            userEnvEntity.setDisplay(Build.DISPLAY);
            userEnvEntity.setFingerprint(Build.FINGERPRINT);
            userEnvEntity.setHardware(Build.HARDWARE);
            userEnvEntity.setHost(Build.HOST);
            // Build.ID, the build label, is the value stored in the manufacturerModel field.
            userEnvEntity.setManufacturerModel(Build.ID);
            userEnvEntity.setManufacturer(Build.MANUFACTURER);
            userEnvEntity.setModel(Build.MODEL);
            userEnvEntity.setProduct(Build.PRODUCT);
            userEnvEntity.setRadio(Build.getRadioVersion());
            userEnvEntity.setTags(Build.TAGS);
            userEnvEntity.setType(Build.TYPE);
            userEnvEntity.setUnknown("unknown");
            userEnvEntity.setUser(Build.USER);
            userEnvEntity.setVersionCodename(Build.VERSION.CODENAME);
            userEnvEntity.setVersionIncremental(Build.VERSION.INCREMENTAL);
            userEnvEntity.setVersionRelease(Build.VERSION.RELEASE);
            // SDK_INT is stored both as text and as an int.
            userEnvEntity.setVersionSdk(String.valueOf(Build.VERSION.SDK_INT));
            userEnvEntity.setVersionSdkInt(Build.VERSION.SDK_INT);
        }

        // Reached only after every check has passed and the instance exists, so functions are set
        // up once per successful initialization.
        FunctionManager.setupFunctions(context, mFunctionSetting);
        listener.onSuccess();
    }

    /**
     * Internal bridge between the private collectData and its two public callers,
     * collectData(SDKListener) and sendData.
     */
    private interface DataCollectListener {
        void onCollectData();

        void onCollectError(String errorCode, String errorMsg);
    }

    /**
     * Adds time-dependent values to the shared entity, then under mSync decides whether to send:
     * when forced, or when more than the session timeout has passed since the last recorded send.
     * In both cases the entity is cached afterwards. Runs on a thread started by sendCachedData,
     * sendCachedDataIfNeeded or sendData.
     */
    private void send(final SDKListener listener, final boolean isForceInit, final String sessionId) {
        // One timestamp serves as the entity's time, the throttling comparison and the new
        // last-send time, so all three agree.
        long timestamp = System.currentTimeMillis();

        UserEnvEntity userEnvEntity = UserEnvEntityManager.getUserEnvEntityInstance();

        // 動的情報を設定
        userEnvEntity.setTimestamp(timestamp);
        userEnvEntity.setSystemVersion(VersionUtil.getCurrentVersionString());
        // A NoClassDefFoundError from the lookup only leaves the web view version unset, and send
        // carries on.
        try {
            userEnvEntity.setWebViewVersion(
                    VersionUtil.getWebViewVersionString(mContextManager.getContext()));
        } catch (NoClassDefFoundError e) {
            LogUtil.d(TAG, "NoClassDefFoundError: " + e);
        }

        // When forChildren is in effect, device identifiers and location are cleared before
        // sending and before the cacheData call at the end, so they are not persisted either.
        if (mForChildren) {
            userEnvEntity.setIMEI(null);
            userEnvEntity.setIMSI(null);
            userEnvEntity.setMEID(null);
            userEnvEntity.setICCID(null);
            userEnvEntity.setAltitude(null);
            userEnvEntity.setLatitude(null);
            userEnvEntity.setLongitude(null);
        }

        // Without the lock, concurrent send threads could read the same last-send time and both
        // send; holding mSync makes the read, compare and write of that time one step.
        synchronized (mSync) {
            SharedPreferences sp = mContextManager.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // This is 0 when nothing has been sent, so the elapsed time equals the whole epoch
            // time in milliseconds and the first unforced call sends.
            long sessionTimeout = sp.getLong(SETTING_SESSION_TIMEOUT, 0);

            LogUtil.d(TAG, "sessionTimeout : " + SettingManager.sharedInstance().getSessionTimeout());

            // Example: a last send at 1,000,000, now 1,030,000 and a session timeout of 20,000
            // give 30,000 > 20,000, so it sends; with a timeout of 40,000 it skips.
            if (isForceInit || (timestamp - sessionTimeout) > SettingManager.sharedInstance().getSessionTimeout()) {
                LogUtil.d(TAG, "送信実行");
                // A null id means a fresh UUID is created and stored; a given id is used as is and
                // stored, so getSessionId returns whichever id was last used.
                if (sessionId == null) {
                    String sessionId1 = createSessionIdString();
                    userEnvEntity.setSessionId(sessionId1);
                } else {
                    userEnvEntity.setSessionId(sessionId);
                    setSessionIdString(sessionId);
                }
                // Without a listener nothing goes over the network, yet the last-send time below
                // is still updated.
                if (listener != null) {
                    Network.sendData(userEnvEntity, listener);
                }
                // データ送信した時間を記録しておく。
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong(SETTING_SESSION_TIMEOUT, timestamp);
                editor.apply();
            } else {
                // Within the session window the listener is told success without any network call.
                LogUtil.d(TAG, "送信スキップ");
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            // Cached on both paths, so the stored entity includes the session id and the dynamic
            // values just set.
            cacheData();
            // Wakes one thread waiting on mSync, if any; calling notify is legal here because the
            // lock is held.
            mSync.notify();
        }
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId,
                                 boolean checkCrossSiteFraud,
                                 boolean userCheckCase,
                                 String loginErrorMessage,
                                 String servicename,
                                 SDKListener listener) {
        // The single-letter first argument selects the event for LoginAPI.sendData; each event
        // method passes its own letter.
        LoginAPI.getInstance().sendData("c", userId, checkCrossSiteFraud, userCheckCase, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId,
                                   boolean checkCrossSiteFraud,
                                   boolean userCheckCase,
                                   String loginErrorMessage,
                                   String servicename,
                                   SDKListener listener) {
        LoginAPI.getInstance().sendData("b", userId, checkCrossSiteFraud, userCheckCase, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId,
                                    boolean checkCrossSiteFraud,
                                    String loginErrorMessage,
                                    String servicename,
                                    SDKListener listener) {
        // userCheckCase is fixed to true for login success.
        LoginAPI.getInstance().sendData("a", userId, checkCrossSiteFraud, true, loginErrorMessage, servicename, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param servicename サービス名
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId,
                                  boolean checkCrossSiteFraud,
                                  String loginErrorMessage,
                                  String servicename,
                                  SDKListener listener) {
        // Account registration has its own LoginAPI method and takes no userCheckCase.
        LoginAPI.getInstance().sendNewAccountData(userId, checkCrossSiteFraud, loginErrorMessage, servicename, listener);
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId, boolean checkCrossSiteFraud, boolean userCheckCase, String loginErrorMessage, SDKListener listener) {
        checkOnly(userId, checkCrossSiteFraud, userCheckCase, loginErrorMessage, null, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId, boolean checkCrossSiteFraud, boolean userCheckCase, String loginErrorMessage, SDKListener listener) {
        loginFailed(userId, checkCrossSiteFraud, userCheckCase, loginErrorMessage, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId, boolean checkCrossSiteFraud, String loginErrorMessage, SDKListener listener) {
        loginSucceed(userId, checkCrossSiteFraud, loginErrorMessage, null, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param loginErrorMessage ログインエラーメッセージ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId, boolean checkCrossSiteFraud, String loginErrorMessage, SDKListener listener) {
        newAccount(userId, checkCrossSiteFraud, loginErrorMessage, null, listener);
    }

    /**
     * ユーザの操作を確認のみの目的で不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void checkOnly(String userId, boolean checkCrossSiteFraud, boolean userCheckCase, SDKListener listener) {
        checkOnly(userId, checkCrossSiteFraud, userCheckCase, null, null, listener);
    }

    /**
     * ユーザのログイン失敗を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param userCheckCase ユーザチェックが可能な状態にあるか
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginFailed(String userId, boolean checkCrossSiteFraud, boolean userCheckCase, SDKListener listener) {
        loginFailed(userId, checkCrossSiteFraud, userCheckCase, null, null, listener);
    }

    /**
     * ユーザのログイン成功を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void loginSucceed(String userId, boolean checkCrossSiteFraud, SDKListener listener) {
        loginSucceed(userId, checkCrossSiteFraud, null, null, listener);
    }

    /**
     * 口座登録を不正検知APIに送信します。
     *
     * @param userId          判断対象ユーザのID
     * @param checkCrossSiteFraud 他社における不正を確認するフラグ
     * @param listener        処理結果の受け取りをするリスナー
     */
    public static void newAccount(String userId, boolean checkCrossSiteFraud, SDKListener listener) {
        newAccount(userId, checkCrossSiteFraud, null, null, listener);
    }

    /**
     * FraudAlertSDKが内部で利用しているOS機能における、権限リクエストを行います。
     *
     * @param forActivity 権限を取得するActivity
     * @param requestCode リクエストコードです。
     */
    public static void requestPermissions(Activity forActivity, int requestCode) {
        // FunctionManager derives the needed permissions from the function settings; an empty
        // array means no permission request is made.
        String[] permissions = FunctionManager.requestPermissions(mFunctionSetting);
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(forActivity, permissions, requestCode);
        }
    }

    /**
     * キャッシュされたデータを不正検知IOに送信します。
     *
     * @param listener 処理結果の受け取りをするリスナー
     */
    public static void sendCachedData(SDKListener listener) {
        // A null session id makes send generate and store a fresh one when it actually sends.
        sendCachedData(null, listener);
    }

    /**
     * 前回の送信からセッションタイムアウトを過ぎている場合に、キャッシュしたデータを送信します
     *
     * @param listener コールバックリスナー
     */
    public static void sendCachedDataIfNeeded(SDKListener listener) {
        sendCachedDataIfNeeded(null, listener);
    }

    /**
     * SDKでデータを収集し、不正検知IOに送信します。
     *
     * @param listener        処理結果の受け取りをするリスナー
     * @param isForceInitialize trueの場合、セッションタイムアウト内でも送信します
     */
    public static void sendData(boolean isForceInitialize, SDKListener listener) {
        // With a null session id, send creates a fresh UUID session id when it actually sends.
        sendData(null, isForceInitialize, listener);
    }

    /**
     * SDKでデータを収集し、不正検知IOに送信します。
     *
     * @param sessionId       sessionId
     * @param listener        処理結果の受け取りをするリスナー
     * @param isForceInitialize trueの場合、セッションタイムアウト内でも送信します
     */
    public static void sendData(String sessionId, boolean isForceInitialize, final SDKListener listener) {
        // Checked first, so an uninitialized SDK neither runs functions nor starts a thread.
        if (_sharedInstance == null) {
            listener.onError(new FraudAlertSDKError(
                    FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED,
                    ERROR_MSG_NOT_BEEN_INITIALIZED));
            return;
        }

        _sharedInstance.collectData(new DataCollectListener() {
            @Override
            public void onCollectData() {
                LogUtil.d(TAG, "onCollectData() before send");

                // Sending starts only after collection reports done, and it runs on a new thread,
                // so the listener's results come from there. A collection error skips the send
                // entirely.
                new Thread(
                        () -> _sharedInstance.send(listener, isForceInitialize, sessionId)).start();
            }

            @Override
            public void onCollectError(String errorCode, String errorMsg) {
                listener.onError(new FraudAlertSDKError(
                        FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_COLLECT_DATA,
                        errorMsg));
            }
        });
    }

    /**
     * Private: the only instance is made in initializeWith.
     */
    private FraudAlertSDK(Context context) {
        mContextManager = new ContextManager(context);
    }

    /**
     * Serializes the whole current entity to JSON and overwrites the cached copy, which
     * initializeWith reads back on the next start; apply writes to disk asynchronously.
     */
    private void cacheData() {
        String json = JsonUtil.getJsonString(UserEnvEntityManager.getUserEnvEntityInstance());
        LogUtil.d(TAG, "cached json : " + json);
        SharedPreferences sp = mContextManager.getContext().getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(CACHED_DATA, json).apply();
    }

    /**
     * Creates a random UUID and stores it as the current session id before returning it.
     */
    private String createSessionIdString() {
        String sessionId = UUID.randomUUID().toString();
        setSessionIdString(sessionId);
        return sessionId;
    }

    /**
     * Returns an empty string when no session id has been stored yet.
     */
    private String getSessionIdString() {
        return mContextManager.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE)
                .getString(SESSION_ID, "");
    }

    /**
     * Returns the stored install UUID, creating and saving one only when the preference is empty,
     * so it stays the same across launches.
     */
    private String getUUIDString() {
        SharedPreferences sp = mContextManager.getContext().getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String cookie = sp.getString(LORSABEX_COOKIE, "");
        // 空なら新しいUUIDを生成して保存する。
        // 保存済みであれば、それを使う。
        if (cookie.isEmpty()) {
            cookie = UUID.randomUUID().toString();
            sp.edit().putString(LORSABEX_COOKIE, cookie).apply();
        }
        return cookie;
    }

    /**
     * apply persists asynchronously, but the in-memory preferences hold the new id at once for the
     * reads that follow.
     */
    private void setSessionIdString(String sessionId) {
        mContextManager.getContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(SESSION_ID, sessionId).apply();
    }

    /**
     * 使用する設定ファイルを切り替えます。
     *
     * @param context  コンテキスト
     * @param settingFileName 設定ファイル名(assets内)
     * @return 切り替えに成功した場合はtrue
     */
    public static boolean switchSettings(Context context, String settingFileName) {
        // Any exception from loading or parsing yields false, and mFunctionSetting keeps its old
        // value. Only mFunctionSetting is replaced: setupFunctions is not called again and the
        // timeouts are not rechecked.
        try {
            SettingManager manager = SettingManager.sharedInstance();
            // 新たにjsonファイルをセット。
            manager.changeJson(context, settingFileName);
            mFunctionSetting = manager.getSetting().getJSONObject(SETTING_FUNCTION_SETTING);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
