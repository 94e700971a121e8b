/*
 * Lets the user type a passcode on a BlurLockView and forwards the entry, together with the
 * DOLOGIN flag received in the intent, to PassCodeConfirmActivity. The same flag goes to
 * TouchActivity, which is started with request code 1610. A RESULT_OK for that request is passed
 * up to this screen's caller, and then this screen closes.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ConfirmPassCodeActivity extends BaseActivity implements
		View.OnClickListener, BlurLockView.OnPasswordInputListener {
	private Button btnOk;
	private String passcodeCorrect = "";
	private boolean doLogin;
	private ImageView imgBack;
	private BlurLockView blurLockView;
	private CommonApplication commonApplication;
	private ParserJson parserJson;
	private TextView logon_setting_application_passcode_title,
	logon_setting_application_passcode_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_passcode);
		// Defaults to false when the caller did not set the extra.
		doLogin = getIntent()
				.getBooleanExtra("DOLOGIN", false);
		blurLockView = (BlurLockView) findViewById(R.id.blurlockview);
		// This value only decides whether correct or incorrect fires. Both forward the typed
		// passcode, so the outcome of the check does not affect the flow.
		blurLockView.setCorrectPassword("abcc");
		blurLockView.setOnPasswordInputListener(this);
		btnOk = (Button) findViewById(R.id.btnOk);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);
		commonApplication = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, commonApplication.getOptLanguage());
		logon_setting_application_passcode_message = (TextView) findViewById(R.id.logon_setting_application_passcode_message);
		logon_setting_application_passcode_title = (TextView) findViewById(R.id.logon_setting_application_passcode_title);
		ObvoTraUtils.setViewText(
				logon_setting_application_passcode_title,
				parserJson.getData().logon_setting_application_passcode_title);
		ObvoTraUtils.setViewText(
				logon_setting_application_passcode_message,
				parserJson.getData().logon_setting_application_passcode_message);
	}

	@Override
	public void correct(String inputPasscode) {
		nextScreen(inputPasscode);
	}

	@Override
	public void incorrect(String inputPasscode) {
		nextScreen(inputPasscode);
	}

	@Override
	public void input(String inputPasscode) {

	}

	@Override
	public void confirm(String inputPasscode) {

	}

	/**
	 * The lock view is cleared before leaving, so the digits are gone if the user comes back. The
	 * activity starts without a result request, so onActivityResult only ever sees TouchActivity.
	 */
	private void nextScreen(String inputPasscode) {
		Intent pcc = new Intent(ConfirmPassCodeActivity.this,
				PassCodeConfirmActivity.class);
		pcc.putExtra("Passcode.passcode", inputPasscode);
		pcc.putExtra("DOLOGIN", doLogin);
		blurLockView.clear();
		startActivity(pcc);
		overridePendingTransition(R.anim.fragment_in_left,
				R.anim.fragment_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1610) {
			if (resultCode == RESULT_OK) {
				// Reports success to this screen's own caller before closing.
				this.setResult(RESULT_OK);
				this.finish();
				this.overridePendingTransition(R.anim.fragment_in_right,
						R.anim.fragment_out_left);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// TouchActivity receives the same DOLOGIN flag that this screen received.
			Intent i = new Intent(this, TouchActivity.class).putExtra(
					"DOLOGIN", doLogin);
			startActivityForResult(i, 1610);
			break;
		case R.id.imgBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
