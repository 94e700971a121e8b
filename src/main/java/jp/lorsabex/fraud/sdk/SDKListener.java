/*
 * Callback for a data send that succeeds with no result value.
 */
package jp.lorsabex.fraud.sdk;

public interface SDKListener extends SDKErrorListener {
	/**
	 * 正常にデータ送信が行われた時呼ばれるメソッド
	 */
	void onSuccess();
}
