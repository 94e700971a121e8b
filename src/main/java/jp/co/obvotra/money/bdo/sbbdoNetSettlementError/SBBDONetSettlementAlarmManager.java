/*
 * Reacts to a broadcast by reporting the newest settlement error. onReceive reads the error log,
 * takes its last entry and formats it together with two string extras from the intent. If the app
 * is in the foreground the text goes to a dialog through the NetSettlementAlertManager singleton;
 * otherwise showNotification posts it as a system notification. Tapping that notification opens
 * MainActivity in a new task, with extras that mark the launch as coming from a local push and
 * carry the message.
 */
package jp.co.obvotra.money.bdo.sbbdoNetSettlementError;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.MainActivity;

import app.model2.NetSettlementAlertManager;
import app.model2.TextPair;

import settlement.SettlementErrorLog;

public class SBBDONetSettlementAlarmManager extends BroadcastReceiver {

    private static final String IS_LAUNCH_FROM_PUSH = "local_push_launch";
    private static final String MSG_FROM_PUSH = "local_push_message";
    private static final String CHANNEL_ALARM_1 = "jp.co.obvotra.money.AlarmNotification";
    private static final String CHANNEL_ALARM_NAME_1 = "SBAlarmChannel";
    private static final String ALERT_MESSAGE = "alert_message";
    private static final String ALERT_MESSAGE2 = "alert_message2";

    /**
     * Builds the MainActivity intent for the notification; NEW_TASK plus CLEAR_TASK start
     * MainActivity in an emptied task, and the two extras carry the push flag and the message
     * text.
     */
    private static Intent createLaunchIntent(final Context context, final String msg) {
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra(IS_LAUNCH_FROM_PUSH, true);
        launchIntent.putExtra(MSG_FROM_PUSH, msg);
        return launchIntent;
    }

    public void showNotification(final Context ctx, final String str, final String msg) {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on, and a notification posted there to a channel
        // id with no channel is not shown; this call creates the channel under the same id each
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ALARM_1
                    , CHANNEL_ALARM_NAME_1
                    , NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        PendingIntent intent;
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added there;
        // with FLAG_UPDATE_CURRENT and request code 0, an existing pending intent takes the latest
        // message extra instead of keeping an old one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(ctx, 0, createLaunchIntent(ctx, msg), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            intent = PendingIntent.getActivity(ctx, 0, createLaunchIntent(ctx, msg), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, CHANNEL_ALARM_1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setColor(ctx.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        mBuilder.setContentTitle(str);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mBuilder.setContentText(msg);
        mBuilder.setDefaults(1);
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(msg);
        mBuilder.setContentIntent(intent);
        // The notification id is fixed at 0, so each new alert replaces the previous notification
        // from this receiver rather than adding another.
        mNotificationManager.notify(0, mBuilder.build());
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Both start empty and stay empty for a null intent; with an intent, getStringExtra
        // returns null for a missing extra, so formatErrorMessage can receive null values.
        String alertMsg2 = "";
        String alertMsg1 = "";
        if (intent != null) {
            alertMsg1 = intent.getStringExtra(ALERT_MESSAGE);
            alertMsg2 = intent.getStringExtra(ALERT_MESSAGE2);
        }

        ArrayList<TextPair> nsErrLogArray = SettlementErrorLog.readErrorLog(ctx);
        // With no log or an empty log there is nothing to report.
        if (nsErrLogArray == null || nsErrLogArray.size() == 0) {
            return;
        }

        // Only the newest entry is used: with three entries the index is 3 - 1 = 2.
        TextPair nsErrLog = nsErrLogArray.get(nsErrLogArray.size() - 1);
        if (nsErrLog == null) {
            return;
        }

        String msg = SettlementErrorLog.formatErrorMessage(nsErrLog, alertMsg1, alertMsg2);

        // Foreground gives an in-app dialog; background gives a notification with an empty title
        // and the message as its text.
        if (!SettlementErrorLog.isAppInBackground(ctx)) {
            NetSettlementAlertManager.getInstance().showErrorDialog(msg);
        } else {
            showNotification(ctx, "", msg);
        }
    }
}
