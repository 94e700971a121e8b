package jp.co.obvotra.money.activity;

import static jp.co.obvotra.money.Screens.run;
import static jp.co.obvotra.money.Screens.texts;
import static jp.co.obvotra.money.Screens.updateAppInfo;
import static jp.co.obvotra.money.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.Screens;
import jp.co.obvotra.money.model.AppInfo;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.utils.AppPreferences2;
import standin.StandInServer;

/**
 * Jobs 23 to 26: the money-transfer terms, the manuals, the customer centre, the video guides and
 * the pick-up points, opened as the menu and the main screen open them, against the stand-in's
 * cloud store (bucket "manuals", the appInfo object).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private Context app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // A returning English-speaking user with the Philippines / PHP, as the start leaves it.
        Screens.returningUser("PH", "PHP");
        ((CommonApplication) app).setOptLanguage("en");
    }

    /** Job 23: the terms are agreed only with the box ticked, and the agreement is kept. */
    @Test
    public void agreeingToTheMoneyTransferTermsIsKept() {
        assertFalse(new AppPreferences2(app).isTermOfUseMoneyTransfer());
        Activity terms = Robolectric.buildActivity(TermOfUseMoneyTransferActivity.class).setup().get();
        terms.findViewById(R.id.btnAgree).performClick();
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertFalse(new AppPreferences2(app).isTermOfUseMoneyTransfer());

        ((CheckBox) terms.findViewById(R.id.ckCheck)).setChecked(true);
        terms.findViewById(R.id.btnAgree).performClick();
        assertEquals(MoneyTransferManagementActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new AppPreferences2(app).isTermOfUseMoneyTransfer());
    }

    /** Job 23: the menu lists the manuals of the user's language; one opens with its PDF from the store. */
    @Test
    public void manualsAreListedAndOneOpens() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tvDocument).performClick();
        RecyclerView list = waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.lvPDF);
            return view != null && view.getAdapter() != null ? view : null;
        });
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        TextView title = row.itemView.findViewById(R.id.tvContent);
        assertEquals("Getting started", title.getText().toString());

        title.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityViewPDF.class.getName(), open.getComponent().getClassName());
        ActivityViewPDF viewer = Robolectric.buildActivity(ActivityViewPDF.class, open).setup().get();
        File pdf = new File(app.getFilesDir(), open.getStringExtra("filename"));
        waitFor(() -> pdf.length() > 0 ? pdf : null);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // share offers the manual to the PDF apps through the app's file provider, with a read grant
        viewer.findViewById(R.id.lnImageShare).performClick();
        Intent shared = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", shared.getData().getScheme());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Job 24: the customer centre is open on a day that is neither a holiday nor a closed weekday,
     * inside its hours, and the call button dials; on a holiday it is closed and tells when it
     * opens again. The data is set relative to the run's clock.
     */
    @Test
    public void customerCentreIsOpenInHoursAndClosedOnAHoliday() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.CALL_PHONE);
        String today = tokyo("yyyy-MM-dd").format(new Date());
        JSONObject allDay = new JSONObject().put("open_start_time", "00:00").put("open_end_time", "23:59")
                .put("open_holiday_start_time", "00:00").put("open_holiday_end_time", "23:59");
        JSONObject week = new JSONObject();
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            week.put(day, allDay);
        }
        JSONObject centre = new JSONObject(allDay.toString()).put("tel", "0120-111-222")
                .put("close_national_holiday", "YES").put("close_new_years_holiday", "NO")
                .put("close_weekdays", new JSONArray());
        updateAppInfo(new JSONObject().put("customer_center_times", new JSONObject().put("en", week).toString())
                .put("customer_center_info", new JSONObject().put("en", centre))
                .put("holidays", new JSONArray().put(new JSONObject().put("date", "2000-01-10").put("name", "Old"))));
        loadAppInfo();

        ActivityCallCenter open = callCentre();
        open.findViewById(R.id.lnTelephoneInquiries).performClick();
        Intent call = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0120-111-222", call.getDataString());

        updateAppInfo(new JSONObject().put("holidays",
                new JSONArray().put(new JSONObject().put("date", today).put("name", "Holiday"))));
        ActivityCallCenter closed = callCentre();
        closed.findViewById(R.id.lnTelephoneInquiries).performClick();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.call_sleep_layout).getVisibility());
        String tomorrow = tokyo("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        assertEquals("Opens " + tomorrow + " 00:00", ((TextView) closed.findViewById(R.id.tvCustomerMessage20)).getText().toString());
    }

    /** A tap on the call button while the centre's data is still on its way leaves the screen as it is. */
    @Test
    public void callButtonBeforeTheCentreDataIsIgnored() {
        // the centre's data is held back, as on a slow line
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityCallCenter centre = Robolectric.buildActivity(ActivityCallCenter.class,
                new Intent(app, ActivityCallCenter.class)).setup().get();
        centre.findViewById(R.id.lnTelephoneInquiries).performClick();
        assertEquals(View.GONE, centre.findViewById(R.id.call_sleep_layout).getVisibility());
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    /** Job 25: the video guide lists the videos of appInfo's youtube_info; a row plays its video. */
    @Test
    public void videosAreListedAndOnePlays() {
        MainActivity main = main();
        main.findViewById(R.id.tvVideoGuide).performClick();
        ListView list = waitFor(() -> {
            ListView view = main.findViewById(R.id.movieSupportListView);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(texts(row).contains("How to register a receiver"));
        row.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("guide-register", play.getStringExtra("videoid"));
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup().get();
        String page = shadowOf((android.webkit.WebView) player.findViewById(R.id.player)).getLastLoadData().data;
        assertTrue(page, page.contains("guide-register"));
    }

    /** Job 26: the pick-up list shows the partners; a partner opens its page. */
    @Test
    public void pickUpPartnerOpensItsPage() {
        MainActivity main = main();
        main.findViewById(R.id.tvPickUp).performClick();
        ListView list = waitFor(() -> {
            ListView view = main.findViewById(R.id.pickUpListView);
            return view != null && view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
        // The Philippines with pesos picks up at BDO's partners: anywhere, Cebuana, M Lhuillier.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/cebuana/"));
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity main = main();
        main.findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=jp.co.obvotra.money"));
    }

    private MainActivity main() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("normal_launch_app", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        run(1000);
        return main;
    }

    private ActivityCallCenter callCentre() {
        ActivityCallCenter centre = Robolectric.buildActivity(ActivityCallCenter.class,
                new Intent(app, ActivityCallCenter.class).putExtra("isMainScreen", true)).setup().get();
        waitFor(() -> ((TextView) centre.findViewById(R.id.main_call_number)).getText().length() > 0 ? centre : null);
        return centre;
    }

    /** The app's start reads appInfo (AppInformationSAO); the centre's weekday hours come from it. */
    private static void loadAppInfo() {
        AppInfo.getInstant().setCustomerCenterTime("");
        new AppInformationSAO(null).loadAppInfo();
        waitFor(() -> AppInfo.getInstant().getCustomerCenterTime().isEmpty() ? null : "loaded");
    }

    private static SimpleDateFormat tokyo(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format;
    }
}
