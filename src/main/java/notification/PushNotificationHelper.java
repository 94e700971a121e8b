/*
 * Turns a push-message intent into a system notification, and for event pushes also stores the
 * message. The constructor fetches the NotificationManager and, on Android O and later, registers
 * the high-importance channel that both builders post to. handlePushIntent takes a JSON string
 * from the "KII_PUSH_DATA" extra and reads its "type" field. An "event" payload is parsed as
 * DataPush, saved through DataAccess.savePush and shown with MainActivity as the tap target. Any
 * other payload is parsed as Data and shown with SplashActivity. Both show methods post under the
 * fixed id 1, so a new push replaces the one already on screen.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import app.receipts.DataAccess;

import jp.lorsabex.fraud.sdk.R;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.SplashActivity;
import jp.co.obvotra.money.model.Data;
import jp.co.obvotra.money.model.DataPush;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    /**
     * Assigned only on Android O and later, and stays null on older releases.
     */
    private NotificationChannel channel;

    /**
     * Must run before either show method, because both post through notificationManager. The
     * channel id registered here is the one both NotificationCompat.Builder calls pass, so the two
     * must stay identical.
     */
    public PushNotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("jp.co.obvotra.money.MyNotification", "SBChannel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Show remote notification
     *
     * @param msg
     */
    public void showNotification(String msg, Intent intent) {
        String appName;
        appName = context.getString(R.string.app_name);

        // Copies every extra from the incoming push intent, so SplashActivity receives the raw
        // push data when the user taps.
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtras(intent.getExtras());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and
            // drops any activities stacked above it, instead of starting a second copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        PendingIntent intentBack;
        // From Android S, a PendingIntent must state its mutability. Both branches use
        // FLAG_CANCEL_CURRENT so the previous pending intent is replaced along with its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentBack = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            intentBack = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // On Android O and later the notification goes to the channel with this id, which the
        // constructor created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "jp.co.obvotra.money.MyNotification");
        mBuilder.setTicker(msg);
        mBuilder.setOngoing(false);
        mBuilder.setUsesChronometer(false);
        mBuilder.setContentText(msg);
        // 1 is NotificationCompat.PRIORITY_HIGH, which only matters before Android O, where
        // channels do not exist.
        mBuilder.setPriority(1);
        mBuilder.setContentTitle(appName);
        mBuilder.setAutoCancel(true);
        // From Lollipop, the white small icon is used with a black accent color and the full
        // launcher bitmap as the large icon. Older releases get the plain launcher icon only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(jp.co.obvotra.money.R.drawable.ic_launcher_white);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), jp.co.obvotra.money.R.drawable.ic_launcher));
            mBuilder.setColor(Color.BLACK);
        } else {
            mBuilder.setSmallIcon(jp.co.obvotra.money.R.drawable.ic_launcher);
        }
        mBuilder.setContentIntent(intentBack);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // 0 is VISIBILITY_PRIVATE, so the lock screen shows the notification but hides its
        // content.
        mBuilder.setVisibility(0);
        Notification notification = mBuilder.build();
        // The fixed id 1 makes this replace any notification posted earlier by either show method.
        notificationManager.notify(1, notification);

    }

    /**
     * Show remote event notification
     *
     * @param msg
     */
    public void showEventNotification(DataPush msg, Intent intent) {
        String appName;
        appName = context.getString(R.string.app_name);

        // Same as showNotification, except that the tap target is MainActivity and both the text
        // and the ticker come from the payload's alert.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtras(intent.getExtras());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        PendingIntent intentBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentBack = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            intentBack = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "jp.co.obvotra.money.MyNotification");
        mBuilder.setTicker(msg.getAlert());
        mBuilder.setOngoing(false);
        mBuilder.setUsesChronometer(false);
        mBuilder.setContentText(msg.getAlert());
        mBuilder.setPriority(1);
        mBuilder.setContentTitle(appName);
        mBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(jp.co.obvotra.money.R.drawable.ic_launcher_white);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), jp.co.obvotra.money.R.drawable.ic_launcher));
            mBuilder.setColor(Color.BLACK);
        } else {
            mBuilder.setSmallIcon(jp.co.obvotra.money.R.drawable.ic_launcher);
        }
        mBuilder.setContentIntent(intentBack);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setVisibility(0);
        Notification notification = mBuilder.build();
        // Shares id 1 with showNotification, so an event push and a plain push never appear side
        // by side.
        notificationManager.notify(1, notification);

    }


    /**
     * Check intent handling remote push notification
     *
     * @param intent
     */
    public void handlePushIntent(Intent intent) {
        try {

            // Returns without doing anything when the intent, its extras or the push-data extra is
            // missing.
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString("KII_PUSH_DATA") != null) {

                String data = intent.getExtras()
                        .getString("KII_PUSH_DATA");
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    // Starts as "" so that a payload with no "type" key, or one that is not valid
                    // JSON, takes the non-event branch after the JSONException is logged.
                    String type = "";
                    try {
                        JSONObject json = new JSONObject(data);
                        type = json.getString("type");
                    } catch (JSONException e) {
                        AppLog.logError("MyNotificationMangaer", e.getMessage());
                    }
                    if (type.equalsIgnoreCase("event")) {
                        DataPush dataPush = gson.fromJson(data, DataPush.class);
                        PushObject message = new PushObject();

                        // The ISO 8601 date is converted to display form before it is stored.
                        message.setDate(ObvoTraUtils.convertIso8601ToDisplay(dataPush.getDate()));
                        // A missing url is stored as an empty string rather than null.
                        if (dataPush.getUrl() == null) dataPush.setUrl("");
                        message.setUrl(dataPush.getUrl());
                        message.setDescription(dataPush.getAlert());
                        // The message is saved before the notification is shown, so it is stored
                        // even if posting fails afterwards.
                        DataAccess.savePush(context, message);
                        showEventNotification(dataPush, intent);
                    } else {
                        // For non-event payloads only the alert text is used. A null result from
                        // Gson skips the notification.
                        Data dataPush = gson.fromJson(data, Data.class);
                        if (dataPush != null) {
                            showNotification(dataPush.getAlert(), intent);
                        }
                    }

                }
            }
        } catch (NullPointerException ne) {
            AppLog.logError("MyNotificationMangaer", ne.getMessage());
        }
    }

}
