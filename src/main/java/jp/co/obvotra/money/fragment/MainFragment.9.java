package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.DisplayDialog;

import app.receipts.ReceiptDatabase;
import java.util.ArrayList;
import java.util.List;

import constants.AppConstants;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.ChartActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.MoneyTransferManagementActivity;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.activity.ReceptionMethodSelectionActivity;
import jp.co.obvotra.money.customview.AutoScrollViewPager;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.mynumber.activity.MNBReceptionMethodSelectionActivity;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.sao.SBExchangeRateManager.SBExchangeRateType;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AppUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.AppInfoCallback;
import listener.ResponseListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import app.network.LogonApi;
import listener.AppInfoLoader;
import listener.InformationListener;
import listener.CurrentFXListDownloadListener;
import app.config.AzureLogonManager;
import app.network.DebitFirstLoginCallback;
import app.model2.Beneficiary;

public class MainFragment extends Fragment implements AppInfoLoader,
                View.OnClickListener, NavigationListener, DisplayDialog.DisplayListener, InformationListener,
                AppInfoCallback, ResponseListener, DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener,
                SimulationFragmentChange.IBackFragment {

    public static String TAG                  = MainFragment.class.getSimpleName();
    public static String KEY_TUTORIAL_RATE    = "tutorial_rate";
    public static String KEY_TUTORIAL_CALL    = "tutorial_call";
    public static String KEY_VISIBLE          = "isVisible";
    private boolean isDestroy;
    private boolean isVisible              = false;
    private boolean isSupportBDO           = false; //true : support BDO, false : not support BDO
    public boolean  isBDO                   = true; // true: BDO , false: WU
    private CountDownTimer countDown;
    private ImageView imgBDO, imgWU;
    private LinearLayout CallOpenLayout;
    private RelativeLayout CallSleepLayout;
    public LinearLayout lnTop;
    // region Logic Call Box
    private LinearLayout lnCallBox;
    // endregion
    private CommonApplication application;
    private MainActivity main;
    private SBExchangeRateManager.SBExchangeRateType type;

    private RelativeLayout rlSendMoney, rlOutput, rlOutput2, rlCheckReceiptStatus,
            rlChart, rlChart2, rlFreeDial, rlVideo;
    private Button btnOutput, btnChart, btnVideo, btnOutput2,
            btnChart2, btnCheckReceiptStatus;
    private Button btnSimulation, btnAddUser;
    private boolean mObserberFlag = false;
    private String stringRateTop = "";

    private String version;
    private int renewal210Flg;

    private List<Beneficiary> receiverList;
    private ParserJson parserJson;

    private TextView tvCreateAccount;

    private Button btnApprovalHistory;
    private TextView tvDBSLogon;
    private TextView tvExchangeRate;

    private boolean isClickClose;
    private Dialog alertDialog;
    private AppPreferences2 sharePreferenceUtils;

    private String dialogErroLogonLabel;
    private String dialogErroLogonBt1;
    private String dialogErroLogonBt2;

    private ReceiptDatabase db;
    public LinearLayout tabWU, tabBDO;
    private String responseCustomerCenter = "";

    private AutoScrollViewPager viewpagerAds;

    @Override
    public void OnSlideClick() {

    }

    @Override
    public void OnStartCurrenFXListDownload() {

    }

    @Override
    public void OnStartReadXML() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    main.startActivity(new Intent(main, ApprovalHistoryActivity.class));
                }
                break;
            // The app-level logon flag is cleared before moving on, so nextScreenLR09 runs with
            // the app marked as logged off.
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    sharePreferenceUtils.setAppLogon(false);
                    nextScreenLR09();
                }
                break;
            // The application ID check is repeated with the same request code. That keeps it tied
            // to the 1004 flow that led to the passcode screen.
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    main.showLoading();
                    callApiApplicationIDCheck(
                            main.getAppApiManager().R(),
                            main.getAppApiManager().X(),
                            main.getAppApiManager().Q(), requestCode);
                }
                break;
            // Only records that logon came through the passcode screen. Nothing is navigated here.
            case 1010:
                if (resultCode == Activity.RESULT_OK) {
                    main.isAppLogonFromPassCode = true;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when the fragment is first attached to its activity(create,not visible)
     *
     * @param activity The parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        // main must be set here, before onCreate, which builds the ReceiptDatabase from it.
        // parserJson has to exist before the three logon dialog labels are read from it.
        super.onAttach(activity);
        main = (MainActivity) activity;
        receiverList = new ArrayList<Beneficiary>();
        renewal210Flg = 0;
        sharePreferenceUtils = new AppPreferences2(main);
        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());
        version = AppUtils.getVersionName();
        dialogErroLogonLabel = parserJson.getData().logon_help_guide_label.getText();
        dialogErroLogonBt1 = parserJson.getData().logon_help_seven_web_button.getText();
        dialogErroLogonBt2 = parserJson.getData().logon_help_close_button.getText();
    }

    /**
     * Back button on the navigation bar
     */
    @Override
    public void onBack() {
        main.showLoading();
        checkCallAuthentication();
    }

    /**
     * Event listener for button, image and textview by handling their ID and distributing to follow actions
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Most cases call clickAble(false) first to block repeated taps while the next screen
        // opens. The buttons come back through clickAble(true) in onResume, or in the early-return
        // branches below.
        switch (view.getId()) {
            case R.id.imgClose:
                clickAble(false);
                Long vOption = 0L;
                AnalyticsHelper.sendButtonEvent(508, vOption);
                String iContent = "SEVEN BANK" + "\n\n" + "https://play.google.com/store/apps/details?id=jp.co.obvotra.money";
                Intent vSendIntent = new Intent(Intent.ACTION_SEND);
                vSendIntent.setType("text/plain");
                vSendIntent.putExtra(Intent.EXTRA_TEXT, iContent);
                startActivity(vSendIntent);
                break;

            case R.id.btnSimulation:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f8")) {
                    clickAble(false);
                    // The rate type is taken from whichever tab is visible, not from the isBDO
                    // field. If neither tab is shown, the Other type is used.
                    if (tabBDO.getVisibility() == View.VISIBLE) {
                        CommonApplication.isBDO = true;
                        main.setExchangeRateType(SBExchangeRateType.SBExchangeRateTypeBDO);
                    } else if (tabWU.getVisibility() == View.VISIBLE) {
                        main.setExchangeRateType(SBExchangeRateType.SBExchangeRateTypeWU);
                        CommonApplication.isBDO = false;
                    } else {
                        main.setExchangeRateType(SBExchangeRateType.SBExchangeRateTypeOther);
                        CommonApplication.isBDO = false;
                    }
                    FragmentManager fragmentManager1 = main.getSupportFragmentManager();
                    FragmentTransaction ft1 = fragmentManager1.beginTransaction();
                    SimulationFragmentChange simulationFragment = new SimulationFragmentChange();
                    simulationFragment.setOnBack(this);
                    AppUtils.addFragmentFadeUp(main.getSupportFragmentManager(), ft1, simulationFragment, SimulationFragmentChange.TAG);
                    AnalyticsHelper.sendButtonEvent(501, 0L);
                }
                break;

            case R.id.btnChart2:
            case R.id.btnChart:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f7")) {
                    clickAble(false);
                    vOption = 0L;
                    AnalyticsHelper.sendButtonEvent(511, vOption);
                    Intent intent = new Intent(main, ChartActivity.class);
                    // The isBDO extra is added only for BDO with PHP. In every other case
                    // ChartActivity gets no extra at all.
                    if ((main.isBDO() == true) && (main.isPHP() == true)) {
                        intent.putExtra("isBDO", main.isBDO());
                    }

                    startActivity(intent);
                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
                break;

            case R.id.tvCreateAccount:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f3")) {
                    clickAble(false);
                    Intent createAccountIntent = new Intent(main, ReceptionMethodSelectionActivity.class);
                    startActivity(createAccountIntent);
                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    AnalyticsHelper.sendButtonEvent(516, 0L);
                }
                break;

            case R.id.btnAddUser:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f13")) {
                    main.isCallAuthentication = true;
                    clickAble(false);
                    clickButtonAddUser();
                }
                break;

            case R.id.rlSendMoney:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f6")) {
                    clickAble(false);
                    // When logOffIfLoggedOn returns true, the tap ends here. The buttons are
                    // re-enabled and, if the app logon flag is still set, it is cleared and the
                    // balance and logon button are refreshed. Send money is not started.
                    if (AzureLogonManager.logOffIfLoggedOn()) {
                        clickAble(true);
                        if (sharePreferenceUtils.isAppLogon()) {
                            sharePreferenceUtils.setAppLogon(false);
                            AppUtils.logoutNoRestart(main);
                            setLogonButton();
                            refreshBalanceAccount();
                        }
                        return;
                    }

                    // Set before ensureLogon so the callback path can tell that the logon was
                    // started by the send money button.
                    CommonApplication.isClickSendMoney = true;
                    AzureLogonManager.ensureLogon(main, true,
                            this::afterSendMoneyLogon);
                }
                break;

            case R.id.btnVideo:

                if (!AppUtils.showMenuNotice(application, main, parserJson, "f11")) {
                    clickAble(false);
                    videoGuideClick(false);
                }
                break;

            case R.id.lnCallBox:
                clickAble(false);
                actionCallBox(true);
                break;

            case R.id.notificationSetting:
                clickAble(false);

                clickLayoutTop();
                break;

            case R.id.lnTop:
                clickAble(false);

                clickLayoutTop();
                break;

            case R.id.btnOutput2:
            case R.id.btnOutput:
                clickAble(false);

                // PHP uses the Azure logoff check; every other currency uses the forced logoff
                // check from LogonApi. Either one returning true ends the tap the same way as in
                // rlSendMoney.
                if (AppUtils.getCurrencyCode(main).equals("PHP")) {
                    if (AzureLogonManager.logOffIfLoggedOn()) {
                        clickAble(true);
                        if (sharePreferenceUtils.isAppLogon()) {
                            sharePreferenceUtils.setAppLogon(false);
                            AppUtils.logoutNoRestart(main);
                            setLogonButton();
                            refreshBalanceAccount();
                        }
                        return;
                    }
                } else if (LogonApi.handleForcedLogoff()) {
                    clickAble(true);
                    if (sharePreferenceUtils.isAppLogon()) {
                        sharePreferenceUtils.setAppLogon(false);
                        AppUtils.logoutNoRestart(main);
                        setLogonButton();
                        refreshBalanceAccount();
                    }
                    return;
                }

                // Both export markers are set before logon starts so that afterExportLogon knows
                // which action is pending.
                CommonApplication.isClickExportPDF = true;
                CommonApplication.intClickExportPDF = 1;
                AzureLogonManager.ensureLogon(main, true,
                        this::afterExportLogon);
                break;

            case R.id.imgBDO:
                AnalyticsHelper.sendButtonEvent(554,0L);

                clickAble(false);
                // Switching to BDO shows the receipt status and second chart rows and hides the WU
                // output, chart and video rows. The tab flag is stored in the fragment, in
                // MainActivity, in CommonApplication and through saveSelectedSource, so all of
                // them agree.
                rlOutput.setVisibility(View.VISIBLE);
                rlOutput2.setVisibility(View.GONE);
                rlChart.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
                rlCheckReceiptStatus.setVisibility(View.VISIBLE);
                rlChart2.setVisibility(View.VISIBLE);
                CommonApplication.isBDO = true;
                tabWU.setVisibility(View.GONE);
                tabBDO.setVisibility(View.VISIBLE);
                isBDO = true;
                main.setBDO(isBDO);
                checkPHP();
                saveSelectedSource("BDO");
                SBExchangeRateType type = SBExchangeRateType.SBExchangeRateTypeBDO;
                getExchangeRateKiCloud(type);
                main.setExchangeRateType(type);
                showDialogTabChange(parserJson.getData().change_bdo_tab_dialog);
                break;
            case R.id.imgWU:
                AnalyticsHelper.sendButtonEvent(555,0L);

                clickAble(false);
                rlOutput2.setVisibility(View.VISIBLE);
                rlOutput.setVisibility(View.GONE);
                rlChart.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.VISIBLE);
                rlCheckReceiptStatus.setVisibility(View.GONE);
                rlChart2.setVisibility(View.GONE);
                CommonApplication.isBDO = false;
                tabWU.setVisibility(View.VISIBLE);
                tabBDO.setVisibility(View.GONE);
                isBDO = false;
                main.setBDO(isBDO);
                checkPHP();
                saveSelectedSource("WU");
                SBExchangeRateType type1 = SBExchangeRateType.SBExchangeRateTypeWU;
                getExchangeRateKiCloud(type1);
                main.setExchangeRateType(type1);
                showDialogTabChange(parserJson.getData().change_wu_tab_dialog);
                break;
            case R.id.btnCheckReceiptStatus:
                clickAble(false);
                AnalyticsHelper.sendButtonEvent(4011, 0L);
                // Same logoff-then-return rule as rlSendMoney. The source code 1006 is set only
                // once logon actually goes ahead.
                if (AzureLogonManager.logOffIfLoggedOn()) {
                    clickAble(true);
                    if (sharePreferenceUtils.isAppLogon()) {
                        sharePreferenceUtils.setAppLogon(false);
                        AppUtils.logoutNoRestart(main);
                        setLogonButton();
                        refreshBalanceAccount();
                    }
                    return;
                }
                CommonApplication.source = 1006;
                AzureLogonManager.ensureLogon(main, true,
                        this::afterCheckReceiptLogon);
                break;
            case R.id.rlFreeDial:
                clickAble(false);
                actionCallBox(true);
                break;
            case R.id.btnClose:

                SharedPreferences pref = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE);

                Long keyAnalytics = 0L;
                // The rate tutorial takes precedence. If both tutorial flags are set, the event is
                // sent with key 1. Key 0 means neither flag was set.
                if (pref.getBoolean(MainFragment.KEY_TUTORIAL_RATE, false)) {
                    // Tutorial view for slide rate
                    keyAnalytics = 1L;
                } else if (pref.getBoolean(MainFragment.KEY_TUTORIAL_CALL, false)) {
                    // Tutorial view for call box
                    keyAnalytics = 2L;
                }
                AnalyticsHelper.sendButtonEvent(1802, keyAnalytics);

                isClickClose = true; // dismiss immediately when click back
                MainActivity.isShowingDialogTutorial= false; // dismiss

                break;
            case R.id.btnApprovalHistory:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f24")) {
                    approvalHistoryClick();


                }
                break;
            case R.id.tvDBSLogon:
                if (!AppUtils.showMenuNotice(application, main, parserJson, "f17")) {
                    clickAble(false);

                    // All other click flags are cleared so that only the logon intent is pending
                    // when afterDbsLogon runs.
                    CommonApplication.isClickDebit = false;
                    CommonApplication.isClickAddUser = false;
                    CommonApplication.isClickSendMoney = false;
                    CommonApplication.isClickMoneyTransfer = false;
                    CommonApplication.isClickExportPDF = false;
                    CommonApplication.isClickLogon = true;
                    MainActivity.flagLimitAtmChange = 0;

                    AnalyticsHelper.sendButtonEvent(514, 0L);

                    AzureLogonManager.ensureLogon(main, true,
                            this::afterDbsLogon);
                }
                break;
            case R.id.call_open_close_text:
                //Call rate
                CallOpenLayout.setVisibility(View.GONE);
                main.getNavigationBar().setVisibility(View.VISIBLE);
                break;
            case R.id.call_sleep_close_view:
                //Call rate
                CallSleepLayout.setVisibility(View.GONE);
                main.getNavigationBar().setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Called to do initial creation of a fragment against whichever activity the fragment
     * will run in(Create,not visible)
     *
     * @param savedInstanceState The fragment's previously saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses main, which onAttach has already set.
        db = new ReceiptDatabase(main);

    }

    /**
     * Called the first time the fragment draws its UI(Create,not visible)
     *
     * @param infaltor           The object that can be used to inflate views in the fragment
     * @param container          Pass from the parent view(FragmentManager)
     * @param savedInstanceState The fragment's previously saved state
     * @return The View of the created UI(Create,visible)
     */
    @Override
    public View onCreateView(LayoutInflater infaltor, ViewGroup container, Bundle savedInstanceState) {
        View view = infaltor.inflate(R.layout.main_fragment, container, false);
        init(view);
        return view;
    }

    /**
     * Called when the fragment going to be killed(destroy,not visible)
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preferences file is named after TAG. commit writes synchronously, so the value is
        // stored before the fragment is gone.
        SharedPreferences.Editor editor = main.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VISIBLE, isVisible);
        editor.commit();
    }

    /**
     * Called when the fragment're destroyed(destroy,visible)
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
        // Stops the timer so it cannot tick against views that no longer exist. isDestroy marks
        // that state until onResume clears it.
        if (countDown != null) {
            countDown.cancel();
            AppLog.logInfo(TAG, "onPause");
        }


    }


    /**
     * Called when you are no long visible to the user
     */
    @Override
    public void onPause() {
        // Unregistered on every pause and cleared with the flag, so the observer is active only
        // while the fragment is resumed.
        CommonApplication.removeObserver(mObserver);
        mObserberFlag = false;
        super.onPause();
        if (countDown != null) {
            countDown.cancel();
            AppLog.logInfo(TAG, "onPause");
        }

        // Drops the activity's reference to the dialog while this fragment is paused.
        main.commonDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Called when the fragment visibly appears to the user
     */
    @Override
    public void onResume() {
        super.onResume();


        // One-shot flag. It is cleared here and the rest of onResume is skipped. The layout,
        // language, rate fetch and clickAble(true) are left as they were before the approval
        // history screen opened.
        if(CommonApplication.isApprovalHistory == true) {
            CommonApplication.isApprovalHistory = false;
            return;
        }

        // These visibility sets mirror the imgBDO/imgWU branches in onClick. Change them together,
        // or the screen after a resume will differ from the one after a tab tap.
        if (CommonApplication.isBDO == true) {
            rlChart.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
            rlOutput.setVisibility(View.VISIBLE);
            rlOutput2.setVisibility(View.GONE);
            rlCheckReceiptStatus.setVisibility(View.VISIBLE);
            rlChart2.setVisibility(View.VISIBLE);
        } else {
            rlChart.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.VISIBLE);
            rlCheckReceiptStatus.setVisibility(View.GONE);
            rlChart2.setVisibility(View.GONE);
            rlOutput2.setVisibility(View.VISIBLE);
            rlOutput.setVisibility(View.GONE);
        }

        // The currency decides whether BDO is offered at all. Outside the PHP list, the type can
        // only be WU or Other. Inside it, the type is BDO unless WU was already selected, so a WU
        // choice survives a resume.
        if (!AppUtils.isInPhpList(AppUtils.getCurrencyCode(main))) {
            isSupportBDO = false; //not support BDO
            main.setPHP(isSupportBDO);
            main.setBDO(isSupportBDO);
            SBExchangeRateType type =  main.getExchangeRateType();
            if(type == SBExchangeRateType.SBExchangeRateTypeWU) {
                this.type = SBExchangeRateType.SBExchangeRateTypeWU;
            }
            else {
                this.type = SBExchangeRateType.SBExchangeRateTypeOther;
            }
        } else {
            isSupportBDO = true; //support BDO
            main.setPHP(isSupportBDO);
            SBExchangeRateType type =  main.getExchangeRateType();
            if(type == SBExchangeRateType.SBExchangeRateTypeWU) {
                isBDO = false;
                main.setBDO(isBDO);
                this.type = SBExchangeRateType.SBExchangeRateTypeWU;
            }
            else {
                this.type = SBExchangeRateType.SBExchangeRateTypeBDO;
                isBDO = true;
                main.setBDO(isBDO);
            }
        }

        // A second early return, placed after the BDO/PHP state and this.type have been updated.
        // Returning from take-over settings refreshes those, but the language, app info, rate text
        // and button enabling are left alone.
        if(main.isClickTakeOverSetting == true){
            main.isClickTakeOverSetting = false;
            return;
        }
        // Runs only on a normal resume. It re-enables the buttons disabled by clickAble(false) in
        // onClick and reloads the rate for the type derived above.
        setupLanguage();
        main.hideInformation();
        clickAble(true);
        checkAppInfo();
        isDestroy = false;
        tvExchangeRate.setText(stringRateTop);
        getExchangeRateKiCloud(type);
        // The transfer amount is reset to 0 on every full resume, so nothing entered earlier is
        // carried back onto this screen.
        AppPreferences.setTransfer(main, 0.0F);
        main.setExchangeRateType(type);
    }

    /**
     * Called to open screen passcode init
     */
    public void openCheckActivation(int requestCode) {
        Intent intent = new Intent(getContext(), ParentPassCodeActivity.class);
        // The screen is started for a result. The outcome comes back to onActivityResult under the
        // requestCode passed in.
        intent.putExtra("BUNDLE_FROM_LOGON", 4);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Direct to first check receipt pickup screen
     */
    public void pickUpClick() {
        AnalyticsHelper.sendButtonEvent(504, 0L);
        Fragment fragment = new PickUpFragment();
        Bundle bundle = new Bundle();
        // KEY_IS_BDO is added only when BDO is both supported and selected. Otherwise the key is
        // missing, not false.
        if (isSupportBDO == true && isBDO == true) {
            bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
        }
        fragment.setArguments(bundle);
        AppUtils.replaceFragmentSlideRight(main.getSupportFragmentManager().beginTransaction(), fragment, PickUpFragment.TAG);
    }

    /**
     * Direct to movie support screen
     */
    public void videoGuideClick(boolean isFromMenu) {
        AnalyticsHelper.sendButtonEvent(505, 0L);
        MovieSupportFragment movieFragment = new MovieSupportFragment();
        Bundle bundle = new Bundle();
        if (isSupportBDO == true && isBDO == true) {
            bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
        }
        bundle.putBoolean("START_FROM_MENU", isFromMenu);

        movieFragment.setArguments(bundle);
        // From the menu, the screen slides up with no back callback. From this screen, it fades up
        // and reports back through setOnBack(this).
        if(isFromMenu) {
            AppUtils.addFragmentSlideUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), movieFragment, MovieSupportFragment.TAG);
        }
        else
        {
            movieFragment.setOnBack(this);
            AppUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), movieFragment, MovieSupportFragment.TAG);
        }

    }

    /**
     * Direct to money transfer form
     *
     * @param isFromMenuMoneyTransfer true when opened from the menu
     */
    public void moneyTransferClick(boolean isFromMenuMoneyTransfer) {
        main.isFromMenuMoneyTransfer = isFromMenuMoneyTransfer;
        AnalyticsHelper.sendButtonEvent(513,0L);

        // For currencies other than PHP, no logon is needed. The saved receivers decide whether
        // the management screen opens or a dialog is shown.
        if (!AppUtils.getCurrencyCode(main).equals("PHP")) {
            if (db.countReceivers() > 0) {
                Intent intent = new Intent(main, MoneyTransferManagementActivity.class);
                intent.putExtra("START_FROM_MENU", isFromMenuMoneyTransfer);
                startActivity(intent);
                if (isFromMenuMoneyTransfer) {
                    main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                } else {
                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
            } else {
                showDialogMoneyTransferManager();
            }

        } else {
            // For PHP, every other click flag is cleared so that only the money transfer intent is
            // pending when afterMoneyTransferLogon runs.
            CommonApplication.isClickSendMoney = false;
            CommonApplication.isClickAddUser = false;
            CommonApplication.isClickDebit = false;
            CommonApplication.isClickExportPDF = false;
            CommonApplication.isClickMoneyTransfer = true;
            MainActivity.flagLimitAtmChange = 0;
            AzureLogonManager.ensureLogon(main, !isFromMenuMoneyTransfer,
                    this::afterMoneyTransferLogon);
        }
    }

    /**
     * Direct to my number reception method screen
     */
    public void myNumberClick() {
        if (!AppUtils.showMenuNotice(application, main, parserJson, "f16")) {
            clickAble(false);
            AnalyticsHelper.sendButtonEvent(518, 0L);
            Intent intent = new Intent(main, MNBReceptionMethodSelectionActivity.class);
            startActivity(intent);
            main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        }
    }

    // Update for response
    @Override
    public void responseData(String des) {
        responseCustomerCenter = des;
    }

    /**
     * scale advertisement view
     *
     * @param paramsds
     */
    public void scaleAds(float... paramsds) {
        // Guards only the second value: paramsds needs at least two entries, read as {width,
        // height}. The new height keeps that ratio at the pager's current width, e.g. {320, 100}
        // at a width of 1080 gives 1080 * 100 / 320 = 337 after int truncation.
        if (paramsds[1] == 0) { // in case paramsds[1] is zero,then don't need to scale
            return;
        }
        viewpagerAds.getLayoutParams().height = (int)  (paramsds[1] * viewpagerAds.getWidth() / paramsds[0]);
    }

    public void showDialogLockPassCode() {
        // The dialog is built once and reused on later calls, so its texts stay in the language
        // active when it was first created.
        if (alertDialog == null) {
            alertDialog = DialogUtil.createPasscodeErrorDialog(main, parserJson.getData().passcode_lock_error, parserJson.getData().passcode_lock_btn,
                    parserJson.getData().logon_help_close_button, this::onPasscodeErrorPositiveClick, this::onPasscodeErrorCloseClick);
        }
        alertDialog.show();
    }

}
