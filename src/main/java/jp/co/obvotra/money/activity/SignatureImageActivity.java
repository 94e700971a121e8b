/*
 * Screen for drawing on a document's signature area: intiUI loads the bitmap from
 * CommonApplication.collectDocumentCamera into a SignaturePad, Save writes the exported drawing
 * back there and returns result code 1 to the caller, and Redraw restores the pad from
 * CommonApplication.bmSignatureDocument. The static bmTempSignatureDocument records whether a
 * drawing was saved, and that decides whether the next Save asks for confirmation.
 */
package jp.co.obvotra.money.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.config.AccessKeyService;
import app.dialog.ConfirmDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.signaturepad.views.SignaturePad;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;

import listener.NavigationListener;

public class SignatureImageActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
	private SignaturePad iv1;
	private Button btnFinish;
	private Button btnRefresh;
	private CommonApplication application;
	Bitmap bitmap;
	private ParserJson parserJson;
	private int type;
	private String screenID;
	
	/**
	 * Scales by densityDpi/160; for example, 220 dp at 320 dpi gives 220 × 2 = 440 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160F);
		return px;
	}

	private void intiUI() {
		iv1 = (SignaturePad) findViewById(R.id.iv1);
		bitmap = CommonApplication.collectDocumentCamera.getBmpSignature();
		// On phones, types 23 and 24 get a fixed pad height of 220 dp; tablets and other types
		// keep the height from the layout.
		if (!AccessKeyService.isTablet()) {
			if (type == 23 || type == 24) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv1.getLayoutParams();
				params.height = (int) convertDpToPixel(220, this);
				iv1.setLayoutParams(params);
			}
		}
		iv1.setSignatureBitmap(bitmap);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		ObvoTraUtils.setViewText(btnFinish, parserJson.getData().sba_document_save_button);
		ObvoTraUtils.setViewText(btnRefresh, parserJson.getData().document_redraw_button);
	}

	/**
	 * Exports the pad, stores the result on collectDocumentCamera, and finishes with result code 1
	 * and the launching intent. finish() does not end the calling method, so statements after
	 * setResult() still run on the same pad.
	 */
	private void setResult() {
		Bitmap bitmapResult = iv1.exportBitmap(true);
		CommonApplication.collectDocumentCamera.setBmpSignature(bitmapResult);
		Intent returnIntent = getIntent();
		setResult(1, returnIntent);
		finish();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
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
		case R.id.btnFinish:// 登録する
			AnalyticsHelper.sendButtonEvent(3509, 0);
			// A kept temp drawing means Save goes straight through. With none and an empty pad,
			// the user must confirm first, and confirming clears the temp drawing.
			if (CommonApplication.bmTempSignatureDocument != null) {
				setResult();
				CommonApplication.bmTempSignatureDocument = iv1.exportBitmap(true);
			} else {
				if (iv1.points.size() == 0) {
					final ConfirmDialog confirmDialog = new ConfirmDialog(this, parserJson.getData().document_not_draw.getText());
					confirmDialog.setOkListener(new ConfirmDialog.OkListener() {

						@Override
						public void onClick() {
							setResult();
							CommonApplication.bmTempSignatureDocument = null;
						}
					});
					confirmDialog.show();
				} else {
					setResult();
					CommonApplication.bmTempSignatureDocument = iv1.exportBitmap(true);
				}
			}
			break;
		case R.id.btnRefresh:
			AnalyticsHelper.sendButtonEvent(3508, 0);
			// Resets the pad to the base document bitmap and forgets the temp drawing, so the next
			// Save with an empty pad asks for confirmation.
			iv1.clear();
			iv1.setSignatureBitmap(CommonApplication.bmSignatureDocument);
			CommonApplication.bmTempSignatureDocument = null;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature_image);
		application = (CommonApplication) getApplication();
		parserJson = new ParserJson(this, application.getOptLanguage());
		// type and parserJson must be set before intiUI, which reads both.
		type = getIntent().getIntExtra("TYPE", 0);
		if(getIntent().getStringExtra("GA_ScreenID_Key") != null){
			screenID = getIntent().getStringExtra("GA_ScreenID_Key");
		}
		intiUI();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the page name passed by the caller, or "Document Draw" when none is given.
		if (screenID != null && screenID.length() > 0) {
			AnalyticsHelper.trackPageView(screenID);
		} else {
			AnalyticsHelper.trackPageView("Document Draw");
		}
	}

}
