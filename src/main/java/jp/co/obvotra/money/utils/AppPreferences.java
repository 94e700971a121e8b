/*
 * Reads and writes single values in the one SharedPreferences file named "obvotra", which is
 * opened with mode 0 (private to the app) on every call. Each setter opens an editor, puts exactly
 * one key and commits it at once. Each getter supplies its own default for a missing key, so
 * defaults live only in the getters. Keys are case-sensitive strings, and a setter and its getter
 * must spell them exactly alike. The BDO- and WU-prefixed keys are separate entries from the
 * unprefixed ones, so writing one never changes what the other reads.
 */
package jp.co.obvotra.money.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Writes "IsTerm2", an entry separate from the "IsTerm" written by setTerm; isTerm2 reads it
     * back with a default of false.
     */
    public static void setIsTerm2(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("IsTerm2", value);
        // commit() writes to storage before returning, so any later getter sees the value; its
        // boolean success result is not checked.
        editor.commit();
    }

    /**
     * The key is spelled "noticeRateaboveFlag" with a lower-case "above", and
     * isNoticeRateAboveFlag uses the same spelling; it reports true until this method stores
     * false.
     */
    public static void setNoticeRateAboveFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("noticeRateaboveFlag", value);
        editor.commit();
    }

    /**
     * Stores a separate BDO-prefixed entry; no getter in this class reads it back, and it does not
     * change what isNoticeRateAboveFlag returns.
     */
    public static void setBdoNoticeRateAboveFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("BDOnoticeRateaboveFlag", value);
        editor.commit();
    }

    /**
     * Works like the BDO variant but under the WU prefix, again with no reader in this class.
     */
    public static void setWuNoticeRateAboveFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("WUnoticeRateaboveFlag", value);
        editor.commit();
    }

    /**
     * Read back by isRateNoticeFlag, which returns false when this has never been called.
     */
    public static void setRateNoticeFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("rateNoticeFlag", value);
        editor.commit();
    }

    public static void setBdoRateNoticeFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("BDOrateNoticeFlag", value);
        editor.commit();
    }

    public static void setWuRateNoticeFlag(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("WUrateNoticeFlag", value);
        editor.commit();
    }

    /**
     * getSelectedRateSource returns an empty string until this method has stored a value.
     */
    public static void setSelectedRateSource(Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("selectedRateSource", value);
        editor.commit();
    }

    /**
     * Stored as a float; getTransfer returns 0 when unset, so a caller cannot tell an unset value
     * from a stored 0.
     */
    public static void setTransfer(Context context, float value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putFloat("transfer", value);
        editor.commit();
    }

    /**
     * Stored as a String under "transfer_notification2", which is a different key and type from
     * the float "transfer_notification" that getTransferNotification reads.
     */
    public static void setTransferNotification2(Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("transfer_notification2", value);
        editor.commit();
    }

    public static void setBdoTransferNotification2(Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("BDOtransfer_notification2", value);
        editor.commit();
    }

    public static void setWuTransferNotification2(Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("WUtransfer_notification2", value);
        editor.commit();
    }

    /**
     * Removes only the float "transfer_notification" entry; "transfer_notification2" and its BDO
     * and WU variants stay in place.
     */
    public static void removeTransferNotification(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.remove("transfer_notification");
        editor.commit();
    }

    /**
     * Returns an empty string until setAppSettingsObjectId has stored a value.
     */
    public static String getAppSettingsObjectId(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        return pre.getString("KII_KEY_APPSETTINGS_OBJECTID", "");
    }

    public static boolean isGetEventInfo(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("GetEventInfo", false);
    }

    /**
     * The three GetExchangeInfo flags default to true, unlike GetEventInfo, so on a fresh install
     * they read as set until a setter stores false. The BDO and WU variants written further down
     * are never consulted here.
     */
    public static boolean isGetExchangeInfo1(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("GetExchangeInfo1", true);
    }

    public static boolean isGetExchangeInfo2(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("GetExchangeInfo2", true);
    }

    public static boolean isGetExchangeInfo3(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("GetExchangeInfo3", true);
    }

    /**
     * Reads the "IsTerm" entry written by setTerm, defaulting to false.
     */
    public static boolean isTerm(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("IsTerm", false);
    }

    public static boolean isTerm2(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("IsTerm2", false);
    }

    public static boolean isNoticeRateAboveFlag(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("noticeRateaboveFlag", true);
    }

    public static boolean isRateNoticeFlag(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getBoolean("rateNoticeFlag", false);
    }

    public static float getTransfer(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getFloat("transfer", 0);
    }

    /**
     * No setter in this class writes this float key, so it returns 0 unless the value was stored
     * by other code; removeTransferNotification deletes it.
     */
    public static float getTransferNotification(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getFloat("transfer_notification", 0);
    }

    public static String getTransferNotification2(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getString("transfer_notification2", "");
    }

    public static String getSelectedRateSource(Context context) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);

        return pre.getString("selectedRateSource", "");
    }

    public static void setAppSettingsObjectId(Context context, String value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("KII_KEY_APPSETTINGS_OBJECTID", value);
        editor.commit();
    }

    /**
     * isGetEventInfo reads this back with a default of false.
     */
    public static void setGetEventInfo(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("GetEventInfo", value);
        editor.commit();
    }

    public static void setGetExchangeInfo1(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("GetExchangeInfo1", value);
        editor.commit();
    }

    /**
     * The BDO and WU variants of the GetExchangeInfo flags go to their own keys and leave
     * untouched the unprefixed flags read by isGetExchangeInfo1 to 3.
     */
    public static void setBdoGetExchangeInfo1(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("BDOGetExchangeInfo1", value);
        editor.commit();
    }

    public static void setWuGetExchangeInfo1(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("WUGetExchangeInfo1", value);
        editor.commit();
    }

    public static void setGetExchangeInfo2(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("GetExchangeInfo2", value);
        editor.commit();
    }

    public static void setBdoGetExchangeInfo2(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("BDOGetExchangeInfo2", value);
        editor.commit();
    }

    public static void setWuGetExchangeInfo2(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("WUGetExchangeInfo2", value);
        editor.commit();
    }

    public static void setGetExchangeInfo3(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("GetExchangeInfo3", value);
        editor.commit();
    }

    public static void setBdoGetExchangeInfo3(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("BDOGetExchangeInfo3", value);
        editor.commit();
    }

    public static void setWuGetExchangeInfo3(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("WUGetExchangeInfo3", value);
        editor.commit();
    }

    public static void setTerm(Context context, boolean value) {
        SharedPreferences pre = context.getSharedPreferences("obvotra", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("IsTerm", value);
        editor.commit();
    }
}
