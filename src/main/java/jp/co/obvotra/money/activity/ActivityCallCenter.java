/*
 * Shows the customer center screen, with localized buttons that open web pages, a chat page and
 * the phone dialer, and start in-app flows for account creation and document submission. onCreate
 * inflates the layout and calls showInformation. That method binds the views, sends clicks on its
 * buttons and rows to onClick, sizes items by whether the screen was opened from the top screen,
 * starts a CustomerCenterSAO load and fills all texts from ParserJson. The loaded string comes
 * back through responseData into initSupportCustomer, which builds the holiday parser and customer
 * base and sets isSupport from whether the center is open now. onClick gates the phone, document
 * and non-Japanese chat actions on isSupport, and shows the closed overlay through
 * clickInavailable when it is false.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.mynumber.activity.MNBSelectNationalityActivity;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.mynumber.MyNumberCardRenderer;

import listener.ResponseListener;

import androidx.core.content.ContextCompat;

import app.config.AccessKeyService;

/**
 *
 * お客様センター
 *
 */
public class ActivityCallCenter extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Request code sent with the CALL_PHONE permission request in callPhone;
     * onRequestPermissionsResult acts only when the result carries this same value.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 102;//タグ番号を設定
    /**
     * Starts false, so until responseData brings center data, every button gated on it does
     * nothing; after that, while closed, it shows the closed overlay.
     */
    private boolean isSupport = false;
    /**
     * Fetched lazily from getApplication in showInformation and initSupportCustomer; its
     * getOptLanguage value picks the texts, URLs, fonts and date locale used throughout.
     */
    private CommonApplication application;
    public LinearLayout CallOpenLayout;
    public RelativeLayout CallSleepLayout;
    private ScrollView scrollOpen;
    private RelativeLayout rlClickToCreateAccount;
    private RelativeLayout rlAppSetting;
    private LinearLayout CallOpenClose;
    /**
     * Stays null until initSupportCustomer receives non-empty data; clickInavailable returns early
     * while it is null, so the closed overlay cannot appear before then.
     */
    private HolidayParser holidayParser;
    /**
     * Supplies the phone number that is shown and dialed, and is passed to the holiday parser for
     * the opening checks; it is set in the same step as holidayParser.
     */
    private CustomBase customBase;
    private Button btnFAQ;
    private Button btnDownloadDocument;
    private Button btnClickToCreateAccount;
    private Button btnSendDocument;
    private Button btnDocumentUpload;
    private Button btnAppSetting;
    private TextView CallSleepClose;
    private ImageView call_sleep_close;
    private TextView tvCustomerMessage10;
    private TextView tvCustomerMessage20;
    private TextView tvCustomerMessage30;
    /**
     * Its setPh2MyNumber flag is set to true when the nationality screen is opened from this
     * screen.
     */
    private MyNumberCardRenderer myNumberApplication;
    private TextView customer_call_center_close_button, tvChatInquiries, tvAppGuide, tvTelephoneInquiries, tvOtherInquiries;
    /**
     * Localized text set, created in showInformation for the current language; onClick, callPhone
     * and clickInavailable all read it, so they depend on showInformation having run first.
     */
    public ParserJson parserJson;
    private TextView MainCallNumber;
    private ConstraintLayout lnTelephoneInquiries;
    private ConstraintLayout ctOtherInquiries;
    private ConstraintLayout ctAppGuide;
    private ConstraintLayout ctChatInquiries;


    /**
     * 電話をかける処理
     */
    private void callPhone() {
        // When showMenuNotice returns true, nothing else happens here; only a false result goes on
        // to the permission check and dialing.
        if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f15")) {
        } else {
            // Without CALL_PHONE granted, the request is made and this call ends;
            // onRequestPermissionsResult calls callPhone again once the user allows it, so dialing
            // continues without another tap.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //パーミッションのチェックを行い許可されていない場合許可を求めるダイアログを表示
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                // customBase is null until data has arrived, so an attempt before then dials
                // nothing. ACTION_CALL places the call directly instead of opening the dialer,
                // which is why the permission is required.
                if (customBase != null) {
                    AnalyticsHelper.sendButtonEvent(503, 0L);
                    //パーミッションが許可されている場合、即時ダイヤルする
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customBase.getTel())));
                }
            }
        }
    }

    /**
     * Maps the app language to a path segment, comparing without case: "th" yields "ti", "zh"
     * yields "cnk", and a language not listed, such as "ko", falls back to "jp".
     */
    private String getAppOperationGuide() {
        String url;
        String language = application.getOptLanguage();
        String aIndex;
        if (language.equalsIgnoreCase("ja"))
            aIndex = "jp";
        else if (language.equalsIgnoreCase("en"))
            aIndex = "en";
        else if (language.equalsIgnoreCase("zh"))
            aIndex = "cnk";
        else if (language.equalsIgnoreCase("tl"))
            aIndex = "ph";
        else if (language.equalsIgnoreCase("pt"))
            aIndex = "pt";
        else if (language.equalsIgnoreCase("es"))
            aIndex = "es";
        else if (language.equalsIgnoreCase("th"))
            aIndex = "ti";
        else if (language.equalsIgnoreCase("vi"))
            aIndex = "vi";
        else if (language.equalsIgnoreCase("id"))
            aIndex = "id";
        else
            aIndex = "jp";
        url = "https://www.remitapp.example/soukin/" + aIndex + "/manual/movie.html";
        return url;
    }

    /**
     * Uses the same language-to-segment mapping as getAppOperationGuide but points at the app
     * settings anchor, so a change to the mapping has to be made in both methods.
     */
    private String getUrlAppSetting() {
        String url;
        String language = application.getOptLanguage();
        String aIndex;
        if (language.equalsIgnoreCase("ja"))
            aIndex = "jp";
        else if (language.equalsIgnoreCase("en"))
            aIndex = "en";
        else if (language.equalsIgnoreCase("zh"))
            aIndex = "cnk";
        else if (language.equalsIgnoreCase("tl"))
            aIndex = "ph";
        else if (language.equalsIgnoreCase("pt"))
            aIndex = "pt";
        else if (language.equalsIgnoreCase("es"))
            aIndex = "es";
        else if (language.equalsIgnoreCase("th"))
            aIndex = "ti";
        else if (language.equalsIgnoreCase("vi"))
            aIndex = "vi";
        else if (language.equalsIgnoreCase("id"))
            aIndex = "id";
        else
            aIndex = "jp";
        url = "https://www.remitapp.example/soukin/" + aIndex + "/app/#app05";
        return url;
    }

    /**
     * Appends a per-language card query to the chat embed address; Japanese and any unlisted
     * language keep the empty suffix and get the bare embed page.
     */
    private String getUrlChat() {
        //embed
        String url;
        String language = application.getOptLanguage();
        String iApp = "";
        if (language.equalsIgnoreCase("ja"))
            iApp = "";
        else if (language.equalsIgnoreCase("en"))
            iApp = "?card=650400784b34702ed98b32ca";
        else if (language.equalsIgnoreCase("zh"))
            iApp = "?card=6504269f56643625b4337a39";
        else if (language.equalsIgnoreCase("tl"))
            iApp = "?card=650426d9b9c92533ed1716df";
        else if (language.equalsIgnoreCase("pt"))
            iApp = "?card=65042703b3ec0fb46b7650f9";
        else if (language.equalsIgnoreCase("es"))
            iApp = "?card=65042722b3ec0fb46b765a83";
        else if (language.equalsIgnoreCase("th"))
            iApp = "?card=65042742b3ec0fb46b76607f";
        else if (language.equalsIgnoreCase("vi"))
            iApp = "?card=6504275eb9c92533ed174eba";
        else if (language.equalsIgnoreCase("id"))
            iApp = "?card=650427804b34702ed99b4a52";
        url = "https://chat.remitapp.example/embed/" + iApp;
        return url;
    }

    /**
     * Picks a two-digit host number by language, with "01" kept for Japanese and unlisted
     * languages. For example, "pt" gives "06", so the host label becomes vm06. The numbers do not
     * follow the order of the checks: "tl" is "03" and "zh" is "04".
     */
    private String getUrlOtherInquiries() {
        String url;
        String language = application.getOptLanguage();
        String aIndex = "01";
        if (language.equalsIgnoreCase("ja")) {
        } else if (language.equalsIgnoreCase("en"))
            aIndex = "02";
        else if (language.equalsIgnoreCase("zh"))
            aIndex = "04";
        else if (language.equalsIgnoreCase("tl"))
            aIndex = "03";
        else if (language.equalsIgnoreCase("pt"))
            aIndex = "06";
        else if (language.equalsIgnoreCase("es"))
            aIndex = "05";
        else if (language.equalsIgnoreCase("th"))
            aIndex = "07";
        else if (language.equalsIgnoreCase("vi"))
            aIndex = "08";
        else if (language.equalsIgnoreCase("id"))
            aIndex = "09";
        url = "https://vm" + aIndex + ".remitapp.example/";
        return url;
    }

    /**
     * Switches to the closed overlay and replaces the second sub message with the next opening
     * date.
     */
    public void clickInavailable() {
        if (holidayParser == null) {
            return;
        }
        // Hiding both the open layout and its scroll view leaves only the overlay. The
        // call_sleep_close_view click reverses these three settings.
        CallOpenLayout.setVisibility(View.GONE);
        CallSleepLayout.setVisibility(View.VISIBLE);
        scrollOpen.setVisibility(View.GONE);
        Date myDate = holidayParser.nextOpenDateCustomerCenter(customBase);
        // The localized message text is used as the SimpleDateFormat pattern, so it must be a
        // valid pattern, or the SimpleDateFormat constructor throws IllegalArgumentException.
        String format = parserJson.getData().customer_center_close_sub_message2.getText();
        // English is the default. Chinese shares the Japanese locale here, Thai and Vietnamese get
        // their own locales, and each other language formats month and day names in English.
        Locale localeData = Locale.ENGLISH;
        if (application.getOptLanguage().equalsIgnoreCase("ja")) {
            localeData = Locale.JAPANESE;
        } else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
            localeData = Locale.JAPANESE;
        } else if (application.getOptLanguage().equalsIgnoreCase("th")) {
            localeData = new Locale("th", "TH");
        } else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
            localeData = new Locale("vi", "VN");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, localeData);
        // Formatting in Asia/Tokyo shows the date in Japan time whatever the device time zone; for
        // example, a moment at 23:30 UTC prints as the following day.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String dateString = sdf.format(myDate);
        tvCustomerMessage20.setText(dateString);
    }

    public void initSupportCustomer(String parserData) {
        // The condition holds only for a non-empty string. An empty response leaves holidayParser,
        // customBase and isSupport as they were, so the gated buttons stay inactive.
        if (!parserData.equals("") || !parserData.isEmpty()) {
            holidayParser = new HolidayParser(parserData);
            // This can run before showInformation has set application, so it is fetched here as
            // well.
            if (application == null) {
                application = (CommonApplication) getApplication();
            }
            customBase = ObvoTraUtils.getCustomBaseForLanguage(parserData, application);
            MainCallNumber.setText(customBase.getTel());
            ObvoTraUtils.applyOverpassFontByLanguage(MainCallNumber, application.getOptLanguage());
            Date currentDate = new Date();
            // isSupport reflects the moment the data arrived; nothing in this class recomputes it
            // while the screen stays open.
            if (holidayParser.isOpenCustomerCenter(customBase, currentDate)) {
                isSupport = true;
            } else {
                isSupport = false;
            }
        }
    }

    @SuppressLint({"NonConstantResourceId", "IntentReset"})
    @Override
    public void onClick(View v) {
        // The same zero value is passed as the second argument of every analytics event in this
        // method.
        Long key = 0L;
        String language = application.getOptLanguage(); //ja, en, zh, pt, es, vi, tl(philipine), id, th
        // aIndex fills the manual and FAQ paths below.
        String aIndex = ObvoTraUtils.getLanguageFontCode(language);
        // Built before the switch but used only by the manual and FAQ cases, which put URL, TITLE
        // and GA_ScreenID_Key extras on it for the common web view.
        Intent Information = new Intent(this, CommonWebViewActivity.class);
        switch (v.getId()) {
            case R.id.btnClickToCreateAccount:
                // A true result from the "f3" notice check means no navigation happens.
                if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f3")) {

                } else {
                    AnalyticsHelper.sendButtonEvent(3602, key);
                    Intent registerClicky = new Intent(this, ReceptionMethodSelectionActivity.class);
                    startActivity(registerClicky);
                    overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
                break;
            case R.id.btnDownloadDocument:
                AnalyticsHelper.sendButtonEvent(3601, key);
                Information.putExtra("URL", "https://www.remitapp.example/soukin/" + aIndex + "/manual/");
                Information.putExtra("TITLE", parserJson.getData().customer_center_manual_button.getText().toString());
                Information.putExtra("GA_ScreenID_Key", "CustomerCenter Manual");
                startActivity(Information);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                break;
            case R.id.btnFAQ:
                AnalyticsHelper.sendButtonEvent(3600, key);
                // Tagalog gets a fixed English FAQ page instead of the aIndex path. This
                // comparison is case sensitive, unlike the equalsIgnoreCase checks elsewhere.
                if (language.equals("tl")) {
                    Information.putExtra("URL", "https://www.remitapp.example/soukin/en/bdo/faq.html");
                } else {
                    Information.putExtra("URL", "https://www.remitapp.example/soukin/" + aIndex + "/faq/");
                }
                Information.putExtra("TITLE", parserJson.getData().customer_center_faq_button.getText().toString());
                Information.putExtra("GA_ScreenID_Key", "CustomerCenter FAQ");
                startActivity(Information);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                break;
            case R.id.btnSendDocument:
                // Sending My Number documents needs the center to be open; otherwise the closed
                // overlay is shown instead.
                if (isSupport) {
                    if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f20")) {

                    } else {
                        AnalyticsHelper.sendButtonEvent(3819, key);
                        Intent nationalityIntent = new Intent(this, MNBSelectNationalityActivity.class);
                        nationalityIntent.putExtra("FROM_CALL_CENTER", true);
                        startActivity(nationalityIntent);
                        // The flag is set right after the nationality screen is started.
                        myNumberApplication.setPh2MyNumber(true);
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }
                } else {
                    clickInavailable();
                }
                break;
            case R.id.btnDocumentUpload:
                // Document upload is gated on opening hours in the same way. The button is visible
                // only when the screen is opened from the top screen.
                if (isSupport) {
                    if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f18")) {

                    } else {
                        AnalyticsHelper.sendButtonEvent(3000, key);
                        startActivity(new Intent(this, TemporaryActivity.class)
                            .putExtra("MODE", AccessKeyService.ServiceMode.DocCollection)
                            .putExtra("GA_ScreenID_Key", "Document Provisional Number"));
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                        // finish closes this screen after the upload screen starts, so going back
                        // from that flow does not return here.
                        finish();
                    }
                } else {
                    clickInavailable();
                }
                break;
            // lnClose is the CallOpenClose row; tapping it closes this screen.
            case R.id.lnClose:
                finish();
                break;
            // The close image on the overlay restores the open layout hidden by clickInavailable.
            case R.id.call_sleep_close_view:
                CallOpenLayout.setVisibility(View.VISIBLE);
                scrollOpen.setVisibility(View.VISIBLE);
                CallSleepLayout.setVisibility(View.GONE);
                break;
            // App settings, other inquiries and the app guide open in an external viewer through
            // ACTION_VIEW instead of the in-app web view, and are not gated on isSupport.
            case R.id.btnAppSetting:
                AnalyticsHelper.sendButtonEvent(3609, key);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlAppSetting())));
                break;
            case R.id.ctOtherInquiries:
                AnalyticsHelper.sendButtonEvent(3608, key);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlOtherInquiries())));
                break;
            case R.id.ctAppGuide:
                AnalyticsHelper.sendButtonEvent(3606, key);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppOperationGuide())));
                break;
            case R.id.ctChatInquiries:
                AnalyticsHelper.sendButtonEvent(3605, key);
                // Only non-Japanese chat is gated on opening hours. Japanese opens the chat page
                // at any time.
                if (!application.getOptLanguage().equalsIgnoreCase("ja")) {
                    if (isSupport) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlChat())));
                    } else {
                        clickInavailable();
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrlChat())));
                }
                break;
            case R.id.lnTelephoneInquiries:
                // The event is sent before the isSupport check, so it is logged even when the
                // center is closed.
                AnalyticsHelper.sendButtonEvent(3607, key);
                if (isSupport) {
                    callPhone();
                } else {
                    clickInavailable();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls, or they return null.
        setContentView(R.layout.activity_call_center);
        myNumberApplication = new MyNumberCardRenderer(this);
        CallSleepLayout = (RelativeLayout) findViewById(R.id.call_sleep_layout);
        CallOpenLayout = (LinearLayout) findViewById(R.id.call_open_layout);
        scrollOpen = (ScrollView) findViewById(R.id.scrollOpen);
        // The overlay starts hidden; only clickInavailable shows it.
        CallSleepLayout.setVisibility(View.GONE);
        showInformation();
    }

    /**
     * 許可をもとめるダイアログでの選択後の処理
     *
     * @param requestCode  要求コード
     * @param permissions  許可の種類
     * @param grantResults 結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults, which happens when the request is cancelled, is handled
                // as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();

                } else {
                    // "Don't ask again" was chosen on denial
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        // Shown only when the system will no longer ask the user, so the remaining
                        // route is the app settings. The message is fixed English text, not taken
                        // from parserJson.
                        ObvoTraUtils.showPermissionDialog(ActivityCallCenter.this, "Go to setting and enable phone permission");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * サーバーから取得したデータの処理
     *
     * @param strData データ文字列
     */
    @Override
    public void responseData(String strData) {
        // Every response goes straight to initSupportCustomer, which ignores empty strings.
        initSupportCustomer(strData);

    }

    /**
     * Binds views and listeners, adapts the layout to the caller, starts the data load and applies
     * localized texts, colors and fonts.
     */
    public void showInformation() {
        if (application == null) {
            application = (CommonApplication) getApplication();
        }
        // ParserJson is built before any text is set or any click is handled, because both read
        // it.
        parserJson = new ParserJson(getApplicationContext(), application.getOptLanguage());
        // Finding CallSleepLayout and CallOpenLayout again repeats the onCreate lookups and
        // returns the same views.
        CallSleepLayout = (RelativeLayout) findViewById(R.id.call_sleep_layout);
        tvCustomerMessage10 = (TextView) findViewById(R.id.tvCustomerMessage10);
        tvCustomerMessage20 = (TextView) findViewById(R.id.tvCustomerMessage20);
        tvCustomerMessage30 = (TextView) findViewById(R.id.tvCustomerMessage30);
        btnDocumentUpload = (Button) findViewById(R.id.btnDocumentUpload);
        CallOpenLayout = (LinearLayout) findViewById(R.id.call_open_layout);
        btnClickToCreateAccount = (Button) findViewById(R.id.btnClickToCreateAccount);
        btnSendDocument = (Button) findViewById(R.id.btnSendDocument);
        btnFAQ = (Button) findViewById(R.id.btnFAQ);
        btnDownloadDocument = (Button) findViewById(R.id.btnDownloadDocument);
        customer_call_center_close_button = (TextView) findViewById(R.id.customer_call_center_close_button);
        tvChatInquiries = (TextView) findViewById(R.id.tvChatInquiries);
        tvAppGuide = (TextView) findViewById(R.id.tvAppGuide);
        tvTelephoneInquiries = (TextView) findViewById(R.id.tvTelephoneInquiries);
        tvOtherInquiries = (TextView) findViewById(R.id.tvOtherInquiries);
        btnAppSetting = (Button) findViewById(R.id.btnAppSetting);
        rlClickToCreateAccount = (RelativeLayout) findViewById(R.id.rlClickToCreateAccount);
        rlAppSetting = (RelativeLayout) findViewById(R.id.rlAppSetting);
        ctAppGuide = (ConstraintLayout) findViewById(R.id.ctAppGuide);
        ctOtherInquiries = (ConstraintLayout) findViewById(R.id.ctOtherInquiries);
        lnTelephoneInquiries = (ConstraintLayout) findViewById(R.id.lnTelephoneInquiries);
        ctChatInquiries = (ConstraintLayout) findViewById(R.id.ctChatInquiries);
        MainCallNumber = (TextView) findViewById(R.id.main_call_number);
        CallOpenClose = (LinearLayout) findViewById(R.id.lnClose);
        CallSleepClose = (TextView) findViewById(R.id.call_sleep_close_text);
        call_sleep_close = (ImageView) findViewById(R.id.call_sleep_close_view);
        // This activity is the listener for each of these twelve views, and onClick tells them
        // apart by view id.
        btnFAQ.setOnClickListener(this);
        btnDownloadDocument.setOnClickListener(this);
        btnClickToCreateAccount.setOnClickListener(this);
        btnSendDocument.setOnClickListener(this);
        call_sleep_close.setOnClickListener(this);
        CallOpenClose.setOnClickListener(this);
        ctAppGuide.setOnClickListener(this);
        ctOtherInquiries.setOnClickListener(this);
        btnAppSetting.setOnClickListener(this);
        lnTelephoneInquiries.setOnClickListener(this);
        btnDocumentUpload.setOnClickListener(this);
        ctChatInquiries.setOnClickListener(this);

        //
        //CONTROL SHOWING ITEM
        //
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) CallOpenClose.getLayoutParams();
        // The extra defaults to false, so a caller that omits it gets the help layout without the
        // upload and account creation items.
        boolean isMainScreen = getIntent().getBooleanExtra("isMainScreen", false);
        if (isMainScreen) {
            AnalyticsHelper.trackPageView("CustomerCenter Call from Top");
            params.topMargin = (int) (Resources.getSystem().getDisplayMetrics().density * 15);
            btnDocumentUpload.setVisibility(View.VISIBLE);
            rlClickToCreateAccount.setVisibility(View.VISIBLE);
        } else {
            AnalyticsHelper.trackPageView("CustomerCenter Help Call");
            params.topMargin = (int) (Resources.getSystem().getDisplayMetrics().density * 40);
            btnDocumentUpload.setVisibility(View.GONE);
            rlClickToCreateAccount.setVisibility(View.GONE);
            // The new params replace the ones from the layout, so any margins or constraints set
            // there for these two views no longer apply.
            rlAppSetting.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btnAppSetting.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The horizontal padding of 15 is in raw pixels, while the vertical padding comes from
            // a dimension resource.
            btnAppSetting.setPadding(15, (int) getResources().getDimension(R.dimen.call_center_padding_button_setting), 15, (int) getResources().getDimension(R.dimen.call_center_padding_button_setting));
        }
        // Setting the params back applies the changed top margin.
        CallOpenClose.setLayoutParams(params);

        // Returning true consumes touch events that reach the layout itself, so taps on empty
        // areas go no further. Clickable children still receive their own taps first.
        CallSleepLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.logInfo("onTouch", "action");
                return true;
            }
        });

        CallOpenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.logInfo("onTouch", "action");
                return true;
            }
        });
        // Load customer center data
        CustomerCenterSAO customerCenterSAO = new CustomerCenterSAO(this, this);
        customerCenterSAO.loadDataResponse();
        CallSleepLayout.clearAnimation();
        CallOpenLayout.clearAnimation();
        ObvoTraUtils.setViewText(btnDocumentUpload, parserJson.getData().customer_send_document_button);
        ObvoTraUtils.setViewText(btnFAQ, parserJson.getData().customer_center_faq_button);
        ObvoTraUtils.setViewText(btnDownloadDocument, parserJson.getData().customer_center_manual_button);
        ObvoTraUtils.setViewText(customer_call_center_close_button, parserJson.getData().customer_call_center_close_button);
        ObvoTraUtils.setViewText(btnSendDocument, parserJson.getData().customer_send_my_number_document_button);
        ObvoTraUtils.setViewTextOnly(tvChatInquiries, parserJson.getData().call_center_inquire_via_chat_button);
        ObvoTraUtils.setViewTextOnly(tvAppGuide, parserJson.getData().call_center_app_operation_guide_button);
        ObvoTraUtils.setViewTextOnly(tvTelephoneInquiries, parserJson.getData().call_center_call_us_button);
        ObvoTraUtils.setViewTextOnly(tvOtherInquiries, parserJson.getData().call_center_other_inquiries_button);
        ObvoTraUtils.setViewText(btnAppSetting, parserJson.getData().call_center_app_setting_button);
        ObvoTraUtils.setViewText(btnClickToCreateAccount, parserJson.getData().customer_create_account_button);
        ObvoTraUtils.setViewText(CallOpenClose, parserJson.getData().customer_call_center_close_button);
        ObvoTraUtils.setViewText(tvCustomerMessage10, parserJson.getData().customer_center_close_sub_message1);
        // This line first shows the raw pattern text; clickInavailable overwrites it with the
        // formatted date.
        ObvoTraUtils.setViewText(tvCustomerMessage20, parserJson.getData().customer_center_close_sub_message2);
        ObvoTraUtils.setViewText(tvCustomerMessage30, parserJson.getData().customer_center_close_main_message);
        ObvoTraUtils.setViewText(CallSleepClose, parserJson.getData().customer_call_center_close_button);
        // Each message color comes from the R, G and B components stored with the same text entry.
        tvCustomerMessage10.setTextColor(Color.rgb(parserJson.getData().customer_center_close_sub_message1.getR(), parserJson.getData().customer_center_close_sub_message1.getG(), parserJson.getData().customer_center_close_sub_message1.getB()));
        tvCustomerMessage20.setTextColor(Color.rgb(parserJson.getData().customer_center_close_sub_message2.getR(), parserJson.getData().customer_center_close_sub_message2.getG(), parserJson.getData().customer_center_close_sub_message2.getB()));
        tvCustomerMessage30.setTextColor(Color.rgb(parserJson.getData().customer_center_close_main_message.getR(), parserJson.getData().customer_center_close_main_message.getG(), parserJson.getData().customer_center_close_main_message.getB()));
        // The overpass font choice depends on the language, in the same way as for the call number
        // in initSupportCustomer.
        ObvoTraUtils.applyOverpassFontByLanguage(tvCustomerMessage10, application.getOptLanguage());
        ObvoTraUtils.applyOverpassFontByLanguage(tvCustomerMessage20, application.getOptLanguage());
        ObvoTraUtils.applyOverpassFontByLanguage(tvCustomerMessage30, application.getOptLanguage());
        ObvoTraUtils.applyOverpassFontByLanguage(CallOpenClose, application.getOptLanguage());
        ObvoTraUtils.applyOverpassFontByLanguage(CallSleepClose, application.getOptLanguage());
    }
}
