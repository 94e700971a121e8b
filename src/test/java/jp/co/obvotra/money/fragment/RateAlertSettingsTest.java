package jp.co.obvotra.money.fragment;

import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivelor.cloud.storage.KiiObject;

import app.dialog.ToastDialog;
import app.callback.TransferAdapter;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences;

/** Job 6: rate alerts and event notices, set from the menu and saved on the cloud settings object. */
@RunWith(RobolectricTestRunner.class)
public class RateAlertSettingsTest {

    @Test
    public void targetRateAndEventNoticesAreSavedOnTheSettingsObject() {
        MainActivity main = Screens.home("CN", "CNY");
        Screens.settle(500);

        // The menu's rate alert item: the terms first, then the alert settings.
        main.findViewById(R.id.tvCurrencyWarring).performClick();
        waitFor(() -> main.findViewById(R.id.btnAgree) != null);
        ((CheckBox) main.findViewById(R.id.ckCheck)).setChecked(true);
        main.findViewById(R.id.btnAgree).performClick();
        waitFor(() -> main.findViewById(R.id.btnDone) != null);
        tap(main.findViewById(R.id.toggBtn));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // switching on saves at once
        tap(main.findViewById(R.id.edtTransfer));
        for (int id : new int[]{R.id.btnTwo, R.id.btnZero, R.id.btnSix, R.id.btnZero, R.id.btnZero, R.id.btnZero}) {
            main.findViewById(id).performClick();
        }
        main.findViewById(R.id.btnUp).performClick();
        main.findViewById(R.id.btnDone).performClick();
        ParserJson texts = new ParserJson(main, "en");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        assertEquals(texts.getData().set_push_rate_completed_message.getText(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());

        KiiObject settings = refreshed(main);
        assertEquals(true, settings.get("rateNoticeFlag"));
        assertEquals(206000 * 1000.0, settings.getDouble("rateThreshold"), 0.001);
        assertEquals(true, settings.get("noticeRateaboveFlag"));
        assertEquals("CNY", settings.getString("currencyCode"));
        assertEquals("[\"GetExchangeInfo1\",\"GetExchangeInfo2\",\"GetExchangeInfo3\"]",
                settings.getJSONArray("channels").toString());

        // The menu's event notice item: switching it on adds the event channel.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> main.findViewById(R.id.tvSettingExchangeNotification) != null);
        main.findViewById(R.id.tvSettingExchangeNotification).performClick();
        waitFor(() -> main.findViewById(R.id.tvPushNewsLabel) != null);
        tap(main.findViewById(R.id.toggBtn));
        waitFor(() -> AppPreferences.isGetEventInfo(main));
        assertTrue(refreshed(main).getJSONArray("channels").toString().contains("\"GetEventInfo\""));
    }

    private static KiiObject refreshed(MainActivity main) {
        AtomicReference<KiiObject> result = new AtomicReference<>();
        KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main))).refresh(new TransferAdapter() {
            @Override
            public void onRefreshCompleted(int token, KiiObject object, Exception e) {
                result.set(object);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** A finger down and up on the same spot. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
