/*
 * Runs a remittance menu screen whose rows open sending, history, receiver management, report
 * export and web pages about pickup options. Actions needing an online session check the logon
 * state first; if it is not usable, a passcode screen is started for a result, and
 * onActivityResult routes that request code through handlePassCodeResult to a fresh logon whose
 * callback re-runs the same action. Six or more recorded passcode errors show a lock dialog
 * instead of the passcode screen. The shared remittance profile survives instance-state loss, and
 * loaded receivers pass day, month and year limit checks before selection opens.
 */
package jp.co.obvotra.money.bdo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import receiver.ReceiverListData;

import constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CommonWebViewActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverListActivity;
import jp.co.obvotra.money.bdo.exportreceipt.activity.SBBDOSelectPeriodReportActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBListSelectReceiverActivty;
import jp.co.obvotra.money.bdo.showremittancedetail.activity.SBListNewestRemittanceHistoryActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ResourceUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.TransferFlow;

import app.config.SessionCallback;
import app.config.AzureLogonManager;
import app.config.AzureManager;

import app.network.AccountResponse;
import app.network.Action;
import app.network.ErrorDialogInfo;
import app.network.ErrorHandler2;
import app.network.RequestStatus;

import app.model2.Beneficiary;
import app.model2.RemittanceProfile;
import app.model2.SessionCredentials;

/**
 * Listens to its own menu rows and to the navigation bar; both navigation callbacks end in the
 * same back handling.
 */
public class SBBDOMenuActivity extends BaseActivity implements View.OnClickListener, NavigationListener {
	/**
	 * Used as the log tag for parse errors and passed to the limit error dialog.
	 */
	private static final String TAG = SBBDOMenuActivity.class.getSimpleName();

	/**
	 * Set from the "isMain" intent extra; chooses the close icon and slide-down exit instead of
	 * the back icon and sideways exit.
	 */
	private boolean								isMainMenu				= false;
	private NavigationBar						navigationBar;
	private CommonApplication					application;

	private RelativeLayout						sendMoneyLayout,
												checkReceiptLayout,
												addOrDeleteLayout,
												outputLayout,
												listBankLayout,
												cebuanaLogoLayout,
												mLhuillierLogoLayout;
	private LinearLayout						pickupAnywhereLayout;
	private NestedScrollView					menuScrollView;

	private TextView							sendMoneyButton,
												historyButton,
												receiverButton,
												reportButton,
												pickupAnywhereButton,
												methodOfAcceptanceLabel,
												listBankButton;

	/**
	 * Filled by openReceiverSelection from the server response and handed to the selection screen
	 * by checkLimitsAndOpenReceivers.
	 */
	private List<Beneficiary>					receivers;
	/**
	 * Package-private because LogonResultCallback dismisses it after a logon attempt; created in
	 * initUI before any row can be clicked.
	 */
	LoadingDialog								progressDialog;
	private ParserJson							parser;
	/**
	 * Built on first use by showPasscodeLockError and reused afterwards.
	 */
	private Dialog								lockDialog;
	/**
	 * Source of the passcode error count that decides between the passcode screen and the lock
	 * dialog.
	 */
	private AppPreferences2 					sessionManager;

	/**
	 * Rebuilds the text parser for the application's current language and reapplies every label.
	 */
	private void reLoadText() {
		parser = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	/**
	 * Both navigation icons behave like the back key.
	 */
	@Override
	public void OnCloseClick() {
		onBackPressed();
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1005, 1006 and 1008 come from the three session-checked actions and lead to a
		// logon followed by a retry of that action; 1007 comes from the add-or-delete passcode
		// screen and is passed on as -1 to take the transfer-check path instead. Any other request
		// code is ignored.
		if (requestCode == 1005) {
			handlePassCodeResult(resultCode, 1005);
		}
		if (requestCode == 1006) {
			handlePassCodeResult(resultCode, 1006);
		}
		if (requestCode == 1007) {
			handlePassCodeResult(resultCode, -1);
		}
		if (requestCode == 1008) {
			handlePassCodeResult(resultCode, 1008);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The animation is set after finish so it replaces the default transition; main-menu mode
		// slides down, otherwise the screen slides out sideways.
		if (isMainMenu) {
			overridePendingTransition(0, R.anim.fragment_in_down);
		} else {
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the four web-page cases use this intent; the other cases build their own.
		intent = new Intent(this, CommonWebViewActivity.class);
		switch (v.getId()) {
			case R.id.rlSendMoney:
				// Every row click first records an analytics button event with its own event
				// number and a value of zero.
				AnalyticsHelper.sendButtonEvent(4010, 0L);
				openReceiverSelection();

				break;
			case R.id.rlCheckReceiptStatus:
				AnalyticsHelper.sendButtonEvent(4011, 0L);
				openRemittanceHistory();
				break;
			case R.id.rlAddOrDelete:
				AnalyticsHelper.sendButtonEvent(4012, 0L);
				AppPreferences2 preferences2 = new AppPreferences2(this);
				// With this logon flag set the receiver management list opens directly; otherwise
				// a passcode check with request code 1007 comes first, unless six or more passcode
				// errors are recorded, in which case the lock dialog shows instead.
				if (preferences2.isDbsLogon()) {
					Intent listIntent = new Intent(this, SBChangeReceiverListActivity.class);
					startActivity(listIntent);
					overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				} else {
					if (sessionManager.getErrorPassCodeCount() >= 6) {
						showPasscodeLockError();
					} else {
						Intent passCodeIntent = new Intent(this, PassCodeLogonActivity.class);
						passCodeIntent.putExtra("FROM", "ADD_OR_DELETE");
						startActivityForResult(passCodeIntent, 1007);
						overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
					}
				}
				break;
			case R.id.rlOutput:
				AnalyticsHelper.sendButtonEvent(4013, 0L);
				openSelectPeriodReport();
				break;
			case R.id.rlLisBank:
				AnalyticsHelper.sendButtonEvent(4017, 0L);
				// The four web-page rows differ only in analytics event, URL getter and screen
				// key; each URL is chosen for the application's current language.
				intent.putExtra("URL",
						CommonApplication.getBankReceiptURL(application.getOptLanguage()));
				intent.putExtra("isHideFooter", false);
				intent.putExtra("TITLE", "");
				intent.putExtra("isNotModal", false);
				intent.putExtra("GA_ScreenID_Key", "BDO Pickup Bank");
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				break;
			case R.id.rlLogoCebuana:
				AnalyticsHelper.sendButtonEvent(4014, 0L);
				intent.putExtra("URL",
						CommonApplication.getCebuanaLogoURL(application.getOptLanguage()));
				intent.putExtra("isHideFooter", false);
				intent.putExtra("TITLE", "");
				intent.putExtra("isNotModal", false);
				intent.putExtra("GA_ScreenID_Key", "BDO Pickup Cebuana");
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				break;
			case R.id.rlLogoMLhuillier:
				AnalyticsHelper.sendButtonEvent(4015, 0L);
				intent.putExtra("URL",
						CommonApplication.getMLuilierLogoURL(application.getOptLanguage()));
				intent.putExtra("isHideFooter", false);
				intent.putExtra("TITLE", "");
				intent.putExtra("isNotModal", false);
				intent.putExtra("GA_ScreenID_Key", "BDO Pickup MLhuillier");
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				break;
			case R.id.lnPickupAnywhere:
				AnalyticsHelper.sendButtonEvent(4016, 0L);
				intent.putExtra("URL",
						CommonApplication.getCashpickuupLogoURL(application.getOptLanguage()));
				intent.putExtra("isHideFooter", false);
				intent.putExtra("TITLE", "");
				intent.putExtra("isNotModal", false);
				intent.putExtra("GA_ScreenID_Key", "BDO Pickup Anywhere");
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbbdo_menu);
		Intent intent = getIntent();
		isMainMenu = intent.getBooleanExtra("isMain", false);
		// The order matters: initData creates the application reference and parser that
		// initLanguage reads, and initNavigationBar and initUI find the views it writes to. initUI
		// already calls reLoadText, so the labels are applied twice during creation.
		sessionManager = new AppPreferences2(this);
		initData();
		initNavigationBar();
		initUI();
		initLanguage();

		// After recreation the shared remittance profile is refilled from the copy
		// onSaveInstanceState stored under the same key.
		if (savedInstanceState != null) {
			RemittanceProfile applicationState = savedInstanceState.getParcelable("BDORemitteeSenderInfo");
			RemittanceProfile.copyFrom(applicationState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackPageView("BDO Menu");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the current profile singleton so onCreate can restore it; the key must match the
		// one read there.
		outState.putParcelable("BDORemitteeSenderInfo", RemittanceProfile.getInstance());
	}

	private void initData() {
		application = (CommonApplication) getApplication();
		parser = new ParserJson(this, application.getOptLanguage());

		// Starts empty; openReceiverSelection clears and refills it on each successful fetch.
		receivers = new ArrayList<>();
	}

	private void initLanguage() {
		// Needs the parser and every view below to be assigned, so it only works after initData,
		// initNavigationBar and initUI have run.
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().bdo_send_menu_title);
		ObvoTraUtils.setViewText(sendMoneyButton, parser.getData().bdo_send_menu_button);
		ObvoTraUtils.setViewText(historyButton, parser.getData().bdo_history_menu_button);
		ObvoTraUtils.setViewText(receiverButton, parser.getData().bdo_receiver_menu_button);
		ObvoTraUtils.setViewText(reportButton, parser.getData().bdo_report_menu_button);
		ObvoTraUtils.setViewText(listBankButton, parser.getData().bdo_list_bank_menu_button);
		ObvoTraUtils.setViewText(methodOfAcceptanceLabel, parser.getData().bdo_method_of_acceptance_label);
		ObvoTraUtils.setViewText(pickupAnywhereButton, parser.getData().bdo_pickup_anywhere_menu_button);
	}

	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		// Hides every icon first so only the one chosen below is shown.
		navigationBar.makeIconsInvisible();
		if (isMainMenu) {
			navigationBar.setIconRight(R.drawable.close_black);
		} else {
			navigationBar.setIcon(R.drawable.back_black);
		}
		navigationBar.setINavigationOnClick(this);
	}

	private void initUI() {
		// Created before the rows get listeners, since the click paths and LogonResultCallback
		// show and dismiss it.
		progressDialog = new LoadingDialog(this);

		sendMoneyLayout = (RelativeLayout) findViewById(R.id.rlSendMoney);
		checkReceiptLayout = (RelativeLayout) findViewById(R.id.rlCheckReceiptStatus);
		addOrDeleteLayout = (RelativeLayout) findViewById(R.id.rlAddOrDelete);
		outputLayout = (RelativeLayout) findViewById(R.id.rlOutput);
		cebuanaLogoLayout = (RelativeLayout) findViewById(R.id.rlLogoCebuana);
		mLhuillierLogoLayout = (RelativeLayout) findViewById(R.id.rlLogoMLhuillier);
		listBankLayout = (RelativeLayout) findViewById(R.id.rlLisBank);
		pickupAnywhereLayout = (LinearLayout) findViewById(R.id.lnPickupAnywhere);

		sendMoneyButton = (TextView) findViewById(R.id.tvSendMoney);
		historyButton = (TextView) findViewById(R.id.tvCheckReceiptStatus);
		reportButton = (TextView) findViewById(R.id.tvOutput);
		receiverButton = (TextView) findViewById(R.id.tvAddOrDelete);
		methodOfAcceptanceLabel = (TextView) findViewById(R.id.tvMethodAccept);
		listBankButton = (TextView) findViewById(R.id.tvListBank);
		pickupAnywhereButton = (TextView) findViewById(R.id.tvCashPickup);

		menuScrollView = (NestedScrollView) findViewById(R.id.nsvMenu);

		ImageView imvLogoCebuana = (ImageView) findViewById(R.id.ivLogoCebuana);
		ImageView imvLogoCashPickup = (ImageView) findViewById(R.id.ivLogoCashPickup);
		ImageView imvLogoMLhuiller = (ImageView) findViewById(R.id.ivLogoMLhuiller);

		sendMoneyLayout.setOnClickListener(this);
		checkReceiptLayout.setOnClickListener(this);
		addOrDeleteLayout.setOnClickListener(this);
		outputLayout.setOnClickListener(this);
		listBankLayout.setOnClickListener(this);
		cebuanaLogoLayout.setOnClickListener(this);
		mLhuillierLogoLayout.setOnClickListener(this);
		pickupAnywhereLayout.setOnClickListener(this);
		menuScrollView.computeScroll();

		// Rebuilds the parser and applies the labels now that the views exist.
		reLoadText();
	}

	// requestCode is the one to retry after logon, or -1 to open the receiver list
	private void handlePassCodeResult(int resultCode, int requestCode) {
		// Result codes other than OK and CANCELED do nothing. A cancelled passcode screen sends
		// the user to the account logon screen flagged with isErrorPassCode.
		if (resultCode == RESULT_OK) {
			if (requestCode == -1) {
				checkTransferThenOpenReceivers();
			} else {
				logonAndRetry(requestCode);
			}
		} else if (resultCode == RESULT_CANCELED) {
			Intent intent = new Intent(this, AccountLogonActivity.class);
			intent.putExtra("isErrorPassCode", true);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		}
	}

	private void logonAndRetry(int requestCode) {
		// The dialog stays up until LogonResultCallback dismisses it on either outcome.
		if (progressDialog != null) {
			progressDialog.show();
		}
		// The callback keeps this activity and the request code so a successful logon can re-run
		// the matching action through RetryActionRunnable.
		AzureLogonManager.getInstance().logOn(this, new LogonResultCallback(this ,requestCode));
	}

	private void checkTransferThenOpenReceivers() {
		// Only two outcomes act: an OK response opens the receiver management list, and a timeout
		// logs out and returns to the main screen. The remaining callbacks leave the user on this
		// menu.
		TransferFlow transfer = new TransferFlow(this, new TransferFlow.TransferListener() {

			@Override
			public void transferResponseIsOk(AccountResponse response) {
				Intent intent = new Intent(SBBDOMenuActivity.this, SBChangeReceiverListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);

			}

			@Override
			public void transferResponseIsError(AccountResponse response) {

			}

			@Override
			public void transferResponseIsNull() {
			}

			@Override
			public void transferIsMyNumberError() {
			}

			@Override
			public void pollingStatusMyNumberError() {
			}

			@Override
			public void isGetTransferTopData() {
			}

			@Override
			public void transferTimeOut() {
				ObvoTraUtils.logoutAndReturnToMain(SBBDOMenuActivity.this);
			}
		});


		transfer.checkTransferStatus();


	}

	final void openSelectPeriodReport() {
		// Unlike the other two session-checked actions, this one also requires an unexpired
		// session; failing either condition leads to the lock dialog or the passcode check with
		// request code 1008.
		if (!AzureManager.getInstance().isSessionExpired() && AzureLogonManager.getInstance().canProceed()) {
			Intent intentNew = new Intent(SBBDOMenuActivity.this, SBBDOSelectPeriodReportActivity.class);
			startActivity(intentNew);
			overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
		} else {
			if (sessionManager.getErrorPassCodeCount() >= 6) {
				showPasscodeLockError();
			} else {
				Intent intent = new Intent(this, PassCodeLogonActivity.class);
				intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
				startActivityForResult(intent, 1008);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
			}
		}
	}

	final void openRemittanceHistory() {
		// When the logon state allows it the history is fetched at once; otherwise the lock dialog
		// or the passcode check with request code 1006 comes first and no request is sent.
		if (AzureLogonManager.getInstance().canProceed()) {
			progressDialog.show();

			SessionCredentials sessionCredentials = new SessionCredentials();
			// The logon id and password are set through static setters on the credentials class
			// before the new instance is passed to the request.
			SessionCredentials.setLogonId("1");
			SessionCredentials.setLogonPw("");

			AzureManager.getRemittanceDetail(sessionCredentials, new SessionCallback() {

				@Override
				public void OnSuccess(String server_response) {
					progressDialog.dismiss();
					Intent intent = new Intent(SBBDOMenuActivity.this, SBListNewestRemittanceHistoryActivity.class);
					AppPreferences2 preferences2 = new AppPreferences2(SBBDOMenuActivity.this);
					// The raw response is stored in preferences as temporary JSON before the
					// history screen starts; the intent itself carries no data.
					preferences2.setTemporaryJson(server_response);
					startActivity(intent);
					overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}

				@Override
				public void onWSError(RequestStatus status) {
					progressDialog.dismiss();
					// Status code -1 leads to the passcode check with request code 1006, so the
					// history is fetched again after logon. Any other error goes to the shared
					// error handler with false as its third argument, where LogonResultCallback
					// passes true.
					if (status.getCode() == -1) {
						if (sessionManager.getErrorPassCodeCount() >= 6) {
							showPasscodeLockError();
						} else {
							Intent intent = new Intent(SBBDOMenuActivity.this, PassCodeLogonActivity.class);
							intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
							startActivityForResult(intent, 1006);
							overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

						}
					} else {
						ErrorHandler2.processError(status, SBBDOMenuActivity.this, false);
					}
				}
			});
		} else {
			if (sessionManager.getErrorPassCodeCount() >= 6) {
				showPasscodeLockError();
			} else {
				Intent intent = new Intent(this, PassCodeLogonActivity.class);
				intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
				startActivityForResult(intent, 1006);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
			}
		}
	}

	final void openReceiverSelection() {
		// One fetch both fills the shared remittance profile and supplies the receiver list; the
		// limit check then decides whether selection opens.
		if (AzureLogonManager.getInstance().canProceed()) {
			progressDialog.show();
			AzureManager.getRemittanceData(new SessionCallback() {
				@Override
				public void OnSuccess(String server_response) {
					try {
						// Cleared first so a repeated fetch replaces the list instead of appending
						// to it.
						receivers.clear();
						JSONObject jsonObject = new JSONObject(server_response);
						// A missing data object or receiver list throws JSONException, which is
						// only logged: no screen opens, but the dialog below is still dismissed.
						JSONObject data = jsonObject.getJSONObject(AppConstants.KEY_DATA);
						RemittanceProfile.obtain().populateFromJson(data);
						JSONArray beneficiaries = jsonObject.getJSONObject(AppConstants.KEY_DATA)
								.getJSONArray(
										AppConstants.KEY_RECEIVER_LIST);
						for (int i = 0; i < beneficiaries.length(); i++) {
							JSONObject beneficiaryJson = (JSONObject) beneficiaries.get(i);
							Beneficiary beneficiary = new Beneficiary(beneficiaryJson);
							receivers.add(beneficiary);
						}
						// Runs only after the profile was populated, since the limit check reads
						// its counters.
						checkLimitsAndOpenReceivers();
					} catch (JSONException e) {
						AppLog.logInfo(TAG, e.getMessage());
					}
					// Reached both after a possible navigation and after a logged parse error.
					progressDialog.dismiss();

				}

				@Override
				public void onWSError(RequestStatus status) {
					progressDialog.dismiss();

					// Status code -1 leads to the passcode check with request code 1005; after
					// logon, RetryActionRunnable calls this method again.
					if (status.getCode() == -1) {
						if (sessionManager.getErrorPassCodeCount() >= 6) {
							showPasscodeLockError();
						} else {
							Intent intent = new Intent(SBBDOMenuActivity.this, PassCodeLogonActivity.class);
							intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
							startActivityForResult(intent, 1005);
							overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
						}
					} else {
						ErrorHandler2.processError(status, SBBDOMenuActivity.this, false);
					}
				}
			});
		} else {
			if (sessionManager.getErrorPassCodeCount() >= 6) {
				showPasscodeLockError();
			} else {
				Intent intent = new Intent(SBBDOMenuActivity.this, PassCodeLogonActivity.class);
				intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
				startActivityForResult(intent, 1005);
				overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
			}
		}

	}

	private void showPasscodeLockError() {
		// Built once, with texts taken from the parser at that moment, then shown again on later
		// calls.
		if (lockDialog == null) {
			lockDialog = DialogUtil.createPasscodeErrorDialog(this,
					parser.getData().passcode_lock_error,
					parser.getData().passcode_lock_btn,
					parser.getData().logon_help_close_button, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The confirm button closes the dialog and opens the account logon
							// screen flagged with isErrorPassCode; the other button only closes
							// it.
							lockDialog.dismiss();
							Intent intent = new Intent(SBBDOMenuActivity.this, AccountLogonActivity.class);
							intent.putExtra("isErrorPassCode", true);
							startActivity(intent);
							overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);

						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lockDialog.dismiss();
						}
					}
			);
		}
		lockDialog.show();
	}

	private void checkLimitsAndOpenReceivers() {
		RemittanceProfile remittanceProfile = RemittanceProfile.getInstance();
		// The profile holds the counters and limits as strings, so each is parsed to an int here.
		int totalTransPerDay = Integer.parseInt(remittanceProfile.getTotalTransPerDay());
		int totalTransPerMonth = Integer.parseInt(remittanceProfile.getTotalTransPerMonth());
		int totalTransPerYear = Integer.parseInt(remittanceProfile.getTotalTransPerYear());
		int limitTransPerDay = Integer.parseInt(remittanceProfile.getLimitTransPerDay());
		int limitTransPerMonth = Integer.parseInt(remittanceProfile.getLimitTransPerMonth());
		int limitTransPerYear = Integer.parseInt(remittanceProfile.getLimitTransPerYear());

		// Every total must be strictly below its limit. Example: 2 sends today against a daily
		// limit of 3 passes the day test, but 3 of 3 fails it.
		if (totalTransPerDay < limitTransPerDay
				&& totalTransPerMonth < limitTransPerMonth
				&& totalTransPerYear < limitTransPerYear) {

			Intent intent = new Intent(SBBDOMenuActivity.this, SBListSelectReceiverActivty.class);
			ReceiverListData receiverListData = new ReceiverListData(receivers);
			// The loaded receivers travel to the selection screen wrapped in ReceiverListData
			// under the "data" extra.
			intent.putExtra("data", receiverListData);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
		} else {
			ErrorDialogInfo errorInfo;
			// Checked in day, month, year order, so only the first limit reached is reported; for
			// example, day 1 of 5 with month 20 of 20 gives the monthly error even if the year is
			// also full.
			if (totalTransPerDay >= limitTransPerDay) {
				errorInfo = new ErrorDialogInfo("AZ_A_OR_002027", "ERROR_918", "",
						ResourceUtil.getFixedString("bdoError_AZ_A_OR_002027"),
						Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));
			} else if (totalTransPerMonth >= limitTransPerMonth) {
				errorInfo = new ErrorDialogInfo("AZ_A_OR_002028", "ERROR_919", "",
						ResourceUtil.getFixedString("bdoError_AZ_A_OR_002028"),
						Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));
			} else {
				errorInfo = new ErrorDialogInfo("AZ_A_OR_002029", "ERROR_920", "",
						ResourceUtil.getFixedString("bdoError_AZ_A_OR_002029"),
						Action.Close, ResourceUtil.getFixedString("exdialog_string_1"));
			}

			// The dialog takes its message and call-center text from the chosen error info.
			ObvoTraUtils.showLogonHelpDialog(errorInfo.message,
					errorInfo.callCenterText,
					errorInfo,
					this,
					TAG);
		}
	}
}
