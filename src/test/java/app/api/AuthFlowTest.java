package app.api;

import static jp.co.obvotra.money.Screens.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.config.ResponseCallback;
import app.session2.PassCodeManager;
import jp.co.obvotra.money.api_new.response.AuthOidcV1JwkResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.LocationDataResponse;
import jp.co.obvotra.money.api_new.response.request.PinAuthIssueRequest;
import jp.co.obvotra.money.api_new.response.request.RedirectRequest;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.JwtVerifier;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.AuthApi;
import standin.StandInServer;

/** Device logon (AuthStarter, PIN, redirect) and the token refresh of AuthFlow, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    private BaseAppCompatActivity starter;
    private AppApiManager api;

    @Before
    public void setUp() {
        StandInServer.start();
        starter = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        api = starter.getAppApiManager();
    }

    @After
    public void tearDown() {
        AuthApi.tokenLifetime = 30 * 60 * 1000L;
    }

    @Test
    public void logonWithPinThenExpiredTokenIsRefreshed() {
        // The first token pair is issued already expired, so the next introspection asks for a refresh.
        AuthApi.tokenLifetime = -1000L;
        // The session is stored under the device's passcode.
        PassCodeManager.setPassCodeIfAbsent(starter, "2580");
        LocationDataResponse tokens = logOn("1357");
        String firstToken = tokens.getAccessToken();

        AtomicReference<String> outcome = new AtomicReference<>();
        BaseFragmentActivity base = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        new AuthFlow(base, new AuthFlow.FlowListener() {
            public void onFinish() { outcome.set("finish"); }
            public void onError() { outcome.set("error"); }
            public void onNextScreen() { outcome.set("next"); }
        }).start();
        awaitTrue(() -> outcome.get() != null);

        assertEquals("finish", outcome.get());
        assertNotEquals("Bearer " + firstToken, api.getAuthorization());
        assertTrue(api.hasSession());
    }

    @Test
    public void wrongPinIsRefusedAsASessionError() {
        startAuthorization();
        AtomicReference<ErrorResponse> error = new AtomicReference<>();
        api.requestAuthOidcPin(new PinAuthIssueRequest(api.getAccountId(), "101", "1234567", "9999"), callback(null, error));
        awaitTrue(() -> error.get() != null);

        assertEquals(400, error.get().getStatusCode());
        assertTrue(ApiErrorHandler.isSessionError(error.get()));
    }

    /** AuthStarter's authorization, then the PIN, key check and redirect as the PIN screen runs them. */
    private LocationDataResponse logOn(String pin) {
        startAuthorization();
        AtomicReference<String> location = new AtomicReference<>();
        api.requestAuthOidcPin(new PinAuthIssueRequest(api.getAccountId(), "101", "1234567", pin), callback(location, null));
        awaitTrue(() -> location.get() != null);
        LocationDataResponse tokens = ObvoTraUtils.getLocationResponseOrDefault(location.get(), 302);
        assertEquals(null, tokens.getError());
        api.setAccountId(tokens.getSsnId());
        api.setAccessToken(tokens.getAccessToken());
        api.setDeviceId(tokens.getIdToken());

        AtomicReference<String> jwk = new AtomicReference<>();
        api.requestJwk(callback(jwk, null));
        awaitTrue(() -> jwk.get() != null);
        assertTrue(JwtVerifier.verifySignedToken(new AuthOidcV1JwkResponse(jwk.get()).getKeys(),
                tokens.getAccessToken(), tokens.getIdToken()));

        AtomicReference<String> linked = new AtomicReference<>();
        api.requestAuthenticationRedirect(new RedirectRequest(tokens.getIdToken(), tokens.getCode(), tokens.getCifNo()), callback(linked, null));
        awaitTrue(() -> linked.get() != null);
        api.saveSession();
        return tokens;
    }

    private void startAuthorization() {
        AtomicBoolean finished = new AtomicBoolean();
        new AuthStarter(starter, new View(starter), null, () -> finished.set(true)).start();
        awaitTrue(finished::get);
        assertFalse(api.getAccountId().isEmpty());
    }

    private static ResponseCallback callback(AtomicReference<String> success, AtomicReference<ErrorResponse> failure) {
        return new ResponseCallback() {
            public void OnSuccess(String response, String keyGa, int status) {
                if (success == null) throw new AssertionError("unexpected success " + keyGa);
                success.set(response);
            }
            public void onWSError(ErrorResponse error) {
                if (failure == null) throw new AssertionError("refused " + error.getKeyGa() + " " + error.getStatusCode());
                failure.set(error);
            }
        };
    }
}
