/*
 * First screen of the application flow, offering two checkboxes and a choice between opening a new
 * account and registering for overseas remittance. Either button stores the chosen menu type in
 * SBAAppSettings and in shared preferences. It also sets the total page count that later screens
 * show in their progress text, then opens RuleActivity. Checkbox taps only send analytics events.
 * Title taps cycle the language via ChooseDocumentLanguageListener, which calls reLoadText.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.SharedPrefHelper;

import listener.NavigationListener;

public class ChooseDocumentRegister extends BaseActivity implements View.OnClickListener, NavigationListener,
		CompoundButton.OnCheckedChangeListener {
	
	private ParserJson parserJson;
	
	/**
	 * Package-private so ChooseDocumentLanguageListener can reach getOptLanguage and
	 * setOptLanguage.
	 */
	CommonApplication application;
	
	private NavigationBar nvBar;
	private Button btnNewTypeCreateAccount, btnOverseaRemittance;
	private TextView tvConfirm;
	private CheckBox cboJapanese, cboTraining;
	
	private void initLanguage() {
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_top);
		ObvoTraUtils.setViewText(tvConfirm, parserJson.getData().sba_top_customer_property);
		ObvoTraUtils.setViewText(cboJapanese, parserJson.getData().sba_top_customer_japan);
		ObvoTraUtils.setViewText(cboTraining, parserJson.getData().sba_top_customer_student);
		ObvoTraUtils.setViewText(btnNewTypeCreateAccount, parserJson.getData().sba_top_new_account);
		ObvoTraUtils.setViewText(btnOverseaRemittance, parserJson.getData().sba_top_remittance);
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		nvBar.getTextViewTiltle().setOnClickListener(new ChooseDocumentLanguageListener(this));
	}

	private void initUI() {
		btnNewTypeCreateAccount = (Button) findViewById(R.id.btnNewTypeCreateAccount);
		btnOverseaRemittance = (Button) findViewById(R.id.btnOverseaRemittance);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		cboJapanese = (CheckBox)findViewById(R.id.cboJapanese);
		// Bound to the view whose id is cboNotJapanese, which is the id onClick matches for this
		// box.
		cboTraining = (CheckBox)findViewById(R.id.cboNotJapanese);
		
		// Extra 10dp left padding between the checkbox and its label
		float scale = getResources().getDisplayMetrics().density;
		cboJapanese.setPadding(cboJapanese.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
				cboJapanese.getPaddingTop(),
				cboJapanese.getPaddingRight(),
				cboJapanese.getPaddingBottom());
		
		cboTraining.setPadding(cboTraining.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
				cboTraining.getPaddingTop(),
				cboTraining.getPaddingRight(),
				cboTraining.getPaddingBottom());
		
		btnNewTypeCreateAccount.setOnClickListener(this);
		btnOverseaRemittance.setOnClickListener(this);
		cboJapanese.setOnClickListener(this);
		cboTraining.setOnClickListener(this);
		cboJapanese.setOnCheckedChangeListener(this);
		cboTraining.setOnCheckedChangeListener(this);
	}
	
	/**
	 * The type is saved in memory and as its int value under "keyTopMenuType" before RuleActivity
	 * starts.
	 */
	private void openRuleScreen(SBATop.TopMenuType type) {
		SBATop mSBAAtm = new SBATop();
		mSBAAtm.setMenuType(type);
		SBAAppSettings.setTop(mSBAAtm);
		SharedPrefHelper.putInt("keyTopMenuType", mSBAAtm.getMenuType().getValue());
		Intent intent = new Intent(this, RuleActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
	}
	
	/**
	 * Rebuilds the parser for the current application language and rewrites all six labels;
	 * checkbox states are untouched.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNewTypeCreateAccount:
			AnalyticsHelper.sendButtonEvent(3514, 0L);
			// The new-account path counts 5 pages, which the card screen shows as "2/5".
			application.setTotalPage(5);
			openRuleScreen(SBATop.TopMenuType.TopMenuNewAccount);
			break;
		case R.id.btnOverseaRemittance:
			AnalyticsHelper.sendButtonEvent(3515, 0L);
			// The remittance path counts 3 pages in the progress text of later screens.
			application.setTotalPage(3);
			openRuleScreen(SBATop.TopMenuType.TopMenuRegister);
			break;
		case R.id.cboJapanese:
			// A CompoundButton toggles before its click listener runs, so the value sent is 1 when
			// the box has just become checked and 0 when just cleared.
			AnalyticsHelper.sendButtonEvent(3512, cboJapanese.isChecked() ? 1L : 0L);
			break;
		case R.id.cboNotJapanese:
			AnalyticsHelper.sendButtonEvent(3513, cboTraining.isChecked() ? 1L : 0L);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_document_register);
		application = (CommonApplication)getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		
		initNavigationBar();
		initUI();
		initLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including the first display after onCreate and each return from
		// RuleActivity.
		AnalyticsHelper.trackPageView("CreateAccount Select Application");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

}
