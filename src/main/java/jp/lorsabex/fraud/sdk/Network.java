/*
 * Sends device data and login checks to a server over HTTPS and reports each outcome through
 * listener callbacks. sendData resets the shared static retry state and sets a deadline. It then
 * calls post, which sends the entity as JSON to the endpoint plus "/mobile". post calls itself
 * again after a growing sleep while the server answers 408 or 504 or the socket times out, until
 * the deadline is near. requestGET and requestPost are one-shot requests with no retry, and
 * requestPost hands the listener the relativeSuspiciousValue field of the JSON reply. Failures
 * detected here reach the listener as a FraudAlertSDKError, but an interrupted retry sleep is
 * rethrown instead.
 */
package jp.lorsabex.fraud.sdk;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class Network {
	private static final String TAG = "Network";

	/**
	 * Connect timeout for post, in ms, and also the margin isNetworkTimeouted adds before the
	 * deadline.
	 */
	private static final int REQUEST_TIMEOUT = 500;
	/**
	 * Created lazily by randomInterval.
	 */
	private static Random random;
	/**
	 * Milliseconds to sleep before the next post retry: 0 until the first retry, then 50, then
	 * multiplied up.
	 */
	private static long intervalTime;
	/**
	 * Absolute deadline in epoch ms, set by sendData. All static state here is shared by every
	 * call, so overlapping sendData calls reset each other's deadline and backoff.
	 */
	private static long limitTime;
	private static int socketTimeout = 10000;
	/**
	 * Counts retries since the last sendData and is used here only for logging.
	 */
	private static int retryCount;

	/**
	 * Reports whether sleeping intervalTime more and allowing another REQUEST_TIMEOUT would pass
	 * limitTime. For example, with 9000 ms left and intervalTime 250, 250 + 500 is less than 9000,
	 * so it returns false and a retry goes ahead.
	 */
	private static boolean isNetworkTimeouted() {
		final long currentTime = System.currentTimeMillis();
		LogUtil.d(TAG, "isNetworkTimeouted currentTime : " + currentTime);

		LogUtil.d(TAG, "isNetworkTimeouted intervalTime : " + intervalTime);
		LogUtil.d(TAG, "isNetworkTimeouted REQUEST_TIMEOUT : " + REQUEST_TIMEOUT);
		LogUtil.d(TAG, "isNetworkTimeouted limitTime : " + limitTime);

		if (currentTime + intervalTime + REQUEST_TIMEOUT > limitTime) {
			LogUtil.d(TAG, "isNetworkTimeouted : true");
			return true;
		}

		LogUtil.d(TAG, "isNetworkTimeouted : false");
		return false;
	}


	/**
	 * Posts the entity as JSON and retries by recursion, and each retry opens a new connection and
	 * sends the same payload again. It relies on sendData having set limitTime and reset
	 * intervalTime and retryCount beforehand.
	 */
	private static void post(final UserEnvEntity entity, final String endPoint,
							 final SDKListener listener) {
		LogUtil.d(TAG, "https post() start");

		final JSONObject json = JsonUtil.getJSONObject(entity);
		LogUtil.d(TAG, "post json : " + json);

		try {
			LogUtil.d(TAG, "post url : " + endPoint + "/mobile");
			final URL url;
			url = new URL(endPoint + "/mobile");
			final HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
			con.setRequestMethod("POST");

			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			con.setRequestProperty("Accept", "application/json");
			// Content-Length is the UTF-8 byte count, not the character count, so multibyte text
			// in the JSON is sized correctly.
			con.setRequestProperty("Content-Length",
										  String.valueOf(
												  json.toString().getBytes(StandardCharsets.UTF_8).length));

			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);

			// A connection attempt gives up after 500 ms and a read after 3 s, and either raises
			// SocketTimeoutException, which takes the retry path below.
			con.setConnectTimeout(REQUEST_TIMEOUT);
			con.setReadTimeout(3000);

			con.connect();

			final DataOutputStream stream = new DataOutputStream(con.getOutputStream());
			stream.write(json.toString().getBytes("UTF-8"));

			stream.flush();
			stream.close();

			// getResponseCode blocks until the server's status line arrives.
			final int status = con.getResponseCode();
			LogUtil.d(TAG, "status : " + status);

			if (status == HttpURLConnection.HTTP_OK) {
				//POST送信成功
				LogUtil.d(TAG, "post : HTTP_OK");
				con.disconnect();
				listener.onSuccess();

			} else if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
					status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				//タイムアウト
				LogUtil.d(TAG, "post : HTTP_XXX_TIMEOUT");
				con.disconnect();

				// The first retry waits 50 ms and later ones multiply the wait by 1.1 to 5.0,
				// truncated back to long, so 50 becomes 55 to 250 on the second retry.
				if (intervalTime == 0) {
					intervalTime = 50;
				} else {
					//乱数をかけて調整
					intervalTime *= randomInterval();
				}

				// Gives up with NETWORK_TIMEOUT once the next wait plus 500 ms would cross the
				// deadline.
				if (isNetworkTimeouted()) {
					//ネットワークタイムアウト
					listener.onError(new FraudAlertSDKError(
							FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_TIMEOUT,
							con.getResponseCode() + " : " + con.getResponseMessage()));
				} else {
					//reqest retry
					retryCount++;

					try {
						Thread.sleep(intervalTime);
					} catch (InterruptedException e) {
						// An interrupt during the wait escapes as an unchecked exception instead
						// of reaching the listener.
						throw new RuntimeException(e);
					}

					LogUtil.d(TAG, "リトライ実行 : " + retryCount);

					// Recursion depth grows by one per retry, and the growing interval against the
					// fixed deadline limits how many retries happen.
					post(entity, endPoint, listener);
				}

			} else {
				//エラー
				LogUtil.e(TAG, "post() error : " + con.getResponseMessage());

				// Any other status, including other 2xx codes, ends without retry as
				// NETWORK_ERROR.
				listener.onError(new FraudAlertSDKError(
						FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_ERROR,
						con.getResponseCode() + " : " + con.getResponseMessage()));
			}

		} catch (SocketTimeoutException e) {
			//タイムアウト

			if (intervalTime == 0) {
				intervalTime = 50;
			} else {
				//乱数をかけて調整
				intervalTime *= randomInterval();
			}

			// Socket timeouts follow the same backoff and deadline rules as 408 and 504 responses.
			if (isNetworkTimeouted()) {
				//ネットワークタイムアウト
				listener.onError(new FraudAlertSDKError(
						FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_TIMEOUT,
						e.getMessage()));
			} else {
				//reqest retry
				retryCount++;

				try {
					Thread.sleep(intervalTime);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}

				LogUtil.d(TAG, "リトライ実行 : " + retryCount);

				post(entity, endPoint, listener);
			}

		} catch (IOException e) {
			//エラー
			LogUtil.e(TAG, "post() error : " + e.toString());
			// Other I/O failures, such as a refused connection or a malformed URL, are reported
			// once, without retry.
			listener.onError(new FraudAlertSDKError(
					FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_NETWORK_ERROR,
					e.getMessage()));
		}
	}

	/**
	 * Returns a multiplier from 1.1 to 5.0 in steps of 0.1, since nextInt(40) yields 0 to 39.
	 */
	private static double randomInterval() {
		if (random == null) {
			random = new Random();
		}

		//乱数をかけて調整
		return 1.1 + random.nextInt(40) * 0.1;
	}

	/**
	 * Sends a single GET with no retry, and onSuccess receives nothing from the body, which is
	 * only read and logged. Every failure, including 408, 504 and any exception, is reported as
	 * LOGINAPI, and the connection is disconnected in finally.
	 */
	static void requestGET(String endPoint, SDKListener listener) {
		HttpsURLConnection con = null;
		try {
			//リクエストの組み立て
			final URL url = new URL(endPoint);

			//リクエスト
			con = (HttpsURLConnection)url.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("Accept", "application/json");

			// Allows 2 s to connect, unlike the 500 ms used by post.
			con.setConnectTimeout(2000);
			con.setReadTimeout(3000);

			final int status = con.getResponseCode();
			LogUtil.d(TAG, "requestGET() status : " + status);

			if (status == HttpURLConnection.HTTP_OK) {
				//GET送信成功
				LogUtil.d(TAG, "requestGET() : HTTP_OK");

				// レスポンス入力ストリームを取り出す
				final InputStream is = con.getInputStream();
				// The Content-Encoding header value is taken as the charset name, with UTF-8 when
				// the header is absent.
				String charset = con.getContentEncoding();
				if (charset == null) {
					charset = "UTF-8";
				}

				final InputStreamReader isr = new InputStreamReader(is, charset);
				final BufferedReader reader = new BufferedReader(isr);

				// 1行ごとにStringBuilderに結果文字列を追加
				final StringBuilder json = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line body is joined into one string.
				while ((line = reader.readLine()) != null) {
					json.append(line);
				}
				LogUtil.d(TAG, "requestGET() result : " + json.toString());

				// 開放
				reader.close();
				isr.close();
				is.close();

				listener.onSuccess();

			} else if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
					status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				//タイムアウト
				LogUtil.e(TAG, "requestGET() : HTTP_XXX_TIMEOUT");

				listener.onError(
						new FraudAlertSDKError(
								FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
								"timeout"));

			} else {
				//エラー
				LogUtil.e(TAG, "requestGET() error : " + con.getResponseMessage());

				listener.onError(new FraudAlertSDKError(
						FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
						con.getResponseCode() + " : " + con.getResponseMessage()));
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "requestGET() error : " + e.toString());
			listener.onError(new FraudAlertSDKError(
					FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
					e.getMessage()));

		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Posts the JSON once and passes the integer relativeSuspiciousValue from the reply to
	 * onSuccess. A reply that is not JSON or lacks that key throws inside the try and ends in
	 * onError as LOGINAPI, so onSuccess is not called.
	 */
	static void requestPost(String endPoint, JSONObject json, SDKCheckListener listener) {
		HttpsURLConnection con = null;

		try {
			final URL url = new URL(endPoint);
			con = (HttpsURLConnection)url.openConnection();
			con.setRequestMethod("POST");

			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			con.setRequestProperty("Accept", "application/json");
			con.setRequestProperty("Content-Length", String.valueOf(
					json.toString().getBytes(StandardCharsets.UTF_8).length));

			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);

			con.setConnectTimeout(2000); // 接続タイムアウト
			con.setReadTimeout(3000); // レスポンスタイムアウト

			con.connect();

			//送信データ
			LogUtil.d(TAG, "requestPost() body : " + json.toString());
			final DataOutputStream stream = new DataOutputStream(con.getOutputStream());
			stream.write(json.toString().getBytes("UTF-8"));

			stream.flush();
			stream.close();

			//送信
			final int status = con.getResponseCode();
			LogUtil.d(TAG, "requestPost() status : " + status);

			if (status == HttpURLConnection.HTTP_OK) {
				//POST送信成功
				LogUtil.d(TAG, "requestPost() : HTTP_OK");

				//レスポンス
				final InputStream is = con.getInputStream();
				String charset = con.getContentEncoding();
				if (charset == null) {
					charset = "UTF-8";
				}

				final InputStreamReader isr = new InputStreamReader(is, charset);
				final BufferedReader reader = new BufferedReader(isr);

				// 1行ごとにStringBuilderに結果文字列を追加
				final StringBuilder result = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				LogUtil.d(TAG, "requestPost() result : " + result.toString());

				// 開放
				reader.close();
				isr.close();
				is.close();

				listener.onSuccess(new JSONObject(result.toString()).getInt("relativeSuspiciousValue"));

			} else if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
					status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
				//タイムアウト
				LogUtil.e(TAG, "requestPost() : HTTP_XXX_TIMEOUT");

				listener.onError(
						new FraudAlertSDKError(
								FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
								"timeout"));

			} else {
				//エラー
				LogUtil.e(TAG, "requestPost() error : " + con.getResponseMessage());

				listener.onError(
						new FraudAlertSDKError(
								FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
								con.getResponseCode() + " : " + con.getResponseMessage()));
			}

		} catch (Exception e) {
			LogUtil.e(TAG, "requestPost() error : " + e.toString());
			listener.onError(
					new FraudAlertSDKError(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_LOGINAPI,
										   e.getMessage()));

		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Checks the configured endpoint, starts a fresh deadline of getNetworkTimeout ms from now and
	 * clears the backoff state. It then runs post on the calling thread, which stays blocked
	 * through every sleep and retry.
	 */
	static void sendData(UserEnvEntity entity, SDKListener listener) {
		final String endPoint = SettingManager.sharedInstance().getApiEndPoint();
		LogUtil.d(TAG, "endPoint : " + endPoint);

		// A null endpoint means the settings could not supply one, so nothing is sent.
		if (endPoint == null) {
			listener.onError(new FraudAlertSDKError(
					FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_INVALID_SETTING_FILE,
					"Setting file is invalid. " + "check if it's written in correct format"));
		} else {
			final long timeout = SettingManager.sharedInstance().getNetworkTimeout();
			LogUtil.d(TAG, "networkTimeout : " + timeout);

			socketTimeout = SettingManager.sharedInstance().getNetworkTimeout();
			// For example, a 10000 ms timeout started at time T lets retries continue while each
			// next wake-up plus 500 ms stays at or before T + 10000.
			limitTime = System.currentTimeMillis() + timeout;
			LogUtil.d(TAG, "limitTime : " + limitTime);
			retryCount = 0;
			intervalTime = 0;

			post(entity, endPoint, listener);
		}
	}
}
