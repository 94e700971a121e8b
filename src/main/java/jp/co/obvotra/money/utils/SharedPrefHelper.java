/*
 * Static access to a private preferences file taken through CommonApplication.context, so that
 * context must be set before any call. Reads return fixed defaults for missing keys: "" for
 * strings, false for booleans, -1 for ints, 0 for longs and null for lists. Each write opens its
 * own editor and applies it, so values can be read at once while the disk write finishes in the
 * background.
 */
package jp.co.obvotra.money.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.obvotra.money.activity.CommonApplication;

public class SharedPrefHelper {

    public static String getString2(String key) {
        return getPreferences().getString(key, "");
    }

    public static ArrayList<String> getStringList(String key) {
        // Uses a null default. Gson returns null for null input, so a missing key gives null here,
        // not an empty list.
        String json = getPreferences().getString(key, null);
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public static boolean getBoolean2(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static int getInt2(String key) {
        return getPreferences().getInt(key, -1);
    }

    public static long getLong2(String key) {
        return getPreferences().getLong(key, 0);
    }


    private static SharedPreferences getPreferences() {
        // Mode 0 equals MODE_PRIVATE. The instance is fetched again on every call rather than
        // cached in a field.
        return CommonApplication.context.getSharedPreferences(getPreferencesFileName(), 0);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putStringList(ArrayList<String> listData, String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // A null list is serialized as the text "null", which getStringList later reads back as
        // null.
        String json = new Gson().toJson(listData);
        editor.putString(key, json);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static final String getPreferencesFileName() {
        // The file name comes from this fixed char array. Changing it points every method at a
        // different file, and values stored under the old name would no longer be read.
        char[] chars = {'B', 'E', 'q', 'A', 'l', 'b', '4', 'h'};
        return new String(chars);
    }

}
