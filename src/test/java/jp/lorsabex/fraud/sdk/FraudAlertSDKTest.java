package jp.lorsabex.fraud.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK must be initialised first: a call before that is refused through the listener. */
@RunWith(RobolectricTestRunner.class)
public class FraudAlertSDKTest {

    @Test
    public void callBeforeInitialisationIsRefused() {
        final FraudAlertSDKError[] error = new FraudAlertSDKError[1];
        FraudAlertSDK.collectData(new SDKListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(FraudAlertSDKError e) {
                error[0] = e;
            }
        });
        assertEquals(FraudAlertSDKErrorType.FRAUD_ALERT_SDK_ERROR_TYPE_SDK_NOT_INITIALIZED, error[0].getType());
    }
}
