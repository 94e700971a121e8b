package jp.co.obvotra.money.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.AlertDialog2;
import app.dialog.DisplayDialog;
import app.dialog.DisplayDialog2;
import app.dialog.RateTutorialDialog;

import app.network.Action;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorDialogInfo;

import receiver.ReceiverListData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model2.Beneficiary;
import app.model2.RemittanceProfile;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBListSelectReceiverActivty;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AppUtils;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.Version;

import listener.AppInfoCallback;
import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.InformationListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import listener.ResponseListener;

import me.grantland.widget.AutofitTextView;

/**
 * Home screen fragment: shows rates, balance placeholders and the main buttons, and raises the
 * update, renewal and tutorial dialogs.
 */
public class MainFragment extends Fragment implements AppInfoLoader, View.OnClickListener,
        NavigationListener, DisplayDialog.DisplayListener, InformationListener,
        AppInfoCallback, ResponseListener,
        DebitFirstLoginCallback,
        ReadXmlListener, CurrentFXListDownloadListener, SimulationFragmentChange.IBackFragment {

    public static String TAG = MainFragment.class.getSimpleName();

    /**
     * Boolean flags in the "obvotra" preferences; the rate tutorial keeps showing while either
     * is false.
     */
    public static String KEY_TUTORIAL_RATE = "tutorial_rate";
    public static String KEY_TUTORIAL_CALL = "tutorial_call";

    private AutofitTextView tvCustomerName;
    private AutofitTextView tvDepositBalance;

    private TextView tvDepositBalanceTitle;
    private TextView tvDepositBalanceUnit;

    private TextView tvRemittanceAmountMonthTitle;
    private TextView tvRemittanceAmountMonthUnit;
    private TextView tvRemittanceAmountYearTitle;
    private TextView tvRemittanceAmountYearUnit;

    private ImageView imgAccount;

    private Button btnChart;
    private Button btnVideo;
    private Button btnApprovalHistory;
    private Button btnAddUser;
    private Button btnCheckReceiptStatus;
    private Button btnOutput;
    private Button btnOutput2;
    private Button btnChart2;
    private CommonApplication application;
    private TextView tvDBSLogon;
    private ImageView imgDBSLogon;
    private TextView tvCreateAccount;
    private LinearLayout lnCallBox;
    private TextView tvPartner;
    private ParserJson parserJson;
    private int renewal210Flg;
    private MainActivity main;
    private AppPreferences2 sharePreferenceUtils;
    public LinearLayout lnTop;
    private Dialog alertDialog;
    private RateTutorialDialog tutorialMainDialog;
    private boolean isClickClose;
    private ImageView imgDBSLoginHide;
    private ImageView imgDotLine;
    private LinearLayout amountOfMoney;
    private boolean isShowDropDownList = false;
    private LinearLayout dropDownLayout;
    private String version;

    private Button btnSimulation;

    private TextView tvSendMoney;
    private TextView tvFreeDial;
    private LinearLayout MainLayout;
    private LinearLayout topLayout;
    private LinearLayout adsLayout;
    private float dropDownHeight;
    private int MainLayoutHeight;
    private boolean isTutorialClick;
    private TextView tvContact;

    private List<Beneficiary> receiverList;
    private BigDecimal rate;

    private boolean isRed = false;

    private boolean isSupportBDO = false;
    public boolean isBDO = true;
    private TableLayout tbButton;
    private TextView tvDate;
    private TextView tvHours;
    private TextView tvChange;

    private void setupLanguage() {
        AppUtils.setViewText(btnSimulation, parserJson.getData().simulation_button_label);
        AppUtils.applyOverpassFontByLanguage(btnSimulation, application.getOptLanguage());

        AppUtils.setViewText(tvPartner, parserJson.getData().customer_center_main_text);
        // Colour, font and size all come from the language data, and Integer.parseInt throws if a
        // size entry is not a whole number.
        tvPartner.setTextColor(Color.rgb(parserJson.getData().customer_center_main_text.getR(),
                parserJson.getData().customer_center_main_text.getG(),
                parserJson.getData().customer_center_main_text.getB()));
        AppUtils.applyOverpassFontByLanguage(tvPartner, application.getOptLanguage());
        tvPartner.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().customer_center_main_text.getSize()));

        AppUtils.setViewText(tvContact, parserJson.getData().customer_center_sub_text);
        tvContact.setTextColor(Color.rgb(parserJson.getData().customer_center_sub_text.getR(),
                parserJson.getData().customer_center_sub_text.getG(),
                parserJson.getData().customer_center_sub_text.getB()));
        AppUtils.applyOverpassFontByLanguage(tvContact, application.getOptLanguage());
        tvContact.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().customer_center_sub_text.getSize()));

        AppUtils.setViewText(tvFreeDial, parserJson.getData().customer_center_main_text);
        tvFreeDial.setTextColor(Color.rgb(parserJson.getData().customer_center_main_text.getR(),
                parserJson.getData().customer_center_main_text.getG(),
                parserJson.getData().customer_center_main_text.getB()));
        AppUtils.applyOverpassFontByLanguage(tvFreeDial, application.getOptLanguage());
        tvFreeDial.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().bdo_send_money_button.getSize()));

        AppUtils.setViewText(tvSendMoney, parserJson.getData().bdo_send_money_button);
        tvSendMoney.setTextColor(Color.rgb(parserJson.getData().bdo_send_money_button.getR(),
                parserJson.getData().bdo_send_money_button.getG(),
                parserJson.getData().bdo_send_money_button.getB()));
        AppUtils.applyOverpassFontByLanguage(tvSendMoney, application.getOptLanguage());

        AppUtils.setViewText(btnChart, parserJson.getData().main_chart);

        AppUtils.setViewText(btnVideo, parserJson.getData().movie_button_label);
        AppUtils.applyOverpassFontByLanguage(btnVideo, application.getOptLanguage());

        AppUtils.setViewText(btnAddUser, parserJson.getData().receiver_button);
        AppUtils.applyOverpassFontByLanguage(btnAddUser, application.getOptLanguage());

        AppUtils.setViewText(btnApprovalHistory, parserJson.getData().authentication_history_button_label);
        AppUtils.applyOverpassFontByLanguage(btnApprovalHistory, application.getOptLanguage());

        AppUtils.setViewText(tvDBSLogon, parserJson.getData().dbs_logon_button);


        AppUtils.setViewText(tvCreateAccount, parserJson.getData().create_account_top_button);

        // The PHP currency switches the monthly and yearly titles to the bdo_ labels; the yen unit
        // labels are the same in both cases.
        if (AppUtils.getCurrencyCode(main).equalsIgnoreCase("PHP")) {

            AppUtils.setViewText(tvRemittanceAmountMonthTitle, parserJson.getData().bdo_total_remittance_month_label);
            AppUtils.setViewText(tvRemittanceAmountYearTitle, parserJson.getData().bdo_total_remittance_year_label);
        } else {
            AppUtils.setViewText(tvRemittanceAmountMonthTitle, parserJson.getData().dbs_total_remittance_month_label);
            AppUtils.setViewText(tvRemittanceAmountYearTitle, parserJson.getData().dbs_total_remittance_year_label);
        }

        AppUtils.setViewText(tvRemittanceAmountMonthUnit, parserJson.getData().dbs_yen_label);
        AppUtils.setViewText(tvRemittanceAmountYearUnit, parserJson.getData().dbs_yen_label);
        AppUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);


        AppUtils.setViewText(btnCheckReceiptStatus, parserJson.getData().bdo_history_button);
        AppUtils.applyOverpassFontByLanguage(btnCheckReceiptStatus, application.getOptLanguage());
        AppUtils.setViewText(btnOutput, parserJson.getData().bdo_report_button);
        AppUtils.setViewText(btnOutput2, parserJson.getData().bdo_report_button);
        AppUtils.applyOverpassFontByLanguage(btnOutput, application.getOptLanguage());
        AppUtils.applyOverpassFontByLanguage(btnOutput2, application.getOptLanguage());
        AppUtils.setViewText(btnChart2, parserJson.getData().main_chart);
        AppUtils.applyOverpassFontByLanguage(btnChart2, application.getOptLanguage());

        // These lines set the signed-out look: a placeholder balance, the default user icon and
        // gray text.
        AppUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
        tvDepositBalance.setText("000,000,000");
        AppUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);
        imgAccount.setImageResource(R.drawable.icon_user);
        tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
    }

    private void showAlertRenewal() {
        int renewalVersion = sharePreferenceUtils.getRenewalVersion();
        String savedVersion = sharePreferenceUtils.getCurrentVersion();
        // The notice appears only when the stored renewal level is below the current one and the
        // stored version differs from the running one. Both values are written when it is shown,
        // not when it is confirmed, so it appears at most once per version.
        if (renewalVersion < CommonApplication.CURRENT_UI_RENEWAL_VERSION) {
            if (!savedVersion.equals(version)) {
                final AlertDialog2 alertDialog = new AlertDialog2(main, true, parserJson.getData().dialog_renewal_210, parserJson.getData().ok);
                alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                    @Override
                    public void onClick() {
                        // Dialogs held back while this notice was up are shown once it closes.
                        alertDialog.dismiss();
                        if (main.commonDialog != null) {
                            main.commonDialog.show();
                        }
                        if (main.commonDialogFromBackground != null) {
                            main.commonDialogFromBackground.show();
                        }
                    }
                });
                alertDialog.show();
                main.setShowDialogRenewal(true);
                AppUtils.setVersionRenewalFlag(main, true);
                sharePreferenceUtils.setCurrentVersion(version);
                sharePreferenceUtils.setRenewalVersion(CommonApplication.CURRENT_UI_RENEWAL_VERSION);
            }
        }
    }

    private void showDialogMoneyTransferManager() {

        final AlertDialog2 alertDialog = new AlertDialog2(main, parserJson.getData().dialog_mess_wu, parserJson.getData().ok);
        alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showDialogTabChange(CommonObject commonObject) {
        // Clicks are re-enabled only after the user confirms this dialog.
        final AlertDialog2 alertDialog = new AlertDialog2(main, commonObject, parserJson.getData().ok);
        alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
            @Override
            public void onClick() {
                alertDialog.dismiss();
                clickAble(true);
            }
        });
        alertDialog.show();
    }

    private void showDialogTutorial() {

        // The tutorial only replaces an existing dialog; when none has been created, nothing is
        // shown.
        if (!MainActivity.canShowDialogTutorial) {
            return;
        }

        if (isClickClose) {
            return;
        }

        if (tutorialMainDialog == null) {
            return;
        }

        SharedPreferences settings = main.getSharedPreferences("obvotra",
                Context.MODE_PRIVATE);
        boolean isFirst = settings.getBoolean(KEY_TUTORIAL_CALL, false);

        boolean isFirstShowTutorial = settings
                .getBoolean(KEY_TUTORIAL_RATE, false);

        // It shows while either stored flag is still false; the flags are read here but not
        // written.
        if (!isFirst || !isFirstShowTutorial) {

            if (tutorialMainDialog != null
                    && tutorialMainDialog.isShowing()) {
                tutorialMainDialog.dismiss();
            }

            tutorialMainDialog = new RateTutorialDialog(main,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                    parserJson, lnTop, new RateTutorialDialog.ClickCallback(){
                @Override
                public void OnClickListener(View view) {
                    // isTutorialClick is true only for the duration of this onClick call, so the
                    // handler can tell a tutorial tap from a normal one.
                    isTutorialClick = true;
                    onClick(view);
                    isTutorialClick = false;
                    tutorialMainDialog.dismiss();
                    clickAble(true);
                }
            });

            tutorialMainDialog.show();
        }
    }

    private void showDialogVersion(int dialogType, final Bundle args) {

        // Set before anything else so showUpdateWithJson will not open a second update dialog;
        // both buttons reset it.
        CommonApplication.checkShowDialog = true;

        ParserJson parserJson1 = new ParserJson(main, application.getOptLanguage());

        // An entry with no message is treated as "no update" and goes to the renewal notice
        // instead.
        if (args.getString("message") == null) {
            renewal210Flg++;
            showAlertRenewal();
            return;
        }

        CommonObject commonObject = new CommonObject();
        commonObject.setText(args.getString("message"));
        // The message size is fixed at 13 rather than taken from the language data.
        commonObject.setSize("13");
        List<CommonObject> commonObjectList = new ArrayList<>();
        commonObjectList.add(commonObject);
        commonObjectList.add(parserJson1.getData().versionup_store_label);
        commonObjectList.add(parserJson1.getData().cancel);

        final DisplayDialog2 checkDialog = new DisplayDialog2(main, commonObjectList,
                "CheckVersion");
        // Not cancellable, so the dialog only closes through one of its buttons.
        checkDialog.setCancelable(false);
        checkDialog.setOkListener(new DisplayDialog2.OkListener() {
            @Override
            public void OnClickListener() {
                CommonApplication.checkShowDialog = false;
                // The activity is finished before the store link opens, so the user leaves the app
                // to update.
                main.finish();
                openUri(Uri.parse(args.getString("url")));

                application.setForeground(false);
                if (main.commonDialog != null) {
                    main.commonDialog.show();
                }
                if (main.commonDialogFromBackground != null) {
                    main.commonDialogFromBackground.show();
                }
            }
        });
        checkDialog.setCancelListener(new DisplayDialog2.CancelListener() {
            @Override
            public void OnClickListener() {
                CommonApplication.checkShowDialog = false;
                renewal210Flg++;
                showAlertRenewal();

                application.setForeground(false);
                // On cancel, pending dialogs are shown only when they were marked as showing,
                // unlike the OK path, which shows them whenever they exist.
                if (main.commonDialog != null && main.isShowingDialogPush) {
                    main.commonDialog.show();
                }
                if (main.commonDialogFromBackground != null && main.isShowingDialogPushFromBackground) {
                    main.commonDialogFromBackground.show();
                }
                // dialog push

                if (main.isShowPush) {
                    // A queued push payload is shown once and then cleared; a null or empty
                    // payload leaves the flag set.
                    if (application.getDataPush() != null && !application.getDataPush().equals("")) {

                        main.showDialogPush(application.getDataPush(), false);
                        main.isShowPush = false;
                    }
                }
            }
        });
        checkSettingNotification();
        checkDialog.show();

        main.setShowDialogUpdate(true);

        // Cancel visibility is set after show(); type 1 hides it so the update cannot be skipped,
        // and other values leave the dialog's default.
        switch (dialogType) {
            case 1:
                // FORCE UPDATE
                checkDialog.setCancelVisible(false);
                break;
            case 2:
                // NORMAL UPDATE
                checkDialog.setCancelVisible(true);
                break;
        }

    }

    private void showDropDownList() {

        amountOfMoney.setBackgroundResource(R.drawable.background_radius_blue3);
        imgDotLine.setVisibility(View.VISIBLE);
        isShowDropDownList = true;
        imgDBSLogon.setVisibility(View.GONE);
        imgDBSLoginHide.setVisibility(View.VISIBLE);

        // Every height is read before any layout params change, so the values come from a single
        // measured layout; before the first layout pass they are all 0.
        dropDownHeight = amountOfMoney.getHeight();
        MainLayoutHeight = MainLayout.getHeight();
        int topHeight = topLayout.getHeight();
        LinearLayout.LayoutParams amountLayoutParams;
        LinearLayout.LayoutParams lnCallBoxLayoutParams;
        LinearLayout.LayoutParams tbButtonLayoutParams;
        LinearLayout.LayoutParams lnToplayoutParams;
        LinearLayout.LayoutParams dropdownParams;
        LinearLayout.LayoutParams mainlayoutParams;
        LinearLayout.LayoutParams topLayoutParams;

        int callBoxHeight;
        int buttonheight;
        int topHeaderHeight;
        callBoxHeight = lnCallBox.getHeight();
        buttonheight = tbButton.getHeight();
        topHeaderHeight = lnTop.getHeight();
        int addsHeight = adsLayout.getHeight();


        // Each section is pinned to its measured pixel height with weight 0, so growing the
        // container does not hand the extra space back out by weight.
        lnToplayoutParams = (LinearLayout.LayoutParams) lnTop.getLayoutParams();
        lnToplayoutParams.height = topHeaderHeight;
        lnToplayoutParams.weight = 0;
        lnTop.setLayoutParams(lnToplayoutParams);

        topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutParams.height = topHeight;
        topLayoutParams.weight = 0;
        topLayout.setLayoutParams(topLayoutParams);

        amountLayoutParams = (LinearLayout.LayoutParams) amountOfMoney.getLayoutParams();
        amountLayoutParams.height = (int) dropDownHeight;
        amountLayoutParams.weight = 0;
        amountOfMoney.setLayoutParams(amountLayoutParams);

        lnCallBoxLayoutParams = (LinearLayout.LayoutParams) lnCallBox.getLayoutParams();
        lnCallBoxLayoutParams.height = callBoxHeight;
        lnCallBoxLayoutParams.weight = 0;
        lnCallBox.setLayoutParams(lnCallBoxLayoutParams);

        LinearLayout.LayoutParams paramAdds = (LinearLayout.LayoutParams) adsLayout.getLayoutParams();
        paramAdds.height = addsHeight;
        paramAdds.weight = 0;
        adsLayout.setLayoutParams(paramAdds);


        tbButtonLayoutParams = (LinearLayout.LayoutParams) tbButton.getLayoutParams();
        tbButtonLayoutParams.height = buttonheight;
        tbButtonLayoutParams.weight = 0;
        tbButton.setLayoutParams(tbButtonLayoutParams);

        dropdownParams = (LinearLayout.LayoutParams) dropDownLayout.getLayoutParams();
        // The drop-down is sized to the amount box it extends.
        dropdownParams.height = (int) dropDownHeight;
        dropDownLayout.setLayoutParams(dropdownParams);

        mainlayoutParams = (LinearLayout.LayoutParams) MainLayout.getLayoutParams();
        // The container grows by exactly the drop-down height. Example: a 1000 px container and a
        // 200 px amount box give 1200 px.
        mainlayoutParams.height = (int) dropDownHeight + MainLayoutHeight;
        MainLayout.setLayoutParams(mainlayoutParams);
        dropDownLayout.setVisibility(View.VISIBLE);

    }

    private void showUpdateWithJson(UpdateInfo updateInfo) {
        try {
            // Only a valid entry (1) is compared. A server version that is not newer falls back to
            // the renewal notice, while a newer one with the screen or dialog guards failing shows
            // nothing.
            if (updateInfo.getValid() == 1) {
                Version currentVersion = new Version(AppUtils.getVersionName());
                Version newVersion = new Version(updateInfo.getVersion());

                if (currentVersion.compareTo(newVersion) < 0) { // is true -> showDialogVersion
                    Bundle bundle = new Bundle();
                    bundle.putString("title", updateInfo.getComments(AppUtils.getLanguageFile(main)).getTitle());
                    bundle.putString("message", updateInfo.getComments(AppUtils.getLanguageFile(main)).getComment());
                    bundle.putString("url", updateInfo.getUrl());

                    // No update dialog is offered while a dialog is already flagged, off the
                    // version-check screen, or when the running version string is "2.1.0".
                    if (CommonApplication.checkVersionScreen == 1 && !CommonApplication.checkShowDialog && !version.equals("2.1.0")) {
                        // Any force_update value other than 1 is treated as a normal, cancellable
                        // update.
                        int dialogType = (updateInfo.getForce_update() == 1) ? 1 : 2;
                        showDialogVersion(dialogType, bundle);
                    }
                } else {
                    showAlertRenewal();
                }

            } else {
                showAlertRenewal();
            }
        } catch (Exception e) {
            AppLog.logError(TAG, e.getMessage());
        }
    }

    private void startParentPassCode(int key) {
        Intent intent = new Intent(getContext(), ParentPassCodeActivity.class);
        // The key is passed to the passcode screen under "BUNDLE_FROM_LOGON".
        intent.putExtra("BUNDLE_FROM_LOGON", key);
        startActivity(intent);
    }

    private void updateChangeRate(final String rateSmall) {
        main.runOnUiThread(new Runnable() {
            public void run() {
                // When no change value is stored, or the stored rate is "0.000", the value passed
                // in is used; otherwise the current rate field is animated.
                if (CommonApplication.sChangeValue.equals("") || CommonApplication.sExChangeRateValue.equals("0.000")) {
                    // "-" is shown as is and clears the red state.
                    if (rateSmall.equalsIgnoreCase("-")) {
                        tvChange.setText(rateSmall);
                        isRed = false;
                    } else {

                        animateChange(rateSmall);
                    }
                } else {
                    animateChange(String.valueOf(rate));

                }


            }
        });


    }

    private void updateRate(final String rateSmall) {
        // The views are updated on the UI thread regardless of which thread the call comes from.
        main.runOnUiThread(new Runnable() {
            public void run() {
                animateRate(rateSmall);
                if (isBDO && isSupportBDO) {
                    // Locale.US keeps the AM/PM marker and month names in English whatever the
                    // device language; the date pattern includes its own leading separator.
                    SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a", Locale.US);
                    SimpleDateFormat formatterDate = new SimpleDateFormat("| MMM d, yyyy", Locale.US);
                    String hour = formatterTime.format(SBExchangeRateManager.currentApplyDateTime());
                    String date = formatterDate.format(SBExchangeRateManager.currentApplyDateTime());
                    tvHours.setText(hour);
                    tvDate.setText(date);
                } else {
                    tvHours.setText(AppUtils.getCurrencyHour(main));

                    String date = AppUtils.getCurrencyDate(main);
                    tvDate.setText(String.format(main.getResources().getString(R.string.date_format), date));
                }
            }
        });
    }

    /**
     * Character buffers that upperNumberAtIndex and upperNumberAtIndexChange change in place.
     */
    private char[] exchangeRateString;
    private char[] exchangeRateStringChange;

    /**
     * Advances one digit character in place for the rate animation, wrapping '9' back to '0' with
     * no carry into the digit on its left; separators such as ',' or '.' are left untouched.
     * Example: "1.239" at index 4 becomes "1.230". The index must lie inside the buffer, and a
     * null Integer fails on unboxing.
     */
    private void upperNumberAtIndex(Integer index) {
        int i = exchangeRateString[index];
        if (i >= 48 && i <= 57) {
            if (i == 57) {
                exchangeRateString[index] = '0';
            } else {
                exchangeRateString[index] = (char) (i + 1);
            }
        }
    }

    /**
     * Same single-digit step as upperNumberAtIndex, applied to the change-value buffer so that
     * both animations can run independently.
     */
    private void upperNumberAtIndexChange(Integer index) {
        int i = exchangeRateStringChange[index];
        if (i >= 48 && i <= 57) {
            if (i == 57) {
                exchangeRateStringChange[index] = '0';
            } else {
                exchangeRateStringChange[index] = (char) (i + 1);
            }
        }
    }

    /**
     * Each count and limit is parsed with Integer.parseInt, so a null or non-numeric profile value
     * throws instead of blocking. A count equal to its limit already blocks, because every check
     * is strict less-than.
     */
    private void validateTransferLimit() {

        RemittanceProfile profile = RemittanceProfile.getInstance();

        int totalTransPerDay = Integer.parseInt(profile.getTotalTransPerDay());
        int totalTransPerMonth = Integer.parseInt(profile.getTotalTransPerMonth());
        int totalTransPerYear = Integer.parseInt(profile.getTotalTransPerYear());

        int bdoUserLimitPerDay = Integer.parseInt(profile.getLimitTransPerDay());
        int bdoUserLimitPerMonth = Integer.parseInt(profile.getLimitTransPerMonth());
        int bdoUserLimitPerYear = Integer.parseInt(profile.getLimitTransPerYear());

        if (totalTransPerDay < bdoUserLimitPerDay && totalTransPerMonth < bdoUserLimitPerMonth && totalTransPerYear < bdoUserLimitPerYear) {
            // lancam bdo
            Intent mainLayoutIntent = new Intent(main, SBListSelectReceiverActivty.class);
            mainLayoutIntent.putExtra("data", new ReceiverListData(receiverList));
            main.startActivity(mainLayoutIntent);
            main.overridePendingTransition(R.anim.fragment_in_left,
                    R.anim.fragment_out_right);
        } else {
            ErrorDialogInfo errorDialogInfo;
            // When several limits are reached, only one error is shown: day is tested first, then
            // month, then year. Example: day 5 of limit 5 with month 40 of limit 30 reports the
            // daily error.
            if (totalTransPerDay >= bdoUserLimitPerDay) {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002027",
                        "ERROR_918",
                        "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002027"),
                        Action.Close,
                        ResourceUtil.getFixedString("exdialog_string_1"));

            } else if (totalTransPerMonth >= bdoUserLimitPerMonth) {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002028",
                        "ERROR_919",
                        "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002028"), Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));
            } else {
                errorDialogInfo = new ErrorDialogInfo("AZ_A_OR_002029",
                        "ERROR_920",
                        "",
                        ResourceUtil.getFixedString("bdoError_AZ_A_OR_002029"),
                        Action.Close,
                        ResourceUtil.getFixedString("exdialog_string_1"));
            }
            // Clicks are re-enabled here because this path does not leave the screen.
            clickAble(true);
            AppUtils.showLogonHelpDialog(errorDialogInfo.title, errorDialogInfo.message, errorDialogInfo, main, TAG);
        }
    }

}
