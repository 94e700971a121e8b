package com.brivelor.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.callback.QueryCallback;
import app.callback.RegisterListener;
import app.callback.TransferAdapter;
import app.callback.UserCallback;

import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The cloud SDK's users, objects and queries against the stand-in's object store. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Before
    public void setUp() {
        StandInServer.start();
        KiiCloudContext.clearCurrentUser();
    }

    /** Runs the main looper until the callback has put something into the reference. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return ref.get();
    }

    private static KiiUser registerPseudoUser() throws InterruptedException {
        UserFields fields = new UserFields();
        fields.setDisplayName("Android User");
        fields.setLocale(new LocaleInfo(Locale.ENGLISH));
        AtomicReference<Object[]> registered = new AtomicReference<>();
        KiiUser.registerAsPseudoUser(fields, new RegisterListener() {
            @Override
            public void onRegisterCompleted(KiiUser user, Exception e) {
                registered.set(new Object[] {user, e});
            }
        });
        assertNull(await(registered)[1]);
        return (KiiUser) registered.get()[0];
    }

    private static Object[] loginWithToken(String token) throws InterruptedException {
        AtomicReference<Object[]> done = new AtomicReference<>();
        KiiUser.loginWithToken(new UserCallback() {
            @Override
            public void onLoginCompleted(int taskId, KiiUser user, Exception e) {
                done.set(new Object[] {user, e});
            }
        }, token);
        return await(done);
    }

    @Test
    public void pseudoUserRegistersThenLogsInWithItsToken() throws Exception {
        KiiUser user = registerPseudoUser();
        assertNotNull(user.getAccessToken());
        assertEquals("Android User", user.getDisplayName());

        KiiCloudContext.clearCurrentUser();
        Object[] login = loginWithToken(user.getAccessToken());
        assertNull(login[1]);
        assertEquals(user.getUserID(), ((KiiUser) login[0]).getUserID());
        assertEquals(user.getUserID(), KiiUser.getCurrentUser().getUserID());

        KiiCloudContext.clearCurrentUser();
        Object[] refused = loginWithToken(user.getAccessToken() + "0");
        assertTrue(refused[1] instanceof UnauthorizedException);
        assertNull(KiiUser.getCurrentUser());
    }

    @Test
    public void loggedInUserSurvivesTheActivitysSavedState() throws Exception {
        KiiUser user = registerPseudoUser();
        Bundle state = new Bundle();
        Kii.onSaveInstanceState(state);
        KiiCloudContext.clearCurrentUser();

        Kii.onRestoreInstanceState(state);
        assertEquals(user.getUserID(), KiiUser.getCurrentUser().getUserID());
        assertEquals(user.getAccessToken(), KiiUser.getCurrentUser().getAccessToken());
        KiiUser.getCurrentUser().refresh();
        assertEquals("Android User", KiiUser.getCurrentUser().getDisplayName());
    }

    @Test
    public void savedObjectIsReadBackByItsUriAndNeedsALogin() throws Exception {
        KiiObject anonymous = Kii.bucket("appSettings").object();
        anonymous.set("deviceType", "android");
        AtomicReference<Object[]> refused = new AtomicReference<>();
        anonymous.save(new TransferAdapter() {
            @Override
            public void onSaveCompleted(int taskId, KiiObject object, Exception e) {
                refused.set(new Object[] {e});
            }
        });
        assertTrue(await(refused)[0] instanceof UnauthorizedException);

        registerPseudoUser();
        AtomicReference<Object[]> saved = new AtomicReference<>();
        anonymous.save(new TransferAdapter() {
            @Override
            public void onSaveCompleted(int taskId, KiiObject object, Exception e) {
                saved.set(new Object[] {object, e});
            }
        });
        assertNull(await(saved)[1]);

        KiiObject again = KiiObject.createByUri(anonymous.toUri());
        again.set("countryCode", "PH");
        AtomicReference<Object[]> changed = new AtomicReference<>();
        again.save(new TransferAdapter() {
            @Override
            public void onSaveCompleted(int taskId, KiiObject object, Exception e) {
                changed.set(new Object[] {e});
            }
        });
        assertNull(await(changed)[0]);
        AtomicReference<Object[]> refreshed = new AtomicReference<>();
        anonymous.refresh(new TransferAdapter() {
            @Override
            public void onRefreshCompleted(int taskId, KiiObject object, Exception e) {
                refreshed.set(new Object[] {e});
            }
        });
        assertNull(await(refreshed)[0]);
        assertEquals("android", anonymous.getString("deviceType"));
        assertEquals("PH", anonymous.getString("countryCode"));
    }

    @Test
    public void rateQueryReturnsSeededRowsNewestFirstInPages() throws Exception {
        long to = System.currentTimeMillis() / 1000;
        long from = to - 30L * 24 * 3600;
        KiiQuery query = new KiiQuery(KiiClause.and(KiiClause.equalTo("countryCode", "PH"),
                KiiClause.equalTo("currencyCode", "PHP"), KiiClause.greaterThanOrEqual("applyUTCDateTime", from),
                KiiClause.lessThanOrEqual("applyUTCDateTime", to)));
        query.sortByDesc("applyUTCDateTime");
        query.setLimit(20);

        KiiQueryResult<KiiObject> first = Kii.bucket("exchangeRate").query(query);
        List<KiiObject> rows = first.getResult();
        assertEquals(20, rows.size());
        assertTrue(first.hasNext());
        List<KiiObject> rest = first.getNextQueryResult().getResult();
        assertEquals(10, rest.size());
        long previous = Long.MAX_VALUE;
        for (List<KiiObject> page : List.of(rows, rest)) {
            for (KiiObject row : page) {
                assertEquals("PH", row.getString("countryCode"));
                long at = row.getLong("applyUTCDateTime");
                assertTrue(at >= from && at <= to && at < previous);
                previous = at;
            }
        }
    }

    @Test
    public void manualsQueryCallsBackOnTheMainThreadInDisplayOrder() throws Exception {
        KiiQuery query = new KiiQuery(KiiClause.and(KiiClause.equalTo("language", "en")));
        query.sortBy("dispOrder");
        AtomicReference<Object[]> done = new AtomicReference<>();
        Kii.bucket("manuals").query(new QueryCallback<KiiObject>() {
            @Override
            public void onQueryCompleted(int taskId, KiiQueryResult<KiiObject> result, Exception e) {
                done.set(new Object[] {result, e, Looper.myLooper() == Looper.getMainLooper()});
            }
        }, query);
        assertNull(await(done)[1]);
        assertEquals(true, done.get()[2]);
        @SuppressWarnings("unchecked")
        List<KiiObject> manuals = ((KiiQueryResult<KiiObject>) done.get()[0]).getResult();
        assertEquals(2, manuals.size());
        assertEquals("Getting started", manuals.get(0).getString("title"));
        assertEquals("Sending money", manuals.get(1).getString("title"));
        assertFalse(((KiiQueryResult<KiiObject>) done.get()[0]).hasNext());
    }
}
