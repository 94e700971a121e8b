/*
 * Signature step of account creation: the user draws on a SignaturePad, and Submit keeps the
 * bitmap in the static CommonApplication.bmSignature, uploads a copy turned 90 degrees through
 * AccessKeyService after a 2-second delay, and opens ConfirmRegisterActivity on success. The kept
 * bitmap is what onResume redraws when the user comes back, and Clear resets it. Texts come from
 * parserJson, which reLoadText rebuilds when LanguageCycleListener changes the language on a tap
 * of the title.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AccessKeyService;
import app.config.VoidCallback;
import app.dialog.AlertDialog2;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.signaturepad.views.SignaturePad;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

public class SignatureActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
	/**
	 * Package-visible so LanguageCycleListener can read and change the stored language through it.
	 */
	CommonApplication application;
	private SignaturePad signaturePad;
	private ImageView imgClear;
	private NavigationBar nvBar;
	private Button btnSubmit;
	private LoadingDialog dialog;
	private Button btnBack;
	private TextView tvDescription;
	private TextView tvPage;
	private TextView tvSample;
	private AppPreferences2 sharePreferenceUtils;
	private ParserJson parserJson;

	private String pageNumber = "";

	private void initLanguage() {
		ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_finish_sign_title);
		ObvoTraUtils.setViewText(tvDescription, parserJson.getData().sba_finish_sign_title);
		if (SBAAppSettings.isRemittanceMenu()) {
			// Step number within the flow is 2 when the remittance menu setting holds, else 4;
			// with a total of 5 pages the footer ends in " 2/5" or " 4/5".
			pageNumber = " 2/" + application.getTotalPage();
		} else {
			pageNumber = " 4/" + application.getTotalPage();
		}
		tvPage.setText(parserJson.getData().sba_footer_progress.getText().toString() + pageNumber);

		tvSample.setText(parserJson.getData().create_account_finish_sign_sample_label.getText().toString());
	}

	private void initNavigationBar() {
		nvBar = (NavigationBar) findViewById(R.id.nvBar);
		nvBar.makeIconsInvisible();
		nvBar.setIcon(R.drawable.back_black);
		nvBar.setINavigationOnClick(this);
		// Tapping the title cycles the language and then calls reLoadText.
		nvBar.getTextViewTiltle().setOnClickListener(new LanguageCycleListener(this));
	}

	private void intiUI() {

		imgClear = (ImageView) findViewById(R.id.imgClear);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (Button) findViewById(R.id.btnBack);

		signaturePad = (SignaturePad) findViewById(R.id.signaturePad);

		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvPage = (TextView) findViewById(R.id.tvPage);
		tvSample = (TextView) findViewById(R.id.tvSample);

		imgClear.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {

			@Override
			public void onStartSigning() {
				// Hides the sample hint once drawing starts; Clear shows it again.
				tvSample.setVisibility(View.GONE);
			}

			@Override
			public void onSigned() {

			}

			@Override
			public void onClear() {

			}
		});
	}

	/**
	 * Called by LanguageCycleListener after it changes the language. The parser must be rebuilt
	 * first, since initLanguage reads every text from it.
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
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgClear:
			AnalyticsHelper.sendButtonEvent(3505, 0);
			signaturePad.clear();
			tvSample.setVisibility(View.VISIBLE);
			// Also drops the kept bitmap, so onResume won't restore the erased signature.
			CommonApplication.bmSignature = null;
			break;
		case R.id.btnSubmit:
			// Submit is refused only when nothing is drawn now and no earlier signature is kept;
			// the generic error dialog's OK just closes it.
			if (signaturePad.points.size() == 0 && CommonApplication.bmSignature == null) {
				final AlertDialog2 alertDialog = new AlertDialog2(this, parserJson.getData().sba_error_other_error,
						parserJson.getData().ok);
				alertDialog.setConfirmListener(new AlertDialog2.ConfirmListener() {

					@Override
					public void onClick() {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
				return;
			}
			final Bitmap bmSignature = signaturePad.getSignatureBitmap();
			// The unrotated bitmap is kept for redrawing in onResume; only the upload copy is
			// turned 90 degrees.
			CommonApplication.bmSignature = bmSignature;
			final Bitmap signatureToPost = ObvoTraUtils.rotateBitmap(bmSignature, 90);
			dialog.show();
			// The upload starts 2 seconds after the loading dialog appears. Both error callbacks
			// only log and close the dialog, leaving the user on this screen to try again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					AccessKeyService.uploadSignature(signatureToPost, new VoidCallback() {

						@Override
						public void onError(String err) {
							AppLog.logError("onError", "onError");
							dialog.dismiss();
						}

						@Override
						public void onError() {
							AppLog.logError("onError", "onError");
							dialog.dismiss();
						}

						@Override
						public void onSuccess() {
							AppLog.logError("onSuccess", "onSuccess ");
							dialog.dismiss();
							startActivity(new Intent(SignatureActivity.this, ConfirmRegisterActivity.class));
							overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
						}
					});
				}
			}, 2000);
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CommonApplication) getApplication();
		// parserJson, nvBar and the text views must all exist before initLanguage, hence this
		// order; the loading dialog is only needed once Submit is tapped.
		parserJson = new ParserJson(this, application.getOptLanguage());
		sharePreferenceUtils = new AppPreferences2(this);
		setContentView(R.layout.signature_activity);
		initNavigationBar();
		intiUI();
		initLanguage();
		dialog = new LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("CreateAccount Sign");

		// Restores a signature kept from an earlier Submit, and hides the sample hint over it.
		Bitmap bmSignature = CommonApplication.bmSignature;
		if (bmSignature != null) {
			signaturePad.setSignatureBitmap(bmSignature);
			tvSample.setVisibility(View.GONE);
		}
	}

}
