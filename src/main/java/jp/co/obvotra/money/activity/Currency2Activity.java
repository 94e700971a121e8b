/*
 * Fragment-hosting screen that takes an SBCountryMaster from the launching intent and shows a
 * localized title in a font chosen by language. It closes with a slide animation when its back
 * area is tapped or back is pressed.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class Currency2Activity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView tvTitle;
	private RelativeLayout rlBack;
	private CommonApplication application;
	private ParserJson parserJson;
	/**
	 * Public so other code can read the country passed in; it is null when the intent has no
	 * "COUNTRY" extra.
	 */
	public SBCountryMaster sbCountryMaster;

	public Currency2Activity() {
	}

	public TextView getTextViewTitle() {
		return this.tvTitle;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is set after finish so that it applies to leaving this screen.
		finish();
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onBackPressed();
			break;
		default:
			break; // Do Nothing
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Read before setContentView, so the value is already set while the layout is inflated.
		sbCountryMaster = (SBCountryMaster)intent.getSerializableExtra("COUNTRY");

		setContentView(R.layout.currency2_activity);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		ObvoTraUtils.setViewText(tvTitle,
				parserJson.getData().sba_receiver_currency_title);
		ObvoTraUtils.applyOverpassFontByLanguage(tvTitle,
				application.getOptLanguage());

		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackPageView("Management Select Currency");
	}
}
