package jp.co.obvotra.money.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapter.CountryListAdapter;
import app.network.AccountResponse;
import app.network.CustomerInfo;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import config.AppConfig;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.model.Country;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import standin.StandInServer;

/**
 * Jobs 2 and 3 from the launcher: the first run (language, terms, country and currency, then home)
 * and the home screen's rate for a returning user, against the stand-in server's FX list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // This machine has su on its path, which the root check rightly counts as rooted.
        AppConfig.CHECK_ROOTED_DEVICE = false;
    }

    /** Job 2: a new user picks English, agrees to the terms, picks the Philippines / PHP and gets home. */
    @Test
    public void firstRunSetsLanguageAndCurrencyThenOpensHome() {
        Activity language = Screens.next(Screens.launch(null), 20000);
        assertEquals(SettingLanguageActivity.class, language.getClass());
        language.findViewById(R.id.btnOk).performClick();
        assertEquals("en", ((CommonApplication) language.getApplication()).getOptLanguage());
        assertEquals("English", ((TextView) language.findViewById(R.id.tvLanguage)).getText().toString());

        // the completion toast stays two seconds before the terms open
        advance(2);
        Activity usage = Screens.next(language, 5000);
        assertEquals(UsageActivity.class, usage.getClass());
        ((CheckBox) usage.findViewById(R.id.ckCheck)).setChecked(true);
        usage.findViewById(R.id.btnAgree).performClick();

        Activity currency = Screens.next(usage, 5000);
        assertEquals(CurrencyActivity.class, currency.getClass());
        ListView list = currency.findViewById(R.id.lvCountry);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Screens.settle(100);
        }
        currencyBox(list, "PH", "PHP").performClick();

        // the confirmation closes by itself after two seconds and home opens
        advance(2);
        Activity main = Screens.next(currency, 5000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("PH", ObvoTraUtils.getCountryCode(main));
        assertEquals("PHP", ObvoTraUtils.getCurrencyCode(main));
        // home shows the BDO rate per 10,000 yen (two decimals), its fetch done before the next test
        Screens.waitFor(() -> main.findViewById(R.id.tvExchangeRate) != null && "3862.00".equals(Screens.text(main, R.id.tvExchangeRate)));
    }

    /**
     * Job 3: a returning Vietnamese user with China / CNY opens the app; home shows the live rate per
     * 10,000 yen, its change since the stand-in's rate before, and the customer centre open or closed.
     */
    @Test
    public void homeShowsTheRateOfTheChosenCurrency() throws Exception {
        Screens.returningUser("CN", "CNY");
        ObvoTraUtils.setLanguageFile(RuntimeEnvironment.getApplication(), "vi");

        ActivityController<?> home = Screens.nextController(Screens.launch(null), 20000);
        Activity main = home.get();
        assertEquals(MainActivity.class, main.getClass());
        // The stand-in's FX list gives CNY 0.0487; home animates it up to the rate per 10,000.
        TextView rate = null;
        TextView change = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            rate = main.findViewById(R.id.tvExchangeRate);
            change = main.findViewById(R.id.tvChange);
            if (rate != null && rate.getText().toString().equals("487.000")
                    && change.getText().toString().matches("[0-9.]*[1-9][0-9.]*")) break;
            Screens.settle(20);
        }
        assertNotNull(rate);
        assertEquals("487.000", rate.getText().toString());
        assertTrue(change.getText().toString(), change.getText().toString().matches("[0-9.]*[1-9][0-9.]*"));

        // Back on home, the customer centre data fetched on the first visit is shown.
        home.pause().resume();
        ImageView centre = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (centre == null || centre.getDrawable() == null); ) {
            Screens.settle(100);
            centre = ((MainActivity) main).homeFragment.getView().findViewById(R.id.imgAnimation);
        }
        // The stand-in's centre is open 09:00-18:00 Japan time, but not on Sundays nor its holidays.
        Calendar jst = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        boolean open = jst.get(Calendar.HOUR_OF_DAY) >= 9 && jst.get(Calendar.HOUR_OF_DAY) < 18
                && jst.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && !String.format("%tY%<tm%<td", jst).matches("20261231|\\d{4}010[1-3]");
        assertEquals(open ? R.drawable.arrow_double_down_open : R.drawable.arrow_double_down_close,
                shadowOf(centre.getDrawable()).getCreatedFromResId());
    }

    /** Home's menu and channel pages are open beside it; a screen header's language control cycles the language. */
    @Test
    public void menuAndChannelPagesOpenAndTheHeaderCyclesTheLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        Screens.returningUser("PH", "PHP");
        ((CommonApplication) context).setOptLanguage("en");
        // home as the splash opens it for a returning user
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(context, MainActivity.class).putExtra("normal_launch_app", true)).setup().get();

        // home opens on the main page with the menu and channel pages on either side
        assertEquals(1, main.homeFragment.viewPager.getCurrentItem());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (main.findViewById(R.id.tvShare) == null || main.findViewById(R.id.commonWeb) == null); ) {
            advance(1);
            Screens.settle(50);
        }
        assertNotNull(main.findViewById(R.id.tvShare));
        assertNotNull(main.findViewById(R.id.commonWeb));

        Activity logon = org.robolectric.Robolectric.buildActivity(AccountLogonActivity.class).setup().get();
        logon.findViewById(R.id.tvTittle).performClick();
        assertEquals("tl", ((CommonApplication) logon.getApplication()).getOptLanguage());
        logon.findViewById(R.id.tvTittle).performClick();
        assertEquals("zh", ((CommonApplication) logon.getApplication()).getOptLanguage());
    }

    /** A CN / CNY user changing to US / USD from the menu gets home without the BDO-only parts. */
    @Test
    public void menuCurrencyChangeToUsdLeavesANonBdoHome() {
        MainActivity main = Screens.home("CN", "CNY");
        chooseCurrencyFromMenu(main, "US", "USD");

        // the confirmation closes by itself and home is put back
        assertEquals(View.GONE, Screens.waitFor(() -> (View) main.findViewById(R.id.rlCheckReceiptStatus)).getVisibility());
        assertEquals("USD", ObvoTraUtils.getCurrencyCode(main));
        assertEquals(false, CommonApplication.isBDO);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlChart).getVisibility());
    }

    /**
     * A CN / CNY user looks at the channel tab and back while home still animates, then changes to
     * US / USD from the menu; home shows USD's rate and a change, with no old animation left behind.
     */
    @Test
    public void currencyChangeAfterTheChannelTabShowsTheNewRate() {
        MainActivity main = Screens.home("CN", "CNY");
        Screens.waitFor(() -> main.findViewById(R.id.tvChange));
        SmartTabLayout tabs = main.findViewById(R.id.tabLayoutHome);
        tabs.getTabAt(2).performClick();
        Screens.run(500);
        tabs.getTabAt(1).performClick();
        Screens.run(500);

        chooseCurrencyFromMenu(main, "US", "USD");

        // The stand-in's FX list gives USD 0.0067, shown per 10,000 yen; the change is the
        // stand-in's move or, while the app's rate files are fresh, the stored one.
        Screens.waitFor(() -> main.findViewById(R.id.tvChange) != null && "67.000".equals(Screens.text(main, R.id.tvExchangeRate))
                && Screens.text(main, R.id.tvChange).matches("[0-9]+\\.[0-9]{3}"));
        Screens.run(3000);
        assertEquals("67.000", Screens.text(main, R.id.tvExchangeRate));
    }

    /** A logged-on user's last known balance shows on the channel page as home comes back. */
    @Test
    public void channelPageShowsTheLastBalanceOnResume() throws Exception {
        Screens.returningUser("US", "USD");
        ActivityController<?> home = Screens.nextController(Screens.launch(null), 20000);
        MainActivity main = (MainActivity) home.get();
        Screens.waitFor(() -> ((app.adapter.RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(2).getView());
        new AppPreferences2(main).setAppLogon(true);
        CustomerInfo account = new CustomerInfo();
        account.setAccountBalance("123456");
        CommonApplication.srst = new AccountResponse(true, null, account);
        home.pause().resume();
        // the app information that home reads on each resume comes back before the next test
        Screens.run(3000);
        View channel = ((app.adapter.RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(2).getView();
        assertEquals("123,456", ((TextView) channel.findViewById(R.id.tvNumberYen)).getText().toString());
        // the cached response is the application's, which later tests share
        CommonApplication.srst = null;
    }

    /** Lets the main looper's clock run the given seconds, for the app's delayed handlers. */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the currency list from the menu page's currency row and ticks one country's currency. */
    private static void chooseCurrencyFromMenu(MainActivity main, String countryCode, String currencyCode) {
        // the menu page's currency row (home's own page has one of that id too)
        Screens.waitFor(() -> ((app.adapter.RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(0).getView())
                .findViewById(R.id.tvCurrencyUnit).performClick();
        ListView list = Screens.waitFor(() -> {
            ListView shown = main.findViewById(R.id.lvCountry);
            return shown != null && shown.getAdapter() != null ? shown : null;
        });
        currencyBox(list, countryCode, currencyCode).performClick();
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
}
