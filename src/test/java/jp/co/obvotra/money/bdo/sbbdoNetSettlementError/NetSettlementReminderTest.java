package jp.co.obvotra.money.bdo.sbbdoNetSettlementError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.model2.NetSettlementAlertManager;
import app.model2.TextPair;
import config.AppConfig;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Job 16: a settlement that timed out is logged by the payment step; the home screen's alert
 * manager sets the alarm, and the alarm's receiver posts the reminder that opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSettlementReminderTest {

    @Test
    public void timedOutSettlementLeavesTheReminderNotification() {
        StandInServer.start();
        AppConfig.CHECK_ROOTED_DEVICE = false;
        Context context = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(context, true);
        ObvoTraUtils.setLanguageFile(context, "en");
        ObvoTraUtils.setCountryCode(context, "PH");
        ((CommonApplication) context).setOptLanguage("en");
        Activity home = Screens.next(Screens.launch(null), 20000);
        assertEquals(MainActivity.class, home.getClass());

        // what the payment step logs when its request times out (start and send times)
        CommonApplication.sbbdoNetSettlementError = new TextPair("2026-12-14 10:00:00", "2026-12-14 10:00:05");
        NetSettlementAlertManager.getInstance().addAlert(CommonApplication.sbbdoNetSettlementError);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no reminder alarm set", alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        // the alarm goes off while the app is in the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, new String[]{context.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        new SBBDONetSettlementAlarmManager().onReceive(context, fired);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertNotNull("no reminder posted", reminder);
        String text = String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("2026-12-14 10:00:00") && text.contains("2026-12-14 10:00:05"));
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("local_push_launch", false));
    }
}
