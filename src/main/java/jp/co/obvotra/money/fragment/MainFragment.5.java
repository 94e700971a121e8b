package jp.co.obvotra.money.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.network.DebitFirstLoginCallback;
import app.network.LogonApi;
import api.LogoutResponse;
import app.config.AzureLogonManager;
import app.dialog.DisplayDialog;
import app.dialog.TransferDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.PassCodeLogonFragment;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.customview.AutoScrollViewPager;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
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

/**
 * Home screen fragment. It registers itself as the click handler and as the listener for many
 * callbacks, so one instance gets clicks, dialog results and downloads for this screen.
 */
public class MainFragment extends Fragment implements AppInfoLoader,View.OnClickListener,NavigationListener,DisplayDialog.DisplayListener,InformationListener,AppInfoCallback,ResponseListener,DebitFirstLoginCallback,ReadXmlListener,CurrentFXListDownloadListener, SimulationFragmentChange.IBackFragment{

	public static String TAG = MainFragment.class.getSimpleName();

	private RelativeLayout rlCallCenter;
	private LinearLayout MainLayout;
	private RelativeLayout rlSendMoney, rlChart, rlChart2, rlAddUserReceiver;
	private RelativeLayout rlFreeDial, rlCheckReceiptStatus, rlOutput, rlOutput2, rlVideo;
	private LinearLayout lnSendBDO;
	private LinearLayout lnCallBox;
	private LinearLayout lnRateStatus;
	private LinearLayout amountOfMoney;
	public LinearLayout tabWU, tabBDO;
	private LinearLayout dropDownLayout;
	private LinearLayout topLayout;
	private TableLayout tbButton;
	private AutoScrollViewPager viewpagerAds;
	private TextView tvHours, tvDate;
	private TextView tvSendMoney, tvCreateAccount;
	private TextView CallOpenClose;
	private TextView tvOn, tvOff;
	private TextView rateText;
	private AutofitTextView tvCustomerName, tvDepositBalance;
	private ImageView ivNotificationSetting;
	private ImageView imgAnimation;
	private ImageView imgDBSLogon, imgDBSLoginHide;
	private ImageView imgAccount;
	private ImageView imgBDO, imgWU;
	private TextView tvDBSLogon;
	private ImageView imgDotLine;
	private Button btnSimulation, btnCall, btnChart, btnVideo, btnAddUser, btnApprovalHistory, btnChart2, btnCheckReceiptStatus, btnOutput, btnOutput2;

	private MainActivity main;
	private CommonApplication application;
	private AppPreferences2 sharePreferenceUtils;
	private ParserJson parserJson;
	private HolidayParser holidayParser;
	private CustomBase customBase;
	private CurrentFXListSAO sao;
	private Dialog dialog;
	private Dialog alertDialog;
	public LinearLayout lnTop;
	private boolean isSupport = false;
	private boolean isSupportBDO = false;
	private boolean mObserberFlag = false;

	private TextView tvRemittanceAmountYear, tvRemittanceAmountMonth, tvDepositBalanceTitle,
			tvDepositBalanceUnit, tvRemittanceAmountMonthTitle, tvRemittanceAmountMonthUnit,
			tvRemittanceAmountYearTitle, tvRemittanceAmountYearUnit, tvFreeDial, tvPartner,
			tvContact, tvCustomCenter, tvCurrencyUnit, tvExchangeRate, tvChange,
			remMainCallMessage4;
	private LinearLayout adsLayout;
	private FirebaseCrashlytics crashlytics;

	/**
	 * Binds the views and wires the click handlers. `main` must be set before this runs, because
	 * the progress dialog and the navigation bar call go through it.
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


		// The logon icon and its hide icon open and close the same drop-down list.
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

		AppUtils.applyBebasNeueFont(tvExchangeRate);
		AppUtils.applyBebasNeueFont(tvChange);
		AppUtils.applyBebasNeueFont(view.findViewById(R.id.tvNumber));
		AppUtils.applyOverpassFont(view.findViewById(R.id.tvCurrencyUnit));
		AppUtils.applyOverpassFont(view.findViewById(R.id.tvOn));
		AppUtils.applyOverpassFont(view.findViewById(R.id.tvOff));
		AppUtils.applyOverpassFont(view.findViewById(R.id.rate_text));
		AppUtils.applyOverpassFont(view.findViewById(R.id.tvHours));
		AppUtils.applyOverpassFont(view.findViewById(R.id.tvDate));

		// Progress dialog that holds only a spinner, built once per view and reused.
		dialog = new Dialog(main);

		// The window feature must be requested before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(main);
		dialog.setContentView(progressBar);
		// A transparent background so only the spinner shows, not a dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		tvDBSLogon = (TextView) view.findViewById(R.id.tvDBSLogon);
		tvDBSLogon.setOnClickListener(this);

		// The activity's navigation bar stays hidden while this screen is shown.
		main.getNavigationBar().setVisibility(LinearLayout.GONE);

		lnTop.setOnClickListener(this);
	}
	private void initData() {
		// The flag is cleared before the logon screen starts, so a passcode error redirects only
		// once, even if initData runs again.
		if (main.isErrorPasscode) {
			main.isErrorPasscode = false;
			Intent intent = new Intent(getActivity(), AccountLogonActivity.class);
			intent.putExtra("isErrorPassCode", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}

		// reloadData calls initData again, so this flag keeps mObserver from being added to
		// CommonApplication more than once.
		if (!mObserberFlag) {
			CommonApplication.addObserver(mObserver);
			mObserberFlag = true;
		}
		// A pending push dialog is shown only when all of these hold: the app is not in the
		// foreground, transfer top data is not loading, no push dialog is showing yet, one is
		// pending, and tab position 1 is selected.
		if (!application.isForeground() && !main.isGetTransferTopData
				&& !main.isShowDialogPush() && main.isShowingDialogPush
				&& (main.getPositionTab() == 1)) {
			// An empty payload means there is nothing to show. Setting the shown flag right after
			// stops the next initData from showing it again.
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
	 * An empty date skips everything, so isSupport and the arrow image keep their earlier values.
	 */
	private void initSupportCustomer(String date) {

		if ( (date.equals("") || date.isEmpty()) ) {
		} else {

			holidayParser = new HolidayParser(date);

			// The application is looked up here if it is still null, because this can run before
			// it is set elsewhere.
			if (application == null) {
				application = (CommonApplication) main.getApplication();
			}

			customBase = AppUtils.getCustomBaseForLanguage(date, application);

			Date now = new Date();
			// Open or closed is judged from the device's current time against the customer-base
			// hours for this language.
			boolean isOpen = holidayParser.isOpenCustomerCenter(customBase, now);

			if (isOpen) {

				isSupport = true;
				imgAnimation.setImageResource(R.drawable.arrow_double_down_open);

				AppUtils.setViewText(remMainCallMessage4, parserJson.getData().customer_center_open_message);
				AppUtils.setViewText(tvCustomCenter, parserJson.getData().customer_center_open_message);

			} else {

				isSupport = false;
				imgAnimation.setImageResource(R.drawable.arrow_double_down_close);
				Date dateOpen = holidayParser.nextOpenDateCustomerCenter(customBase);
				// The closed-state date pattern comes from the parsed JSON, not the code. A
				// malformed pattern makes the SimpleDateFormat constructor throw
				// IllegalArgumentException.
				String strSGT = parserJson.getData().customer_center_close_sub_message2.getText();

				// Language codes are compared without case. "ja" and "zh" both map to Japanese;
				// "th" and "vi" get their country locales. Any other code falls back to English.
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

				// The next-open date is formatted in Tokyo time whatever the device time zone, so
				// every user sees the same opening date.
				dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

				dateFormat.format(dateOpen);

			}

		}

	}

	// Click handler body used by the approval history button
	private void openApprovalHistory(View view) {
		// The static flag is set before openCheckActivation runs, so the flag is already in place
		// when that call runs.
		CommonApplication.isApprovalHistory = true;
		openCheckActivation(1004);
	}

	/**
	 * Without BDO support, logon state is the in-memory CommonApplication.isLoginDBS. With it, the
	 * stored preference is used instead. Either way, a user who is not logged on gets the passcode
	 * screen.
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
	 * Without BDO support, the debit check runs with no logon check at all.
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
		clickAble(true);
	}

	private void onSecondExportDialogClosed(View view) {
		clickAble(true);
	}

	private void onThirdExportDialogClosed(View view) {
		clickAble(true);
	}

	private void reloadData(View view) {
		initData();
	}

	/**
	 * Unlike openLogonPassCode and nextScreenPassCode, this fragment is created without the
	 * "KEY_LOGON" argument.
	 */
	private void showPassCodeLogon() {
		PassCodeLogonFragment fragment = new PassCodeLogonFragment();
		AppUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
	}

	private void loadRemittanceDetails() {
		getListRemittanceDetails();
	}

	private void sendMoney() {
		clickButtonSendMoney();
	}

	private void openLogonPassCode() {
		PassCodeLogonFragment fragment = PassCodeLogonFragment.newInstance("KEY_LOGON");
		AppUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
	}

	private void showReceiptStatus() {
		checkReceiptStatus();
	}

	private void startExportPdf() {
		exportPDF();
	}

	// OK button of the passcode lock dialog
	private void onLockDialogOkClick(View view) {
		alertDialog.dismiss();
		Intent intent = new Intent(getActivity(), AccountLogonActivity.class);
		intent.putExtra("isErrorPassCode", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
	}

	/**
	 * Order matters: stored logon flag, local session and Azure sign-in are cleared first. Only
	 * then are the logon button and balance redrawn, so they show the logged-out state.
	 */
	private void finishLogout() {
		sharePreferenceUtils.setAppLogon(false);
		LogonApi.clearLocalSession();
		AzureLogonManager.logOff();
		setLogonButton();
		refreshBalanceAccount();
	}

	/**
	 * The response may arrive off the UI thread, and finishLogout touches views. It runs whatever
	 * the response holds.
	 */
	private void onLogoutResponse(LogoutResponse logoutResponse) {
		main.runOnUiThread(() -> finishLogout());
	}

	// Cancel button of the passcode lock dialog: log out, then dismiss
	private void onLockDialogCancelClick(View view) {
		// The dialog closes at once; the local logout waits for the server's reply.
		LogonApi.getLogout(logoutResponse -> onLogoutResponse(logoutResponse));
		alertDialog.dismiss();
	}

	/**
	 * A new SAO is made on each call. It downloads when an update is required, otherwise it reads
	 * the stored XML. Both paths report back through this fragment.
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
	 * Checks run in priority order: add-user or debit, then money transfer. Call authentication
	 * runs only when checkChangePassCodeTab returns false.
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
	 * With no active network, a dialog opens whose OK button runs this check again. It keeps
	 * reappearing until a network exists; with a network, nothing happens.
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

	private void nextScreenLR09() {
		Intent intent = new Intent(main, StartRegisterActivity.class);
		intent.putExtra("KEY_FROM", "FROM_HOME");
		startActivity(intent);
		main.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
	}

	private void nextScreenPassCode() {
		// When the password error count check returns true, no passcode screen opens.
		if (checkCountErrorPassword()) return;
		PassCodeLogonFragment fragment = PassCodeLogonFragment.newInstance("KEY_LOGON");
		AppUtils.addFragmentFadeUp(main.getSupportFragmentManager(), main.getSupportFragmentManager().i(), fragment, PassCodeLogonFragment.class.getName());
	}
}
