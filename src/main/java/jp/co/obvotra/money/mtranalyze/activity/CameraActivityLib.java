/*
 * Runs a receipt-photo screen: it shows a live camera preview, takes a picture, shows the result
 * for confirmation, and then starts an AnalyzeTask on it. A shutter click shows the loading dialog
 * and asks CameraManager2 for a picture. pictureCallback hands the JPEG bytes to processPicture,
 * which stores a rotated, shrunk bitmap in the static CommonApplication.saveBitmap and reveals the
 * preview layout on the UI thread. From the preview, btnCancel2 clears that shared static state
 * and restarts the camera preview, while btnSkip turns the shown bitmap into pixel data for
 * AnalyzeTask. onResume re-shows any pending capture and closes the screen when the session's
 * finish flag is set.
 */
package jp.co.obvotra.money.mtranalyze.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import app.analyze.AnalyzeTask;
import app.camera.CameraManager2;
import app.camera.CameraUtils;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.mtranalyze.view.CameraView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import app.analyze.AnalyzeResult;

public class CameraActivityLib extends BaseActivity implements View.OnClickListener {

	private CameraView cameraView = null;
	private ImageView shutterView = null;
	private Button cancelButton = null;
	private Button guideButton = null;
	private TextView flashToggle = null;
	private LinearLayout cameraGuide;
	private Button closeGuideButton;
	private View previewLayout = null;
	private ImageView previewImage = null;
	private Button cancelPreviewButton = null;
	private Button skipButton = null;
	private AppPreferences2 session;
	private TextView example1, example2, example3, example4, example5, tips1,
			tips2, tips3, tips4, otherTips;
	private CommonApplication app;
	private TextView tipsTitle, exampleTitle, otherTitle;
	private ParserJson parser;
	private AnalyzeTask analyzeTask = null;
	private LoadingDialog loadingDialog = null;
	private String imagePath, directoryPath;

	/**
	 * Maps the flash label back to a camera mode string, so the button text is the only record of
	 * the flash state; any label other than the on or off strings, including the auto label,
	 * yields "auto".
	 */
	private String getFlashMode() {
		String label = flashToggle.getText().toString();
		return label.equals(getString(R.string.btn_flash_on)) ? "on"
				: label.equals(getString(R.string.btn_flash_off)) ? "off"
						: "auto";
	}

	/**
	 * Names the capture after the current time in milliseconds. Before API 29 it also points
	 * CommonApplication.file at the public Pictures/AcmeFinance folder and builds imagePath under
	 * the app's internal files directory. From API 29 on only fileName changes, so the returned
	 * file is whatever CommonApplication.file already held, possibly null.
	 */
	private File savePicture(Bitmap bitmap) {
		CommonApplication.fileName = System.currentTimeMillis() + ".jpg";

		// From API 29 on no public picture file is prepared here
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			File directory = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			File folder = new File(directory.getAbsolutePath(),
					"AcmeFinance");
			// mkdirs also returns false when the folder already exists, so this log can fire on
			// every capture after the first; the path is built either way.
			boolean isSuccess = folder.mkdirs();
			if (!isSuccess) {
				AppLog.logInfo("savePicture", "ディレクトリ作成不能");
			}
			CommonApplication.file = new File((folder).getAbsolutePath(),
					CommonApplication.fileName);
			directoryPath = getFilesDir().getAbsolutePath();
			// imagePath is the value later given to AnalyzeTask on btnSkip; on API 29 and above it
			// keeps its earlier value (null at first, "" after a preview cancel).
			imagePath = directoryPath + "/" + CommonApplication.fileName;
		}
		return CommonApplication.file;
	}

	/**
	 * Called by the camera after CameraManager2.takePicture with the encoded picture bytes.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			processPicture(data);
		}
	};

	/**
	 * Rotation is fixed before shrinking, and each step overwrites saveBitmap, so the preview and
	 * the later analysis both see the rotated, reduced bitmap. View changes go through
	 * runOnUiThread so they run on the UI thread whatever thread delivers the callback.
	 */
	private void processPicture(final byte[] data) {
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
				data.length);
		savePicture(bitmap);
		CommonApplication.saveBitmap = ObvoTraUtils.fixBitmapOrientation(this, bitmap);

		CommonApplication.saveBitmap = ObvoTraUtils
				.shrinkToCardSize(CommonApplication.saveBitmap);
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				previewLayout.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(CommonApplication.saveBitmap);
				// Closes the dialog opened by the shutter click, which blocked input while the
				// picture was being taken.
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Fills the guide texts and button labels from the ParserJson data for the language picked in
	 * onCreate; it reads the view fields, so it must run after they are looked up. The cancel and
	 * ok strings each label two buttons.
	 */
	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(tipsTitle,
				parser.getData().management_tips_title);
		ObvoTraUtils.setViewText(
				exampleTitle,
				parser.getData().management_tips_example_title);
		ObvoTraUtils.setViewText(tips1, parser.getData().management_tips1);
		ObvoTraUtils.setViewText(tips2, parser.getData().management_tips2);
		ObvoTraUtils.setViewText(tips3, parser.getData().management_tips3);

		ObvoTraUtils.setViewText(example1,
				parser.getData().management_tips_example1);
		ObvoTraUtils.setViewText(example2,
				parser.getData().management_tips_example2);
		ObvoTraUtils.setViewText(example3,
				parser.getData().management_tips_example3);
		ObvoTraUtils.setViewText(example4,
				parser.getData().management_tips_example4);
		ObvoTraUtils.setViewText(example5,
				parser.getData().management_tips_example5);

		ObvoTraUtils.setViewText(otherTitle,
				parser.getData().management_tips_other_title);
		ObvoTraUtils.setViewText(otherTips,
				parser.getData().management_tips_other);
		ObvoTraUtils.setViewText(guideButton,
				parser.getData().management_tips_button);
		ObvoTraUtils.setViewText(tips4, parser.getData().management_tips4);
		ObvoTraUtils.setViewText(cancelButton, parser.getData().cancel);
		ObvoTraUtils.setViewText(closeGuideButton, parser.getData().ok);
		ObvoTraUtils.setViewText(cancelPreviewButton, parser.getData().cancel);
		ObvoTraUtils.setViewText(skipButton, parser.getData().ok);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-down transition as the cancel button and the finish in onResume.
		overridePendingTransition(R.anim.fragment_out_down,
				R.anim.fragment_in_down);
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_camera:
			CameraManager2.getInstance().requestAutoFocus(null);

			break;
		case R.id.btn_shutter:
			ObvoTraUtils.playRawSound("camera_click", this);
			loadingDialog.show();
			CameraManager2.getInstance().takePicture(pictureCallback);
			break;
		// Discards the capture: the shared static fields are cleared so onResume will not show it
		// again, and the preview is restarted because the Camera API stops it after takePicture.
		case R.id.btnCancel2:
			AnalyticsHelper.sendButtonEvent(2014, 0L);
			previewLayout.setVisibility(View.GONE);
			CommonApplication.saveBitmap = null;
			imagePath = "";
			CommonApplication.fileName = "";
			CommonApplication.file = null;
			directoryPath = "";
			CameraManager2.getInstance().startPreview();
			break;
		case R.id.btnSkip:
			AnalyticsHelper.sendButtonEvent(2013, 0L);
			// While isAnalyzing is set, further taps return at once, so a second AnalyzeTask is
			// not started.
			if (CommonApplication.isAnalyzing == true) {
				return;
			}
			CommonApplication.isAnalyzing = true;
			Drawable drawable = previewImage.getDrawable();
			// The bitmap comes from the preview image, which processPicture or onResume set from
			// saveBitmap; the cast expects a BitmapDrawable.
			Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
			int width = bm.getWidth();
			int height = bm.getHeight();
			CameraUtils cameraUtils = new CameraUtils();
			AnalyzeResult ar = cameraUtils.toPixelData(width, height, bm);
			// The width passed is the one reported by AnalyzeResult alongside the pixel array, not
			// the bitmap's own width.
			analyzeTask = new AnalyzeTask(CameraActivityLib.this,
					cameraView.getContext(), ar.getPixels(), ar.getWidth(), imagePath);
			analyzeTask.execute();
			break;
		case R.id.btn_cancel:
			previewLayout.setVisibility(View.GONE);
			finish();
			overridePendingTransition(R.anim.fragment_out_down,
					R.anim.fragment_in_down);
			break;
		case R.id.tvFlash:
			toggleFlashMode();
			break;
		case R.id.btn_picture_guide:
			cameraGuide.setVisibility(View.VISIBLE);
			AnalyticsHelper.sendButtonEvent(2008, 0L);
			AnalyticsHelper.trackPageView("Management Photo Tips");
			break;
		case R.id.imgCloseGuide:
			cameraGuide.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Cycles the label auto → on → off → auto; for example, a label showing the on string becomes
	 * the off string.
	 */
	private void toggleFlashMode() {
		if (flashToggle.getText().toString()
				.equals(getString(R.string.btn_flash_auto))) {
			flashToggle.setText(R.string.btn_flash_on);
		} else if (flashToggle.getText().toString()
				.equals(getString(R.string.btn_flash_on))) {
			flashToggle.setText(R.string.btn_flash_off);
		} else {
			flashToggle.setText(R.string.btn_flash_auto);
		}

		// From Lollipop on, only the label changes and the mode is not sent to the camera here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}

		CameraManager2.getInstance().setFlashMode(getFlashMode());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (CommonApplication) getApplication();
		parser = new ParserJson(this, app.getOptLanguage());
		// The display is handed to CameraManager2 before the layout that contains CameraView is
		// inflated.
		CameraManager2.getInstance().setDisplay(getWindowManager().getDefaultDisplay());
		setContentView(R.layout.layout_camera_lib);
		cameraView = (CameraView) findViewById(R.id.view_camera);
		cameraView.setOnClickListener(this);
		// show toast receipt
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_camera_receipt,
				null);
		TextView info = (TextView) layout.findViewById(R.id.tvToast);
		info.setText(parser.getData().management_camera_toast
				.getText().toString());
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		session = new AppPreferences2(this);
		shutterView = (ImageView) findViewById(R.id.btn_shutter);
		shutterView.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		guideButton = (Button) findViewById(R.id.btn_picture_guide);
		guideButton.setOnClickListener(this);
		flashToggle = (TextView) findViewById(R.id.tvFlash);
		flashToggle.setOnClickListener(this);
		cameraGuide = (LinearLayout) findViewById(R.id.lnCameraGuide);
		closeGuideButton = (Button) findViewById(R.id.imgCloseGuide);
		closeGuideButton.setOnClickListener(this);
		example1 = (TextView) findViewById(R.id.management_tips_example1);
		example2 = (TextView) findViewById(R.id.management_tips_example2);
		example3 = (TextView) findViewById(R.id.management_tips_example3);
		example4 = (TextView) findViewById(R.id.management_tips_example4);
		tips4 = (TextView) findViewById(R.id.management_tips4);
		tips3 = (TextView) findViewById(R.id.management_tips3);
		tips2 = (TextView) findViewById(R.id.management_tips2);
		tips1 = (TextView) findViewById(R.id.management_tips1);
		exampleTitle = (TextView) findViewById(R.id.management_tips_example_title);
		tipsTitle = (TextView) findViewById(R.id.management_tips_title);
		otherTips = (TextView) findViewById(R.id.management_tips_other);
		otherTitle = (TextView) findViewById(R.id.management_tips_other_title);
		example5 = (TextView) findViewById(R.id.management_tips_example5);

		previewLayout = (View) findViewById(R.id.rlPreview);
		previewLayout.setVisibility(View.GONE);
		previewImage = (ImageView) findViewById(R.id.ivPreview);
		cancelPreviewButton = (Button) findViewById(R.id.btnCancel2);
		cancelPreviewButton.setOnClickListener(this);
		skipButton = (Button) findViewById(R.id.btnSkip);
		skipButton.setOnClickListener(this);
		setTextForLanguage();
		// Clears any capture left by an earlier instance, so onResume does not show a stale
		// preview.
		CommonApplication.saveBitmap = null;

		cameraGuide.setVisibility(View.GONE);
		AnalyticsHelper.trackPageView("Management Photo Receipt");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previewLayout.setVisibility(View.GONE);
		if (analyzeTask != null) {
			try {
				// cancel(false) does not interrupt a running task; any exception it throws is
				// ignored.
				analyzeTask.cancel(false);
			} catch (Exception e) {
			}
		}
		analyzeTask = null;
		cameraView = null;
		shutterView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.gc();
		// Another screen can ask this one to close by setting the session finish flag; it is reset
		// first, so it triggers only once.
		if (session.isFinish()) {
			session.setFinish(false);
			finish();
			overridePendingTransition(R.anim.fragment_out_down,
					R.anim.fragment_in_down);
		}
		CameraManager2.getInstance().startPreview();
		// On Jelly Bean and below, one second later the flash toggle is clicked once, which moves
		// the label one step and sends that mode to the camera, while the loading dialog covers
		// the screen.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			loadingDialog.show();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					flashToggle.performClick();
					loadingDialog.dismiss();
				}
			}, 1000);
		}

		// Brings back the confirmation view for a capture still held in saveBitmap, for example
		// when returning to this screen.
		if (CommonApplication.saveBitmap != null) {
			previewImage.setImageBitmap(CommonApplication.saveBitmap);
			previewLayout.setVisibility(View.VISIBLE);
		}
	}

}
