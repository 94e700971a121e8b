/*
 * Shows a screen where the user chooses to photograph the front or back of an identity document
 * whose type comes from the TYPE extra. onCreate reads the type and the IS_IDENTIFICATION_2 flag,
 * then fills the title, labels and sample images for that type from the ParserJson language data.
 * A tap on either side sends an analytics button event, then starts a camera activity with the
 * type, the side and the flag. A 1111 result for request 1 is passed up and this screen finishes.
 * Tapping the title cycles the language and calls reLoadText to show the texts again.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class CaptureFrontAndBackActivity extends BaseActivity 
	implements NavigationListener, View.OnClickListener {

	private NavigationBar nvBar;
	private LinearLayout lnFront;
	private LinearLayout lnBack;
	private TextView tvFront;
	private TextView tvBack;
	private ImageView ivFront;
	private ImageView ivBack;
	private ParserJson parserJson;
	private int type; // 0:在留カード ; 1:通知カード ; 4:個人番号カード ; 10:運転免許証 ; 11:健康保険証 ; 12:住民基本台帳カード ; 13:マイナンバーカード
	private boolean isIdentification2 = false;
	/**
	 * Package-visible so that LanguageCycleClickListener can pass it to cycleOptLanguage.
	 */
	CommonApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_front_and_back);

		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		// Defaults to 0 when the extra is absent, so type 0's texts and images are shown.
		type = getIntent().getIntExtra("TYPE", 0);
		// Not used for the layout here; it is only forwarded to the camera activity.
		isIdentification2 = getIntent().getBooleanExtra("IS_IDENTIFICATION_2", false);
		initNavigationBar();
		initUI();
		initLanguage();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recorded on every resume, including the return from the camera screen.
		AnalyticsHelper.trackPageView("CreateAccount Select Camera Card");
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		// The title text also serves as the language switch.
		nvBar.getTextViewTiltle().setOnClickListener(new LanguageCycleClickListener(this));
	}

	private void initUI() {
		lnFront = (LinearLayout) findViewById(R.id.lnFront);
		lnBack = (LinearLayout) findViewById(R.id.lnBack);
		tvFront = (TextView) findViewById(R.id.tvFront);
		tvBack = (TextView) findViewById(R.id.tvBack);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivFront = (ImageView) findViewById(R.id.ivFront);
		lnFront.setOnClickListener(this);
		lnBack.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initLanguage() {
		// Types 4 and 13 share the same texts and images; a type not listed here leaves the
		// layout's own texts and images untouched.
		switch (type) {
			// 0:在留カード
			case 0: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_identification_document_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_residence_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_residence_back_button);
				ivFront.setImageResource(R.drawable.residence_card_front);
				ivBack.setImageResource(R.drawable.residence_card_back);
				break;
			}
			// 1:通知カード
			case 1: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_notification_card_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_notification_card_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_notification_card_back_button);
				ivFront.setImageResource(R.drawable.mynumber_notification_card_front);
				ivBack.setImageResource(R.drawable.mynumber_notification_card_back);
				break;
			}
			// 4:個人番号カード
			case 4: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_personal_number_card_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_personal_number_card_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_personal_number_card_back_button);
				ivFront.setImageResource(R.drawable.personal_number_card_front);
				ivBack.setImageResource(R.drawable.personal_number_card_back);
				break;
			}
			// 運転免許証
			case 10: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_driver_license_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_driver_license_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_driver_license_back_button);
				ivFront.setImageResource(R.drawable.driver_license_card_front);
				ivBack.setImageResource(R.drawable.driver_license_card_back);
				break;
			}

			// 健康保険証
			case 11: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_health_insurance_card_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_health_insurance_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_health_insurance_back_button);
				ivFront.setImageResource(R.drawable.heath_insurance_card_front);
				ivBack.setImageResource(R.drawable.heath_insurance_card_back);
				break;
			}

			// 住民基本台帳カード
			case 12: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_resident_register_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_resident_card_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_resident_card_back_button);
				ivFront.setImageResource(R.drawable.resident_register_card_front);
				ivBack.setImageResource(R.drawable.resident_register_card_back);
				break;
			}

			// マイナンバーカード
			case 13: {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
						parserJson.getData().create_account_personal_number_card_title);
				ObvoTraUtils.setViewTextAndColor(tvFront,
						parserJson.getData().create_account_personal_number_card_front_button);
				ObvoTraUtils.setViewTextAndColor(tvBack,
						parserJson.getData().create_account_personal_number_card_back_button);
				ivFront.setImageResource(R.drawable.personal_number_card_front);
				ivBack.setImageResource(R.drawable.personal_number_card_back);
				break;
			}	
		}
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
		
		// Runs the default back handling first, then sets the transition animation for leaving.
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	/**
	 * Builds one camera intent for both buttons, then adds the side flag according to the tapped
	 * view.
	 */
	@Override
	public void onClick(View v) {
		
		Intent i = null;
		String ModelName = Build.MANUFACTURER;
		
		// Devices at API 21 or higher get CameraActivityForCamera2, except when the manufacturer
		// is asus in any letter case; those devices, like older ones, get CameraActivity.
		if ((21 <= Build.VERSION.SDK_INT) && !(ModelName.equalsIgnoreCase("asus"))) {
			i = new Intent(CaptureFrontAndBackActivity.this, CameraActivityForCamera2.class);
		} else {
			i = new Intent(CaptureFrontAndBackActivity.this, CameraActivity.class);
		}

		i.putExtra("TYPE", type);

		// Only types 0, 1 and 4 carry a screen-ID key, and 1 and 4 share one value; other types
		// send none.
		switch (type) {
			case 0:
				i.putExtra("GA_ScreenID_Key",
						"CreateAccount Camera Self");
				break;
			case 1:
				i.putExtra("GA_ScreenID_Key",
						"CreateAccount Camera My-Number");
				break;
			case 4:
				i.putExtra("GA_ScreenID_Key",
						"CreateAccount Camera My-Number");
				break;	
			default:
				break;
		}

		switch (v.getId()) {
			case R.id.lnFront:
				initGAFrontButton();
				i.putExtra("IS_FRONT", true);
				i.putExtra("IS_IDENTIFICATION_2", isIdentification2);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(i, 1);
				// The slide animation is set right after the camera screen is started.
				overridePendingTransition(R.anim.fragment_in_left,
						R.anim.fragment_out_right);
				break;
			case R.id.lnBack:
				initGABackButton();
				i.putExtra("IS_FRONT", false);
				i.putExtra("IS_IDENTIFICATION_2", isIdentification2);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.fragment_in_left,
						R.anim.fragment_out_right);
				break;
		}
	}
	
	/**
	 * Sends a front-button event whose id depends on the type; a type without a case sends
	 * nothing.
	 */
	private void initGAFrontButton() {
		switch (type) {
			case 0:
				AnalyticsHelper
						.sendButtonEvent(
								3535,
								0L);
				break;
			case 1:
				AnalyticsHelper
						.sendButtonEvent(
								3547,
								0L);
				break;
			case 4:
				AnalyticsHelper
						.sendButtonEvent(
								3550,
								0L);
				break;		
			case 10:
				AnalyticsHelper
						.sendButtonEvent(
								3538,
								0L);
				break;	
			case 11:
				AnalyticsHelper
						.sendButtonEvent(3560,
										 0L);
				break;	
			case 12:
				AnalyticsHelper
						.sendButtonEvent(
								3541,
								0L);
				break;
			case 13:
				AnalyticsHelper
						.sendButtonEvent(
								3544,
								0L);
				break;
		}
	}

	/**
	 * Back-button counterpart of initGAFrontButton, with its own id for each type and nothing sent
	 * for unlisted types.
	 */
	private void initGABackButton() {
		
		switch (type) {
		
			case 0:
				AnalyticsHelper
						.sendButtonEvent(
								3536,
								0L);
				break;
			case 1:
				AnalyticsHelper
						.sendButtonEvent(
								3548,
								0L);
				break;
			case 4:
				AnalyticsHelper
						.sendButtonEvent(
								3551,
								0L);
				break;
			case 10:
				AnalyticsHelper
						.sendButtonEvent(
								3539,
								0L);
				break;	
			case 11:
				AnalyticsHelper
						.sendButtonEvent(
								3561,
								0L);
				break;	
			case 12:
				AnalyticsHelper
						.sendButtonEvent(
								3542,
								0L);
				break;
			case 13:
				AnalyticsHelper
						.sendButtonEvent(
								3545,
								0L);
				break;	
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Only a 1111 result for the capture request is passed up; any other result leaves this
		// screen open for another capture.
		if (resultCode == 1111 && requestCode == 1) {
			// setResult comes before finish so the calling screen receives 1111.
			setResult(1111);
			finish();
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
		}
	}

	/**
	 * Builds a new ParserJson from the application's current language and runs initLanguage again,
	 * so the title, labels and images follow the new choice.
	 */
	final void reLoadText() {
		// Load Language
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}
}
