package jp.lorsabex.fraud.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

/**
 * The SDK's settings, read from a JSON file in the app's assets. sharedInstance() stays null until
 * initialize has read a file, which is how the SDK's entry points tell that it is not initialised.
 */
public class SettingManager {

    private static final String API_END_POINT = "apiEndPoint";
    private static final String SITE_ID = "idsite";
    private static final String ENCRYPTION_METHOD = "encryptionMethod";
    private static final String SESSION_TIMEOUT = "sessionTimeout";
    private static final String NETWORK_TIMEOUT = "networkTimeout";
    private static final String DATA_COLLECTION_TIMEOUT = "dataCollectionTimeout";
    private static final String LOG_LEVEL = "logLevel";

    private static SettingManager _sharedInstance;

    private JSONObject mSetting;

    private SettingManager() {
    }

    public static SettingManager sharedInstance() {
        return _sharedInstance;
    }

    /**
     * Throws IOException when the file can't be read and JSONException when it is not a JSON
     * object; the shared instance is then left as it was.
     */
    public static void initialize(Context context, String settingFileName) throws IOException, JSONException {
        SettingManager manager = new SettingManager();
        manager.changeJson(context, settingFileName);
        _sharedInstance = manager;
    }

    public void changeJson(Context context, String settingFileName) throws IOException, JSONException {
        InputStream in = context.getAssets().open(settingFileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            mSetting = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    public JSONObject getSetting() {
        return mSetting;
    }

    /**
     * The settings give the endpoint's path; the server is the app's one server setting, reached
     * over https (Network opens HttpsURLConnection only). Null when the settings have no endpoint.
     */
    public String getApiEndPoint() {
        String path = mSetting.optString(API_END_POINT, null);
        return path == null ? null : AppConfig.serverUrl.replaceFirst("^http:", "https:") + path;
    }

    public String getSiteId() {
        return mSetting.optString(SITE_ID, null);
    }

    public String getEncryptionMethod() {
        return mSetting.optString(ENCRYPTION_METHOD, null);
    }

    /** Milliseconds between two sends that are not forced. */
    public int getSessionTimeout() {
        return mSetting.optInt(SESSION_TIMEOUT);
    }

    /** Milliseconds that one send may take, its retries included. */
    public int getNetworkTimeout() {
        return mSetting.optInt(NETWORK_TIMEOUT);
    }

    /** Seconds that one data collection may take. */
    public double getDataCollectionTimeout() {
        return mSetting.optDouble(DATA_COLLECTION_TIMEOUT, 0);
    }

    public String logLevel() {
        return mSetting.optString(LOG_LEVEL, null);
    }
}
