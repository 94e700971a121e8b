/*
 * Handles a refreshed Firebase messaging token. It registers the token with the push-installation
 * backend, then stores it in app preferences, then sends a local completion broadcast whose
 * ErrorMessage extra holds any failure text.
 */
package jp.co.obvotra.money.services;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.brivelor.cloud.storage.KiiUser;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.obvotra.money.utils.AppPreferences2;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String firebaseId = FirebaseInstanceId.getInstance().getToken();
        String error = null;
        // Upload runs before saving, so if the upload throws, the token is not stored locally and
        // only the exception's message is reported.
        try {
            uploadTokenKii(firebaseId);
            saveFcmToken(firebaseId);
        } catch (Exception e) {
            error = e.getLocalizedMessage();
        }
        Intent intent = new Intent("jp.co.obvotra.money.services.COMPLETED");
        // The extra stays null when both steps succeed, so receivers can test it for null to
        // detect success.
        intent.putExtra("ErrorMessage", error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void uploadTokenKii(String firebaseId) throws Exception {
        /*
        to check if it is development or not
         */
        String apkName = getPackageName();
        // Any package name containing either substring anywhere selects development mode, e.g. a
        // name ending in ".qa".
        boolean isDev = apkName.contains("qa") || apkName.contains("ent");

        KiiUser.pushInstallation(isDev).install(firebaseId);
    }

    private void saveFcmToken(String fcmToken) {
        AppPreferences2 appPreferences = new AppPreferences2(getApplicationContext());
        appPreferences.setFcmToken(fcmToken);
    }
}
