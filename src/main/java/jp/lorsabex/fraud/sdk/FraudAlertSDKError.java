/*
 * Carries the error type and message that SDK methods pass to SDKListener.onError; its
 * package-private constructor means only this package creates one.
 */
package jp.lorsabex.fraud.sdk;

/**
 * 不正検知SDKの応答結果を含むオブジェクト
 */
@SuppressWarnings("unused")
public final class FraudAlertSDKError {
    private FraudAlertSDKErrorType mType;
    private String mMessage;

    FraudAlertSDKError(FraudAlertSDKErrorType type, String message) {
        mType = type;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public FraudAlertSDKErrorType getType() {
        return mType;
    }
}
