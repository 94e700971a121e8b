package jp.co.obvotra.money.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/** The start: the launcher activity's own flow, first run and returning user. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
    }

    @Test
    public void firstRunOpensLanguageSetting() {
        Activity splash = Screens.launch(null);
        Activity next = Screens.next(splash, 20000);
        assertNotNull("the splash opened no screen", next);
        assertEquals(SettingLanguageActivity.class, next.getClass());
        // the cloud pseudo-user was registered and its token kept for the next start
        assertTrue(new AppPreferences2(splash).getKiiAccessToken().length() > 0);
    }

    @Test
    public void refusedTokenRegistersAgain() {
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences2(context).setKiiAccessToken("refused");
        Activity next = Screens.next(Screens.launch(null), 20000);
        assertNotNull("the splash opened no screen", next);
        // a new pseudo-user's token replaced the one the cloud refused
        String token = new AppPreferences2(context).getKiiAccessToken();
        assertTrue(token.length() > 0 && !token.equals("refused"));
    }

    @Test
    public void returningUserOpensMain() {
        Screens.next(Screens.launch(null), 20000);
        Context context = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFile(context, "en");
        ObvoTraUtils.setLanguageFlag(context, true);
        ObvoTraUtils.setCountryCode(context, "PH");

        Activity next = Screens.next(Screens.launch(null), 20000);
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class, next.getClass());
        // the language chosen before is the application's language again
        assertEquals("en", ((CommonApplication) next.getApplication()).getOptLanguage());
    }
}
