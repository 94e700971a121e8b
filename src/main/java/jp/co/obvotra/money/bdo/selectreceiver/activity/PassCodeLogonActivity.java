/*
 * Asks for the passcode during logon-related flows, where the FROM extra decides what a correct
 * entry does. Input arrives through BlurLockView callbacks; confirm applies the same
 * four-character rule and PassCodeManager check as the BDO passcode screen, then calls correct or
 * incorrect. correct may save or refresh the API session, clear cookies for the API base, store
 * DBS login credentials and restart MainActivity, or mark the app as logged on, and then returns
 * RESULT_OK. Failures are counted in AppPreferences2, with dialogs at the third failure and from
 * the sixth; handleLockout either sends the user to AccountLogonActivity or cancels. The FROM
 * extra is expected to be present, since initData and onBackPressed call equals on it directly.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.session2.PassCodeManager;
import app.session2.PrimarySplitStore;
import app.session2.DeviceSettings;

import java.net.URI;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.ActivityForgotPassword;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.DBSLogonModel;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;

import app.api.AppApiManager;

import app.config.AzureLogonManager;

import app.network.ApiClient;
import app.network.HttpManager;
import app.network.LogonApi;
import app.network.ResponseCallback;
import app.network.ApiResult;

/**
 * @desc  Passcode
 */
public class PassCodeLogonActivity extends BaseActivity implements View.OnClickListener, BlurLockView.OnPasswordInputListener {

	private static final String FROM = "FROM";
	/**
	 * These values are compared with the FROM extra in initData, correct, onBackPressed and
	 * handleLockout to choose how the flow behaves.
	 */
	private static final String FROM_LOGON = "FROM_LOGON";
	private static final String FROM_DBS_LOGON = "FROM_DBS_LOGON";
	private static final String CHECK_ACCESS_TOKEN = "CHECK_ACCESS_TOKEN";
	private static final String CHECK_ACTIVATION = "CHECK_ACTIVATION";
	private static final String IS_PUSH_SHOW = "IS_PUSH_SHOW";
	/**
	 * Key of the parcelable DBSLogonModel extra; the model is used only in the FROM_DBS_LOGON
	 * branch of correct.
	 */
	private static final String DBS_LOGON_MODEL = "Passcode.dbsLogonModel";

	private Button helpButton;
	private BlurLockView blurLockView;
	private CommonApplication commonApp;

	// Dialog
	private LoadingDialog loadingDialog;
	private Dialog lockDialog;
	// Store information logon
	private AppPreferences2 passCodeStore;
	// errorCount passwordcode
	private int failCount = 0;
	private ParserJson parser;
	// screen that opened this one
	private String fromScreen = "";
	/**
	 * Given localized text in setTextForLanguage, which must run after initUI has looked these
	 * views up.
	 */
	private TextView labelView, titleView;

	private RelativeLayout backLayout;
	private DBSLogonModel logonModel;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Initial UI
	 */
	private void initUI() {
		helpButton = (Button) findViewById(R.id.logon_passcode_help_button);
		helpButton.setOnClickListener(this);

		labelView = (TextView) findViewById(R.id.logon_passcode_label);
		titleView = (TextView) findViewById(R.id.logon_passcode_title);
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
	}

	private void initData() {
		commonApp = (CommonApplication) getApplication();
		parser = new ParserJson(this, commonApp.getOptLanguage());
		fromScreen = this.getIntent().getStringExtra(FROM);
		blurLockView = (BlurLockView) findViewById(R.id.blurlockview);
		blurLockView.setOtherConfirmProcess(true);
		blurLockView.setOnPasswordInputListener(this);

		// During activation the back area is hidden and gets no click listener, matching
		// onBackPressed, which ignores back in that flow.
		if (fromScreen.equals(CHECK_ACTIVATION)) {
			backLayout.setVisibility(View.GONE);
		} else {
			backLayout.setOnClickListener(this);
			backLayout.setVisibility(View.VISIBLE);
		}

	}

	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(labelView, parser.getData().logon_passcode_label);
		ObvoTraUtils.setViewText(titleView, parser.getData().logon_passcode_title);
		ObvoTraUtils.setViewText(helpButton, parser.getData().logon_passcode_help_button);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_logon);
		passCodeStore = new AppPreferences2(this);
		loadingDialog = new LoadingDialog(this);
		// Null when no model was passed; the DBS branch of correct then stores nothing and does
		// not restart MainActivity.
		logonModel = getIntent().getParcelableExtra(DBS_LOGON_MODEL);
		// initUI has to come before initData and setTextForLanguage, which use the views it finds.
		initUI();
		initData();
		setTextForLanguage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logon_passcode_help_button:
				startActivity(new Intent(PassCodeLogonActivity.this, ActivityForgotPassword.class));
				break;
			case R.id.rlBack:
				onBackPressed();
				break;
		}
	}

	@Override
	public void confirm(String password) {
		// As on the BDO screen, fewer than four characters is treated as unfinished input and
		// ignored.
		if (4 > password.length()) {
			input(password);
		} else if (PassCodeManager.checkPassCode(this, password)) {
			correct(password);
		} else {
			incorrect(password);
		}
	}

	@Override
	public void input(String password) {
	}

	@Override
	public void correct(String password) {
		// Success resets the stored failure count, so later failures start from 1 again.
		passCodeStore.setErrorPassCodeCount(0);
		if (fromScreen != null) {
			// Runs for every non-null FROM, before the flow-specific step.
			PassCodeManager.setPassCodeIfAbsent(this, password);
			AppApiManager appApiMgr = AppApiManager.getInstance(this);
			switch (fromScreen) {
				// Activation clears the API-base cookies before saving the session, while
				// FROM_LOGON refreshes the session first and clears cookies afterwards.
				case CHECK_ACTIVATION:
					HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
					appApiMgr.saveSession();
					break;
				case FROM_LOGON:
					appApiMgr.refreshSession();
					HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
					break;
				case FROM_DBS_LOGON:
					// The login id and password go to two separate stores, then MainActivity
					// starts in a fresh task that clears the back stack.
					if (logonModel != null) {
						PrimarySplitStore dbsLoginIdStore = PrimarySplitStore.getInstance();
						DeviceSettings dbsPasswordStore = DeviceSettings.getInstance();

						String userName = logonModel.getLoginId();
						String dbsPassword = logonModel.getPassword();
						dbsLoginIdStore.saveValue(this, userName);
						dbsPasswordStore.saveValue(this, dbsPassword);

						Intent intent = new Intent(PassCodeLogonActivity.this, MainActivity.class);
						intent.putExtra(IS_PUSH_SHOW, true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
						CommonApplication.clearObserver();
					}
					break;
				// Access-token checks only refresh the session and leave the cookies as they are.
				case CHECK_ACCESS_TOKEN:
					appApiMgr.refreshSession();
					break;
				// Any other non-null FROM value marks the app as logged on and clears the API-base
				// cookies.
				default:
					passCodeStore.setAppLogon(true);
					HttpManager.clearCookies(URI.create(ApiClient.apiBase()));
					break;
			}
			// RESULT_OK is set for every non-null FROM, including the DBS branch after
			// MainActivity has been started.
			setResult(Activity.RESULT_OK, new Intent());
		}
		finish();
		// The slide-down transition is applied only when leaving an access-token check; the null
		// check covers a missing FROM.
		if (fromScreen != null && fromScreen.equals(CHECK_ACCESS_TOKEN)) {
			overridePendingTransition(R.anim.fragment_stay, R.anim.fragment_in_down);
		}
	}

	@Override
	public void incorrect(String password) {
		blurLockView.clear();
		// The count persists across screens, e.g. stored 5 becomes 6, the first count that shows
		// the lock error.
		int count = passCodeStore.getErrorPassCodeCount() + 1;
		passCodeStore.setErrorPassCodeCount(count);
		if (count == 3) {// show popup
			// At exactly three failures the first listener goes through handleLockout, and the
			// second only dismisses so the user can retry.
			lockDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_warning, parser.getData().passcode_lock_btn,
					parser.getData().logon_help_close_button, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleLockout();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							lockDialog.dismiss();
						}
					});
			lockDialog.show();
		} else if (count >= 6) {//show popup
			// From six failures on, the first listener again goes through handleLockout and the
			// second logs the user out.
			lockDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_error, parser.getData().passcode_lock_btn,
					parser.getData().logon_help_close_button, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleLockout();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							lockDialog.dismiss();
							loadingDialog.show();
							// The response is not inspected; after any response the UI thread
							// clears the logon flag and local session, logs off, then restarts
							// MainActivity in a new task.
							LogonApi.getLogout(new ResponseCallback<ApiResult>() {
								@Override
								public void onResponse(ApiResult result) {
									PassCodeLogonActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();
											passCodeStore.setAppLogon(false);
											LogonApi.clearLocalSession();
											AzureLogonManager.logOff();
											Intent intent = new Intent(PassCodeLogonActivity.this, MainActivity.class);
											intent.putExtra(IS_PUSH_SHOW, true);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
											overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
											CommonApplication.clearObserver();
										}
									});
								}
							});
						}
					});
			lockDialog.show();
		} else {
			// Failures 1, 2, 4 and 5 only bump this in-memory counter, which resets with the
			// activity.
			failCount++;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing during activation, so the user must either enter the passcode or reach
		// lockout.
		if (fromScreen.equals(CHECK_ACTIVATION))
			return;
		// Resets the static click counter and flags shared through CommonApplication to zero and
		// false before leaving.
		CommonApplication.intClickExportPDF = 0;
		CommonApplication.isClickSendMoney = false;
		CommonApplication.isClickAddUser = false;
		CommonApplication.isClickDebit = false;
		CommonApplication.isClickExportPDF = false;
		CommonApplication.isClickLogon = false;
		CommonApplication.isClickBDOLimitAmt = false;
		CommonApplication.isClickMoneyTransfer = false;
		// Result code 2 tells the caller the user backed out rather than succeeding or being
		// cancelled.
		setResult(2);
		finish();
		// The slide-down transition is used only for FROM_LOGON and CHECK_ACCESS_TOKEN.
		if (fromScreen != null && (fromScreen.equals(FROM_LOGON) || fromScreen.equals(CHECK_ACCESS_TOKEN)))
			overridePendingTransition(R.anim.fragment_stay, R.anim.fragment_in_down);
	}

	private void handleLockout() {
		lockDialog.dismiss();
		// Access-token and activation flows send the user to AccountLogonActivity with
		// isErrorPassCode set, without finishing this screen; any other flow cancels and closes.
		if (fromScreen != null && (fromScreen.equals(CHECK_ACCESS_TOKEN) || fromScreen.equals(CHECK_ACTIVATION))) {
			Intent intent = new Intent(PassCodeLogonActivity.this, AccountLogonActivity.class);
			intent.putExtra("isErrorPassCode", true);
			startActivity(intent);
			overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
		} else {
			setResult(Activity.RESULT_CANCELED);
			PassCodeLogonActivity.this.finish();
		}
	}
}
