package fraud;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.obvotra.money.api_new.response.request.FraudAlertRequest;
import jp.lorsabex.fraud.sdk.FraudAlertSDK;
import jp.lorsabex.fraud.sdk.FraudAlertSDKError;
import jp.lorsabex.fraud.sdk.SDKCheckListener;
import jp.lorsabex.fraud.sdk.SHA;
import standin.FraudEndpoint;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FraudAlertManagerTest {

    @Test
    public void alertPostsDeviceDataAndChecksAreScoredFromIt() throws Exception {
        StandInServer.start();
        FraudAlertManager manager = FraudAlertManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        String key = waitFor(() -> manager.getAlertKey().isEmpty() ? null : manager.getAlertKey());

        long sent = System.currentTimeMillis();
        manager.sendFraudAlert(new FraudAlertRequest(false, key, "test", "001", "1234567"));
        Map<String, Object> record = waitFor(() -> {
            Map<String, Object> r = FraudEndpoint.sessions.get(key);
            return r != null && ((Number) r.get("timestamp")).longValue() >= sent ? r : null;
        });
        assertEquals("Android", record.get("sdkKind"));
        assertEquals(Build.MODEL, record.get("model"));
        assertEquals(Locale.getDefault().getDisplayLanguage(), record.get("language"));
        assertNotNull(record.get("res"));

        int first = check("user-1");
        int second = check("user-1");
        assertTrue(second > first);
        assertEquals(2, FraudEndpoint.events.get(new SHA().getHashValue("user-1")).size());
    }

    private static int check(String userId) throws InterruptedException {
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        FraudAlertSDK.checkLoginFailed(userId, true, true, new SDKCheckListener() {
            @Override
            public void onSuccess(int relativeSuspiciousValue) {
                result.add(relativeSuspiciousValue);
            }

            @Override
            public void onError(FraudAlertSDKError error) {
                result.add(error.getMessage());
            }
        });
        Object value = result.poll(10, TimeUnit.SECONDS);
        if (!(value instanceof Integer)) {
            throw new AssertionError("check failed: " + value);
        }
        return (Integer) value;
    }

    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
