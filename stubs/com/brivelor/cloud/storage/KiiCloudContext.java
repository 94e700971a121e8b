// Stand-in for the cloud SDK's client state: the server address, the application and the
// logged-in user. The server is the stand-in's object store under config.AppConfig.serverUrl.
package com.brivelor.cloud.storage;

import config.AppConfig;

public class KiiCloudContext {

    /** The stand-in serves one application. */
    private static final String APP_ID = "app";
    private static final String APP_KEY = "key";

    private static KiiUser currentUser;

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getBaseUrl() {
        return AppConfig.serverUrl + "/cloud";
    }

    public static String getBaseUri() {
        return getBaseUrl();
    }

    public static synchronized KiiUser getCurrentUser() {
        return currentUser;
    }

    public static KiiUser getLoggedInUser() {
        return getCurrentUser();
    }

    static synchronized void setCurrentUser(KiiUser user) {
        currentUser = user;
    }

    public static void clearCurrentUser() {
        setCurrentUser(null);
    }

    public static boolean isTokenRefreshEnabled() {
        return true;
    }

    public static String getAccessToken() {
        KiiUser user = getCurrentUser();
        return user == null ? null : user.getAccessToken();
    }
}
