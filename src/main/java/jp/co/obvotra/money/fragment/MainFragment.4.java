package jp.co.obvotra.money.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;
import com.brivelor.cloud.storage.exception.app.AppException;

import app.adapter.BannerAdapter;
import app.api.AuthFlow;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import app.dialog.DisplayDialog;
import app.model2.SessionCredentials;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorCatalog;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.RequestStatus;
import app.receipts.ReceiptDatabase;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ApprovalHistoryActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.MoneyTransferManagementActivity;
import jp.co.obvotra.money.activity.ParentPassCodeActivity;
import jp.co.obvotra.money.customview.AutoScrollViewPager;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.sao.SBExchangeRateManager.SBExchangeRateType;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AppUtils;

import listener.AppInfoCallback;
import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.InformationListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import listener.ResponseListener;

import me.grantland.widget.AutofitTextView;

import query.CloudQuery;
import query.QueryClause;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment. It implements the loader, dialog and network callbacks it registers, and
 * works through the MainActivity referenced by main.
 */
public class MainFragment extends Fragment implements AppInfoLoader,
        View.OnClickListener, NavigationListener, DisplayDialog.DisplayListener,
        InformationListener, AppInfoCallback, ResponseListener, DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener, SimulationFragmentChange.IBackFragment {
    public static String TAG = MainFragment.class.getSimpleName();

    private ImageView imgAccount;

    private AutofitTextView tvCustomerName;

    private TextView tvDepositBalanceTitle;
    private AutofitTextView tvDepositBalance;
    private TextView tvDepositBalanceUnit;

    private AutoScrollViewPager viewpagerAds;

    private boolean isShowDropDownList = false;

    private LinearLayout amountOfMoney;
    private LinearLayout MainLayout;
    private LinearLayout dropDownLayout;

    private ImageView imgDBSLogon;
    private ImageView imgDBSLoginHide;

    private TextView tvRemittanceAmountMonth;
    private TextView tvRemittanceAmountYear;

    private BannerAdapter bannerAdapter;
    private AppPreferences2 sharePreferenceUtils;

    private FirebaseCrashlytics crashlytics;
    private CurrentFXListSAO sao;
    private TextView tvDBSLogon;
    private ImageView imgDotLine;

    private MainActivity main;
    private ParserJson parserJson;
    private ReceiptDatabase db;

    private void getAds() {
        final KiiBucket bucket = Kii.a("adbutton");
        String[] HeaderLanguage = {AppUtils.getLanguageCode(main)};
        List<String> stagList = Arrays.asList(HeaderLanguage);

        QueryClause clause = QueryClause.greaterThan("adId", 0);
        final CloudQuery query = new CloudQuery(clause);
        query.sortBy("adId");

        // Auto-scroll starts before any banner is loaded. The interval is set again later from the
        // adapter.
        viewpagerAds.startAutoScroll(5000);

        // The network calls run on a separate thread. Only IOException and AppException are
        // caught; each is logged and recorded to Crashlytics.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<KiiObject> objects1 = bucket.i(query).c();
                    // An empty or missing adbutton result returns here, so the loginbanner bucket
                    // is not queried either and the pager keeps whatever adapter it already had.
                    if (objects1 == null || 1 > objects1.size()) {
                        return;
                    }
                    final List<KiiObject> objects = new ArrayList<>();
                    for (KiiObject object : objects1) {
                        try {
                            // An ad is kept when its languages value contains the current language
                            // code or is exactly "[]". When the field can't be read in that
                            // format, the ad is kept anyway.
                            if (object.i("languages").contains(AppUtils.getLanguageCode(main))) {
                                objects.add(object);
                            } else if (object.i("languages").equals("[]")) {
                                objects.add(object);
                            }
                        } catch (IllegalKiiBaseObjectFormatException e) {
                            objects.add(object);
                        }
                    }

                    // Login banners depend on the current logon state
                    KiiBucket bucketLog = Kii.a("loginbanner");
                    List<KiiObject> objects1Log = bucketLog.i(query).c();
                    // Login banners reuse the same query (adId above 0, sorted by adId). A
                    // language match also requires isLoggedIn to agree with the stored logon
                    // state. A languages value of exactly "[]" or an unreadable field admits the
                    // banner only while logged on with isLoggedIn true.
                    for (KiiObject object : objects1Log) {
                        try {
                            if (object.i("languages").contains(AppUtils.getLanguageCode(main))) {
                                if (sharePreferenceUtils.isLogon() && object.i("isLoggedIn").contains("true")) {
                                    objects.add(object);
                                } else if (!sharePreferenceUtils.isLogon() && object.i("isLoggedIn").contains("false")) {
                                    objects.add(object);
                                }
                            } else if (object.i("languages").equals("[]")) {
                                if (sharePreferenceUtils.isLogon() && object.i("isLoggedIn").contains("true")) {
                                    objects.add(object);
                                }
                            }
                        } catch (IllegalKiiBaseObjectFormatException e) {
                            if (sharePreferenceUtils.isLogon() && object.i("isLoggedIn").contains("true")) {
                                objects.add(object);
                            }
                        }
                    }

                    if (objects.size() > 0) {
                        // The combined list is shown reversed. Login banners therefore come before
                        // ads, and higher adId values come before lower ones within each group.
                        List<KiiObject> bannerReverse = new ArrayList<>(objects);
                        Collections.reverse(bannerReverse);

                        bannerAdapter = new BannerAdapter(main, bannerReverse, MainFragment.this);
                        //fill to view
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Keeping as many offscreen pages as there are banners keeps every
                                // loaded page alive. This block runs on the UI thread because it
                                // touches the pager; the adapter itself is built on the worker
                                // thread.
                                viewpagerAds.setOffscreenPageLimit(objects.size());
                                viewpagerAds.setInterval(bannerAdapter.getInterval());
                                viewpagerAds.setAdapter(bannerAdapter);
                                // Returning false leaves touch events unconsumed, so the pager
                                // still handles swipes.
                                viewpagerAds.setOnTouchListener((view, motionEvent) -> false);
                            }
                        });
                    }
                } catch (IOException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo("setTitle", e.toString());
                } catch (AppException e) {
                    crashlytics.recordException(e);
                    AppLog.logInfo("setTitle", e.toString());
                }
            }
        }).start();
    }

    private void getBDORemittanceData() {
        main.showLoading();
        AzureManager.getRemittanceData(new SessionCallback() {
            @Override
            public void OnSuccess(String data) {

                // User details are refreshed first. The pending actions are then checked in a
                // fixed priority: PDF export, then source 1006, then send money, and otherwise
                // plain logon completion.
                getInforUser(false);

                if (CommonApplication.isClickExportPDF) {
                    exportPDF();
                    return;
                }

                if (CommonApplication.source == 1006) {
                    // Reset to -1 before acting so the receipt check runs only once for this
                    // source.
                    CommonApplication.source = -1;
                    checkReceiptStatus();
                    return;
                }

                if (CommonApplication.isClickSendMoney) {
                    checkBDO();
                } else {
                    logonComplete();
                }
            }

            @Override
            public void onWSError(final RequestStatus result) {
                // Any error clears the stored logon flag. Code -1 is handled as a session timeout
                // and only swaps the logon image for its text. Other codes also show the error,
                // log off and clear the pending click state.
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                        sharePreferenceUtils.setLogon(false);
                        if (result.getCode() == -1) {
                            AppUtils.handleSessionTimeout(main);
                            tvDBSLogon.setVisibility(View.VISIBLE);
                            imgDBSLogon.setVisibility(View.GONE);
                        } else {
                            ErrorHandler2.processError(result, main, true);
                            AzureLogonManager.logOff();
                            clearClickButton();
                        }
                    }
                });
            }
        });
    }

    /**
     * If the date fails to parse, the error is logged and the calendar keeps the current time, so
     * the result counts from now. Calendar handles rollover: adding 3 days to the 30th of a 31-day
     * month gives the 2nd of the next month. A negative diffDate goes back.
     */
    private String getCalculatedDate(String date, String dateFormat, int diffDate) {
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(s.parse(date));
        } catch (ParseException e) {
            AppLog.logError(TAG, e.getMessage());
        }
        cal.add(Calendar.DATE, diffDate);
        s = new SimpleDateFormat(dateFormat);
        String newDate = s.format(new Date(cal.getTimeInMillis()));
        return newDate;
    }

    /**
     * Formatted in the device's default time zone.
     */
    private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        return formatter.format(date);
    }

    /**
     * Fetches receipt details one year at a time. Each response starts the request for yearIndex +
     * 1, and the response for the last year decides the next screen. yearIndex must be a valid
     * index into year.
     */
    private void getDataRemittanceDetail(final ArrayList<String> year, final int yearIndex) {
        final List listReceipt = new ArrayList<>();
        final SessionCredentials user = new SessionCredentials();
        final String nowYear = year.get(yearIndex);
        // Request parameters go through the static SessionCredentials setters: "2" and the year
        // being fetched, set again before every request.
        SessionCredentials.setLogonId("2");
        SessionCredentials.setLogonPw(nowYear);
        AzureManager.getRemittanceDetail(user, new SessionCallback() {
            @Override
            public void onWSError(RequestStatus result) {
                // Code -1 ends the whole chain as a session timeout. Any other error skips only
                // this year and moves on, so one failing year does not stop the later ones.
                if (result.getCode() == -1) {
                    main.hideLoading();
                    AppUtils.handleSessionTimeout(main);
                    sharePreferenceUtils.setLogon(false);
                    setLogonButton();
                    refreshBalanceAccount();
                } else {
                    if (yearIndex + 1 >= year.size()) {
                        main.hideLoading();
                        if ((db.getReceiptCount()) > 0) {
                            Intent intent = new Intent(main, MoneyTransferManagementActivity.class);
                            // The slide direction depends on whether the screen was opened from
                            // the menu. The same rule is repeated in OnSuccess.
                            intent.putExtra("START_FROM_MENU", main.isFromMenuMoneyTransfer);
                            startActivity(intent);
                            if (main.isFromMenuMoneyTransfer) {
                                main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                            } else {
                                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                            }
                        } else {
                            showDialogMoneyTransferManager();
                        }
                    } else {
                        getDataRemittanceDetail(year, yearIndex + 1);
                    }
                }
            }

            @Override
            public void OnSuccess(String data) {
                JSONArray remitDtlList;
                try {
                    remitDtlList = new JSONObject(data).getJSONObject("data").getJSONArray("remitDtlList");
                    for (int i = 0; i < remitDtlList.length(); i++) {
                        JSONObject json = (JSONObject) remitDtlList.get(i);
                        // Entries for which parserData returns null are skipped. The list is saved
                        // under this year only if the whole array parses. After a JSONException
                        // nothing is saved, but the chain still continues.
                        if (SBReceipt.parserData(json) != null) {
                            listReceipt.add(SBReceipt.parserData(json));
                        }

                    }

                    db.saveReceipts(nowYear, listReceipt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (yearIndex + 1 >= year.size()) {
                    main.hideLoading();
                    // Receipts from this response are added to the database count. Any positive
                    // total opens the management screen; otherwise the empty-state dialog is
                    // shown.
                    if ((listReceipt.size() + db.getReceiptCount()) > 0) {
                        Intent intent = new Intent(main, MoneyTransferManagementActivity.class);
                        intent.putExtra("START_FROM_MENU", main.isFromMenuMoneyTransfer);
                        startActivity(intent);
                        if (main.isFromMenuMoneyTransfer) {
                            main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                        } else {
                            main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                        }
                    } else {
                        showDialogMoneyTransferManager();
                    }
                } else {
                    getDataRemittanceDetail(year, yearIndex + 1);
                }
            }
        });
    }

    /**
     * Both shared CommonApplication values are reset to empty strings on every call.
     */
    private void getExchangeRateKiCloud(final SBExchangeRateType type) {
        SBExchangeRateManager FXManager = new SBExchangeRateManager();
        CommonApplication.sChangeValue = "";
        CommonApplication.sExChangeRateValue = "";
        sao = new CurrentFXListSAO(main, this, this);

        // A refetch is needed when the SAO or the BDO manager reports that an update is due, or
        // when no WU change value has been stored yet.
        Boolean needsRefetch = (sao.requireUpdate()) ? true : false;
        needsRefetch = (FXManager.requireUpdateBDO()) ? true : needsRefetch;
        if (sharePreferenceUtils.getChangeFxRateWu().length() == 0) {
            needsRefetch = true;
        }
        if (needsRefetch) {
            SBExchangeRateManager.clearTime();
            String localCountryCode = AppUtils.getCountryCode(main);
            String localCurrencyCode = AppUtils.getCurrencyCode(main);

            Date toDay = new Date();
            // prevDay is exactly 86,400,000 ms (24 hours) before now.
            final Date prevDay = new Date(toDay.getTime() - 86400000);

            SBExchangeRateManager.SBExchangeRateUpdateCompletion completion = new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                @Override
                public void onError() {
                    // On error the rate text becomes "0.000" only for BDO, while the change text
                    // is set for every type.
                    if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                        updateRate("0.000");
                    }
                    updateChangeRate("0.000");
                }

                @Override
                public void onSuccess(List<SBExchangeRateData> data) {
                    Double xRateIntervalDaily = 0.00;
                    String exchangeRateValue;
                    String changeValue = "";

                    // The last two entries are taken as the current and previous day. Their
                    // difference is shown only when isContinuousData accepts the pair, otherwise
                    // "-". For example, 1.25 and 1.20 give about 0.05, and String.valueOf prints
                    // the unrounded double.
                    if (data.size() >= 2) {
                        SBExchangeRateData currentRate = data.get(data.size() - 1);
                        SBExchangeRateData prevDayRate = data.get(data.size() - 2);

                        Double currentRateValue = currentRate.getFxRate();
                        Double prevRateValue = prevDayRate.getFxRate();
                        xRateIntervalDaily = currentRateValue - prevRateValue;

                        // 前日データのフラグチェック
                        if (SBExchangeRateManager.isContinuousData(currentRate, prevDayRate, type)) {
                            changeValue = String.valueOf(xRateIntervalDaily);
                        } else {
                            changeValue = "-";
                        }
                        exchangeRateValue = String.valueOf(currentRateValue);
                    } else if (data.size() == 0) {
                        exchangeRateValue = "0.000";
                        changeValue = "0.000";
                    } else {
                        // With a single entry there is no previous day, so the rate is shown and
                        // the change is "-".
                        SBExchangeRateData currentRate = data.get(data.size() - 1);
                        Double currentRateValue = currentRate.getFxRate();
                        changeValue = "-";
                        exchangeRateValue = String.valueOf(currentRateValue);
                    }

                    if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                        updateRate(exchangeRateValue);
                    }
                    updateChangeRate(changeValue);

                    // Only WU and Other store their change value, which the non-refetch path reads
                    // back.
                    if (type == SBExchangeRateType.SBExchangeRateTypeWU || type == SBExchangeRateType.SBExchangeRateTypeOther) {
                        sharePreferenceUtils.setChangeFxRateWu(changeValue);
                    }
                }
            };

            SBExchangeRateManager.updateWithCountryCode(localCountryCode, localCurrencyCode, prevDay, toDay, type, completion);
        } else {
            // Without a refetch, BDO recomputes the change from its cached current and previous
            // rates. The other types reuse the stored WU change.
            if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                Double rateCurrent = SBExchangeRateManager.currentRateValueByType(type, true);
                Double ratePrev = SBExchangeRateManager.currentRateValueByType(type, false);
                Double change = rateCurrent - ratePrev;

                if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                    updateRate(String.valueOf(rateCurrent));
                }
                updateChangeRate(String.valueOf(change));
            } else {
                updateChangeRate(sharePreferenceUtils.getChangeFxRateWu());
            }
        }

        // For WU and Other, the XML rates are loaded on every call, whether or not a refetch was
        // started.
        if (type == SBExchangeRateType.SBExchangeRateTypeWU || type == SBExchangeRateType.SBExchangeRateTypeOther) {
            loadRateFromXML();
        }
    }

    /**
     * LOGON_COMPLETE selects the balance source. When true, it uses getAccountDbsBalance and
     * starts the authentication check; otherwise it uses the session token. CommonApplication's
     * balance and the BDO observers always receive getSessionToken.
     */
    private void getInforUser(boolean LOGON_COMPLETE) {
        AzureLogonManager logon = AzureLogonManager.getInstance();
        String accountBalanceCheck;
        if (LOGON_COMPLETE) {
            accountBalanceCheck = CommonApplication.getAccountDbsBalance();
            main.showLoading();
            checkCallAuthentication();
        } else {
            accountBalanceCheck = logon.getSessionToken();
        }

        String customerName = logon.getKanaName();
        tvCustomerName.setText(customerName);
        CommonApplication.setAccountBalance(logon.getSessionToken());
        tvDepositBalance.setText(AppUtils.formatAmount(AppUtils.normalizeAmount(accountBalanceCheck)));
        CommonApplication.notifyObserversBDO(logon.getSessionToken());
        tvRemittanceAmountMonth.setText(AppUtils.formatAmount(AppUtils.normalizeAmount(logon.getLogonId())));
        tvRemittanceAmountYear.setText(AppUtils.formatAmount(AppUtils.normalizeAmount(logon.getUserId())));

        AppUtils.setLabel(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_label);
        AppUtils.setLabel(tvDepositBalanceUnit, parserJson.getData().dbs_yen_label);

        imgAccount.setImageResource(R.drawable.icon_user_logined);
        tvCustomerName.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalanceTitle.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalance.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalanceUnit.setTextColor(main.getResources().getColor(R.color.color_text));

        // Logon is stored as true before getAds runs, so the banner reload selects the logged-on
        // login banners.
        sharePreferenceUtils.setLogon(true);
        setLogonButton();
        getAds();
    }

    private void getListRemittanceDetails() {
        CommonApplication.isClickMoneyTransfer = false;
        clickAble(true);
        main.showLoading();
        ArrayList<String> visitYear = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMd");
        Calendar c = Calendar.getInstance();
        int year = 0;

        year = c.get(Calendar.YEAR);
        // Month and day are not zero-padded, matching the "yyyyMd" pattern used to parse the
        // stored value.
        String nowDate = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1)
                + c.get(Calendar.DAY_OF_MONTH);
        // Collect the years whose receipts must be fetched again
        for (int i = 2017; i <= year; i += 1) {
            try {
                Date compareDateFromDb = null;
                if (!db.getLastUpdateDate(i).equals("")) {
                    compareDateFromDb = sdf.parse(db.getLastUpdateDate(i));
                }
                Date compareDateFormat = sdf.parse((i + 1) + "31");
                if (compareDateFromDb == null) {
                    visitYear.add(i + "");
                    db.saveLastUpdateDate(i, nowDate);
                } else {
                    int temp = compareDateFormat.compareTo(compareDateFromDb);
                    if (temp > 0) {
                        visitYear.add(i + "");
                        db.saveLastUpdateDate(i, nowDate);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        getDataRemittanceDetail(visitYear, 0);
    }

    /**
     * Builds the catalog on every call and returns the first entry whose code equals the given
     * one, or null if none matches.
     */
    private ErrorDialogInfo getMessageError(String code) {
        List<ErrorDialogInfo> list = ErrorCatalog.buildErrorList(main);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).code.equals(code)) {
                return list.get(i);
            }
        }

        return null;
    }

    /**
     * keyFrom picks the continuation. Values 1 or 2 store the logon and rerun onResume to refresh
     * the screen, 1004 opens approval history, and anything else goes to nextScreenLR09. When a
     * passcode is needed, 1004 passes its own key with request code 1005, and any other value
     * except 1 and 2 passes 3 with 1009.
     */
    private void handleFlowCheckAccessToken(final int keyFrom) {
        new AuthFlow(main, new AuthFlow.FlowListener() {

            @Override
            public void onError() {
                clearClickButton();
            }

            @Override
            public void onFinish() {
                if (keyFrom == 1 || keyFrom == 2) {
                    sharePreferenceUtils.setLogon(true);
                    main.getAppApiManager().updateLogonStatus();
                    onResume();
                } else if (keyFrom == 1004) {
                    main.startActivity(new Intent(main, ApprovalHistoryActivity.class));
                } else {
                    nextScreenLR09();
                }
            }

            @Override
            public void onNextScreen() {
                if (keyFrom == 1 || keyFrom == 2) {
                    startParentPassCode(3);
                } else if (keyFrom == 1004) {
                    Intent intent = new Intent(main, ParentPassCodeActivity.class);
                    intent.putExtra("BUNDLE_FROM_LOGON", keyFrom);
                    startActivityForResult(intent, 1005);
                } else {
                    Intent intent = new Intent(getContext(), ParentPassCodeActivity.class);
                    intent.putExtra("BUNDLE_FROM_LOGON", 3);
                    startActivityForResult(intent, 1009);
                }
            }
        }).start();
    }

    /**
     * onNextScreenLogon runs only when ensureLogon invokes the callback.
     */
    private void handleNextScreenLogon(boolean isFirstInstall) {
        AzureLogonManager.ensureLogon(main, isFirstInstall, () -> {
            onNextScreenLogon();
        });
    }

    /**
     * Returns the drop-down to its closed state: blue background, logon icon shown, hide icon and
     * dotted line gone.
     */
    private void hideDropDownList() {
        amountOfMoney.setBackgroundResource(R.drawable.background_radius_blue_medium);
        imgDotLine.setVisibility(View.GONE);
        isShowDropDownList = false;
        imgDBSLogon.setVisibility(View.VISIBLE);
        imgDBSLoginHide.setVisibility(View.GONE);

        // Collapsing sets the height to 0. The cast requires MainLayout's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MainLayout.getLayoutParams();
        layoutParams.height = 0;
        MainLayout.setLayoutParams(layoutParams);
        dropDownLayout.setVisibility(View.GONE);
    }
}
