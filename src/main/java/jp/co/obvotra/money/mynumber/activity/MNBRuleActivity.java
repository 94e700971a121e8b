/*
 * Shows the agreement text and moves on to the next step once the box is ticked. initLanguage
 * joins four localized texts into one HTML string with tappable links. The register button checks
 * the checkbox and the isRegistering guard, then reads the ph2 flag set on the reception selection
 * screen. On the ph2 path it opens MNBCallActivity, and otherwise MNBSelectNationalityActivity.
 * onResume clears the guard so the button works again when the user comes back.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import app.mynumber.MyNumberCardRenderer;

/**
 * MNBRuleActivity Class
 */
public class MNBRuleActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
	
	/** The navigation bar **/
	private NavigationBar navigationBar;
	
	/** The register button **/
	private Button registerButton;
	
	/** The content text view **/
	private TextView contentText;
	
	/** The checkbox **/
	private CheckBox agreeCheckBox;
	
	/** The app **/
	private CommonApplication app;
	
	/** the prefs **/
	private MyNumberCardRenderer prefs;
	
	/** the parser json **/
	private ParserJson parserJson;
	
	/** guards against opening the next screen twice **/
	private boolean isRegistering = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mnb_rule);
		app = (CommonApplication) getApplication();
		prefs = new MyNumberCardRenderer(this);
		parserJson = new ParserJson(this, app.getOptLanguage());
		new AppPreferences2(this);
		initNavigationBar();
		initUI();
		initLanguage();
	}

	/**
	 * Initial language
	 */
	private void initLanguage() {
		ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().sba_header_agree);
		// Raw newlines are turned into <br/>, because Html.fromHtml folds plain newlines into
		// spaces. Each block ends with two breaks to leave a blank line. For example, "A\nB"
		// becomes "A<br/>B<br/><br/>".
		String mynumberAgreementText = parserJson.getData().mnb_mynumber_application_agreement.getText().replace("\n", "<br/>") + "<br/><br/>" + parserJson.getData().sba_mynumber_application_agreement.getText().replace("\n", "<br/>") + "<br/><br/>";
		String rule1 = parserJson.getData().sba_term_message_1.getText().replace("\n", "<br/>") + "<br/><br/>";
		String rule2 = parserJson.getData().sba_term_message_2.getText().replace("\n", "<br/>") + "<br/><br/>";
		String message = mynumberAgreementText + rule1 + rule2;
		contentText.setText(Html.fromHtml(message));
		// Without LinkMovementMethod, links in the HTML would show but not respond to taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());	
		ObvoTraUtils.setViewText(registerButton, parserJson.getData().sba_agree_ok);
	}
	
	/**
	 * Initial the navigation bar
	 */
	private void initNavigationBar() {
		navigationBar = (NavigationBar) findViewById(R.id.nvBar);
		// Only the left back icon is shown, and it leaves through OnSlideClick.
		navigationBar.makeIconsInvisible();
		navigationBar.setIcon(R.drawable.back_black);
		navigationBar.setINavigationOnClick(this);
	}

	/**
	 * Initial the ULs
	 */
	private void initUI() {
		registerButton = (Button) findViewById(R.id.btnRegister);
		agreeCheckBox = (CheckBox) findViewById(R.id.ckCheck);
		contentText = (TextView) findViewById(R.id.tvContent);
		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
		registerButton.setOnClickListener(this);
	}
	
	@Override
	public void OnCloseClick() {
		
	}
	
	/* 
	 * (non-Javadoc)
	 * @see listener.NavigationListener#OnSlideClick()
	 */
	@Override
	public void OnSlideClick() {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			// If the box is unticked, a tap does nothing. The guard is set before startActivity,
			// so a quick second tap finds it true and is ignored.
			if (agreeCheckBox.isChecked() && !isRegistering) {
				isRegistering = true;
				// The ph2 flag was written when the reception method was chosen.
				if (prefs.isPh2MyNumber()) {
					Intent intent = new Intent(this, MNBCallActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, MNBSelectNationalityActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("MyNumberCollect Agree");
		// The guard is reset on return so the user can proceed again from this screen.
		isRegistering = false;
	}

}
