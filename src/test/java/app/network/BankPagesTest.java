package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import standin.StandInServer;

/** Logon and the receiver list, read from the stand-in's bank pages through the app's own APIs. */
@RunWith(RobolectricTestRunner.class)
public class BankPagesTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        HttpManager.clearAllCookies();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logonThenReceiverListShowsTheUsersReceivers() {
        assertTrue(logon("suzuki01", "Taro#2024").isSuccess());

        AtomicReference<ApiResult> list = new AtomicReference<>();
        ReceiverApi.getReceiverList(list::set);
        ServiceResponse response = (ServiceResponse) await(list);

        assertTrue(response.isSuccess());
        List<String> rows = new ArrayList<>();
        for (DialogInfo row : response.items) {
            rows.add(row.getUrl() + " " + row.getLabel() + " " + row.getText() + " " + row.isEnabled());
        }
        assertEquals("[0001 JUAN DELA CRUZ Philippines true, 0002 ANA REYES Philippines false]", rows.toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesNoSession() {
        AccountResponse refused = logon("suzuki01", "wrong-password");

        assertFalse(refused.isSuccess());
        assertEquals(ErrorCodes.errorCode1000009.getCode(), refused.getError().getCode());
        assertFalse(LogonApi.hasSession());
    }

    private AccountResponse logon(String logonId, String password) {
        PrimarySplitStore.getInstance().saveValue(activity, logonId);
        DeviceSettings.getInstance().saveValue(activity, password);
        AtomicReference<AccountResponse> result = new AtomicReference<>();
        LogonApi.getTransfer(result::set);
        return await(result);
    }

    /** Runs the main looper until the app's callback has answered. */
    static <T> T await(AtomicReference<T> result) {
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper (and lets the app's background work go on) until the condition holds. */
    static void awaitTrue(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer from the stand-in", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
