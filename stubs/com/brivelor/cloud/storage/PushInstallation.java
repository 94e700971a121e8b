// Stand-in for the cloud SDK's push installation: registers the device's push token with the
// cloud server for the logged-in user.
package com.brivelor.cloud.storage;

import app.callback.PushCallback;

import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInstallation {

    private final boolean development;

    PushInstallation(boolean development) {
        this.development = development;
    }

    /**
     * Blocks until the server has stored the token; returns the installation's ID.
     */
    public String install(String deviceToken) throws IOException, AppException {
        if (KiiUser.getCurrentUser() == null) {
            throw new IllegalStateException("No login user, please login first!");
        }
        JSONObject body;
        try {
            body = new JSONObject().put("installationRegistrationID", deviceToken)
                    .put("deviceType", "ANDROID").put("development", development);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return CloudHttp.call("POST", CloudHttp.appUrl("installations"), body).optString("installationID", null);
    }

    public int install(final String deviceToken, final PushCallback callback) {
        return CloudHttp.async(new CloudHttp.Work<String>() {
            @Override
            public String run() throws Exception {
                return install(deviceToken);
            }
        }, new CloudHttp.Done<String>() {
            @Override
            public void done(int taskId, String installationId, Exception e) {
                callback.onInstallCompleted(taskId, e);
            }
        });
    }
}
