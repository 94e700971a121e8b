/*
 * Shows a screen of four document buttons and opens a capture or selection screen for whichever
 * one is tapped. Three of the buttons first run AccountCreateHelper.fetchImageCheck behind a
 * loading dialog, and the next screen opens only when that check succeeds. The fourth button opens
 * the camera directly. The camera screen class depends on the OS level and the device maker, and
 * each launch records an analytics event. Labels come from a ParserJson built for the
 * application's current language, and tapping the title rebuilds them.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.config.AccountCreateHelper;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AccountLoadCallback;
import listener.NavigationListener;

public class ComplementaryDocumentsActivity extends BaseActivity implements
		NavigationListener, View.OnClickListener {

	/**
	 * Request codes for the four child screens; onActivityResult looks only at the result code, so
	 * it does not matter which of these returns.
	 */
	private static final int REQUEST_CODE_COMPLEMENTARY_DOCUMENT_CARD_TYPE = 3000;
	private static final int REQUEST_CODE_OTHER_TYPE = 3001;
	private static final int REQUEST_CODE_EMPLOYMENT_CERTIFICATE = 3002;
	private static final int REQUEST_CODE_REFERENCE_DOCUMENT = 3003;
	/**
	 * A new loading dialog is created for each fetch and reset to null once the fetch succeeds or
	 * fails.
	 */
	private LoadingDialog mProgress;
	/**
	 * Built before each fetch so the error callback has a dialog ready; the error callback drops
	 * this reference after one use.
	 */
	private TransferDialog errorDialog;
	private NavigationBar nvBar;
	private Button btnCardType;
	private Button btnOtherType;
	private Button btnEmploymentCertificate;
	private Button btnReferenceDocument;
	/**
	 * Package-private so ReloadTextClickListener can cycle the language stored on it.
	 */
	CommonApplication application;
	private ParserJson parserJson;

	@Override
	public void OnCloseClick() {

	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	/**
	 * Called by ReloadTextClickListener after the language has changed. It builds a fresh
	 * ParserJson for the new language and re-applies every label, because the old parser was built
	 * for the previous language.
	 */
	final void reLoadText() {
		parserJson = new ParserJson(this, application.getOptLanguage());
		initLanguage();
	}

	/**
	 * Needs nvBar and all four buttons assigned first, which is why onCreate calls
	 * initNavigationBar and initUI before this.
	 */
	private void initLanguage() {
		ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(),
				parserJson.getData().create_account_complementary_documents_title);
		ObvoTraUtils.setViewText(btnCardType, parserJson.getData().create_account_card_type);
		ObvoTraUtils.setViewTextAndColor(btnOtherType, parserJson.getData().create_account_other_type_button);
		ObvoTraUtils.setViewTextAndColor(btnEmploymentCertificate, parserJson.getData().create_account_employment_certificate_button);
		ObvoTraUtils.setViewTextAndColor(btnReferenceDocument, parserJson.getData().create_account_reference_document_button);
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		// Hides the default icons and then shows only the back drawable; clicks on it reach this
		// activity through NavigationListener.
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		nvBar.getTextViewTiltle().setOnClickListener(new ReloadTextClickListener(this));
	}

	private void initUI() {
		this.btnCardType = (Button) findViewById(R.id.btnCardType);
		this.btnOtherType = (Button) findViewById(R.id.btnOtherType);
		this.btnEmploymentCertificate = (Button) findViewById(R.id.btnEmploymentCertificate);
		this.btnReferenceDocument = (Button) findViewById(R.id.btnReferenceDocument);

		btnCardType.setOnClickListener(this);
		btnOtherType.setOnClickListener(this);
		btnEmploymentCertificate.setOnClickListener(this);
		btnReferenceDocument.setOnClickListener(this);
	}

	/**
	 * btnID is the view id of the tapped button and chooses which screen opens after the check
	 * succeeds. Both callbacks post their work with runOnUiThread, because they dismiss dialogs
	 * and start activities.
	 */
	private void loadDataImgChkFlg(final int btnID) {
		this.mProgress = new LoadingDialog(this);
		if (!this.mProgress.isShowing()) {
			this.mProgress.show();
		}

		// Its text comes from parserJson as it stands now; the OK listener is empty.
		errorDialog = new TransferDialog(ComplementaryDocumentsActivity.this,
				new TransferDialog.TransferOkListener() {

					@Override
					public void OnClickListener() {

					}
				}, this.parserJson.getData().create_account_wait_dialog_message.getText(), this.parserJson.getData().ok.getText());

		AccountCreateHelper.fetchImageCheck(new AccountLoadCallback() {

			@Override
			public void loadDataCreateAccountOnSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (mProgress != null) {
							mProgress.dismiss();
							mProgress = null;
						}
						String manuFactuerer = Build.MANUFACTURER;
						// Only the three ids that onClick routes here are handled;
						// btnReferenceDocument never takes this path.
						switch (btnID) {
							case R.id.btnCardType:
								// The card-type button opens its own selection screen instead of
								// the camera and does not check the device maker.
								Intent intent = new Intent(ComplementaryDocumentsActivity.this,
										ComplementaryDocumentCardTypeActivity.class);
								startActivityForResult(intent,REQUEST_CODE_COMPLEMENTARY_DOCUMENT_CARD_TYPE);
								overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
								AnalyticsHelper.sendButtonEvent(3529, 0L);
								break;
							case R.id.btnOtherType: {
								Intent cameraIntent;
								//CAM2 compatible
								if (21 <= Build.VERSION.SDK_INT  && ! manuFactuerer.equalsIgnoreCase("asus")) {
									cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
											CameraActivityForCamera2.class);
								} else {
									cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
											CameraActivity.class);
								}
								// The TYPE value differs per button (7 here, 8 and 9 for the other
								// camera launches), so the camera screen can tell the launches
								// apart.
								cameraIntent.putExtra("TYPE", 7);
								startActivityForResult(cameraIntent,
										REQUEST_CODE_OTHER_TYPE);
								overridePendingTransition(
										R.anim.fragment_in_left,
										R.anim.fragment_out_right);
								AnalyticsHelper.sendButtonEvent(3530, 0L);
								break;
							}
							case R.id.btnEmploymentCertificate: {
								Intent cameraIntent;
								//CAM2 compatible
								if (21 <= Build.VERSION.SDK_INT  && ! manuFactuerer.equalsIgnoreCase("asus")) {
									cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
											CameraActivityForCamera2.class);
								} else {
									cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
											CameraActivity.class);
								}
								cameraIntent.putExtra("TYPE", 8);
								startActivityForResult(cameraIntent,
										REQUEST_CODE_EMPLOYMENT_CERTIFICATE);
								overridePendingTransition(
										R.anim.fragment_in_left,
										R.anim.fragment_out_right);
								AnalyticsHelper.sendButtonEvent(3531, 0L);
								break;
							}
						}
					}
				});
			}

			@Override
			public void loadDataRequestFlg(int bNeedImgChkFlg) {

			}

			@Override
			public void loadDataCreateAccountOnError(final Boolean showErrorDialog) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (showErrorDialog) {
							errorDialog.show();
						}
						// Cleared in both cases; the next tap builds a new one in
						// loadDataImgChkFlg.
						errorDialog = null;
						if (mProgress != null) {
							mProgress.dismiss();
							mProgress = null;
						}
					}
				});
			}

		});
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complementary_documents);
		this.application = (CommonApplication) getApplication();
		// Must come before initLanguage, which reads parserJson.getData().
		this.parserJson = new ParserJson(this, this.application.getOptLanguage());
		initNavigationBar();
		initUI();
		initLanguage();
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including coming back from a child screen.
		AnalyticsHelper.trackPageView("CreateAccount Select Camera Additional");
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from any child closes this screen as well, with the backward animation;
		// any other result leaves it open.
		if (resultCode == 100) {
			finish();
			overridePendingTransition(R.anim.fragment_in_right,
					R.anim.fragment_out_left);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		String manuFactuerer = Build.MANUFACTURER;
		switch (v.getId()) {
		case R.id.btnEmploymentCertificate:
		case R.id.btnCardType:
		case R.id.btnOtherType:
			// These three buttons wait for the image check before moving on.
			loadDataImgChkFlg(v.getId());
			break;
		case R.id.btnReferenceDocument:{
			Intent cameraIntent;
			//CAM2 compatible
			if (21 <= Build.VERSION.SDK_INT  && ! manuFactuerer.equalsIgnoreCase("asus")) {
				cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
						CameraActivityForCamera2.class);
			} else {
				cameraIntent = new Intent(ComplementaryDocumentsActivity.this,
						CameraActivity.class);
			}
			cameraIntent.putExtra("TYPE", 9);
			// Only this launch passes an analytics screen name on to the camera screen.
			cameraIntent.putExtra("GA_ScreenID_Key",
					"CreateAccount Camera Additional");
			startActivityForResult(cameraIntent, REQUEST_CODE_REFERENCE_DOCUMENT);
			overridePendingTransition(R.anim.fragment_in_left,
					R.anim.fragment_out_right);
			AnalyticsHelper.sendButtonEvent(3532, 0L);
			break;
		}
		default:
			break;
		}

	}
}
