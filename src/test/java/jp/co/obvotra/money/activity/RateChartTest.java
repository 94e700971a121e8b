package jp.co.obvotra.money.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/** Job 5: the rate chart opened from the home screen, its periods and paging, for China / CNY. */
@RunWith(RobolectricTestRunner.class)
public class RateChartTest {

    @Test
    public void chartShowsThePointsOfEachPeriod() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "CN");
        ObvoTraUtils.setCurrencyLanguageCode(app, "CN");
        ObvoTraUtils.setCurrencyCode(app, "CNY");
        StandInServer.start();
        AppConfig.CHECK_ROOTED_DEVICE = false;
        MainActivity main = (MainActivity) Screens.next(Screens.launch(null), 30000);
        main.findViewById(R.id.btnChart).performClick();
        Activity chart = Screens.next(main, 10000);
        LineChart lines = chart.findViewById(R.id.chart);
        TextView right = chart.findViewById(R.id.dateRight);
        waitFor(() -> lines.getData() != null && chart.findViewById(R.id.ivRoundLeft).isEnabled());
        // One rate a day at the stand-in (10:00 Japan time): the last seven days, today's once set,
        // the oldest read out at first.
        assertTrue(points(lines) >= 6 && points(lines) <= 7);
        assertTrue(text(chart, R.id.tvExchange).startsWith("487.000\n"));
        String today = right.getText().toString();

        chart.findViewById(R.id.ivRoundLeft).performClick();
        waitFor(() -> chart.findViewById(R.id.ivRoundLeft).isEnabled() && lines.getData() != null);
        assertEquals(7, points(lines));
        assertTrue(right.getText().toString().compareTo(today) < 0);

        chart.findViewById(R.id.iv1year).performClick();
        waitFor(() -> lines.getData() != null && points(lines) > 7);
        assertTrue(points(lines) >= 364 && points(lines) <= 366);
        assertEquals(today, right.getText().toString());
    }

    private static int points(LineChart chart) {
        return chart.getData().getDataSets().get(0).getEntries().size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
