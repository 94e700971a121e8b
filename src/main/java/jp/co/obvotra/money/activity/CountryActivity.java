/*
 * Hosts the country selection screen: shows a title in the application's current language, wires
 * the back row to close with a slide animation, and reports a page view on every resume. The
 * screen ID comes from the intent, with a fixed default. getTextViewTitle exposes the title view
 * to other code.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CountryActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tvTitle;

	/**
	 * Built once in onCreate for the language at that moment; a later language change does not
	 * rebuild it.
	 */
	private ParserJson parserJson;
	private CommonApplication application;
	private String screenID;

	private RelativeLayout rlBack;

	public TextView getTextViewTitle(){
		return tvTitle;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide animation is set after finish so the closing transition uses it.
		finish();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_activity);

		// Only a non-null extra is stored; an empty string is stored too but onResume treats it as
		// absent.
		if (getIntent().getStringExtra("GA_ScreenID_Key") != null) {
			screenID = getIntent().getStringExtra("GA_ScreenID_Key");
		}

		tvTitle = (TextView) findViewById(R.id.tvTitle);

		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());

		ObvoTraUtils.setViewText(tvTitle, parserJson.getData().sba_header_selection_country);

		ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, application.getOptLanguage());

		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing or empty screen ID falls back to the default page name.
		if(screenID !=null && screenID.length() > 0){
			AnalyticsHelper.trackPageView(screenID);
		}else{
			AnalyticsHelper.trackPageView("Management Select Country");
		}
	}

}
