/*
 * Builds and sends asynchronous HTTP requests with OkHttp, keeping cookies in one static
 * persistent store that every request shares. Each of the three connect methods turns a parameter
 * map into sorted query parameters (GET), a form-encoded body or a multipart body. It then adds
 * the fixed default headers and makes a fresh client pinned to HTTP/1.1, with 30-second timeouts
 * and a cookie handler backed by that store. The caller's Callback runs on OkHttp's worker thread
 * after the status and headers are logged. The short public helpers choose the method and body
 * style, and the cookie helpers read or clear the shared store.
 */
package app.network;

import android.net.Uri;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class HttpManager {

	/**
	 * Static, so cookies outlive each per-request client and each call; it reads the application
	 * context once, when this class is first loaded.
	 */
	private static PersistentCookieStore cookieStore = new PersistentCookieStore(CommonApplication.context);
	private static String tag = HttpManager.class.toString();

	/**
	 * Any method string other than exactly "GET" (case-sensitive) is sent as POST. For GET, params
	 * may be null; for POST, params is read directly and must be non-null. callbackEx may be null,
	 * in which case the response is only logged.
	 */
	public static void connectAPI(String url, String method, boolean isFormEncoded, Map<String, String> params, final Callback callbackEx) {

		final OkHttpClient client;
		// リクエストオブジェクトの構築; デフォルトはGETリクエスト
		RequestBody formBody;
		Request.Builder requestBuilder = new Request.Builder();
		if (method.equals("GET")) {

			// URL にクエリパラメータを追加する Uri.Builder
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			if (params != null) {
				// ソートされたパラメータを URL に追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					uriBuilder.appendQueryParameter(key.toString(), params.get(key));
				}
			}

			// URL にソートされたパラメータセットを追加
			requestBuilder.url(uriBuilder.build().toString()).get();

		} else {
			// POSTの場合
			if (isFormEncoded) {
				// (1) フォームでエンコードされた本体を投稿する
				FormEncodingBuilder formBuilder = new FormEncodingBuilder();
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					formBuilder.add(key, params.get(key));
				}
				// FormEncodingBuilder percent-encodes names and values itself and sends them as
				// application/x-www-form-urlencoded.
				formBody = formBuilder.build();

			} else {
				// (2) マルチパートリクエストまたはその他のメソッドで追加の形式が必要な場合
				MultipartBuilder multipartBuilder = new MultipartBuilder();

				multipartBuilder.type(MultipartBuilder.FORM);
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					// Pairs with a null value are skipped, so RequestBody.create never receives
					// null; each remaining pair becomes its own text/plain UTF-8 part named by its
					// key.
					if (key != null && params.get(key) != null) {
						multipartBuilder.addPart(
								Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
								RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(key))
						);
					}
				}
				formBody = multipartBuilder.build();
			}
			requestBuilder.url(url).post(formBody);
		}

		// Defaults go on before build() so they are present on every request, whichever branch
		// built the body.
		addDefaultHeaders(url, requestBuilder);
		final com.squareup.okhttp.Request request = requestBuilder.build();
		// The logged headers include the defaults just added, such as User-Agent.
		AppLog.logInfo(tag, "connectAPI " + request.method() + " " + request.url() + "\n" + request.headers().toString());

		// クライアント設定
		client = new OkHttpClient();
		// Note set HTTP Protocal HTTP 1.1
		client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
		// Besides attaching the shared cookie store to this client, this also replaces the
		// process-wide default CookieHandler on every call.
		configureCookies(client);
		// The same 30-second limit applies separately to connecting, reading and writing.
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
		client.setWriteTimeout(30, TimeUnit.SECONDS);

		// Square OkHttpのキュー/非同期処理
		client.newCall(request).enqueue( new Callback() {
			@Override
			public void onFailure(com.squareup.okhttp.Request request, IOException e) {
				// Covers network-level failures such as timeouts or refused connections; HTTP
				// error statuses arrive in onResponse instead.
				AppLog.logWarning("HttpManager","connectAPI#onFailure:url:" + url + ", paramMap:" + params + " exception:" + e.getMessage());
				if (callbackEx != null) {
					callbackEx.onFailure(request, e);
				}
			}

			@Override
			public void onResponse(com.squareup.okhttp.Response httpResponse) throws IOException {

				// Runs for any HTTP response, error statuses included, because OkHttp calls
				// onResponse whenever the server answers.
				cookieStore.updateAccessTime( URI.create( url ) );

				// ログ書き込み
				AppLog.logInfo(tag, "onResponse for ---- " + httpResponse.request().method() + " " + httpResponse.request().url());
				AppLog.logInfo(tag, "Response status : " + httpResponse.code());
				AppLog.logInfo(tag, "Response Headers ----- \n" + httpResponse.headers().toString());

				// コールバック呼び出し
				if (callbackEx != null) {
					// The body is not read here, so callbackEx can still consume it.
					callbackEx.onResponse(httpResponse);
				}

			}
		});
	}

	/**
	 * Same request building as connectAPI, plus caller-supplied headers; headers is iterated
	 * directly and must be non-null. Unlike connectAPI, the response handler here does not update
	 * the cookie store's access time.
	 */
	public static void connectAPIWithHeaders (String url, String method, boolean isFormEncoded, Map<String, String> headers, Map<String, String> params, final Callback callbackEx) {

		final OkHttpClient client;
		// リクエストオブジェクトを構築; デフォルトはGETリクエスト
		RequestBody formBody;
		Request.Builder requestBuilder = new Request.Builder();
		AppLog.logInfo(tag, "connectAPI " + method + " " + url );
		if (method.equals("GET")) {
			// URL にクエリパラメータを追加する Uri.Builder
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			if (params != null) {
				// ソートされたパラメータを URL に追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					uriBuilder.appendQueryParameter(key.toString(), params.get(key));
				}
			}
			// URL にソートされたパラメータセットを追加
			requestBuilder.url(uriBuilder.build().toString()).get();

		} else {
			// POST の場合
			if (isFormEncoded) {
				// (1) フォームでエンコードされた本体を投稿する
				FormEncodingBuilder formBuilder = new FormEncodingBuilder();
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					formBuilder.add(key, params.get(key));
				}
				formBody = formBuilder.build();

			} else {
				// (2) マルチパートリクエストまたはその他のメソッドで追加の形式が必要な場合
				MultipartBuilder multipartBuilder = new MultipartBuilder();

				multipartBuilder.type(MultipartBuilder.FORM);
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					if (key != null && params.get(key) != null) {
						multipartBuilder.addPart(
								Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
								RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(key))
						);
					}
				}
				formBody = multipartBuilder.build();
			}
			requestBuilder.url(url).post(formBody);
		}

		addDefaultHeaders(url, requestBuilder);

		// add desired extra headers
		for (String key : headers.keySet()) {
			// addHeader appends, so a name that matches a default such as "Accept" yields two
			// header lines rather than replacing the default.
			requestBuilder.addHeader(key, headers.get(key));
		}
		final Request request = requestBuilder.build();

		// クライアント設定
		client = new OkHttpClient();
		// Note set HTTP Protocal HTTP 1.1
		client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
		configureCookies(client);
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
		client.setWriteTimeout(30, TimeUnit.SECONDS);

		// Square OkHttpのキュー/非同期処理
		client.newCall(request).enqueue( new Callback() {
			@Override
			public void onFailure(com.squareup.okhttp.Request request, IOException e) {
				AppLog.logWarning("HttpManager","connectAPI#onFailure:url:" + url +  "paramMap:" + params + " exception:" + e.getMessage());
				if (callbackEx != null) {
					callbackEx.onFailure(request, e);
				}
			}

			@Override
			public void onResponse(com.squareup.okhttp.Response httpResponse) throws IOException {

				AppLog.logInfo(tag, "onResponse for ---- " + httpResponse.request().method() + " " + httpResponse.request().url());
				AppLog.logInfo(tag, "Response status : " + httpResponse.code());
				AppLog.logInfo(tag, "Response Headers ----- \n" + httpResponse.headers().toString());
				if (callbackEx != null) {
					callbackEx.onResponse(httpResponse);
				}
			}
		});
	}

	/**
	 * Same as connectAPI except in the form-encoded POST branch, where each value is
	 * percent-encoded as Shift_JIS bytes; GET query parameters and multipart parts are still
	 * UTF-8.
	 */
	public static void connectAPIEncodeSJIS(String url, String method, boolean isFormEncoded, Map<String, String> params, final Callback callbackEx) {

		final OkHttpClient client;
		// リクエストオブジェクトを構築; デフォルトはGETリクエスト
		RequestBody formBody;
		Request.Builder requestBuilder = new Request.Builder();

		AppLog.logInfo(tag, "connectAPIEncodeSJIS " + method + " " + url);
		if (method.equals( "GET" )) {
			// URL にクエリパラメータを追加する Uri.Builder
			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			if (params != null) {
				// ソートされたパラメータを URL に追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					uriBuilder.appendQueryParameter(key.toString(), params.get(key));
				}
			}
			// URL にソートされたパラメータセットを追加
			requestBuilder.url( uriBuilder.build().toString() ).get();

		} else {
			// POSTの場合
			if ( isFormEncoded ) {
				// (1) フォームでエンコードされた本体を投稿する
				FormEncodingBuilder formBuilder = new FormEncodingBuilder();
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					// パラメータの値をURLエンコード
					String encodedValue = urlEncodeSjis( params.get(key) );
					// addEncoded sends name and value unchanged, so the key is not escaped and
					// must already be URL-safe.
					formBuilder.addEncoded(key, encodedValue);
					// Logs each raw value next to its encoded form.
					AppLog.logInfo(tag, "Request Body : " + key + " = " + params.get(key) + " => " + encodedValue);
				}
				formBody = formBuilder.build();

			} else {
				// (2) multipartリクエスト、またはコンテンツタイプが必要なその他のメソッド
				MultipartBuilder multipartBuilder = new MultipartBuilder();

				multipartBuilder.type(MultipartBuilder.FORM);
				// パラメータをソートしてリクエスト パラメータとして追加
				TreeSet<String> keys = new TreeSet<>(params.keySet());
				for (String key : keys) {
					if (key != null && params.get(key) != null) {
						multipartBuilder.addPart(
								Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
								RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(key))
						);
					}
				}
				formBody = multipartBuilder.build();
			}
			requestBuilder.url(url).post(formBody);
		}

		addDefaultHeaders(url, requestBuilder);

		// リクエストオブジェクトを構築
		final com.squareup.okhttp.Request request = requestBuilder.build();

		// クライアント設定
		client = new OkHttpClient();
		// Note set HTTP Protocal HTTP 1.1
		client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
		configureCookies(client);
		client.setConnectTimeout(30, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
		client.setWriteTimeout(30, TimeUnit.SECONDS);

		// Square OkHttpのキュー/非同期処理
		client.newCall( request ).enqueue( new Callback() {
			@Override
			public void onFailure(com.squareup.okhttp.Request request, IOException e) {
				AppLog.logWarning( "HttpManager", "connectAPI#onFailure:url:" + url + "paramMap:" + params + " exception:" + e.getMessage() );
				if (callbackEx != null) {
					callbackEx.onFailure( request, e );
				}
			}

			@Override
			public void onResponse(com.squareup.okhttp.Response httpResponse) throws IOException {

				cookieStore.updateAccessTime( URI.create( url ) );

				// ログを追加
				AppLog.logInfo( tag, "onResponse for ---- " + httpResponse.request().method() + " " + httpResponse.request().url() );
				AppLog.logInfo( tag, "Response status : " + httpResponse.code() );
				AppLog.logInfo( tag, "Response Headers ----- \n" + httpResponse.headers().toString() );

				// コールバック
				if (callbackEx != null) {
					callbackEx.onResponse(httpResponse);
				}
			}
		});
	}

	/**
	 * On UnsupportedEncodingException the result stays "", so the field is sent with an empty
	 * value rather than aborting the request.
	 */
	private static String urlEncodeSjis(String str) {
		String result = "";
		try {
			result = URLEncoder.encode(str, "Shift_JIS" );
		} catch(UnsupportedEncodingException e) {
			AppLog.logInfo("", e.getMessage());
		}
		return result;
	}


	public static void get( String url, Callback callbackEx) {
		// With null params the URL is sent as given; the false flag has no effect on GET.
		HttpManager.connectAPI( url, "GET", false, null, callbackEx);
	}
	public static List<HttpCookie> getCookies( URI uri ) {
		List<HttpCookie> cookies = cookieStore.get( uri );
		// An empty list is turned into null, so callers need only a null check.
		return ( cookies != null && cookies.size() > 0 ) ? cookies: null;
	}
	public static boolean isCookieStale( URI uri ) {
		return cookieStore.isStale( uri );
	}
	public static boolean needsCookieRefresh( URI uri ) {
		// Delegates to the shared store, whose own rules decide when cookies need refreshing.
		return cookieStore.needsRefresh( uri );
	}


	public static void postForm(String url, Map<String, String> params, Callback callbackEx) {
		// The false flag selects the multipart/form-data branch of connectAPI.
		connectAPI(url, "POST", false, params, callbackEx);
	}

	public static void postFormEncoded(String url, Map<String, String> params, Callback callbackEx) {
		// The true flag selects the application/x-www-form-urlencoded branch.
		connectAPI( url, "POST", true, params, callbackEx );
	}

	public static void postEncodedSjis(String url, Map<String, String> params, Callback callbackEx) {
		connectAPIEncodeSJIS( url, "POST", true, params, callbackEx );
	}

	public static void postAjax(String url, Map<String, String> params, Callback callbackEx) {
		HashMap<String, String> headerMap = new HashMap<>();
		// Marks the POST as an XMLHttpRequest-style call for servers that check this header; the
		// body is form-encoded.
		headerMap.put("X-Requested-With", "XMLHttpRequest");
		connectAPIWithHeaders( url, "POST", true, headerMap, params, callbackEx );
	}

	public static void clearAllCookies() {
		// Affects every later request, since all clients read cookies from this one store.
		cookieStore.removeAll();
	}

	public static void clearCookies( URI uri ) {
		cookieStore.removeCookieByUri( uri );
	}

	private static void addDefaultHeaders( String url, Request.Builder builder ) {
		builder.addHeader("Accept", "*/*");
		// Asks the server to close the connection after its response instead of keeping it open.
		builder.addHeader("Connection", "close");
		builder.addHeader("User-Agent", ObvoTraUtils.getUserAgentString2());
	}

	private static void configureCookies(OkHttpClient client) {
		// ローカルに永続化されたストレージにcookieを設定します。
		CookieManager cookieManager = new CookieManager( cookieStore, CookiePolicy.ACCEPT_ALL );
		cookieManager.setCookiePolicy( CookiePolicy.ACCEPT_ALL );
		// Process-wide, so other code that uses java.net's default CookieHandler also reads and
		// writes this store.
		CookieHandler.setDefault( cookieManager );
		client.setCookieHandler( cookieManager );
	}
}
