/*
 * Implements the app's side menu: it inflates the left_menu rows, labels them with localized texts
 * from ParserJson, and sends each tap to one of three places: a fragment swapped into
 * MainActivity, a started activity, or a method on the MainFragment at page 1 of the home pager.
 * Take-over and direct-banking taps go through checkPassCodeLogon, which starts
 * PassCodeLogonActivity with request code 1003 or 1010. The handler registered in
 * setActivityResult receives that result and runs callApplicationIdCheck, then AuthFlow, then
 * checkCallBackFlowAccessToken. The pending request code is kept in the static
 * CommonApplication.isClickButtonMenu. Because main is set in onAttach and used everywhere, the
 * fragment must be attached first.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.RefreshablePagerAdapter;
import app.config.AzureLogonManager;
import app.config.ResponseCallback;
import config.AppConfig;
import constants.AppConstants;
import app.dialog.DisplayDialog2;
import app.dialog.TransferDialog;
import app.api.AuthFlow;
import app.network.ApiClient;
import app.network.ApiResult;
import app.network.LogonApi;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.ConfirmPassCodeActivity;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.activity.PushActivity;
import jp.co.obvotra.money.activity.TakeOverSettingActivity;
import jp.co.obvotra.money.api_new.response.AccountInheritStatusResponse;
import jp.co.obvotra.money.api_new.response.ApplicationIdCheckResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdRequest;
import jp.co.obvotra.money.api_new.response.request.TokenIssueResponse;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.mynumber.activity.MNBReceptionMethodSelectionActivity;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AppInfoCallback;
import listener.TabSelectedListener;

/**
 * Receives most row taps through onClick, and receives the app-info result started by checkAppInfo
 * through getAppInfo.
 */
public class MenuFragment extends Fragment implements OnClickListener, AppInfoCallback {
    /**
     * Used as the log tag when the package-info lookup in onCreateView fails.
     */
    public static String  TAG = MenuFragment.class.getName();
    /**
     * Host activity, assigned in onAttach; every method dereferences it, so it is null until the
     * fragment is attached.
     */
    MainActivity        main;
    private TextView    tvVersion, tvCurrency, tvCurrencyWarring, tvPaper, tvLanguage;
    private TextView    tvDocument, tvNotification, tvLogOff, tvLogin, tvShare, tvDebit;
    private TextView    tvChangePassCode, tvPickUp, tvMoneyTransfer, tvVideoGuide, tvMyNumber, tvTakeOver;
    /**
     * Only shown around the logout request made from the log-off confirmation dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Log-off confirmation, built once in onCreateView and shown from the tvLogOff row; its OK
     * listener performs the logout.
     */
    private TransferDialog commonDialog;
    /**
     * Holds the app-logon flag and the passcode error counter that decide row visibility and the
     * passcode lock dialog.
     */
    private AppPreferences2 sharePreferenceUtils;
    private LinearLayout lnTopLogon;
    private TextView     tvChangeLogonSetting;
    private View         lineTakeOver;
    private View         dividerMoneyTransfer;
    private View         dividerVideoGuide;
    private RelativeLayout rlVersion;
    private CommonApplication application;
    private ParserJson        parserJson;
    /**
     * Kept in a field rather than a local so the button lambdas in checkPassCodeLogon can dismiss
     * the same dialog they belong to.
     */
    private Dialog            alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.left_menu, container, false);
        progressDialog = new LoadingDialog(getActivity());
        // Get instance of AppPreferences2
        sharePreferenceUtils = new AppPreferences2(
                getActivity());
        application = (CommonApplication) main.getApplication();
        // Created once with the language current at this moment, so changeLanguage and all dialog
        // texts read from this snapshot until the view is rebuilt.
        parserJson = new ParserJson(main,application.getOptLanguage());

        // The dialog message is read here, once, so it keeps the language the fragment was created
        // with.
        commonDialog = new TransferDialog(main,parserJson.getData().log_off_dialog.getText());
        commonDialog.setOkListener(new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
                // The loader stays up until the logout response arrives, because the teardown
                // below runs only inside onResponse.
                progressDialog.show();
                LogonApi.getLogout( new app.network.ResponseCallback<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult apiResult) {
                        progressDialog.dismiss();
                        // Teardown order: return to the home fragment, clear the stored logon flag
                        // and the static isLoginDBS flag, log off through AzureLogonManager, then
                        // close the confirmation dialog.
                        main.forceReplaceHomeFragment();
                        sharePreferenceUtils.setAppLogon(false);
                        CommonApplication.isLoginDBS = false;
                        AzureLogonManager.logOff();
                        commonDialog.dismiss();
                    }
                });
            }
        });

        rlVersion = (RelativeLayout) v.findViewById(R.id.rlVersion);
        tvVersion = (TextView) v.findViewById(R.id.tvVersion);
        // Tapping the version row runs TutorialResetClickListener, which clears the tutorial flags
        // and install-date keys in the "obvotra" preferences.
        rlVersion.setOnClickListener(new TutorialResetClickListener(this));

        tvCurrency = (TextView) v.findViewById(R.id.tvCurrencyUnit); // 通貨
        tvCurrencyWarring = (TextView) v.findViewById(R.id.tvCurrencyWarring); // 通貨通知
        tvPaper = (TextView) v.findViewById(R.id.tvSettingExchangeNotification);
        tvLanguage = (TextView) v.findViewById(R.id.tvLanguage); // 言語
        tvDocument = (TextView) v.findViewById(R.id.tvDocument); // 文書
        tvNotification = (TextView) v.findViewById(R.id.tvNotification); //過去ニュース一覧
        tvChangeLogonSetting = (TextView) v.findViewById(R.id.tvChangeLogonSetting); //ログイン情報変更
        tvChangePassCode = (TextView) v.findViewById(R.id.tvChangePassCode); // パスコード変更
        tvLogOff = (TextView) v.findViewById(R.id.tvLogOff); // アプリからログオフ
        tvLogin = (TextView) v.findViewById(R.id.tvLogin); //ログイン
        tvShare = (TextView) v.findViewById(R.id.tvShare); //シェア
        tvPickUp = (TextView) v.findViewById(R.id.tvPickUp);
        tvDebit = (TextView) v.findViewById(R.id.tvDebit); //デビット
        tvMoneyTransfer = (TextView) v.findViewById(R.id.tvMoneyTransfer);
        tvVideoGuide = (TextView) v.findViewById(R.id.tvVideoGuide);
        tvTakeOver = (TextView) v.findViewById(R.id.tvTakeOver);
        lineTakeOver = v.findViewById(R.id.lineTakeOver);
        dividerMoneyTransfer = v.findViewById(R.id.dividerMoneyTransfer);
        dividerVideoGuide = v.findViewById(R.id.dividerVideoGuide);
        tvMyNumber = (TextView)v.findViewById(R.id.tvMyNumber);

        lnTopLogon = (LinearLayout) v.findViewById(R.id.lnTopLogon);

        // These rows share this.onClick; tvChangeLogonSetting, tvChangePassCode and tvLogOff are
        // not registered here and get their own listeners below instead.
        tvCurrency.setOnClickListener(this);
        tvCurrencyWarring.setOnClickListener(this);
        tvPaper.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvDocument.setOnClickListener(this);
        tvNotification.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDebit.setOnClickListener(this);
        tvPickUp.setOnClickListener(this);
        tvMoneyTransfer.setOnClickListener(this);
        tvVideoGuide.setOnClickListener(this);
        tvTakeOver.setOnClickListener(this);
        tvMyNumber.setOnClickListener(this);

        PackageManager manager = this.main.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.main.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Produces text of the form "Ver. <versionName>(build <versionCode>)" from the
            // installed package's info.
            tvVersion.setText("Ver. " + info.versionName + "(build " + info.versionCode + ")");
            // The row is made visible only when the lookup succeeds; on NameNotFoundException the
            // error is only logged and the row keeps its layout visibility.
            rlVersion.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError(TAG,e.getMessage());
        }

        tvChangeLogonSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting to 0 drops any request code left pending by an earlier take-over or
                // direct-banking tap.
                CommonApplication.isClickButtonMenu = 0;
                // When a forced logoff is detected, the logon flag is cleared and the app
                // restarts, instead of opening the logon settings screen.
                if (LogonApi.handleForcedLogoff()) {
                    sharePreferenceUtils.setAppLogon(false);
                    ObvoTraUtils.logoutAndRestart(main);
                } else {
                    AnalyticsHelper.sendButtonEvent(611, 0L);
                    // Request code 1610 matches none of the codes checked by the handler
                    // registered in setActivityResult.
                    startActivityForResult(
                            new Intent(getActivity(),AccountLogonActivity.class)
                                    .putExtra("DOLOGIN",true),
                            1610);
                    // The slide transition is applied to the activity right after the start call,
                    // so it animates this launch.
                    getActivity().overridePendingTransition(
                            R.anim.fragment_in_left,
                            R.anim.fragment_out_right);
                }
            }
        });

        tvChangePassCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonApplication.isClickButtonMenu = 0;
                AnalyticsHelper.sendButtonEvent(608, 0L);
                startActivityForResult(
                        new Intent(getActivity(),ConfirmPassCodeActivity.class)
                                .putExtra("DOLOGIN",true),
                        1610);
                getActivity().overridePendingTransition(
                        R.anim.fragment_in_left,
                        R.anim.fragment_out_right);
            }
        });

        tvLogOff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonApplication.isClickButtonMenu = 0;
                AnalyticsHelper.sendButtonEvent(609, 1L);
                // The guard keeps repeated taps from calling show on a dialog that is already
                // visible.
                if (!commonDialog.isShowing()){
                    commonDialog.show();
                }
            }
        });

        // Fills every row label and applies the font before the view is returned.
        changeLanguage();

        // Registers on MainActivity the handler that receives results for request codes 1003, 1010
        // and 1005.
        setActivityResult();

        // The navigation bar is hidden whenever the menu view is built.
        main.getNavigationBar().setVisibility(View.GONE);
        setActivityResult();
        // When the home tab switches to position 0, the video-guide row and its divider follow
        // CommonApplication.isBDO, the same rule onResume applies.
        main.homeFragment.onTabSelected(new TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    if (CommonApplication.isBDO) {
                        tvVideoGuide.setVisibility(View.VISIBLE);
                        dividerVideoGuide.setVisibility(View.VISIBLE);
                    } else {
                        tvVideoGuide.setVisibility(View.GONE);
                        dividerVideoGuide.setVisibility(View.GONE);
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Row visibility is recomputed on every resume because the logon state and session can
        // change while other screens are open.
        handleShowView();

        if (CommonApplication.isBDO) {
            tvVideoGuide.setVisibility(View.VISIBLE);
            dividerVideoGuide.setVisibility(View.VISIBLE);
        } else {
            tvVideoGuide.setVisibility(View.GONE);
            dividerVideoGuide.setVisibility(View.GONE);
        }
    }

    /**
     * tvTakeOver and lineTakeOver are set twice, and the second block wins, so they depend only on
     * hasSession, while lnTopLogon depends only on isAppLogon. For example, logged on without a
     * session shows lnTopLogon but hides the take-over row.
     */
    private void handleShowView(){
        if (sharePreferenceUtils.isAppLogon()){
            lnTopLogon.setVisibility(View.VISIBLE);
            lineTakeOver.setVisibility(View.VISIBLE);
            tvTakeOver.setVisibility(View.VISIBLE);
        } else {
            lnTopLogon.setVisibility(View.GONE);
            lineTakeOver.setVisibility(View.GONE);
            tvTakeOver.setVisibility(View.GONE);
        }
        // if switch on setting DBS
        if (main.getAppApiManager().hasSession()) {
            lineTakeOver.setVisibility(View.VISIBLE);
            tvTakeOver.setVisibility(View.VISIBLE);
        }else{
            tvTakeOver.setVisibility(View.GONE);
            lineTakeOver.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (sharePreferenceUtils != null && lnTopLogon != null){
                handleShowView();

                checkAppInfo();
            }
        }
    }

    private void checkAppInfo() {
        // The loading shown here is hidden in getAppInfo, which AppInformationSAO calls back on
        // this fragment.
        this.main.showLoading();
        AppInformationSAO appInformationSAO = new AppInformationSAO(this);
        appInformationSAO.loadAppInfo();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity; any other host throws
        // ClassCastException.
        this.main = (MainActivity) activity;

    }

    @Override
    public void onClick(View v) {
        // Every row's colour and icons are reset first, then the tapped row is styled by
        // setIconMenuLeft.
        refreshLeftMenu();
        CommonApplication.isClickButtonMenu  = 0;
        if (v instanceof TextView){
            setIconMenuLeft((TextView)v);
        }
        // Stays null for rows that start activities or delegate to MainFragment; only a non-null
        // value triggers the fragment replacement at the end.
        Fragment fragment = null;
        switch (v.getId()) {
            case R.id.tvCurrencyUnit:
                AnalyticsHelper.sendButtonEvent(601, 0L);
                // main.mode is set before replacement because its string form becomes the
                // transaction tag.
                main.mode = MainActivity.TABMODE.CURRENCY_SETTINGS;
                fragment = new CurrencyFragment();
                ((CurrencyFragment) fragment).setClose(false);
                break;

            case R.id.tvCurrencyWarring:
                AnalyticsHelper.sendButtonEvent(602, 0L);
                main.mode = MainActivity.TABMODE.RATE_NOTIFICATION_SETTINGS;
                // Assumes page 1 of the home pager holds a MainFragment; isBDO is set to match
                // whether that fragment's BDO tab is visible, and onResume later reads it.
                MainFragment mF = (MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1);
                if (mF.tabBDO.getVisibility() == View.VISIBLE){
                    CommonApplication.isBDO = true;
                }else {
                    CommonApplication.isBDO = false;
                }
                // The "agree" flag in the "obvotra" preferences chooses the screen: true opens the
                // notification settings, while false or missing opens the agreement page first.
                boolean isAgree = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE).getBoolean("agree", false);
                if (isAgree == true){
                    fragment = new FxRateSettingExchangeNotify();
                    ((FxRateSettingExchangeNotify) fragment).setIsBack(false);
                }else{
                    fragment = new AgreementWeb();
                    ((AgreementWeb) fragment).setBackClose(false, false);
                }
                break;


            case R.id.tvSettingExchangeNotification:
                AnalyticsHelper.sendButtonEvent(603, 0L);
                main.mode = MainActivity.TABMODE.EVENT_NOTIFICATION_SETTINGS;
                fragment = new EventNotificationSettingFragment();
                break;

            case R.id.tvLanguage:
                AnalyticsHelper.sendButtonEvent(604, 0L);
                main.mode = MainActivity.TABMODE.DISPLAY_LANGUAGE;
                fragment = new CountryFragment();
                break;

            case R.id.tvDocument:
                AnalyticsHelper.sendButtonEvent(605, 0L);
                main.mode = MainActivity.TABMODE.MANUAL;
                fragment = new ManualFragment();
                break;

            case R.id.tvLogin:
                String curLanguage = application.getOptLanguage();
                // For "ja" or "zh" (any case), the confirmation dialog is shown first, and its OK
                // button calls clickButtonDirectBanking; other languages go straight there.
                if (curLanguage.equalsIgnoreCase("ja")
                        || curLanguage.equalsIgnoreCase("zh")) {
                    showDialogDirectBanking();
                } else {
                    clickButtonDirectBanking();
                }
                break;

            case R.id.tvShare:
                // Share a link
                AppConfig.shareFlag.booleanValue();
                AnalyticsHelper.sendButtonEvent(508, 0L);
                String shareBody = "ACME FINANCE"
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + "jp.co.obvotra.money";
                // The plain-text send intent is started directly, without a chooser wrapper.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);

                break;

            case R.id.tvTakeOver:

                // A true result from showMenuNotice for this key ends handling here; the take-over
                // flow runs only when it returns false.
                if (ObvoTraUtils.showMenuNotice(application, main, parserJson, "f25")) {
                    return;
                }

                if (sharePreferenceUtils.isAppLogon()) {
                    // If the app is logged on and AzureLogonManager reports it logged off an
                    // active logon, the user goes back to main and the passcode check is skipped.
                    if (AzureLogonManager.logOffIfLoggedOn()) {
                        ObvoTraUtils.logoutAndReturnToMain(main);
                        return;
                    }
                }

                // Request code 1003 ends in getAccountInheritStatus once the passcode,
                // application-ID check and AuthFlow succeed.
                checkPassCodeLogon(1003);
                break;

            case R.id.tvNotification:
                AnalyticsHelper.sendButtonEvent(610, 0L);
                Intent intent = new Intent(main, PushActivity.class);
                intent.putExtra(AppConstants.KEY_SHOW_BACK, true);
                // The extra is true only when MainActivity's exchange-rate type is the BDO type.
                intent.putExtra("is_bdo_exchange", main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO);
                startActivity(intent);
                main.overridePendingTransition(R.anim.fragment_in_left,
                        R.anim.fragment_out_right);

                break;

            case R.id.tvDebit:

                if(!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f12")){
                    MainFragment mF1 = (MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1);
                    // The MainFragment is made non-clickable before the debit action runs on it.
                    mF1.clickAble(false);
                    mF1.clickButtonDebit();
                }

                break;

            case R.id.tvPickUp:

                if(!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f10")){
                    MainFragment mF2 = (MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1);
                    mF2.clickAble(false);
                    mF2.pickUpClick();
                }

                break;

            case R.id.tvMoneyTransfer:

                // When logOffIfLoggedOn returns true, the tap ends here; the logon flag is cleared
                // and the app restarts only if it was logged on.
                if (AzureLogonManager.logOffIfLoggedOn()) {
                    if (sharePreferenceUtils.isAppLogon()) {
                        sharePreferenceUtils.setAppLogon(false);
                        ObvoTraUtils.logoutAndRestart(main);
                    }
                    break;
                }

                if (ObvoTraUtils.showMenuNotice(application, main, parserJson, "f9")) {
                    break;
                }
                ((MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1)).moneyTransferClick(true);
                break;

            case R.id.tvVideoGuide:

                if(!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f11")){
                    MainFragment mF3 = (MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1);
                    mF3.videoGuideClick(true);
                }

                break;

            case R.id.tvMyNumber:

                if(!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f16")){

                    AnalyticsHelper.sendButtonEvent(518, 0L);
                    Intent myNumberIntent = new Intent(main, MNBReceptionMethodSelectionActivity.class);
                    // FROM_MENU tells the opened screen that it was launched from this menu.
                    myNumberIntent.putExtra("FROM_MENU", true);
                    startActivity(myNumberIntent);
                    main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }

                break;
            default:

                break;
        }

        if (fragment != null) {
            // The tag is main.mode's string, set in the matching case above.
            ObvoTraUtils.replaceFragmentSlideDown(main.getSupportFragmentManager().beginTransaction(),fragment, main.mode.toString());
        }
    }

    /**
     * Sets every row label from the parserJson snapshot, then applies the per-language font to
     * each label using the current option language.
     */
    public void changeLanguage(){

        ObvoTraUtils.setViewText(tvCurrency,parserJson.getData().menu_set_currency);
        ObvoTraUtils.setViewText(tvCurrencyWarring,parserJson.getData().menu_set_push_rate);
        ObvoTraUtils.setViewText(tvPaper,parserJson.getData().menu_set_push_news);
        ObvoTraUtils.setViewText(tvLanguage,parserJson.getData().menu_set_language);
        ObvoTraUtils.setViewText(tvDocument,parserJson.getData().menu_term);
        ObvoTraUtils.setViewText(tvNotification,parserJson.getData().web_past_news_list);
        ObvoTraUtils.setViewText(tvChangeLogonSetting,parserJson.getData().menu_change_setting_logon);
        ObvoTraUtils.setViewText(tvChangePassCode,parserJson.getData().menu_change_passcode_app);
        ObvoTraUtils.setViewText(tvLogOff,parserJson.getData().menu_log_off_app);
        ObvoTraUtils.setViewText(tvLogin,parserJson.getData().log_on_button_label);
        ObvoTraUtils.setViewText(tvShare,parserJson.getData().share_button_label);
        ObvoTraUtils.setViewText(tvDebit,parserJson.getData().debit_button);
        ObvoTraUtils.setViewText(tvPickUp,parserJson.getData().location_button_label);
        ObvoTraUtils.setViewText(tvMoneyTransfer,parserJson.getData().menu_management);
        ObvoTraUtils.setViewText(tvVideoGuide,parserJson.getData().menu_movie);
        ObvoTraUtils.setViewText(tvMyNumber,parserJson.getData().mynumber_button_label);
        ObvoTraUtils.setViewText(tvTakeOver,parserJson.getData().ATM_setting_button_label);

        ObvoTraUtils.applyFontByLanguage(tvCurrency,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvCurrencyWarring,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvMyNumber,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvTakeOver,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvPaper,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvLanguage,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvDocument,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvNotification,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvChangeLogonSetting,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvChangePassCode,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvLogOff,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvLogin,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvShare,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvDebit,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvPickUp,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvMoneyTransfer,application.getOptLanguage());
        ObvoTraUtils.applyFontByLanguage(tvVideoGuide,application.getOptLanguage());
    }



    private void displayDialog(){

        // DisplayDialog2 receives the messages in a fixed order: message, OK label, cancel label.
        final List<CommonObject> listMsg = new ArrayList<>();
        listMsg.add(parserJson.getData().safari_message);
        listMsg.add(parserJson.getData().ok);
        listMsg.add(parserJson.getData().cancel);

        DisplayDialog2 displayDialog2 = new DisplayDialog2(main,listMsg,"MainActivity");
        displayDialog2.show();

    }

    /**
     * A notice for "f19" ends the tap. Otherwise, with an API session the user goes through the
     * passcode check under request code 1010; without one, the transfer-type page built for "en"
     * opens in a browser.
     */
    private void clickButtonDirectBanking() {

        if (ObvoTraUtils.showMenuNotice(application, main, parserJson, "f19")) {
            return;
        }

        AnalyticsHelper.sendButtonEvent(606, 0L);
        if (main.getAppApiManager().hasSession()) {
            if (sharePreferenceUtils.isAppLogon()) {
                // Same rule as the take-over row: an active logon that gets logged off returns to
                // main instead of continuing.
                if (AzureLogonManager.logOffIfLoggedOn()) {
                    ObvoTraUtils.logoutAndReturnToMain(main);
                    return;
                }
            }

            checkPassCodeLogon(1010);
        } else {
            main.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ApiClient.buildTransferTypePath("en"))));
        }
    }

    private void checkPassCodeLogon(int isClickTakeOverSetting){

        // The request code is kept in the static field until checkCallBackFlowAccessToken or an
        // error path in callApplicationIdCheck resets it to 0.
        CommonApplication.isClickButtonMenu = isClickTakeOverSetting;
        // At 6 or more passcode errors the lock dialog is shown instead of the passcode screen;
        // for example, a count of 6 shows the dialog and 5 starts PassCodeLogonActivity.
        if (sharePreferenceUtils.getErrorPassCodeCount()>= 6){
            alertDialog = DialogUtil.createPasscodeErrorDialog(main, parserJson.getData().passcode_lock_error,
                    parserJson.getData().passcode_lock_btn, parserJson.getData().logon_help_close_button,
                    v->{
                        alertDialog.dismiss();
                        // The first button leads to account logon with isErrorPassCode set; the
                        // second only closes the dialog.
                        Intent i = new Intent(getActivity(),AccountLogonActivity.class);
                        i.putExtra("isErrorPassCode", true);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.fragment_in_up,
                                R.anim.fragment_stay);
                    },
                    v->{
                        alertDialog.dismiss();
                    });
            alertDialog.show();
        } else {
            Intent intent = new Intent(main, PassCodeLogonActivity.class);
            intent.putExtra("FROM", "CHECK_ACCESS_TOKEN");
            // Started from main rather than from the fragment, so the result reaches the handler
            // registered in setActivityResult with this same code.
            main.startActivityForResult(intent, isClickTakeOverSetting);
            main.overridePendingTransition(
                    R.anim.fragment_in_up,
                    R.anim.fragment_stay);
            main.isClickTakeOverSetting = true;
        }
    }

    /**
     * A USABLE status continues into checkAccessTokenFlow with the loading still shown; the later
     * API call hides it. Any other outcome hides the loading: code 1010 falls back to the browser
     * transfer-type page, and other codes show an error.
     */
    private void callApplicationIdCheck(final int requestCode) {
        main.showLoading();
        main.getAppApiManager().requestApplicationIdCheckByRequest(new ApplicationIdRequest(main.getAppApiManager().getApplicationId()), new ResponseCallback(){
            @Override
            public void OnSuccess(String jsonResponse, String message, int messageCode) {
                final ApplicationIdCheckResponse response = new ApplicationIdCheckResponse(jsonResponse);
                if (response.getStatus() != null) {
                    if (response.getStatus().equals(ApplicationIdCheckResponse.STATUS_USABLE)){
                        checkAccessTokenFlow(requestCode);
                        // Returning here skips the reset below, so isClickButtonMenu stays set
                        // until checkCallBackFlowAccessToken clears it.
                        return;
                    }else{
                        main.hideLoading();
                        if (requestCode == 1010) {
                            main.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ApiClient.buildTransferTypePath("en"))));
                        }else{
                            main.handleDisplayAsvError(200,response.getStatus(),message, null);
                        }
                    }
                }else {
                    main.hideLoading();
                    if (requestCode == 1010) {
                        main.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(ApiClient.buildTransferTypePath("en"))));
                    }else{
                        ApiErrorHandler.showDefaultError(main, message, null);
                    }
                }

                CommonApplication.isClickButtonMenu = 0;
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                main.hideLoading();
                if (requestCode == 1010) {
                    main.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(ApiClient.buildTransferTypePath("en"))));
                }else {
                    ApiErrorHandler.showApiError(main, errorResponse, null);
                }
                CommonApplication.isClickButtonMenu = 0;
            }
        });
    }

    private void showDialogDirectBanking(){
        // A full-screen light-theme dialog with no title and a transparent window; a new one is
        // built on each tap.
        Dialog dialogAccessDirectBanking = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialogAccessDirectBanking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAccessDirectBanking.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        View view = main.getLayoutInflater().inflate(R.layout.dialog_access_direct_banking,null);
        dialogAccessDirectBanking.setContentView(view);

        TextView content = (TextView) view.findViewById(R.id.tvContent);
        ObvoTraUtils.setViewText(content,parserJson.getData().logon_direct_dialog_message);

        View btnOk = view.findViewById(R.id.btnOk);
        // OK closes the dialog before starting the direct-banking flow, so the flow's own dialogs
        // or screens are not stacked under it.
        btnOk.setOnClickListener(arg0 -> {
            dialogAccessDirectBanking.dismiss();
            clickButtonDirectBanking();
        });
        dialogAccessDirectBanking.show();
    }

    private void getAccountInheritStatus() {
        // Shows loading, then on success opens TakeOverSettingActivity with the parsed status
        // under EXTRA_DATA; on error it shows the API error and hides the loading.
        main.showLoading();
        main.getAppApiManager().requestAccountInheritStatus(new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int messageCode) {
                main.hideLoading();
                AccountInheritStatusResponse InheritStatusResponse = new AccountInheritStatusResponse(response);
                Intent intent = new Intent(main, TakeOverSettingActivity.class);
                intent.putExtra("EXTRA_DATA", InheritStatusResponse);
                main.startActivity(intent);
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                ApiErrorHandler.showApiError(main, errorResponse, null);
                main.hideLoading();
            }
        });
    }

    /**
     * Restyles only the listed row IDs; a tap on any other row leaves that view unchanged.
     */
    private void setIconMenuLeft(TextView view) {
        switch (view.getId()) {
            case R.id.tvCurrencyUnit:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_currency_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvCurrencyWarring:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_currency_warning_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvSettingExchangeNotification:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paper_airplane_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvChangeLogonSetting:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_change_login_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvChangePassCode:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_change_passcode_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvLogOff:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_app_logout_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvShare:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvLanguage:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvDocument:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_document_blue,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvNotification:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_notification,0, R.drawable.arrow_right_blue,0);
                break;
            case R.id.tvLogin:
                view.setTextColor(getResources().getColor(R.color.button_ok_tab));
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_blue, 0, R.drawable.ic_browser_blue, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Code 1003 loads the inherit status and 1010 requests the direct-banking URL; any other
     * value, including the 0 default from an intent extra, does nothing. The pending code is
     * always cleared afterwards.
     */
    public void checkCallBackFlowAccessToken(int isClickButton){

        switch (isClickButton){

            case 1003:{
                getAccountInheritStatus();
            }

            break;

            case 1010:{
                callDBSUrl();
            }

            break;
        }


        CommonApplication.isClickButtonMenu = 0;
    }

    /**
     * Resets eleven rows to the default colour and icons; the debit, pick-up, money-transfer,
     * video-guide, my-number and take-over rows are not touched.
     */
    public void refreshLeftMenu(){
        tvCurrency.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvCurrencyWarring.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvPaper.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvLanguage.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvDocument.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvNotification.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvChangeLogonSetting.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvChangePassCode.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvLogOff.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvLogin.setTextColor(getResources().getColor(R.color.button_ok_tab));
        tvShare.setTextColor(getResources().getColor(R.color.button_ok_tab));


        tvCurrency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_currency_blue,0, R.drawable.arrow_right_blue,0);
        tvCurrencyWarring.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_currency_warning_blue,0, R.drawable.arrow_right_blue,0);
        tvPaper.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paper_airplane_blue,0, R.drawable.arrow_right_blue,0);
        tvLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_blue,0, R.drawable.arrow_right_blue,0);
        tvDocument.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_document_blue,0, R.drawable.arrow_right_blue,0);
        tvNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_notification,0, R.drawable.arrow_right_blue,0);
        tvChangeLogonSetting.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_change_login_blue,0, R.drawable.arrow_right_blue,0);
        tvChangePassCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_change_passcode_blue,0, R.drawable.arrow_right_blue,0);
        tvLogOff.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_app_logout_blue,0, R.drawable.arrow_right_blue,0);
        tvLogin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_blue, 0, R.drawable.ic_browser_blue, 0);
        tvShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_blue, 0, R.drawable.arrow_right_blue, 0);

    }

    /**
     * Requests a "LOGIN" direct-banking token. A returned URL opens in a browser, a null URL only
     * hides the loading, and an error falls back to the transfer-type page.
     */
    private void callDBSUrl() {

        main.showLoading();
        main.getAppApiManager().requestDirectBankingLogon("LOGIN", new ResponseCallback() {
            @Override
            public void OnSuccess(String response, String message, int messageCode) {
                main.hideLoading();
                TokenIssueResponse view = new TokenIssueResponse(response);
                if (view.getDBSURL() != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(view.getDBSURL()));
                    main.startActivity(browserIntent);
                }
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                main.hideLoading();
                main.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ApiClient.buildTransferTypePath("en"))));
            }
        });
    }

    /**
     * When AuthFlow finishes, the pending action runs. If it asks for the next screen,
     * ParentPassCodeActivity is started with the code under BUNDLE_FROM_LOGON and request code
     * 1005. onError takes no action.
     */
    private void checkAccessTokenFlow(final int isClickButton){

        new AuthFlow(main,new AuthFlow.FlowListener() {
            @Override
            public void onFinish() {
                checkCallBackFlowAccessToken(isClickButton);
            }

            @Override
            public void onNextScreen() {
                Intent intent = new Intent(main, ParentPassCodeActivity.class);
                intent.putExtra("BUNDLE_FROM_LOGON", isClickButton);
                main.startActivityForResult(intent, 1005);
            }

            @Override
            public void onError() {

            }
        }).start();
    }

    private void setActivityResult(){

        // For 1003 or 1010, an OK result continues to the application-ID check. A 1005 result
        // recovers the original code from FROM_ACTIVATION_MENU; a 401 result instead switches the
        // home pager to tab 1.
        main.setIActivityResult((requestCode, resultCode, data) -> {
            if (requestCode == 1010
                    || 1003 == requestCode) {
                if(resultCode == Activity.RESULT_OK) {
                    callApplicationIdCheck(requestCode);
                } else {
                    // A cancelled passcode screen only restores isClickTakeOverSetting; the static
                    // pending code is left as it was.
                    main.isClickTakeOverSetting = true;
                }
            } else if(1005 == requestCode){

                if(resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        // A missing extra yields 0, which makes checkCallBackFlowAccessToken only
                        // clear the pending code.
                        int isClickButton = data.getIntExtra("FROM_ACTIVATION_MENU", 0);
                        checkCallBackFlowAccessToken(isClickButton);
                    }
                } else if (resultCode == 401) {
                    main.homeFragment.setCurrentTab(1);
                    main.homeFragment.viewPager.setCurrentItem(1);
                }

                main.isClickTakeOverSetting = true;

            }
        });
    }

    @Override
    public void getAppInfo(UpdateInfo info) {
        // Hides the loading started in checkAppInfo, then lets ObvoTraUtils decide whether a menu
        // notice is shown.
        main.hideLoading();
        ObvoTraUtils.showMenuNoticeForM1(application, main, parserJson, null);
    }
}
