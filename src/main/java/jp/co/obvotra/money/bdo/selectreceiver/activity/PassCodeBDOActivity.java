/*
 * Asks for the passcode before a BDO step and reports the outcome to the caller. PassCodeView
 * delivers input through the OnPasswordInputListener callbacks: confirm ignores entries shorter
 * than four characters, checks full ones with PassCodeManager, then calls correct or incorrect.
 * Failures are counted in AppPreferences2, so the count outlives this screen; the third failure
 * shows a warning dialog, and every failure from the sixth shows a lock dialog that can log the
 * user out and restart MainActivity. A correct entry resets the stored count and finishes, with
 * RESULT_OK when a FROM extra was given; back returns result code 2.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.session2.PassCodeManager;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityForgotPassword;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.PassCodeView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.DialogUtil;

import app.config.AzureLogonManager;

import app.network.LogonApi;
import app.network.ResponseCallback;
import app.network.ApiResult;

public class PassCodeBDOActivity extends BaseActivity implements View.OnClickListener, BlurLockView.OnPasswordInputListener {

	private static final String FROM = "FROM";
	private static final String IS_PUSH_SHOW = "IS_PUSH_SHOW";

	/**
	 * Set in initUI and used by initData, so initUI has to run first.
	 */
	PassCodeView passCodeView;
	private CommonApplication commonApp;

	// Dialog
	private LoadingDialog loadingDialog;
	private Dialog lockDialog;

	// Store information logon
	private AppPreferences2 passCodeStore;

	// errorCount passwordcode
	private int failCount = 0;

	/**
	 * Holds the localized strings for the language chosen at creation; used for the view texts and
	 * the dialog messages.
	 */
	private ParserJson parser;

	// screen that opened this one
	private String fromScreen = "";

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
		passCodeView= (PassCodeView) findViewById(R.id.passcode);
	}

	private void initData() {
		commonApp = (CommonApplication) getApplication();
		parser = new ParserJson(this, commonApp.getOptLanguage());
		// Null when the caller passes no FROM extra; correct then finishes without setting
		// RESULT_OK.
		fromScreen = this.getIntent().getStringExtra(FROM);
		passCodeView.setPasswordInputListener(this);
		passCodeView.setVisibleBotButton(true);
		passCodeView.setVisibleBackButton(true);

		passCodeView.bindTexts(parser,parser.getData().logon_passcode_label,parser.getData().sba_receiver_bank_account_number,parser.getData().logon_passcode_help_button);

		// The bottom button opens the forgot-password screen on top of this one, which stays open.
		passCodeView.setOnclickBotButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PassCodeBDOActivity.this, ActivityForgotPassword.class));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_bdo);
		passCodeStore = new AppPreferences2(this);
		loadingDialog = new LoadingDialog(this);
		initUI();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The rlBack id goes through the same path as the system back key, giving result code
			// 2.
			case R.id.rlBack:
				onBackPressed();
				break;
		}
	}

	@Override
	public void confirm(String password) {
		// Fewer than four characters counts as unfinished input and input does nothing, e.g. "123"
		// is ignored while "1234" is checked.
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
		// Resetting the stored count means the next run of failures starts again at 1, so the
		// dialogs at 3 and 6 apply afresh.
		passCodeStore.setErrorPassCodeCount(0);
		if(fromScreen!=null){
			setResult(Activity.RESULT_OK, new Intent());
		}
		finish();
	}

	@Override
	public void incorrect(String password) {
		// Clears the digits typed so far before any dialog appears.
		passCodeView.getBlurLockView().clear();
		// The stored count goes up by one per failure, e.g. stored 2 becomes 3 and shows the
		// warning; counts 1, 2, 4 and 5 reach the last branch with no dialog.
		int count = passCodeStore.getErrorPassCodeCount() + 1;
		passCodeStore.setErrorPassCodeCount(count);
		if (count == 3) {// show popup
			// Of the two listeners, the first cancels and closes this screen and the second only
			// dismisses the dialog so the user can retry.
			lockDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_warning, parser.getData().passcode_lock_btn,
					parser.getData().logon_help_close_button, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							lockDialog.dismiss();
							setResult(Activity.RESULT_CANCELED);
							PassCodeBDOActivity.this.finish();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							lockDialog.dismiss();
						}
					});
			lockDialog.show();
		} else if (count >= 6) {//show popup
			// From count 6 on, the first listener cancels and closes, while the second logs the
			// user out.
			lockDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_error, parser.getData().passcode_lock_btn,
					parser.getData().logon_help_close_button, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lockDialog.dismiss();
							setResult(Activity.RESULT_CANCELED);
							finish();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							lockDialog.dismiss();
							loadingDialog.show();
							// The callback does not inspect the result; once any response arrives,
							// the local logout steps run on the main thread through runOnUiThread.
							LogonApi.getLogout(new ResponseCallback<ApiResult>() {
								@Override
								public void onResponse(ApiResult result) {
									PassCodeBDOActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();
											passCodeStore.setAppLogon(false);
											LogonApi.clearLocalSession();
											AzureLogonManager.logOff();
											Intent intent = new Intent(PassCodeBDOActivity.this, MainActivity.class);
											intent.putExtra(IS_PUSH_SHOW, true);
											// MainActivity starts in a new task with the old one
											// cleared, which removes this screen and the rest of
											// the back stack.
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
			// Only an in-memory counter, reset whenever the activity is recreated, unlike the
			// stored count.
			failCount++;
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
		// tell a back press apart.
		setResult(2);
		finish();
	}
}
