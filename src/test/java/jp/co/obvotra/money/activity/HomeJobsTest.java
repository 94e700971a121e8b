package jp.co.obvotra.money.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.CountryListAdapter;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.Country;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Jobs 2 and 3 from the launcher: the first run (language, terms, country and currency, then home)
 * and the home screen's rate for a returning user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** Job 2: a new user picks English, agrees to the terms, picks the Philippines / PHP and gets home. */
    @Test
    public void firstRunSetsLanguageAndCurrencyThenOpensHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(SettingLanguageActivity.class.getName(), next.getComponent().getClassName());

        SettingLanguageActivity language = Robolectric.buildActivity(SettingLanguageActivity.class, next).setup().get();
        language.findViewById(R.id.btnOk).performClick();
        assertEquals("en", ((CommonApplication) language.getApplication()).getOptLanguage());
        assertEquals("English", ((TextView) language.findViewById(R.id.tvLanguage)).getText().toString());

        next = nextStarted(language);
        assertEquals(UsageActivity.class.getName(), next.getComponent().getClassName());
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, next).setup().get();
        ((CheckBox) usage.findViewById(R.id.ckCheck)).setChecked(true);
        usage.findViewById(R.id.btnAgree).performClick();

        next = nextStarted(usage);
        assertEquals(CurrencyActivity.class.getName(), next.getComponent().getClassName());
        CurrencyActivity currency = Robolectric.buildActivity(CurrencyActivity.class, next).setup().get();
        ListView list = currency.findViewById(R.id.lvCountry);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null);
        currencyBox(list, "PH", "PHP").performClick();

        next = nextStarted(currency);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PH", ObvoTraUtils.getCountryCode(currency));
        assertEquals("PHP", ObvoTraUtils.getCurrencyCode(currency));
    }

    /** Job 3: a returning user with China / CNY opens the app and home shows the live rate per 10,000 yen. */
    @Test
    public void homeShowsTheRateOfTheChosenCurrency() {
        Context app = RuntimeEnvironment.getApplication();
        ObvoTraUtils.setLanguageFlag(app, true);
        ObvoTraUtils.setLanguageFile(app, "en");
        ObvoTraUtils.setCountryCode(app, "CN");
        ObvoTraUtils.setCurrencyLanguageCode(app, "CN");
        ObvoTraUtils.setCurrencyCode(app, "CNY");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The stand-in's FX list gives CNY 20.5410, shown per 10,000 yen.
        String rate = waitFor(() -> {
            TextView view = main.findViewById(R.id.tvExchangeRate);
            return view != null && view.getText().toString().equals("205410.000") ? "shown" : null;
        });
        assertNotNull(rate);
    }

    /** The checkbox of one currency in the row of one country, as the list shows it. */
    private static View currencyBox(ListView list, String countryCode, String currencyCode) {
        CountryListAdapter adapter = (CountryListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof Country && ((Country) row).getCountrycode().equals(countryCode)) {
                View view = adapter.getView(i, null, list);
                for (int id : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3}) {
                    Object[] tag = (Object[]) view.findViewById(id).getTag();
                    if (tag != null && ((Currency) tag[1]).getCurrencycode().equals(currencyCode)) {
                        return view.findViewById(id);
                    }
                }
            }
        }
        throw new AssertionError(countryCode + "/" + currencyCode + " is not in the list");
    }

    /** The next activity the given one starts, once its background work and timers have run. */
    private static Intent nextStarted(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Runs the main looper (and its clock) until the supplier gives a value, for at most 30 s. */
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
