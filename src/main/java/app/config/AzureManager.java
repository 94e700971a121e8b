/*
 * Sends the app's remittance API calls over OkHttp and turns each reply into either the raw body
 * for OnSuccess or a RequestStatus for onWSError on a SessionCallback. Each call method launches
 * an AsyncTask unless a precondition fails first. Its doInBackground joins a base URL and a path
 * constant, adds the subscription key and, for session calls, the static auth token, then returns
 * the HTTP code and body. Its onPostExecute checks the HTTP code, then the JSON statusCode and
 * messageId, and sends analytics and Crashlytics events before calling back on the main thread.
 * remittanceAuthentication stores the token that the other session calls send, and successful
 * calls stamp lastAccessDate, which isSessionExpired tests against a ten-minute limit before
 * clearing the session.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import config.AppConfig;
import app.model2.NetSettlementAlertManager;
import app.model2.PaymentRequest;
import app.model2.RemitDateRangeRequest;
import app.model2.RemitRequest;
import app.model2.RemittanceProfile;
import app.model2.SessionCredentials;
import app.model2.AuthRequest;
import app.network.ApiResult;
import app.network.ErrorCodes;
import app.network.LogonApi;
import app.network.RequestStatus;
import app.network.ResponseCallback;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONObject;

/**
 * All state lives in static fields, so every caller shares one token, one last-access time and one
 * in-progress flag. The instance methods are only isSessionExpired and clearSession, reached
 * through getInstance.
 */
public class AzureManager {
    private static AzureManager instance;
    /**
     * Sent as the X-Authentication-Token header. It starts as null, remittanceAuthentication fills
     * it from the reply header, and clearAuthToken sets it back to null.
     */
    private static String authToken;

    /**
     * These relative paths are appended straight after a base URL that ends in '/', so none of
     * them starts with a separator.
     */
    public static String authPath = new String(new char[]{'a','u','t','h'});
    public static String remitteePath = new String(new char[]{'r','e','m', 'i','t','t','e','e'});
    public static String exchangeRatePath = new String(new char[]{'e','x','c','h','a','n','g','e','_','r','a','t','e'});
    public static String remitDetailPath = new String(new char[]{'r','e','m','i','t','t','a','n','c','e','_','d','e','t','a','i','l','s'});
    public static String bdoStatusPath = new String(new char[]{'b','d','o','_','s','t','a','t','u','s'});
    public static String remittancePath = new String(new char[]{'r','e','m','i','t','t','a','n',
            'c','e'});
    public static String wuRemittancePath = new String(new char[]{'w','u','_','r','e','m','i','t',
            't','a','n','c','e','_','d','e','t','a','i','l','s'});
    public static String apiId = "YOUR_API_ID";
    public static String osType = new String(new char[]{'A','n','d','r','o','i','d'});

    /**
     * Time of the last successful session call. While it is null, isSessionExpired reports the
     * session as not expired and clears nothing.
     */
    private static Date lastAccessDate = null;
    /**
     * Names the SharedPreferences file that clearAuthToken and clearLastAccessDate edit. Because
     * it is the fully qualified class name, moving or renaming the class changes which file they
     * touch.
     */
    private static final String prefsName = AzureManager.class.getName();
    /**
     * Guards postRemitteeTransferConfirmation against overlapping calls. It is raised before the
     * task starts and lowered on the canProceed failure, on an IOException, in onPostExecute and
     * in onCancelled.
     */
    public static boolean requestInProgress = false;
    public static boolean messageShown = false;

    /**
     * Records itself as the shared instance, so constructing one directly also replaces what
     * getInstance returns.
     */
    public AzureManager(){
        instance = this;
    }

    /**
     * Posts a payment as JSON to the remittance path with the stored token. The callback gets
     * OnSuccess only when the HTTP code is 200, statusCode is 200 and messageId is "00000000". If
     * canProceed is false it fails at once with errorCodeMinus1 and sends nothing.
     */
    public static void postRemittance(final PaymentRequest request, final SessionCallback callback){
        if(!AzureLogonManager.getInstance().canProceed()){
            callback.onWSError(ErrorCodes.errorCodeMinus1);
            return;
        }

        // the response of this call is not used
        LogonApi.getLogout(new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult response) {

            }
        });

        // The task result pairs the HTTP status with the body text. A null result stands for a
        // request that threw an IOException before any reply arrived.
        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                JSONObject obj = request.toJson();
                        RequestBody body = RequestBody.create(mediaType,obj.toString());
                AppLog.logError("+++++ JSON ",obj.toString());
                // Both the subscription key and the session token are sent. getAuthToken is read
                // on the worker thread when the task runs, not when postRemittance is called.
                Request.Builder requestBuilder = new Request.Builder()
                        .url(getBaseUrl() + remittancePath)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .addHeader("X-Authentication-Token", getAuthToken())
                        .post(body);

                // A fresh client is built for every call, so each request gets the timeouts and
                // the older-platform socket setup from createHttpClient.
                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    // execute() blocks, which is why it sits in doInBackground. body().string()
                    // reads the whole reply here, so onPostExecute on the main thread never
                    // touches the network.
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                } catch (IOException e) {
                    // Only a timeout queues the net-settlement alert. Other IO failures are just
                    // logged, and both leave response null.
                    if(e instanceof SocketTimeoutException)
                        NetSettlementAlertManager.getInstance().addAlert(CommonApplication.sbbdoNetSettlementError);

                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                try{
                    // A missing reply is reported as makeError(0), label AZ_HTTP_000. Only this
                    // branch marks the error enabled.
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        error.setEnabled(true);
                        AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                        // recordException files a non-fatal report and throws nothing, so the
                        // callback on the next line still runs.
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    // Any HTTP code other than 200 becomes makeError with that code before the
                    // body is parsed; for example, 503 gives the label AZ_HTTP_503.
                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    // OnSuccess receives this raw body string, not the parsed JSONObject, so
                    // callers parse it again themselves.
                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    // getInt and getString throw JSONException when a field is missing or the body
                    // is not JSON. The catch below turns that into AZ_HTTP_000.
                    int code = json.getInt("statusCode");
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        // "00000000" is the only messageId treated as success, and the match
                        // ignores case.
                        if(messageId.equalsIgnoreCase("00000000")){
                            AzureManager.setLastAccessDate(new Date());
                            AnalyticsHelper.sendEvent("API", "postRemittance", messageId, 0L);
                            callback.OnSuccess(str);
                        } else if(messageId.equalsIgnoreCase("AZ_C_CO_013010")){
                            AzureLogonManager.logOff();
                            callback.onWSError(ErrorCodes.errorCodeMinus1);
                        } else {
                            // Any other messageId becomes a RequestStatus with code 5000000, with
                            // the messageId passed in and set as the label. This keeps it apart
                            // from the -10000 errors that makeError builds.
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } else {
                        // A non-200 statusCode inside an HTTP 200 reply is reported the same way,
                        // keyed by its messageId, with no logoff check.
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    // Parse and callback exceptions are reported as AZ_HTTP_000. Crashlytics gets
                    // the exception message here instead of the label.
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + e.getLocalizedMessage()));
                    callback.onWSError(error);
                }
            }

            // AsyncTask calls this instead of onPostExecute after cancellation, so the callback
            // still receives one result.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                RequestStatus error = makeError(0);
                AnalyticsHelper.sendEvent("API", "postRemittance", error.getLabel(), 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:onCancelled"));
                callback.onWSError(error);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    /**
     * Posts a remittee transfer confirmation with the session token. While an earlier call is
     * still running, a new call returns at once and its callback is never invoked.
     */
    public static void postRemitteeTransferConfirmation(final RemitRequest request, final SessionCallback callback){
        if(!requestInProgress) {
            // The flag is raised before the canProceed check, so that check's failure path has to
            // lower it again.
            requestInProgress = true;
            if (!AzureLogonManager.getInstance().canProceed()) {
                callback.onWSError(ErrorCodes.errorCodeMinus1);
                requestInProgress = false;
                return;
            }

            new AsyncTask<Void, Void, Pair<Integer, String>>() {
                @Override
                protected Pair<Integer, String> doInBackground(Void... params) {
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    JSONObject obj = request.toJson();
                            RequestBody body = RequestBody.create(mediaType, obj.toString());
                    AppLog.logError("+++++ JSON ", obj.toString());
                    // Uses the same headers as postRemittance, but posts to the remittee path,
                    // which getRemittanceData reads with GET.
                    Request.Builder requestBuilder = new Request.Builder()
                            .url(getBaseUrl() + remitteePath)
                            .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                            .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                            .addHeader("X-Authentication-Token", getAuthToken())
                            .post(body);

                    OkHttpClient client = createHttpClient();
                    Pair<Integer, String> response = null;
                    try {
                        Response wsResponse = client.newCall(requestBuilder.build()).execute();
                        if (wsResponse != null)
                            response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                    } catch (IOException e) {
                        // Lowered here as well as in onPostExecute. The null response still
                        // reaches onPostExecute, which reports AZ_HTTP_000.
                        requestInProgress = false;
                        AppLog.logError("SBAzureManager", e.getMessage());
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(Pair<Integer, String> response) {
                    super.onPostExecute(response);
                    // Lowered before any callback runs, so a callback can start the next
                    // confirmation straight away.
                    requestInProgress = false;
                    try {
                        if (response == null) {
                            RequestStatus error = makeError(0);
                            AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:" + error.getLabel()));
                            callback.onWSError(error);
                            return;
                        }

                        if (response.first != 200) {
                            RequestStatus error = makeError(response.first);
                            AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:" + error.getLabel()));
                            callback.onWSError(error);
                            return;
                        }

                        String str = response.second;
                        JSONObject json = new JSONObject(str);
                        int code = json.getInt("statusCode");
                        String messageId = json.getString("messageId");

                        if (code == 200) {
                            if (messageId.equalsIgnoreCase("00000000")) {
                                AzureManager.setLastAccessDate(new Date());
                                AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", messageId, 0L);
                                callback.OnSuccess(str);
                            } else if (messageId.equalsIgnoreCase("AZ_C_CO_013010")) {
                                // requestInProgress was already lowered at the top of
                                // onPostExecute, so the logoff path leaves the guard open.
                                AzureLogonManager.logOff();
                                callback.onWSError(ErrorCodes.errorCodeMinus1);
                            } else {
                                RequestStatus error = new RequestStatus(5000000, messageId);
                                error.setLabel(messageId);
                                AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:" + error.getLabel()));
                                callback.onWSError(error);
                            }
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } catch (Exception e) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:" + e.getLocalizedMessage()));
                        callback.onWSError(error);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // Without this reset, a cancelled task would keep the flag raised and block
                    // every later confirmation.
                    requestInProgress = false;
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "postRemitteeTransferDetailConfirmationWithDetailTransfer", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemitteeTransferDetailConfirmationWithDetailTransfer:onCancelled"));
                    callback.onWSError(error);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.execute();
        }
    }

    /**
     * Posts credentials to the auth path and keeps the X-Authentication-Token reply header as the
     * session token. Every failure branch calls clearAuthToken, so after a rejected or failed
     * authentication the token is null.
     */
    public static void remittanceAuthentication(final AuthRequest request, final SessionCallback callback){
        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                JSONObject obj = request.toJson();
                RequestBody body = RequestBody.create(mediaType,obj.toString());
                AppLog.logError("+++++ JSON ",obj.toString());
                // No token header is added here, because this call is the one that supplies the
                // token.
                Request.Builder requestBuilder = new Request.Builder()
                        .url(getBaseUrl() + authPath)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .post(body);

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null) {
                        // The header is stored before the status is known, and it is null when the
                        // reply lacks it. The failure branches in onPostExecute undo it with
                        // clearAuthToken.
                        AzureManager.setAuthToken(wsResponse.header("X-Authentication-Token"));

                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());
                    }

                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                try{
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", "remittanceAuthentication", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:null response"));
                        clearAuthToken();
                        callback.onWSError(error);
                        return;
                    }

                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", "remittanceAuthentication", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:" + error.getLabel()));
                        clearAuthToken();
                        callback.onWSError(error);
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            // Success also needs a token from the reply header; only then is the
                            // access time stamped and OnSuccess called.
                            if(getAuthToken() != null){
                                AzureManager.setLastAccessDate(new Date());
                                AnalyticsHelper.sendEvent("API", "remittanceAuthentication", messageId, 0L);
                                callback.OnSuccess(str);
                            }
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "remittanceAuthentication", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:" + error.getLabel()));
                            clearAuthToken();
                            callback.onWSError(error);
                        }

                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", "remittanceAuthentication", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:" + error.getLabel()));
                        clearAuthToken();
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    // The exception message is logged under the SSLCHECK tag before the usual
                    // AZ_HTTP_000 error is built.
                    AppLog.logInfo("SSLCHECK", e.getLocalizedMessage());
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "remittanceAuthentication", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:" + e.getLocalizedMessage()));
                    clearAuthToken();
                    callback.onWSError(error);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // The analytics label here is empty rather than an error label, but the token is
                // still cleared before the callback.
                AnalyticsHelper.sendEvent("API", "remittanceAuthentication", "", 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionRemittanceAuthentication:onCancelled"));
                clearAuthToken();
                callback.onWSError(makeError(0));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();

    }

    /**
     * Replaces the shared token that getAuthToken returns for later request headers. It does not
     * write to SharedPreferences.
     */
    public static void setAuthToken(String token){
        authToken = token;
    }

    /**
     * Called with the current time after successful session calls. isSessionExpired measures its
     * ten-minute window from this value.
     */
    public static void setLastAccessDate(Date date){
        lastAccessDate = date;
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trusted
     * certificates. It must yield exactly one X509TrustManager, because OkHttp's sslSocketFactory
     * overload takes that single manager alongside the factory.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    /**
     * AppConfig.useTestServer picks the test or production API; AppConfig.serverUrl is the host. Both URLs end in '/', because the path constants
     * are appended with no separator.
     */
    public static final String getBaseUrl() {
        String url;
        // useTestServer only decides which path is kept, since encodedPath drops the host of
        // either URL.
        if (AppConfig.useTestServer)
            url = new String(new char[]{'h', 't', 't', 'p', 's', ':', '/', '/', 't', 'e', 's', 't', '-',
                    'a', 'p', 'i', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e',
                    '/', 'o', 'v', 'e', 'r', 's', 'e', 'a', '/', 'v', '1', '/'});
        else
            url = new String(new char[]{'h', 't', 't', 'p', 's', ':', '/', '/', 'a', 'p', 'i',
                    '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'o', 'v', 'e', 'r',
                    's', 'e', 'a', '/', 'v', '1', '/'});
        // The host is this machine's server (AppConfig.serverUrl); the path stays the API's own.
        return AppConfig.serverUrl + HttpUrl.parse(url).encodedPath();
    }

    /**
     * Sent as Ocp-Apim-Subscription-key on every call here except getWuRemittanceDetail, which
     * uses getApimKey.
     */
    public static final String getSubscriptionKey() {
        return "YOUR_SUBSCRIPTION_KEY";
    }

    /**
     * Built the same way as getBaseUrl but keeps a different path. In this class only
     * getWuRemittanceDetail uses it.
     */
    public static final String getWuBaseUrl(){
        String url;
        if (AppConfig.useTestServer)
            url = new String(new char[]{'h', 't', 't', 'p', 's', ':', '/', '/', 't', 'e', 's', 't', '-',
                    'a', 'p', 'i', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e',
                    '/', 'w', 'u', '_','o', 'v', 'e', 'r', 's', 'e', 'a', '/', 'v', '1', '/'});
        else
            url = new String(new char[]{'h', 't', 't', 'p', 's', ':', '/', '/', 'a', 'p', 'i',
                    '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'w', 'u', '_', 'o', 'v', 'e', 'r',
                    's', 'e', 'a', '/', 'v', '1', '/'});
        // The host is this machine's server (AppConfig.serverUrl); the path stays the API's own.
        return AppConfig.serverUrl + HttpUrl.parse(url).encodedPath();
    }

    /**
     * The subscription key that getWuRemittanceDetail sends along with the getWuBaseUrl address.
     */
    public static final String getApimKey(){
        return "YOUR_WU_SUBSCRIPTION_KEY";
    }

    /**
     * Drops the in-memory token and removes the authenticationToken entry from the class's
     * preferences file. apply() writes in the background, but later requests read the field, which
     * is null at once.
     */
    public static void clearAuthToken(){
        authToken = null;
        SharedPreferences prefs = CommonApplication.sharedApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("authenticationToken");
        editor.apply();
    }

    /**
     * Same pattern as clearAuthToken, for the lastAccessDate key. It is private, and in this class
     * clearSession is its caller.
     */
    private static void clearLastAccessDate(){
        lastAccessDate = null;
        SharedPreferences prefs = CommonApplication.sharedApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("lastAccessDate");
        editor.apply();
    }

    /**
     * Read while each request is built inside doInBackground, so the value current when the task
     * runs is the one sent.
     */
    public static String getAuthToken(){
        return authToken;
    }

    /**
     * Fetches the rate for a receiving currency code with no token, no canProceed check, no
     * analytics and no access stamp. A null currency code fails at once with AZ_HTTP_000.
     */
    public static void getExchangeRate(final String currencyCode, final SessionCallback callback){
        if(currencyCode == null){
            callback.onWSError(makeError(0));
            return;
        }

        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                // addQueryParameter percent-encodes its values, so the currency code needs no
                // escaping here; corresID is fixed.
                HttpUrl httpUrl = HttpUrl.parse(getBaseUrl() + exchangeRatePath).newBuilder()
                        .addQueryParameter("corresID", "PH01")
                        .addQueryParameter("rcvCcyCd", currencyCode)
                        .build();

                Request.Builder requestBuilder = new Request.Builder()
                        .url(httpUrl)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .get();

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                // Unlike the session calls, every messageId other than "00000000" is an error
                // here, with no logoff branch.
                try{
                    if(response == null) {
                        callback.onWSError(makeError(0));
                        return;
                    }

                    if(response.first != 200){
                        callback.onWSError(makeError(response.first));
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            callback.OnSuccess(str);
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            callback.onWSError(error);
                        }

                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    callback.onWSError(makeError(0));
                }
            }

            @Override
            protected void onCancelled() {
                callback.onWSError(makeError(0));
            }
        }.execute();
    }

    /**
     * Returns a new client with a 60-second connect timeout and 30-second read and write timeouts.
     * Each client has its own connection pool, since none is shared between calls.
     */
    public static OkHttpClient createHttpClient(){
        OkHttpClient client;
        // below API 21 the client gets its own socket factory with the default trust manager
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            OkHttpClient.Builder builder = null;
            try {
                X509TrustManager trustManager = defaultTrustManager();
                builder = new OkHttpClient.Builder()
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                        .sslSocketFactory(new Tls12SocketFactory(), trustManager);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            client = builder.build();
        } else {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Creates the instance on first use. The static state it works with exists whether or not an
     * instance has been made.
     */
    public static AzureManager getInstance(){
        if(instance == null)
            instance = new AzureManager();

        return instance;
    }

    public static Date getLastAccessDate(){
        return lastAccessDate;
    }

    /**
     * Loads the remittee list and account figures with the session token. On a success messageId
     * it stores the balance and the monthly and yearly totals before checking the list, so they
     * are saved even when an empty list turns into an error.
     */
    public static void getRemittanceData(final SessionCallback callback) {
        if(!AzureLogonManager.getInstance().canProceed()){
            callback.onWSError(ErrorCodes.errorCodeMinus1);
            return;
        }

        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                HttpUrl httpUrl = HttpUrl.parse(getBaseUrl() + remitteePath).newBuilder()
                        .addQueryParameter("corresID", "PH01")
                        .build();

                Request.Builder requestBuilder = new Request.Builder()
                        .url(httpUrl)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .addHeader("X-Authentication-Token", getAuthToken())
                        .get();

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                // IO failures here are not logged. The null response still reaches onPostExecute
                // and is reported as AZ_HTTP_000.
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                } catch (IOException e) {
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                try{
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    // remitteeCnt stays 0 when the reply has no data object. When data is present,
                    // the value kept is the length of remitteeDtlList, and a missing remitteeCnt
                    // field or list throws into the catch.
                    int remitteeCnt = 0;
                    if(json.has("data")) {
                        remitteeCnt = json.getJSONObject("data").getInt("remitteeCnt");
                        remitteeCnt = json.getJSONObject("data").getJSONArray("remitteeDtlList").length();
                    }
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            // getJSONObject throws if data is absent, so a success reply without
                            // data ends in the catch as AZ_HTTP_000.
                            JSONObject dataObj = json.getJSONObject("data");
                            // The balance is stored in AzureLogonManager and read back on the
                            // next line for CommonApplication's, so these two lines must stay in
                            // this order.
                            AzureLogonManager.getInstance().setAccountBalance(dataObj.getString("sndrAcntBal"));
                            CommonApplication.setAccountBalance(AzureLogonManager.getInstance().getAccountBalance());
                            AzureLogonManager.getInstance().setRemittanceAmountMonth(dataObj.getString("ttlAmtPerMnth"));
                            AzureLogonManager.getInstance().setRemittanceAmountYear(dataObj.getString("ttlAmtPerYear"));
                            RemittanceProfile profile = new RemittanceProfile();
                            profile.populateFromJson(dataObj);

                            // An empty list is an error with code 5000000 and the success
                            // messageId as its label; for example, data with an empty
                            // remitteeDtlList gives the label "00000000".
                            if(remitteeCnt > 0) {
                                AzureManager.setLastAccessDate(new Date());
                                AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", messageId, 0L);
                                callback.OnSuccess(str);
                            } else {
                                RequestStatus error = new RequestStatus(5000000, messageId);
                                error.setLabel(messageId);
                                AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + error.getLabel()));
                                callback.onWSError(error);
                            }
                        } else if(messageId.equalsIgnoreCase("AZ_C_CO_013010")){
                            // Same session-ending messageId as the other session calls: logOff,
                            // then errorCodeMinus1.
                            AzureLogonManager.logOff();
                            callback.onWSError(ErrorCodes.errorCodeMinus1);
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + error.getLabel()));
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:" + e.getLocalizedMessage()));
                    callback.onWSError(error);
                }
            }

            @Override
            protected void onCancelled() {
                RequestStatus error = makeError(0);
                AnalyticsHelper.sendEvent("API", "getRemittanceDataWithDestination", error.getLabel(), 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getRemittanceDataWithDestination:onCancelled"));
                callback.onWSError(error);
            }
        }.execute();
    }

    /**
     * Reads remittance details with the session token. The query and the analytics name come from
     * SessionCredentials.getLogonId and getLogonPw, so getLogonId must not return null or the call
     * throws before any request.
     */
    public static void getRemittanceDetail(final SessionCredentials credentials, final SessionCallback callback) {
        if(!AzureLogonManager.getInstance().canProceed()){
            callback.onWSError(ErrorCodes.errorCodeMinus1);
            return;
        }

        // A logon id of "1", in any case, picks the Recently analytics name; any other id picks
        // Yearly.
        final String apiName = SessionCredentials.getLogonId().equalsIgnoreCase("1") ?
                "getRemittanceDetailRecently" : "getRemittanceDetailYearly";

        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                HttpUrl pathUrl = HttpUrl.parse(getBaseUrl() + remitDetailPath);
                // With id "1" only inqType is sent. Any other id also sends inqYear taken from
                // getLogonPw; for example, id "2" gives inqType=2 plus that inqYear.
                HttpUrl httpUrl = SessionCredentials.getLogonId().equalsIgnoreCase("1") ?
                        pathUrl.newBuilder()
                                .addQueryParameter("inqType", SessionCredentials.getLogonId())
                                .build() :
                        pathUrl.newBuilder()
                                .addQueryParameter("inqType", SessionCredentials.getLogonId())
                                .addQueryParameter("inqYear", SessionCredentials.getLogonPw())
                                .build();

                Request.Builder requestBuilder = new Request.Builder()
                        .url(httpUrl)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .addHeader("X-Authentication-Token", getAuthToken())
                        .get();

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());
                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                try{
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    // Both the declared remitDtlCnt and the real list length must be positive for
                    // success. A reply without data leaves both at 0 and is reported as an error
                    // labelled with its messageId.
                    int cnt = 0;
                    int dataLength = 0;
                    if(json.has("data")) {
                        cnt = json.getJSONObject("data").getInt("remitDtlCnt");
                        dataLength = json.getJSONObject("data").getJSONArray("remitDtlList") == null ? 0 :
                                json.getJSONObject("data").getJSONArray("remitDtlList").length();
                    }
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            if(cnt > 0 && dataLength > 0) {
                                AzureManager.setLastAccessDate(new Date());
                                AnalyticsHelper.sendEvent("API", apiName, messageId, 0L);
                                callback.OnSuccess(str);
                            } else {
                                RequestStatus error = new RequestStatus(5000000, messageId);
                                error.setLabel(messageId);
                                AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                                callback.onWSError(error);
                            }
                        } else if(messageId.equalsIgnoreCase("AZ_C_CO_013010")){
                            AzureLogonManager.logOff();
                            callback.onWSError(ErrorCodes.errorCodeMinus1);
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + e.getLocalizedMessage()));
                    callback.onWSError(error);
                }
            }

            @Override
            protected void onCancelled() {
                RequestStatus error = makeError(0);
                AnalyticsHelper.sendEvent("API", apiName, error.getLabel(), 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:onCancelled"));
                callback.onWSError(error);
            }
        }.execute();
    }

    /**
     * Looks up one remittance by reference number with no token, no canProceed check and no access
     * stamp. Any messageId other than "00000000" is an error.
     */
    public static void getRemittanceStatus(final String refNo, final SessionCallback callback){
        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                // refNo goes in as a query parameter, which HttpUrl percent-encodes.
                HttpUrl httpUrl = HttpUrl.parse(getBaseUrl() + bdoStatusPath).newBuilder()
                        .addQueryParameter("refNo", refNo)
                        .build();
                Request.Builder requestBuilder = new Request.Builder()
                        .url(httpUrl)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", getSubscriptionKey())
                        .get();

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                try{
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", messageId, 0L);
                            callback.OnSuccess(str);
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                    }
                }catch (Exception e){
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + e.getLocalizedMessage()));
                    callback.onWSError(error);
                }
            }

            @Override
            protected void onCancelled() {
                RequestStatus error = makeError(0);
                AnalyticsHelper.sendEvent("API", "getRemittanceStatusUpdate", error.getLabel(), 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:onCancelled"));
                callback.onWSError(error);
            }
        }.execute();
    }

    /**
     * Reads details for a date range from the getWuBaseUrl address, using getApimKey, the session
     * token and a versioned Accept header. It requires canProceed, like the other session calls.
     */
    public static void getWuRemittanceDetail(final RemitDateRangeRequest request, final SessionCallback callback){
        if(!AzureLogonManager.getInstance().canProceed()){
            callback.onWSError(ErrorCodes.errorCodeMinus1);
            return;
        }

        new AsyncTask<Void, Void, Pair<Integer, String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {
                // remitDateFrom and remitDateTo are passed as given by the request and
                // percent-encoded by HttpUrl.
                HttpUrl httpUrl = HttpUrl.parse(getWuBaseUrl() + wuRemittancePath).newBuilder()
                        .addQueryParameter("remitDateFrom", request.getDateFrom())
                        .addQueryParameter("remitDateTo", request.getDateTo())
                        .build();
                Request.Builder requestBuilder = new Request.Builder()
                        .url(httpUrl)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .addHeader("Ocp-Apim-Subscription-key", AzureManager.getApimKey())
                        .addHeader("X-Authentication-Token", AzureManager.getAuthToken())
                        .addHeader("Accept", "application/vnd.obvotra.1.0+json")
                        .get();

                OkHttpClient client = createHttpClient();
                Pair<Integer, String> response = null;
                try {
                    Response wsResponse = client.newCall(requestBuilder.build()).execute();
                    if(wsResponse != null)
                        response = new Pair<>(wsResponse.code(), wsResponse.body().string());

                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                try{
                    if(response == null) {
                        RequestStatus error = makeError(0);
                        AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    if(response.first != 200){
                        RequestStatus error = makeError(response.first);
                        AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                        return;
                    }

                    String str = response.second;
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("statusCode");
                    String messageId = json.getString("messageId");

                    if(code == 200){
                        if(messageId.equalsIgnoreCase("00000000")){
                            // The counts are read only inside the success branch, so a failure
                            // reply without data never reaches them, unlike in
                            // getRemittanceDetail.
                            int cnt = 0;
                            int dataLength = 0;
                            if(json.has("data")) {
                                cnt = json.getJSONObject("data").getInt("remitDtlCnt");
                                dataLength = json.getJSONObject("data").getJSONArray("remitDtlList") == null ? 0 :
                                        json.getJSONObject("data").getJSONArray("remitDtlList").length();
                            }

                            if(cnt > 0 && dataLength > 0) {
                                AzureManager.setLastAccessDate(new Date());
                                AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", messageId, 0L);
                                callback.OnSuccess(str);
                            } else {
                                RequestStatus error = new RequestStatus(5000000, messageId);
                                error.setLabel(messageId);
                                AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                                callback.onWSError(error);
                            }

                        }  else if(messageId.equalsIgnoreCase("AZ_C_CO_013010")){
                            AzureLogonManager.logOff();
                            callback.onWSError(ErrorCodes.errorCodeMinus1);
                        } else {
                            RequestStatus error = new RequestStatus(5000000, messageId);
                            error.setLabel(messageId);
                            AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                            callback.onWSError(error);
                        }
                    } else {
                        RequestStatus error = new RequestStatus(5000000, messageId);
                        error.setLabel(messageId);
                        AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + error.getLabel()));
                        callback.onWSError(error);
                    }
                } catch (Exception e){
                    RequestStatus error = makeError(0);
                    AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:" + e.getLocalizedMessage()));
                    callback.onWSError(error);
                }

            }

            @Override
            protected void onCancelled() {
                RequestStatus error = makeError(0);
                AnalyticsHelper.sendEvent("API", "getWURemittanceDetail", error.getLabel(), 0L);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SBGAActionPostRemittance:onCancelled"));
                callback.onWSError(error);
            }
        }.execute();
    }

    /**
     * Builds the error used for missing replies, non-200 HTTP codes and exceptions: code -10000,
     * with the formatted text passed in and set as the label. For example, makeError(0) gives
     * AZ_HTTP_000 and makeError(404) gives AZ_HTTP_404.
     */
    public static RequestStatus makeError(int code){
        String warningMessage = formatHttpCode(code);
        RequestStatus error = new RequestStatus(-10000, warningMessage);
        error.setLabel(warningMessage);
        return error;
    }

    /**
     * %03d pads to at least three digits, so 7 becomes AZ_HTTP_007 while 1234 stays AZ_HTTP_1234.
     */
    private static String formatHttpCode(int code){
        return String.format("AZ_HTTP_%03d", code);

    }

    /**
     * Returns true only after clearing the session, and only when a last-access date and a token
     * both exist and at least ten minutes have passed. With either one missing it returns false
     * and clears nothing.
     */
    public boolean isSessionExpired(){
        if(getLastAccessDate() == null) {
            return false;
        }

        if(getAuthToken() == null){
            return false;
        }

        long lastAccessTime = getLastAccessDate().getTime();

        // seconds since the last access; the session expires after 10 minutes
        long timeAgo = (System.currentTimeMillis() - lastAccessTime) / 1000;
        AppLog.logInfo("SBAzureManager", "Azure lastAccessTime = " + timeAgo + "seconds ago");
        // Integer division truncates, so 599.9 seconds counts as 599 and stays valid, while 600
        // seconds or more clears the session. A clock set back gives a negative value, which never
        // expires.
        if(getLastAccessDate() != null && timeAgo >= 60* 10) {
            clearSession();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the access date, the token with its preferences entries, and the application's
     * account balance. Afterwards isSessionExpired returns false until a new date and token are
     * set.
     */
    public void clearSession(){
        clearLastAccessDate();
        clearAuthToken();
        // Also drops the balance copy that getRemittanceData placed in CommonApplication.
        CommonApplication.clearAccountBalance();
    }
}
