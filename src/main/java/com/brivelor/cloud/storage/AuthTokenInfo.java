/*
 * Holds a snapshot of a user's login state (app, base URL, identity fields, verification flags and
 * tokens) and converts it to and from a JSON string. fromUser captures it from a KiiUser and
 * KiiCloudContext, toJson writes it out, and fromJson reads it back, so the key names used in
 * those two methods must match. Only the app ID, base URL and refresh token are exposed through
 * getters.
 */
package com.brivelor.cloud.storage;

import app.validate.Validator;

import org.json.JSONException;
import org.json.JSONObject;

class AuthTokenInfo {

    private String appId;
    private String baseUrl;
    private String userId;
    private String username;
    private String mail;
    private boolean emailVerified;
    private String pendingEmail;
    private String phone;
    private boolean phoneVerified;
    private String pendingPhone;
    private String country;
    private String displayName;
    private String accessToken;
    private String refreshToken;
    private long expiresAt;

    /**
     * Private, so instances come only from fromJson or fromUser.
     */
    private AuthTokenInfo() {
    }

    /**
     * Returns null for input that Validator.isEmpty2 reports empty, and for text org.json cannot
     * parse as an object, because the parse fails before tokenInfo is assigned.
     */
    static AuthTokenInfo fromJson(String json) {
        if(Validator.isEmpty2(json)) {
            return null;
        }

        AuthTokenInfo tokenInfo = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every field is assigned below, so a JSON object with none of the known keys still
            // yields a non-null instance holding nulls, false and 0.
            tokenInfo = new AuthTokenInfo();
            // Each missing string key falls back to null, and each missing flag falls back to
            // false.
            tokenInfo.appId = jsonObject.optString("app_id", null);
            tokenInfo.baseUrl = jsonObject.optString("base_url", null);
            tokenInfo.userId = jsonObject.optString("user_id", null);
            tokenInfo.username = jsonObject.optString("username", null);
            tokenInfo.mail = jsonObject.optString("mail", null);
            tokenInfo.emailVerified = jsonObject.optBoolean("emailAddressVerified", false);
            tokenInfo.pendingEmail = jsonObject.optString("pendingEmailAddress", null);
            tokenInfo.phone = jsonObject.optString("phone", null);
            tokenInfo.phoneVerified = jsonObject.optBoolean("phoneNumberVerified", false);
            tokenInfo.pendingPhone = jsonObject.optString("pendingPhoneNumber", null);
            tokenInfo.country = jsonObject.optString("country", null);
            tokenInfo.displayName = jsonObject.optString("display_name", null);
            tokenInfo.accessToken = jsonObject.optString("access_token", null);
            tokenInfo.refreshToken = jsonObject.optString("refresh_token", null);
            // optLong yields 0 when expires_at is absent or not numeric.
            tokenInfo.expiresAt = jsonObject.optLong("expires_at");
        } catch (JSONException e) {
        }

        return tokenInfo;
    }

    /**
     * Copies the user's fields and takes the app ID and base URL from KiiCloudContext, so the
     * snapshot records which app and endpoint its tokens belong to.
     */
    static AuthTokenInfo fromUser(KiiUser user) {
        AuthTokenInfo tokenInfo = new AuthTokenInfo();

        tokenInfo.appId = KiiCloudContext.getAppId();
        tokenInfo.baseUrl = KiiCloudContext.getBaseUrl();
        tokenInfo.userId = user.getUserID();
        tokenInfo.username = user.getUsername();
        tokenInfo.mail = user.getEmail();
        tokenInfo.emailVerified = user.isEmailVerified();
        tokenInfo.pendingEmail = user.getPendingEmail();
        tokenInfo.phone = user.getPhone();
        tokenInfo.phoneVerified = user.isPhoneVerified();
        tokenInfo.pendingPhone = user.getPendingPhone();
        tokenInfo.country = user.getCountry();
        tokenInfo.displayName = user.getDisplayName();
        tokenInfo.accessToken = user.getAccessToken();
        tokenInfo.refreshToken = user.getRefreshToken();
        tokenInfo.expiresAt = user.getAccessTokenExpiresAt();

        return tokenInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }


    /**
     * Convert this object to JSON String.
     * @return JSON String.
     */
    String toJson() {
        JSONObject json = new JSONObject();

        try {
            // String fields that Validator.isEmpty2 reports empty are omitted, so fromJson later
            // reads them back as null rather than as their original value.
            if(!Validator.isEmpty2(appId)) {
                json.put("app_id", appId);
            }
            if(!Validator.isEmpty2(baseUrl)) {
                json.put("base_url", baseUrl);
            }
            if(!Validator.isEmpty2(userId)) {
                json.put("user_id", userId);
            }
            if(!Validator.isEmpty2(username)) {
                json.put("username", username);
            }
            if(!Validator.isEmpty2(mail)) {
                json.put("mail", mail);
            }

            // The two verification flags and expires_at are always written, so they survive a
            // round trip even when they are false or 0.
            json.put("emailAddressVerified", emailVerified);

            if(!Validator.isEmpty2(pendingEmail)) {
                json.put("pendingEmailAddress", pendingEmail);
            }
            if(!Validator.isEmpty2(phone)) {
                json.put("phone", phone);
            }

            json.put("phoneNumberVerified", phoneVerified);

            if(!Validator.isEmpty2(pendingPhone)) {
                json.put("pendingPhoneNumber", pendingPhone);
            }
            if(!Validator.isEmpty2(country)) {
                json.put("country", country);
            }
            if(!Validator.isEmpty2(displayName)) {
                json.put("display_name", displayName);
            }
            if(!Validator.isEmpty2(accessToken)) {
                json.put("access_token", accessToken);
            }
            if(!Validator.isEmpty2(refreshToken)) {
                json.put("refresh_token", refreshToken);
            }

            json.put("expires_at", expiresAt);

        } catch (JSONException e) {
        }

        // A JSONException is swallowed, and the keys put before it are still returned.
        return json.toString();
    }

}
