package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import app.callback.TransferAdapter;
import app.dialog.DisplayDialog;
import app.dialog.RateTutorialDialog;
import listener.AppInfoCallback;
import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.InformationListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import listener.ResponseListener;
import app.config.AzureLogonManager;
import app.network.AccountResponse;
import app.network.DebitFirstLoginCallback;
import network.DebitSession;
import network.ErrorCodes;
import app.network.ErrorHandler2;
import app.network.LogonApi;
import app.api.TransferFlow;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.CommonDialogs;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import org.json.JSONArray;

/**
 * The home tab fragment. It drives the rate and call tutorials, the logon-gated entry points, FX
 * rate loading and the info-update popup state.
 */
public class MainFragment extends Fragment
        implements
        AppInfoLoader,
        View.OnClickListener,
        NavigationListener,
        DisplayDialog.OnDisplayListener,
        InformationListener,
        AppInfoCallback,
        ResponseListener,
        DebitFirstLoginCallback,
        ReadXmlListener,
        CurrentFXListDownloadListener,
        SimulationFragmentChange.IBackFragment  {
    public static String TAG = MainFragment.class.getSimpleName();
    public static String KEY_DATE_INSTALL = "date_install";
    public static String KEY_TUTORIAL_RATE = "tutorial_rate";
    public static String KEY_TUTORIAL_CALL = "tutorial_call";
    public static String KEY_LASTDATE = "last_date";
    public static String KEY_VISIBLE = "isVisible";

    private MainActivity main;
    private RateTutorialDialog tutorialMainDialog;
    public LinearLayout lnTop;

    private Button btnSimulation;
    private Button btnVideo;
    private Button btnChart;
    private Button btnChart2;
    private Button btnCheckReceiptStatus;
    private Button btnAddUser;
    private Button btnApprovalHistory;
    private RelativeLayout rlSendMoney;
    private RelativeLayout rlFreeDial;

    private Button btnOutput;
    private Button btnOutput2;

    private boolean isClickClose;
    private boolean isVisible = false;
    private LinearLayout lnCallBox;
    private ImageView ivNotificationSetting;
    private ParserJson parserJson;
    private boolean isTutorialClick;
    private boolean isDestroy;
    private int renewal210Flg;
    private AppPreferences2 sharePreferenceUtils;

    private boolean isSupportBDO = false;

    private TextView tvDBSLogon;
    private ImageView imgBDO;
    private ImageView imgWU;
    private TextView tvCreateAccount;

    private String dialogErroLogonBt1;
    private String dialogErroLogonBt2;
    private String dialogErroLogonLabel;

    private CommonApplication application;
    private CurrentFXListSAO sao;
    private FirebaseCrashlytics crashlytics;

    private String responseCustomerCenter = "";

    @Override
    public void OnClickNoListener() {
        if (!main.isGobackFromDocument) {
            DialogTutorial(main);
        }
        // Both dialog answers add 2, and getAppInfo adds 1 when no update info arrives. The
        // renewal alert reads this shared counter.
        renewal210Flg = renewal210Flg + 2;
        showAlertRenewal();
    }

    @Override
    public void OnClickYesListener() {
        // An empty object id skips the server save, but the local GetEventInfo flag below is set
        // either way.
        if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
            Uri uri = Uri.parse(AppPreferences.getAppSettingsObjectId(main));
            KiiObject bucket = KiiObject.createByUri(uri);
            org.json.JSONArray channelIDs = new org.json.JSONArray();
            channelIDs.put("GetEventInfo");
            // The channels field is replaced with a one-element array, not appended to.
            bucket.set("channels", channelIDs);

            // The save is asynchronous. The tutorial and renewal steps below run without waiting
            // for it, and a failure is only logged.
            bucket.save(new TransferAdapter() {
                @Override
                public void onSaveCompleted(int token, KiiObject object,
                        Exception exception) {
                    if (exception == null) {
                        AppLog.logInfo("Kii", "Success");
                    } else {
                        // An unauthorized error records an extra marker exception before the real
                        // one, so it can be told apart in crash reports.
                        if (exception instanceof UnauthorizedException) {
                            crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
                        }
                        crashlytics.recordException(exception);
                        AppLog.logInfo("Kii", exception.getMessage());
                    }
                }
            });
        }
        AppPreferences.setGetEventInfo(main, true);
        // set the display of Dialog Tutorial
        if (!main.isGobackFromDocument) {
            DialogTutorial(main);
        }
        renewal210Flg = renewal210Flg + 2;
        showAlertRenewal();
    }

    public void DialogTutorial(Context context) {
        // set the display of Dialog Tutorial
        SharedPreferences preferences = context.getSharedPreferences("obvotra",
                        Context.MODE_PRIVATE);
        boolean isTutorialCall = preferences.getBoolean(KEY_TUTORIAL_CALL, false);
        boolean isTutorialRate = preferences.getBoolean(KEY_TUTORIAL_RATE, false);

        // Both tutorials have been seen, so nothing more is shown.
        if (isTutorialCall && isTutorialRate) {
            return;
        }

        // The second test is implied by the first, so the branch is taken once at least 7 days
        // separate the install date from now. The install date is written here only when it was
        // still empty.
        if (ObvoTraUtils.daysBetween(preferences.getString(KEY_DATE_INSTALL, ""),
                ObvoTraUtils.getCurrentDateTimeText()) >= 7
                || ObvoTraUtils.daysBetween(preferences.getString(
                KEY_DATE_INSTALL, ""),
                ObvoTraUtils.getCurrentDateTimeText()) >= 30) {
            if (preferences.getString(KEY_DATE_INSTALL, "").equals("")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_DATE_INSTALL, ObvoTraUtils.getCurrentDateTimeText());
                editor.commit();
            }
        } else {
            return;
        }
        // set tutorial rate
        if (ObvoTraUtils.getOneMonthValue(main).equals("1")) {
            return;
        } else {
            if (ObvoTraUtils.daysBetween(preferences.getString(KEY_DATE_INSTALL, ""),
                    ObvoTraUtils.getCurrentDateTimeText()) < 30
                    && ObvoTraUtils.getOneWeekValue(main).equals("1")) {
                return;
            }

            if (!preferences.getString(KEY_DATE_INSTALL, "").equals("")
                    && ObvoTraUtils.daysBetween(preferences.getString(KEY_DATE_INSTALL, ""),
                    ObvoTraUtils.getCurrentDateTimeText()) >= 7) {
                ObvoTraUtils.setOneWeekValue(main, "1");
            }

            if (!preferences.getString(KEY_DATE_INSTALL, "").equals("")
                    && ObvoTraUtils.daysBetween(preferences.getString(KEY_DATE_INSTALL, ""),
                    ObvoTraUtils.getCurrentDateTimeText()) >= 30) {
                ObvoTraUtils.setOneMonthValue(main, "1");
            }
        }
        isClickClose = false;
        // An earlier dialog is dismissed before the field is replaced, so it is never left on
        // screen without a reference.
        if(tutorialMainDialog != null && tutorialMainDialog.isShowing()){
            tutorialMainDialog.dismiss();
        }
        tutorialMainDialog = new RateTutorialDialog(main, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                                                    parserJson, lnTop,
                (view) -> {
                    // isTutorialClick is true only while onClick runs. Handlers such as
                    // actionCallBox read it to send event 1801 instead of 502.
                    isTutorialClick = true;
                    MainFragment.this.onClick(view);
                    isTutorialClick = false;
                    tutorialMainDialog.dismiss();
                    MainFragment.this.clickAble(true);
                });
        tutorialMainDialog.show();
        MainActivity.isShowingDialogTutorial = true;

        // This replaces whatever send-click listener the activity held before. A click on the
        // sleep close view reopens the tutorial.
        main.setOnSendClickListener((view) -> {
            if (view.getId() == R.id.call_sleep_close_view) {
                showDialogTutorial();
            }
        });
    }

    @Override
    public void OnCloseClick() {
        AnalyticsHelper.sendButtonEvent(508, 0L);
        String shareBody = "SAMPLE FINANCE"
                + "\n\n"
                + "https://play.google.com/store/apps/details?id=com.example.money";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);
    }

    public void clickButtonAddUser() {
        // Exactly one isClick flag is set true. The logon completion later reads these flags to
        // decide where to go.
        CommonApplication.isClickAddUser = true;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickExportPDF = false;
        MainActivity.flagLimitAtmChange=0;

        AnalyticsHelper.sendButtonEvent(517, 0L);

        // A forced logoff is handled first. The buttons are re-enabled because no logon flow
        // starts. Local logon state is cleared only if it was set.
        if (LogonApi.handleForcedLogoff()) {
            clickAble(true);
            if (sharePreferenceUtils.isAppLogon()) {
                sharePreferenceUtils.setAppLogon(false);
                ObvoTraUtils.logoutNoRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        // A BDO logoff is attempted only when BDO is supported. A successful logoff ends the click
        // the same way as a forced logoff.
        if (isSupportBDO
                && AzureLogonManager.logOffIfLoggedOn()) {
            clickAble(true);
            if (sharePreferenceUtils.isAppLogon()) {
                sharePreferenceUtils.setAppLogon(false);
                ObvoTraUtils.logoutNoRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        AzureLogonManager.ensureLogon(main, true, () -> onAddUserLogonComplete());
    }

    public void clickButtonDebit() {
        CommonApplication.isClickDebit = true;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickExportPDF = false;
        MainActivity.flagLimitAtmChange=0;

        AnalyticsHelper.sendButtonEvent(515, 0L);

        if (LogonApi.handleForcedLogoff()) {
            clickAble(true);
            if (sharePreferenceUtils.isAppLogon()) {
                sharePreferenceUtils.setAppLogon(false);
                ObvoTraUtils.logoutNoRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        if (isSupportBDO
                && AzureLogonManager.logOffIfLoggedOn()) {
            clickAble(true);
            if (sharePreferenceUtils.isAppLogon()) {
                sharePreferenceUtils.setAppLogon(false);
                ObvoTraUtils.logoutNoRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        AzureLogonManager.ensureLogon(main, false, () -> onDebitLogonComplete());
    }

    public void clickButtonSendMoney() {
        CommonApplication.isClickSendMoney = true;
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickExportPDF = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;

        MainActivity.flagLimitAtmChange=0;

        //App Log
        AnalyticsHelper.sendButtonEvent(553, 0L);
        // Send Money skips the forced-logoff check. A logged-on user goes straight to checkBDO.
        if(sharePreferenceUtils.isAppLogon()){
            checkBDO();
        }else{
            handleNextScreenLogon(true);
        }
    }

    @Override
    public void finishDebitFirstLogin() {
        DebitSession session = DebitSession.getInstance();
        // The polling state is reset so a new flow does not inherit state from an earlier session.
        session.pollingState.reset();
        // Callbacks that touch views switch to the UI thread. The success and top-data callbacks
        // only set fields and do not.
        TransferFlow transferFlow = new TransferFlow(main, new TransferFlow.TransferListener() {
            @Override
            public void isGetTransferTopData() {
                main.isGetTransferTopData = true;
            }

            @Override
            public void pollingStatusMyNumberError() {
                main.runOnUiThread(() -> setLogonButton());
            }

            public void pollingSuccess(AccountResponse srst2) {
                getAds();
            }

            @Override
            public void transferIsMyNumberError() {
                main.runOnUiThread(() -> setLogonButton());
            }

            @Override
            public void transferResponseIsError(AccountResponse response) {
                // Error 4011005 logs the user out locally and offers the call center through the
                // logon popup. Other errors show the response error and reset the pager adapter.
                if (response.getError() == ErrorCodes.errorCode4011005) {
                    main.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();

                            Intent intent = new Intent(main, ActivityCallCenter.class);
                            CommonDialogs.showLogonPopup(main, dialogErroLogonLabel,
                                dialogErroLogonBt1, dialogErroLogonBt2, intent, application.getOptLanguage(), response.isConfirmed(), "", "");
                        }
                    });
                } else {
                    main.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            response.showError(main, true);
                            new ErrorHandler2().onEvent(new ErrorHandler2.ErrorCallback() {
                                public void OnClickListener() {
                                    if (main.getPositionTab() == 1) {
                                        main.showDialogPush(main.datajson, true);
                                    }
                                }
                            });
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();
                            HomeFragment parentFragment = (HomeFragment)getParentFragment();
                            if (parentFragment != null) {
                                parentFragment.viewPager.getAdapter().j();
                            }

                        }
                    });
                }
            }

            @Override
            public void transferResponseIsNull() {
                main.runOnUiThread(() -> {
                    setLogonButton();
                    HomeFragment parentFragment = (HomeFragment)getParentFragment();
                    if (parentFragment != null) {
                        parentFragment.viewPager.getAdapter().j();
                    }
                });
            }

            @Override
            public void transferResponseIsOk(AccountResponse srst) {
                sharePreferenceUtils.setAppLogon(true);
                CommonApplication.srst = srst;
                CommonApplication.notifyObservers(srst);
            }

            @Override
            public void transferTimeOut() {
                // A timeout logs out without restarting the app.
                main.runOnUiThread(() -> ObvoTraUtils.logoutNoRestart(main));
            }
        });
        transferFlow.checkTransferStatus();
    }

    @Override
    public void OnFinishCurrenFXListDownload(boolean success) {
        // The XML is read even when the download failed.
        sao.readXML();
    }

    @Override
    public void OnFinishReadXML(Fxrateinfo fxRateInfo) {
        // The read finishes asynchronously, so a result that arrives after destruction is dropped
        // before it can touch views.
        if (isDestroy) {
            return;
        }

        if (fxRateInfo == null || fxRateInfo.getHead() == null) {
            return;
        }
        // get currency data by sharePreferences
        Currency currency = fxRateInfo.getCurrency(
                ObvoTraUtils.getCurrencyCode(main),
                ObvoTraUtils.getCurrencyLanguageCode(main));
        // No rate for the saved currency and language sends the user to pick a currency.
        if (currency == null) {
            ObvoTraUtils.showCurrencyFragment(main);
        } else {
            updateRate(currency.getFxrate());
            sharePreferenceUtils.setFxRateWu(currency.getFxrate());
        }
    }

    /**
     * Opens the call center screen and marks the call tutorial as seen.
     *
     * @param isMainScreen value passed to the call center screen
     */
    public void actionCallBox(boolean isMainScreen) {
        startActivity(new Intent(main, ActivityCallCenter.class)
                .putExtra("isMainScreen", isMainScreen));
        if (tutorialMainDialog != null && tutorialMainDialog.isShowing())
            tutorialMainDialog.dismiss();
        SharedPreferences.Editor preferences = main.getSharedPreferences("obvotra",
                        Context.MODE_PRIVATE).edit();
        preferences.putBoolean(KEY_TUTORIAL_CALL, true);
        // commit writes synchronously, so the tutorial check sees the call tutorial as done before
        // the next screen returns.
        preferences.commit();
        if (isTutorialClick) {
            AnalyticsHelper.sendButtonEvent(1801, 0L);
        } else {
            // Send to Google Analytics
            AnalyticsHelper.sendButtonEvent(502, 0L);
        }
    }

    /**
     * lnCallBox Process.
     */
    public void lnCallBoxProcess() {
        // Unlike actionCallBox, this always passes true and leaves any tutorial dialog open.
        startActivity(new Intent(main, ActivityCallCenter.class).putExtra("isMainScreen",
                true));
        SharedPreferences.Editor preferences = main.getSharedPreferences("obvotra",
                        Context.MODE_PRIVATE).edit();
        preferences.putBoolean(KEY_TUTORIAL_CALL, true);
        preferences.commit();
        if (isTutorialClick) {
            AnalyticsHelper.sendButtonEvent(1801, 0L);
        } else {
            // Send to Google Analytics
            AnalyticsHelper.sendButtonEvent(502, 0L);
        }
    }

    /**
     * Set Click Able.
     * 
     * @param value true|false
     */
    public void clickAble(boolean value) {
        // Every view is null-checked, since this may run before the views are bound or after they
        // are released.
        if (btnSimulation != null) {
            btnSimulation.setClickable(value);
            btnSimulation.setEnabled(value);
        }

        if (lnCallBox != null) {
            lnCallBox.setClickable(value);
            lnCallBox.setEnabled(value);
        }
        if (btnVideo != null) {
            btnVideo.setClickable(value);
            btnVideo.setEnabled(value);
        }
        if (btnChart != null) {
            btnChart.setClickable(value);
            btnChart.setEnabled(value);
        }
        if (btnChart2 != null) {
            btnChart2.setClickable(value);
            btnChart2.setEnabled(value);
        }
        if (ivNotificationSetting != null) {
            ivNotificationSetting.setClickable(value);
            ivNotificationSetting.setEnabled(value);
        }
        if (lnTop != null) {
            lnTop.setClickable(value);
            lnTop.setEnabled(value);
        }
        if (rlFreeDial != null) {
            rlFreeDial.setClickable(value);
            rlFreeDial.setEnabled(value);
        }
        if(rlSendMoney != null){
            rlSendMoney.setClickable(value);
            rlSendMoney.setEnabled(value);
        }
        if(btnAddUser!= null){
            btnAddUser.setClickable(value);
            btnAddUser.setEnabled(value);
        }

        if (tvDBSLogon != null) {
            tvDBSLogon.setClickable(value);
            tvDBSLogon.setEnabled(value);
        }

        if(imgBDO != null){
            imgBDO.setClickable(value);
            imgBDO.setEnabled(value);
        }
        if (imgWU != null) {
            imgWU.setClickable(value);
            imgWU.setEnabled(value);
        }
        if (tvCreateAccount != null) {
            tvCreateAccount.setClickable(value);
            tvCreateAccount.setEnabled(value);
        }

        if (btnApprovalHistory != null) {
            btnApprovalHistory.setClickable(value);
            btnApprovalHistory.setEnabled(value);
        }
        if (btnCheckReceiptStatus != null) {
            btnCheckReceiptStatus.setClickable(value);
            btnCheckReceiptStatus.setEnabled(value);
        }

        if (btnOutput != null) {
            btnOutput.setClickable(value);
            btnOutput.setEnabled(value);
        }
        if (btnOutput2 != null) {
            btnOutput2.setClickable(value);
            btnOutput2.setEnabled(value);
        }
    }

    @Override
    public void getAppInfo(UpdateInfo updateInfo) {
        // Loading is hidden first, so the spinner is cleared even when the M1 notice below ends
        // the call.
        main.hideLoading();
        // When the notice is shown, init is skipped and onAppInfoRetry is left to retry.
        if (ObvoTraUtils.showMenuNoticeForM1(application, main, parserJson, this::onAppInfoRetry)) {
            return;
        }

        initData();
        initSupportCustomer(responseCustomerCenter);

        if (updateInfo != null) {
            main.setValid(updateInfo.getValid());
            // A pending push is shown only once. isShowPush is cleared after it is displayed.
            if (updateInfo.getValid() == 0 && main.isShowPush) {
                 if (application.getDataPush() != null && !application.getDataPush().equals("")) {
                     main.showDialogPush(application.getDataPush(),false);
                     main.isShowPush = false;
                 }
            }
            // The update dialog is shown only while the app is in the foreground on tab 1.
            if (application.isForeground() && main.getPositionTab() == 1) {
                showUpdateWithJson(updateInfo);
            }
        } else {
            // check for show Popup
            renewal210Flg++;
            if (main.getPositionTab() == 1) {
                showAlertRenewal();
            }
        }
    }

    @Override
    public void getLastDate(String dateTime) {
        AppLog.logInfo("GOTO", "infoupdate date => " + dateTime);
        // The preferences file is named after TAG, the class's simple name, not "obvotra" as
        // elsewhere. Renaming the class therefore starts a new, empty file and loses the saved
        // last date and visibility flag.
        SharedPreferences sharePref = main.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        boolean preference = sharePref.getBoolean(KEY_VISIBLE, false);
        // idea : show popup one and save last date of popup
        if (main == null) {
            return;
        }
        // Once KEY_VISIBLE has been stored as true, every later call returns here with isVisible
        // true. Nothing in this class ever writes it back to false.
        if (preference) {
            isVisible = true;
            return;
        }
        // A null or unparsable date leaves the stored flag unchanged and writes nothing.
        if (dateTime == null || ObvoTraUtils.parseYyyyMMdd(dateTime) == null) {
            if (preference) {
                isVisible = true;
            } else {
                isVisible = false;
            }
            return;
        }
        // if current date < infoupdate__c
        if (ObvoTraUtils.getTodayDate()
                .compareTo(ObvoTraUtils.parseYyyyMMdd(dateTime)) < 0) {
            if (preference) {
                isVisible = true;
            } else {
                isVisible = false;
            }
            return;
        }

        // Get date save preference
        String dateSave = sharePref.getString(KEY_LASTDATE, "19000101");
        // if date save preference < date infoupdate__c
        boolean visible = false;
        if (ObvoTraUtils.parseYyyyMMdd(dateSave)
                .compareTo(ObvoTraUtils.parseYyyyMMdd(dateTime)) < 0) {
            SharedPreferences.Editor editor = sharePref.edit();
            visible = true;
        }

        if (visible) {
            isVisible = true;
        } else if (preference) {
            isVisible = true;
        } else {
            isVisible = false;
        }

        // save value visible to preference
        SharedPreferences.Editor editor = sharePref.edit();
        // save lastdate to preference
        editor.putString(KEY_LASTDATE, dateTime);
        editor.putBoolean(KEY_VISIBLE, isVisible);
        editor.commit();
    }

}
