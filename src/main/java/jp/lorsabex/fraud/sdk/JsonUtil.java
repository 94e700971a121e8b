package jp.lorsabex.fraud.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON of the SDK: the device-environment record for the send and the cache, and the bodies of
 * the check requests. Null values are left out.
 */
class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final Gson GSON = new Gson();

    static String getJsonString(UserEnvEntity entity) {
        return GSON.toJson(entity);
    }

    static JSONObject getJSONObject(UserEnvEntity entity) {
        try {
            return new JSONObject(getJsonString(entity));
        } catch (JSONException e) {
            LogUtil.e(TAG, "getJSONObject() error : " + e);
            return new JSONObject();
        }
    }

    /**
     * Returns null when the cached text is not a record.
     */
    static UserEnvEntity getUserEnvEntity(String json) {
        try {
            return GSON.fromJson(json, UserEnvEntity.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "getUserEnvEntity() error : " + e);
            return null;
        }
    }

    static JSONObject getJSONObject(String siteId, String sessionId, String userHash,
                                    boolean registeredUser, String label, String screenId) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", siteId);
            json.put("sessionId", sessionId);
            json.put("userHash", userHash);
            json.put("registeredUser", registeredUser);
            json.putOpt("label", label);
            json.putOpt("screenId", screenId);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getJSONObject() error : " + e);
        }
        return json;
    }

    static JSONObject getJSONObject(String siteId, String sessionId, String userHash,
                                    boolean registeredUser, long accountBalance, long amountRemittance,
                                    String financialInstitutionCode, String storeNumber,
                                    String accountType, String transferAccountNo,
                                    String sourceFinancialInstitutionCode, String sourceStoreNumber,
                                    String sourceAccountType, String transferSourceAccountNo,
                                    String label, String screenId) {
        JSONObject json = getJSONObject(siteId, sessionId, userHash, registeredUser, label, screenId);
        try {
            json.put("accountBalance", accountBalance);
            json.put("amountRemittance", amountRemittance);
            json.put("financialInstitutionCode", financialInstitutionCode);
            json.put("storeNumber", storeNumber);
            json.put("accountType", accountType);
            json.put("transferAccountNo", transferAccountNo);
            json.put("sourceFinancialInstitutionCode", sourceFinancialInstitutionCode);
            json.put("sourceStoreNumber", sourceStoreNumber);
            json.put("sourceAccountType", sourceAccountType);
            json.put("transferSourceAccountNo", transferSourceAccountNo);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getJSONObject() error : " + e);
        }
        return json;
    }
}
