package jp.co.obvotra.money.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.MainActivity;

/** Job 7: an event push delivered by the messaging service is shown, stored, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    @Test
    public void eventPushIsNotifiedListedAndOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Screens.home("CN", "CNY");
        Screens.settle(500);

        // A direct push as the cloud sends it through the messaging service.
        Bundle data = new Bundle();
        data.putString("message", "Campaign: lower fees this week");
        data.putString("eventType", "event");
        data.putString("url", "");
        Date now = new Date();
        data.putString("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(now));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(now);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The notification, and the dialog on the home screen that is open.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Campaign: lower fees this week", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Screens.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Campaign: lower fees this week", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnDialogOk2).performClick();
        Activity detail = Screens.next(main, 10000);
        assertTrue(Screens.texts(detail).startsWith("Web past news\nCampaign: lower fees this week\n" + today));

        // The stored notice in the menu's notice list, opened from its row.
        main.findViewById(R.id.tvNotification).performClick();
        Activity list = Screens.next(main, 10000);
        ListView rows = list.findViewById(R.id.lsvPush);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Campaign: lower fees this week",
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvContent)).getText().toString());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        detail = Screens.next(list, 10000);
        assertTrue(Screens.texts(detail).startsWith("Web past news\nCampaign: lower fees this week\n" + today));

        // A second notice: tapping it opens home with its own message, not the first one's.
        data.putString("message", "Campaign: free transfers on Sunday");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).contentIntent.send();
        MainActivity opened = (MainActivity) Screens.next(main, 10000);
        assertTrue(opened.commonDialogFromBackground.isShowing());
        assertEquals("Campaign: free transfers on Sunday",
                ((TextView) opened.commonDialogFromBackground.findViewById(R.id.tvTitle)).getText().toString());
    }
}
