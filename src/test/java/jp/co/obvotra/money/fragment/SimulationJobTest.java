package jp.co.obvotra.money.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SimulationJobTest {

    @Test
    public void simulation() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "PH");
        ObvoTraUtils.setCurrencyLanguageCode(app, "PH");
        ObvoTraUtils.setCurrencyCode(app, "PHP");
        StandInServer.start();
        AppConfig.CHECK_ROOTED_DEVICE = false;
        Activity splash = Screens.launch(null);
        Intent home = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Screens.settle(3000);
        System.out.println("HOME>>> " + Screens.texts(main).replace('\n', '|'));
        View button = waitFor(() -> main.findViewById(R.id.btnSimulation));
        button.performClick();
        Screens.settle(3000);
        System.out.println("SIM>>> " + Screens.texts(main).replace('\n', '|'));
        Object frag = main.getSupportFragmentManager().findFragmentByTag(SimulationFragmentChange.TAG);
        for (String f : new String[]{"isTransfer", "isReceived", "isSwitch", "maxY", "topHeight", "midleHeight", "initialDownloadRunningCounter", "progressBar", "schedule", "lnAmountReceived", "lnAmountTransfer"}) {
            try {
                java.lang.reflect.Field fl = SimulationFragmentChange.class.getDeclaredField(f);
                fl.setAccessible(true);
                Object v = fl.get(frag);
                if (v instanceof android.app.Dialog) v = ((android.app.Dialog) v).isShowing();
                if (v instanceof View) v = ((View) v).getY();
                if (v instanceof SimulationFragmentChange.Schedule) v = ((SimulationFragmentChange.Schedule) v).isRun();
                System.out.println(f + "=" + v);
            } catch (Exception e) { System.out.println(e); }
        }
        System.out.println("flags " + jp.co.obvotra.money.utils.DebugFlags.loggingEnabled + " " + jp.co.obvotra.money.utils.DebugFlags.trackingEnabled);
        for (int id : new int[]{R.id.btnFive, R.id.btnZero, R.id.btnZeroZero, R.id.btnZeroZero}) {
            main.findViewById(id).performClick();
        }
        Screens.settle(500);
        System.out.println("TYPED>>> " + Screens.texts(main).replace('\n', '|'));
    }

    private static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }
}
