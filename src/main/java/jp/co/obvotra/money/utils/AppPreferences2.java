/*
 * Keeps the app's persisted state in one private SharedPreferences file: session flags (logon,
 * passcode, fingerprint, terms-of-use consent), FX rates, endpoints, tokens, and remittance lists
 * stored as JSON strings. The constructor opens the file and creates a single Editor, and every
 * setter writes through that shared editor. Most setters commit synchronously, while
 * setCustKanaName and popTemporaryJson use apply, which writes to disk in the background. Lists go
 * through Gson and the rate map through org.json. Calling setAppLogon(false) also clears the DBS
 * logon flag, both in the file and on CommonApplication.
 */
package jp.co.obvotra.money.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.obvotra.money.activity.CommonApplication;

import org.json.JSONObject;

import app.model2.RemittanceRecord;
import app.model2.RemittanceRecord2;

public class AppPreferences2 {

    /**
     * Read side of the preferences file; getters read from it directly, so they see values as soon
     * as a put has been committed or applied.
     */
    private SharedPreferences pref;
    /**
     * One editor reused by every setter. Puts wait in it until the next commit or apply, so a put
     * made without either is flushed by whichever later setter commits.
     */
    private SharedPreferences.Editor edit;

    public AppPreferences2(Context mContext) {
        new Gson();
        pref = mContext.getSharedPreferences("SB", Context.MODE_PRIVATE);
        // Created once here, so all writes from this instance go through the same pending-change
        // buffer.
        edit = pref.edit();
    }

    /**
     * Reads the list written by setTemporaryRemitteeWuDetailList. When the key is absent the
     * default "" goes to Gson, which returns null for empty input, so callers get null rather than
     * an empty list.
     */
    public List<RemittanceRecord2> getTemporaryRemitteeWuList() {
        String json = pref.getString("TemporaryRemitteeDetailWUDataList", "");
        Type listType = new TypeToken<List<RemittanceRecord2>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    public boolean isAppLogon() {
        return pref.getBoolean("isAppLogon", false);
    }
    
    public void setExcludedDomain(String excludedDomain) {
        edit.putString("excludedDomain", excludedDomain);
        edit.commit();
    }
    
    public void setFcmToken(String fcmToken) {
        edit.putString("fcmToken", fcmToken);
        edit.commit();
    }
    
    public boolean isFinish() {
        return pref.getBoolean("isFinish", false);
    }

    public void setEnableFinger(boolean status) {
        edit.putBoolean("ENABLEFINGER", status);
        edit.commit();
    }

    public boolean isEnableFinger() {
        return pref.getBoolean("ENABLEFINGER", false);
    }

    public boolean isYearChange() {
        return pref.getBoolean("isYearChange", false);
    }

    public boolean isAppPasscode() {
        return pref.getBoolean("isAppPasscode", false);
    }
    
    public boolean isDbsLogon() {
        return pref.getBoolean("isDBSLogon", false);
    }

    public int getRenewalVersion() {
        return pref.getInt("renewalVersion", 0);
    }

    public void setAcceptEndPoint(String acceptEndPoint) {
        edit.putString("ACCEPT_END_POINT", acceptEndPoint);
        edit.commit();
    }

    /**
     * Clearing the app logon also clears the DBS logon, both the persisted flag and the static
     * CommonApplication.isLoginDBS. Setting it to true leaves DBS logon unchanged.
     */
    public void setAppLogon(boolean isAppLogon) {
        edit.putBoolean("isAppLogon", isAppLogon);
        edit.commit();
        if (!isAppLogon) {
            setDbsLogon(false);
            CommonApplication.isLoginDBS = false;
        }
    }
    
    public void setKiiAccessToken(String token) {
        edit.putString("KEY_KII_ACCESS_TOKEN", token);
        edit.commit();
    }

    public void setAppPasscode(boolean isAppPasscode) {
        edit.putBoolean("isAppPasscode", isAppPasscode);
        edit.commit();
    }

    public void setBaseDt(String baseDt) {
        edit.putString("baseDt", baseDt);
        edit.commit();
    }

    public void setCenterTime(String strServerTime) {
        edit.putString("KEY_CENTER_TIME", strServerTime);
        edit.commit();
    }

    public void setChangeFxRateWu(String fxRate) {
        edit.putString("kChangeFxRateWU", fxRate);
        edit.commit();
    }
    

    public void setTermOfUseBdo(boolean isTermOfUseBdo) {
        edit.putBoolean("termofusebdo", isTermOfUseBdo);
        edit.commit();
    }

    public void setTermOfUseDebit(boolean isTermOfUseDebit) {
        edit.putBoolean("termofusedebit", isTermOfUseDebit);
        edit.commit();
    }

    public void setTermOfUseMoneyTransfer(boolean isTermOfUseMoneyTransfer) {
        edit.putBoolean("termofusemoneytransfer", isTermOfUseMoneyTransfer);
        edit.commit();
    }

    public void setCurrentVersion(String cur) {
        edit.putString("currentVersion", cur);
        edit.commit();
    }

    public void setCustKanaName(String custKanaNM) {
        // Uses apply, not commit. The value can be read at once, but the disk write happens later
        // and its failure is not reported.
        edit.putString("KEY_CUSTKANA_NM", custKanaNM).apply();
    }

    public void setCustomerCenterInfo(String info) {
        edit.putString("KEY_CUSTOMER_CENTER_INFO", info);
        edit.commit();
    }

    public void setDbsLogon(boolean isSBLogon) {
        edit.putBoolean("isDBSLogon", isSBLogon);
        edit.commit();
    }

    public void setDateTermOfUseBdo(String date) {
        edit.putString("datetermofusebdo", date);
        edit.commit();
    }

    public void setCustFxRate(String custRate) {
        edit.putString("custFxRate", custRate);
        edit.commit();
    }

    /**
     * Returns "" for a missing key, so an absent value and a stored empty string look the same to
     * callers.
     */
    public String readString(String keyString) {
        return pref.getString(keyString, "");
    }

    public void setFxRateWu(String fxRate) {
        edit.putString("kFxRateWU", fxRate);
        edit.commit();
    }

    public String getAcceptEndPoint() {
        return pref.getString("ACCEPT_END_POINT", "");
    }

    public void setHolidays(String holidays) {
        edit.putString("KEY_HOLIDAYS", holidays);
        edit.commit();
    }

    public String getKiiAccessToken() {
        return pref.getString("KEY_KII_ACCESS_TOKEN", "");
    }

    public void setFinish(boolean isFinish) {
        edit.putBoolean("isFinish", isFinish);
        edit.commit();
    }

    /**
     * Returns an empty list instead of null when the key is missing or holds JSON null, because
     * Gson yields null for "" and "null".
     */
    public ArrayList<String> getStringList(String key) {
        Gson gson = new Gson();
        String json;
        // fall back to the raw value when it was stored with another type
        try {
            json = pref.getString(key, "");
        } catch (ClassCastException e) {
            // getString throws ClassCastException when the key holds a non-string value. That
            // value is then turned into text with String.valueOf and handed to Gson.
            json = String.valueOf(pref.getAll().get(key));
        }

        ArrayList<String> recentThreadTitles = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (recentThreadTitles != null) {
            return recentThreadTitles;
        }

        return new ArrayList<>();
    }

    public void setKeySearch(String key) {
        edit.putString("keySearch", key);
        edit.commit();
    }

    public boolean readBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setListColor(String listColor) {
        edit.putString("listColor", listColor);
        edit.commit();
    }

    public String getCenterTime() {
        return pref.getString("KEY_CENTER_TIME", "");
    }

    public void setMaintenanceCheck(int showMaintenanceFlag) {
        // commit is chained on the returned editor. It still flushes every pending put in the
        // shared editor, not only this one.
        edit.putInt("KEY_CHECK_MAINTAINCE", showMaintenanceFlag).commit();
    }

    public String getChangeFxRateWu() {
        // Rates default to "0" rather than "", so a missing rate can be parsed as a number.
        return pref.getString("kChangeFxRateWU", "0");
    }

    public boolean isTermOfUseBdo() {
        return pref.getBoolean("termofusebdo", false);
    }

    /**
     * A null json removes the key, so a later getNewestBdoRateInfo reads the "{}" default and
     * returns an empty map.
     */
    public void setNewestBdoRateInfo(String json) {
        if (pref != null) {
            if (json != null) {
                edit.putString("newestBDORateInfo", json).commit();
            } else {
                edit.remove("newestBDORateInfo").commit();
            }
        }
    }

    public boolean isTermOfUseMoneyTransfer() {
        return pref.getBoolean("termofusemoneytransfer", false);
    }

    public void setDateNow(String dateNow) {
        edit.putString("dateNow", dateNow).commit();
    }

    public int getErrorPassCodeCount() {
        return pref.getInt("countErrorPassCode", 0);
    }

    public void setRenewalVersion(int letestVersion) {
        edit.putInt("renewalVersion", letestVersion).commit();
    }

    public String getCurrentVersion() {
        return pref.getString("currentVersion", "");
    }

    public void setSender(String sender) {
        edit.putString("sender", sender).commit();
    }

    public String getCustomerCenterInfo() {
        return pref.getString("KEY_CUSTOMER_CENTER_INFO", "");
    }

    public void setTemporaryJson(String json) {
        edit.putString("TemporaryJson", json).commit();
    }

    public String getDateTermOfUseBdo() {
        return pref.getString("datetermofusebdo", "");
    }

    public void setTemporaryRemitteeDetailList(List<RemittanceRecord> listData) {
        Gson gson = new Gson();
        String json = gson.toJson(listData);
        edit.putString("TemporaryRemitteeDetailDataList", json).commit();
    }

    public String getExcludedDomain(){
        return pref.getString("excludedDomain","");
    }
    
    public void setTemporaryRemitteeWuDetailList(List<RemittanceRecord2> listData) {
        Gson gson = new Gson();
        String json = gson.toJson(listData);
        edit.putString("TemporaryRemitteeDetailWUDataList", json).commit();
    }

    public String getFcmToken(){
        return pref.getString("fcmToken","");
    }
    
    public void setYearChange(boolean isYear) {
        edit.putBoolean("isYearChange", isYear).commit();
    }

    public String getCustFxRate() {
        return pref.getString("custFxRate", "0");
    }

    public void putString(String key, String sendMessage) {
        edit.putString(key, sendMessage).commit();
    }

    public String getFxRateWu() {
        return pref.getString("kFxRateWU", "0");
    }

    /**
     * A null list is ignored, which keeps any value already stored under the key.
     */
    public void putStringList(String key, ArrayList<String> list) {
        if (list != null) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            edit.putString(key, json).commit();
        }
    }

    public String getHolidays() {
        return pref.getString("KEY_HOLIDAYS", "");
    }

    public void putBoolean(String key, boolean b) {
        edit.putBoolean(key, b).commit();
    }

    public int readInt(String key) {
        // Defaults to -1 so an unset key can be told apart from a stored 0.
        return pref.getInt(key, -1);
    }
    
    public void setErrorPassCodeCount(int count) {
        edit.putInt("countErrorPassCode", count).commit();
    }

    public String getKeySearch() {
        return pref.getString("keySearch", "");
    }
    
    public void putInt(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public String getListColor() {
        return pref.getString("listColor", "");
    }

    /**
     * Turns the stored JSON object into a flat map. For example {"USD":"150.2"} becomes
     * USD→"150.2". A missing key falls back to an empty object and gives an empty map.
     */
    public HashMap<String, String> getNewestBdoRateInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            String json = pref.getString("newestBDORateInfo", new JSONObject().toString());
            JSONObject jObject = new JSONObject(json);

            Iterator<?> keys = jObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Each value is cast to String. A numeric or nested value throws, and the catch
                // below logs it and returns only the entries copied before that key.
                String value = (String) jObject.get(key);
                hashMap.put(key, value);

            }
        } catch (Exception e) {
            AppLog.logError("SharePreferenceUtils", e.getMessage());
        }
        return hashMap;
    }

    public String getDateNow() {
        return pref.getString("dateNow", "");
    }

    public String getSender() {
        return pref.getString("sender", "");
    }

    /**
     * Read-and-clear: the JSON is returned once and the key is removed, so a second call returns
     * "". The removal is applied asynchronously.
     */
    public String popTemporaryJson() {
        String json = pref.getString("TemporaryJson", "");
        edit.remove("TemporaryJson");
        edit.apply();
        return json;
    }

    /**
     * Same null-on-missing behaviour as getTemporaryRemitteeWuList, but for the list stored by
     * setTemporaryRemitteeDetailList.
     */
    public List<RemittanceRecord> getTemporaryRemitteeDetailList() {
        String json = pref.getString("TemporaryRemitteeDetailDataList", "");
        Type listType = new TypeToken<List<RemittanceRecord>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }
}
