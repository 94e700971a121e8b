package com.brivelor.cloud.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.ExchangeRateFetcher;
import app.listener.RateCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The app's rate readers querying the stand-in's seeded rate buckets. */
@RunWith(RobolectricTestRunner.class)
public class RateBucketsTest {

    private static final long DAY = 24L * 3600 * 1000;

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return ref.get();
    }

    @Test
    public void exchangeRateManagerGetsTheWeeksRatesOldestFirst() throws Exception {
        StandInServer.start();
        Date end = new Date();
        AtomicReference<List<SBExchangeRateData>> rows = new AtomicReference<>();
        SBExchangeRateManager.updateWithCountryCode("PH", "PHP", new Date(end.getTime() - 7 * DAY), end,
                SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeWU,
                new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                    @Override
                    public void onSuccess(List<SBExchangeRateData> exchageRateArray) {
                        rows.set(exchageRateArray);
                    }

                    @Override
                    public void onError() {
                        rows.set(Collections.emptyList());
                    }
                });
        List<SBExchangeRateData> week = await(rows);
        // three rates a day, each following on from the one before and moving from it
        assertTrue(week.size() >= 20 && week.size() <= 21);
        for (int i = 0; i < week.size(); i++) {
            assertEquals("PHP", week.get(i).getCurrencyCode());
            assertTrue(week.get(i).getFxRate() > 0);
            assertTrue(i == 0 || week.get(i).getDetailTime().after(week.get(i - 1).getDetailTime()));
            assertTrue(i == 0 || SBExchangeRateManager.isContinuousData(week.get(i), week.get(i - 1),
                    SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeWU));
            assertTrue(i == 0 || week.get(i).getFxRate() != week.get(i - 1).getFxRate());
        }
    }

    @Test
    public void clearedWuRateReadsAsZero() {
        // clearTime, run before each refetch, stores empty WU rate strings
        SBExchangeRateManager.clearTime();
        assertEquals(0.0, SBExchangeRateManager.currentRateValueByType(
                SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeWU, true), 0);
    }

    @Test
    public void chartFetcherFollowsTheResultPages() throws Exception {
        StandInServer.start();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryCode", "PH");
        params.put("currencyCode", "PHP");
        params.put("start", iso.format(new Date(now - 300 * DAY)));
        params.put("end", iso.format(new Date(now)));
        AtomicReference<List<Chart>> charts = new AtomicReference<>();
        ExchangeRateFetcher.fetchExchangeRates("yyyy-MM-dd'T'HH:mm:ss.000Z", params, new RateCallback() {
            @Override
            public void OnSuccess(ArrayList<Chart> result) {
                charts.set(result);
            }

            @Override
            public void onWSError() {
                charts.set(Collections.emptyList());
            }
        }, false);
        List<Chart> points = await(charts);
        assertNotNull(points);
        // 200 rows a page: the rows past the first page come from the following pages
        assertTrue(points.size() >= 899 && points.size() <= 900);
        assertTrue(points.get(0).getFxRate() > 0);
    }
}
