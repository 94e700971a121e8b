package jp.co.obvotra.money.activity;

import static jp.co.obvotra.money.Screens.text;
import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;

/** Job 5: the rate chart opened from the home screen, its periods and paging, for China / CNY. */
@RunWith(RobolectricTestRunner.class)
public class RateChartTest {

    @Test
    public void chartShowsThePointsOfEachPeriod() {
        MainActivity main = Screens.home("CN", "CNY");
        main.findViewById(R.id.btnChart).performClick();
        Activity chart = Screens.next(main, 10000);
        LineChart lines = chart.findViewById(R.id.chart);
        TextView right = chart.findViewById(R.id.dateRight);
        waitFor(() -> lines.getData() != null && chart.findViewById(R.id.ivRoundLeft).isEnabled());
        // Three rates a day at the stand-in (05:00, 12:00 and 17:00 Japan time), each a little off
        // the table's 0.0487: the last seven days, today's once set, the oldest read out at first.
        assertTrue(points(lines) >= 18 && points(lines) <= 21);
        assertTrue(moves(lines));
        assertEquals(487, Double.parseDouble(text(chart, R.id.tvExchange).split("\n")[0]), 4.9);
        String today = right.getText().toString();

        chart.findViewById(R.id.ivRoundLeft).performClick();
        waitFor(() -> chart.findViewById(R.id.ivRoundLeft).isEnabled() && lines.getData() != null);
        assertEquals(21, points(lines));
        assertTrue(moves(lines));
        assertTrue(right.getText().toString().compareTo(today) < 0);

        chart.findViewById(R.id.iv1year).performClick();
        waitFor(() -> lines.getData() != null && points(lines) > 21);
        assertTrue(points(lines) >= 1089 && points(lines) <= 1098);
        assertEquals(today, right.getText().toString());
    }

    /** The chart left while its rates are still being read, and come back to, is shown. */
    @Test
    public void chartLeftWhileLoadingIsShownOnReturn() throws Exception {
        MainActivity main = Screens.home("CN", "CNY");
        main.findViewById(R.id.btnChart).performClick();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<?> screen = Screens.nextController(main, 10000);
        screen.pause().resume();
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.runAll();
        Activity chart = screen.get();
        LineChart lines = chart.findViewById(R.id.chart);
        waitFor(() -> lines.getData() != null && chart.findViewById(R.id.ivRoundLeft).isEnabled());
    }

    private static int points(LineChart chart) {
        return chart.getData().getDataSets().get(0).getEntries().size();
    }

    /** Whether the line rises or falls somewhere rather than staying flat. */
    private static boolean moves(LineChart chart) {
        return chart.getData().getDataSets().get(0).getEntries().stream().map(Entry::getY).distinct().count() > 1;
    }
}
