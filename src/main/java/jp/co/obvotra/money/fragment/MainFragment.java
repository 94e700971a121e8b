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
import jp.co.obvotra.money.utils.ObvoTraUtils;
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
import android.content.BroadcastReceiver;
import android.widget.TableLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.adapter.BannerAdapter;
import app.dialog.RateTutorialDialog;
import app.network.AccountResponse;
import app.network.ErrorHandler2;
import app.network.RequestStatus;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Date;
import java.util.Locale;
import jp.co.obvotra.money.activity.ActivityTopLogon;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSettingTransferLimitActivity;
import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import listener.AccountObserver;
import me.grantland.widget.AutofitTextView;
import app.adapter.RefreshablePagerAdapter;
import app.dialog.AccessTokenDialog;
import app.dialog.AlertDialog2;
import app.dialog.ApprovingRequestDialog;
import app.dialog.DisplayDialog2;
import app.model2.RemittanceProfile;
import app.network.ApiResult;
import app.network.DebitApi;
import app.network.ErrorDialogInfo;
import app.config.AzureManager;
import app.config.ResponseCallback;
import app.config.SessionCallback;
import app.session2.DeviceSettings;
import app.session2.PrimarySplitStore;
import app.session2.SessionTokenManager;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.PassCodeLogonFragment;
import jp.co.obvotra.money.api_new.response.ApplicationIdCheckResponse;
import jp.co.obvotra.money.api_new.response.AuthenticationDetailResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.api_new.response.TransactionAuthorizationResponse;
import jp.co.obvotra.money.api_new.response.data.ApplicationIdCheckRequest;
import jp.co.obvotra.money.api_new.response.data.DataArrayDetails;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverListActivity;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.InformationSAO;
import jp.co.obvotra.money.utils.ApiErrorHandler;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import app.api.TransferFlow;
import app.dialog.CallDialog;
import app.model2.SessionCredentials;
import app.network.ErrorCodes;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiClause;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.bdo.SBBDOAgreeActivity;
import jp.co.obvotra.money.bdo.SBBDOMenuActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOSelectPeriodReportActivity;
import jp.co.obvotra.money.bdo.showremittancedetail.activity.SBListNewestRemittanceHistoryActivity;
import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;
import app.api.AuthFlow;
import app.network.ErrorCatalog;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import org.json.JSONArray;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.ProgressBar;
import app.dialog.TransferDialog;
import java.util.TimeZone;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import app.callback.TransferAdapter;
import app.config.ExchangeRateFetcher;
import app.config.RequestParams;
import app.listener.RateCallback;
import app.network.CallbackHolder;
import app.network.DebitCardForm;
import app.receipts.DataAccess;
import app.session2.PassCodeManager;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import java.util.HashMap;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import android.graphics.Color;
import android.util.TypedValue;
import app.network.Action;
import receiver.ReceiverListData;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBListSelectReceiverActivty;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.Version;
import network.DebitSession;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;

/**
 * Implements the listener interfaces of the app info and information loaders, the dialogs, the FX
 * list download and XML reader, and the debit first-login flow, so all of them call back into this
 * fragment. Callbacks that touch views generally post their work with main.runOnUiThread before
 * doing so.
 */
public class MainFragment extends Fragment implements AppInfoLoader,
                View.OnClickListener, NavigationListener, DisplayDialog.DisplayListener, InformationListener,
                AppInfoCallback, ResponseListener, DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener,
                SimulationFragmentChange.IBackFragment {

    /**
     * TAG names both the log output and the SharedPreferences file that holds KEY_VISIBLE,
     * KEY_CHECK and KEY_LASTDATE. The tutorial keys and KEY_DATE_INSTALL live in the separate
     * "obvotra" file, so a key must be read from the same file it was written to.
     */
    public static String TAG                  = MainFragment.class.getSimpleName();
    public static String KEY_TUTORIAL_RATE    = "tutorial_rate";
    public static String KEY_TUTORIAL_CALL    = "tutorial_call";
    public static String KEY_VISIBLE          = "isVisible";
    /**
     * Set in onDestroyView and cleared in onResume. OnFinishReadXML checks it, so an XML result
     * that arrives after the layout was torn down does not write into destroyed views.
     */
    private boolean isDestroy;
    /**
     * Computed by getLastDate from the information update date, and written under KEY_VISIBLE both
     * there and in onDestroy, so the result survives recreation of the fragment.
     */
    private boolean isVisible              = false;
    private boolean isSupportBDO           = false; //true : support BDO, false : not support BDO
    public boolean  isBDO                   = true; // true: BDO , false: WU
    /**
     * Drives the rate digit animation. It is cancelled before a new one is created, when the
     * rolling text reaches its target, and in onPause and onDestroyView.
     */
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
    /**
     * Rate type resolved in onResume from MainActivity's current type and from whether the
     * currency supports BDO. It is then used for the rate fetch and pushed back to MainActivity
     * with setExchangeRateType.
     */
    private SBExchangeRateManager.SBExchangeRateType type;

    private RelativeLayout rlSendMoney, rlOutput, rlOutput2, rlCheckReceiptStatus,
            rlChart, rlChart2, rlFreeDial, rlVideo;
    private Button btnOutput, btnChart, btnVideo, btnOutput2,
            btnChart2, btnCheckReceiptStatus;
    private Button btnSimulation, btnAddUser;
    /**
     * Guards against adding mObserver twice: initData adds it only while this is false, and
     * onPause removes the observer and resets the flag so the next initData registers it again.
     */
    private boolean mObserberFlag = false;
    /**
     * Last formatted rate text produced by animateRate. onResume puts it on screen at once so the
     * rate is not blank while a new fetch runs.
     */
    private String stringRateTop = "";

    private String version;
    private int renewal210Flg;

    /**
     * Filled by requestGetListRemittee and cleared before each fill, so repeated send attempts do
     * not duplicate entries. validateTransferLimit passes it, wrapped in ReceiverListData, to the
     * receiver selection screen.
     */
    private List<Beneficiary> receiverList;
    private ParserJson parserJson;

    private TextView tvCreateAccount;

    private Button btnApprovalHistory;
    private TextView tvDBSLogon;
    private TextView tvExchangeRate;

    /**
     * Set when the tutorial's close button is tapped. showDialogTutorial returns early while it is
     * true, and DialogTutorial resets it just before it builds a new tutorial.
     */
    private boolean isClickClose;
    /**
     * Passcode lock dialog, built once by showDialogLockPassCode and then reused; both of its
     * buttons dismiss this same instance.
     */
    private Dialog alertDialog;
    private AppPreferences2 sharePreferenceUtils;

    /**
     * The three logon help texts are read from the language data in onAttach and reused by the
     * call center popup shown from dbsLogon and finishDebitFirstLogin.
     */
    private String dialogErroLogonLabel;
    private String dialogErroLogonBt1;
    private String dialogErroLogonBt2;

    /**
     * Local receipt database created in onCreate. It supplies receiver and receipt counts and
     * stores the per-year fetch dates that getListRemittanceDetails compares.
     */
    private ReceiptDatabase db;
    public LinearLayout tabWU, tabBDO;
    /**
     * Customer center text delivered by CustomerCenterSAO through responseData. getAppInfo passes
     * it to initSupportCustomer, which does nothing while it is still empty.
     */
    private String responseCustomerCenter = "";

    private AutoScrollViewPager viewpagerAds;
	private static final int VERSION_2_3_0 = 1;
	/**
	 * The values 1 and 2 match the dialogType values that showUpdateWithJson hands to
	 * showDialogVersion: 1 hides the cancel button and 2 shows it.
	 */
	private static final int ALERT_TYPE_FORCE_UPDATE = 1;
	private static final int ALERT_TYPE_ANY_UPDATE = 2;
	private static final String ALERT_TITLE = "title";
	private static final String ALERT_MESSAGE = "message";
	private static final String ALERT_URL = "url";
	private HolidayParser holidayParser;
	public static String KEY_CHECK = "check";
	public static String KEY_DATE_INSTALL = "date_install";
	public static String KEY_LASTDATE = "last_date";
	public static String KEY_UPDATE = "last_update";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String KEY_SIZE = "size";
	/**
	 * Compared with the cached rate text in animateChange and updateChangeRate; a cached rate of
	 * "0.000" makes the change animate again instead of restoring the cached change.
	 */
	private static final String CHANGE_VALUE_ZERO = "0.000";
	/**
	 * total and masterDecimal hold the rate multiplied by 10000, the value animateRate formats and
	 * animates; totalChange holds the daily change scaled the same way, made absolute once its
	 * sign has chosen the icon.
	 */
	private BigDecimal total, masterDecimal, totalChange;
	private CustomBase customBase;
	private TextView rateText;
	private TextView tvDate, tvOff, tvOn,
			tvChange, tvCustomCenter, tvHours, tvFreeDial;
	private LinearLayout dropDownLayout, topLayout;
	private FirebaseCrashlytics crashlytics;
	private TextView remMainCallMessage4;
	private TextView tvContact;
	private TextView CallOpenClose;
	/**
	 * True when HolidayParser reports the customer center open at the moment initSupportCustomer
	 * ran.
	 */
	private boolean isSupport = false;
	private RelativeLayout rlCallCenter;
	private float dropDownHeight;
	/**
	 * initialRateString holds the target characters of the formatted rate, and exchangeRateString
	 * the rolling characters shown while animating. Both come from the same format call, so they
	 * always have the same length and index positions.
	 */
	private char[] initialRateString;
	private char[] exchangeRateString;
	private BigDecimal rate;
	private CurrentFXListSAO sao;
	private ArrayList<Chart> arrRate;
	private ImageView ivNotificationSetting;
	private ImageView imgAccount;
	private ImageView imgDBSLogon;
	private ImageView imgDBSLoginHide;
	private AutofitTextView tvCustomerName;
	private AutofitTextView tvDepositBalance;
	private TextView tvRemittanceAmountMonth;
	private TextView tvRemittanceAmountYear;
	private TextView tvPartner;
	private Button btnCall;
	private TableLayout tbButton;
	private ImageView imgAnimation;
	private RelativeLayout rlAddUserReceiver;
	private LinearLayout adsLayout;
	private TextView tvCurrencyUnit,tvDepositBalanceUnit,tvDepositBalanceTitle,tvRemittanceAmountMonthUnit,tvRemittanceAmountMonthTitle,tvRemittanceAmountYearUnit,tvRemittanceAmountYearTitle;

	private TextView tvSendMoney;

	private BannerAdapter bannerAdapter;
	private CountDownTimer countDownChange;
	/**
	 * Formatted rate text produced by animateChange. It holds its initial literal only until the
	 * first animation overwrites it.
	 */
	private String stringRateChange = "150525.152";
	private char[] initialRateStringChange;
	private char[] exchangeRateStringChange;
	/**
	 * Number of leading character positions currently allowed to roll. It grows by one per timer
	 * tick up to the string length, so digits join the animation one at a time from left to right.
	 */
	private int animationCounter = 0;
	private int animationCounterChange = 0;
	private BigDecimal rateChange;
	/**
	 * True only while a tap forwarded from the tutorial dialog runs through onClick. The handlers
	 * read it to send the tutorial analytics ids 1800 and 1801 instead of the usual 500 and 502.
	 */
	private boolean isTutorialClick;
	private String strTextChange = "";

	/**
	 * True when the last daily change was negative and the minus icon is shown.
	 */
	private boolean isRed = false;
	private LinearLayout amountOfMoney;
	private LinearLayout lnRateStatus;
	private LinearLayout lnSendBDO;
	private Date currentDate = new Date();
	private ImageView imgDotLine;

	/**
	 * Turns true once setValue has run its main logon branch. From then on that branch runs again
	 * only while the parent pager shows a page other than 0.
	 */
	private boolean isDebitMenuClick = false;
	private Dialog dialog;

	private LinearLayout MainLayout;

	private int MainLayoutHeight;

	/**
	 * Records whether the balance drop-down is open, so setLogonButton shows the matching expand
	 * or collapse icon after a logon refresh.
	 */
	private boolean isShowDropDownList = false;

	/**
	 * Set when setValue starts bdoLogon. setValue then skips its own getAds call, because both
	 * bdoLogon callbacks already load the ads.
	 */
	private boolean isBdologon = false;

	/**
	 * Same value as the literal request code 1006 used when checkReceiptStatus opens the passcode
	 * screen for a result.
	 */
	private static final int PASS_CODE_HISTORY = 1006;
	/**
	 * Same value as the literal 1009 handled in onActivityResult. handleFlowCheckAccessToken uses
	 * that request code when it opens the parent passcode screen for registration.
	 */
	private static final int REQUEST_CODE_LR05 = 1009;

	/**
	 * The single tutorial dialog. A showing instance is dismissed before a replacement is created,
	 * and actionCallBox dismisses it when the call screen opens.
	 */
	private RateTutorialDialog tutorialMainDialog;

	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Receives the account response that CommonApplication.notifyObservers broadcasts. dbsLogon
	 * and finishDebitFirstLogin trigger it after a successful transfer status check, so this is
	 * where a DBS logon finishes.
	 */
	private AccountObserver mObserver = new AccountObserver() {

		@Override
		public void notifyResponse(AccountResponse accountResponse) {
			// The response updates views, so all of the work is posted to the UI thread.
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLog.logInfo(TAG, "mObserver run");

					// A pending limit change, set from the zero-limit dialog in checkBDO, takes
					// priority. It opens the transfer limit screen and clears its flag, so the
					// next notification fills the panel normally.
					if (CommonApplication.isClickBDOLimitAmt) {
						MainActivity.flagLimitAtmChange = 1;
						Intent i = new Intent(main, SBSettingTransferLimitActivity.class);
						main.startActivity(i);
						main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
						CommonApplication.isClickBDOLimitAmt = false;
					} else {
						// The panel is filled from the response only when BDO is unsupported; with
						// BDO support, getInforUser fills it from AzureLogonManager instead.
						if (!isSupportBDO) {
							// store account balance
							CommonApplication.setAccountDbsBalance(accountResponse.getAccountInfo().getBalance());
							// set name
							tvCustomerName.setText(accountResponse.getAccountInfo().getCustomerName());
							tvDepositBalance.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(accountResponse.getAccountInfo().getBalance())));
							// When the account reports no remittance amounts, the monthly and
							// yearly totals keep whatever they showed before.
							if (accountResponse.getAccountInfo().isRemittanceAmountAvailable()) {
								// set remittance amount per month
								tvRemittanceAmountMonth.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(accountResponse.getAccountInfo().getRemittanceAmountMonth())));
								// set remittance amount per year
								tvRemittanceAmountYear.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(accountResponse.getAccountInfo().getRemittanceAmountYear())));
							}
							ObvoTraUtils.setViewText(tvDepositBalanceTitle,parserJson.getData().dbs_deposit_balance_label);
							ObvoTraUtils.setViewText(tvDepositBalanceUnit,parserJson.getData().dbs_yen_label);

							imgAccount.setImageResource(R.drawable.icon_user_logined);
							tvCustomerName.setTextColor(main.getResources().getColor(R.color.color_text));
							tvDepositBalanceTitle.setTextColor(main.getResources().getColor(R.color.color_text));
							tvDepositBalance.setTextColor(main.getResources().getColor(R.color.color_text));
							tvDepositBalanceUnit.setTextColor(main.getResources().getColor(R.color.color_text));
						}
					}
					// After the panel update, one pending action runs, checked in the order debit,
					// add user, PDF export, then the menu tab hand-off or, failing that, the
					// approval check.
					if (CommonApplication.isClickDebit) {
						checkDebit();
					} else if (CommonApplication.isClickAddUser) {
						checkAddUser();
					} else if (CommonApplication.isClickExportPDF) {
						bdoLogon();
					} else {
						// When a pending menu action was handed to MenuFragment, this returns
						// before the app is marked as logged on below.
						if (checkChangePassCodeTab()) {
							return;
						} else {
							checkCallAuthentication();
						}
					}
					// Records the completed logon and swaps the logon text for the account icon.
					sharePreferenceUtils.setAppLogon(true);
					setLogonButton();
				}
			});
		}
	};


    /**
     * Empty: a banner slide click needs no action on this screen.
     */
    @Override
    public void OnSlideClick() {

    }

    /**
     * Empty: no progress is shown when the FX list download starts; OnFinishCurrenFXListDownload
     * handles the end.
     */
    @Override
    public void OnStartCurrenFXListDownload() {

    }

    /**
     * Empty: the parsed result arrives in OnFinishReadXML.
     */
    @Override
    public void OnStartReadXML() {

    }

    /**
     * Handles results of screens started for a result: 1005 passcode before approval history, 1009
     * registration passcode, 1004 activation check and 1010 passcode logon. Any result other than
     * RESULT_OK does nothing, and request code 1006 falls through to the default case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The passcode was confirmed, so the approval history screen opens.
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    main.startActivity(new Intent(main, ApprovalHistoryActivity.class));
                }
                break;
            // Logs the app out locally before moving to the registration screen, so the home
            // screen shows the logged-out state on return.
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    sharePreferenceUtils.setAppLogon(false);
                    nextScreenLR09();
                }
                break;
            // Continues the activation path: the application id check runs with keyFrom 1004, so
            // handleFlowCheckAccessToken later ends at approval history. The nonce and the state
            // are passed as the second and third arguments.
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    main.showLoading();
                    callApiApplicationIDCheck(
                            main.getAppApiManager().getApplicationId(),
                            main.getAppApiManager().getNonce(),
                            main.getAppApiManager().getState(), requestCode);
                }
                break;
            // Only sets the flag. setValue reads isAppLogonFromPassCode on its next run and then
            // starts the access token dialog or callLogon.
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
        // Every field that other callbacks rely on is created here: main, the preference wrapper,
        // the application, the language parser and the logon help texts. onCreate and onCreateView
        // both depend on main being set first.
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        main = (MainActivity) activity;
        receiverList = new ArrayList<Beneficiary>();
        renewal210Flg = 0;
        sharePreferenceUtils = new AppPreferences2(main);
        application = (CommonApplication) main.getApplication();
        // The texts are loaded for the language selected at attach time.
        parserJson = new ParserJson(main, application.getOptLanguage());
        version = ObvoTraUtils.getVersionName();
        dialogErroLogonLabel = parserJson.getData().logon_help_guide_label.getText();
        dialogErroLogonBt1 = parserJson.getData().logon_help_seven_web_button.getText();
        dialogErroLogonBt2 = parserJson.getData().logon_help_close_button.getText();
    }

    /**
     * Back button on the navigation bar
     */
    @Override
    public void onBack() {
        // Called when a fragment added with this as its back target closes, such as the simulation
        // or the movie guide. The spinner it shows is hidden again by checkCallAuthentication or
        // by the approval request callbacks.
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
        // One dispatcher for every view bound in init and for taps forwarded from the tutorial
        // dialog. Most cases first call showMenuNotice with a feature key and do nothing when it
        // returns true; otherwise they call clickAble(false) until the started flow re-enables the
        // buttons.
        switch (view.getId()) {
            // Sends a fixed text with the store link through the system share sheet.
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

            // The rate type sent to the simulation follows the visible tab: BDO, WU, or Other when
            // neither tab is visible because the currency has no tabs.
            case R.id.btnSimulation:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f8")) {
                    clickAble(false);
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
                    // setOnBack makes the simulation call onBack on this fragment when it closes,
                    // which reruns the approval check.
                    simulationFragment.setOnBack(this);
                    ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), ft1, simulationFragment, SimulationFragmentChange.TAG);
                    AnalyticsHelper.sendButtonEvent(501, 0L);
                }
                break;

            // Both chart buttons open the chart screen; the isBDO extra is added only when BDO is
            // selected and the currency supports it.
            case R.id.btnChart2:
            case R.id.btnChart:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f7")) {
                    clickAble(false);
                    vOption = 0L;
                    AnalyticsHelper.sendButtonEvent(511, vOption);
                    Intent intent = new Intent(main, ChartActivity.class);
                    if ((main.isBDO() == true) && (main.isPHP() == true)) {
                        intent.putExtra("isBDO", main.isBDO());
                    }

                    startActivity(intent);
                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
                break;

            case R.id.tvCreateAccount:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f3")) {
                    clickAble(false);
                    Intent createAccountIntent = new Intent(main, ReceptionMethodSelectionActivity.class);
                    startActivity(createAccountIntent);
                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    AnalyticsHelper.sendButtonEvent(516, 0L);
                }
                break;

            // isCallAuthentication makes the next checkCallAuthentication skip the approval poll
            // once, because the add user flow calls it again when it returns.
            case R.id.btnAddUser:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f13")) {
                    main.isCallAuthentication = true;
                    clickAble(false);
                    clickButtonAddUser();
                }
                break;

            // A true result from logOffIfLoggedOn aborts the send. Clicks are re-enabled and, if
            // the app was marked as logged on, the session is reset, the activity restarts and the
            // panel returns to placeholders.
            case R.id.rlSendMoney:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f6")) {
                    clickAble(false);
                    if (AzureLogonManager.logOffIfLoggedOn()) {
                        clickAble(true);
                        if (sharePreferenceUtils.isAppLogon()) {
                            sharePreferenceUtils.setAppLogon(false);
                            ObvoTraUtils.logoutAndRestart(main);
                            setLogonButton();
                            refreshBalanceAccount();
                        }
                        return;
                    }

                    // The flag tells getBDORemittanceData to continue with checkBDO after logon;
                    // sendMoney runs when ensureLogon calls back.
                    CommonApplication.isClickSendMoney = true;
                    AzureLogonManager.ensureLogon(main, true,
                            this::sendMoney);
                }
                break;

            case R.id.btnVideo:

                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f11")) {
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

            // Non-PHP currencies test LogonApi.handleForcedLogoff instead of the AzureLogonManager
            // logon; either one returning true aborts the export in the same way as the send
            // button.
            case R.id.btnOutput2:
            case R.id.btnOutput:
                clickAble(false);

                if (ObvoTraUtils.getCurrencyCode(main).equals("PHP")) {
                    if (AzureLogonManager.logOffIfLoggedOn()) {
                        clickAble(true);
                        if (sharePreferenceUtils.isAppLogon()) {
                            sharePreferenceUtils.setAppLogon(false);
                            ObvoTraUtils.logoutAndRestart(main);
                            setLogonButton();
                            refreshBalanceAccount();
                        }
                        return;
                    }
                } else if (LogonApi.handleForcedLogoff()) {
                    clickAble(true);
                    if (sharePreferenceUtils.isAppLogon()) {
                        sharePreferenceUtils.setAppLogon(false);
                        ObvoTraUtils.logoutAndRestart(main);
                        setLogonButton();
                        refreshBalanceAccount();
                    }
                    return;
                }

                // Both export markers are set before logon starts so that startExportPdf knows
                // which action is pending.
                CommonApplication.isClickExportPDF = true;
                CommonApplication.intClickExportPDF = 1;
                AzureLogonManager.ensureLogon(main, true,
                        this::startExportPdf);
                break;

            // Switching to the BDO tab shows the report, receipt status and second chart buttons
            // and hides the first chart and the video. It saves "BDO" as the rate source,
            // refetches the BDO rate, and the confirmation dialog's OK re-enables clicks.
            case R.id.imgBDO:
                AnalyticsHelper.sendButtonEvent(554,0L);

                clickAble(false);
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
            // Mirror image of the BDO tab: the second report button, the chart and the video are
            // shown, receipt status and the second chart are hidden, and the source becomes "WU".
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
            // Source 1006 marks this request, so getBDORemittanceData routes to checkReceiptStatus
            // after logon instead of its default path.
            case R.id.btnCheckReceiptStatus:
                clickAble(false);
                AnalyticsHelper.sendButtonEvent(4011, 0L);
                if (AzureLogonManager.logOffIfLoggedOn()) {
                    clickAble(true);
                    if (sharePreferenceUtils.isAppLogon()) {
                        sharePreferenceUtils.setAppLogon(false);
                        ObvoTraUtils.logoutAndRestart(main);
                        setLogonButton();
                        refreshBalanceAccount();
                    }
                    return;
                }
                CommonApplication.source = 1006;
                AzureLogonManager.ensureLogon(main, true,
                        this::showReceiptStatus);
                break;
            // Behaves like the call box and opens the call center screen.
            case R.id.rlFreeDial:
                clickAble(false);
                actionCallBox(true);
                break;
            // Analytics value 1 when the rate tutorial was already seen, 2 when only the call
            // tutorial was, otherwise 0. isClickClose then keeps showDialogTutorial from reopening
            // the tutorial.
            case R.id.btnClose:

                SharedPreferences pref = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE);

                Long keyAnalytics = 0L;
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
            // This case does not call clickAble(false), so the other buttons stay active while the
            // approval history flow runs.
            case R.id.btnApprovalHistory:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f24")) {
                    approvalHistoryClick();


                }
                break;
            case R.id.tvDBSLogon:
                if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f17")) {
                    clickAble(false);

                    // All other click flags are cleared so that only the logon intent is pending
                    // when logonComplete runs.
                    CommonApplication.isClickDebit = false;
                    CommonApplication.isClickAddUser = false;
                    CommonApplication.isClickSendMoney = false;
                    CommonApplication.isClickMoneyTransfer = false;
                    CommonApplication.isClickExportPDF = false;
                    CommonApplication.isClickLogon = true;
                    MainActivity.flagLimitAtmChange = 0;

                    AnalyticsHelper.sendButtonEvent(514, 0L);

                    AzureLogonManager.ensureLogon(main, true,
                            this::logonComplete);
                }
                break;
            // Both close controls hide a call status overlay and bring back the navigation bar
            // that init hid.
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
        // The receipt database needs main, which onAttach has already set by the time onCreate
        // runs.
        super.onCreate(savedInstanceState);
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
        // init binds every view field, and every method that touches a view relies on it having
        // run.
        View view = infaltor.inflate(R.layout.main_fragment, container, false);
        init(view);
        return view;
    }

    /**
     * Called when the fragment going to be killed(destroy,not visible)
     */
    @Override
    public void onDestroy() {
        // Persists isVisible under KEY_VISIBLE in the TAG preferences file, so getLastDate can
        // read it after the fragment is recreated; commit writes synchronously.
        super.onDestroy();
        SharedPreferences.Editor editor = main.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VISIBLE, isVisible);
        editor.commit();
    }

    /**
     * Called when the fragment're destroyed(destroy,visible)
     */
    @Override
    public void onDestroyView() {
        // Stops the rate animation so its ticks no longer reach the destroyed views, and sets
        // isDestroy so a late XML result is ignored.
        super.onDestroyView();
        isDestroy = true;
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
        // Removes the account observer while paused and resets the flag so initData registers it
        // again. Clearing main.commonDialog keeps showAlertRenewal and showDialogVersion from
        // showing an old dialog later.
        CommonApplication.removeObserver(mObserver);
        mObserberFlag = false;
        super.onPause();
        if (countDown != null) {
            countDown.cancel();
            AppLog.logInfo(TAG, "onPause");
        }

        main.commonDialog = null;
    }

    /**
     * Nothing extra happens on stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Called when the fragment visibly appears to the user
     */
    @Override
    public void onResume() {
        // Runs on every return to this tab. Two one-shot flags end it early: isApprovalHistory
        // skips the whole refresh after the approval history passcode screen, and
        // isClickTakeOverSetting skips it after the rate type has been resolved. Otherwise it
        // relabels the views, starts the app info load that leads to initData and setValue, shows
        // the last rate text and refetches the rate.
        super.onResume();


        if(CommonApplication.isApprovalHistory == true) {
            CommonApplication.isApprovalHistory = false;
            return;
        }

        // Button visibility follows the global BDO choice, which the tab icons and the simulation
        // button set.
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

        // Currencies outside the PHP list never offer BDO, and their type is WU if MainActivity
        // already uses WU, otherwise Other. Inside the list the type is BDO unless MainActivity's
        // type is WU, and isBDO is set to match.
        if (!ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(main))) {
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

        if(main.isClickTakeOverSetting == true){
            main.isClickTakeOverSetting = false;
            return;
        }
        setupLanguage();
        main.hideInformation();
        clickAble(true);
        checkAppInfo();
        isDestroy = false;
        tvExchangeRate.setText(stringRateTop);
        getExchangeRateKiCloud(type);
        // The stored transfer value is reset to zero on every full resume.
        AppPreferences.setTransfer(main, 0.0F);
        main.setExchangeRateType(type);
    }

    /**
     * Called to open screen passcode init
     */
    public void openCheckActivation(int requestCode) {
        // BUNDLE_FROM_LOGON 4 selects the parent passcode mode. The result returns to
        // onActivityResult under requestCode, which openApprovalHistory sets to 1004.
        Intent intent = new Intent(getContext(), ParentPassCodeActivity.class);
        intent.putExtra("BUNDLE_FROM_LOGON", 4);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Direct to first check receipt pickup screen
     */
    public void pickUpClick() {
        // The BDO argument is added only when BDO is both supported and selected; otherwise the
        // pick-up screen receives an empty bundle.
        AnalyticsHelper.sendButtonEvent(504, 0L);
        Fragment fragment = new PickUpFragment();
        Bundle bundle = new Bundle();
        if (isSupportBDO == true && isBDO == true) {
            bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
        }
        fragment.setArguments(bundle);
        ObvoTraUtils.replaceFragmentSlideRight(main.getSupportFragmentManager().beginTransaction(), fragment, PickUpFragment.TAG);
    }

    /**
     * Direct to movie support screen
     */
    public void videoGuideClick(boolean isFromMenu) {
        // Opened from the menu, the movie guide slides up without a back callback; opened from the
        // main screen, it fades up and calls onBack when it closes, which reruns the approval
        // check.
        AnalyticsHelper.sendButtonEvent(505, 0L);
        MovieSupportFragment movieFragment = new MovieSupportFragment();
        Bundle bundle = new Bundle();
        if (isSupportBDO == true && isBDO == true) {
            bundle.putBoolean(AppConstants.KEY_IS_BDO, true);
        }
        bundle.putBoolean("START_FROM_MENU", isFromMenu);

        movieFragment.setArguments(bundle);
        if(isFromMenu) {
            ObvoTraUtils.addFragmentSlideUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), movieFragment, MovieSupportFragment.TAG);
        }
        else
        {
            movieFragment.setOnBack(this);
            ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), movieFragment, MovieSupportFragment.TAG);
        }

    }

    /**
     * Direct to money transfer form
     *
     * @param isFromMenuMoneyTransfer true when opened from the menu
     */
    public void moneyTransferClick(boolean isFromMenuMoneyTransfer) {
        // Non-PHP currencies check the local database: with at least one receiver the management
        // screen opens, with none an explanatory dialog appears, and the menu origin picks the
        // slide animation. The PHP branch goes through ensureLogon and then the yearly receipt
        // fetch.
        main.isFromMenuMoneyTransfer = isFromMenuMoneyTransfer;
        AnalyticsHelper.sendButtonEvent(513,0L);

        if (!ObvoTraUtils.getCurrencyCode(main).equals("PHP")) {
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
            // pending when loadRemittanceDetails runs.
            CommonApplication.isClickSendMoney = false;
            CommonApplication.isClickAddUser = false;
            CommonApplication.isClickDebit = false;
            CommonApplication.isClickExportPDF = false;
            CommonApplication.isClickMoneyTransfer = true;
            MainActivity.flagLimitAtmChange = 0;
            // The second argument is the inverse of the menu flag; loadRemittanceDetails runs when
            // ensureLogon calls back.
            AzureLogonManager.ensureLogon(main, !isFromMenuMoneyTransfer,
                    this::loadRemittanceDetails);
        }
    }

    /**
     * Direct to my number reception method screen
     */
    public void myNumberClick() {
        // Feature key "f16" may show a notice in place of the reception method screen.
        if (!ObvoTraUtils.showMenuNotice(application, main, parserJson, "f16")) {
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
        // Stores the customer center text for the next getAppInfo; nothing is redrawn here.
        responseCustomerCenter = des;
    }

    /**
     * scale advertisement view
     *
     * @param paramsds
     */
    public void scaleAds(float... paramsds) {
        // The first two arguments are treated as a width and a height, and the pager height keeps
        // their ratio at the pager's current width. Example: (640, 200) at width 1080 gives 200 ×
        // 1080 / 640 = 337.5, cast to 337. At least two arguments must be passed.
        if (paramsds[1] == 0) { // in case paramsds[1] is zero,then don't need to scale
            return;
        }
        viewpagerAds.getLayoutParams().height = (int)  (paramsds[1] * viewpagerAds.getWidth() / paramsds[0]);
    }

    /**
     * The dialog's OK opens the account logon with the passcode error flag, and its cancel logs
     * out; both dismiss this shared instance.
     */
    public void showDialogLockPassCode() {
        if (alertDialog == null) {
            alertDialog = DialogUtil.createPasscodeErrorDialog(main, parserJson.getData().passcode_lock_error, parserJson.getData().passcode_lock_btn,
                    parserJson.getData().logon_help_close_button, this::onLockDialogOkClick, this::onLockDialogCancelClick);
        }
        alertDialog.show();
    }

	/**
	 * Shows the daily change multiplied by 10000, for example 0.0512 becomes 512.0000, formatted
	 * as "512.000", or "512.00" with BDO. A fresh animation runs only when no change is cached or
	 * the cached rate is "0.000"; otherwise the cached text and icon are restored. Negative
	 * changes are shown as absolute values with the minus icon.
	 */
	private void animateChange(String changeValue) {
		if (CommonApplication.sChangeValue.equals("")
				|| CommonApplication.sExChangeRateValue.equals(CHANGE_VALUE_ZERO)) {
			animationCounterChange = 0;
			rateChange = new BigDecimal(changeValue, MathContext.UNLIMITED);
			totalChange = rateChange.multiply(new BigDecimal(10000));
			CommonApplication.stotalChangeValue = totalChange;
			AppLog.logInfo(TAG, String.valueOf(totalChange.intValue()));
			if (0 <= totalChange.doubleValue()) {
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
				isRed = false;
			} else {
				totalChange = totalChange.abs();
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus, 0, 0, 0);
				isRed = true;
			}
			if (isBDO && isSupportBDO) {
				// Two decimals with BDO, three otherwise. Locale.ENGLISH keeps '.' as the decimal
				// separator, and replace(',', '.') makes sure the stored text uses it too.
				initialRateStringChange = String.format(Locale.ENGLISH, "%.2f", totalChange).toCharArray();
				exchangeRateStringChange = String.format(Locale.ENGLISH, "%.2f", totalChange).toCharArray();
				stringRateChange = String.valueOf(String.format(Locale.ENGLISH, "%.2f", total)).replace(',','.');
			} else {
				initialRateStringChange = String.format(Locale.ENGLISH, "%.3f", totalChange).toCharArray();
				exchangeRateStringChange = String.format(Locale.ENGLISH, "%.3f", totalChange).toCharArray();
				stringRateChange = String.valueOf(String.format(Locale.ENGLISH, "%.3f", total)).replace(',','.');
			}

			// Every digit first moves one step ahead, so it must roll through nine more steps to
			// return to its target; '.' and '-' are not digits and stay as they are. Example:
			// "512.000" starts as "623.111".
			for (int i = 0; i < exchangeRateStringChange.length; i++) {

				upperNumberAtIndexChange(i);

			}
			if (countDownChange != null) {
				countDownChange.cancel();
			}
			// Ticks every 30 ms. The timer cancels itself as soon as the text matches the target,
			// long before the 2,000,000 ms duration would end.
			countDownChange = new CountDownTimer(2000000, 30) {
				@Override
				public void onTick(long millisUntilFinished) {
					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Positions below animationCounter roll on each tick until they match.
							// Position i joins on tick i + 2 and needs nine steps, so a
							// seven-character string settles after about 16 ticks, roughly half a
							// second.
							for (int i = 0; i < animationCounterChange; i++) {
								tvChange.setText(String.valueOf(exchangeRateStringChange).replace(',', '.'));
								if (exchangeRateStringChange[i] != initialRateStringChange[i]) {

									upperNumberAtIndexChange(i);

								}
								strTextChange = String.valueOf(exchangeRateStringChange).replace(',','.');
							}

							// When all characters match, the final text is cached in
							// CommonApplication.sChangeValue, so the next call restores it instead
							// of animating again.
							if (String.valueOf(exchangeRateStringChange).equalsIgnoreCase(
									String.valueOf(initialRateStringChange))) {
								tvChange.setText(String.valueOf(exchangeRateStringChange).replace(',', '.'));
								CommonApplication.sChangeValue = tvChange.getText().toString();
								strTextChange = String.valueOf(exchangeRateStringChange).replace(',','.');
								countDownChange.cancel();
							}
							if (animationCounterChange < exchangeRateStringChange.length) {
								animationCounterChange++;
							}
						}
					});
				}

				@Override
				public void onFinish() {
				}
			};
			countDownChange.start();
		} else {
			// Cached path: stotalChangeValue still holds the signed scaled change stored when the
			// animation began, so the icon is chosen from its sign again.
			tvChange.setText(CommonApplication.sChangeValue);
			strTextChange = CommonApplication.sChangeValue;
			totalChange = CommonApplication.stotalChangeValue;
			if (0 <= totalChange.doubleValue()) {
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
				isRed = false;
			} else {
				totalChange = totalChange.abs();
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus, 0, 0, 0);
				isRed = true;
			}
		}

	}

	/**
	 * A rate text cached in sExChangeRateValue is shown without animation. getExchangeRateKiCloud
	 * clears that cache before each fetch, so a fresh value does animate. Example: "0.0125"
	 * becomes 125.0000, shown as "125.00" with BDO or "125.000" otherwise.
	 */
	private void animateRate(String rateText) {
		if (!CommonApplication.sExChangeRateValue.equals("")) {
			tvExchangeRate.setText(CommonApplication.sExChangeRateValue);
		} else {
			// get rate
			animationCounter = 0;
			this.rate = new BigDecimal(rateText, MathContext.UNLIMITED);
			// multiply 10000
			total = this.rate.multiply(new BigDecimal(10000));
			// masterDecimal is the animation target; total is also formatted into stringRateTop,
			// which onResume shows until the next fetch finishes.
			masterDecimal = total;
			// format the scaled rate as text
			if (isBDO && isSupportBDO) {
				initialRateString = String.format(Locale.ENGLISH,"%.2f", masterDecimal).toCharArray();
				exchangeRateString = String.format(Locale.ENGLISH, "%.2f", total).toCharArray();
				stringRateTop = String.valueOf(String.format(Locale.ENGLISH,"%.2f", total)).replace(',','.');
			} else {
				initialRateString = String.format(Locale.ENGLISH,"%.3f", masterDecimal).toCharArray();
				exchangeRateString = String.format(Locale.ENGLISH, "%.3f", total).toCharArray();
				stringRateTop = String.valueOf(String.format(Locale.ENGLISH,"%.3f", total)).replace(',','.');

			}

			// As in animateChange, each digit starts one step ahead so it rolls a full cycle back
			// to its target.
			for (int i = 0; i < exchangeRateString.length; i++) {

				upperNumberAtIndex(i);

			}
			if (countDown != null) {
				countDown.cancel();
			}
			countDown = new CountDownTimer(2000000, 30) {
				@Override
				public void onTick(long millisUntilFinished) {

					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < animationCounter; i++) {

								tvExchangeRate.setText(String.valueOf(exchangeRateString).replace(',', '.'));

								if (exchangeRateString[i] != initialRateString[i]) {

									upperNumberAtIndex(i);
								}
							}

							// When the text matches, it is cached so later calls show it directly,
							// and the timer stops.
							if (String.valueOf(exchangeRateString).equalsIgnoreCase(
									String.valueOf(initialRateString))) {
								tvExchangeRate.setText(String.valueOf(exchangeRateString).replace(',', '.'));
								CommonApplication.sExChangeRateValue = tvExchangeRate.getText().toString();
								countDown.cancel();
							}

							if (animationCounter < exchangeRateString.length) {
								animationCounter++;
							}
						}
					});
				}

				@Override
				public void onFinish() {
				}
			};
			countDown.start();
		}
	}

	/**
	 * With a session, passcode logon starts for result 1004 unless too many passcode errors lock
	 * it, or the app restarts when it is marked logged on and logOffIfLoggedOn returns true. With
	 * a ready device but no session, an activation prompt appears whose button calls
	 * openApprovalHistory. Otherwise the top logon screen opens.
	 */
	private void approvalHistoryClick() {
		if (main.getAppApiManager().hasSession()) {
			if (sharePreferenceUtils.isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
				ObvoTraUtils.logoutAndRestart(main);
			} else {
				if (!checkCountErrorPassword()) {
					// Set before leaving so that the next onResume returns at once instead of
					// refreshing the screen.
					CommonApplication.isApprovalHistory = true;
					Intent intent = new Intent(main, PassCodeLogonActivity.class);
					intent.putExtra("FROM", "CHECK_ACCESS_TOKEN");
					startActivityForResult(intent, 1004);
					main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				} else {
					clickAble(true);
				}
			}
		} else if (main.getAppApiManager().isDeviceReady()) {
			DialogUtil.showActivationRequired(main, view -> openApprovalHistory(view), null);
		} else {
			Intent intent = new Intent(main, ActivityTopLogon.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}
	}

	/**
	 * After a successful logon, a pending limit change goes straight to logonComplete; otherwise
	 * the remittance data load decides the next step. On failure the app logon is cleared, every
	 * pending click flag is dropped and any error status is shown. Both outcomes reload the ads.
	 */
	private void bdoLogon() {
		main.showLoading();
		AzureLogonManager.getInstance().logOn(getContext(), new AzureLogonManager.LogonListener() {
			@Override
			public void azureLogonManagerDidLogOnSuccess(AzureLogonManager alm) {
				if (CommonApplication.isClickBDOLimitAmt) {
					logonComplete();
				} else {
					getBDORemittanceData();
				}
				getAds();
			}

			@Override
			public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager alm, RequestStatus requestStatus) {
				main.hideLoading();

				sharePreferenceUtils.setAppLogon(false);
				setLogonButton();

				clearClickButton();

				if (requestStatus != null) {
					ErrorHandler2.processError(requestStatus, main, true);
				}
				getAds();
			}
		});
	}

	/**
	 * Same logon as bdoLogon, used by setValue when an export is pending without BDO support;
	 * success goes straight to exportPDF.
	 */
	private void bdoLogonNotPHP() {
		main.showLoading();
		AzureLogonManager.getInstance().logOn(getContext(), new AzureLogonManager.LogonListener() {
			@Override
			public void azureLogonManagerDidLogOnSuccess(AzureLogonManager alm) {
				exportPDF();
				getAds();
			}

			@Override
			public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager alm, RequestStatus requestStatus) {
				main.hideLoading();

				sharePreferenceUtils.setAppLogon(false);
				setLogonButton();

				clearClickButton();

				if (requestStatus != null) {
					ErrorHandler2.processError(requestStatus, main, true);
				}
				getAds();
			}
		});
	}

    /**
     * Calls the application ID check API and continues the access token flow when the ID is usable.
     */

    private void callApiApplicationIDCheck(String applicationID, String branchCode, String accountNumber, final int keyFrom) {
        // keyFrom names the caller and selects the later step: 1 (flow logon) and 2 (logon) end by
        // refreshing this tab, 1004 ends at approval history, and any other value ends at
        // registration, as handleFlowCheckAccessToken decides. A status other than USABLE shows an
        // error whose action may open the account logon.
        main.getAppApiManager().requestApplicationIdCheck(new ApplicationIdCheckRequest(applicationID, branchCode, accountNumber), new ResponseCallback() {
            @Override
            public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                ApplicationIdCheckResponse applicationIdCheckResponse = new ApplicationIdCheckResponse(messageResponse);
                if (applicationIdCheckResponse.getStatus() != null) {
                    if (applicationIdCheckResponse.getStatus().equals(ApplicationIdCheckResponse.STATUS_USABLE)) {
                        // For keyFrom 1 the cached split values are saved to storage and the
                        // caches emptied, but only when both values are present.
                        if (keyFrom == 1) {
                            String ssnIdSplit = PrimarySplitStore.getInstance().getCachedOrLoad();
                            String deviceIdSplit = DeviceSettings.getInstance().getCachedOrLoad();

                            if (!JapaneseStringUtils.isNullOrEmpty(ssnIdSplit) && !JapaneseStringUtils.isNullOrEmpty(deviceIdSplit)) {
                                PrimarySplitStore.getInstance().saveValue(main, ssnIdSplit);
                                DeviceSettings.getInstance().saveValue(main, deviceIdSplit);
                                PrimarySplitStore.getInstance().setCachedValue("");
                                DeviceSettings.getInstance().setCachedValue("");
                            }
                        }
                        handleFlowCheckAccessToken(keyFrom);
                    } else {
                        main.hideLoading();
                        // Show error with action go to login case status not USABLE
                        main.handleDisplayAsvError(200, applicationIdCheckResponse.getStatus(), codeResponse, () -> openAccountLogonWithErrorPassCode(applicationIdCheckResponse));

                    }
                } else {
                    // case response error
                    main.hideLoading();
                    main.showCommonError(codeResponse, null);

                }
            }

            // A web service error drops pending click flags, so no stale action resumes after a
            // later logon.
            @Override
            public void onWSError(ErrorResponse errorCode) {
                clearClickButton();
                main.hideLoading();
                ApiErrorHandler.showApiError(main, errorCode, null);
            }

            /**
             * Open account logon case status not available
             */

            private void openAccountLogonWithErrorPassCode(ApplicationIdCheckResponse applicationIdCheckResponse) {
                // The account logon opens only when nonce and state are both set and the status is
                // UNAVAILABLE; in every other case the error action does nothing.
                if (!JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getNonce()) && !JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getState())) {
                    if (applicationIdCheckResponse.getStatus().equals(ApplicationIdCheckResponse.STATUS_UNAVAILABLE)) {
                        Intent intent = new Intent(main, AccountLogonActivity.class);
                        intent.putExtra("isErrorPassCode", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Check a new approval request arrives when logged in or reauthentication.
     */

    private void callApiTransactionAuthentication() {
        // A logged-on app whose logOffIfLoggedOn returns true goes back to the main screen instead
        // of polling. Otherwise only the first entry of the returned list is checked: status
        // "APPLYING" hands hiding the spinner to the detail request, any other status hides it
        // here.
        if (new AppPreferences2(CommonApplication.context).isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
            ObvoTraUtils.logoutAndReturnToMain(main);
        } else {
            main.getAppApiManager().requestTransactionAuthentication("", new ResponseCallback() {
                @Override
                public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                    TransactionAuthorizationResponse transactionAuthorizationResponse = new TransactionAuthorizationResponse(messageResponse);
                    List<DataArrayDetails> listDetails = transactionAuthorizationResponse.getDetails();

                    if (listDetails != null && listDetails.size() > 0) {
                        boolean isCallAuthentication = false;
                        DataArrayDetails item = listDetails.get(0);

                        if (item != null) {
                            String status = item.getStatus();
                            if (status != null && status.equals("APPLYING")) {
                                callAuthenticationDetailHistory(item.getTransaction_id(), item.getStatus());
                                isCallAuthentication = true;
                            }
                        }

                        if (!isCallAuthentication) {
                            main.hideLoading();
                        }
                    } else {
                        main.hideLoading();
                    }
                }

                @Override
                public void onWSError(ErrorResponse errorCode) {
                    main.hideLoading();

                    // A 404 response with code S0112 means there is no history and is not shown as
                    // an error.
                    if (!checkNoHistory(errorCode)) {
                        ApiErrorHandler.showApiError(main, errorCode, null);
                    }
                }
            });
        }
    }

    /**
     * Get detail a new approval history.
     */

    private void callAuthenticationDetailHistory(String transactionId, final String status) {
        // On success shows the approving request dialog with the transaction type label, the
        // binding message and the reception time. Its confirm button opens approval history with
        // the parsed response, the status and "FROM_TOP".
        if (new AppPreferences2(CommonApplication.context).isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
            ObvoTraUtils.logoutAndReturnToMain(main);
        } else {
            main.getAppApiManager().requestTransactionAuthenticationDetail(transactionId, new ResponseCallback() {
                @Override
                public void OnSuccess(String messageResponse, String codeResponse, int statusCode) {
                    main.hideLoading();
                    final AuthenticationDetailResponse response = new AuthenticationDetailResponse(messageResponse);

                    String receiverDateTime = "";

                    if (response.getAuthorization_details() != null) {
                        receiverDateTime = ObvoTraUtils.formatIsoDateTime(response.getAuthorization_details().getReceive_date());
                    }

                    // Show dialog and go to the approval history details.

                    ApprovingRequestDialog dialog = new ApprovingRequestDialog(main,
                            parserJson.getData().applying_request_alert_title,
                            parserJson.getData().applying_request_alert_text,
                            parserJson.getData().ah_detail_procedure_label,
                            ObvoTraUtils.getAhLabelByKey(response.getTransaction_type(), parserJson),
                            parserJson.getData().ah_detail_binding_message_label,
                            response.getBinding_message(),
                            parserJson.getData().ah_detail_reception_date_label, receiverDateTime,
                            parserJson.getData().applying_request_alert_check_button,
                            parserJson.getData().logon_help_close_button, new ApprovingRequestDialog.ApprovalListener() {
                        @Override
                        public void OnClickNoListener() {
                            AnalyticsHelper.sendButtonEvent(5101, 0L);
                        }

                        @Override
                        public void OnClickYesListener() {
                            // Makes the approval poll skip once when the user returns from the
                            // history screen.
                            main.isCallAuthentication = true;

                            Intent intent = new Intent(main, ApprovalHistoryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("BUNDLE_DATA", response);
                            bundle.putString("BUNDLE_STATUS", status);
                            bundle.putString("BUNDLE_FROM", "FROM_TOP");
                            intent.putExtra("BUNDLE_EXTRA", bundle);
                            main.startActivity(intent);

                            AnalyticsHelper.sendButtonEvent(5100, 0L);
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onWSError(ErrorResponse errorCode) {
                    main.hideLoading();
                    if (!checkNoHistory(errorCode)) {
                        ApiErrorHandler.showApiError(main, errorCode, null);
                    }
                }
            });
        }
    }

    /**
     * On success the branch and account numbers become API tokens and the kana name is stored.
     * From approval history it opens parent passcode mode 7 for result 1005; otherwise, when nonce
     * and state are both set, it copies the session token values and runs the application id check
     * with keyFrom 2.
     */
    private void callLogon(boolean checkFromApprovalHistory) {
        main.showLoading();
        AzureLogonManager.getInstance().logOn(main, new AzureLogonManager.LogonListener() {
            @Override
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager manager) {
                main.getAppApiManager().setTokens(manager.getBranchNumber(), manager.getAccountNumber());

                sharePreferenceUtils.setCustKanaName(manager.getDisplayKanaName());

                if (checkFromApprovalHistory) {
                    main.hideLoading();
                    Intent intent = new Intent(main, ParentPassCodeActivity.class);
                    intent.putExtra("BUNDLE_FROM_LOGON", 7);
                    main.startActivityForResult(intent, 1005);
                } else {
                    SessionTokenManager sessionToken = SessionTokenManager.getInstance(main);

                    if (!JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getNonce()) && !JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getState())) {
                        main.getAppApiManager().setAccountId(sessionToken.getSsnId());
                        main.getAppApiManager().setAccessToken(sessionToken.getAccessToken());
                        callApiApplicationIDCheck(sessionToken.getApplicationId(), manager.getBranchNumber(), manager.getAccountNumber(), 2);
                    } else {
                        main.hideLoading();
                    }

                }
            }

            @Override
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager manager, RequestStatus error) {
                main.hideLoading();
                if (error != null) {
                    // Only these two labels get the relogin dialog, and only when ErrorCatalog has
                    // an entry for the label; every other failure drops pending clicks and goes to
                    // the common error handler.
                    if (error.getLabel().equals("AZ_A_CO_001002") ||
                            error.getLabel().equals("U_CO_0020001")) {
                        ErrorDialogInfo errorDialogInfo = getMessageError(error.getLabel());
                        if (errorDialogInfo != null) {
                            DialogUtil.showCommonDialog(
                                    main,
                                    errorDialogInfo.message,
                                    "(" + errorDialogInfo.code + ")",
                                    parserJson.getData().btn_goto_logon,
                                    parserJson.getData().logon_help_close_button,
                                    () -> openAccountLogonForError()
                            );
                        } else {
                            clearClickButton();
                            ErrorHandler2.processError(error, main, true);
                        }
                    } else {
                        clearClickButton();
                        ErrorHandler2.processError(error, main, true);
                    }
                }
            }

            /**
             * Opens AccountLogonActivity after the relogin dialog is confirmed.
             */

            private void openAccountLogonForError() {
                Intent intent = new Intent(main, AccountLogonActivity.class);
                intent.putExtra("isErrorPassCode", true);
                main.startActivity(intent);
                AnalyticsHelper.sendButtonEvent(5104, 0L);
            }
        });
    }

    /* Asks to continue to internet banking and starts the access token flow when confirmed. */
    private void checkAccessToken() {
        // The confirm button runs the access token flow with keyFrom -1, which ends at
        // registration. isAdded keeps a dialog that outlives the fragment from starting the flow
        // on a detached fragment.
        new AccessTokenDialog(main, parserJson.getData().continue_internet_banking_title,
                parserJson.getData().continue_internet_banking_message, parserJson.getData().btn_goto_registration,
                parserJson.getData().logon_help_close_button, new AccessTokenDialog.AccessTokenListener() {
            @Override
            public void OnClickNoListener() {
                AnalyticsHelper.sendButtonEvent(5103, 0L);
            }

            @Override
            public void OnClickYesListener() {
                if (isAdded()) {
                    handleFlowCheckAccessToken(-1);
                    AnalyticsHelper.sendButtonEvent(5102, 0L);
                }
            }
        }).show();
    }

    /* Loads the remittance profile and opens the BDO flow when a daily limit is set. */
    private void checkBDO() {
        // isClickSendMoney is cleared first so the flag cannot trigger this again. A daily limit
        // of zero or less, as parsed by parseAmountToInt, shows the limit dialog; any positive
        // limit continues to openFlowBDO.
        CommonApplication.isClickSendMoney = false;
        main.showLoading();
        AzureManager.getRemittanceData(new SessionCallback() {
            @Override
            public void OnSuccess(String response) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                    }
                });

                try {
                    JSONObject objectResponse = new JSONObject(response);
                    JSONObject objectData = objectResponse.getJSONObject("data");
                    RemittanceProfile rofile = new RemittanceProfile();
                    rofile.populateFromJson(objectData);

                    // save remittanceprofile
                    CommonApplication.lmtPayAmtPerDay = ObvoTraUtils.parseAmountToInt(rofile.getLimitPayAmtPerDay());

                    if (CommonApplication.lmtPayAmtPerDay <= 0) {

                        // Show dialog display BDO limit zero

                        CommonObject bdoNoLimitAmt = parserJson.getData().bdo_no_limit_amt_error_dialog;
                        CommonObject acceptButton = parserJson.getData().bdo_limit_amt_dialog_button;
                        CommonObject cancelButton = parserJson.getData().cancel;

                        List<CommonObject> commonObjectListTest = new ArrayList<>();
                        commonObjectListTest.add(bdoNoLimitAmt);
                        commonObjectListTest.add(acceptButton);
                        commonObjectListTest.add(cancelButton);
                        DisplayDialog2 dialog = new DisplayDialog2(main, commonObjectListTest, TAG, true);
                        dialog.setCancelable(false);
                        // With a DBS logon that is not forced off, the limit screen opens
                        // directly. Otherwise passcode logon starts unless locked, and
                        // isClickBDOLimitAmt makes the logon completion in mObserver or bdoLogon
                        // open the limit screen.
                        dialog.setOkListener(new DisplayDialog2.OkListener() {
                            @Override
                            public void OnClickListener() {
                                // check is DBS logon
                                if (sharePreferenceUtils.isDbsLogon() && !LogonApi.handleForcedLogoff()) {
                                    MainActivity.flagLimitAtmChange = 1;
                                    // Open screen DBS change limt
                                    Intent intent = new Intent(main, SBSettingTransferLimitActivity.class);
                                    main.startActivity(intent);
                                    main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                } else {
                                    if (checkCountErrorPassword()) {
                                        clickAble(true);
                                    } else {
                                        // move screen pass code logon
                                        PassCodeLogonFragment fragment = new PassCodeLogonFragment();
                                        ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
                                    }
                                    CommonApplication.isClickBDOLimitAmt = true;
                                }
                            }
                        });
                        dialog.show();
                        clickAble(true);
                    } else {
                        // Open flow BDO
                        openFlowBDO();
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged and clicks are re-enabled; no screen opens.
                    AppLog.logInfo("", e.getMessage());
                    clickAble(true);
                }
            }


            @Override
            public void onWSError(final RequestStatus error) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                        clickAble(true);
                        // Code -1 is treated as an expired session and leads to a full logout and
                        // restart. Other errors show their message and end the AzureLogonManager
                        // logon.
                        if (error.getCode() == -1) {
                            // Logout if session expire
                            ObvoTraUtils.logoutAndRestart(main);
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();
                            refreshBalanceAccount();
                        } else {
                            ErrorHandler2.processError(error, main, true);
                            // Logout Azure if service error
                            sharePreferenceUtils.setAppLogon(false);
                            AzureLogonManager.logOff();
                        }
                    }
                });
            }

        });
    }

    /* Checks the debit account and shows the debit guide or the already-done dialog. */
    private void checkDebit() {
        // The debit flag is consumed before the request. The result is handled on the UI thread
        // and also reruns the approval check: a connection error logs out, a failure with a
        // message shows it, a failure without one opens the debit guide, and success records the
        // debit terms as accepted and shows the already-done dialog.
        CommonApplication.isClickDebit = false;
        DebitApi.checkDebitSwitchAccount(new app.network.ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(final ApiResult response) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkCallAuthentication();

                        if (response.isConnectionError()) {
                            ObvoTraUtils.logoutAndRestart(main);
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();
                            refreshBalanceAccount();
                            clickAble(true);
                        } else if (!response.isSuccess()) {

                            // Case display dialog error
                            if (response.getMessage() != null) {
                                response.showError(main, true);
                            } else {
                                DebitGuideFragment fragment = new DebitGuideFragment();
                                ObvoTraUtils.replaceFragmentSlideRight(main.getSupportFragmentManager().beginTransaction(), fragment, DebitGuideFragment.class.getName());
                                clickAble(true);
                            }
                        } else {
                            sharePreferenceUtils.setTermOfUseDebit(true);
                            CommonObject alreadyDoneDialog = parserJson.getData().debit_already_done_dialog;
                            final AlertDialog2 alertDialog = new AlertDialog2(main, alreadyDoneDialog, parserJson.getData().ok);
                            alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                                @Override
                                public void onClick() {
                                    alertDialog.dismiss();
                                    // enable button add user
                                    clickAble(true);
                                }
                            });
                            // Skips showing the dialog on an activity that is already finishing.
                            if (!main.isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    }
                });
            }
        });
    }

    /* Opens the add user screen, or logs out when no session is stored. */
    private void checkAddUser() {
        // Relies on the account response that dbsLogon stores in CommonApplication.srst. Without
        // it, or without its account info, the app logs out remotely and locally; the two branches
        // differ only in when setAppLogon(false) runs, at once when srst is null and inside the
        // logout callback otherwise.
        checkCallAuthentication();
        CommonApplication.isClickAddUser = false;
        if (CommonApplication.srst == null) {
            clickAble(true);
            sharePreferenceUtils.setAppLogon(false);
            LogonApi.getLogout(new app.network.ResponseCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult result) {
                    LogonApi.clearLocalSession();
                    AzureLogonManager.logOff();
                }
            });
            ObvoTraUtils.logoutAndRestart(main);
            setLogonButton();
            refreshBalanceAccount();
        } else if (CommonApplication.srst.getAccountInfo() == null) {
            clickAble(true);
            LogonApi.getLogout(new app.network.ResponseCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult result) {
                    sharePreferenceUtils.setAppLogon(false);
                    LogonApi.clearLocalSession();
                    AzureLogonManager.logOff();
                }
            });
            ObvoTraUtils.logoutAndRestart(main);
            setLogonButton();
            refreshBalanceAccount();
        } else {
            // Check store and display add user
            if (CommonApplication.srst.getAccountInfo().isRegistered()) {
                Intent intent = new Intent(main, SBChangeReceiverListActivity.class).putExtra("isClickAddUser", true);
                main.startActivity(intent);
                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                clickAble(true);
            } else {
                // An unregistered account gets this fixed error status instead of the receiver
                // list.
                final RequestStatus status = new RequestStatus(1000000, "U_OR_0050025");
                status.setLabel("U_OR_0050025");
                ErrorHandler2.processError(status, main, false);
                clickAble(true);
            }
        }
    }

    /* Load AppInfo. */
    private void checkAppInfo() {
        // Check if activity finish
        if (main != null && !main.isFinishing()) {
            main.showLoading();
        }

        // AppInformationSAO answers through getAppInfo, which hides the spinner shown above and
        // continues with initData.
        AppInformationSAO appInformationSAO = new AppInformationSAO(this);
        appInformationSAO.loadAppInfo();
    }

    /**
     * InformationSAO answers through getLastDate.
     */
    private void checkLastDate() {
        InformationSAO informationSAO = new InformationSAO(this);
        informationSAO.loadLastDate();
    }

    /* Call Api transaction authentication. */
    private void checkCallAuthentication() {
        // isCallAuthentication is a one-shot skip set before flows that come back here. Otherwise
        // the poll runs only for a logged-on app on tab 1 with BDO support; in every other case
        // the spinner is simply hidden.
        if (main.isCallAuthentication) {
            main.isCallAuthentication = false;
            main.hideLoading();
        } else {
            if (sharePreferenceUtils.isAppLogon() && main.getPositionTab() == 1 && isSupportBDO) {
                callApiTransactionAuthentication();
            } else {
                main.hideLoading();
            }
        }
    }

    /*Show dialog pass code locked*/
    private boolean checkCountErrorPassword() {
        // Six or more recorded passcode errors, for example a stored count of 6, show the lock
        // dialog and return true. Callers then stop and re-enable clicks instead of opening a
        // passcode screen.
        boolean isCheckErrorPassCode = false;
        // if error pass code >= 6 count showDialog error locked.
        if (sharePreferenceUtils.getErrorPassCodeCount() >= 6) {
            showDialogLockPassCode();
            isCheckErrorPassCode = true;
        }
        return isCheckErrorPassCode;
    }

    /* Passes a pending menu button action to the menu tab when it is shown. */
    private boolean checkChangePassCodeTab() {
        // isClickButtonMenu holds a pending menu button code. When it is non-zero and tab 0 is
        // shown, the code goes to the fragment at adapter page 0, which the cast requires to be a
        // MenuFragment, and callers stop their own flow.
        boolean isCheckChangePassCode = false;
        if (CommonApplication.isClickButtonMenu != 0 && main.getPositionTab() == 0) {
            RefreshablePagerAdapter adapter = (RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter();
            MenuFragment fragment = (MenuFragment) adapter.getFragment(0);
            fragment.checkCallBackFlowAccessToken(CommonApplication.isClickButtonMenu);
            isCheckChangePassCode = true;
        }
        return isCheckChangePassCode;
    }

    /* Returns true when the error means there is no approval history (404 / S0112). */
    private boolean checkNoHistory(ErrorResponse response) {
        boolean isNoHistory = false;
        if (response != null) {
            String errorCode = response.getErrorCode();
            if (response.getStatusCode() == 404 && errorCode != null && errorCode.equals("S0112")) {
                isNoHistory = true;
            }
        }
        return isNoHistory;
    }

    /**
     * Three looks: BDO selected (BDO frame, white buttons, send block shown, call center hidden),
     * WU selected (WU frame and button colour, call center shown), and no BDO support (no tabs,
     * plain background). The third case leaves the button colours as they were.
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


    /**
     * Shows the call dialog; nothing waits for its result.
     */
    private void createCallDialog() {
        CallDialog dialog = new CallDialog(main);
        dialog.show();
    }

    /**
     * Asks once for the push notification setting, otherwise shows the tutorial.
     */
    private void checkSettingNotification() {


        // KEY_CHECK lives in the TAG file and is committed before the dialog appears, so the
        // question is asked at most once even if the dialog is closed without an answer. The
        // answer arrives in OnClickYesListener or OnClickNoListener.
        SharedPreferences sharedPreferences = main.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        boolean checkNotify = sharedPreferences.getBoolean(KEY_CHECK, false);

        if (!checkNotify && !AppPreferences.isGetEventInfo(main)) {

            SharedPreferences.Editor editorCheck = sharedPreferences.edit();

            editorCheck.putBoolean(KEY_CHECK, true);


            editorCheck.commit();
            new DisplayDialog(main, this, parserJson.getData().push_alert_message, parserJson.getData().ok, parserJson.getData().no).show();

        } else {

            // When not returning from a document screen, the tutorial is considered instead of the
            // push question.
            if (!main.isGobackFromDocument) {

                renewal210Flg += 2;

                //hien dialog tutorial
                DialogTutorial(main);
            }

        }

    }


    /**
     * Resets every pending action flag except the export flags and isClickLogon, so after a
     * failure no later logon completion resumes an old action.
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
        // Taps forwarded from the tutorial send analytics id 1800, normal taps send 500.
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
            ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), notify,
                    FxRateSettingExchangeNotify.TAG);
            SharedPreferences.Editor editorRate = sharedPreferences.edit();
            // Opening the notification setting marks the rate tutorial as seen.
            editorRate.putBoolean(KEY_TUTORIAL_RATE, true);
            editorRate.commit();
        } else {
            AgreementWeb web = new AgreementWeb();
            web.setBackClose(true, true);
            ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), web, AgreementWeb.TAG);
        }
    }

    /**
     * Logs on to the remittance service and updates the logon state.
     */
    private void dbsLogon() {
        // checkTransferStatus reports through this listener. Its view updates are posted with
        // runOnUiThread, except in transferResponseIsOk, which only stores state and notifies
        // observers; mObserver then fills the panel.
        new TransferFlow(main, new TransferFlow.TransferListener() {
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
                // Error 4011005 ends the DBS logon and shows the logon help popup, whose button
                // leads to the call center.
                if (response.getError() == ErrorCodes.errorCode4011005) {
                    AppLog.logInfo("ABC", "ABC = " + response.getMessage());
                    main.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePreferenceUtils.setDbsLogon(false);
                            CommonApplication.isLoginDBS = false;
                            setLogonButton();
                            Intent intent = new Intent(main, ActivityCallCenter.class);
                            DialogUtil.showLogonPopup(main, dialogErroLogonLabel, dialogErroLogonBt1,
                                    dialogErroLogonBt2, intent, application.getOptLanguage(), response.isConfirmed(), "", "");
                        }
                    });
                    return;
                }
                if (response.isConnectionError()) {
                    main.runOnUiThread(() -> ObvoTraUtils.logoutAndRestart(main));
                    return;
                }
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sharePreferenceUtils.setDbsLogon(false);
                        response.showErrorDialog(main, true);
                        // When the error dialog's button is pressed while tab 1 is shown, the
                        // pending push dialog is shown again.
                        new ErrorHandler2().onEvent(new ErrorHandler2.ErrorCallback() {
                            public void OnClickListener() {
                                if (main.getPositionTab() == 1) {
                                    main.showDialogPush(main.datajson, true);
                                }
                            }
                        });
                        setLogonButton();
                        // Refreshing the parent pager adapter redraws the tabs with the new logon
                        // state.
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
                // Success stores the response globally; notifyObservers lets mObserver fill the
                // panel and run the pending action.
                sharePreferenceUtils.setDbsLogon(true);
                CommonApplication.srst = srst;
                CommonApplication.isLoginDBS = true;
                CommonApplication.notifyObservers(srst);
                CommonApplication.setAccountDbsBalance(srst.getAccountInfo().getBalance());
                getAds();
            }

            @Override
            public void transferTimeOut() {
                clearClickButton();
                main.runOnUiThread(() -> ObvoTraUtils.logoutAndRestart(main));
            }
        }).checkTransferStatus();
    }


    /**
     * Without an AzureLogonManager session, logon starts through handleNextScreenLogon. With one,
     * the BDO terms are checked: not agreed, no server record, or a server update date after the
     * saved agreement date (both yyyyMMdd) open the agreement screen. Otherwise BDO fetches the
     * newest remittance details with logonId "1" and opens the history list, and WU opens the BDO
     * menu.
     */
    private void checkReceiptStatus() {
        this.main.hideLoading();
        if (AzureLogonManager.getInstance().canProceed()) {
            CommonApplication.source = -1;
            boolean isAgreeBDO = this.sharePreferenceUtils.isTermOfUseBdo();

            if (isAgreeBDO) {
                final KiiBucket kiiBucket = Kii.bucket("bdoAgreement");
                final KiiQuery query = new KiiQuery();
                // The cloud query blocks, so it runs on its own thread; the remittance request
                // below is posted to the UI thread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            List<KiiObject> result = kiiBucket.query(query).getResult();

                            if (result == null || 1 > result.size()) {
                                Intent interent = new Intent(main, SBBDOAgreeActivity.class);
                                main.startActivity(interent);
                                main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                return;
                            }

                            String lastUpdateDate = result.get(0).getString("updateDate");
                            String lastAgreeDate = sharePreferenceUtils.getDateTermOfUseBdo();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date updateDate = sdf.parse(lastUpdateDate);
                            Date agreeDate = sdf.parse(lastAgreeDate);

                            // Terms updated after the last agreement: ask to agree again
                            if (updateDate.after(agreeDate)) {
                                // The saved agreement is cleared, so the next attempt asks again
                                // even if the user leaves the agreement screen without agreeing.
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
                                                    // -1 means the session is gone: passcode logon
                                                    // starts for result 1006 unless too many errors lock
                                                    // it.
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
                            // A date that cannot be parsed only re-enables clicks; no screen
                            // opens.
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
        // Runs after the report button or a logon callback set the export flags. With a session it
        // marks the export as reached (intClickExportPDF 2), picks REPORT_TYPE 1 for PHP with BDO,
        // 2 for PHP with WU and 3 for other currencies, and opens the period selection unless
        // showMenuButtonDialog takes over. Without a session it starts logon, and the flags bring
        // the logon path back here.
        this.main.hideLoading();
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickExportPDF = true;
        CommonApplication.intClickExportPDF = 1;
        MainActivity.flagLimitAtmChange = 0;

        String currencyCode = ObvoTraUtils.getCurrencyCode(main);
        if (currencyCode.equals("PHP")) {
            // Analytics id 4013 for the BDO report, 519 for the others.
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
            if (ObvoTraUtils.getCurrencyCode(main).equals("PHP")) {
                if (isBDO) {
                    // A true result means the menu dialog is shown instead of the report screen;
                    // closing it re-enables clicks.
                    if (ObvoTraUtils.showMenuButtonDialog(application, main, parserJson, "f26", v -> onFirstExportDialogClosed(v))) {
                        return;
                    }
                    interent.putExtra("REPORT_TYPE", 1);
                } else {
                    if (ObvoTraUtils.showMenuButtonDialog(application, main, parserJson, "f21", v -> onSecondExportDialogClosed(v))) {
                        return;
                    }
                    interent.putExtra("REPORT_TYPE", 2);
                }

            } else {
                if (ObvoTraUtils.showMenuButtonDialog(application, main, parserJson, "f21", v -> onThirdExportDialogClosed(v))) {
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

    /**
     * Loads banners from two Kii buckets with one query: adId greater than 0, sorted by adId.
     * "adbutton" items are kept when their languages field contains the current language file, is
     * "[]" or cannot be read. "loginbanner" items must also match the logon state through
     * isLoggedIn, and "[]" or unreadable languages qualify only when logged on with "true". The
     * merged list is reversed and shown in the pager.
     */
    private void getAds() {
        final KiiBucket bucket = Kii.bucket("adbutton");
        String[] HeaderLanguage = {ObvoTraUtils.getLanguageFile(main)};
        List<String> stagList = Arrays.asList(HeaderLanguage);

        KiiClause clause = KiiClause.greaterThan("adId", 0);
        final KiiQuery query = new KiiQuery(clause);
        query.sortBy("adId");

        // Auto scroll starts at once at 5000 ms; setInterval later replaces this with the
        // adapter's interval.
        viewpagerAds.startAutoScroll(5000);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<KiiObject> objects1 = bucket.query(query).getResult();
                    // An empty "adbutton" result returns here, before the login banners are read.
                    if (objects1 == null || 1 > objects1.size()) {
                        return;
                    }
                    final List<KiiObject> objects = new ArrayList<>();
                    for (KiiObject object : objects1) {
                        try {
                            if (object.getString("languages").contains(ObvoTraUtils.getLanguageFile(main))) {
                                objects.add(object);
                            } else if (object.getString("languages").equals("[]")) {
                                objects.add(object);
                            }
                        } catch (IllegalKiiBaseObjectFormatException e) {
                            // An item whose languages field is missing or malformed is still
                            // shown.
                            objects.add(object);
                        }
                    }

                    // Login banners depend on the current logon state
                    KiiBucket bucketLog = Kii.bucket("loginbanner");
                    List<KiiObject> objects1Log = bucketLog.query(query).getResult();
                    for (KiiObject object : objects1Log) {
                        try {
                            if (object.getString("languages").contains(ObvoTraUtils.getLanguageFile(main))) {
                                if (sharePreferenceUtils.isAppLogon() && object.getString("isLoggedIn").contains("true")) {
                                    objects.add(object);
                                } else if (!sharePreferenceUtils.isAppLogon() && object.getString("isLoggedIn").contains("false")) {
                                    objects.add(object);
                                }
                            } else if (object.getString("languages").equals("[]")) {
                                if (sharePreferenceUtils.isAppLogon() && object.getString("isLoggedIn").contains("true")) {
                                    objects.add(object);
                                }
                            }
                        } catch (IllegalKiiBaseObjectFormatException e) {
                            if (sharePreferenceUtils.isAppLogon() && object.getString("isLoggedIn").contains("true")) {
                                objects.add(object);
                            }
                        }
                    }

                    if (objects.size() > 0) {
                        // A reversed copy, so the last item read is shown first. The adapter is
                        // built on the worker thread and attached on the UI thread.
                        List<KiiObject> bannerReverse = new ArrayList<>(objects);
                        Collections.reverse(bannerReverse);

                        bannerAdapter = new BannerAdapter(main, bannerReverse, MainFragment.this);
                        //fill to view
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Keeping every page offscreen means banners are not rebuilt while
                                // the pager scrolls.
                                viewpagerAds.setOffscreenPageLimit(objects.size());
                                viewpagerAds.setInterval(bannerAdapter.getInterval());
                                viewpagerAds.setAdapter(bannerAdapter);
                                // Returning false leaves touch handling to the pager.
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

    /**
     * The success path refreshes the account panel, then takes the first pending action in order:
     * export, receipt status (source 1006), send money. With none pending it runs logonComplete.
     */
    private void getBDORemittanceData() {
        main.showLoading();
        AzureManager.getRemittanceData(new SessionCallback() {
            @Override
            public void OnSuccess(String data) {

                getInforUser(false);

                if (CommonApplication.isClickExportPDF) {
                    exportPDF();
                    return;
                }

                if (CommonApplication.source == 1006) {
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
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main.hideLoading();
                        sharePreferenceUtils.setAppLogon(false);
                        // -1 signals an expired session: a full restart, and the logon text is
                        // shown again. Other errors show their message, end the AzureLogonManager
                        // logon and drop pending clicks.
                        if (result.getCode() == -1) {
                            ObvoTraUtils.logoutAndRestart(main);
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
     * Parses date with dateFormat, moves it by diffDate days (a negative value goes back) and
     * formats the result with the same pattern. A parse failure is logged and the shift then
     * applies to the current time. Example: "yyyy-MM-dd" with diffDate -1 gives the previous day.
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
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        return formatter.format(date);
    }

    /**
     * Fetches one year's receipts (logonId "2", with the year in the password field), imports them
     * locally and recurses with yearIndex + 1 until the last year. Only the last call chooses the
     * screen: the management screen when any receipts exist, otherwise the no-data dialog. For a
     * list of two years, index 0 runs first and index 1 decides.
     */
    private void getDataRemittanceDetail(final ArrayList<String> year, final int yearIndex) {
        final List listReceipt = new ArrayList<>();
        final SessionCredentials user = new SessionCredentials();
        final String nowYear = year.get(yearIndex);
        SessionCredentials.setLogonId("2");
        SessionCredentials.setLogonPw(nowYear);
        AzureManager.getRemittanceDetail(user, new SessionCallback() {
            @Override
            public void onWSError(RequestStatus result) {
                // -1 ends the whole chain with a full logout; any other error skips that year and
                // continues.
                if (result.getCode() == -1) {
                    main.hideLoading();
                    ObvoTraUtils.logoutAndRestart(main);
                    sharePreferenceUtils.setAppLogon(false);
                    setLogonButton();
                    refreshBalanceAccount();
                } else {
                    if (yearIndex + 1 >= year.size()) {
                        main.hideLoading();
                        if ((db.countReceipts(true)) > 0) {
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
            }

            @Override
            public void OnSuccess(String data) {
                JSONArray remitDtlList;
                try {
                    remitDtlList = new JSONObject(data).getJSONObject("data").getJSONArray("remitDtlList");
                    for (int i = 0; i < remitDtlList.length(); i++) {
                        JSONObject json = (JSONObject) remitDtlList.get(i);
                        // Rows that SBReceipt cannot parse are dropped; a JSON error is printed
                        // and the chain still moves on.
                        if (SBReceipt.parserData(json) != null) {
                            listReceipt.add(SBReceipt.parserData(json));
                        }

                    }

                    db.importReceipts(nowYear, listReceipt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (yearIndex + 1 >= year.size()) {
                    main.hideLoading();
                    // The new rows plus those already stored decide whether there is anything to
                    // show.
                    if ((listReceipt.size() + db.countReceipts(true)) > 0) {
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
     * Clears both cached texts so the animations show fresh values. A fetch is needed when the XML
     * list or the BDO data report they need an update, or when no WU change was stored; it asks
     * for rates from now minus 86,400,000 ms (one day) to now. Otherwise BDO uses the stored
     * current and previous rates, and WU uses the stored change. WU and Other always also read the
     * XML rate list.
     */
    private void getExchangeRateKiCloud(final SBExchangeRateType type) {
        SBExchangeRateManager FXManager = new SBExchangeRateManager();
        CommonApplication.sChangeValue = "";
        CommonApplication.sExChangeRateValue = "";
        sao = new CurrentFXListSAO(main, this, this);

        Boolean needsRefetch = (sao.requireUpdate()) ? true : false;
        needsRefetch = (FXManager.requireUpdateBDO()) ? true : needsRefetch;
        if (sharePreferenceUtils.getChangeFxRateWu().length() == 0) {
            needsRefetch = true;
        }
        if (needsRefetch) {
            SBExchangeRateManager.clearTime();
            String localCountryCode = ObvoTraUtils.getCountryCode(main);
            String localCurrencyCode = ObvoTraUtils.getCurrencyCode(main);

            Date toDay = new Date();
            final Date prevDay = new Date(toDay.getTime() - 86400000);

            SBExchangeRateManager.SBExchangeRateUpdateCompletion completion = new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                @Override
                public void onError() {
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

                    // Two or more points give last minus second-to-last, or "-" when
                    // isContinuousData says they are not consecutive; one point gives the rate
                    // with change "-"; none gives "0.000" for both. Example: 1.20 then 1.25 gives
                    // a change near 0.05, shown after scaling as "500.000".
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
                        SBExchangeRateData currentRate = data.get(data.size() - 1);
                        Double currentRateValue = currentRate.getFxRate();
                        changeValue = "-";
                        exchangeRateValue = String.valueOf(currentRateValue);
                    }

                    // Only BDO sets the main rate from this data; WU and Other take it from the
                    // XML list.
                    if (type == SBExchangeRateType.SBExchangeRateTypeBDO) {
                        updateRate(exchangeRateValue);
                    }
                    updateChangeRate(changeValue);

                    // The WU or Other change is stored, so later calls can skip the fetch and
                    // reuse it.
                    if (type == SBExchangeRateType.SBExchangeRateTypeWU || type == SBExchangeRateType.SBExchangeRateTypeOther) {
                        sharePreferenceUtils.setChangeFxRateWu(changeValue);
                    }
                }
            };

            SBExchangeRateManager.updateWithCountryCode(localCountryCode, localCurrencyCode, prevDay, toDay, type, completion);
        } else {
            // Without a fetch, BDO computes the change from its stored current and previous
            // values.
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

        if (type == SBExchangeRateType.SBExchangeRateTypeWU || type == SBExchangeRateType.SBExchangeRateTypeOther) {
            loadRateFromXML();
        }
    }

    /**
     * LOGON_COMPLETE selects the balance source. When true, it uses getAccountDbsBalance and
     * starts the authentication check; otherwise it uses the stored balance. CommonApplication's
     * balance and the BDO observers always receive getAccountBalance.
     */
    private void getInforUser(boolean LOGON_COMPLETE) {
        AzureLogonManager logon = AzureLogonManager.getInstance();
        String accountBalanceCheck;
        if (LOGON_COMPLETE) {
            accountBalanceCheck = CommonApplication.getAccountDbsBalance();
            main.showLoading();
            // checkCallAuthentication may start the approval poll, which hides the spinner shown
            // just above.
            checkCallAuthentication();
        } else {
            accountBalanceCheck = logon.getAccountBalance();
        }

        String customerName = logon.getKanaName();
        tvCustomerName.setText(customerName);
        CommonApplication.setAccountBalance(logon.getAccountBalance());
        tvDepositBalance.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(accountBalanceCheck)));
        CommonApplication.notifyObserversBDO(logon.getAccountBalance());
        tvRemittanceAmountMonth.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(logon.getRemittanceAmountMonth())));
        tvRemittanceAmountYear.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(logon.getRemittanceAmountYear())));

        ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_label);
        ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_label);

        imgAccount.setImageResource(R.drawable.icon_user_logined);
        tvCustomerName.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalanceTitle.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalance.setTextColor(main.getResources().getColor(R.color.color_text));
        tvDepositBalanceUnit.setTextColor(main.getResources().getColor(R.color.color_text));

        sharePreferenceUtils.setAppLogon(true);
        setLogonButton();
        // Ads are reloaded because the login banners depend on the logon state that just changed.
        getAds();
    }

    /**
     * Collects the years from 2017 to the current year that need a new fetch, then starts the
     * chain at index 0. A year is chosen when no date is saved for it, or when its saved date is
     * before a cut-off parsed from the following year; each chosen year gets today's date saved.
     */
    private void getListRemittanceDetails() {
        CommonApplication.isClickMoneyTransfer = false;
        clickAble(true);
        main.showLoading();
        ArrayList<String> visitYear = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMd");
        Calendar c = Calendar.getInstance();
        int year = 0;

        year = c.get(Calendar.YEAR);
        // Built without zero padding from year, month (1-based) and day, to match the "yyyyMd"
        // pattern it is later parsed with.
        String nowDate = "" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1)
                + c.get(Calendar.DAY_OF_MONTH);
        // Collect the years whose receipts must be fetched again
        for (int i = 2017; i <= year; i += 1) {
            try {
                Date compareDateFromDb = null;
                if (!db.getBdoManagementDate(i).equals("")) {
                    compareDateFromDb = sdf.parse(db.getBdoManagementDate(i));
                }
                // For year i the cut-off text is (i + 1) followed by "31".
                Date compareDateFormat = sdf.parse((i + 1) + "31");
                if (compareDateFromDb == null) {
                    visitYear.add(i + "");
                    db.saveBdoManagementDate(i, nowDate);
                } else {
                    int temp = compareDateFormat.compareTo(compareDateFromDb);
                    if (temp > 0) {
                        visitYear.add(i + "");
                        db.saveBdoManagementDate(i, nowDate);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        getDataRemittanceDetail(visitYear, 0);
    }

    /**
     * Linear search of the error catalog by code; returns null when no entry matches.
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
     * keyFrom 1 or 2: finishing marks the app as logged on, refreshes the session and reruns
     * onResume, and the next screen is parent passcode mode 3. keyFrom 1004: finishing opens
     * approval history, and the next screen is the passcode for result 1005. Any other value:
     * finishing goes to registration, and the next screen is passcode mode 3 for result 1009,
     * which also ends at registration.
     */
    private void handleFlowCheckAccessToken(final int keyFrom) {
        new AuthFlow(main, new AuthFlow.FlowListener() {

            @Override
            public void onError() {
                // A failed flow drops pending click flags.
                clearClickButton();
            }

            @Override
            public void onFinish() {
                if (keyFrom == 1 || keyFrom == 2) {
                    sharePreferenceUtils.setAppLogon(true);
                    main.getAppApiManager().refreshSession();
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
     * openLogonPassCode runs only when ensureLogon invokes the callback.
     */
    private void handleNextScreenLogon(boolean fromMainPage) {
        // The passcode fragment opens with "KEY_LOGON" once ensureLogon calls back.
        AzureLogonManager.ensureLogon(main, fromMainPage, () -> {
            openLogonPassCode();
        });
    }

    /**
     * Undoes the visible part of showDropDownList; the fixed heights it gave the other blocks stay
     * in place.
     */
    private void hideDropDownList() {
        amountOfMoney.setBackgroundResource(R.drawable.background_radius_blue_medium);
        imgDotLine.setVisibility(View.GONE);
        isShowDropDownList = false;
        imgDBSLogon.setVisibility(View.VISIBLE);
        imgDBSLoginHide.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MainLayout.getLayoutParams();
        layoutParams.height = 0;
        MainLayout.setLayoutParams(layoutParams);
        dropDownLayout.setVisibility(View.GONE);
    }

	/**
	 * Binds the views, registers this fragment as click listener, applies fonts, prepares a
	 * spinner dialog with a transparent background and hides the activity's navigation bar.
	 */
	private void init(View view) {
		crashlytics = FirebaseCrashlytics.getInstance();
		viewpagerAds = (AutoScrollViewPager)view.findViewById(R.id.viewpagerAds);
		MainLayout = (LinearLayout)view.findViewById(R.id.MainLayout);
		lnTop = (LinearLayout)view.findViewById(R.id.lnTop);
		lnCallBox = (LinearLayout) view.findViewById(R.id.lnCallBox);
		lnRateStatus = (LinearLayout) view.findViewById(R.id.lnRateStatus);
		dropDownLayout = (LinearLayout) view.findViewById(R.id.dropDownView);
		amountOfMoney = (LinearLayout) view.findViewById(R.id.amountOfMoney);

		tabBDO = (LinearLayout) view.findViewById(R.id.tabBDO);
		tabWU = (LinearLayout) view.findViewById(R.id.tabWU);
		rlCallCenter = (RelativeLayout) view.findViewById(R.id.rlCallCenter);
		lnSendBDO = (LinearLayout) view.findViewById(R.id.lnSendBDO);
		rlFreeDial = (RelativeLayout)view.findViewById(R.id.rlFreeDial);

		rlSendMoney = (RelativeLayout) view.findViewById(R.id.rlSendMoney);

		tvHours = (TextView) view.findViewById(R.id.tvHours);
		tvDate = (TextView) view.findViewById(R.id.tvDate);

		// Exchange rate
		tvExchangeRate = (TextView) view.findViewById(R.id.tvExchangeRate);
		tvChange = (TextView) view.findViewById(R.id.tvChange);

		tvCreateAccount = (TextView) view.findViewById(R.id.tvCreateAccount);

		tvOn = (TextView) view.findViewById(R.id.tvOn);
		tvOff = (TextView) view.findViewById(R.id.tvOff);

		rateText = (TextView) view.findViewById(R.id.rate_text);
		tvCurrencyUnit = (TextView) view.findViewById(R.id.tvCurrencyUnit);

		tvPartner = (TextView) view.findViewById(R.id.tvPartner);

		tvContact = (TextView) view.findViewById(R.id.tvContact);

		CallOpenClose = (TextView) view.findViewById(R.id.call_open_close_text);

		tvDepositBalanceTitle = (TextView) view.findViewById(R.id.tvDepositBalanceTitle);
		tvDepositBalanceUnit = (TextView) view.findViewById(R.id.tvDepositBalanceUnit);

		tvRemittanceAmountMonthTitle = (TextView) view.findViewById(R.id.tvRemittanceAmountMonthTitle);
		tvRemittanceAmountMonth = (TextView) view.findViewById(R.id.tvRemittanceAmountMonth);
		tvRemittanceAmountMonthUnit = (TextView) view.findViewById(R.id.tvRemittanceAmountMonthUnit);

		tvRemittanceAmountYearTitle = (TextView) view.findViewById(R.id.tvRemittanceAmountYearTitle);
		tvRemittanceAmountYear = (TextView) view.findViewById(R.id.tvRemittanceAmountYear);
		tvRemittanceAmountYearUnit = (TextView) view.findViewById(R.id.tvRemittanceAmountYearUnit);

		tvFreeDial = (TextView) view.findViewById(R.id.tvFreeDial);
		tvSendMoney = (TextView) view.findViewById(R.id.tvSendMoney);

		topLayout = (LinearLayout)view.findViewById(R.id.topLayout);
		tbButton = (TableLayout)view.findViewById(R.id.tbButton);
		adsLayout = (LinearLayout)view.findViewById(R.id.adsLayout);

		rlChart = (RelativeLayout)view.findViewById(R.id.rlChart);
		rlCheckReceiptStatus = (RelativeLayout)view.findViewById(R.id.rlCheckReceiptStatus);
		rlOutput = (RelativeLayout)view.findViewById(R.id.rlOutput);
		rlOutput2 = (RelativeLayout)view.findViewById(R.id.rlOutput2);
		rlChart2 = (RelativeLayout)view.findViewById(R.id.rlChart2);
		rlVideo = (RelativeLayout)view.findViewById(R.id.rlVideo);
		imgBDO = (ImageView)view.findViewById(R.id.imgBDO);
		imgWU = (ImageView)view.findViewById(R.id.imgWU);
		tvCustomerName = (AutofitTextView) view.findViewById(R.id.tvCustomerName);
		tvDepositBalance = (AutofitTextView) view.findViewById(R.id.tvDepositBalance);
		ivNotificationSetting = (ImageView) view.findViewById(R.id.notificationSetting);

		imgAnimation = (ImageView) view.findViewById(R.id.imgAnimation);
		imgAccount = (ImageView) view.findViewById(R.id.imgAccount);
		imgDBSLogon = (ImageView) view.findViewById(R.id.imgDBSLogon);
		imgDBSLoginHide = (ImageView) view.findViewById(R.id.imgDBSLogonHide);
		imgDotLine = (ImageView) view.findViewById(R.id.imgDotLine);
		btnSimulation = (Button)view.findViewById(R.id.btnSimulation);
		btnCall = (Button)view.findViewById(R.id.btnCall);
		btnChart = (Button)view.findViewById(R.id.btnChart);
		btnVideo = (Button)view.findViewById(R.id.btnVideo);
		btnAddUser = (Button)view.findViewById(R.id.btnAddUser);
		btnApprovalHistory = (Button)view.findViewById(R.id.btnApprovalHistory);
		btnChart2 = (Button)view.findViewById(R.id.btnChart2);
		btnCheckReceiptStatus = (Button)view.findViewById(R.id.btnCheckReceiptStatus);
		btnOutput = (Button)view.findViewById(R.id.btnOutput);
		btnOutput2 = (Button)view.findViewById(R.id.btnOutput2);
		rlAddUserReceiver = (RelativeLayout)view.findViewById(R.id.rlAddUserReceiver);

		btnSimulation.setOnClickListener(this);
		lnCallBox.setOnClickListener(this);
		btnChart.setOnClickListener(this);
		btnVideo.setOnClickListener(this);
		btnCall.setOnClickListener(this);
		tvCreateAccount.setOnClickListener(this);
		imgBDO.setOnClickListener(this);
		imgWU.setOnClickListener(this);
		rlFreeDial.setOnClickListener(this);
		rlSendMoney.setOnClickListener(this);

		btnAddUser.setOnClickListener(this);
		btnApprovalHistory.setOnClickListener(this);
		ivNotificationSetting.setOnClickListener(this);
		btnChart2.setOnClickListener(this);
		btnCheckReceiptStatus.setOnClickListener(this);
		btnOutput.setOnClickListener(this);
		btnOutput2.setOnClickListener(this);


		// The expand and collapse icons open and close the balance drop-down.
		imgDBSLogon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropDownList();
			}
		});

		imgDBSLoginHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDropDownList();
			}
		});

		ObvoTraUtils.applyBebasNeueFont(tvExchangeRate);
		ObvoTraUtils.applyBebasNeueFont(tvChange);
		ObvoTraUtils.applyBebasNeueFont(view.findViewById(R.id.tvNumber));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.tvCurrencyUnit));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.tvOn));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.tvOff));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.rate_text));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.tvHours));
		ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.tvDate));

		dialog = new Dialog(main);

		// requestFeature must be called before setContentView, which is why the title is removed
		// first.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(main);
		dialog.setContentView(progressBar);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		tvDBSLogon = (TextView) view.findViewById(R.id.tvDBSLogon);
		tvDBSLogon.setOnClickListener(this);

		main.getNavigationBar().setVisibility(LinearLayout.GONE);

		lnTop.setOnClickListener(this);
	}
	/**
	 * Runs after the app info has loaded. It opens the account logon when a passcode error is
	 * pending, registers the account observer once, may reshow a push dialog, requests the
	 * information date, asks for notification permission and the push setting, and ends with
	 * setValue to restore the logon state.
	 */
	private void initData() {
		if (main.isErrorPasscode) {
			main.isErrorPasscode = false;
			Intent intent = new Intent(getActivity(), AccountLogonActivity.class);
			intent.putExtra("isErrorPassCode", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}

		if (!mObserberFlag) {
			CommonApplication.addObserver(mObserver);
			mObserberFlag = true;
		}
		// The push dialog is reshown only when the app is not in the foreground by its own flag,
		// no transfer top data was fetched, a push is marked as showing but not yet shown, tab 1
		// is current and push data exists.
		if (!application.isForeground() && !main.isGetTransferTopData
				&& !main.isShowDialogPush() && main.isShowingDialogPush
				&& (main.getPositionTab() == 1)) {
			if (!main.datajson.equals("")) {
				main.showDialogPush(main.datajson, true);
				main.setShowDialogPush(true);
			}
		}
		checkLastDate();
		main.setLocationForParse();

		main.checkPermissionNotification();
		checkSettingNotification();

		setValue();
	}

	/**
	 * An empty date skips everything. Otherwise HolidayParser decides whether the customer center
	 * is open now and sets the arrow icon and open message. When closed, the next opening date is
	 * formatted with a language-dependent locale (ja and zh use Japanese, th and vi their own, all
	 * others English) in the Asia/Tokyo time zone.
	 */
	private void initSupportCustomer(String date) {

		if ( (date.equals("") || date.isEmpty()) ) {
		} else {

			holidayParser = new HolidayParser(date);

			if (application == null) {
				application = (CommonApplication) main.getApplication();
			}

			customBase = ObvoTraUtils.getCustomBaseForLanguage(date, application);

			Date now = new Date();
			boolean isOpen = holidayParser.isOpenCustomerCenter(customBase, now);

			if (isOpen) {

				isSupport = true;
				imgAnimation.setImageResource(R.drawable.arrow_double_down_open);

				ObvoTraUtils.setViewText(remMainCallMessage4, parserJson.getData().customer_center_open_message);
				ObvoTraUtils.setViewText(tvCustomCenter, parserJson.getData().customer_center_open_message);

			} else {

				isSupport = false;
				imgAnimation.setImageResource(R.drawable.arrow_double_down_close);
				Date dateOpen = holidayParser.nextOpenDateCustomerCenter(customBase);
				String strSGT = parserJson.getData().customer_center_close_sub_message2.getText();

				Locale locale = Locale.ENGLISH;

				if (application.getOptLanguage().equalsIgnoreCase("ja")) {
					locale = Locale.JAPANESE;
				}
				else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
					// CN -> JAPANESE
					locale = Locale.JAPANESE;
				}
				else if (application.getOptLanguage().equalsIgnoreCase("th")) {
					locale = new Locale("th", "TH");
				}
				else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
					locale = new Locale("vi", "VN");
				}
				AppLog.logInfo(TAG, "locale : " + locale.toString());


				SimpleDateFormat dateFormat = new SimpleDateFormat(strSGT, locale);

				dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

				dateFormat.format(dateOpen);

			}

		}

	}

	// Click handler body used by the approval history button
	private void openApprovalHistory(View view) {
		// Marks the next onResume to return early, then opens the activation passcode for result
		// 1004.
		CommonApplication.isApprovalHistory = true;
		openCheckActivation(1004);
	}

	/**
	 * Without BDO support the logon state comes from isLoginDBS, with it from the saved DBS logon.
	 * Logged-out users get the passcode logon instead of the receiver list.
	 */
	private void addUserOrLogon() {
		if (!isSupportBDO) {
			if (CommonApplication.isLoginDBS) {
				checkAddUser();
			} else {
				nextScreenPassCode();
			}
		} else {
			if (sharePreferenceUtils.isDbsLogon()) {
				checkAddUser();
			} else {
				nextScreenPassCode();
			}
		}
	}

	/**
	 * Without BDO support the debit check runs directly; with it, a DBS logon is required first.
	 */
	private void debitOrLogon() {
		if (!isSupportBDO) {
			checkDebit();
		} else {
			if (sharePreferenceUtils.isDbsLogon()) {
				checkDebit();
			} else {
				nextScreenPassCode();
			}
		}
	}

	// Re-enable clicks when an export dialog is closed
	private void onFirstExportDialogClosed(View view) {
		// Each export dialog closing only re-enables the buttons that the report tap disabled.
		clickAble(true);
	}

	private void onSecondExportDialogClosed(View view) {
		clickAble(true);
	}

	private void onThirdExportDialogClosed(View view) {
		clickAble(true);
	}

	/**
	 * Retry hook used by the notice in getAppInfo; it reruns initData.
	 */
	private void reloadData(View view) {
		initData();
	}

	/**
	 * Opens the passcode fragment without a logon key.
	 */
	private void showPassCodeLogon() {
		PassCodeLogonFragment fragment = new PassCodeLogonFragment();
		ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
	}

	/**
	 * These short wrappers give ensureLogon method references to call when logon is ready.
	 */
	private void loadRemittanceDetails() {
		getListRemittanceDetails();
	}

	private void sendMoney() {
		clickButtonSendMoney();
	}

	/**
	 * Opens the passcode fragment with "KEY_LOGON".
	 */
	private void openLogonPassCode() {
		PassCodeLogonFragment fragment = PassCodeLogonFragment.newInstance("KEY_LOGON");
		ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
	}

	private void showReceiptStatus() {
		checkReceiptStatus();
	}

	private void startExportPdf() {
		exportPDF();
	}

	// OK button of the passcode lock dialog
	private void onLockDialogOkClick(View view) {
		// Dismisses the lock dialog and opens the account logon with the passcode error flag.
		alertDialog.dismiss();
		Intent intent = new Intent(getActivity(), AccountLogonActivity.class);
		intent.putExtra("isErrorPassCode", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
	}

	/**
	 * Clears the app logon, the local session and the AzureLogonManager logon, then resets the
	 * logon button and the balance placeholders.
	 */
	private void finishLogout() {
		sharePreferenceUtils.setAppLogon(false);
		LogonApi.clearLocalSession();
		AzureLogonManager.logOff();
		setLogonButton();
		refreshBalanceAccount();
	}

	/**
	 * The logout callback posts the cleanup to the UI thread because it touches views.
	 */
	private void onLogoutResponse(ApiResult logoutResponse) {
		main.runOnUiThread(() -> finishLogout());
	}

	// Cancel button of the passcode lock dialog: log out, then dismiss
	private void onLockDialogCancelClick(View view) {
		// The dialog is dismissed at once; the logout result arrives later and finishLogout runs
		// then.
		LogonApi.getLogout(logoutResponse -> onLogoutResponse(logoutResponse));
		alertDialog.dismiss();
	}

	/**
	 * A list that needs an update is downloaded first, and the download callback reads it;
	 * otherwise the stored list is read at once. Either way the result arrives in OnFinishReadXML.
	 */
	private void loadRateFromXML() {
		sao = new CurrentFXListSAO(main, this, this);
		if (this.sao.requireUpdate()) {
			sao.DownloadCurrentFXList();
		} else {
			sao.readXML();
		}
	}

	/**
	 * Routes by the pending flags: add user or debit goes to dbsLogon, money transfer to the
	 * yearly receipt fetch, otherwise a pending menu action or, failing that, the approval check.
	 */
	private void logonComplete() {
		if (CommonApplication.isClickAddUser || CommonApplication.isClickDebit) {
			dbsLogon();
		} else if (CommonApplication.isClickMoneyTransfer) {
			getListRemittanceDetails();
		} else if (!checkChangePassCodeTab()) {
			checkCallAuthentication();
		}
	}

	/**
	 * Shows a dialog while no active network is reported; its OK checks again, so the dialog
	 * returns until a network is available.
	 */
	private void networkCheck() {
		ConnectivityManager cm = (ConnectivityManager) this.main.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null) {
			TransferDialog transferDialog = new TransferDialog(main, main.parserJson.getData().network_unreachable.getText());
			transferDialog.setOkListener(new TransferDialog.TransferOkListener() {
				@Override
				public void OnClickListener() {
					networkCheck();
				}
			});
			transferDialog.show();
		}
	}

	/**
	 * Opens registration with KEY_FROM "FROM_HOME".
	 */
	private void nextScreenLR09() {
		Intent intent = new Intent(main, StartRegisterActivity.class);
		intent.putExtra("KEY_FROM", "FROM_HOME");
		startActivity(intent);
		main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
	}

	/**
	 * Does nothing while the lock dialog is shown instead.
	 */
	private void nextScreenPassCode() {
		if (checkCountErrorPassword()) return;
		PassCodeLogonFragment fragment = PassCodeLogonFragment.newInstance("KEY_LOGON");
		ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
	}

	/**
	 * Same agreement check as checkReceiptStatus, tagged "SEND_MONEY". When the agreement is
	 * current, BDO loads the receiver list and checks the limits, and WU opens the BDO menu.
	 */
	private void openFlowBDO() {
		if (sharePreferenceUtils.isTermOfUseBdo()) {
			final KiiBucket bdo = Kii.bucket("bdoAgreement");
			final KiiQuery query = new KiiQuery();

			new Thread(new Runnable() {
				public void run() {
					try {
						List<KiiObject> listUpdate = bdo.query(query).getResult();
						Intent mIntent = null;
						if (listUpdate == null || 1 > listUpdate.size()) {
							mIntent = new Intent(main, SBBDOAgreeActivity.class);
							mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
							main.startActivity(mIntent);
							main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
							return;
						}
						String serverUpdate = listUpdate.get(0).getString("updateDate");
						String appUpdate = sharePreferenceUtils.getDateTermOfUseBdo();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						if (sdf.parse(serverUpdate).after(sdf.parse(appUpdate))) {
							sharePreferenceUtils.setTermOfUseBdo(false);
							mIntent = new Intent(main, SBBDOAgreeActivity.class);
							mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
							main.startActivity(mIntent);
							main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
						} else {
							if (isBDO) {
								requestGetListRemittee();
							} else {
								mIntent = new Intent(main, SBBDOMenuActivity.class);
								mIntent.putExtra("isMain", true);
								main.startActivity(mIntent);
								main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
							}
						}
					} catch (IOException e) {
						crashlytics.recordException(e);
						AppLog.logInfo("setTitle", e.toString());
						clickAble(true);
					} catch (AppException e) {
						crashlytics.recordException(e);
						AppLog.logInfo("setTitle", e.toString());
						clickAble(true);
					} catch (ParseException e) {
						clickAble(true);
					}
				}

			}).start();
		} else {
			Intent mIntent = new Intent(main, SBBDOAgreeActivity.class);
			mIntent.putExtra("AGREE_BDO", "SEND_MONEY");
			main.startActivity(mIntent);
			main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}
	}

	/**
	 * Opens the URI with whichever app handles ACTION_VIEW.
	 */
	private void openUri(Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(uri);
		main.startActivity(i);
	}

	/**
	 * Resets the panel to gray placeholders; skipped when the fragment has no activity, since
	 * getResources would throw then.
	 */
	private void refreshBalanceAccount() {
		if (getActivity() != null) {
			ObvoTraUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);
			ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
			tvDepositBalance.setText("000,000,000");
			ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);

			imgAccount.setImageResource(R.drawable.icon_user);

			tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
			tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/*
	 * Fetches the receiver list, then validates the transfer limit
	 */
	private void requestGetListRemittee() {
		// Without an AzureLogonManager session, passcode logon with "CONFIRM_NET_LOGIN" starts
		// directly unless too many errors lock it.
		if (AzureLogonManager.getInstance().canProceed()) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					main.showLoading();
					AzureManager.getRemittanceData(new SessionCallback() {
						@Override
						public void OnSuccess(String responseString) {
							try {
								receiverList.clear();
								JSONObject jsonObjectData = new JSONObject(responseString);
								JSONObject jsonObjectData1 = jsonObjectData.getJSONObject(AppConstants.KEY_DATA);
								// The profile singleton is refreshed here so that
								// validateTransferLimit reads the new totals and limits.
								RemittanceProfile.obtain().populateFromJson(jsonObjectData1);
								JSONArray receiverJsonArray = jsonObjectData.getJSONObject(AppConstants.KEY_DATA).getJSONArray(AppConstants.KEY_RECEIVER_LIST);

								for (int i = 0; i < receiverJsonArray.length(); i++) {
									JSONObject item = (JSONObject) receiverJsonArray.get(i);
									Beneficiary receiver = new Beneficiary(item);
									receiverList.add(receiver);
								}
								validateTransferLimit();
							} catch (JSONException e) {
								clickAble(true);
								AppLog.logInfo(TAG, e.getMessage());
							}
							main.hideLoading();
						}

						@Override
						public void onWSError(RequestStatus requestStatus) {
							main.hideLoading();
							if (requestStatus.getCode() == -1) {
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Intent mIntent = new Intent(main, PassCodeLogonActivity.class);
									mIntent.putExtra("FROM", "CONFIRM_NET_LOGIN");
									main.startActivity(mIntent);
									main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
								}

							} else {
								clickAble(true);
								ErrorHandler2.processError(requestStatus, main, false);
							}

						}
					});
				}
			});
		} else {
			if (checkCountErrorPassword()) {
				clickAble(true);
			} else {
				Intent mIntent = new Intent(main, PassCodeLogonActivity.class);
				mIntent.putExtra("FROM", "CONFIRM_NET_LOGIN");
				main.startActivity(mIntent);
				main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
			}
		}
	}

	/**
	 * The remote settings object is updated only when its URI is stored; the local preference is
	 * always set. Save failures are recorded and logged but do not change the screen.
	 */
	private void saveSelectedSource(String keySource) {
		if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
			KiiObject object = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
			object.set("rateSource", keySource);
			object.save(new TransferAdapter() {
				@Override
				public void onSaveCompleted(int token, KiiObject object, Exception e) {
					if (e != null) {
						if (e instanceof UnauthorizedException) {
							crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
						}
						crashlytics.recordException(e);
						AppLog.logInfo("Kii", e.getMessage());
					} else {
						AppLog.logInfo("Kii", "Success");
					}
				}
			});
		}

		AppPreferences.setSelectedRateSource(main, keySource);
	}

	/**
	 * Computes the change from the last two chart points in local data. With fewer than two points
	 * it fetches charts and animates their difference, or "0.000" when the fetch fails or still
	 * returns too few points.
	 */
	private void setChangeRate(String mCurrencyCode, String mCurrencyCodeTo) {
		AppLog.logInfo(TAG, mCurrencyCode + " -> " + mCurrencyCodeTo);
		arrRate = null;
		HashMap params = RequestParams.buildParams(ObvoTraUtils.getCurrencyLanguageCode(main), ObvoTraUtils.getCurrencyCode(main), mCurrencyCode, mCurrencyCodeTo);

		if (arrRate == null) {
			arrRate = DataAccess.getCharts(main, mCurrencyCode, mCurrencyCodeTo);

			if (arrRate != null && arrRate.size() >= 2) {

				String fxData = String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate());

				animateChange(fxData);
			} else {
				CommonApplication.sChangeValue = "";
				ExchangeRateFetcher.fetchExchangeRates("yyyy-MM-dd'T'HH:mm:ss.000Z", params, new RateCallback() {
					@Override
					public void OnSuccess(ArrayList<Chart> response) {
						arrRate = response;
						if (arrRate.size() >= 2) {
							animateChange(String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate()));
						} else {
							animateChange("0.000");
						}

					}

					@Override
					public void onWSError() {
						AppLog.logInfo(TAG, "onWSError");
						animateChange("0.000");
					}
				}, main.isBDO());
			}
		} else {
			if (arrRate.size() >= 2) {
				String fxData = String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate());

				animateChange(fxData);
			} else {
				CommonApplication.sChangeValue = "";
				ExchangeRateFetcher.fetchExchangeRates("yyyy-MM-dd'T'HH:mm:ss.000Z", params, new RateCallback() {

					@Override
					public void OnSuccess(ArrayList<Chart> response) {
						arrRate = response;
						if (arrRate.size() >= 2) {
							animateChange(String.valueOf(arrRate.get(arrRate.size() - 1).getFxRate() - arrRate.get(arrRate.size() - 2).getFxRate()));
						} else {
							animateChange("0.000");
						}

					}

					@Override
					public void onWSError() {
						AppLog.logInfo(TAG, "onWSError");
						animateChange("0.000");
					}
				}, main.isBDO());
			}
		}
	}

	/**
	 * Without a passcode the logon text is shown. With a passcode and an app logon the account
	 * icon shows, in its expand or collapse form as isShowDropDownList says; otherwise the logon
	 * text.
	 */
	private void setLogonButton() {
		if (!sharePreferenceUtils.isAppPasscode()) {
			tvDBSLogon.setVisibility(View.VISIBLE);
			imgDBSLogon.setVisibility(View.GONE);
		} else {
			if (sharePreferenceUtils.isAppLogon()) {
				tvDBSLogon.setVisibility(View.GONE);
				imgDBSLogon.setVisibility(View.VISIBLE);
				if (isShowDropDownList) {
					imgDBSLogon.setVisibility(View.GONE);
					imgDBSLoginHide.setVisibility(View.VISIBLE);
				} else {
					imgDBSLogon.setVisibility(View.VISIBLE);
					imgDBSLoginHide.setVisibility(View.GONE);
				}
			} else {
				tvDBSLogon.setVisibility(View.VISIBLE);
				imgDBSLogon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the notification icons, then restores the logon state when the pager condition allows.
	 * After a password change it runs the application id check (keyFrom 1004 after a passcode
	 * reset, otherwise 2) or passcode mode 4; after a passcode logon, the access token dialog or
	 * callLogon; otherwise a pending flow logon and, when logged on, the matching logon route.
	 * Every call ends with the currency unit, customer center load, tutorial, tab look, rate
	 * source and ads.
	 */
	private void setValue() {
		// The icon is green when rate notices are on and at least one of the three exchange info
		// settings is set; red otherwise.
		if (AppPreferences.isRateNoticeFlag(main)) {
			if (AppPreferences.isGetExchangeInfo1(main) || AppPreferences.isGetExchangeInfo2(main) || AppPreferences.isGetExchangeInfo3(main)) {
				ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_green2));
				Drawable topDrawable = getResources().getDrawable(R.drawable.ic_no_tification_green);
				topDrawable.getIntrinsicHeight();
				tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_inactive), null, null, null);
				tvOff.setTextColor(getResources().getColor(R.color.speaker_inactive));
			} else {
				ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_red2));
				tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_active), null, null, null);
				tvOff.setTextColor(getResources().getColor(R.color.speaker_off_active));
			}
		} else {
			ivNotificationSetting.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_tification_red2));
			tvOff.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_speaker_off_active), null, null, null);
			tvOff.setTextColor(getResources().getColor(R.color.speaker_off_active));
		}

		HomeFragment homeFragment = (HomeFragment) getParentFragment();

		// Runs on any pager page other than 0, and on page 0 only until isDebitMenuClick has been
		// set.
		if ((homeFragment != null && homeFragment.viewPager.getCurrentItem() != 0) || (homeFragment.viewPager.getCurrentItem() == 0 && !isDebitMenuClick)) {
			if (main.isChangePassword) {
				main.isChangePassword = false;
				checkPHP();

				if (!JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getApplicationId())) {
					callApiApplicationIDCheck(main.getAppApiManager().getApplicationId(), main.getAppApiManager().getNonce(), main.getAppApiManager().getState(), main.isResetPasscodeLogin ? 1004 : 2);
					main.isResetPasscodeLogin = false;
				} else {
					startParentPassCode(4);
					main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}
				return;
			} else if (main.isAppLogonFromPassCode) {
				main.isAppLogonFromPassCode = false;
				checkPHP();

				if (!JapaneseStringUtils.isNullOrEmpty(main.getAppApiManager().getApplicationId()) && !main.getAppApiManager().isSetUp()) {
					checkAccessToken();
				} else {
					callLogon(false);
				}
				return;
			} else {
				if (main.isFlowLogon) {
					main.isFlowLogon = false;
					checkPHP();
					main.showLoading();
					callApiApplicationIDCheck(main.getAppApiManager().getApplicationId(), main.getAppApiManager().getNonce(), main.getAppApiManager().getState(), 1);
				}
				isDebitMenuClick = true;
				if (sharePreferenceUtils.isAppLogon()) {
					// DebitCardForm gets this fragment as callback so finishDebitFirstLogin runs
					// when the debit first login ends.
					if (DebitCardForm.getInstance().callback == null) {
						DebitCardForm.getInstance().callback = new CallbackHolder();
					}
					DebitCardForm.getInstance().callback.setCallback(this);
					// neu click vao limit
					if (CommonApplication.isClickBDOLimitAmt) {
						dbsLogon();
					} else {
						// With BDO support: a session with a token loads remittance data; without
						// stored passcode parts the app logon is cleared and the passcode screen
						// opens unless locked; otherwise bdoLogon starts.
						if (isSupportBDO) {
							if (AzureLogonManager.getInstance().canProceed()) {
								if (AzureManager.getAuthToken() != null) {
									getBDORemittanceData();
									AppLog.logInfo("BDO LOGON", " GET BDO REMITTENCE");
								} else if (PassCodeManager.getParts().length() == 0) {
									sharePreferenceUtils.setAppLogon(false);
									if (checkCountErrorPassword()) {
										clickAble(true);
									} else {
										Fragment fragment = new PassCodeLogonFragment();
										ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
									}

								} else {
									bdoLogon();
									isBdologon = true;
								}
							} else if (PassCodeManager.getParts().length() == 0) {
								sharePreferenceUtils.setAppLogon(false);
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Fragment fragment = new PassCodeLogonFragment();
									ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
								}
							} else {
								bdoLogon();
								isBdologon = true;
							}
						} else {

							// Without BDO support the export state picks the route: 1 logs on and
							// exports, 2 resets the state and refreshes the panel from the DBS
							// data or marks the app logged off, and any other value runs dbsLogon.
							if (PassCodeManager.getParts().length() == 0) {
								sharePreferenceUtils.setAppLogon(false);
								if (checkCountErrorPassword()) {
									clickAble(true);
								} else {
									Fragment fragment = new PassCodeLogonFragment();
									ObvoTraUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().beginTransaction(), fragment, PassCodeLogonFragment.class.getName());
								}
							} else {
								clickAble(true);
								if (CommonApplication.intClickExportPDF == 1) {
									bdoLogonNotPHP();
								} else if (CommonApplication.intClickExportPDF == 2) {
									CommonApplication.intClickExportPDF = 0;
									if (CommonApplication.isLoginDBS) {
										getInforUser(true);
									} else {
										sharePreferenceUtils.setAppLogon(false);
										setLogonButton();
									}
								} else {
									if (CommonApplication.isClickLogon) {
										CommonApplication.isClickLogon = false;
									}
									dbsLogon();
								}
							}
						}
					}
				} else {

					// Logged-out state: the BDO session is cleared and the panel shows
					// placeholders.
					if (isSupportBDO) {
						AzureLogonManager.getInstance().clearSession();
					}

					setLogonButton();

					ObvoTraUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);
					ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
					tvDepositBalance.setText("000,000,000");
					ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);

					imgAccount.setImageResource(R.drawable.icon_user);

					tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
					tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
				}
			}
		}

		tvCurrencyUnit.setText(ObvoTraUtils.getCurrencyCode(main));

		new CustomerCenterSAO(this, this.main).loadDataResponse();

		// The tutorial is skipped when returning from a document screen.
		if (!main.isGobackFromDocument) {
			showDialogTutorial();
		}

		checkPHP();

		if (isSupportBDO && isBDO) {
			AppPreferences.setSelectedRateSource(main, "BDO");
		} else {
			AppPreferences.setSelectedRateSource(main, "WU");
		}

		if (!isBdologon) getAds();
	}

    private void setupLanguage() {
        // Sets texts, colours, fonts and sizes from the language data. Sizes go through
        // Integer.parseInt, so a size that is not an integer string throws NumberFormatException.
        // The free dial text uses the send money button's size, and the panel ends on gray
        // placeholders, which setValue replaces when logged on.
        ObvoTraUtils.setViewText(btnSimulation, parserJson.getData().simulation_button_label);
        ObvoTraUtils.applyOverpassFontByLanguage(btnSimulation, application.getOptLanguage());

        ObvoTraUtils.setViewText(tvPartner, parserJson.getData().customer_center_main_text);
        tvPartner.setTextColor(Color.rgb(parserJson.getData().customer_center_main_text.getR(),
                parserJson.getData().customer_center_main_text.getG(),
                parserJson.getData().customer_center_main_text.getB()));
        ObvoTraUtils.applyOverpassFontByLanguage(tvPartner, application.getOptLanguage());
        tvPartner.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().customer_center_main_text.getSize()));

        ObvoTraUtils.setViewText(tvContact, parserJson.getData().customer_center_sub_text);
        tvContact.setTextColor(Color.rgb(parserJson.getData().customer_center_sub_text.getR(),
                parserJson.getData().customer_center_sub_text.getG(),
                parserJson.getData().customer_center_sub_text.getB()));
        ObvoTraUtils.applyOverpassFontByLanguage(tvContact, application.getOptLanguage());
        tvContact.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().customer_center_sub_text.getSize()));

        ObvoTraUtils.setViewText(tvFreeDial, parserJson.getData().customer_center_main_text);
        tvFreeDial.setTextColor(Color.rgb(parserJson.getData().customer_center_main_text.getR(),
                parserJson.getData().customer_center_main_text.getG(),
                parserJson.getData().customer_center_main_text.getB()));
        ObvoTraUtils.applyOverpassFontByLanguage(tvFreeDial, application.getOptLanguage());
        tvFreeDial.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                Integer.parseInt(parserJson.getData().bdo_send_money_button.getSize()));

        ObvoTraUtils.setViewText(tvSendMoney, parserJson.getData().bdo_send_money_button);
        tvSendMoney.setTextColor(Color.rgb(parserJson.getData().bdo_send_money_button.getR(),
                parserJson.getData().bdo_send_money_button.getG(),
                parserJson.getData().bdo_send_money_button.getB()));
        ObvoTraUtils.applyOverpassFontByLanguage(tvSendMoney, application.getOptLanguage());

        ObvoTraUtils.setViewText(btnChart, parserJson.getData().main_chart);

        ObvoTraUtils.setViewText(btnVideo, parserJson.getData().movie_button_label);
        ObvoTraUtils.applyOverpassFontByLanguage(btnVideo, application.getOptLanguage());

        ObvoTraUtils.setViewText(btnAddUser, parserJson.getData().receiver_button);
        ObvoTraUtils.applyOverpassFontByLanguage(btnAddUser, application.getOptLanguage());

        ObvoTraUtils.setViewText(btnApprovalHistory, parserJson.getData().authentication_history_button_label);
        ObvoTraUtils.applyOverpassFontByLanguage(btnApprovalHistory, application.getOptLanguage());

        ObvoTraUtils.setViewText(tvDBSLogon, parserJson.getData().dbs_logon_button);


        ObvoTraUtils.setViewText(tvCreateAccount, parserJson.getData().create_account_top_button);

        if (ObvoTraUtils.getCurrencyCode(main).equalsIgnoreCase("PHP")) {

            ObvoTraUtils.setViewText(tvRemittanceAmountMonthTitle, parserJson.getData().bdo_total_remittance_month_label);
            ObvoTraUtils.setViewText(tvRemittanceAmountYearTitle, parserJson.getData().bdo_total_remittance_year_label);
        } else {
            ObvoTraUtils.setViewText(tvRemittanceAmountMonthTitle, parserJson.getData().dbs_total_remittance_month_label);
            ObvoTraUtils.setViewText(tvRemittanceAmountYearTitle, parserJson.getData().dbs_total_remittance_year_label);
        }

        ObvoTraUtils.setViewText(tvRemittanceAmountMonthUnit, parserJson.getData().dbs_yen_label);
        ObvoTraUtils.setViewText(tvRemittanceAmountYearUnit, parserJson.getData().dbs_yen_label);
        ObvoTraUtils.setViewText(tvCustomerName, parserJson.getData().dbs_account_placeholder);


        ObvoTraUtils.setViewText(btnCheckReceiptStatus, parserJson.getData().bdo_history_button);
        ObvoTraUtils.applyOverpassFontByLanguage(btnCheckReceiptStatus, application.getOptLanguage());
        ObvoTraUtils.setViewText(btnOutput, parserJson.getData().bdo_report_button);
        ObvoTraUtils.setViewText(btnOutput2, parserJson.getData().bdo_report_button);
        ObvoTraUtils.applyOverpassFontByLanguage(btnOutput, application.getOptLanguage());
        ObvoTraUtils.applyOverpassFontByLanguage(btnOutput2, application.getOptLanguage());
        ObvoTraUtils.setViewText(btnChart2, parserJson.getData().main_chart);
        ObvoTraUtils.applyOverpassFontByLanguage(btnChart2, application.getOptLanguage());

        ObvoTraUtils.setViewText(tvDepositBalanceTitle, parserJson.getData().dbs_deposit_balance_placeholder);
        tvDepositBalance.setText("000,000,000");
        ObvoTraUtils.setViewText(tvDepositBalanceUnit, parserJson.getData().dbs_yen_placeholder);
        imgAccount.setImageResource(R.drawable.icon_user);
        tvCustomerName.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalanceTitle.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalance.setTextColor(getResources().getColor(R.color.gray));
        tvDepositBalanceUnit.setTextColor(getResources().getColor(R.color.gray));
    }

    private void showAlertRenewal() {
        // Shows the renewal notice once: only while the stored renewal version is below the
        // current one and the saved app version differs. Both are stored right after showing, so
        // it does not appear again; its OK then shows any pending common dialogs.
        int renewalVersion = sharePreferenceUtils.getRenewalVersion();
        String savedVersion = sharePreferenceUtils.getCurrentVersion();
        if (renewalVersion < CommonApplication.CURRENT_UI_RENEWAL_VERSION) {
            if (!savedVersion.equals(version)) {
                final AlertDialog2 alertDialog = new AlertDialog2(main, true, parserJson.getData().dialog_renewal_210, parserJson.getData().ok);
                alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                    @Override
                    public void onClick() {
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
                ObvoTraUtils.setVersionRenewalFlag(main, true);
                sharePreferenceUtils.setCurrentVersion(version);
                sharePreferenceUtils.setRenewalVersion(CommonApplication.CURRENT_UI_RENEWAL_VERSION);
            }
        }
    }

    private void showDialogMoneyTransferManager() {

        // Informs that there is nothing to manage yet; OK only dismisses it.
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
        // OK dismisses the dialog and re-enables the clicks disabled by the tab tap.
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

        // Shows the tutorial only when MainActivity allows it, it was not just closed, a tutorial
        // dialog has already been built, and the call or rate tutorial is still unseen. Because of
        // the existence check, the first dialog must come from DialogTutorial.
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

        // Without a message only the renewal notice is considered. Otherwise a store-or-cancel
        // dialog opens; type 1 hides cancel and type 2 shows it. Store finishes the activity and
        // opens the url; cancel continues with the renewal notice, pending dialogs and push data.
        // checkSettingNotification runs before the dialog is shown.
        CommonApplication.checkShowDialog = true;

        ParserJson parserJson1 = new ParserJson(main, application.getOptLanguage());

        if (args.getString("message") == null) {
            renewal210Flg++;
            showAlertRenewal();
            return;
        }

        CommonObject commonObject = new CommonObject();
        commonObject.setText(args.getString("message"));
        commonObject.setSize("13");
        List<CommonObject> commonObjectList = new ArrayList<>();
        commonObjectList.add(commonObject);
        commonObjectList.add(parserJson1.getData().versionup_store_label);
        commonObjectList.add(parserJson1.getData().cancel);

        final DisplayDialog2 checkDialog = new DisplayDialog2(main, commonObjectList,
                "CheckVersion");
        checkDialog.setCancelable(false);
        checkDialog.setOkListener(new DisplayDialog2.OkListener() {
            @Override
            public void OnClickListener() {
                CommonApplication.checkShowDialog = false;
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
                if (main.commonDialog != null && main.isShowingDialogPush) {
                    main.commonDialog.show();
                }
                if (main.commonDialogFromBackground != null && main.isShowingDialogPushFromBackground) {
                    main.commonDialogFromBackground.show();
                }
                // dialog push

                if (main.isShowPush) {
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

        // Measured heights of every block are fixed in pixels with weight 0, so enlarging
        // MainLayout by the balance block's height does not squeeze the others. Example: a 120 px
        // balance block and a 300 px main layout give a 420 px main layout and a 120 px drop-down.
        // Must run after layout, since getHeight returns 0 before.
        amountOfMoney.setBackgroundResource(R.drawable.background_radius_blue3);
        imgDotLine.setVisibility(View.VISIBLE);
        isShowDropDownList = true;
        imgDBSLogon.setVisibility(View.GONE);
        imgDBSLoginHide.setVisibility(View.VISIBLE);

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
        dropdownParams.height = (int) dropDownHeight;
        dropDownLayout.setLayoutParams(dropdownParams);

        mainlayoutParams = (LinearLayout.LayoutParams) MainLayout.getLayoutParams();
        mainlayoutParams.height = (int) dropDownHeight + MainLayoutHeight;
        MainLayout.setLayoutParams(mainlayoutParams);
        dropDownLayout.setVisibility(View.VISIBLE);

    }

    private void showUpdateWithJson(UpdateInfo updateInfo) {
        // A valid entry with a newer version prepares title, message and url. The dialog appears
        // only on version screen 1, when no version dialog is already shown, and when the app
        // version is not "2.1.0"; force_update 1 selects the forced type. Otherwise the renewal
        // notice is checked, and any exception is logged and ignored.
        try {
            if (updateInfo.getValid() == 1) {
                Version currentVersion = new Version(ObvoTraUtils.getVersionName());
                Version newVersion = new Version(updateInfo.getVersion());

                if (currentVersion.compareTo(newVersion) < 0) { // is true -> showDialogVersion
                    Bundle bundle = new Bundle();
                    bundle.putString("title", updateInfo.getComments(ObvoTraUtils.getLanguageFile(main)).getTitle());
                    bundle.putString("message", updateInfo.getComments(ObvoTraUtils.getLanguageFile(main)).getComment());
                    bundle.putString("url", updateInfo.getUrl());

                    if (CommonApplication.checkVersionScreen == 1 && !CommonApplication.checkShowDialog && !version.equals("2.1.0")) {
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
        // Unlike openCheckActivation, no result is requested, so onActivityResult is not involved.
        Intent intent = new Intent(getContext(), ParentPassCodeActivity.class);
        intent.putExtra("BUNDLE_FROM_LOGON", key);
        startActivity(intent);
    }

    private void updateChangeRate(final String rateSmall) {
        // Posted to the UI thread. With no cached change, or a cached "0.000" rate, "-" is shown
        // as plain text and other values animate. With a cached change, animateChange is called
        // with the current rate field.
        main.runOnUiThread(new Runnable() {
            public void run() {
                if (CommonApplication.sChangeValue.equals("") || CommonApplication.sExChangeRateValue.equals("0.000")) {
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
        // With BDO the apply time of the rate is shown as "h:mm a" and "| MMM d, yyyy" in the US
        // locale; other types use the stored currency hour and date.
        main.runOnUiThread(new Runnable() {
            public void run() {
                animateRate(rateSmall);
                if (isBDO && isSupportBDO) {
                    SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a", Locale.US);
                    SimpleDateFormat formatterDate = new SimpleDateFormat("| MMM d, yyyy", Locale.US);
                    String hour = formatterTime.format(SBExchangeRateManager.currentApplyDateTime());
                    String date = formatterDate.format(SBExchangeRateManager.currentApplyDateTime());
                    tvHours.setText(hour);
                    tvDate.setText(date);
                } else {
                    tvHours.setText(ObvoTraUtils.getCurrencyHour(main));

                    String date = ObvoTraUtils.getCurrencyDate(main);
                    tvDate.setText(String.format(main.getResources().getString(R.string.date_format), date));
                }
            }
        });
    }

    private void upperNumberAtIndex(Integer index) {
        // Codes 48 to 57 are the characters '0' to '9'. Digits advance by one and '9' wraps to
        // '0'; other characters are untouched. Example: "129" becomes "230" after one step on each
        // position.
        int i = exchangeRateString[index];
        if (i >= 48 && i <= 57) {
            if (i == 57) {
                exchangeRateString[index] = '0';
            } else {
                exchangeRateString[index] = (char) (i + 1);
            }
        }
    }

    private void upperNumberAtIndexChange(Integer index) {
        // Same single-step roll as upperNumberAtIndex, applied to the change text.
        int i = exchangeRateStringChange[index];
        if (i >= 48 && i <= 57) {
            if (i == 57) {
                exchangeRateStringChange[index] = '0';
            } else {
                exchangeRateStringChange[index] = (char) (i + 1);
            }
        }
    }

    private void validateTransferLimit() {

        // Values are parsed with Integer.parseInt, so non-numeric profile fields throw. The
        // receiver selection opens only when day, month and year totals are all below their
        // limits; otherwise the first limit reached, checked day, month, year, picks the error.
        // Example: day 2 of 5 and month 10 of 10 give the monthly error.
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
            clickAble(true);
            ObvoTraUtils.showLogonHelpDialog(errorDialogInfo.message, errorDialogInfo.callCenterText, errorDialogInfo, main, TAG);
        }
    }

    @Override
    public void OnClickNoListener() {
        // After declining push notifications, the tutorial is considered and then the renewal
        // notice.
        if (!main.isGobackFromDocument) {
            DialogTutorial(main);
        }
        renewal210Flg = renewal210Flg + 2;
        showAlertRenewal();
    }

    @Override
    public void OnClickYesListener() {
        // Subscribes the stored settings object to the "GetEventInfo" channel and records locally
        // that event info is wanted, so checkSettingNotification does not ask again.
        if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
            Uri uri = Uri.parse(AppPreferences.getAppSettingsObjectId(main));
            KiiObject bucket = KiiObject.createByUri(uri);
            org.json.JSONArray channelIDs = new org.json.JSONArray();
            channelIDs.put("GetEventInfo");
            bucket.set("channels", channelIDs);

            bucket.save(new TransferAdapter() {
                @Override
                public void onSaveCompleted(int token, KiiObject object,
                        Exception exception) {
                    if (exception == null) {
                        AppLog.logInfo("Kii", "Success");
                    } else {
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

        if (isTutorialCall && isTutorialRate) {
            return;
        }

        if (ObvoTraUtils.daysBetween(preferences.getString(KEY_DATE_INSTALL, ""),
                ObvoTraUtils.getCurrentDateTimeText()) >= 7
                || ObvoTraUtils.daysBetween(preferences.getString(
                KEY_DATE_INSTALL, ""),
                ObvoTraUtils.getCurrentDateTimeText()) >= 30) {
            // The install date is written only when none is stored yet.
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
        if(tutorialMainDialog != null && tutorialMainDialog.isShowing()){
            tutorialMainDialog.dismiss();
        }
        tutorialMainDialog = new RateTutorialDialog(main, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                                                    parserJson, lnTop,
                (view) -> {
                    isTutorialClick = true;
                    MainFragment.this.onClick(view);
                    isTutorialClick = false;
                    tutorialMainDialog.dismiss();
                    MainFragment.this.clickAble(true);
                });
        tutorialMainDialog.show();
        MainActivity.isShowingDialogTutorial = true;

        // Closing the sleep overlay tries the tutorial again.
        main.setOnSendClickListener((view) -> {
            if (view.getId() == R.id.call_sleep_close_view) {
                showDialogTutorial();
            }
        });
    }

    @Override
    public void OnCloseClick() {
        // Sends a fixed share text with a store link through the system share sheet, with
        // analytics id 508.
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
        // Marks add user as the only pending action. It aborts on a forced logoff or, with BDO
        // support, on a true logOffIfLoggedOn; otherwise addUserOrLogon runs when ensureLogon
        // calls back.
        CommonApplication.isClickAddUser = true;
        CommonApplication.isClickSendMoney = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;
        CommonApplication.isClickExportPDF = false;
        MainActivity.flagLimitAtmChange=0;

        AnalyticsHelper.sendButtonEvent(517, 0L);

        if (LogonApi.handleForcedLogoff()) {
            clickAble(true);
            if (sharePreferenceUtils.isAppLogon()) {
                sharePreferenceUtils.setAppLogon(false);
                ObvoTraUtils.logoutAndRestart(main);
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
                ObvoTraUtils.logoutAndRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        AzureLogonManager.ensureLogon(main, true, () -> addUserOrLogon());
    }

    public void clickButtonDebit() {
        // Same pattern as clickButtonAddUser for the debit action, except that ensureLogon gets
        // false as its second argument.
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
                ObvoTraUtils.logoutAndRestart(main);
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
                ObvoTraUtils.logoutAndRestart(main);
                this.setLogonButton();
                this.refreshBalanceAccount();
            }
            return;
        }

        AzureLogonManager.ensureLogon(main, false, () -> debitOrLogon());
    }

    public void clickButtonSendMoney() {
        // A logged-on app goes straight to checkBDO. Otherwise handleNextScreenLogon starts logon,
        // and the remittance data callback sees isClickSendMoney and continues with checkBDO.
        CommonApplication.isClickSendMoney = true;
        CommonApplication.isClickAddUser = false;
        CommonApplication.isClickExportPDF = false;
        CommonApplication.isClickDebit = false;
        CommonApplication.isClickMoneyTransfer = false;

        MainActivity.flagLimitAtmChange=0;

        //App Log
        AnalyticsHelper.sendButtonEvent(553, 0L);
        if(sharePreferenceUtils.isAppLogon()){
            checkBDO();
        }else{
            handleNextScreenLogon(true);
        }
    }

    @Override
    public void finishDebitFirstLogin() {
        // Resets the polling state before a new transfer status check. Unlike dbsLogon, success
        // sets the app logon rather than the DBS logon before notifying observers, and errors
        // clear the app logon.
        DebitSession session = DebitSession.getInstance();
        session.pollingState.reset();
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
                if (response.getError() == ErrorCodes.errorCode4011005) {
                    main.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePreferenceUtils.setAppLogon(false);
                            setLogonButton();

                            Intent intent = new Intent(main, ActivityCallCenter.class);
                            DialogUtil.showLogonPopup(main, dialogErroLogonLabel,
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
                                parentFragment.viewPager.getAdapter().notifyDataSetChanged();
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
                        parentFragment.viewPager.getAdapter().notifyDataSetChanged();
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
                main.runOnUiThread(() -> ObvoTraUtils.logoutAndRestart(main));
            }
        });
        transferFlow.checkTransferStatus();
    }

    @Override
    public void OnFinishCurrenFXListDownload(boolean success) {
        // Reads the list whatever the success flag says; the result arrives in OnFinishReadXML.
        sao.readXML();
    }

    @Override
    public void OnFinishReadXML(Fxrateinfo fxRateInfo) {
        // The currency is looked up by the stored currency and language codes. A missing currency
        // opens the currency selection; otherwise its rate is shown and stored as the WU rate.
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
        // Also dismisses a showing tutorial and marks the call tutorial as seen; analytics id 1801
        // from the tutorial, 502 otherwise.
        startActivity(new Intent(main, ActivityCallCenter.class)
                .putExtra("isMainScreen", isMainScreen));
        if (tutorialMainDialog != null && tutorialMainDialog.isShowing())
            tutorialMainDialog.dismiss();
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
     * lnCallBox Process.
     */
    public void lnCallBoxProcess() {
        // Same as actionCallBox(true) except that a showing tutorial dialog stays open.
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
        // Each null check allows this to run before init has bound the views.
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
        // Entry point after AppInformationSAO loads. Unless the notice intervenes, it runs
        // initData and the customer center check. Update info with valid 0 shows pending push
        // data, and the update check runs only in the foreground on tab 1; null update info only
        // considers the renewal notice on tab 1.
        main.hideLoading();
        // When the notice is shown, init is skipped and reloadData is left to retry.
        if (ObvoTraUtils.showMenuNoticeForM1(application, main, parserJson, this::reloadData)) {
            return;
        }

        initData();
        initSupportCustomer(responseCustomerCenter);

        if (updateInfo != null) {
            main.setValid(updateInfo.getValid());
            if (updateInfo.getValid() == 0 && main.isShowPush) {
                 if (application.getDataPush() != null && !application.getDataPush().equals("")) {
                     main.showDialogPush(application.getDataPush(),false);
                     main.isShowPush = false;
                 }
            }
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
        // Decides whether the information badge shows. A saved true value keeps it true without
        // saving again. A missing, unparsable or future date gives false. Otherwise it turns true
        // when the saved last date, which defaults to "19000101", is before dateTime, so the first
        // known date always shows; dateTime and the result are then saved.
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
        if (preference) {
            isVisible = true;
            return;
        }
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
