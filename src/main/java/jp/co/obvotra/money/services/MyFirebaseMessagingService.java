/*
 * Receives FCM data messages, copies their entries into a Bundle and parses that into a push
 * message whose target kind picks a switch branch. Each of the three handled kinds calls
 * showNotification. showNotification builds a JSON payload from the message fields, attaches it to
 * an intent for SplashActivity, passes that intent to PushNotificationHelper and broadcasts it
 * locally. It also prepares a pending intent and a notification builder from the same message. The
 * broadcaster and helper fields are reassigned on every message and read by showNotification, so
 * they must be set by onMessageReceived first.
 */
package jp.co.obvotra.money.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivelor.cloud.storage.DefaultPushMessage;
import com.brivelor.cloud.storage.PushMessageHelper;
import com.brivelor.cloud.storage.BucketPushMessage;
import com.brivelor.cloud.storage.TopicPushMessage;
import com.brivelor.cloud.storage.PushMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import notification.PushNotificationHelper;

import java.util.Map;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.SplashActivity;
import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private JSONObject pushPayload;
    /**
     * Static, so all service instances share it; it is overwritten on each received message.
     */
    private static LocalBroadcastManager localBroadcaster;
    private PushNotificationHelper pushSender;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        localBroadcaster = LocalBroadcastManager.getInstance(getApplicationContext());
        pushSender = new PushNotificationHelper(getApplicationContext());
        if (localBroadcaster == null) {
            return;
        }

        Map<String, String> dataObject = remoteMessage.getData();
        AppLog.logDebug("MyFirebaseMsgService", "remoteMessage.getData() = " + remoteMessage.getData());

        Bundle pushBundle = new Bundle();
        // A message with no data entries returns here, so nothing is parsed, broadcast or built.
        if(dataObject == null || dataObject.size() == 0) {
            return;
        }
        // Copy every data entry into the bundle
        for (String key : dataObject.keySet()) {
            // Values stay Strings, and the parser then reads the Bundle in place of the map.
            pushBundle.putString(key, dataObject.get(key));
        }
        PushMessage pushMessage = PushMessageHelper.parse(pushBundle);
        pushMessage.getSenderUser();
        PushMessageHelper.PushTarget type = pushMessage.getPushTarget();
        // Any target outside these three cases falls to default, and no payload or broadcast is
        // produced.
        switch (type) {
            case PUSH_TO_USER: {
                TopicPushMessage pushToUserMsg = (TopicPushMessage) pushMessage;
                showNotification(pushMessage);
                AppLog.logDebug("MyFirebaseMsgService", "PUSH_TO_USER Received");
            }
            break;
            case PUSH_TO_APP: {
                BucketPushMessage pushToAppMsg = (BucketPushMessage) pushMessage;
                showNotification(pushMessage);
                AppLog.logDebug("MyFirebaseMsgService", "PUSH_TO_APP Received");
            }
            break;
            case DIRECT_PUSH: {
                DefaultPushMessage directPushMsg = (DefaultPushMessage) pushMessage;
                showNotification(pushMessage);
                AppLog.logDebug("MyFirebaseMsgService", "DIRECT_PUSH Received");
            }
            break;
            default:
                break;
        }
    }

    /**
     * push message show
     *
     * @param pushMessage message
     */
    private void showNotification(PushMessage pushMessage) {

        // The keys differ from the bundle's: the payload's "alert" takes the bundle's "message"
        // and "type" takes "eventType". A missing bundle key yields null, and JSONObject.put with
        // null removes that key, so the payload simply omits it.
        pushPayload = new JSONObject();
        try {
            pushPayload.put("alert", pushMessage.getBundle().getString("message"));
            pushPayload.put("type", pushMessage.getBundle().getString("eventType"));
            pushPayload.put("url", pushMessage.getBundle().getString("url"));
            pushPayload.put("date", pushMessage.getBundle().getString("date"));

        } catch (JSONException e) {
            AppLog.logError("MyFirebaseMsgService", e.getMessage());
        }

        Intent intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are cleared when this
        // intent launches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KII_PUSH_DATA", pushPayload.toString());
        intent.setAction("KII_PUSH_DATA_ACTION");

        // This single intent object goes to the helper, to the local broadcast and into the
        // pending intent.
        pushSender.handlePushIntent(intent);
        localBroadcaster.sendBroadcast(intent);

        PendingIntent pendingIntent;
        // Android 12 (API 31) and later require an explicit mutability flag, so FLAG_MUTABLE is
        // passed there. Older versions get FLAG_ONE_SHOT, which lets the pending intent be sent
        // only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        // Notification text comes from the bundle's "alert" key, not from the "message" key that
        // fills the payload's alert field.
        String alert = pushMessage.getBundle().getString("alert");
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(alert)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setVisibility(0)
                    .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    }
}
