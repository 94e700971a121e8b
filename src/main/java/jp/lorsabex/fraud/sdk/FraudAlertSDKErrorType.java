package jp.lorsabex.fraud.sdk;

/**
 * 不正検知SDKの応答結果のError型
 */
@SuppressWarnings("unused")
public enum FraudAlertSDKErrorType {

    /**
     * FraudAlertSDKが初期化されていないことを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED,

    /**
     * SDKの利用する設定ファイルが見つからず、初期化に失敗したことを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_SETTING_NOT_FOUND,

    /**
     * SDKの利用する設定ファイルが間違えている場合
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SETTING_FILE,

    /**
     * 設定ファイルのsiteIdタグが間違えている場合
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SITE_ID,

    /**
     * セッションタイムアウトに関するエラー
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_TIMEOUT,

    /**
     * LoginAPIでのエラーが発生した場合
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,

    /**
     * 有効なセッションでないことを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SESSION,

    /**
     * データの取得フェーズで発生したエラーを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_COLLECT_DATA,

    /**
     * ネットワークエラーを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_ERROR,

    /**
     * リクエストの失敗を示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_REQUEST_FAIL,

    /**
     * ネットワークのタイムアウトを示します。
     */
    FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_TIMEOUT
}
