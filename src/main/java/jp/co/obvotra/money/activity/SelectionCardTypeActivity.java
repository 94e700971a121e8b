/*
 * Lets the user pick which identity or number document to photograph, then opens a capture or
 * camera screen for that choice. onCreate reads two intent flags, binds the views, and calls
 * initLanguage, which decides which of the six option rows are visible and what text and images
 * they show from those flags and the global SBAAppSettings state (language, top menu type,
 * sub-menu completion flags and the earlier identification type). onClick repeats much of that
 * branching to pick the target screen, the TYPE extra and the request code. onActivityResult
 * closes this screen when the launched screen reports certain result codes. reLoadText swaps in a
 * new string parser and runs initLanguage again.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.TwoButtonDialog;

import java.util.HashMap;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class SelectionCardTypeActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

	/**
	 * onActivityResult closes this screen when any of these three request codes comes back with
	 * result 100; the other launches here use request code 1 and close it only on result 1111.
	 */
	private static final int REQUEST_CODE_CERTIFICATE_RESIDENCE = 2001;
	private static final int REQUEST_CODE_CERTIFICATE_RELOCATION = 2002;
	private static final int REQUEST_CODE_RESIDENT_CARD = 2006;
	/**
	 * Source of every localized label set in initLanguage and the dialog; reLoadText replaces it
	 * with a parser for the current language.
	 */
	private ParserJson parserJson;
	/**
	 * Package-private so SelectionCardTypeLanguageListener can pass it to the language switch.
	 */
	CommonApplication application;
	/**
	 * True puts initLanguage and onClick into number-document mode whenever the language is not
	 * Japanese or this flag is set (the else branches that test only isIdentification2).
	 */
	private boolean isNumberDocument;
	/**
	 * Set when this screen is opened for the second identity capture; forwarded as
	 * IS_IDENTIFICATION_2 to most of the screens launched from here.
	 */
	private boolean isIdentification2 = false;

	private NavigationBar nvBar;
	private LinearLayout lnType1, lnType2, lnType3, lnType4, lnType5, lnType6;
	private TextView tvTitleType1, tvTitleType2, tvTitleType3, tvTitleType4, tvTitleType5, tvTitleType6;
	private ImageView ivType1, ivType2, ivType3, ivType4, ivType5, ivType6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection_card_type);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		// Missing extras default to false, so a plain launch gives identity-document mode for the
		// first capture.
		isNumberDocument = getIntent().getBooleanExtra("IS_NUMBER_DOCUMENT", false);
		isIdentification2 = getIntent().getBooleanExtra("IS_IDENTIFICATION_2", false);
		// initLanguage dereferences nvBar and all row views, so it must come after
		// initNavigationBar and initUI.
		initNavigationBar();
		initUI();
		initLanguage();
	}

	/**
	 * Only hides rows, shows some rows again, and sets labels and images; it never restores every
	 * row to VISIBLE, so when reLoadText runs it again, a row hidden by the earlier pass stays
	 * hidden unless the branch taken sets it VISIBLE.
	 */
	private void initLanguage() {
		// Takes precedence over every other rule: with certificate residence complete and a second
		// capture, row 5 is the only row left, labelled as the certificate of residence and
		// without an image.
		if (SBAAppSettings.getSubMenu() != null
				&& SBAAppSettings.getSubMenu().isCompleteCertificateResidence()
				&& isIdentification2) {
			//住民票の場合、住民票のみの取り扱い
			AppLog.logInfo("initLanguage", "マイナンバー書類の撮影に住民票を選び、本人確認書類の撮影②の場合");
			ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(), parserJson.getData().create_account_identity_confirmation_document_title);
			lnType1.setVisibility(View.GONE);
			lnType2.setVisibility(View.GONE);
			lnType3.setVisibility(View.GONE);
			lnType4.setVisibility(View.GONE);
			lnType6.setVisibility(View.GONE);
			lnType5.setVisibility(View.VISIBLE);
			ObvoTraUtils.setViewTextAndColor(tvTitleType5, parserJson.getData().create_account_certificate_residence_button);
			ivType5.setVisibility(View.GONE);
		} else {
			// Rows 5 and 6 and their images start hidden here; the branches below may show row 5
			// again, but row 6 and its image are not shown again.
			lnType5.setVisibility(View.GONE);
			lnType6.setVisibility(View.GONE);
			ivType5.setVisibility(View.GONE);
			ivType6.setVisibility(View.GONE);
			// The value stored under key 1 is compared with the TYPE extras this screen sends: 10
			// is what row 1 sends and 11 is what the health insurance dialog sends. A matching row
			// is hidden, so map {1:10} hides row 1 and {1:11} hides row 2.
			if (SBAAppSettings.isJapanese() && isIdentification2) {
				HashMap<Integer, Integer> typeMap = SBAAppSettings.getSubMenu().getIdentificationType();
				if (typeMap != null) {
					if (typeMap.get(1) == 10) {
						lnType1.setVisibility(View.GONE);
					} else if (typeMap.get(1) == 11) {
						lnType2.setVisibility(View.GONE);
					}
				}

			}
			// Japanese identity-document mode; every other combination falls to the else branch.
			if (SBAAppSettings.isJapanese() && !isNumberDocument) {
				ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(), parserJson.getData().create_account_identity_confirmation_document_title);
				// For the register top menu only row 1, the driver's licence, stays.
				if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
					ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_driver_license_button);
					ivType1.setImageResource(R.drawable.driver_license_card_front);
					lnType2.setVisibility(View.GONE);
					lnType3.setVisibility(View.GONE);
					lnType4.setVisibility(View.GONE);
					lnType5.setVisibility(View.GONE);
					lnType6.setVisibility(View.GONE);
				} else {
					if (SBAAppSettings.getSubMenu() != null &&
							SBAAppSettings.getSubMenu().isCompleteNotification()) {
						ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_driver_license_button);
						ObvoTraUtils.setViewTextAndColor(tvTitleType2, parserJson.getData().create_account_health_insurance_button);
						ObvoTraUtils.setViewTextAndColor(tvTitleType5, parserJson.getData().create_account_resident_card);
						lnType3.setVisibility(View.GONE);
						lnType4.setVisibility(View.GONE);
						lnType6.setVisibility(View.GONE);
						ivType1.setImageResource(R.drawable.driver_license_card_front);
						ivType2.setImageResource(R.drawable.heath_insurance_card_front);

						if (isIdentification2) {
							lnType5.setVisibility(View.VISIBLE);
							HashMap<Integer, Integer> typeMap = SBAAppSettings.getSubMenu().getIdentificationType();
							if (typeMap != null) {
								if (typeMap.get(1) == 10) {
									lnType1.setVisibility(View.GONE);
								} else if (typeMap.get(1) == 11) {
									lnType1.setVisibility(View.GONE);
									lnType2.setVisibility(View.GONE);
								}
							}
						}
					} else if (SBAAppSettings.getSubMenu() != null &&
							SBAAppSettings.getSubMenu().isCompleteCertificateResidence()) {
						ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_driver_license_button);
						ObvoTraUtils.setViewTextAndColor(tvTitleType2, parserJson.getData().create_account_health_insurance_button);

						lnType3.setVisibility(View.GONE);
						lnType4.setVisibility(View.GONE);
						lnType5.setVisibility(View.GONE);
						ivType1.setImageResource(R.drawable.driver_license_card_front);
						ivType2.setImageResource(R.drawable.heath_insurance_card_front);
						if (isIdentification2) {
							lnType5.setVisibility(View.VISIBLE);
							ObvoTraUtils.setViewTextAndColor(tvTitleType5, parserJson.getData().create_account_resident_card);
						}

					} else {
						ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_driver_license_button);
						ObvoTraUtils.setViewTextAndColor(tvTitleType2, parserJson.getData().create_account_health_insurance_button);
						ivType1.setImageResource(R.drawable.driver_license_card_front);
						ivType2.setImageResource(R.drawable.heath_insurance_card_front);
						lnType3.setVisibility(View.GONE);
						lnType4.setVisibility(View.GONE);
						lnType5.setVisibility(View.GONE);
						lnType6.setVisibility(View.GONE);

						// With the number document complete, row 5 is shown again as the resident
						// card, without an image.
						if (SBAAppSettings.isJapanese()
								&& SBAAppSettings.getSubMenu().isCompleteMynumber()) {
							lnType5.setVisibility(View.VISIBLE);
							ivType5.setVisibility(View.GONE);
							ObvoTraUtils.setViewTextAndColor(tvTitleType5, parserJson.getData().create_account_resident_card);
						}
					}
				}
				// Re-applies the register-menu hiding after any branch above, so rows 3 to 6 are
				// hidden for that menu.
				if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
					lnType3.setVisibility(View.GONE);
					lnType4.setVisibility(View.GONE);
					lnType5.setVisibility(View.GONE);
					lnType6.setVisibility(View.GONE);
				}

			} else {
				// Second capture outside Japanese identity mode: rows 1 to 3 are offered, with row
				// 3 as the resident card without an image; rows 4 to 6 are hidden.
				if (isIdentification2) {
					ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(), parserJson.getData().create_account_identity_confirmation_document_title);
					ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_driver_license_button);
					ObvoTraUtils.setViewTextAndColor(tvTitleType2, parserJson.getData().create_account_health_insurance_button);
					ObvoTraUtils.setViewTextAndColor(tvTitleType3, parserJson.getData().create_account_resident_card);
					ivType1.setImageResource(R.drawable.driver_license_card_front);
					ivType2.setImageResource(R.drawable.heath_insurance_card_front);
					lnType4.setVisibility(View.GONE);
					lnType5.setVisibility(View.GONE);
					ivType3.setVisibility(View.GONE);

				} else {
					// show my number
					ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(), parserJson.getData().create_account_mynumber_document_title);
					// Number-document first capture: row 1 is the number card with its image, and
					// row 2 is the certificate of residence that includes the number, with no
					// image.
					ObvoTraUtils.setViewTextAndColor(tvTitleType1, parserJson.getData().create_account_mynumber_card_button);
					lnType2.setVisibility(View.VISIBLE);
					ObvoTraUtils.setViewTextAndColor(tvTitleType2, parserJson.getData().create_account_certificate_residence_button_with_mynumber);

					lnType3.setVisibility(View.GONE);
					// update image
					ivType1.setImageResource(R.drawable.personal_number_card_front);
					ivType2.setVisibility(View.GONE);
					lnType4.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The back icon reports through this activity's NavigationListener, so tapping it calls
	 * OnSlideClick and then onBackPressed.
	 */
	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
	}

	/**
	 * Rows 1, 2, 3, 5 and 6 get this activity as their click listener; row 4 gets none, so taps on
	 * it do not reach onClick.
	 */
	private void initUI() {
		lnType1 = (LinearLayout) findViewById(R.id.lnType1);
		lnType2 = (LinearLayout) findViewById(R.id.lnType2);
		lnType3 = (LinearLayout) findViewById(R.id.lnType3);
		lnType4 = (LinearLayout) findViewById(R.id.lnType4);
		lnType5 = (LinearLayout) findViewById(R.id.lnType5);
		lnType6 = (LinearLayout) findViewById(R.id.lnType6);

		tvTitleType1 = (TextView) findViewById(R.id.tvTitleType1);
		tvTitleType2 = (TextView) findViewById(R.id.tvTitleType2);
		tvTitleType3 = (TextView) findViewById(R.id.tvTitleType3);
		tvTitleType4 = (TextView) findViewById(R.id.tvTitleType4);
		tvTitleType5 = (TextView) findViewById(R.id.tvTitleType5);
		tvTitleType6 = (TextView) findViewById(R.id.tvTitleType6);

		ivType1 = (ImageView) findViewById(R.id.ivType1);
		ivType2 = (ImageView) findViewById(R.id.ivType2);
		ivType3 = (ImageView) findViewById(R.id.ivType3);
		ivType4 = (ImageView) findViewById(R.id.ivType4);
		ivType5 = (ImageView) findViewById(R.id.ivType5);
		ivType6 = (ImageView) findViewById(R.id.ivType6);

		lnType1.setOnClickListener(this);
		lnType2.setOnClickListener(this);
		lnType3.setOnClickListener(this);
		lnType5.setOnClickListener(this);
		lnType6.setOnClickListener(this);
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	@Override
	public void OnCloseClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 closes the screen only for the three request codes above. Result 1111 closes
		// it for any request code, including 1. For example, a capture screen started with request
		// 1 that returns 100 leaves this screen open.
		if (resultCode == 100) {
			if (requestCode == REQUEST_CODE_CERTIFICATE_RESIDENCE || requestCode == REQUEST_CODE_RESIDENT_CARD || requestCode == REQUEST_CODE_CERTIFICATE_RELOCATION) {
				finish();
				overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
			}
		} else if (resultCode == 1111) {
			finish();
			overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		// Sent as the value of every analytics button event here.
		Long gaValue = 0L;
		// Used with the SDK level in each camera choice: API 21 or later on a device not reporting
		// the excluded manufacturer opens CameraActivityForCamera2, and any other device opens
		// CameraActivity.
		String manufacturer = Build.MANUFACTURER;
		switch (v.getId()) {
			case R.id.lnType1:
				Intent intent = new Intent(this, CaptureFrontAndBackActivity.class);
				// Row 1 always opens CaptureFrontAndBackActivity with request 1. TYPE is 10 except
				// for a number-document first capture, which sends 4. The flag is forwarded only
				// when a completion flag is set or on a second capture.
				if (SBAAppSettings.isJapanese() && !isNumberDocument) {
					if (SBAAppSettings.getSubMenu().isCompleteNotification() || SBAAppSettings.getSubMenu().isCompleteCertificateResidence()) {
						intent.putExtra("IS_IDENTIFICATION_2", isIdentification2);
						intent.putExtra("TYPE", 10);
						AnalyticsHelper.sendButtonEvent(3537, gaValue);
					} else {
						intent.putExtra("TYPE", 10);
						AnalyticsHelper.sendButtonEvent(3537, gaValue);

					}

				} else {
					if (isIdentification2) {
						intent.putExtra("TYPE", 10);
						intent.putExtra("IS_IDENTIFICATION_2", isIdentification2);
						AnalyticsHelper.sendButtonEvent(3537, gaValue);

					} else {
						intent.putExtra("TYPE", 4);
						AnalyticsHelper.sendButtonEvent(3549, gaValue);

					}
				}
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				break;

			case R.id.lnType2:
				// In Japanese identity mode the dialog receives the real flag only when
				// notification or certificate residence is complete; otherwise it is given false.
				if (SBAAppSettings.isJapanese() && !isNumberDocument) {
					if (SBAAppSettings.getSubMenu().isCompleteNotification() || SBAAppSettings.getSubMenu().isCompleteCertificateResidence()) {
						showDialogHealthInsuranceCard(isIdentification2);
					} else {
						showDialogHealthInsuranceCard(false);
					}
				} else {
					// The camera intent is built first but used only on the first-capture path;
					// the second capture shows the dialog instead.
					Intent intentCamera;
					if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && !manufacturer.equalsIgnoreCase("asus")) {
						intentCamera = new Intent(this, CameraActivityForCamera2.class);
					} else {
						intentCamera = new Intent(this, CameraActivity.class);
					}
					if (isIdentification2) {
						AnalyticsHelper.sendButtonEvent(3559, gaValue);
						showDialogHealthInsuranceCard(isIdentification2);
					} else {
						AnalyticsHelper.sendButtonEvent(3552, gaValue);
						intentCamera.putExtra("TYPE", 2);
						intentCamera.putExtra("GA_ScreenID_Key", "CreateAccount Camera My-Number");
						// This request code lets result 100 from the number-document camera close
						// this screen.
						startActivityForResult(intentCamera, REQUEST_CODE_CERTIFICATE_RESIDENCE);
					}
				}
				// Runs even when only the dialog was shown and no activity was started.
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				break;

			case R.id.lnType3:
				// In Japanese identity mode, row 3 does nothing when tapped.
				if (SBAAppSettings.isJapanese() && !isNumberDocument) {
					break;
				} else {
					if (isIdentification2) {
						Intent intentCamera;
						if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && !manufacturer.equalsIgnoreCase("asus")) {
							intentCamera = new Intent(this, CameraActivityForCamera2.class);
						} else {
							intentCamera = new Intent(this, CameraActivity.class);
						}
						AnalyticsHelper.sendButtonEvent(3552, gaValue);
						intentCamera.putExtra("TYPE", 20);
						intentCamera.putExtra("IS_IDENTIFICATION_2", isIdentification2);
						startActivityForResult(intentCamera, REQUEST_CODE_RESIDENT_CARD);
					} else {
						// Non-Japanese first capture: front and back capture with TYPE 1 under
						// request 1, so only result 1111 closes this screen.
						Intent intentCamera = new Intent(this, CaptureFrontAndBackActivity.class);
						intentCamera.putExtra("TYPE", 1);
						AnalyticsHelper.sendButtonEvent(3546, gaValue);
						startActivityForResult(intentCamera, 1);
						overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
					}
				}

				break;

			case R.id.lnType4:

				break;

			case R.id.lnType5:
				// In Japanese, the resident-card camera (TYPE 20) starts only on a second capture
				// or when row 5's label equals the resident card text. Row 5 on the first-branch
				// path is labelled as the certificate of residence, but with isIdentification2 set
				// it still starts TYPE 20.
				if (SBAAppSettings.isJapanese()) {
					Intent intentCamera;
					if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT
							&& !manufacturer.equalsIgnoreCase("asus")) {
						intentCamera = new Intent(this, CameraActivityForCamera2.class);
					} else {
						intentCamera = new Intent(this, CameraActivity.class);
					}
					if (isIdentification2 || ObvoTraUtils.isTextViewValueEqual(tvTitleType5, parserJson.getData().create_account_resident_card)) {
						AnalyticsHelper.sendButtonEvent(3552, gaValue);
						intentCamera.putExtra("TYPE", 20);
						intentCamera.putExtra("IS_IDENTIFICATION_2", isIdentification2);
						startActivityForResult(intentCamera, REQUEST_CODE_RESIDENT_CARD);
					}

				} else {
					Intent intentCamera;
					if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT
							&& !manufacturer.equalsIgnoreCase("asus")) {
						intentCamera = new Intent(this, CameraActivityForCamera2.class);
					} else {
						intentCamera = new Intent(this, CameraActivity.class);
					}
					// Outside Japanese, the camera starts only when certificate residence is
					// complete on a second capture; in every other case only the transition below
					// runs.
					if (SBAAppSettings.getSubMenu().isCompleteCertificateResidence() && isIdentification2) {
						AnalyticsHelper.sendButtonEvent(3552, gaValue);
						intentCamera.putExtra("IS_IDENTIFICATION_2", isIdentification2);
						intentCamera.putExtra("TYPE", 20);
						startActivityForResult(intentCamera, REQUEST_CODE_RESIDENT_CARD);
					}
				}
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
				break;

			case R.id.lnType6:

				break;
		}
	}

	/**
	 * The parameter shadows the field, so callers decide which flag is forwarded. Both buttons
	 * store the card-type choice in the sub menu before launching with TYPE 11 and request 1. The
	 * left button opens front and back capture, and the right button opens the camera chosen by
	 * SDK level and manufacturer.
	 */
	private void showDialogHealthInsuranceCard(final boolean isIdentification2) {

		final TwoButtonDialog btnDialog = new TwoButtonDialog(this, parserJson.getData().mnb_health_insurance_alert_title.getText().toString(),
				parserJson.getData().mnb_health_insurance_alert.getText().toString(),
				parserJson.getData().mnb_health_insurance_card_button.getText().toString(),
				parserJson.getData().mnb_health_insurance_other_button.getText().toString());
		btnDialog.setLeftListener(new TwoButtonDialog.LeftClickListener() {
			@Override
			public void onClick() {
				SBAAppSettings.getSubMenu().setHealthInsuranceCardType(true);
				Intent intent = new Intent(SelectionCardTypeActivity.this, CaptureFrontAndBackActivity.class);
				intent.putExtra("TYPE", 11);
				intent.putExtra("IS_IDENTIFICATION_2", isIdentification2);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
		});

		btnDialog.setRightListener(new TwoButtonDialog.RightClickListener() {
			@Override
			public void onClick() {
				SBAAppSettings.getSubMenu().setHealthInsuranceCardType(false);
				Intent intentCamera;
				if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT
						&& !Build.MANUFACTURER.equalsIgnoreCase("asus")) {
					intentCamera = new Intent(SelectionCardTypeActivity.this, CameraActivityForCamera2.class);
				} else {
					intentCamera = new Intent(SelectionCardTypeActivity.this, CameraActivity.class);
				}
				intentCamera.putExtra("TYPE", 11);
				intentCamera.putExtra("IS_IDENTIFICATION_2", isIdentification2);
				startActivityForResult(intentCamera, 1);
				overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			}
		});

		btnDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-view name depends only on the document mode read in onCreate.
		if(isNumberDocument){
			AnalyticsHelper.trackPageView("CreateAccount Select Camera MyNumber");
		} else {
			AnalyticsHelper.trackPageView("CreateAccount Select Camera Self");
		}
	}

	/**
	 * Package-private hook for the language listener: it rebuilds the parser for the current
	 * language and runs initLanguage again on the views already bound.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}
}
