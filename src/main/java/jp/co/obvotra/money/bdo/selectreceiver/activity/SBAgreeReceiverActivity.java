/*
 * Shows the BDO transfer agreement in a web view and lets the user go on to choose a receiver once
 * they accept it. The checkbox stays hidden until a page finishes loading, and ticking it enables
 * the OK button. OK opens SBSelectReceiverContainerActivity and passes on the Beneficiary from the
 * incoming intent; a RESULT_OK from that screen closes this one with RESULT_OK as well. When
 * opened with isMenu set, the screen id and bottom bar are hidden and no help icon is shown, so
 * the agreement is only for reading.
 */
package jp.co.obvotra.money.bdo.selectreceiver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.WebViewListener;
import listener.NavigationListener;

import app.model2.Beneficiary;

import constants.AppConstants;

/**
 * @Desc Active agreement activity BDO
 */
public class SBAgreeReceiverActivity extends BaseActivity implements NavigationListener, View.OnClickListener, WebViewListener {

	private NavigationBar navBar;
	private CommonWebView agreementWebView;
	private TextView screenIdText;
	private LinearLayout bottomLayout;
	private CheckBox confirmCheckBox;
	private TextView okButton;

	/**
	 * Read from the isMenu extra in onCreate before any init step, since initUI and
	 * initNavigationBar branch on it.
	 */
	private boolean fromMenu = false;

	private ParserJson parser;
	private CommonApplication commonApp;

	/**
	 * Passed on unchanged to the receiver selection screen; null if the caller sent no receiver
	 * extra.
	 */
	private Beneficiary receiverData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_bdo_receiver);
		fromMenu = this.getIntent().getBooleanExtra("isMenu", false);

		// initLanguage runs last because it needs the parser from initData and the views found in
		// initUI.
		initData();
		initUI();
		initNavigationBar();
		initLanguage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is the request code that OK uses to start the container; only RESULT_OK is passed
		// back, and any other result leaves this screen open.
		if (requestCode == SBListSelectReceiverActivty.requestCode) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counted on every resume, so coming back from the selection screen records another view.
		AnalyticsHelper.trackPageView("BDO Transfer Agreement");
	}

	private void initData() {
		commonApp = (CommonApplication) getApplication();
		parser = new ParserJson(this, commonApp.getOptLanguage());
		receiverData = (Beneficiary) this.getIntent().getSerializableExtra(AppConstants.EXTRA_RECEIVER);
	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(navBar.getTextViewTiltle(), parser.getData().bdo_regulation_agree_title);

		// The agreement URL depends on the current language, so reloading after a language change
		// shows the matching page.
		String agreementBDO = CommonApplication.getAgreementBDO3(commonApp.getOptLanguage());

		this.agreementWebView.setHideFooter(true);

		this.agreementWebView.setShowProgress(true);

		agreementWebView.setWebViewListener(this);

		agreementWebView.setURLWebView(agreementBDO);
	}

	private void initNavigationBar() {
		navBar.makeIconsInvisible();
		navBar.setIcon(R.drawable.back_black);
		navBar.setINavigationOnClick(this);

		if (!fromMenu) {
			// The right icon appears only outside the menu flow.
			navBar.setIconRight(R.drawable.ic_question_green);
		}
	}

	private void initUI() {
		navBar = (NavigationBar) findViewById(R.id.nvBar);
		agreementWebView = (CommonWebView) findViewById(R.id.wvAgree);
		screenIdText = (TextView) findViewById(R.id.tvIdScreen);
		bottomLayout = (LinearLayout) findViewById(R.id.lnBottom);
		confirmCheckBox = (CheckBox) findViewById(R.id.cbConfirm);
		okButton = (TextView) findViewById(R.id.tvOk);

		if (fromMenu) {
			screenIdText.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(this);

		// shown once the agreement page has loaded
		confirmCheckBox.setVisibility(View.GONE);

		// Ticking enables the OK button and unticking disables it; the button's state before the
		// first change comes from the layout.
		confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					enableOkButton();
				} else {
					disableOkButton();
				}
			}
		});
		// Outside production, tapping the title switches the language
		if (!"production".equalsIgnoreCase(AppConstants.ENVIRONMENT)) {
			navBar.getTextViewTiltle().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moves to the next language, then rebuilds the texts and reloads the
					// agreement page.
					ObvoTraUtils.cycleOptLanguage(commonApp);
					reLoadText();
				}
			});
		}
	}

	private void reLoadText() {
		// A new parser is needed because each ParserJson is created for a single language.
		parser = new ParserJson(this, commonApp.getOptLanguage());
		initLanguage();
	}

	@Override
	public void OnCloseClick() {
		startActivity(new Intent(SBAgreeReceiverActivity.this, ActivityCallCenter.class));
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs after every page load, including reloads after a language switch.
		confirmCheckBox.setVisibility(View.VISIBLE);

	}

	@Override
	public void shouldOverrideUrlLoading(WebView view, String url) {

	}

	@Override
	public void onShowPDF(WebView view, String url) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvOk:
				// Checked again here so that a tap does nothing while the box is unticked.
				if (confirmCheckBox.isChecked()) {
					AnalyticsHelper.sendButtonEvent(4030, 0L);

					// Then go to View selectBeneficiary
					Intent intentSlectReceiver = new Intent(this, SBSelectReceiverContainerActivity.class);
					intentSlectReceiver.putExtra(AppConstants.EXTRA_RECEIVER, receiverData);
					// Started for a result so that a completed selection also closes this screen
					// through onActivityResult.
					startActivityForResult(intentSlectReceiver, SBListSelectReceiverActivty.requestCode);
					overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after the default back handling has finished this activity.
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	/**
	 * Greys out and disables the OK button; enableOkButton below reverses all three settings.
	 */
	public void disableOkButton() {
		okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
		okButton.setEnabled(false);
		okButton.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
	}

	public void enableOkButton() {
		okButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
		okButton.setEnabled(true);
		okButton.setTextColor(getResources().getColor(R.color.white));
	}
}
