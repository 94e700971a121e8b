package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.model2.TextPair;
import app.network.AccountResponse;
import config.AppConfig;
import jp.co.obvotra.money.model.SBACamera;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.LocationBroker;
import jp.co.obvotra.money.utils.MasterFileLoader;
import listener.AccountBdoObserver;
import listener.AccountObserver;

/**
 * The application: app-wide state shared by the screens (language, push data, foreground state,
 * account observers and balances, the flags of the flows in progress) and the addresses of the
 * web pages and master files.
 */
public class CommonApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Version of the renewed home UI; the renewal notice shows once to users below it. */
    public static final int CURRENT_UI_RENEWAL_VERSION = 1;

    private static CommonApplication instance;
    public static Context context;

    public static boolean isBDO, isClickDebit, isClickMoneyTransfer, isClickSendMoney, isClickAddUser,
            isClickExportPDF, isClickBDOLimitAmt, isClickLogon, isLoginDBS, needOnResume, needOnResumeSkip,
            isApprovalHistory, changeReceiver, checkImport, checkShowDialog, isAnalyzing, isSkipRegisterType,
            visibleImportBtn;
    public static int isClickButtonMenu, intClickExportPDF, checkVersionScreen, source = -1, analyzeCounter,
            outCounter, threadCounter, totalCounter, lmtPayAmtPerDay;

    public static Bitmap saveBitmap, bmMNBImageEdit, bmSignature, bmSignatureDocument, bmTempSignatureDocument;
    public static SBACamera collectDocumentCamera;
    public static MasterFileLoader.CountryFilter countryType;
    public static File file;
    public static String fileName;
    public static Uri sImageUri;
    public static String sChangeValue = "", sExChangeRateValue = "";
    public static BigDecimal stotalChangeValue;
    public static SBAAppSettings sbaAppSettings;
    public static TextPair sbbdoNetSettlementError;
    public static AccountResponse srst;

    private static final List<AccountObserver> observers = new ArrayList<>();
    private static final List<AccountBdoObserver> observersBDO = new ArrayList<>();
    private static String accountBalance, accountDbsBalance;
    private static boolean uploadSuccess;

    public LocationBroker mLocationBroker;

    private String optLanguage = "";
    private String dataPush = "";
    private int totalPage = 5;
    private Object[] currencySetting;
    private boolean foreground;
    private int startedActivities;
    private OnChangeForeground onChangeForeground;

    /** Told when the app comes to the foreground or goes to the background. */
    public interface OnChangeForeground {
        void onForeground();

        void onBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        AnalyticsHelper.init(this);
        mLocationBroker = new LocationBroker();
        registerActivityLifecycleCallbacks(this);
    }

    public static CommonApplication sharedApplication() {
        return instance;
    }

    public String getOptLanguage() {
        return optLanguage;
    }

    public void setOptLanguage(String optLanguage) {
        this.optLanguage = optLanguage;
    }

    public String getDataPush() {
        return dataPush;
    }

    public void setDataPush(String dataPush) {
        this.dataPush = dataPush;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCurrencySetting(Object[] currencySetting) {
        this.currencySetting = currencySetting;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setOnChangeForeground(OnChangeForeground onChangeForeground) {
        this.onChangeForeground = onChangeForeground;
    }

    // --- account observers ---

    public static void addObserver(AccountObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public static void removeObserver(AccountObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public static void clearObserver() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public static void notifyObservers(AccountResponse response) {
        List<AccountObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (AccountObserver observer : copy) observer.notifyResponse(response);
    }

    public static void addIObserversBDO(AccountBdoObserver observer) {
        synchronized (observersBDO) {
            if (!observersBDO.contains(observer)) observersBDO.add(observer);
        }
    }

    public static void removeIObserversBDO() {
        synchronized (observersBDO) {
            observersBDO.clear();
        }
    }

    public static void notifyObserversBDO(String balance) {
        List<AccountBdoObserver> copy;
        synchronized (observersBDO) {
            copy = new ArrayList<>(observersBDO);
        }
        for (AccountBdoObserver observer : copy) observer.notifyResponseBDO(balance);
    }

    // --- balances and flags ---

    public static void setAccountBalance(String balance) {
        accountBalance = balance;
    }

    public static String getAccountBalance() {
        return accountBalance;
    }

    public static void clearAccountBalance() {
        accountBalance = null;
    }

    public static void setAccountDbsBalance(String balance) {
        accountDbsBalance = balance;
    }

    public static String getAccountDbsBalance() {
        return accountDbsBalance;
    }

    public static boolean checkSupportBDO() {
        return isBDO;
    }

    public static boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public static void setIsUploadSuccess(boolean success) {
        uploadSuccess = success;
    }

    public static void clearLocalExchageRateValue() {
        sChangeValue = "";
        sExChangeRateValue = "";
        stotalChangeValue = null;
    }

    // --- addresses: web pages by language, master files on the app's server ---

    private static String page(String name, String lang) {
        return AppConfig.webUrl + "/" + (lang == null || lang.isEmpty() ? "ja" : lang) + "/" + name;
    }

    public static String getAgreementBDO1(String lang) { return page("agreement_bdo1.html", lang); }

    public static String getAgreementBDO3(String lang) { return page("agreement_bdo3.html", lang); }

    public static String getAgreementUrl(String lang) { return page("agreement.html", lang); }

    public static String getBankReceiptURL(String lang) { return page("bank_receipt.html", lang); }

    public static String getCashpickuupLogoURL(String lang) { return page("logo_cashpickup.png", lang); }

    public static String getCebuanaLogoURL(String lang) { return page("logo_cebuana.png", lang); }

    public static String getMLuilierLogoURL(String lang) { return page("logo_mlhuillier.png", lang); }

    public static String getDocumentUrl(String lang) { return page("document.pdf", lang); }

    public static String getHanshuhoURL(String lang) { return page("hanshuho.pdf", lang); }

    public static String getReceptionPointURL(String lang) { return page("reception_point.html", lang); }

    public static String getRemittanceTermOfUseUrl(String lang) { return page("remittance_terms.html", lang); }

    public static String getSevenChannelUrl2(String lang) { return page("7ch.html", lang); }

    public static String getTermsOfUse(String lang) { return page("terms.html", lang); }

    public static String getUrlQuestion(String lang) { return page("faq.html", lang); }

    public String getMyNumberUrl(String lang) { return page("mynumber.html", lang); }

    private static String master(String name) {
        return AppConfig.serverUrl + "/files/master/" + name;
    }

    public static String getBankTSVURL() { return master("SOUKINSAKI_BANK_MST.tsv"); }

    public static String getCountryTSVURL() { return master("COUNTRY_MST.tsv"); }

    public static String getCountryCurrencyTSVURL() { return master("COUNTRY_CURRENCY_MST.tsv"); }

    public static String getCurrencyTSVURL() { return master("CURRENCY_MST.tsv"); }

    public static String getStateTSVURL() { return master("STATE_MST.tsv"); }

    // --- foreground tracking ---

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            foreground = true;
            if (onChangeForeground != null) onChangeForeground.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            foreground = false;
            if (onChangeForeground != null) onChangeForeground.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
