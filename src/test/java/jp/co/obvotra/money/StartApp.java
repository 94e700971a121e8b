package jp.co.obvotra.money;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import standin.StandInServer;

/**
 * The README's start command: the stand-in server, then the launcher activity under Robolectric,
 * printing each screen reached (activity and texts). Not part of the test suite (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
        Activity screen = Screens.launch(null);
        for (int i = 0; screen != null && i < 3; i++) {
            System.out.println("== " + screen.getClass().getName());
            System.out.println(Screens.texts(screen));
            screen = Screens.next(screen, 15000);
        }
    }
}
