/*
 * Callback for a login check that yields a suspicion score.
 */
package jp.lorsabex.fraud.sdk;

public interface SDKCheckListener extends SDKErrorListener {
	/**
	 * ログイン試行成功時呼ばれるメソッド
	 *
	 * @param relativeSuspiciousValue : 相対的な疑わしさの値
	 */
	void onSuccess(int relativeSuspiciousValue);
}
