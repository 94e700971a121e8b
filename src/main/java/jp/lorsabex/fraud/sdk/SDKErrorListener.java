package jp.lorsabex.fraud.sdk;

/**
 * Shared by both listeners. Network reports its failures here with a typed error.
 */
public interface SDKErrorListener {
	/**
	 * エラー発生時呼ばれるメソッド
	 *
	 * @param error : エラー
	 */
	void onError(FraudAlertSDKError error);
}
