/*
 * Asks whether to apply for a debit card during account creation, records the answer and then
 * opens CreateNewAccountActivity. Each choice sends its own analytics event, stores the flag
 * through SBAAppSettings.setIsDebitCard and slides the next screen up. CreatePassActivity later
 * reads the same flag to decide whether to ask for a debit PIN. Tapping the title hands control to
 * DebitLanguageSwitchListener, which changes the language and calls reLoadText to rebuild the
 * parser and relabel the screen.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class DebitActivity extends BaseActivity implements NavigationListener,
		View.OnClickListener {

	/**
	 * Package-private so that DebitLanguageSwitchListener can read and change the selected
	 * language.
	 */
	CommonApplication application;
	private ParserJson parserJson;
	private NavigationBar nvBar;
	private TextView tvDescription;
	private Button btnApply, btnDoNotApply;

	private void initLanguage() {
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(),
				parserJson.getData().sba_header_debit_confirm);
		ObvoTraUtils.setViewText(tvDescription,
				parserJson.getData().sba_debit_confirm_label_text);
		ObvoTraUtils.setViewText(btnApply,
				parserJson.getData().sba_debit_confirm_apply_text);
		ObvoTraUtils.setViewText(btnDoNotApply,
				parserJson.getData().sba_debit_confirm_not_apply_text);
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		nvBar.getTextViewTiltle().setOnClickListener(new DebitLanguageSwitchListener(this));
	}

	private void initUI() {
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnDoNotApply = (Button) findViewById(R.id.btnDoNotApply);
		btnApply.setOnClickListener(this);
		btnDoNotApply.setOnClickListener(this);
	}

	/**
	 * Package-private for DebitLanguageSwitchListener; the new language appears because parserJson
	 * is replaced before initLanguage runs.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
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
		case R.id.btnApply:
			AnalyticsHelper.sendButtonEvent(3510, 0L);
			// The flag is stored before the next screen starts, so later screens read the choice
			// made here.
			SBAAppSettings.setIsDebitCard(true);
			Intent cardIntent = new Intent(this, CreateNewAccountActivity.class);
			startActivity(cardIntent);
			overridePendingTransition(R.anim.fragment_in_up,
					R.anim.fragment_out_up);
			break;
		case R.id.btnDoNotApply:
			AnalyticsHelper.sendButtonEvent(3511, 0L);
			// Same path as Apply, except for a different event id and a false flag.
			SBAAppSettings.setIsDebitCard(false);
			Intent ac = new Intent(this, CreateNewAccountActivity.class);
			startActivity(ac);
			overridePendingTransition(R.anim.fragment_in_up,
					R.anim.fragment_out_up);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debit_activity);

		application = (CommonApplication) getApplication();
		// The parser is built before initLanguage, which needs it along with the views found by
		// the two init calls.
		parserJson = new ParserJson(this, application.getOptLanguage());

		initNavigationBar();
		initUI();

		initLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackPageView("CreateAccount Debit Confirm");
	}
}
