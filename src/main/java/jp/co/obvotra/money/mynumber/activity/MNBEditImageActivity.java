/*
 * Shows one picked image, read from the intent's data URI, shrunk and with its orientation
 * corrected, and lets the user accept or cancel it. On OK the bitmap goes to the caller through
 * the static CommonApplication.bmMNBImageEdit with RESULT_OK; cancel returns RESULT_CANCELED. The
 * int extra "TYPE" chooses the document type, which sets whether the OK and Cancel buttons are
 * turned 90 degrees.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.mynumber.DocumentImageStore;
import app.mynumber.MyNumberCardRenderer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class MNBEditImageActivity extends BaseActivity implements View.OnClickListener {

	/** The application */
	private CommonApplication application;

	/** The parser */
	private ParserJson parser;

	/*** The document type */
	private int documentType;
	
	/**
	 * The image view
	 */
	private ImageView previewImage;
	private Button okButton, cancelButton, rotateButton;

	/**
	 * The uri of image
	 */
	private Uri imageUri;

	/** The myNumber helper */
	private MyNumberCardRenderer mynumberHelper;
	
	/** The bitmap */
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature to be called before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mnb_edit_image);
		application = (CommonApplication) getApplication();
		parser = new ParserJson(this, application.getOptLanguage());

		mynumberHelper = new MyNumberCardRenderer(this);
		
		imageUri = getIntent().getData();
		// If the "TYPE" extra is absent, the type defaults to 0.
		documentType = getIntent().getIntExtra("TYPE", 0);
		
		initUI();
		initLanguage();
	}

	/**
	 * Init UI
	 */
	private void initUI(){
		previewImage = (ImageView)findViewById(R.id.imgPreview);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		rotateButton = (Button)findViewById(R.id.btnRotate);
		rotateButton.setVisibility(View.GONE);
		okButton = (Button)findViewById(R.id.btnOK);
		
		// Listed types keep the buttons at 0 degrees, and all others turn them 90; health
		// insurance stays at 0 only when isHealthInsuranceCardType is false.
		if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
				|| documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
				|| documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
				|| documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
				|| documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
				|| documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()
				|| (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && !mynumberHelper.getDocumentInfo().isHealthInsuranceCardType())) {
			okButton.setRotation(0);
			cancelButton.setRotation(0);
		} else {
			okButton.setRotation(90);
			cancelButton.setRotation(90);
		}
		
		// On any exception the message is logged and the preview stays unset; bitmap keeps the
		// last value assigned, null if getBitmap itself failed.
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
			
			// The image is shrunk first, then its orientation is corrected on the smaller bitmap.
			bitmap = ObvoTraUtils.shrinkToCardSize(bitmap);
			bitmap = ObvoTraUtils.fixBitmapOrientation(this, bitmap);
			
			previewImage.setImageBitmap(bitmap);			
		} catch (Exception e) {
			AppLog.logError("MNBEditImageActivity", e.getMessage());
		}
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnCancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btnRotate:
			// Each tap turns the current bitmap a further 90 degrees, so four taps bring it back
			// to the start.
			bitmap = ObvoTraUtils.rotateBitmap(bitmap, 90);			
			previewImage.setImageBitmap(bitmap);
			break;
		case R.id.btnOK:
			// The caller reads this static field after RESULT_OK, so it must be set before finish.
			CommonApplication.bmMNBImageEdit = bitmap;
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * Init Language
	 */
	private void initLanguage(){
		// Button text comes from the parser built with the app's chosen language.
		ObvoTraUtils.setViewText(okButton, parser.getData().ok);
		ObvoTraUtils.setViewText(cancelButton, parser.getData().cancel);
	}
}
