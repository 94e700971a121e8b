/*
 * Sends the app's HTTP calls to two path families, an API base and an OIDC base, each joined onto
 * AppConfig.serverUrl, and hands each result back on the UI thread. Every public request method
 * starts an AsyncTask. Its doInBackground makes one blocking OkHttp call and returns the status
 * code paired with either the body text or, for the redirect-style calls, the whole Response.
 * onPostExecute then passes that pair to handleResponse or handleRedirectResponse, which accept
 * only one exact status as success. Headers read shared state: the subscription key follows
 * AppConfig.debug, while Application-Id and Authorization come from in-memory fields filled by
 * setters or refreshSession, or else from the stored session. saveSession and refreshSession move
 * those fields to and from SessionTokenManager, and isSetUp reads only the fields.
 */
package app.api;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.AppConfig;

import app.config.AzureManager;
import app.config.ResponseCallback;

import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import app.session2.SessionTokenManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.api_new.response.AuthenticationV1Response;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdCheckRequest;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdRequest;
import jp.co.obvotra.money.api_new.response.request.AuthOidcRequest;
import jp.co.obvotra.money.api_new.response.request.AuthOidcRetokenRequest;
import jp.co.obvotra.money.api_new.response.request.AuthenticationCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.CallAuthenticationRequest;
import jp.co.obvotra.money.api_new.response.request.CallCompleteRequest;
import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.co.obvotra.money.api_new.response.request.PinAuthIssueRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.JapaneseStringUtils;

import org.json.JSONObject;

/**
 * Singleton that builds and sends the authentication, transaction and OIDC requests. Each request
 * method runs on a AsyncTask and reports through a ResponseCallback with a keyGa label naming
 * the call. In-memory ids and tokens win; getApplicationId, getAccountId and getAuthorization fall
 * back to SessionTokenManager when the in-memory value is null or empty.
 */
public class AppApiManager {

    /**
     * The single shared instance. It is created by the first getInstance call and is not reset
     * anywhere in this class.
     */
    private static AppApiManager instance;

    /**
     * Turns a raw token into an Authorization value: "abc" becomes "Bearer abc", while a value
     * that already contains "Bearer ", such as "Bearer abc", is returned unchanged. The test is
     * contains rather than startsWith, so the prefix is added only when the text "Bearer " appears
     * nowhere in the value.
     */
    private String reqValue(String val) {
        if (val.contains("Bearer ")) return val;
        else
            return "Bearer " + val;
    }

    /**
     * Serializes a request object with the shared Gson, then parses that text into an org.json
     * JSONObject; callers call toString() on the result to get the request body. A failure in
     * either step yields null instead of an exception. Gson built with default settings leaves out
     * null fields, so a request object whose field is null produces a body without that key.
     */
    private JSONObject toJsonObject(Object obj) {
        try {
            return new JSONObject(gson.toJson(obj));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Value for the subscription-key header on every API-base request. AppConfig.debug is read on
     * each call, so the header follows whatever that flag holds when the request is built.
     */
    private static String getApiSubscriptionKey() {
        return AppConfig.debug ? new String(new char[] {
                '1',
                '2',
                '3',
                '4',
                '5'
        }) : "YOUR_API_SUBSCRIPTION_KEY";
    }

    /**
     * The OIDC counterpart of getApiSubscriptionKey. It is sent only with URLs built from
     * getOidcBaseUrl, so the API and OIDC families each get their own value.
     */
    private static String getOidcSubscriptionKey() {
        return AppConfig.debug ? new String(new char[] {
                '1',
                '2',
                '3',
                '4',
                '5'
        }) : "YOUR_OIDC_SUBSCRIPTION_KEY";
    }

    public static String getApiBaseUrl() {
        String url = AppConfig.debug ? "https://staging.example/authentication/sv/" : "https://api.example/imt/";
        // The host is this machine's server (AppConfig.serverUrl); the path stays the API's own.
        return AppConfig.serverUrl + HttpUrl.get(url).encodedPath();
    }

    public static String getOidcBaseUrl() {
        String url = AppConfig.debug ? "https://staging.example/authentication/auth/auth_oidc/v1/"
                : "https://api.example/auth_oidc/v1/";
        return AppConfig.serverUrl + HttpUrl.get(url).encodedPath();
    }

    /**
     * Query parameter name that requestTransactionAuthenticationDetail attaches to the tr
     * argument.
     */
    public static final String transactionIdParam = new String(new char[] {
            't',
            'r',
            'a',
            'n',
            's',
            'a',
            'c',
            't',
            'i',
            'o',
            'n',
            '_',
            'i',
            'd'
    });
    /**
     * Query parameter name that requestAuthentication sends with its type argument.
     */
    public static final String requestTypeParam = new String(new char[] {
            'r',
            'e',
            'q',
            'u',
            'e',
            's',
            't',
            '_',
            't',
            'y',
            'p',
            'e'
    });
    /**
     * Query parameter name that requestDirectBankingLogon sends with its url_type argument.
     */
    public static final String urlTypeParam = new String(new char[] {
            'u',
            'r',
            'l',
            '_',
            't',
            'y',
            'p',
            'e'
    });
    /**
     * Header name for the subscription key. Every request built in this class sets it, with the
     * API or OIDC value matching the base URL in use.
     */
    public static final String ocp_apim_subscription_key = new String(new char[] {
            'O',
            'c',
            'p',
            '-',
            'A',
            'p',
            'i',
            'm',
            '-',
            'S',
            'u',
            'b',
            's',
            'c',
            'r',
            'i',
            'p',
            't',
            'i',
            'o',
            'n',
            '-',
            'K',
            'e',
            'y'
    });
    /**
     * Header name for the Accept value. Only the OIDC-base calls set it, and the value comes from
     * AppPreferences2.getAcceptEndPoint.
     */
    public static final String accept = new String(new char[] {
            'A',
            'c',
            'c',
            'e',
            'p',
            't'
    });
    /**
     * Header name used only by requestAuthorization, which sends a form-encoded content type on a
     * GET.
     */
    public static final String content_type = new String(new char[] {
            'C',
            'o',
            'n',
            't',
            'e',
            'n',
            't',
            '-',
            'T',
            'y',
            'p',
            'e'
    });
    /**
     * Response header whose value handleRedirectResponse passes to OnSuccess when the status is
     * 302.
     */
    public static final String Location = new String(new char[] {
            'L',
            'o',
            'c',
            'a',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * API-base path for requestApplicationId.
     */
    public static final String authenticationAuthenticationV1ApplicationId = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'a',
            'p',
            'p',
            'l',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            'i',
            'd'
    });
    /**
     * OIDC-base path for requestAuthOidcPinIssue.
     */
    public static final String authnPinAuthcdIssue = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'n',
            '/',
            'p',
            'i',
            'n',
            '_',
            'a',
            'u',
            't',
            'h',
            'c',
            'd',
            '_',
            'i',
            's',
            's',
            'u',
            'e'
    });
    /**
     * API-base path for requestAuthentication. It ends with a slash, so HttpUrl places the query
     * string directly after that slash.
     */
    public static final String authenticationAuthenticationV1 = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/'
    });
    /**
     * OIDC-base path for requestAuthOidcAuth.
     */
    public static final String authnAtmAuth = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'n',
            '/',
            'a',
            't',
            'm',
            '_',
            'a',
            'u',
            't',
            'h'
    });
    /**
     * OIDC-base path for requestJwk.
     */
    public static final String authnJwk = new String(new char[] {
            'j',
            'w',
            'k'
    });
    /**
     * OIDC-base path for requestAuthorization, to which that method appends a query string by
     * plain concatenation.
     */
    public static final String authnAuthorization = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'o',
            'r',
            'i',
            'z',
            'a',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * OIDC-base path for requestAuthOidcRetoken.
     */
    public static final String authnRetoken = new String(new char[] {
            'r',
            'e',
            't',
            'o',
            'k',
            'e',
            'n'
    });
    /**
     * API-base path for requestIntrospection.
     */
    public static final String authenticationAuthenticationV1Introspection = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'i',
            'n',
            't',
            'r',
            'o',
            's',
            'p',
            'e',
            'c',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * OIDC-base path for requestAuthOidcPin, which uses the redirect flow.
     */
    public static final String atmAuthnPin = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'n',
            '/',
            'p',
            'i',
            'n'
    });
    /**
     * OIDC-base path for requestAuthOidcPinTel. Unlike requestAuthOidcPin, that call expects a 200
     * with a body.
     */
    public static final String atmAuthnPinTel = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'n',
            '/',
            'p',
            'i',
            'n',
            '_',
            't',
            'e',
            'l'
    });
    /**
     * API-base path for requestAuthenticationComplete.
     */
    public static final String transactionAuthenticationV1TransactionAuthenticationComplete = new String(new char[] {
            't',
            'r',
            'a',
            'n',
            's',
            'a',
            'c',
            't',
            'i',
            'o',
            'n',
            '-',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'c',
            'o',
            'm',
            'p',
            'l',
            'e',
            't',
            'e'
    });
    /**
     * API-base path for requestTransactionAuthentication. It has no trailing slash, and HttpUrl
     * appends the optional query after it.
     */
    public static final String transactionAuthenticationV1 = new String(new char[] {
            't',
            'r',
            'a',
            'n',
            's',
            'a',
            'c',
            't',
            'i',
            'o',
            'n',
            '-',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1'
    });
    /**
     * API-base path for requestAccountInheritStatus.
     */
    public static final String authenticationAuthenticationV1AccountInheritStatus = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'a',
            'c',
            'c',
            'o',
            'u',
            'n',
            't',
            '/',
            'i',
            'n',
            'h',
            'e',
            'r',
            'i',
            't',
            '/',
            's',
            't',
            'a',
            't',
            'u',
            's'
    });
    /**
     * API-base path for requestAccountInherit.
     */
    public static final String authenticationAuthenticationV1AccountInherit = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'a',
            'c',
            'c',
            'o',
            'u',
            'n',
            't',
            '/',
            'i',
            'n',
            'h',
            'e',
            'r',
            'i',
            't'
    });
    /**
     * API-base path for requestCallAuthentication.
     */
    public static final String authenticationAuthenticationV1CallAuthentication = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'c',
            'a',
            'l',
            'l',
            '/',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * API-base path for requestAuthenticationRedirect, which is judged by status 201 and not by a
     * 302.
     */
    public static final String authenticationAuthenticationV1Redirect = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'r',
            'e',
            'd',
            'i',
            'r',
            'e',
            'c',
            't'
    });
    /**
     * API-base path for requestTransactionAuthenticationDetail.
     */
    public static final String transactionAuthenticationV1Detail = new String(new char[] {
            't',
            'r',
            'a',
            'n',
            's',
            'a',
            'c',
            't',
            'i',
            'o',
            'n',
            '-',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'd',
            'e',
            't',
            'a',
            'i',
            'l'
    });
    /**
     * API-base path for requestAccountInheritRevocation.
     */
    public static final String authenticationAuthenticationV1AccountInheritRevocation = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'a',
            'c',
            'c',
            'o',
            'u',
            'n',
            't',
            '/',
            'i',
            'n',
            'h',
            'e',
            'r',
            'i',
            't',
            '/',
            'r',
            'e',
            'v',
            'o',
            'c',
            'a',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * API-base path for requestCallAuthenticationStatus.
     */
    public static final String authenticationAuthenticationV1CallAuthenticationStatus = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'c',
            'a',
            'l',
            'l',
            '/',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            's',
            't',
            'a',
            't',
            'u',
            's'
    });
    /**
     * API-base path for requestCallAuthenticationComplete, the only API-base call that goes
     * through the redirect flow.
     */
    public static final String authenticationAuthenticationV1CallAuthenticationComplete = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'c',
            'a',
            'l',
            'l',
            '/',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'c',
            'o',
            'm',
            'p',
            'l',
            'e',
            't',
            'e'
    });
    /**
     * API-base path for requestCallAuthenticationCancel.
     */
    public static final String authenticationAuthenticationV1CallAuthenticationCancel = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'c',
            'a',
            'l',
            'l',
            '/',
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'c',
            'a',
            'n',
            'c',
            'e',
            'l'
    });
    /**
     * API-base path shared by requestApplicationIdCheck and requestApplicationIdCheckByRequest.
     */
    public static final String authenticationAuthenticationV1ApplicationIdCheck = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'a',
            'p',
            'p',
            'l',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            'i',
            'd',
            '/',
            'c',
            'h',
            'e',
            'c',
            'k'
    });
    /**
     * API-base path for requestLinkageActivation.
     */
    public static final String authenticationAuthenticationV1Linkage = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'l',
            'i',
            'n',
            'k',
            'a',
            'g',
            'e',
            '/',
            'a',
            'c',
            't',
            'i',
            'v',
            'a',
            't',
            'i',
            'o',
            'n'
    });
    /**
     * API-base path for requestNotificationStatus.
     */
    public static final String notificationNotificationV1 = new String(new char[] {
            'n',
            'o',
            't',
            'i',
            'f',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            's',
            't',
            'a',
            't',
            'u',
            's'
    });
    /**
     * API-base path for requestFraudAlert.
     */
    public static final String authenticationAuthenticationV1LinkageFraudAlert = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'l',
            'i',
            'n',
            'k',
            'a',
            'g',
            'e',
            '/',
            'f',
            'r',
            'a',
            'u',
            'd',
            '_',
            'a',
            'l',
            'e',
            'r',
            't'
    });
    /**
     * API-base path for requestDirectBankingLogon.
     */
    public static final String authenticationAuthenticationV1DbsUrl = new String(new char[] {
            'a',
            'u',
            't',
            'h',
            'e',
            'n',
            't',
            'i',
            'c',
            'a',
            't',
            'i',
            'o',
            'n',
            '/',
            'v',
            '1',
            '/',
            'd',
            'b',
            's',
            '/',
            'u',
            'r',
            'l'
    });
    /**
     * Token for the Authorization header when it is non-empty. It is filled by setAccessToken or
     * refreshSession and written back by saveSession.
     */
    private String accessToken;
    /**
     * Set and read only through setLinkageId and getLinkageId.
     */
    private String linkageId;
    /**
     * Set together with state by setTokens, and reset to an empty string by clearTokens.
     */
    private String nonce;
    /**
     * Changes only together with nonce, in setTokens and clearTokens, and is read back through
     * getState.
     */
    private String state;
    /**
     * In-memory application id. getApplicationId treats null and empty alike and then reads the
     * stored id.
     */
    private String applicationId;
    /**
     * Saved and loaded as the session's id token: saveSession passes it to saveIdTokenChunks, and
     * refreshSession fills it from getIdToken.
     */
    private String deviceId;
    /**
     * Set through setTransactionId and read through getTransactionId.
     * requestTransactionAuthenticationDetail takes its id as an argument instead of reading this
     * field.
     */
    private String transactionId;
    /**
     * Persisted as the session's ssn id. getAccountId falls back to that stored value when this
     * field is null or empty.
     */
    private String accountId;

    /**
     * Serializer used by toJsonObject for request bodies, built with default Gson settings.
     */
    private Gson gson;

    /**
     * Supplies the Accept header value for the OIDC calls. It is built on the application object
     * from CommonApplication, not on the Activity.
     */
    private AppPreferences2 app_shared_pref_new;

    /**
     * Persistent store for tokens and ids. It is the fallback read by the getters, the source for
     * refreshSession and the target of saveSession.
     */
    private SessionTokenManager session;

    /**
     * Builds the serializer, the preferences and the session store. The Activity is used only to
     * obtain the SessionTokenManager.
     */
    public AppApiManager(Activity ctx) {
        gson = new GsonBuilder().create();
        app_shared_pref_new = new AppPreferences2(CommonApplication.sharedApplication());
        session = SessionTokenManager.getInstance(ctx);
    }

    /**
     * Creates the instance on the first call. Each later call returns that same object and ignores
     * its Activity argument, so the SessionTokenManager obtained on the first call stays in use.
     */
    public static AppApiManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppApiManager(activity);
        }
        return instance;
    }

    /**
     * Writes the four in-memory values to the session store exactly as they stand, so call it only
     * after the setters or refreshSession have filled them. refreshSession reads the same four
     * entries back, and the value saved here as id token chunks returns as deviceId.
     */
    public void saveSession() {
        session.saveIdTokenChunks(deviceId);
        session.saveAccessToken(accessToken);
        session.saveApplicationId(applicationId);
        session.saveSsnId(accountId);
    }

    /**
     * The token may be raw or may already carry "Bearer "; getAuthorization adds the prefix only
     * when it is missing.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Takes precedence over the stored id in the Application-Id header of each later request.
     * Setting an empty string makes getApplicationId fall back to the session again.
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Read by isSetUp and saveSession; no request header in this class carries it.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    /**
     * Takes precedence over the stored ssn id that getAccountId would otherwise return. An empty
     * value brings that fallback back.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Stored only for getTransactionId. The request methods here take transaction ids as
     * arguments.
     */
    public void setTransactionId(String trId) {
        this.transactionId = trId;
    }

    // Falls back to the stored session when no token is held in memory
    public String getAuthorization() {
        // Example: accessToken "abc" gives "Bearer abc". With accessToken "" the stored token is
        // read instead and gets the same prefix through reqValue.
        if (accessToken != null && !accessToken.isEmpty()) {
            return reqValue(accessToken);
        } else {
            return reqValue(session.getAccessToken());
        }
    }

    public String getState() {
        return state;
    }

    /**
     * Sent as the Application-Id header by most API-base calls. It is read when doInBackground
     * builds each request, not when the request method is called, so a change made in between is
     * already seen by that request.
     */
    public String getApplicationId() {
        if (applicationId != null && !applicationId.isEmpty()) {
            return applicationId;
        } else {
            return session.getApplicationId();
        }
    }

    public String getLinkageId() {
        return linkageId;
    }

    /**
     * Same fallback rule as getApplicationId: null or "" in memory means the session's ssn id is
     * returned, and that is the value saveSession writes from this field.
     */
    public String getAccountId() {
        if (accountId != null && !accountId.isEmpty()) {
            return accountId;
        } else {
            return session.getSsnId();
        }
    }

    public String getNonce() {
        return nonce;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Turns the background result into one callback on the UI thread: OnSuccess with the body
     * text, or onWSError with an ErrorResponse tagged with keyGa. Each plain request method calls
     * it with its own expected status, either 200 or 201.
     */
    private void handleResponse(Pair<Integer, String> response, int expectedStatus, String keyGa, ResponseCallback callback) {
        try {
            // A null pair means doInBackground caught an IOException or got no response, so status
            // 0 marks that no HTTP status was received.
            if (response == null) {
                callback.onWSError(new ErrorResponse(0, keyGa));
                return;
            }
            // The comparison is exact: when 201 is expected, both a 200 and a 204 take the error
            // path and reach onWSError, even though they are 2xx codes.
            if (response.first != expectedStatus) {
                // For an empty body Gson returns null, and the setter on the next line then
                // throws. The catch below still reports the real status through an ErrorResponse
                // built from the code alone, and malformed JSON ends up there too.
                ErrorResponse errorResponse = new Gson().fromJson(response.second, ErrorResponse.class);
                errorResponse.setStatusCode(response.first);
                errorResponse.setKeyGa(keyGa);
                callback.onWSError(errorResponse);
                return;
            }
            // Success passes the raw body text unparsed, together with keyGa and the status, so
            // the callback tells the calls apart by keyGa.
            callback.OnSuccess(response.second, keyGa, response.first);
        } catch (Exception ignored) {
            callback.onWSError(new ErrorResponse(response.first, keyGa));
        }
    }

    // Run in doInBackground: a non-302 answer's body is read into memory there, off the UI thread,
    // for handleRedirectResponse to parse in onPostExecute.
    private static Response readUnlessRedirect(Response response) throws IOException {
        // A 302 is passed through unchanged, because handleRedirectResponse reads only its
        // Location header and needs no body.
        if (response.code() == 302) {
            return response;
        }
        // newBuilder keeps the status code and headers and swaps only the body. The new body holds
        // the text in memory with the original content type, so string() can be called on it later
        // without touching the network.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().string())).build();
    }

    // A 302 answer carries its result in the Location header
    private void handleRedirectResponse(Pair<Integer, Response> response, String keyGa, ResponseCallback callback) {
        try {
            if (response == null) {
                callback.onWSError(new ErrorResponse(0, keyGa));
                return;
            }
            // Only 302 counts as success. Any other 3xx goes down the error path and its body,
            // already read off the UI thread in doInBackground, is parsed as an ErrorResponse.
            if (response.first != 302) {
                // An empty body makes Gson return null and the setter below throw, and the catch
                // then reports an ErrorResponse carrying just the status code.
                ErrorResponse errorResponse = new Gson().fromJson(response.second.body().string(), ErrorResponse.class);
                errorResponse.setStatusCode(response.first);
                errorResponse.setKeyGa(keyGa);
                callback.onWSError(errorResponse);
                return;
            }
            // OkHttp's header() returns null when the 302 has no Location header, so OnSuccess can
            // then receive a null result.
            callback.OnSuccess(response.second.header(Location), keyGa, response.first);
        } catch (Exception ignored) {
            callback.onWSError(new ErrorResponse(response.first, keyGa));
        }
    }

    /**
     * Resets nonce and state to empty strings, not null, so getNonce and getState return ""
     * afterwards. The ids and the access token are left unchanged.
     */
    public void clearTokens() {
        nonce = "";
        state = "";
    }

    /**
     * Asks only the stored session and ignores the in-memory fields. refreshSession uses it as its
     * guard.
     */
    public boolean hasSession() {
        return session.hasStoredCredentials();
    }

    /**
     * Stores nonce and state as a pair. getNonce and getState return them until the next setTokens
     * or clearTokens call.
     */
    public void setTokens(String nonce, String state) {
        this.nonce = nonce;
        this.state = state;
    }

    /**
     * Checks the in-memory fields only, with no session fallback, so it can be false while the
     * getters still return stored values. After a process restart, for example, it stays false
     * until refreshSession copies the stored values in. All four fields must be non-null and
     * non-empty.
     */
    public boolean isSetUp() {
        return !JapaneseStringUtils.isNullOrEmpty(applicationId)
                && !JapaneseStringUtils.isNullOrEmpty(accessToken)
                && !JapaneseStringUtils.isNullOrEmpty(accountId)
                && !JapaneseStringUtils.isNullOrEmpty(deviceId);
    }

    /**
     * True only when both PrimarySplitStore and DeviceSettings report a split value. It reads
     * neither the fields nor the session.
     */
    public boolean isDeviceReady() {
        return PrimarySplitStore.getInstance().hasSplitValue()
                && DeviceSettings.getInstance().hasSplitValue();
    }

    /**
     * Copies the four stored values into memory when hasSession is true, overwriting anything the
     * setters put there. With no stored session it changes nothing. A stored value that is null or
     * empty leaves the matching getter on its fallback path, which reads the same store.
     */
    public void refreshSession() {
        if (hasSession()) {
            setApplicationId(session.getApplicationId());
            setAccessToken(session.getAccessToken());
            setAccountId(session.getSsnId());
            setDeviceId(session.getIdToken());
        }
    }

    /**
     * Fetches the OIDC key set with a plain GET that carries only the OIDC key, Accept and
     * User-Agent headers, with no Application-Id or Authorization. Like every request method here,
     * it uses execute(), which queues the task on AsyncTask's default serial executor, so calls
     * made one after another run in that order and the callback fires on the UI thread.
     */
    public void requestJwk(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                // AzureManager supplies a client for each call; this class keeps no client between
                // requests.
                OkHttpClient client = AzureManager.createHttpClient();
                String urlJWK = getOidcBaseUrl() + authnJwk;

                // header() replaces any earlier value while addHeader appends, so the builder ends
                // with one User-Agent value next to the added headers.
                Request.Builder request = new Request.Builder()
                        .url(urlJWK)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    // execute() blocks this background thread until the response arrives. string()
                    // then reads the whole body and closes it here, off the UI thread.
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    // A connection or read failure is only logged. The null return below makes
                    // handleResponse report status 0.
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                // Only a 200 counts as success for the key set.
                handleResponse(response, 200,"AuthOidcJwk", callback);
            }

            // Runs instead of onPostExecute when the task is cancelled. It reports status 0 under
            // the same keyGa, so the callback sees a network failure.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcJwk"));
            }
        }.execute();
    }

    /**
     * Starts the OIDC authorization step: a GET whose query string comes ready-made from the
     * response object. The result is judged by handleRedirectResponse, so success is a 302, and
     * the callback receives the Location header value instead of a body.
     */
    public void requestAuthorization(AuthenticationV1Response uriRequest, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, Response>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, Response> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String urlAuthorization = getOidcBaseUrl() + authnAuthorization;
                // The query is joined with a plain "?" rather than through HttpUrl's builder, so
                // getParamQueryAuthorization must return text that is already URL-encoded.
                String authorizationQueryParamsURL = urlAuthorization + "?" + uriRequest.getParamQueryAuthorization();
                // A form-encoded Content-Type header is sent even though this GET carries no body.
                Request.Builder request = new Request.Builder()
                        .url(authorizationQueryParamsURL)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .addHeader(content_type, "application/x-www-form-urlencoded")
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        // readUnlessRedirect leaves a 302 unread for its Location header and
                        // buffers any other body for the error path in onPostExecute.
                        return new Pair<>(response.code(), readUnlessRedirect(response));
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, Response> response) {
                super.onPostExecute(response);
                // Any status other than 302, including a 200, is reported through onWSError.
                handleRedirectResponse(response, "AuthOidcAuthorization", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcAuthorization"));
            }
        }.execute();
    }

    /**
     * Posts the serialized AuthOidcRetokenRequest to the OIDC retoken path. Like
     * requestAuthorization it counts only a 302 as success and passes the Location value to
     * OnSuccess.
     */
    public void requestAuthOidcRetoken(AuthOidcRetokenRequest uriRequest, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, Response>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, Response> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String urlRetoken = getOidcBaseUrl() + authnRetoken;
                // The body is the Gson form of the request object. OIDC calls label it with an
                // uppercase UTF-8 charset and API calls with lowercase, and OkHttp treats both as
                // the same media type and charset.
                String json = toJsonObject(uriRequest).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                Request.Builder retokenRequest = new Request.Builder()
                        .url(urlRetoken)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(retokenRequest.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), readUnlessRedirect(response));
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, Response> response) {
                super.onPostExecute(response);
                // A 302 reaches OnSuccess with the Location value; any other code has its buffered
                // body parsed into an ErrorResponse.
                handleRedirectResponse(response, "AuthOidcRetoken", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcRetoken"));
            }
        }.execute();
    }

    /**
     * Posts an empty JSON object to the introspection path with both Application-Id and
     * Authorization, so the server receives whichever token getAuthorization resolves. Success is
     * 201, so a 200 is reported as an error.
     */
    public void requestIntrospection(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                // new JSONObject().toString() yields "{}", a two-character body for the POST.
                String jsonParams = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
                String urlAuth = getApiBaseUrl() + authenticationAuthenticationV1Introspection;
                Request.Builder request = new Request.Builder()
                        .url(urlAuth)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                // 201, not 200, is the expected code here.
                handleResponse(response, 201,"APIIntrospection", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIIntrospection"));
            }
        }.execute();
    }

    /**
     * GETs the authentication path with the type argument as a query parameter. It sends
     * Application-Id but no Authorization, and success is 200.
     */
    public void requestAuthentication(String type, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String urlAuthentication = getApiBaseUrl() + authenticationAuthenticationV1;
                // HttpUrl's builder percent-encodes the value, so a type holding spaces or symbols
                // arrives encoded. A null type adds the parameter name with no value.
                HttpUrl uriAuthentication = HttpUrl
                        .get(urlAuthentication)
                        .newBuilder()
                        .addQueryParameter(requestTypeParam, type)
                        .build();
                Request.Builder request = new Request.Builder()
                        .url(uriAuthentication)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIAuthentication", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIAuthentication"));
            }
        }.execute();
    }

    /**
     * Posts the serialized AuthenticationCompleteRequest to the transaction-authentication
     * complete path with Application-Id and Authorization. Success is 200 and the callback
     * receives the body text.
     */
    public void requestAuthenticationComplete(AuthenticationCompleteRequest authenticationCompleteRequest, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(authenticationCompleteRequest).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + transactionAuthenticationV1TransactionAuthenticationComplete;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                // A 201 here would go to onWSError, because the expected status is exactly 200.
                handleResponse(response, 200,"APITransactionAuthenticationComplete", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APITransactionAuthenticationComplete"));
            }
        }.execute();
    }

    /**
     * GETs the transaction-authentication path with Application-Id and Authorization. The next
     * transaction id is optional, and success is 200.
     */
    public void requestTransactionAuthentication(String nextTransactionId, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                HttpUrl.Builder uriBuilder = HttpUrl
                        .get(getApiBaseUrl() + transactionAuthenticationV1)
                        .newBuilder();
                // Null and empty ids are skipped. For "" the URL ends at the path with no query,
                // while "T1" adds next_transaction_id=T1.
                if (!JapaneseStringUtils.isNullOrEmpty(nextTransactionId)) {
                    uriBuilder.addQueryParameter("next_transaction_id", nextTransactionId);
                }
                HttpUrl uri = uriBuilder.build();
                Request.Builder request = new Request.Builder()
                        .url(uri)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APITransactionAuthentication", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APITransactionAuthentication"));
            }
        }.execute();
    }

    /**
     * Posts "{}" with Application-Id and Authorization. This call is judged by 200, unlike
     * requestAccountInheritRevocation, which expects 201.
     */
    public void requestAccountInherit(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1AccountInherit;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIAccountInherit", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIAccountInherit"));
            }
        }.execute();
    }

    /**
     * Posts the serialized RedirectRequest with Application-Id only. Despite the name, it reads
     * the body as text and goes through handleResponse, and success is 201.
     */
    public void requestAuthenticationRedirect(RedirectRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1Redirect;
                Request.Builder redirectRequest = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(redirectRequest.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                // A 302 here is not followed up specially; it simply mismatches 201 and is
                // reported as an error.
                handleResponse(response, 201,"APIAuthenticationRedirect", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIAuthenticationRedirect"));
            }
        }.execute();
    }

    /**
     * Posts the serialized CallAuthenticationRequest with Application-Id and no Authorization, and
     * success is 200. The status, complete and cancel calls share its path prefix and likewise
     * send Application-Id without Authorization.
     */
    public void requestCallAuthentication(CallAuthenticationRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1CallAuthentication;
                Request.Builder callAuthRequest = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(callAuthRequest.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APICallAuthentication", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APICallAuthentication"));
            }
        }.execute();
    }

    /**
     * GETs the account inherit status with Application-Id and Authorization. Success is 200 and
     * the callback parses the returned body.
     */
    public void requestAccountInheritStatus(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + authenticationAuthenticationV1AccountInheritStatus;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIAccountInheritStatus", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIAccountInheritStatus"));
            }
        }.execute();
    }

    /**
     * GETs the call-authentication status with Application-Id only. Success is 200, and the body
     * text goes to OnSuccess unparsed.
     */
    public void requestCallAuthenticationStatus(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + authenticationAuthenticationV1CallAuthenticationStatus;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APICallAuthenticationStatus", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APICallAuthenticationStatus"));
            }
        }.execute();
    }

    /**
     * Posts the serialized CallCompleteRequest. It is the only API-base call that uses the
     * redirect flow: a 302 succeeds with its Location value, and any other status is parsed as an
     * ErrorResponse.
     */
    public void requestCallAuthenticationComplete(CallCompleteRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, Response>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, Response> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                // request here is still the CallCompleteRequest argument, because the local
                // builder of the same name is declared only below. Moving this line after that
                // declaration would serialize the builder instead.
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1CallAuthenticationComplete;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), readUnlessRedirect(response));
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, Response> response) {
                super.onPostExecute(response);
                // Unlike the other call-authentication methods, success is decided by a 302 and
                // not by a body status.
                handleRedirectResponse(response, "APICallAuthenticationComplete", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APICallAuthenticationComplete"));
            }
        }.execute();
    }

    /**
     * Posts "{}" to the cancel path with Application-Id only. Success is 201.
     */
    public void requestCallAuthenticationCancel(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1CallAuthenticationCancel;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 201,"APICallAuthenticationCancel", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APICallAuthenticationCancel"));
            }
        }.execute();
    }

    /**
     * Asks the server for an application id. It sends neither Application-Id nor Authorization,
     * only the subscription key and the device model, so it works with no id held. Success is 200
     * and the callback receives the raw body.
     */
    public void requestApplicationId(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1ApplicationId;
                // Build.MODEL is the device model name from Android's build properties, sent in
                // the X-Model-Id header.
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("X-Model-Id", Build.MODEL)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIApplicationId", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIApplicationId"));
            }
        }.execute();
    }

    /**
     * Posts the serialized PinAuthIssueRequest to the OIDC pin-issue path. Unlike
     * requestAuthOidcPin, which takes the same request type, it reads a body and succeeds on 200.
     */
    public void requestAuthOidcPinIssue(PinAuthIssueRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                // request still names the PinAuthIssueRequest argument here, since the builder
                // that shadows it is declared on a later line.
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                String url = getOidcBaseUrl() + authnPinAuthcdIssue;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"AuthOidcAuthPinIssue", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcAuthPinIssue"));
            }
        }.execute();
    }

    /**
     * Posts the serialized ApplicationIdCheckRequest with the device model and no Application-Id,
     * and success is 200. It shares its path and keyGa with requestApplicationIdCheckByRequest, so
     * a callback cannot tell the two apart by keyGa.
     */
    public void requestApplicationIdCheck(ApplicationIdCheckRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1ApplicationIdCheck;
                Request.Builder applicationIdRequest = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("X-Model-Id", Build.MODEL)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(applicationIdRequest.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIApplicationIdCheck", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIApplicationIdCheck"));
            }
        }.execute();
    }

    /**
     * Posts "{}" to the linkage activation path with Application-Id and Authorization. Success is
     * 201.
     */
    public void requestLinkageActivation(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1Linkage;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 201,"APILinkageActivation", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APILinkageActivation"));
            }
        }.execute();
    }

    /**
     * GETs the notification status with Application-Id only. Success is 200.
     */
    public void requestNotificationStatus(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + notificationNotificationV1;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APINotificationStatus", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APINotificationStatus"));
            }
        }.execute();
    }

    /**
     * Posts the serialized FraudAlertRequest with Application-Id and X-Model-Id but no
     * Authorization. Success is 201.
     */
    public void requestFraudAlert(FraudAlertRequest fraudAlertRequest, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(fraudAlertRequest).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1LinkageFraudAlert;
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("X-Model-Id", Build.MODEL)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 201,"APILinkageFraudAlert", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APILinkageFraudAlert"));
            }
        }.execute();
    }

    /**
     * GETs the detail for the transaction id passed as tr, not for the transactionId field. It
     * sends Application-Id and Authorization, and success is 200.
     */
    public void requestTransactionAuthenticationDetail(String tr, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + transactionAuthenticationV1Detail;
                // The id goes through HttpUrl's query builder, so it is percent-encoded; for
                // example "A B" is sent as "A%20B".
                HttpUrl tctn = HttpUrl
                        .get(url)
                        .newBuilder()
                        .addQueryParameter(transactionIdParam, tr)
                        .build();
                Request.Builder request = new Request.Builder()
                        .url(tctn)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APITransactionAuthenticationDetail", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APITransactionAuthenticationDetail"));
            }
        }.execute();
    }

    /**
     * GETs the path held in authenticationAuthenticationV1DbsUrl with url_type as the query value,
     * sending Application-Id and Authorization. Success is 200 and the callback gets the body
     * text, not a Location header.
     */
    public void requestDirectBankingLogon(String url_type, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + authenticationAuthenticationV1DbsUrl;
                HttpUrl tctn = HttpUrl
                        .get(url)
                        .newBuilder()
                        .addQueryParameter(urlTypeParam, url_type)
                        .build();
                Request.Builder request = new Request.Builder()
                        .url(tctn)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .get();
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIDirectBankingLogon", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIDirectBankingLogon"));
            }
        }.execute();
    }

    /**
     * Posts "{}" to the revocation path with Application-Id and Authorization. Success is 201,
     * unlike requestAccountInherit's 200.
     */
    public void requestAccountInheritRevocation(ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String url = getApiBaseUrl() + authenticationAuthenticationV1AccountInheritRevocation;
                String json = new JSONObject().toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("Application-Id", getApplicationId())
                        .addHeader("Authorization", getAuthorization())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(request.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 201,"APIAccountInheritRevocation", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIAccountInheritRevocation"));
            }
        }.execute();
    }

    /**
     * Uses the same endpoint, headers, expected status and keyGa as requestApplicationIdCheck.
     * Only the body differs: it is the Gson form of an ApplicationIdRequest.
     */
    public void requestApplicationIdCheckByRequest(ApplicationIdRequest applicationIdRequest, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(applicationIdRequest).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                String url = getApiBaseUrl() + authenticationAuthenticationV1ApplicationIdCheck;
                Request.Builder apiRequets = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getApiSubscriptionKey())
                        .addHeader("X-Model-Id", Build.MODEL)
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(apiRequets.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                handleResponse(response, 200,"APIApplicationIdCheck", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "APIApplicationIdCheck"));
            }
        }.execute();
    }

    /**
     * Posts the serialized AuthOidcRequest to the OIDC ATM auth path and takes the redirect flow,
     * handing the Location value of a 302 to OnSuccess.
     */
    public void requestAuthOidcAuth(AuthOidcRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, Response>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, Response> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                String url = getOidcBaseUrl() + authnAtmAuth;
                Request.Builder auth = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(auth.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), readUnlessRedirect(response));
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, Response> response) {
                super.onPostExecute(response);
                handleRedirectResponse(response, "AuthOidcAuthATM", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcAuthATM"));
            }
        }.execute();
    }

    /**
     * Posts the serialized PinAuthIssueRequest to the OIDC pin path through the redirect flow. A
     * 302 succeeds with its Location value, and any other status has its buffered body parsed as
     * an ErrorResponse.
     */
    public void requestAuthOidcPin(PinAuthIssueRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, Response>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, Response> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                String url = getOidcBaseUrl() + atmAuthnPin;
                Request.Builder authPin = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(authPin.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), readUnlessRedirect(response));
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, Response> response) {
                super.onPostExecute(response);
                handleRedirectResponse(response, "AuthOidcPin", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcPin"));
            }
        }.execute();
    }

    /**
     * Posts the same PinAuthIssueRequest type to the pin-tel path. Unlike requestAuthOidcPin, it
     * reads the body as text and succeeds only on 200.
     */
    public void requestAuthOidcPinTel(PinAuthIssueRequest request, ResponseCallback callback) {
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            @Override
            protected Pair<Integer, String> doInBackground(Void... voids) {
                OkHttpClient client = AzureManager.createHttpClient();
                String json = toJsonObject(request).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                String url = getOidcBaseUrl() + atmAuthnPinTel;
                Request.Builder authPinTel = new Request.Builder()
                        .url(url)
                        .addHeader(ocp_apim_subscription_key, getOidcSubscriptionKey())
                        .addHeader(accept, app_shared_pref_new.getAcceptEndPoint())
                        .header("User-Agent", ObvoTraUtils.getUserAgentString2())
                        .post(body);
                try {
                    Response response = client.newCall(authPinTel.build()).execute();
                    if (response != null) {
                        return new Pair<>(response.code(), response.body().string());
                    }
                } catch (IOException e) {
                    AppLog.logError("AppApiManager", e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Pair<Integer, String> response) {
                super.onPostExecute(response);
                // A 302 from this path counts as an error, because it goes through handleResponse
                // and not through the redirect flow.
                handleResponse(response, 200,"AuthOidcPinTel", callback);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                callback.onWSError(new ErrorResponse(0, "AuthOidcPinTel"));
            }
        }.execute();
    }
}
