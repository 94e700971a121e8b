package jp.co.obvotra.money.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.adapter.BannerAdapter;
import app.config.AzureLogonManager;
import app.dialog.DisplayDialog;
import app.dialog.RateTutorialDialog;
import app.model2.Beneficiary;
import app.network.AccountResponse;
import app.network.DebitFirstLoginCallback;
import app.network.ErrorHandler2;
import app.network.RequestStatus;
import app.receipts.ReceiptDatabase;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityTopLogon;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSettingTransferLimitActivity;
import jp.co.obvotra.money.customview.AutoScrollViewPager;
import jp.co.obvotra.money.model.Chart;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AppInfoCallback;
import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.InformationListener;
import listener.NavigationListener;
import listener.ReadXmlListener;
import listener.ResponseListener;
import listener.ResponseObserver;

import me.grantland.widget.AutofitTextView;

/**
 * Main screen fragment. It shows the animated exchange rate and its change, the account summary
 * after logon, and routes the logon and passcode flows for the main menu buttons.
 */
public class MainFragment extends Fragment implements AppInfoLoader,
		View.OnClickListener, NavigationListener, DisplayDialog.DisplayListener,
		InformationListener, AppInfoCallback, ResponseListener,
		DebitFirstLoginCallback, ReadXmlListener, CurrentFXListDownloadListener,SimulationFragmentChange.IBackFragment {
	public static String TAG = MainFragment.class.getSimpleName();
	private static final int VERSION_2_3_0 = 1;
	private static final int ALERT_TYPE_FORCE_UPDATE = 1;
	private static final int ALERT_TYPE_ANY_UPDATE = 2;
	private static final String ALERT_TITLE = "title";
	private static final String ALERT_MESSAGE = "message";
	private static final String ALERT_URL = "url";
	private CommonApplication application;
	private MainActivity main;
	private String version;
	private boolean isVisible = false;
	private AppPreferences2 sharePreferenceUtils;
	private HolidayParser holidayParser;
	public static String KEY_CHECK = "check";
	public static String KEY_DATE_INSTALL = "date_install";
	public static String KEY_TUTORIAL_RATE = "tutorial_rate";
	public static String KEY_TUTORIAL_CALL = "tutorial_call";
	public static String KEY_LASTDATE = "last_date";
	public static String KEY_VISIBLE = "isVisible";
	public static String KEY_UPDATE = "last_update";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String KEY_SIZE = "size";
	private CountDownTimer countDown;
	/**
	 * Three-decimal zero. When the cached rate text equals this, animateChange recomputes and
	 * animates the change again instead of reusing the cached text.
	 */
	private static final String CHANGE_VALUE_ZERO = "0.000";
	private BigDecimal total, masterDecimal, totalChange;
	private ParserJson parserJson;
	private CustomBase customBase;
	private TextView rateText;
	private TextView tvDate, tvExchangeRate, tvOff, tvOn,
			tvChange, tvCustomCenter, tvHours, tvFreeDial;
	private LinearLayout dropDownLayout, topLayout;
	private FirebaseCrashlytics crashlytics;
	private TextView remMainCallMessage4;
	private TextView tvContact;
	private LinearLayout CallOpenLayout;
	private RelativeLayout CallSleepLayout;
	private TextView CallOpenClose;
	private RelativeLayout rlFreeDial;
	private LinearLayout lnCallBox;
	private boolean isSupport = false;
	private RelativeLayout rlCallCenter;
	private float dropDownHeight;
	private char[] initialRateString;
	private char[] exchangeRateString;
	private BigDecimal rate;
	private ReceiptDatabase db;
	private CurrentFXListSAO sao;
	private ArrayList<Chart> arrRate;
	private SBExchangeRateManager.SBExchangeRateType type;
	private ImageView ivNotificationSetting;
	private ImageView imgAccount;
	private ImageView imgDBSLogon;
	private ImageView imgDBSLoginHide;
	private TextView tvDBSLogon;
	private AutofitTextView tvCustomerName;
	private AutofitTextView tvDepositBalance;
	private TextView tvRemittanceAmountMonth;
	private TextView tvRemittanceAmountYear;
	private TextView tvCreateAccount;
	private TextView tvPartner;
	private ImageView imgBDO;
	private Button btnCall;
	private Button btnSimulation;
	private Button btnAddUser;
	private Button btnVideo;
	private Button btnChart;
	private Button btnOutput;
	private Button btnApprovalHistory;
	private TableLayout tbButton;

	private Button btnChart2;
	private Button btnOutput2;
	private RelativeLayout rlChart2;
	private RelativeLayout rlOutput2;
	private ImageView imgAnimation;
	private RelativeLayout rlChart;
	private RelativeLayout rlOutput;
	private RelativeLayout rlAddUserReceiver;
	private RelativeLayout rlCheckReceiptStatus;
	private RelativeLayout rlVideo;
	private LinearLayout adsLayout;
	private ImageView imgWU;
	private TextView tvCurrencyUnit,tvDepositBalanceUnit,tvDepositBalanceTitle,tvRemittanceAmountMonthUnit,tvRemittanceAmountMonthTitle,tvRemittanceAmountYearUnit,tvRemittanceAmountYearTitle;

	private Button btnCheckReceiptStatus;
	private Dialog alertDialog;

	private TextView tvSendMoney;
	private RelativeLayout rlSendMoney;

	private AutoScrollViewPager viewpagerAds;

	private BannerAdapter bannerAdapter;
	private CountDownTimer countDownChange;
	/**
	 * Replaced in animateChange before the change animation starts.
	 */
	private String stringRateChange = "150525.152";
	private char[] initialRateStringChange;
	private char[] exchangeRateStringChange;
	private int animationCounter = 0;
	private int animationCounterChange = 0;
	private BigDecimal rateChange;
	private boolean isClickClose;
	private boolean isDestroy;
	private boolean isTutorialClick;
	private String stringRateTop = "";
	private String strTextChange = "";

	private boolean isRed = false;

	public LinearLayout tabWU;
	public LinearLayout tabBDO;

	private boolean isSupportBDO = false;
	public boolean isBDO = true;
	private LinearLayout amountOfMoney;
	private LinearLayout lnRateStatus;
	private LinearLayout lnSendBDO;
	private List<Beneficiary> receiverList;
	private Date currentDate = new Date();
	private ImageView imgDotLine;

	private boolean isDebitMenuClick = false;
	private Dialog dialog;

	private LinearLayout MainLayout;

	private int MainLayoutHeight;

	private boolean isShowDropDownList = false;

	private boolean isBdologon = false;

	private int renewal210Flg;

	public LinearLayout lnTop;

	private static final int PASS_CODE_HISTORY = 1006;
	private static final int REQUEST_CODE_LR05 = 1009;

	private RateTutorialDialog tutorialMainDialog;

	private String dialogErroLogonLabel;
	private String dialogErroLogonBt1;
	private String dialogErroLogonBt2;

	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	private String responseCustomerCenter = "";
	private boolean mObserberFlag = false;

	/**
	 * Animates the rate change once and caches the final text in CommonApplication.sChangeValue.
	 * Later calls reuse the cached text and only reapply the sign icon and isRed.
	 */
	private void animateChange(String changeValue) {
		if (CommonApplication.sChangeValue.equals("")
				|| CommonApplication.sExChangeRateValue.equals(CHANGE_VALUE_ZERO)) {
			animationCounterChange = 0;
			// Scaled by 10000, e.g. "0.0123" becomes 123.0000, shown as "123.000" (or "123.00" on
			// the BDO tab).
			rateChange = new BigDecimal(changeValue, MathContext.UNLIMITED);
			totalChange = rateChange.multiply(new BigDecimal(10000));
			// The cached value keeps its sign, so the cached branch below can rebuild the plus or
			// minus icon. It is stored before abs() is applied.
			CommonApplication.stotalChangeValue = totalChange;
			AppLog.logInfo(TAG, String.valueOf(totalChange.intValue()));
			if (0 <= totalChange.doubleValue()) {
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
				isRed = false;
			} else {
				// The digits are animated without a minus sign. The sign is carried only by the
				// icon and isRed.
				totalChange = totalChange.abs();
				tvChange.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus, 0, 0, 0);
				isRed = true;
			}
			// The BDO tab with BDO support shows two decimals, every other case shows three.
			// Target and working arrays must use the same format, or the equality check never
			// matches.
			if (isBDO && isSupportBDO) {
				// Locale.ENGLISH keeps '.' as the decimal separator, so the character-by-character
				// comparison does not depend on the device locale.
				initialRateStringChange = String.format(Locale.ENGLISH, "%.2f", totalChange).toCharArray();
				exchangeRateStringChange = String.format(Locale.ENGLISH, "%.2f", totalChange).toCharArray();
				stringRateChange = String.valueOf(String.format(Locale.ENGLISH, "%.2f", total)).replace(',','.');
			} else {
				initialRateStringChange = String.format(Locale.ENGLISH, "%.3f", totalChange).toCharArray();
				exchangeRateStringChange = String.format(Locale.ENGLISH, "%.3f", totalChange).toCharArray();
				stringRateChange = String.valueOf(String.format(Locale.ENGLISH, "%.3f", total)).replace(',','.');
			}

			// All positions are prepared before the timer starts, so the first tick already has a
			// full-length array to compare.
			for (int i = 0; i < exchangeRateStringChange.length; i++) {

				upperNumberAtIndexChange(i);

			}
			// Ticks every 30 ms for up to 2,000,000 ms, about 33 minutes. In practice the timer
			// stops through cancel() once the text matches, which is why onFinish does nothing.
			countDownChange = new CountDownTimer(2000000, 30) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Tick callbacks are marshalled onto the UI thread before the TextView is
					// touched.
					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only the first animationCounterChange positions are updated, so the
							// animated region grows by one character per tick, left to right.
							for (int i = 0; i < animationCounterChange; i++) {
								tvChange.setText(String.valueOf(exchangeRateStringChange).replace(',', '.'));
								if (exchangeRateStringChange[i] != initialRateStringChange[i]) {

									upperNumberAtIndexChange(i);

								}
								strTextChange = String.valueOf(exchangeRateStringChange).replace(',','.');
							}

							// Done when every character equals the target. The final text is
							// cached so the animation runs only once per process.
							if (String.valueOf(exchangeRateStringChange).equalsIgnoreCase(
									String.valueOf(initialRateStringChange))) {
								tvChange.setText(String.valueOf(exchangeRateStringChange).replace(',', '.'));
								CommonApplication.sChangeValue = tvChange.getText().toString();
								strTextChange = String.valueOf(exchangeRateStringChange).replace(',','.');
								countDownChange.cancel();
							}
							// Capped at the array length, so the index in the loop above never
							// exceeds the array bounds.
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
	 * Animates the scaled rate, or shows the cached text in CommonApplication.sExChangeRateValue
	 * if it is non-empty.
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
			// masterDecimal is the same value as total, so both arrays start from identical text.
			// initialRateString is the target the animation converges on.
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

			for (int i = 0; i < exchangeRateString.length; i++) {

				upperNumberAtIndex(i);

			}
			countDown = new CountDownTimer(2000000, 30) {
				@Override
				public void onTick(long millisUntilFinished) {

					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Same left-to-right reveal as animateChange: one more position per 30
							// ms tick.
							for (int i = 0; i < animationCounter; i++) {

								tvExchangeRate.setText(String.valueOf(exchangeRateString).replace(',', '.'));

								if (exchangeRateString[i] != initialRateString[i]) {

									upperNumberAtIndex(i);
								}
							}

							if (String.valueOf(exchangeRateString).equalsIgnoreCase(
									String.valueOf(initialRateString))) {
								tvExchangeRate.setText(String.valueOf(exchangeRateString).replace(',', '.'));
								// The cached text makes later calls take the first branch and skip
								// the animation.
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
	 * Routes the approval-history button by activation state: activated, activation required, or
	 * not activated (top logon screen).
	 */
	private void approvalHistoryClick() {
		if (main.getAppApiManager().isActivated()) {
			// An active app logon whose Azure session is logged off here ends in a logout without
			// restarting the app. The passcode screen is not opened in that case.
			if (sharePreferenceUtils.isAppLogon() && AzureLogonManager.logOffIfLoggedOn()) {
				ObvoTraUtils.logoutNoRestart(main);
			} else {
				// When checkCountErrorPassword() is true, the passcode screen is not opened and
				// clicks are re-enabled instead.
				if (!checkCountErrorPassword()) {
					// Set before launching, so the flag is already in place when request 1004
					// returns.
					CommonApplication.isApprovalHistory = true;
					Intent intent = new Intent(main, PassCodeLogonActivity.class);
					intent.putExtra("FROM", "CHECK_ACCESS_TOKEN");
					startActivityForResult(intent, 1004);
					main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				} else {
					clickAble(true);
				}
			}
		} else if (main.getAppApiManager().isActivationRequired()) {
			DialogUtil.showActivationRequired(main, view -> handleApprovalHistoryView(view), null);
		} else {
			Intent intent = new Intent(main, ActivityTopLogon.class);
			main.startActivity(intent);
			main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}
	}

	/**
	 * Loading is shown here. In the shown code, only the failure path hides it.
	 */
	private void bdoLogon() {
		main.showLoading();
		AzureLogonManager.getInstance().logOn(getContext(), new AzureLogonManager.LogonListener() {
			@Override
			public void azureLogonManagerDidLogOnSuccess(AzureLogonManager alm) {
				// A pending limit-amount click finishes the logon directly; otherwise BDO
				// remittance data is fetched. Ads load after either outcome.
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

				// On failure, the app logon flag is cleared and the button and pending clicks are
				// reset before the error is reported. The error is reported only when a status is
				// given.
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
	 * Same logon as bdoLogon, but success goes straight to exportPDF.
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
	 * Applies an account response on the UI thread, then continues whichever action was pending
	 * when logon began.
	 */
	private ResponseObserver mObserver = new ResponseObserver() {

		@Override
		public void notifyResponse(AccountResponse accountResponse) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLog.logInfo(TAG, "mObserver run");

					// The limit-amount flag is cleared after the screen opens, so the screen opens
					// only once per click.
					if (CommonApplication.isClickBDOLimitAmt) {
						MainActivity.flagLimitAtmChange = 1;
						Intent i = new Intent(main, SBSettingTransferLimitActivity.class);
						main.startActivity(i);
						main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
						CommonApplication.isClickBDOLimitAmt = false;
					} else {
						// Account details are shown only when BDO is not supported.
						if (!isSupportBDO) {
							// store account balance
							CommonApplication.setAccountDbsBalance(accountResponse.getAccountInfo().getDepositBalance());
							// set name
							tvCustomerName.setText(accountResponse.getAccountInfo().getCustomerName());
							tvDepositBalance.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(accountResponse.getAccountInfo().getDepositBalance())));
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
					// Pending actions are checked in priority order: debit, add user, PDF export,
					// then the passcode tab, then call authentication.
					if (CommonApplication.isClickDebit) {
						checkDebit();
					} else if (CommonApplication.isClickAddUser) {
						checkAddUser();
					} else if (CommonApplication.isClickExportPDF) {
						bdoLogon();
					} else {
						// A true result returns early, so neither setAppLogon(true) nor
						// setLogonButton() runs in that case.
						if (checkChangePassCodeTab()) {
							return;
						} else {
							checkCallAuthentication();
						}
					}
					sharePreferenceUtils.setAppLogon(true);
					setLogonButton();
				}
			});
		}
	};
}
