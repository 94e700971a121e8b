package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.api.TransferFlow;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import app.dialog.CallDialog;
import app.dialog.DisplayDialog;
import app.model2.SessionCredentials;
import app.network.AccountResponse;
import app.network.DebitFirstLoginCallback;
import network.ErrorCodes;
import app.network.ErrorHandler2;
import app.network.RequestStatus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.query.KiiQuery;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.SBBDOAgreeActivity;
import jp.co.obvotra.money.bdo.SBBDOMenuActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOSelectPeriodReportActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.bdo.showremittancedetail.activity.SBListNewestRemittanceHistoryActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.CommonUtils;
import jp.co.obvotra.money.utils.CommonDialogs;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.AppInfoCallback;
import listener.DialogResultListener;
import listener.MenuClickListener;
import listener.NavigationListener;
import listener.PushDialogListener;
import listener.ReadXmlListener;
import listener.ResponseListener;

/**
 * Main screen fragment: it refreshes the tab and button layout for
 * BDO and WU, checks notifications and tutorial state, runs the remittance
 * logon flows and starts the PDF export.
 */
public class MainFragment extends Fragment implements MenuClickListener, View.OnClickListener, NavigationListener,
        DisplayDialog.DisplayListener, DialogResultListener, AppInfoCallback, ResponseListener,
        DebitFirstLoginCallback, ReadXmlListener, PushDialogListener, SimulationFragmentChange.IBackFragment {

    public static String TAG = MainFragment.class.getSimpleName();
    public static String KEY_CHECK = "check";
    public static String KEY_TUTORIAL_RATE = "tutorial_rate";

    private MainActivity main;
    private CommonApplication application;
    private ParserJson parserJson;
    private AppPreferences2 sharePreferenceUtils;
    private FirebaseCrashlytics crashlytics;

    private String dialogErroLogonLabel;
    private String dialogErroLogonBt1;
    private String dialogErroLogonBt2;

    private boolean isTutorialClick;
    private int renewal210Flg;

    /**
     * Stays false until set elsewhere, so checkPHP shows the layout without BDO tabs.
     */
    private boolean isSupportBDO = false;
    public boolean isBDO = true;

    private Button btnChart, btnChart2, btnCheckReceiptStatus, btnAddUser, btnSimulation, btnVideo, btnApprovalHistory, btnOutput, btnOutput2;
    public LinearLayout lnTop, tabWU, tabBDO;
    private LinearLayout lnSendBDO;
    private RelativeLayout rlAddUserReceiver, rlCallCenter;

    /**
     * Picks one of three layouts. BDO supported with the BDO tab selected shows the BDO tab and
     * send row, hides the call center and uses white buttons. BDO supported with the WU tab
     * selected shows the WU tab and the call center and uses the WU button color. When BDO is not
     * supported, both tabs are hidden and the call center is shown. The add-user row is visible in
     * every case.
     */
    private void checkPHP() {
        rlAddUserReceiver.setVisibility(View.VISIBLE);
        if (isSupportBDO) {
            if (isBDO) {
                rlCallCenter.setVisibility(View.GONE);
                lnSendBDO.setVisibility(View.VISIBLE);
                tabBDO.setVisibility(View.VISIBLE);
                tabWU.setVisibility(View.GONE);
                btnAddUser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_change_receiver), null, null);
                lnTop.setBackgroundResource(R.drawable.frame_bdo);
                btnChart.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnAddUser.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnSimulation.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnVideo.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnApprovalHistory.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnChart2.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnCheckReceiptStatus.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnOutput.setBackgroundColor(getResources().getColor(R.color.white_color));
                btnOutput2.setBackgroundColor(getResources().getColor(R.color.white_color));
            } else {
                tabWU.setVisibility(View.VISIBLE);
                tabBDO.setVisibility(View.GONE);
                btnAddUser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_change_receiver), null, null);
                rlCallCenter.setVisibility(View.VISIBLE);
                lnSendBDO.setVisibility(View.GONE);
                lnTop.setBackgroundResource(R.drawable.frame_wu);
                btnChart.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnSimulation.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnAddUser.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnVideo.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnApprovalHistory.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnChart2.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnCheckReceiptStatus.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnOutput.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));
                btnOutput2.setBackgroundColor(getResources().getColor(R.color.wubtn_background_color));

            }

        } else {
            rlCallCenter.setVisibility(View.VISIBLE);
            lnSendBDO.setVisibility(View.GONE);
            tabBDO.setVisibility(View.GONE);
            tabWU.setVisibility(View.GONE);
            lnTop.setBackgroundResource(R.drawable.background_radius_blue_medium);
        }

    }


    private void createCallDialog() {
        CallDialog dialog = new CallDialog(main);
        dialog.show();
    }

    /**
     * Asks once for the push notification setting, otherwise shows the tutorial.
     */
    private void checkSettingNotification() {


        // The file name is TAG's current value, so giving TAG another value reads a different
        // file, where KEY_CHECK is false again.
        SharedPreferences sharedPreferences = main.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        boolean checkNotify = sharedPreferences.getBoolean(KEY_CHECK, false);

        // The prompt appears only while KEY_CHECK is unset and event info is off. The flag is
        // committed before the dialog is shown, so the prompt is offered at most once even if it
        // is dismissed without an answer.
        if (!checkNotify && !AppPreferences.isGetEventInfo(main)) {

            SharedPreferences.Editor editorCheck = sharedPreferences.edit();

            editorCheck.putBoolean(KEY_CHECK, true);


            editorCheck.commit();
            new DisplayDialog(main, this, parserJson.getData().push_alert_message, parserJson.getData().ok, parserJson.getData().no).show();

        } else {

            // The tutorial is skipped when returning from a document screen.
            if (!main.isGobackFromDocument) {

                // The counter only grows here, by 2 each time the tutorial path runs.
                renewal210Flg += 2;

                //hien dialog tutorial
                DialogTutorial(main);
            }

        }

    }


    /**
     * Clears the pending-tap flags kept in CommonApplication; the logon failure paths call it so
     * no earlier tap stays pending. isClickExportPDF is not touched here.
     */
    private void clearClickButton() {
        CommonApplication.isClickBDOLimitAmt = false;
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickButtonMenu = 0;
    }

    /**
     * Opens the rate notification setting, or the agreement page when it was not agreed yet.
     */
    private void clickLayoutTop() {
        // Event 1800 is sent when reached from the tutorial, 500 otherwise.
        if (isTutorialClick) {
            AnalyticsHelper.sendButtonEvent(1800, 0L);
        } else {
            AnalyticsHelper.sendButtonEvent(500, 0L);
        }
        SharedPreferences sharedPreferences = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // "agree" and KEY_TUTORIAL_RATE live in the "obvotra" file, not in the TAG file used for
        // KEY_CHECK.
        if (sharedPreferences.getBoolean("agree", false)) {
            FxRateSettingExchangeNotify notify = new FxRateSettingExchangeNotify();
            notify.setIsBack(true);
            CommonUtils.addFragment(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), notify,
                    FxRateSettingExchangeNotify.TAG);
            SharedPreferences.Editor editorRate = sharedPreferences.edit();
            editorRate.putBoolean(KEY_TUTORIAL_RATE, true);
            editorRate.commit();
        } else {
            AgreementWeb web = new AgreementWeb();
            web.setBackClose(true, true);
            CommonUtils.addFragment(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), web, AgreementWeb.TAG);
        }
    }

    /**
     * Logs on to the remittance service and updates the logon state.
     */
    private void dbsLogon() {
        // Callbacks that change views post to the UI thread with runOnUiThread.
        new TransferFlow(main, new TransferFlow.Listener() {
            @Override
            public void isGetTransferTopData() {
                main.isGetTransferTopData = true;
            }

            @Override
            public void pollingStatusMyNumberError() {
                main.runOnUiThread(() -> {
                    CommonApplication.isLoginDBS = false;
                    setLogonButton();
                    clearClickButton();
                });
            }

            public void pollingSuccess(AccountResponse response) {
                // Polling success loads ads like a successful logon, without touching logon state.
                getAds();
            }

            @Override
            public void transferIsMyNumberError() {
                main.runOnUiThread(() -> {
                    CommonApplication.isLoginDBS = false;
                    setLogonButton();
                    clearClickButton();
                });
            }

            @Override
            public void transferResponseIsError(AccountResponse response) {
                clearClickButton();
                // A call-center error clears both the stored and in-memory logon state and offers
                // the call center. The return keeps the generic error dialog below from also
                // showing.
                if (response.getResultCode() == ErrorCodes.CALL_CENTER_ERROR) {
                    AppLog.logInfo("ABC", "ABC = " + response.getErrorMessage());
                    main.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePreferenceUtils.setDbsLoggedIn(false);
                            CommonApplication.isLoginDBS = false;
                            setLogonButton();
                            Intent intent = new Intent(main, ActivityCallCenter.class);
                            CommonDialogs.showCallCenterDialog(main, dialogErroLogonLabel, dialogErroLogonBt1,
                                    dialogErroLogonBt2, intent, application.getOptLanguage(), response.getErrorMessage(), "", "");
                        }
                    });
                    return;
                }
                // A timeout shows only the timeout dialog and leaves the stored logon flag as it
                // was.
                if (response.isTimeOut()) {
                    main.runOnUiThread(() -> CommonUtils.showTimeOutDialog(main));
                    return;
                }
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The generic error path clears the stored flag;
                        // CommonApplication.isLoginDBS is not changed here.
                        sharePreferenceUtils.setDbsLoggedIn(false);
                        response.showErrorDialog(main, true);
                        new ErrorHandler2().setListener(new ErrorHandler2.ErrorDialogListener() {
                            public void OnClickListener() {
                                // After the error dialog is closed, the push dialog is shown again
                                // only when tab position 1 is active.
                                if (main.getPositionTab() == 1) {
                                    main.showDialogPush(main.datajson, true);
                                }
                            }
                        });
                        setLogonButton();
                        // The parent is null when this fragment is not nested; otherwise its pager
                        // pages are rebuilt with the new logon state.
                        HomeFragment parentFragment = (HomeFragment) getParentFragment();
                        if (parentFragment != null) {
                            parentFragment.viewPager.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void transferResponseIsNull() {
                main.runOnUiThread(() -> {
                    CommonApplication.isLoginDBS = false;
                    setLogonButton();
                    clearClickButton();
                    HomeFragment parentFragment = (HomeFragment) getParentFragment();
                    if (parentFragment != null) {
                        parentFragment.viewPager.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void transferResponseIsOk(AccountResponse srst) {
                // isLoginDBS and srst are set before notifyObservers, so observers see the
                // logged-in state and the new response.
                sharePreferenceUtils.setDbsLoggedIn(true);
                CommonApplication.srst = srst;
                CommonApplication.isLoginDBS = true;
                CommonApplication.notifyObservers(srst);
                CommonApplication.setAccountDbsBalance(srst.getAccountInfo().getBalance());
                getAds();
            }

            @Override
            public void transferTimeOut() {
                clearClickButton();
                main.runOnUiThread(() -> CommonUtils.showTimeOutDialog(main));
            }
        }).execute();
    }


    /**
     * Without an Azure logon, the logon flow runs instead. Without a stored BDO agreement, the
     * agreement screen opens with the RECEIPT_STATUS extra. Otherwise the current terms are
     * fetched on a worker thread, since the Kii query blocks until the network answers.
     */
    private void checkReceiptStatus() {
        this.main.hideLoading();
        if (AzureLogonManager.getInstance().canProceed()) {
            // The source is reset to -1 before any receipt-status screen opens.
            CommonApplication.source = -1;
            boolean isAgreeBDO = this.sharePreferenceUtils.isTermOfUseBdo();

            if (isAgreeBDO) {
                final KiiBucket kiiBucket = Kii.bucket("bdoAgreement");
                final KiiQuery query = new KiiQuery();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            List<KiiObject> result = kiiBucket.query(query).getResult();

                            // When the bucket has no terms, the agreement screen opens without the
                            // RECEIPT_STATUS extra.
                            if (result == null || 1 > result.size()) {
                                Intent interent = new Intent(main, SBBDOAgreeActivity.class);
                                main.startActivity(interent);
                                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                return;
                            }

                            // Only the first object's updateDate is compared. Both values use
                            // yyyyMMdd, and after() is strict, so terms updated on the agreement
                            // day count as agreed.
                            String lastUpdateDate = result.get(0).getString("updateDate");
                            String lastAgreeDate = sharePreferenceUtils.getDateTermOfUseBdo();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date updateDate = sdf.parse(lastUpdateDate);
                            Date agreeDate = sdf.parse(lastAgreeDate);

                            // Terms updated after the last agreement: ask to agree again
                            if (updateDate.after(agreeDate)) {
                                // The stored agreement is cleared first, so later taps keep going
                                // to the agreement screen until it is accepted again.
                                sharePreferenceUtils.setTermOfUseBdo(false);
                                Intent interent = new Intent(main, SBBDOAgreeActivity.class);
                                interent.putExtra("AGREE_BDO", "RECEIPT_STATUS");
                                main.startActivity(interent);
                                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                            } else {
                                if (isBDO) {
                                    main.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            main.showLoading();
                                            SessionCredentials sessionFinance = new SessionCredentials();
                                            SessionCredentials.setLogonId("1");
                                            SessionCredentials.setLogonPw("");
                                            AzureManager.getRemittanceDetail(sessionFinance, new SessionCallback() {
                                                @Override
                                                public void OnSuccess(String result) {

                                                    main.hideLoading();
                                                    Intent interent = new Intent(main, SBListNewestRemittanceHistoryActivity.class);
                                                    AppPreferences2 preferences = new AppPreferences2(main);
                                                    preferences.setTemporaryJson(result);
                                                    main.startActivity(interent);
                                                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                                }
                                                @Override
                                                public void onWSError(RequestStatus status) {
                                                    main.hideLoading();
                                                    // Code -1 leads to passcode logon, whose result
                                                    // comes back with request code 1006. When
                                                    // checkCountErrorPassword returns true, the buttons
                                                    // are only re-enabled.
                                                    if(status.getCode() == -1) {
                                                        boolean isCountError = checkCountErrorPassword();
                                                        if(isCountError) {
                                                            clickAble(true);
                                                        } else {
                                                            Intent logonIntent = new Intent(main, PassCodeLogonActivity.class);
                                                            logonIntent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                                                            startActivityForResult(logonIntent, 1006);
                                                            main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                                        }
                                                    } else {
                                                        // Any other error re-enables the buttons before
                                                        // ErrorHandler2 shows it.
                                                        clickAble(true);
                                                        ErrorHandler2.processError(status, main, false);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    Intent interent =
                                            new Intent(main, SBBDOMenuActivity.class).putExtra("isMain", true);
                                    main.startActivity(interent);
                                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                }
                            }
                        } catch (IOException ex) {
                            crashlytics.recordException(ex);
                            AppLog.logInfo("setTitle", ex.toString());
                            clickAble(true);
                        } catch (AppException ex) {
                            crashlytics.recordException(ex);
                            AppLog.logInfo("setTitle", ex.toString());
                            clickAble(true);
                        } catch(ParseException pe){
                            clickAble(true);
                        }
                    }
                });

                thread.start();
            } else {
                Intent interent = new Intent(main, SBBDOAgreeActivity.class);
                interent.putExtra("AGREE_BDO", "RECEIPT_STATUS");
                main.startActivity(interent);
                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }

        } else {
            handleNextScreenLogon(true);
        }
    }


    /**
     * method export PDF
     */
    private void exportPDF() {
        // isClickExportPDF true with intClickExportPDF 1 marks the export as pending while the
        // logon flow runs. When logon can already proceed, the pair is set to false and 2 before
        // the report screen opens.
        this.main.hideLoading();
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickExportPDF = true;
        CommonApplication.intClickExportPDF = 1;
        MainActivity.flagLimitAtmChange = 0;

        String currencyCode = CommonUtils.getCurrencyCode(main);
        // Event 4013 is sent only for PHP with the BDO tab; every other case sends 519.
        if (currencyCode.equals("PHP")) {
            if (isBDO) {
                AnalyticsHelper.sendButtonEvent(4013, 0L);
            } else {
                AnalyticsHelper.sendButtonEvent(519, 0L);
            }
        } else {
            AnalyticsHelper.sendButtonEvent(519, 0L);
        }

        if (AzureLogonManager.getInstance().canProceed()) {
            CommonApplication.isClickExportPDF = false;
            CommonApplication.intClickExportPDF = 2;
            Intent interent = new Intent(main, SBBDOSelectPeriodReportActivity.class);
            if (CommonUtils.getCurrencyCode(main).equals("PHP")) {
                if (isBDO) {
                    // A true result means a menu dialog is shown and its click handler continues,
                    // so the report screen is not opened here. BDO uses key "f26"; WU and other
                    // currencies use "f21".
                    if (CommonUtils.showMenuButtonDialog(application, main, parserJson, "f26", v -> onExportPdfBdoDialogClick(v))) {
                        return;
                    }
                    // REPORT_TYPE is 1 for PHP with BDO, 2 for PHP with WU and 3 for any other
                    // currency.
                    interent.putExtra("REPORT_TYPE", 1);
                } else {
                    if (CommonUtils.showMenuButtonDialog(application, main, parserJson, "f21", v -> onExportPdfWuDialogClick(v))) {
                        return;
                    }
                    interent.putExtra("REPORT_TYPE", 2);
                }

            } else {
                if (CommonUtils.showMenuButtonDialog(application, main, parserJson, "f21", v -> onExportPdfDialogClick(v))) {
                    return;
                }
                interent.putExtra("REPORT_TYPE", 3);
            }
            main.startActivity(interent);
            main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        } else {
            handleNextScreenLogon(true);
        }
    }

}
