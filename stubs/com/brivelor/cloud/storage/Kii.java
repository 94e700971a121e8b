// Stand-in for the cloud SDK's entry point: buckets of the application, and the logged-in user
// kept across an activity's saved state.
package com.brivelor.cloud.storage;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Kii {

    private static final String STATE_KEY = "cloud_auth_token_info";

    public static KiiBucket bucket(String name) {
        return new KiiBucket(name);
    }

    public static String getAppId() {
        return KiiCloudContext.getAppId();
    }

    /**
     * Puts the logged-in user, if any, into the activity's saved state.
     */
    public static void onSaveInstanceState(Bundle outState) {
        KiiUser user = KiiUser.getCurrentUser();
        if (outState != null && user != null) {
            outState.putString(STATE_KEY, AuthTokenInfo.fromUser(user).toJson());
        }
    }

    /**
     * Takes the user back from the saved state when none is logged in and the state was saved
     * for this server.
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || KiiUser.getCurrentUser() != null) {
            return;
        }
        String json = savedInstanceState.getString(STATE_KEY);
        AuthTokenInfo info = AuthTokenInfo.fromJson(json);
        if (info == null || !KiiCloudContext.getBaseUrl().equals(info.getBaseUrl())) {
            return;
        }
        try {
            KiiCloudContext.setCurrentUser(KiiUser.fromTokenInfo(new JSONObject(json)));
        } catch (JSONException e) {
            // fromJson has read it already
        }
    }
}
