package jp.co.obvotra.money.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is util class for get various json elements.
 */
public class JsonUtil {
    private static final String logTag = "JsonUtil";


    /**
     * Get string content from asset file
     *
     * @param context  help get resource.
     * @param fileName target file.
     * @return string data.
     */
    public static String readAssetText(Context context, String fileName) {
        AssetManager assets = context.getResources().getAssets();
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();

        try {
            // No charset is given, so the platform default charset decodes the asset.
            reader = new BufferedReader(
                    new InputStreamReader(assets.open(fileName)));

            String str = null;
            // Lines are joined without separators, so line breaks in the asset are lost.
            while ((str = reader.readLine()) != null)
                buf.append(str);

        } catch (IOException e) {
            // On a read failure the text read so far is returned, possibly empty. Nothing is
            // thrown.
            AppLog.logError(logTag, e.getMessage());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                AppLog.logError(logTag, e.getMessage());
            }
        }

        return buf.toString();
    }

    /**
     * Get json array.
     *
     * @param jo  the JSONObject.
     * @param key the key.
     * @return the JSONArray.
     */
    public static JSONArray getJsonArray(JSONObject jo, String key) {
        // A missing key or wrong type is logged and an empty array is returned. The result is
        // never null.
        JSONArray result = new JSONArray();
        try {
            result = jo.getJSONArray(key);
        } catch (JSONException e) {
            AppLog.logError(logTag, e.getMessage());
        }

        return result;
    }

    /**
     * Get json object.
     *
     * @param jo  the JSONObject.
     * @param key the key.
     * @return the JSONObject.
     */
    public static JSONObject getJsonObject(JSONObject jo, String key) {
        // A missing key or wrong type is logged and an empty object is returned. The result is
        // never null.
        JSONObject result = new JSONObject();
        try {
            result = jo.getJSONObject(key);
        } catch (JSONException e) {
            AppLog.logError(logTag, e.getMessage());
        }

        return result;
    }

    /**
     * Get json string.
     *
     * @param jo  the JSONObject.
     * @param key the key.
     * @return the string.
     */
    public static String getJsonString(JSONObject jo, String key) {
        String result = "";
        try {
            result = jo.getString(key);
            // A JSON null comes back from getString as the text "null". It maps to "" like a
            // missing key, and so does a real string "null".
            if (result.equals("null")) {
                result = "";
            }
        } catch (JSONException e) {
        }

        return result;
    }
}
