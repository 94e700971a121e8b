/*
 * Runs a document-capture camera screen. It opens the device camera, lays out a preview with a
 * guide frame sized from the screen, and takes a front shot and, for many document types, a back
 * shot. The integer "TYPE" intent extra selects the guide, labels, crop, saved file names and
 * upload slot, and SurfaceFlag tracks whether the front (false) or back (true) side is being shot.
 * onFinishCamera receives each captured bitmap, crops and rotates it into bmp and shows the
 * confirm buttons; confirming runs clickConfirmationRight, which saves files, stacks front and
 * back into one image and passes it to uploadImg, while retaking runs onPictureResultDialogNG. A
 * periodic timer task and an orientation listener keep button rotation, navigation layout and hint
 * text in step with the device, and finishActivity puts the bitmaps into a shared SBACamera model
 * before closing or opening the finish screen.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.AlertDialog2;
import app.dialog.ConfirmDialog;
import app.dialog.CutoutView;
import app.dialog.TransferDialog;
import app.dialog.TwoButtonDialog;

import popups.MessageDialog;
import popups.OverlapDialog;

import app.scheduler.DisplayRotationTask;
import app.scheduler.PeriodicRunner;

import app.format.FormatPaths;

import app.config.AccessKeyService;

import app.analyze.AnalyzeResult;
import app.model.SerializableModel;

import constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeFormat;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeInfo;
import jp.co.obvotra.money.customview.VerticalTextView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBACamera;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.DocumentCaptureHelper;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CameraActivity extends BaseActivity implements View.OnClickListener, CameraPreview.Host {
	/**
	 * The four ORIENTATION_ values are the buckets that the listener built in onResume maps sensor
	 * degrees into; changeRotation switches on them to pick mDegrees and degreesFrame.
	 */
	private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
	private static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	private static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
	private static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
	final int MARGIN = 10; // ガイド枠の余白
	/**
	 * Screen size in pixels, read once in onCreate; lineAreaParam subtracts the navigation width
	 * from the width to size the preview container.
	 */
	private int mDisplayWidth = 0;
	private int mDisplayHeight = 0;
	/**
	 * Set from Camera.open in onCreate and replaced in setStartCamera; it stays null when opening
	 * fails, and the timer task checks for null before touching it.
	 */
	private Camera mCam = null;

	Button mShutterRight = null;
	Button mCancelRight = null;
	Button mFinishRight = null;
	Button mConfirmationRight = null;
	Button mConfirmationCancelRight = null;
	Button mShutterLeft = null;
	Button mCancelLeft = null;
	Button mFinishLeft = null;
	Button mConfirmationLeft = null;
	Button mConfirmationCancelLeft = null;

	TextView mLineText = null;
	TextView mGuideText = null;
	TextView mSurfaceText = null;
	TextView mBackfaceText = null;
	TextView mGuideDecoyText = null;
	TextView mJpSurfaceText = null;
	TextView mJpBackfaceText = null;
	TextView mJpGuideDecoyText = null;
	TextView mProgressText = null;

	FrameLayout mNavigationRightArea = null;
	FrameLayout mNavigationLeftArea = null;
	FrameLayout mLineArea = null;
	FrameLayout.LayoutParams lp = null;
	FrameLayout mTrimingFrameLayout = null;
	FrameLayout frGuideCamera = null;
	FrameLayout mCameraArea = null;
	FrameLayout frGuide = null;
	ImageView imgPerson = null;

	ImageView mTrimingBitmap = null;
	FrameLayout.LayoutParams mViewParam;
	ViewGroup.LayoutParams mRightArea = null;
	ViewGroup.LayoutParams mLeftArea = null;
	View viewPositionToast = null;
	private int mNavigationWidth = 0; // ナビゲーションエリアの幅
	private int mNavigationHeight = 0; // ナビゲーションエリアの高さ
	/**
	 * False while the front side is shot and true for the back. modeChange is the only method that
	 * writes it, and confirmationPhase, onFinishCamera, onClick, onPictureResultDialogNG and
	 * dispatchKeyEvent all branch on it.
	 */
	private Boolean SurfaceFlag = false;
	/**
	 * Null whenever no timer runs: startTimer creates a runner only when this is null and
	 * stopTimer nulls it, so the activity never holds two runners on mTask.
	 */
	private PeriodicRunner mTiManager = null; // スレッド
	private CameraPreview mCamPreview = null;
	/**
	 * Display rotation as a Surface.ROTATION_ value, read on every timer tick and in
	 * setStartCamera. old_rotation keeps the last value seen, so layout work runs only on a
	 * change, and the shutter buttons pick the picture angle from rotation.
	 */
	int rotation = 0;
	int old_rotation = 0;
	/**
	 * Set to true in onCreate before any shot is possible; modeChange and onPictureResultDialogOK
	 * choose their text and next step by it.
	 */
	private Boolean jpnCountry = false;

	private Dialog mPictureResultDialog = null; // 画像の再チェック
	private Dialog mMessageDialog = null; // 画像解析異常
	private Dialog mFinishDialog = null; // カメラ終了
	private Dialog mOverlapDialog = null; // 重複

	private PictureTask mPictureTask = null; // 写真
	/**
	 * Set true only in the non-account branch of clickConfirmationRight for a back shot, and false
	 * there for a front shot; together with SurfaceFlag it decides which button set modeChange
	 * shows.
	 */
	private boolean isSecondShot = false;
	/**
	 * Becomes true at the first shutter press and returns to false only when a cancel button is
	 * pressed; while it is true, confirmationPhase(false) shows cancel and hides finish on either
	 * side.
	 */
	private boolean isSecondShutter = false;
	private boolean isChooseCardType = false;
	private boolean isHideCancel = false;
	/**
	 * Built once from the first confirmed shot; combineImages puts it in place of whichever side
	 * has not been saved yet, so a one-sided upload still has two halves.
	 */
	private Bitmap dummyBitmap = null;

	/**
	 * Counts timer ticks while mLineText is visible. modeChange resets it to 0, and mTask hides
	 * the text once the count passes LINE_TEXT_VIEW_TIME.
	 */
	private int mCameraTimeCount = 0;
	private int mGuideTimeCount = 0;
	private final int LINE_TEXT_VIEW_TIME = 30;

	AnalyzeResult mAnalyzeInfo = null;
	private final int THREAD_SLEEP_TIME = 200; // 200ms(0.2秒)
	private final String MODEL_SC_04F = "SC-04F";
	private final int MODEL_SC_04F_PREVIEW = 1440;

	/**
	 * Set on the first back-key cancel so repeated key events do not finish the activity again;
	 * onStart and confirmationPhase clear it.
	 */
	private Boolean mBarrageSuppressionFlag = false;
	/**
	 * Set as the result in onCreate and when the overlap dialog is refused, so leaving without a
	 * saved shot reports -2 to the caller unless a later setResult replaces it.
	 */
	private final int SET_RESULT_NG = -2;
	// Preview
	private boolean isSetPreview = false;
	// Rotation
	private int mOrientation = -1;
	/**
	 * mDegrees as it was at the first shutter press and at the latest later press.
	 */
	private int degreesFirst = 0;
	private int degreesSecond = 0;
	/**
	 * witdPreview and heightPreview are the camera preview size, recorded when the preview layout
	 * first runs. witdCrop and heightCrop are a guide size whose height is width × 280 / 180.
	 */
	private int witdPreview = 0;
	private int heightPreview = 0;
	private int witdCrop = 0;
	private int heightCrop = 0;
	/**
	 * Either 0 or 180, and only changeRotation sets it (180 for the inverted landscape bucket);
	 * the guide frame, the toast text and the captured image are all turned by it.
	 */
	private int degreesFrame = 0;
	/**
	 * Set true at the end of the guide layout work; a background thread started at the end of
	 * onCreate waits for it before showing the camera area and hint.
	 */
	private Boolean layoutComplete = false;
	private final int LIMIT_MIN_PREVIEW_WIDTH = 1280;

	private CommonApplication application;
	boolean isFront = false;
	boolean isIdentification2 = false;
	private Bitmap bmpResidentCard;
	private Bitmap bmpIdentityDocument;
	Display display;
	/**
	 * bmp holds the current cropped shot from onFinishCamera until it is saved, uploaded or
	 * recycled on retake. bmpOldResidentCard and bmpOldIdentityDocument are the bitmaps found in a
	 * fresh SBACamera at start; an old resident-card bitmap triggers the overlap dialog.
	 */
	private Bitmap bmp, bmpOldResidentCard, bmpOldIdentityDocument;
	/**
	 * The "TYPE" intent extra, 0 when absent; almost every branch in this class keys on it.
	 */
	int type;
	private ParserJson parserJson;
	private CutoutView focusView;
	LoadingDialog dialog;
	private String identityDocumentPath;
	private String residentCardPath;
	/**
	 * Horizontal offset of the capture frame, computed by lineAreaParam and read through
	 * getmFrameX.
	 */
	private int mFrameX;

	private ArrayList<String> listPensionNotebook = new ArrayList<String>();
	private ArrayList<String> listPassport = new ArrayList<String>();
	/**
	 * listResidentCard and listHealthInsurance are slot lists for multi-shot capture.
	 * clickConfirmationRight fills the first name with no saved file, so list order is shot order
	 * and list length is the shot count.
	 */
	private ArrayList<String> listResidentCard = new ArrayList<String>();
	private ArrayList<String> listHealthInsurance = new ArrayList<String>();
	FrameLayout.LayoutParams fp;

	private AppPreferences2 sharePreferenceUtils;

	/**
	 * Returns the full physical display size, system bars included. API 17 and up use getRealSize,
	 * API 13 to 16 reach getRawWidth and getRawHeight by reflection, and below that, or when
	 * reflection throws, the point stays (0, 0).
	 */
	private Point getRealSize() {
		Display disp = getWindowManager().getDefaultDisplay();
		Point realSize = new Point(0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			disp.getRealSize(realSize);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				realSize.set((Integer) mGetRawW.invoke(disp),
						(Integer) mGetRawH.invoke(disp));
			} catch (Exception e) {
				AppLog.logError("CameraActivity", e.getMessage());
			}
		}
		return realSize;
	}

	private Point real;

	private String screenID;

	/**
	 * Scales the display height by the preview's width-to-height ratio. A 1080-pixel-high display
	 * with a 1920×1080 preview gives 1080 × 1920 / 1080 = 1920; the multiplication runs before the
	 * integer division, so only the final step truncates.
	 */
	private int getSurfaceWidth(Display disp, Camera.Size previewSize) {
		return disp.getHeight() * previewSize.width / previewSize.height;
	}

	/**
	 * Reads the intent extras, binds the views, opens the camera and attaches the preview. It then
	 * starts three pieces of asynchronous layout work: a one-time resize of the preview container,
	 * the guide-frame sizing, and a thread that reveals the camera area once that sizing ends. The
	 * camera area starts INVISIBLE so the user never sees the guide before it is sized.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// フルスクリーン
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flag and requestWindowFeature come before setContentView, because
		// requestWindowFeature throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sharePreferenceUtils = new AppPreferences2(this);

		// Low-profile mode dims the system bars rather than hiding them.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setRotationAnimation();
		}

		this.setContentView(R.layout.cameralayout);
		application = (CommonApplication) getApplication();

		parserJson = new ParserJson(this, application.getOptLanguage());

		display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			mDisplayWidth = size.x;
			mDisplayHeight = size.y;
		} else {
			mDisplayWidth = display.getWidth();
			mDisplayHeight = display.getHeight();
		}
		dialog = new LoadingDialog(this);
		Intent intent = getIntent();
		// Without extras, type is 0 and the three flags below are false.
		type = intent.getIntExtra("TYPE", 0);
		isChooseCardType = getIntent()
				.getBooleanExtra("IS_CHOOSE_CARD_TYPE", false);
		isFront = getIntent().getBooleanExtra("IS_FRONT", false);
		isIdentification2 = getIntent().getBooleanExtra("IS_IDENTIFICATION_2",
				false);
		mAnalyzeInfo = new AnalyzeResult();

		// These names seed the slot lists. Adding, removing or reordering names changes how many
		// shots a slot type needs and the numberLeft that each upload reports.
		listPensionNotebook.add("nb9ct01b1.jpeg");
		listPensionNotebook.add("nb9ct01b2.jpeg");

		listPassport.add("pp9ct01b1.jpeg");
		listPassport.add("pp9ct01b2.jpeg");

		listResidentCard.add("rdc43f1n.jpeg");
		listResidentCard.add("rdc43f2n.jpeg");
		listResidentCard.add("rdc43f3n.jpeg");
		listResidentCard.add("rdc43f4n.jpeg");

		listHealthInsurance.add("hic43f1n.jpeg");
		listHealthInsurance.add("hic43f2n.jpeg");

		// checkImage can open the retake dialog during onCreate; its buttons act only when the
		// user answers, after onCreate has returned.
		if (AccessKeyService.isCreateAccount())
			checkImage();

		mShutterRight = (Button) findViewById(R.id.mShutterButtonRight);
		mCancelRight = (Button) findViewById(R.id.mCancelRight);
		mFinishRight = (Button) findViewById(R.id.mFinishRight);
		mConfirmationRight = (Button) findViewById(R.id.mConfirmationRight);
		mConfirmationCancelRight = (Button) findViewById(R.id.mConfirmationCancelRight);

		mShutterLeft = (Button) findViewById(R.id.mShutterButtonLeft);
		mCancelLeft = (Button) findViewById(R.id.mCancelLeft);
		mFinishLeft = (Button) findViewById(R.id.mFinishLeft);
		mConfirmationLeft = (Button) findViewById(R.id.mConfirmationLeft);
		mConfirmationCancelLeft = (Button) findViewById(R.id.mConfirmationCancelLeft);

		mLineText = (TextView) findViewById(R.id.mLineText);
		mGuideText = (TextView) findViewById(R.id.mGuidetext);
		mSurfaceText = (TextView) findViewById(R.id.mSurfaceText);
		mBackfaceText = (TextView) findViewById(R.id.mBackfaceText);
		mGuideDecoyText = (TextView) findViewById(R.id.mGuideDecoyText);
		mJpSurfaceText = (TextView) findViewById(R.id.mJpSurfaceText);
		mJpBackfaceText = (TextView) findViewById(R.id.mJpBackfaceText);
		mJpGuideDecoyText = (TextView) findViewById(R.id.mJpGuideDecoyText);
		mProgressText = (TextView) findViewById(R.id.mProgressText);
		mNavigationRightArea = (FrameLayout) findViewById(R.id.mNavigationRightArea);
		mNavigationLeftArea = (FrameLayout) findViewById(R.id.mNavigationLeftArea);

		mLineArea = (FrameLayout) findViewById(R.id.mLineArea);
		mTrimingFrameLayout = (FrameLayout) findViewById(R.id.mTrimingFrameLayout);
		frGuideCamera = (FrameLayout) findViewById(R.id.frGuideCamera);
		imgPerson = (ImageView) findViewById(R.id.imgPerson);
		tvGuide = (VerticalTextView) findViewById(R.id.tvGuide);
		frGuide = (FrameLayout) findViewById(R.id.frGuide);
		mCameraArea = (FrameLayout) findViewById(R.id.mCameraArea);
		mCameraArea.setVisibility(View.INVISIBLE);

		mTrimingBitmap = (ImageView) findViewById(R.id.mTrimingBitmap);
		ivfocus_rt = (ImageView) findViewById(R.id.ivfocus_rt);
		ivfocus_lt = (ImageView) findViewById(R.id.ivfocus_lt);
		ivfocus_lb = (ImageView) findViewById(R.id.ivfocus_lb);
		ivfocus_rb = (ImageView) findViewById(R.id.ivfocus_rb);
		viewPositionToast = (View) findViewById(R.id.viewPositionToast);
		// The right navigation area's size from the layout XML is read before anything changes it;
		// setStartCamera and the timer task restore it from mRightArea. The left area is collapsed
		// to 0×0 so only the right-hand buttons take space.
		mRightArea = mNavigationRightArea.getLayoutParams();
		mLeftArea = mNavigationLeftArea.getLayoutParams();
		mNavigationWidth = mRightArea.width;
		mNavigationHeight = mRightArea.height;

		mNavigationLeftArea.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

		// && binds tighter than ||, so this means type 25, type 20, or type 11 without the
		// health-insurance flag; these start at 0 degrees in portrait. The views must be bound
		// first because changeRotation rotates them. Every other type sets 270 and then
		// changeRotation(LANDSCAPE_NORMAL) replaces it with 90, since that bucket sets 90 for any
		// type but 25.
		if (type == 25 || type == 20
				|| type == 11
				&& !SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
			mDegrees = 0;
			changeRotation(ORIENTATION_PORTRAIT_NORMAL);
		} else {
			mDegrees = 270;
			changeRotation(ORIENTATION_LANDSCAPE_NORMAL);
		}

		mShutterRight.setOnClickListener(this);
		mCancelRight.setOnClickListener(this);
		mFinishRight.setOnClickListener(this);
		mConfirmationRight.setOnClickListener(this);
		mConfirmationCancelRight.setOnClickListener(this);

		mShutterLeft.setOnClickListener(this);
		mCancelLeft.setOnClickListener(this);
		mFinishLeft.setOnClickListener(this);
		mConfirmationLeft.setOnClickListener(this);
		mConfirmationCancelLeft.setOnClickListener(this);

		// From here on jpnCountry is true, so the jpnCountry branches of modeChange and
		// onPictureResultDialogOK are the ones that run.
		jpnCountry = true;
		// Kept for getReal; it is (0, 0) when getRealSize could not read the size.
		real = getRealSize();

		// Camera.open throws when it cannot connect to the camera. The permission dialog appears
		// only when the device reports a camera feature; in either case mCam stays null and is
		// still passed to CameraPreview below.
		try {
			mCam = Camera.open();
		} catch (Exception e) {
			if (this.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)) {
				final AlertDialog2 alertDialog = new AlertDialog2(this,
						parserJson.getData().NSCameraUsageDescription,
						parserJson.getData().ok);
				alertDialog
						.setConfirmListener(new AlertDialog2.ConfirmListener() {

							@Override
							public void onClick() {
								// OK closes the dialog and the screen with the slide-out animation
								// used on the other exits.
								alertDialog.dismiss();
								finish();
								overridePendingTransition(
										R.anim.fragment_in_right,
										R.anim.fragment_out_left);
							}
						});
				alertDialog.show();
			}
		}

		if (bmpResidentCard != null) {
			bmpResidentCard.recycle();
			bmpResidentCard = null;
		}
		if (bmpIdentityDocument != null) {
			bmpIdentityDocument.recycle();
			bmpIdentityDocument = null;
		}

		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}

		// First delay 100 and period 100, in the units PeriodicRunner.schedule takes; the task it
		// runs is mTask.
		startTimer(100, 100);

		// Create our Preview view and set it as the content of our activity.
		final FrameLayout layout = (FrameLayout) findViewById(R.id.cameraPreview);
		// The activity is passed twice, as the Context and as the CameraPreview.Host, along with
		// the display used for sizing.
		mCamPreview = new CameraPreview(this, mCam, this, display);
		fp = new FrameLayout.LayoutParams(display.getWidth(),
				display.getHeight());
		layout.setLayoutParams(fp);
		layout.addView(mCamPreview);

		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// isSetPreview makes this body run once, although the listener stays
						// attached; onDestroy clears the flag. The container height becomes
						// display width × getAspectRatio, truncated by the int cast: a 1080-wide
						// display with a ratio of 1.5 gives a 1080×1620 container.
						if (!isSetPreview) {
							isSetPreview = true;
							FrameLayout layout = (FrameLayout) findViewById(R.id.cameraPreview);
							float ratio = mCamPreview.getAspectRatio();
							AppLog.logInfo("OnGlobalLayoutListener",
									"width = "
											+ mCamPreview.getPreviewSize().width);
							AppLog.logInfo("OnGlobalLayoutListener",
									"height = "
											+ mCamPreview.getPreviewSize().height);
							witdPreview = mCamPreview.getPreviewSize().width;
							heightPreview = mCamPreview.getPreviewSize().height;
							AppLog.logInfo("OnGlobalLayoutListener",
									"asp ratio = " + ratio);
							AppLog.logInfo("OnGlobalLayoutListener",
									"width = " + display.getWidth());
							AppLog.logInfo("OnGlobalLayoutListener",
									"height = " + display.getHeight());
							fp = new FrameLayout.LayoutParams(
									display.getWidth(),
									(int) (display.getWidth() * ratio));
							layout.setLayoutParams(fp);
						}
					}
				});

		// mIsTakePicture is true while PictureTask analyses, and finishActivity uses it to stop
		// the analyzer. mIsStart is cleared whenever a task ends or is cancelled.
		mIsTakePicture = false;
		mPictureTask = null;
		mIsStart = false;

		// A new SBACamera model is read for bitmaps left from an earlier capture. If a
		// resident-card bitmap is there, the overlap dialog asks before front mode starts;
		// otherwise modeChange(false) starts front capture at once.
		cameraModel = new SBACamera();
		bmpOldResidentCard = cameraModel.getBmpResidentCard();
		bmpOldIdentityDocument = cameraModel.getBmpIdentityDocument();

		// Sets button, progress and hint label texts by type and side; PictureTask later copies
		// mProgressText into its spinner.
		DocumentCaptureHelper.applyCaptureLabels(type, isFront, parserJson, mCancelRight, mFinishRight, mConfirmationRight, mConfirmationCancelRight, mCancelLeft, mFinishLeft, mConfirmationLeft, mConfirmationCancelLeft, mProgressText, mJpSurfaceText, tvGuide, mLineText);

		setResult(SET_RESULT_NG);
		// モード変更
		mLineText.setVisibility(View.INVISIBLE);
		if (bmpOldResidentCard != null) {
			mOverlapDialog = new OverlapDialog(this);
			mOverlapDialog.show();
		} else {
			modeChange(false);
		}

		// Per-type hint text and corner markers. Type 3 always gets a hint; 7, 8 and 9 get theirs
		// only during account creation. The four ivfocus_ corner images are hidden for every type
		// tested here except 3. The reveal thread at the end of onCreate sets the hint VISIBLE
		// again after guide layout ends.
		if (type == 3) {
			mLineText.setVisibility(View.VISIBLE);
			ObvoTraUtils.setViewText(mLineText,
					parserJson.getData().sba_document_front_text2);
		} else if (type == 7 && (AccessKeyService.isCreateAccount())) {
			ObvoTraUtils.setViewTextAndColor(mLineText,
					parserJson.getData().sba_document_front_text2);
			ivfocus_rt.setVisibility(View.GONE);
			ivfocus_lt.setVisibility(View.GONE);
			ivfocus_lb.setVisibility(View.GONE);
			ivfocus_rb.setVisibility(View.GONE);
		} else if (type == 9 && (AccessKeyService.isCreateAccount())) {
			ObvoTraUtils.setViewTextAndColor(mLineText,
					parserJson.getData().sba_document_front_reference);
			ivfocus_rt.setVisibility(View.GONE);
			ivfocus_lt.setVisibility(View.GONE);
			ivfocus_lb.setVisibility(View.GONE);
			ivfocus_rb.setVisibility(View.GONE);
		} else if (type == 8 && (AccessKeyService.isCreateAccount())) {
			ObvoTraUtils
					.setViewTextAndColor(
							mLineText,
							parserJson.getData().sba_document_front_certificate);
			ivfocus_rt.setVisibility(View.GONE);
			ivfocus_lt.setVisibility(View.GONE);
			ivfocus_lb.setVisibility(View.GONE);
			ivfocus_rb.setVisibility(View.GONE);
		} else if (type == 2
				|| type == 20
				|| (type == 11 && !SBAAppSettings.getSubMenu()
						.isHealthInsuranceCardType()) || type == 5) {
			mLineText.setVisibility(View.GONE);
			ivfocus_rt.setVisibility(View.GONE);
			ivfocus_lt.setVisibility(View.GONE);
			ivfocus_lb.setVisibility(View.GONE);
			ivfocus_rb.setVisibility(View.GONE);
		} else if (type == 22 || type == 23 || type == 24 || type == 25) {
			ivfocus_rt.setVisibility(View.GONE);
			ivfocus_lt.setVisibility(View.GONE);
			ivfocus_lb.setVisibility(View.GONE);
			ivfocus_rb.setVisibility(View.GONE);
		}

		// Guide sizing runs on each global layout pass until the listener removes itself. Each
		// pass starts a thread that waits off the UI thread until the guide has a measured width,
		// then posts the real work back through a Handler created here on the UI thread, because
		// views may only be changed there.
		frGuideCamera.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						final Handler handler = new Handler();
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Polls every 100 ms until the guide frame has a real width or is
								// gone, since layout may not have measured it yet. An interrupt is
								// ignored and polling continues.
								while (frGuideCamera.getWidth() <= 0
										&& frGuideCamera.getVisibility() != View.GONE) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
									}
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Example: a 540-pixel-wide guide gives 540 × 280 / 180 =
										// 151200 / 180 = 840. The division is on ints before the
										// float conversion, so any fraction is dropped.
										int witdGuide = frGuideCamera.getWidth();
										float heightGuide = witdGuide * 280
												/ 180;
										witdCrop = witdGuide;
										heightCrop = (int) heightGuide;

										FrameLayout.LayoutParams frGuideCameraParam = new FrameLayout.LayoutParams(
												witdGuide, (int) heightGuide);

										// At ROTATION_270 the guide hangs from the bottom edge;
										// every other rotation hangs it from the top.
										if (rotation == Surface.ROTATION_270) {
											frGuideCameraParam.gravity = Gravity.BOTTOM
													| Gravity.CENTER_HORIZONTAL;
										} else {
											frGuideCameraParam.gravity = Gravity.TOP
													| Gravity.CENTER_HORIZONTAL;
										}

										// The person image grows by dimension resources added to
										// its current measured size, so every pass that reaches
										// here adds the amounts again. Account creation with
										// Japanese settings and isSkipRegisterType unset grows
										// both sides and stretches the image with FIT_XY; all
										// other cases grow only the width.
										if (AccessKeyService.isCreateAccount()
												&& SBAAppSettings
														.isJapanese()
												&& !CommonApplication.isSkipRegisterType) {
											imgPerson.getLayoutParams().height = (int) (imgPerson
													.getHeight() + getResources()
													.getDimension(
															R.dimen.height_image_person_camera));
											imgPerson.getLayoutParams().width = (int) (imgPerson
													.getWidth() + getResources()
													.getDimension(
															R.dimen.width_image_person_camera));
											imgPerson
													.setScaleType(ImageView.ScaleType.FIT_XY);
										} else {
											imgPerson.getLayoutParams().width = (int) (imgPerson
													.getWidth() + getResources()
													.getDimension(
															R.dimen.width_image_person_camera));
										}

										DisplayMetrics metrics = getResources()
												.getDisplayMetrics();
										FrameLayout.LayoutParams frGuideParam = new FrameLayout.LayoutParams(
												FrameLayout.LayoutParams.MATCH_PARENT,
												FrameLayout.LayoutParams.MATCH_PARENT);
										// 25 density-independent pixels converted to pixels: on a
										// density-3 screen y is 75. The same y is the top margin
										// of frGuide and mLineArea and the downward shift of the
										// cutout, so all three line up.
										int y = (int) (metrics.density * 25);
										frGuideParam.topMargin = y;

										FrameLayout.LayoutParams mLineAreaParam = new FrameLayout.LayoutParams(
												witdCrop, heightCrop);
										mLineAreaParam.gravity = Gravity.TOP
												| Gravity.CENTER_HORIZONTAL;
										mLineAreaParam.topMargin = y;

										mLineArea
												.setLayoutParams(mLineAreaParam);
										frGuide.setLayoutParams(frGuideParam);
										frGuideCamera
												.setLayoutParams(frGuideCameraParam);

										// The type list decides which capture screens get a cutout
										// around the guide during account creation. A guide frame
										// with width 0 gets no cutout.
										if ((type == 0
												|| type == 4
												|| type == 1
												|| type == 6
												|| type == 10
												|| (type == 11 && SBAAppSettings
														.getSubMenu()
														.isHealthInsuranceCardType())
												|| type == 11 || type == 13 || type == 12)
												&& AccessKeyService.isCreateAccount()
												&& witdGuide > 0) {
											// Every layout pass within the first 500 ms repeats
											// this work. The earlier cutout is removed first, so
											// only one stays on the camera area. A gone guide
											// frame has no width and gets no cutout.
											if (focusView != null)
												mCameraArea.removeView(focusView);

											// setLayoutParams above only requests a new layout, so
											// these bounds come from the last completed layout
											// pass, shifted down by y to match frGuide's top
											// margin.
											focusView = new CutoutView(
													CameraActivity.this,
													frGuideCamera.getLeft(),
													frGuideCamera.getTop() + y,
													frGuideCamera.getRight(),
													frGuideCamera.getBottom()
															+ y);
											mCameraArea.addView(focusView);
										}
										// The crop size is recomputed from the preview container's
										// width, replacing the guide-based values set above.
										witdGuide = findViewById(
												R.id.cameraPreview).getWidth();
										heightGuide = witdGuide * 280 / 180;
										witdCrop = witdGuide;
										heightCrop = (int) heightGuide;

										// Setting this releases the reveal thread started at the
										// end of onCreate.
										layoutComplete = true;
									}
								});
							}
						}).start();

						// Each call schedules a removal 500 ms later, and the first one to fire
						// detaches the listener; each pass before that starts another polling
						// thread.
						final ViewTreeObserver.OnGlobalLayoutListener fGLL = this;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								frGuideCamera.getViewTreeObserver()
										.removeGlobalOnLayoutListener(fGLL);
							}
						}, 500);
					}
				});

		// The analytics screen name is optional; onResume reports it only when it is not empty.
		if (getIntent().getStringExtra("GA_ScreenID_Key") != null) {
			screenID = getIntent().getStringExtra("GA_ScreenID_Key");
		}

		// Polls layoutComplete every 100 ms on a plain thread, then shows the camera area and hint
		// on the UI thread. An interrupt ends the wait early, and the views are shown anyway.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (!layoutComplete) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCameraArea.setVisibility(View.VISIBLE);
						mLineText.setVisibility(View.VISIBLE);
					}
				});

			}
		}).start();

	}

	// 撮影済みの画像がある場合は再撮影の確認を表示
	private void checkImage() {
		// Each case tests a type-specific set of saved file names; && binds tighter than ||, so
		// isFront decides which of the first two names counts, while the remaining names count on
		// either side. Types 20, 10 and 11 defer to hasRequiredDocuments under Japanese settings.
		// Every test loads the file as a full bitmap, and || stops at the first file found. Types
		// without a case never ask.
		switch (type) {
		case 0:
			if (isFront && ObvoTraUtils.loadImageBitmap(this, "h761yze1.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "zr960nj4.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01b.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 1:
			if (isFront && ObvoTraUtils.loadImageBitmap(this, "ed28c322.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "ed28c323.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "q287mq3g.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "u0vm48e0.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 2:
			if (ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "q287mq3g.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "u0vm48e0.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c322.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c323.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 4:
			if (isFront && ObvoTraUtils.loadImageBitmap(this, "q287mq3g.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "u0vm48e0.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c322.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c323.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 5:
			if (ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "q287mq3g.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "u0vm48e0.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c322.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "ed28c323.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 20:
			if (SBAAppSettings.isJapanese()) {
				if (ObvoTraUtils.hasRequiredDocuments(this, isFront)) {
					displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
				}
			} else if (ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hic43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "rcd9tf2n.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 10:
			if (isIdentification2) {
				if (SBAAppSettings.isJapanese()) {
					if (ObvoTraUtils.hasRequiredDocuments(this, isFront)) {
						displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
					}
				} else if (isFront && ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
						|| !isFront && ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "rcd9tf2n.jpeg") != null) {
					displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
				}
			} else if (isFront && ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "h761yze1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "zr960nj4.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pp9ct01b1.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 11:
			if (isIdentification2) {
				if (SBAAppSettings.isJapanese()) {
					if (ObvoTraUtils.hasRequiredDocuments(this, isFront)) {
						displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
					}
				} else if (isFront && ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
						|| !isFront && ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "hic43f1n.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null
						|| ObvoTraUtils.loadImageBitmap(this, "rcd9tf2n.jpeg") != null) {
					displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
				}
			} else if (isFront && ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "h761yze1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "zr960nj4.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hic43f1n.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pn9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "pp9ct01b1.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 12:
			if (isFront && ObvoTraUtils.loadImageBitmap(this, "rr9ct01f.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "rr9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		case 13:
			if (isFront && ObvoTraUtils.loadImageBitmap(this, "pn9ct01f.jpeg") != null
					|| !isFront && ObvoTraUtils.loadImageBitmap(this, "pn9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "h761yze1.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "zr960nj4.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg") != null
					|| ObvoTraUtils.loadImageBitmap(this, "rdc43f1n.jpeg") != null) {
				displayDialogMessageKey(parserJson.getData().sba_camera_retake_message.getText());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the retake question turned 90 degrees. Yes deletes what a new shot would replace:
	 * fixed files for types 6 to 9, or resetDocumentState for other types, with isMyNumber true
	 * for types 1, 2, 4 and 5. No closes the screen without a result change, so the caller sees
	 * -2.
	 */
	private void displayDialogMessageKey(String message) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this,
				parserJson.getData().sba_camera_retake_message.getText(),
				parserJson.getData().yes.getText(), parserJson.getData().no.getText());
		confirmDialog.setRotation2(90);
		confirmDialog.setOkListener(new ConfirmDialog.OkListener() {

			@Override
			public void onClick() {
				confirmDialog.dismiss();
				switch (type) {
				case 6:
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "cf9ac012.jpeg");
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "cd9ct012.jpeg");
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "s8v3v87p2.jpeg");
					break;
				case 7:
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "ct9ct013.jpeg");
					break;
				case 8:
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "ec9ct014.jpeg");
					break;
				case 9:
					ObvoTraUtils.deleteImageBitmap(CameraActivity.this, "rd9ct015.jpeg");
					break;
				default:
					boolean isMyNumber = 1 == type || 2 == type || 4 == type || 5 == type;
					DocumentCaptureHelper.resetDocumentState(CameraActivity.this, type, isMyNumber,
							isIdentification2);
					break;
				}
			}
		});
		confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {

			@Override
			public void onClick() {
				finish();
				overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
			}
		});
		confirmDialog.show();
	}

	VerticalTextView tvGuide;

	// Android 4.3以上で画面回転アニメーションを設定
	@TargetApi(18)
	private void setRotationAnimation() {
		// Crossfade replaces the default rotate animation when the window changes orientation; the
		// attribute exists only from API 18, which onCreate checks before calling.
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		winParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
		window.setAttributes(winParams);
	}

	/**
	 * Stops the timer so mTask no longer runs against this activity's views, and recycles the last
	 * shot; bmp itself is not set to null here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		isSetPreview = false;
		if (bmp != null)
			bmp.recycle(); // メモリ解放
	}

	@Override
    protected void onResume() {
        super.onResume();
		System.gc();

		if (AccessKeyService.isCreateAccount()) {
			if (type == 0) {
				if (isChooseCardType) {
					frGuideCamera.setVisibility(View.GONE);
				} else {
					frGuideCamera.setVisibility(View.VISIBLE);
					tvGuide.setVisibility(View.VISIBLE);
				}

				if (isFront) {
					imgPerson.setVisibility(View.VISIBLE);
				} else {
					imgPerson.setVisibility(View.GONE);
				}

			} else if (type == 1
					|| type == 2
					|| type == 8
					|| type == 9
					|| (type == 11 && SBAAppSettings.getSubMenu()
							.isHealthInsuranceCardType()) || type == 11
					|| type == 13 || type == 4 || type == 5 || type == 6
					|| type == 7 || type == 12) {
				frGuideCamera.setVisibility(View.VISIBLE);
				imgPerson.setVisibility(View.GONE);
				tvGuide.setVisibility(View.VISIBLE);
			}

			else if (type == 10) {
				if (isFront) {
					frGuideCamera.setVisibility(View.VISIBLE);
					imgPerson.setVisibility(View.VISIBLE);
					tvGuide.setVisibility(View.VISIBLE);
				} else {
					frGuideCamera.setVisibility(View.VISIBLE);
					imgPerson.setVisibility(View.GONE);
					tvGuide.setVisibility(View.VISIBLE);
				}
			} else {
				frGuideCamera.setVisibility(View.GONE);
				tvGuide.setVisibility(View.GONE);
			}
		} else {
			imgPerson.setVisibility(View.GONE);
		}

		if (mOrientationEventListener != null
				&& mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
		if (mOrientationEventListener == null) {
			// Sensor degrees map to buckets: below 45 or from 315 is portrait, 225 to 314
			// landscape, 135 to 224 inverted portrait, and 45 to 134 inverted landscape. For
			// example 300 falls in LANDSCAPE_NORMAL.
			mOrientationEventListener = new OrientationEventListener(this,
					SensorManager.SENSOR_DELAY_NORMAL) {

				@Override
				public void onOrientationChanged(int orientation) {
					// mOrientation starts at -1, so the first known bucket always differs from it
					// and calls changeRotation; later, small tilts inside one bucket call nothing.
					int tmpOrientation = mOrientation;
					// ORIENTATION_UNKNOWN is reported while the device lies flat; the last bucket
					// is kept.
					if (orientation == ORIENTATION_UNKNOWN) {
						return;
					}
					if ((orientation < 45) || (orientation >= 315)) {
						if (tmpOrientation != ORIENTATION_PORTRAIT_NORMAL) {
							tmpOrientation = ORIENTATION_PORTRAIT_NORMAL;
						}
					} else if ((orientation < 315) && (orientation >= 225)) {
						if (tmpOrientation != ORIENTATION_LANDSCAPE_NORMAL) {
							tmpOrientation = ORIENTATION_LANDSCAPE_NORMAL;
						}
					} else if ((orientation < 225) && (orientation >= 135)) {
						if (tmpOrientation != ORIENTATION_PORTRAIT_INVERTED) {
							tmpOrientation = ORIENTATION_PORTRAIT_INVERTED;
						}
					} else {
						if (tmpOrientation != ORIENTATION_LANDSCAPE_INVERTED) {
							tmpOrientation = ORIENTATION_LANDSCAPE_INVERTED;
						}
					}
					if (mOrientation != tmpOrientation) {
						mOrientation = tmpOrientation;
						// 角度調整
						changeRotation(mOrientation);
					}
				}
			};
		}
		if (mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
		if (screenID != null && screenID.length() > 0)
			AnalyticsHelper.trackPageView(screenID);
	}

	/**
	 * Re-arms the back-key cancel each time the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		mBarrageSuppressionFlag = false;
		super.onStart();
	}

	/**
	 * Stops the timer and the sensor. A running analysis is cancelled with interruption, and
	 * PictureTask's isCancelled checks then return early. onResume re-enables the sensor, but the
	 * timer restarts only through setStartCamera.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		stopTimer();

		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}

		if (mPictureTask != null && mPictureTask.getStatus() == AsyncTask.Status.RUNNING) {
			mPictureTask.cancel(true);
		}
	}

	/**
	 * Replaces mCam with the given camera and sets its display orientation to 270; the timer task
	 * sets it to 0 when the display rotation later changes. startTimer ignores the call while a
	 * runner exists, so this restarts the timer only after onPause stopped it. Navigation and
	 * line-area layout are then reset for the current rotation.
	 */
	@SuppressLint("WrongConstant")
	public void setStartCamera(Camera camera) {
		// タイマースレッド開始
		startTimer(100, 100);
		mCam = camera;
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		mCam.setDisplayOrientation(270);

		mNavigationRightArea.setLayoutParams(mRightArea);
		mNavigationLeftArea.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
		lineAreaParam(rotation);
	}

	/**
	 * degreesFrame is reset to 0 first, so only the inverted landscape bucket leaves it at 180.
	 * Portrait sets mDegrees to 0 only for the listed types, landscape sets 90 and inverted
	 * landscape 270 except for type 25, and inverted portrait keeps the previous mDegrees.
	 */
	private void changeRotation(int or) {
		degreesFrame = 0;
		switch (or) {
		case ORIENTATION_PORTRAIT_NORMAL:
			if (type == 25 || type == 2 || type == 5 || type == 7 || type == 8
					|| type == 9 || type == 20
					|| type == 11
					&& !SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
				mDegrees = 0;
			}
			break;
		case ORIENTATION_LANDSCAPE_NORMAL:
			degreesFrame = 0;
			if (type != 25) {
				mDegrees = 90;
			}
			break;
		case ORIENTATION_PORTRAIT_INVERTED:
			break;
		case ORIENTATION_LANDSCAPE_INVERTED:
			degreesFrame = 180;
			if (type != 25) {
				mDegrees = 270;
			}
			break;
		default:
			break;
		}
		// Views are rotated and the guide is moved only for these types. The guide keeps its
		// current width, gets height width × 280 / 180 and hangs from the top for degreesFrame 0
		// or the bottom for 180; before the first measure its width is 0 and its layout is left
		// alone.
		if (type == 10
				|| type == 0
				|| type == 12
				|| type == 4
				|| type == 1
				|| type == 13
				|| (type == 11 && SBAAppSettings.getSubMenu()
						.isHealthInsuranceCardType())) {
			mLineText.setRotation(mDegrees);
			mShutterLeft.setRotation(mDegrees);
			mShutterRight.setRotation(mDegrees);
			mCancelLeft.setRotation(mDegrees);
			mCancelRight.setRotation(mDegrees);
			mConfirmationRight.setRotation(mDegrees);
			mConfirmationLeft.setRotation(mDegrees);
			mConfirmationCancelRight.setRotation(mDegrees);
			mConfirmationCancelLeft.setRotation(mDegrees);
			frGuide.setRotation(degreesFrame);

			int witdGuide = frGuideCamera.getWidth();
			float heightGuide = witdGuide * 280 / 180;
			if (witdGuide > 0) {
				if (degreesFrame == 0) {
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
							witdGuide, (int) heightGuide);
					param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					frGuideCamera.setLayoutParams(param);
				} else {
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
							witdGuide, (int) heightGuide);
					param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					frGuideCamera.setLayoutParams(param);
				}
			}
		}

	}

	/**
	 * Size captured once in onCreate; (0, 0) when it could not be read.
	 */
	public Point getReal() {
		return real;
	}

	/**
	 * Shows the network-unreachable dialog after a failed upload, with labels from a fresh
	 * ParserJson in the current language. OK calls networkCheck again, which opens the dialog
	 * anew; this method does not send the upload again.
	 */
	final void networkCheck() {
		AppLog.logError("networkCheck", "start");

		ParserJson json = new ParserJson(getApplicationContext(),
				application.getOptLanguage());
		TransferDialog customDialog = new TransferDialog(CameraActivity.this,
				json.getData().network_unreachable.getText(), json.getData().ok
						.getText());
		customDialog.setOkListener(new TransferDialog.TransferOkListener() {

			@Override
			public void OnClickListener() {
				networkCheck();
			}
		});
		customDialog.show();

		AppLog.logError("networkCheck", "end");
	}

	/**
	 * Custom toast placed at viewPositionToast's position. The text is turned 180 degrees while
	 * degreesFrame is 0 and left unturned while it is 180, so it always reads opposite to the
	 * guide frame.
	 */
	final void showToastShutterComplete() {
		Toast toast = new Toast(this);
		View view = getLayoutInflater().inflate(
				R.layout.custom_toast_camera, null);
		final VerticalTextView textView = (VerticalTextView) view
				.findViewById(R.id.tvToast);
		textView.setText(parserJson.getData().sba_camera_complete.getText()
				.toString());

		if (degreesFrame == 0) {
			textView.setRotation(180);
		} else if (degreesFrame == 180) {
			textView.setRotation(0);
		}

		toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) viewPositionToast.getX(),
				(int) viewPositionToast.getY());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * count fills the message template through String.format, so the localized template needs one
	 * integer placeholder. The left button returns to front capture and discards the shot; the
	 * right one reports result 1111 and closes.
	 */
	final void showDialogTakePictureAgain(int count) {
		final TwoButtonDialog customDialog = new TwoButtonDialog(this,
				parserJson.getData().mnb_take_picture_again_alert_title.getText().toString(),
				String.format(parserJson.getData().mnb_take_picture_again_alert.getText().toString(),
						Integer.valueOf(count)),
				parserJson.getData().yes.getText().toString(),
				parserJson.getData().no.getText().toString());
		// Touching outside cannot close it, so one of the two buttons must be chosen.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setLeftListener(new TwoButtonDialog.LeftClickListener() {

			@Override
			public void onClick() {
				modeChange(false);
				onPictureResultDialogNG();
				customDialog.dismiss();
			}
		});
		customDialog.setRightListener(new TwoButtonDialog.RightClickListener() {

			@Override
			public void onClick() {
				customDialog.dismiss();
				setResult(1111);
				finish();
				overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
			}
		});
		customDialog.show();
	}

	private OrientationEventListener mOrientationEventListener;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_in_right,
				R.anim.fragment_out_left);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into a new file from makeRandomFile; any
	 * exception is only logged.
	 */
	private void saveRandomFile(Bitmap bitmap) {
		try {

			File file = makeRandomFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.close();
		} catch (Exception e) {
			AppLog.logError("Error2", e.toString());
		}
	}

	private File makeRandomFile() {
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File appDir = new File(dir.getAbsolutePath(), "ObvoTra");
		// mkdirs also returns false when the folder already exists, so this log line alone does
		// not mean the save will fail.
		if (!appDir.mkdirs()) {
			AppLog.logInfo("savePicture", "ディレクトリ作成不能");
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		return new File(appDir.getAbsolutePath(), fileName);
	}

	/**
	 * Accepts the front shot. It tells the preview the positive button was pressed, waits
	 * THREAD_SLEEP_TIME (200 ms) on the calling thread, and restores the capture buttons. With
	 * jpnCountry true it then switches to back capture; the other path starts analysis through
	 * onPictureTaken with no picture data.
	 */
	public void onPictureResultDialogOK() {
		// プレビュー停止/再開
		mCamPreview.clickDialogPositiveButton();
		try {
			Thread.sleep(THREAD_SLEEP_TIME);
		} catch (InterruptedException e) {
			AppLog.logError("CameraActivity", e.getMessage());
		}
		confirmationPhase(false);
		if (jpnCountry) {
			modeChange(true);
		} else {
			onPictureTaken(null, null);
		}
	}

	/**
	 * Discards the current shot. resetOldClickTime lets the next isClickEvent pass at once. Only
	 * the bitmap for the side being shot is recycled and nulled (bmpResidentCard on the front,
	 * bmpIdentityDocument on the back), so the other side survives. After the same 200 ms wait,
	 * capture buttons return.
	 */
	public void onPictureResultDialogNG() {
		// プレビュー停止/再開
		mCamPreview.clickDialogNegativeButton();
		resetOldClickTime();
		if (!SurfaceFlag) {
			if (bmpResidentCard != null) {
				bmpResidentCard.recycle();
				bmpResidentCard = null;
			}
		} else if (SurfaceFlag) {
			if (bmpIdentityDocument != null) {
				bmpIdentityDocument.recycle();
				bmpIdentityDocument = null;
			}
		}

		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		try {
			Thread.sleep(THREAD_SLEEP_TIME);
		} catch (InterruptedException e) {
			AppLog.logError("CameraActivity", e.getMessage());
		}
		confirmationPhase(false);
	}

	public int getRotation() {
		return rotation;
	}

	public void onMessageDialogNG() {
	}

	/**
	 * Moves to back capture, the same step onPostExecute takes after a successful analysis.
	 */
	public void onMessageDialogOK() {
		modeChange(true);
	}

	/**
	 * Starts over: front mode, recycles the bitmaps found at start, and clears the shared model so
	 * finishActivity cannot pass them on.
	 */
	public void onOverlapDialogOK() {
		modeChange(false);
		if (bmpOldResidentCard != null) {
			bmpOldResidentCard.recycle();
			bmpOldResidentCard = null;
		}
		if (bmpOldIdentityDocument != null) {
			bmpOldIdentityDocument.recycle();
			bmpOldIdentityDocument = null;
		}
		cameraModel.setBmpResidentCard(null);
		cameraModel.setBmpIdentityDocument(null);
		cameraModel.setAnalyzeInfo(null);
	}

	/**
	 * Keeps the earlier images: reports -2 and closes without touching the model.
	 */
	public void onOverlapDialogNG() {
		setResult(SET_RESULT_NG);
		finish();
	}

	/**
	 * The model travels through the static CommonApplication.collectDocumentCamera; the intent
	 * itself carries only the card-type flag and the analytics screen name.
	 */
	public void onFinishDialogOK() {
		Intent intent = new Intent(this, CameraFinishActivity.class);
		intent.putExtra("IS_CHOOSE_CARD_TYPE", isChooseCardType);

		if (AccessKeyService.isCreateAccount())
			intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional Preview");
		else
			intent.putExtra("GA_ScreenID_Key", "Document Photo Preview");

		CommonApplication.collectDocumentCamera = cameraModel;
		startActivityForResult(intent, 1);
		finish();
	}

	public int getmFrameX() {
		return mFrameX;
	}

	/**
	 * Runs recognition on a shot off the UI thread behind a blocking spinner. The parameters are,
	 * in order, picture bytes, the camera and the bitmap; only the bitmap feeds recognition. The
	 * Integer result is the analyzer's return code, and onPostExecute treats 0 or more as success.
	 */
	protected class PictureTask extends AsyncTask<Object, Integer, Integer> {
		private Camera mCamera;
		private RecognizeInfo mRecognizeInfo;
		/** 進捗 */
		private ProgressDialog progressDialog = null;
		/** コンテキスト */
		private Context mContext;

		/**
		 * コンストラクタ
		 * 
		 * @param context
		 */
		public PictureTask(Context context) {
			mContext = context;
			progressDialog = null;
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after a cancel, so the spinner must be
		 * closed here as well.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			mIsStart = false;
		}

		/**
		 * The spinner message is copied from mProgressText, which applyCaptureLabels set for the
		 * type.
		 */
		@Override
		protected void onPreExecute() {
			// 進捗開始
			final String progressText = "" + mProgressText.getText();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(progressText);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The back key and outside touches cannot close the spinner. The cancel listener runs
			// only if the dialog is cancelled from code, and then it cancels the task and closes
			// the activity.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (dialog != null) {
						dialog.cancel();
						dialog.dismiss();
					}
					cancel(true);
					if (!isFinishing()) {
						finish();
					}
				}
			});
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Object... d) {
			Integer ret = null;
			byte[] data = (byte[]) d[0];
			mCamera = (Camera) d[1];
			RecognizeFormat format = RecognizeFormat.FORMAT_50002;
			try {
				Bitmap b = (Bitmap) d[2];
				int imgWidth = b.getWidth();
				int imgHeight = b.getHeight();
				// メモリ解放
				System.gc();
				System.gc();

				// The pixel copy is large: a 1600×1200 bitmap needs 1,920,000 ints, about 7.7 MB,
				// besides the bitmap itself. The gc calls around it ask the VM to free memory
				// first, with no guarantee.
				int imgData[] = new int[imgWidth * imgHeight];
				b.getPixels(imgData, 0, imgWidth, 0, 0, imgWidth, imgHeight);
				// メモリ解放
				System.gc();
				System.gc();
				// First cancel check, before the long analysis begins.
				if (isCancelled()) {
					mIsTakePicture = false;
					return null;
				}
				mRecognizeInfo = new RecognizeInfo();
				mRecognizeInfo.setFormat(format);
				// 解析開始
				mIsTakePicture = true;
				// mIsTakePicture stays true during the call so finishActivity can stop the
				// analyzer. Recognition gets the ARGB pixel array, the format files under the
				// app's files directory and mRecognizeInfo, which receives the results that
				// onPostExecute reads.
				ret = AnalyzeManager.setAccountingAnalyzeAndRecognizeInfo(imgData, imgWidth, imgHeight, "",
						FormatPaths.getFormatsPath(getFilesDir().getAbsolutePath()), mRecognizeInfo, format
								.getCode(), false, false);
				AppLog.logInfo("testll", "ret = " + ret);
				// Cancelled while analysis ran: the analyzer is told to cancel too, and the task
				// returns null.
				if (isCancelled()) {
					mIsTakePicture = false;
					AnalyzeManager.cancelAccountingAnalyze();
					return null;
				}
				// メモリ解放
				System.gc();
				System.gc();
			} catch (OutOfMemoryError e) {
				// Running out of memory is logged and doInBackground returns null. onPostExecute
				// still runs and shows the analysis-error dialog.
				AppLog.logError("CameraActivity", e.getMessage());
			}
			// メモリ解放
			System.gc();
			System.gc();
			return ret;
		}

		/**
		 * Closes the spinner and clears both flags before looking at the result. Missing or empty
		 * results, or a null or negative code, show the error MessageDialog; otherwise
		 * setAccountingAnalyze commits the analysis and the screen moves to back capture.
		 */
		@Override
		protected void onPostExecute(Integer ret) {
			// 進捗終了
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			mIsStart = false;
			mIsTakePicture = false;
			if (isCancelled()) {
				AnalyzeManager.cancelAccountingAnalyze();
				return;
			}

			SerializableModel[] serializableModel = mRecognizeInfo == null ? null
					: mRecognizeInfo.getResults();
			if (serializableModel == null || serializableModel.length == 0) {
				mMessageDialog = new MessageDialog(mContext);
				mMessageDialog.show();
			} else {
				if (serializableModel.length > 0) {
					SerializableModel model = serializableModel[0];
					new StringBuilder().append("番号 getValue2 = ");
					// 解析結果の先頭を取得
				}

				if (ret != null && ret.intValue() >= 0) {
					AnalyzeManager.setAccountingAnalyze();
					modeChange(true);
				} else {
					mMessageDialog = new MessageDialog(mContext);
					mMessageDialog.show();
				}
			}
		}
	}

	/**
	 * Puts the last click exactly CLICK_DELAY in the past, so elapsed time is at least 500 and the
	 * next isClickEvent returns true.
	 */
	private void resetOldClickTime() {
		mOldClickTime = System.currentTimeMillis() - CLICK_DELAY;
	}

	/**
	 * The right and left button sets mirror each other, except that only the right confirmation
	 * runs clickConfirmationRight while the left one handles sides itself. A shutter press passes
	 * 180 to onTakePicture at ROTATION_270 and 0 at any other rotation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mShutterButtonRight:
            // The first press stores degreesFirst and sets isSecondShutter, and every later press
            // overwrites degreesSecond. The shutter hides itself until a later step shows it
            // again, so it cannot be pressed twice for one shot.
            if (isSecondShutter) {
                degreesSecond = mDegrees;
            }
            if (!isSecondShutter) {
                degreesFirst = mDegrees;
                isSecondShutter = true;
            }
            mShutterRight.setVisibility(View.GONE);
            if (rotation == Surface.ROTATION_90) {
                mCamPreview.onTakePicture(0);
            } else if (rotation == Surface.ROTATION_270) {
                mCamPreview.onTakePicture(180);
            } else {
                mCamPreview.onTakePicture(0);
            }
            break;
        case R.id.mShutterButtonLeft:
            if (isSecondShutter) {
                degreesSecond = mDegrees;
            }
            if (!isSecondShutter) {
                degreesFirst = mDegrees;
                isSecondShutter = true;
            }
            mShutterLeft.setVisibility(View.GONE);
            if (rotation == Surface.ROTATION_90) {
                mCamPreview.onTakePicture(0);
            } else if (rotation == Surface.ROTATION_270) {
                mCamPreview.onTakePicture(180);
            } else {
                mCamPreview.onTakePicture(0);
            }
            break;
        case R.id.mCancelRight:
            isSecondShutter = false;
            // Cancel clears isSecondShutter and reports RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            break;
        case R.id.mCancelLeft:
            isSecondShutter = false;
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            break;
        case R.id.mFinishRight: // 完了
        case R.id.mFinishLeft:
            finishActivity(this);
            break;
        case R.id.mConfirmationRight:
            clickConfirmationRight();
            break;
        case R.id.mConfirmationLeft:
            // Types 25, 23 and 24 close after one shot. Others move from the front to the back,
            // then close after the back shot.
            if (type == 25 || type == 23 || type == 24) {
                finishActivity(this);
            } else if (SurfaceFlag == false) {
                mShutterLeft.setVisibility(View.VISIBLE);
                onPictureResultDialogOK();
                if (screenID == null || screenID.length() == 0) {
                    AnalyticsHelper.trackPageView("Document Photo Back");
                }
            } else if (SurfaceFlag) {
                finishActivity(this);
            }
            break;
        case R.id.mConfirmationCancelRight:
            // キャンセルボタン押下時
            mShutterRight.setVisibility(View.VISIBLE);
            onPictureResultDialogNG();
            // After a retake, the person image returns when isSecondShot holds.
            if (isSecondShot) {
                imgPerson.setVisibility(View.VISIBLE);
            }
            if (isHideCancel) {
                mCancelRight.setVisibility(View.GONE);
            }
            break;
        case R.id.mConfirmationCancelLeft:
            mShutterLeft.setVisibility(View.VISIBLE);
            onPictureResultDialogNG();
            break;
        default:
            break;
        }

	}

	// 確定ボタン押下時
	private void clickConfirmationRight() {
		// Saves and uploads the confirmed shot. For two-sided types it saves the current side
		// under a per-type, per-side name and reloads both sides. With both present it stacks
		// them, scales to 839×1053, saves the result, marks the document complete and uploads with
		// complete true; with one missing it uploads the shot stacked with dummyBitmap, complete
		// false and numberLeft 0, so upload shows the toast and returns to front capture.
		// cameraType is reset to -1 here, and only type 13 sets it back once both sides exist.
		SBAAppSettings.setCameraType(-1);

		// Built from the first confirmed bmp and reused for every later placeholder upload in this
		// activity.
		if (dummyBitmap == null) {
			dummyBitmap = ObvoTraUtils.createPhotoStatusOverlay(bmp, type, isFront);
		}

		if (AccessKeyService.isCreateAccount()) {
			AppLog.logInfo("clickConfirmationRight", "type=" + type);

			switch (type) {
			case 0: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "h761yze1.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "zr960nj4.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "h761yze1.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "zr960nj4.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					// combineImages puts its first argument on top, so the front always sits above
					// the back.
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "dl3o2k39.jpeg");
					SBAAppSettings.getSubMenu().setCompleteIdentification(true);
					uploadImg(combined, true, 0);
				} else {
					// Example: with only a front saved, combineImages(bmp, dummyBitmap) puts the
					// real front on top; with only a back, combineImages(dummyBitmap, bmp) puts it
					// below.
					uploadImg(combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp), false, 0);
				}
				break;
			}
			case 1: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "ed28c322.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "ed28c323.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "ed28c322.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "ed28c323.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87p1.jpeg");
					SBAAppSettings.getSubMenu().setCompleteNotification(true);
					uploadImg(combined, true, 0);
				} else {
					uploadImg(combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp), false, 0);
				}
				break;
			}
			case 2: {
				// These types hand the model to CameraFinishActivity and wait for
				// onActivityResult; this activity stays open meanwhile.
				Intent intent = new Intent(this, CameraFinishActivity.class);
				intent.putExtra("TYPE", 2);
				intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional Preview");
				CommonApplication.collectDocumentCamera = cameraModel;
				startActivityForResult(intent, 1);
				break;
			}
			case 20:
				// The shot is turned 90 degrees and saved under the first listResidentCard name
				// with no file yet. With four names, slot 0 uploads numberLeft 3, slot 1 uploads
				// 2, slot 2 uploads 1, and slot 3 uploads complete. If every slot already has a
				// file, nothing is saved or uploaded and the confirm buttons stay.
				bmp = ObvoTraUtils.rotateBitmap(bmp, 90);
				for (int i = 0; i < listResidentCard.size(); i++) {
					if (ObvoTraUtils.loadImageBitmap(this, listResidentCard.get(i)) == null) {
						ObvoTraUtils.saveImageBitmap(this, bmp, listResidentCard.get(i));
						if (i < listResidentCard.size() - 1) {
							uploadImg(bmp, false, listResidentCard.size() - 1 - i);
						} else {
							uploadImg(bmp, true, 0);
						}
						return;
					}
				}
				break;
			case 4: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "q287mq3g.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "u0vm48e0.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "q287mq3g.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "u0vm48e0.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87p.jpeg");
					SBAAppSettings.getSubMenu().setCompleteMynumber(true);
					uploadImg(combined, true, 0);
				} else {
					uploadImg(combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp), false, 0);
				}
				break;
			}
			case 5: {
				Intent intent = new Intent(this, CameraFinishActivity.class);
				intent.putExtra("TYPE", 5);
				intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional Preview");
				CommonApplication.collectDocumentCamera = cameraModel;
				startActivityForResult(intent, 1);
				break;
			}
			// For type 6, complementary type 14 marks a front stored alone and 15 a back stored
			// alone. When the other side arrives it is stacked with the stored side, the
			// complementary type becomes 6, and the combined image goes through saveDocument and
			// uploads as complete.
			case 6: {
				SBAAppSettings.setDocumentSelection(
						AppConstants.DocumentSelectionType.DocumentSelectionTypeAddress);
				Bitmap bitmapElement1 = ObvoTraUtils.loadImageBitmap(this, "cf9ac012.jpeg");
				Bitmap bitmapElement2 = ObvoTraUtils.loadImageBitmap(this, "cd9ct012.jpeg");
				if (SBAAppSettings.getSubMenu().getComplementaryType() == 14 && !isFront) {
					Bitmap savedDocument = ObvoTraUtils.loadImageBitmap(this, "o243vwq5.jpeg");
					// Bitmap.sameAs compares size, config and pixels. If the first document file
					// holds exactly the stored single side, completeDocument1 is cleared so
					// saveDocument overwrites that first file with the combined image instead of
					// filling the second.
					if (savedDocument.sameAs(bitmapElement1)) {
						SBAAppSettings.getSubMenu().setCompleteDocument1(false);
					}
					savedDocument.recycle();

					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapElement1, bmp), 839, 1053,
							false);
					SBAAppSettings.getSubMenu().setComplementaryType(6);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87p2.jpeg");
					saveDocument(combined);
					uploadImg(combined, true, 0);
				} else if (SBAAppSettings.getSubMenu().getComplementaryType() == 15 && isFront) {
					Bitmap savedDocument = ObvoTraUtils.loadImageBitmap(this, "o243vwq5.jpeg");
					if (savedDocument.sameAs(bitmapElement2)) {
						SBAAppSettings.getSubMenu().setCompleteDocument1(false);
					}
					savedDocument.recycle();

					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bmp, bitmapElement2), 839, 1053,
							false);
					SBAAppSettings.getSubMenu().setComplementaryType(6);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87p2.jpeg");
					saveDocument(combined);
					uploadImg(combined, true, 0);
				} else {
					// First side of type 6: saveDocument stores the single side, the side's own
					// file is written, and a placeholder pair is uploaded with complete false.
					saveDocument(bmp);
					Bitmap combined = combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp);
					if (isFront) {
						SBAAppSettings.getSubMenu().setComplementaryType(14);
						ObvoTraUtils.saveImageBitmap(this, bmp, "cf9ac012.jpeg");
					} else {
						SBAAppSettings.getSubMenu().setComplementaryType(15);
						ObvoTraUtils.saveImageBitmap(this, bmp, "cd9ct012.jpeg");
					}
					uploadImg(combined, false, 0);
				}
				break;
			}
			case 7: {
				Intent intent = new Intent(this, CameraFinishActivity.class);
				intent.putExtra("TYPE", 7);
				CommonApplication.collectDocumentCamera = cameraModel;
				startActivityForResult(intent, 1);
				break;
			}
			case 8: {
				Intent intent = new Intent(this, CameraFinishActivity.class);
				intent.putExtra("TYPE", 8);
				CommonApplication.collectDocumentCamera = cameraModel;
				startActivityForResult(intent, 1);
				break;
			}
			case 9: {
				Intent intent = new Intent(this, CameraFinishActivity.class);
				intent.putExtra("TYPE", 9);
				CommonApplication.collectDocumentCamera = cameraModel;
				startActivityForResult(intent, 1);
				break;
			}
			case 10: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "dl9ct01f.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "dl9ct01b.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "dl9ct01f.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "dl9ct01b.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87dl.jpeg");
					SBAAppSettings.getSubMenu().setCompleteDriverLicense(true);

					if (isIdentification2) {
						SBAAppSettings.getSubMenu().setCompleteIdentification2(true);
						// getIdentificationType records under key 1 or key 2 which type filled
						// that identification; key 2 is used only for a second identification.
						SBAAppSettings.getSubMenu().getIdentificationType().put(2, 10);
					} else {
						SBAAppSettings.getSubMenu().getIdentificationType().put(1, 10);
					}

					uploadImg(combined, true, 0);
				} else {
					Bitmap combined = combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp);
					SBAAppSettings.getSubMenu().setCompleteDriverLicense(false);
					uploadImg(combined, false, 0);
				}
				break;
			}
			case 11:
				if (SBAAppSettings.getSubMenu().isHealthInsuranceCardType()) {
					if (isFront) {
						ObvoTraUtils.saveImageBitmap(this, bmp, "hi9ct01f.jpeg");
					} else {
						ObvoTraUtils.saveImageBitmap(this, bmp, "hi9ct01b.jpeg");
					}

					Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "hi9ct01f.jpeg");
					Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "hi9ct01b.jpeg");
					if (bitmapFront != null && bitmapBack != null) {
						Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839,
								1053, false);
						ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87ic.jpeg");
						SBAAppSettings.getSubMenu().setCompleteHealInsurance(true);
						if (isIdentification2) {
							SBAAppSettings.getSubMenu().setCompleteIdentification2(true);
							SBAAppSettings.getSubMenu().getIdentificationType().put(2, 11);
						} else {
							SBAAppSettings.getSubMenu().getIdentificationType().put(1, 11);
						}

						uploadImg(combined, true, 0);
					} else {
						Bitmap combined = combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp);
						SBAAppSettings.getSubMenu().setCompleteHealInsurance(false);
						uploadImg(combined, false, 0);
					}
					break;
				}
				// Non-health type 11 fills listHealthInsurance the way type 20 fills
				// listResidentCard: with two names the first upload reports numberLeft 1 and the
				// second completes.
				bmp = ObvoTraUtils.rotateBitmap(bmp, 90);
				for (int i = 0; i < listHealthInsurance.size(); i++) {
					if (ObvoTraUtils.loadImageBitmap(this, listHealthInsurance.get(i)) == null) {
						ObvoTraUtils.saveImageBitmap(this, bmp, listHealthInsurance.get(i));
						if (i < listHealthInsurance.size() - 1) {
							uploadImg(bmp, false, listHealthInsurance.size() - 1 - i);
						} else {
							uploadImg(bmp, true, 0);
						}
						return;
					}
				}
				break;
			case 12: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "rr9ct01f.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "rr9ct01b.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "rr9ct01f.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "rr9ct01b.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87rc.jpeg");

					SBAAppSettings.getSubMenu().setCompleteBasicResidentRegister(true);
					SBAAppSettings.getSubMenu().getIdentificationType().put(1, 12);

					uploadImg(combined, true, 0);
				} else {
					Bitmap combined = combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp);
					SBAAppSettings.getSubMenu().setCompleteBasicResidentRegister(false);
					uploadImg(combined, false, 0);
				}
				break;
			}
			case 13: {
				if (isFront) {
					ObvoTraUtils.saveImageBitmap(this, bmp, "pn9ct01f.jpeg");
					// Type 13 writes each side, and later the combined image, under two names at
					// once.
					ObvoTraUtils.saveImageBitmap(this, bmp, "pn9ct01f1.jpeg");
				} else {
					ObvoTraUtils.saveImageBitmap(this, bmp, "pn9ct01b.jpeg");
					ObvoTraUtils.saveImageBitmap(this, bmp, "pn9ct01b1.jpeg");
				}

				Bitmap bitmapFront = ObvoTraUtils.loadImageBitmap(this, "pn9ct01f.jpeg");
				Bitmap bitmapBack = ObvoTraUtils.loadImageBitmap(this, "pn9ct01b.jpeg");

				if (bitmapFront != null && bitmapBack != null) {
					SBAAppSettings.setCameraType(type);
					Bitmap combined = Bitmap.createScaledBitmap(combineImages(bitmapFront, bitmapBack), 839, 1053,
							false);
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87nc.jpeg");
					ObvoTraUtils.saveImageBitmap(this, combined, "s8v3v87nc1.jpeg");
					SBAAppSettings.getSubMenu().setCompletePersonalNumber(true);
					uploadImg(combined, true, 0);
				} else {
					Bitmap combined = combineImages(isFront ? bmp : dummyBitmap, isFront ? dummyBitmap : bmp);
					SBAAppSettings.getSubMenu().setCompletePersonalNumber(false);
					uploadImg(combined, false, 0);
				}
				break;
			}
			default:
				break;
			}
		} else {
			// Outside account creation nothing is saved or uploaded here. A front shot moves to
			// the back through onPictureResultDialogOK, a back shot closes through finishActivity,
			// and types 25, 23 and 24 close after their single shot.
			if (type != 25 && type != 23 && type != 24) {
				if (!SurfaceFlag) {
					mShutterRight.setVisibility(View.VISIBLE);
					isSecondShot = false;
					onPictureResultDialogOK();
					AnalyticsHelper.trackPageView("Document Photo Back");
				} else if (SurfaceFlag) {
					isSecondShot = true;
					finishActivity(this);
				}
			} else {
				finishActivity(this);
			}
		}
	}

	// タイマースレッド停止
	private void stopTimer() {
		if (mTiManager != null) {
			mTiManager.cancel();
			mTiManager = null;
		}
	}

	// タイマースレッド開始
	private void startTimer(int delay, int span) {
		// The null check keeps the calls from onCreate and setStartCamera from stacking two
		// runners on mTask.
		if (mTiManager == null) {
			mTiManager = new PeriodicRunner(mTask);
			mTiManager.schedule(delay, span);
		}
	}

	// タイマータスク
	private DisplayRotationTask mTask = new DisplayRotationTask() {

		// Each tick compares the display rotation with the last one seen. On a change it resets
		// the camera's display orientation to 0 and lays out the navigation and line areas again.
		// It also times the hint: counting from 0 after modeChange, the text stays through 31
		// ticks and is hidden on the 32nd.
		@SuppressLint("WrongConstant")
		@Override
		public void run() {
			rotation = getWindowManager().getDefaultDisplay().getRotation();

			// old_rotation starts at 0, which equals Surface.ROTATION_0, so a device already at
			// rotation 0 sees no change on the first tick.
			if (old_rotation != rotation) {
				old_rotation = rotation;

				if (mCam != null) {
					mCam.setDisplayOrientation(0);
				}
				mNavigationRightArea.setLayoutParams(mRightArea);
				mNavigationLeftArea.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
				lineAreaParam(rotation);
			}

			// The text set while hiding is only loaded, not shown; it becomes visible at the next
			// modeChange, which also restarts the count. The count stops rising while the text is
			// hidden.
			if (mLineText.getVisibility() == View.VISIBLE) {
				if (mCameraTimeCount > LINE_TEXT_VIEW_TIME) {
					mLineText.setVisibility(View.INVISIBLE);
					if (AccessKeyService.isCreateAccount()) {
						if (type == 0) {
							if (SBAAppSettings.isJapanese())
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_back);
							else
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_back);
						} else if (type == 4 || type == 1) {
							if (isFront) {
								ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_front);
							} else {
								ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_back);
							}
						} else if (type == 6) {
							if (isFront) {
								ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text);
							} else {
								ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_back_text);
							}
						} else if (type == 7) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text2);
						} else if (type == 9 && (AccessKeyService.isCreateAccount())) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_reference);
						} else if (type == 8 && (AccessKeyService.isCreateAccount())) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_certificate);
						}
					} else {
						ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
					}
				}
				mCameraTimeCount++;
			}
		}
	};

	private ImageView ivfocus_rt;
	private ImageView ivfocus_lt;
	private ImageView ivfocus_lb;
	private ImageView ivfocus_rb;

	public int getmNavigationWidth() {
		return mNavigationWidth;
	}

	/**
	 * true switches to back capture, false to front. It restarts the hint timer, shows the hint
	 * except for types that never use it, and sets buttons and hint only for two pairs: back with
	 * isSecondShot, or front without it. Back without isSecondShot, and front with it, leave
	 * buttons and text as they were. Outside account creation, types 22 to 25 then override the
	 * text by side.
	 */
	final void modeChange(Boolean mode) {
		SurfaceFlag = mode;

		mCameraTimeCount = 0;
		mLineText.setVisibility(View.VISIBLE);
		if ((type == 11 && !SBAAppSettings.getSubMenu()
				.isHealthInsuranceCardType())
				|| type == 20
				|| type == 12
				|| type == 5) {
			mLineText.setVisibility(View.GONE);
		}
		if (SurfaceFlag == true && isSecondShot == true) {
			mFinishRight.setVisibility(View.VISIBLE);
			mFinishLeft.setVisibility(View.VISIBLE);
			mCancelRight.setVisibility(View.INVISIBLE);
			mCancelLeft.setVisibility(View.INVISIBLE);

			// Inside each pair, jpnCountry picks which decoy view supplies the guide text, and
			// type and side pick the hint string.
			if (jpnCountry) {
				if (AccessKeyService.isCreateAccount()) {
					if (type == 0) {
						if (isChooseCardType) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							if (SBAAppSettings.isJapanese()) {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_back);
							} else {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_back);
							}
						}
					} else if (type == 4 || type == 1) {
						if (isFront) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_front);
						} else {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_back);
						}
					} else if (type == 6) {
						if (isFront) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_back_text);
						}
					} else if (type == 7) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text2);
					} else if (type == 9) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_reference);
					} else if (type == 8) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_certificate);
					}
				} else {
					if (type == 25) {
						ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text2);
					} else {
						ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
					}
				}
				mGuideText.setText("" + mJpGuideDecoyText.getText());

			} else {
				if (AccessKeyService.isCreateAccount()) {
					if (type == 0) {
						if (isChooseCardType) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
						} else {
							if (SBAAppSettings.isJapanese()) {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_back);
							} else {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_back);
							}
						}
					} else if (type == 6) {
						if (isFront) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_back_text);
						}
					} else if (type == 7) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text2);
					} else if (type == 4 || type == 1) {
						if (isFront) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_front);
						} else {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_back);
						}
					} else if (type == 9) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_reference);
					} else if (type == 8) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_certificate);
					}
				} else {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
				}

				mGuideText.setText("" + mGuideDecoyText.getText());
			}
		} else if (SurfaceFlag == false && isSecondShot == false) {
			mFinishRight.setVisibility(View.INVISIBLE);
			mFinishLeft.setVisibility(View.INVISIBLE);
			mCancelRight.setVisibility(View.VISIBLE);
			mCancelLeft.setVisibility(View.VISIBLE);

			if (jpnCountry) {

				if (AccessKeyService.isCreateAccount()) {
					if (type == 0) {
						if (isChooseCardType) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							if (SBAAppSettings.isJapanese()) {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_back);
							} else {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_back);
							}
						}
					} else if (type == 4 || type == 1) {
						if (isFront) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_front);
						} else {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_back);
						}
					} else if (type == 6) {
						if (isFront) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_back_text);
						}
					} else if (type == 7) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text2);
					} else if (type == 9) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_reference);
					} else if (type == 8) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_certificate);
					}
				} else {
					if (type == 25) {
						ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text2);
					} else {
						ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
					}
				}
				mGuideText.setText("" + mJpGuideDecoyText.getText());

			} else {
				if (AccessKeyService.isCreateAccount()) {
					if (type == 0) {
						if (isChooseCardType) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
						} else {
							if (SBAAppSettings.isJapanese()) {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_id_back);
							} else {
								if (isFront)
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_front);
								else
									ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_resident_back);
							}
						}
					} else if (type == 6) {
						if (isFront) {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text);
						} else {
							ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_back_text);
						}
					} else if (type == 7) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_text2);
					} else if (type == 4 || type == 1) {
						if (isFront) {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_front);
						} else {
							ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_camera_mynumber_back);
						}
					} else if (type == 9) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_reference);
					} else if (type == 8) {
						ObvoTraUtils.setViewTextAndColor(mLineText, parserJson.getData().sba_document_front_certificate);
					}
				} else {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
				}

				mGuideText.setText("" + mGuideDecoyText.getText());
			}
		}
		
		
		if(!AccessKeyService.isCreateAccount()) {
			if (SurfaceFlag == true) { // 裏面
				if (type == 22) {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
				}
			} else {
				if (type == 25) {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
				} else if (type == 22) {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
				} else if (type == 23) {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_front_text);
				} else if (type == 24) {
					ObvoTraUtils.setViewText(mLineText, parserJson.getData().sba_document_back_text);
				} 
			}
		}

	}

    /**
     * true shows confirm and retake and hides the capture buttons. false restores capture, with
     * finish on the back side and cancel on the front, and hides the cropped preview. Once the
     * first shutter press has set isSecondShutter, cancel shows and finish hides on either side.
     * Both paths re-arm the back-key guard.
     */
    private void confirmationPhase(Boolean complete) {
        if (complete) {
            // UIを確定状態へ変更
            mConfirmationRight.setVisibility(View.VISIBLE);
            mConfirmationCancelRight.setVisibility(View.VISIBLE);
            mConfirmationLeft.setVisibility(View.VISIBLE);
            mConfirmationCancelLeft.setVisibility(View.VISIBLE);

            mShutterRight.setVisibility(View.INVISIBLE);
            mCancelRight.setVisibility(View.INVISIBLE);
            mFinishRight.setVisibility(View.INVISIBLE);
            mShutterLeft.setVisibility(View.INVISIBLE);
            mCancelLeft.setVisibility(View.INVISIBLE);
            mFinishLeft.setVisibility(View.INVISIBLE);
        } else if (!complete) {
            // UIを元に戻す
            mConfirmationRight.setVisibility(View.INVISIBLE);
            mConfirmationCancelRight.setVisibility(View.INVISIBLE);
            mConfirmationLeft.setVisibility(View.INVISIBLE);
            mConfirmationCancelLeft.setVisibility(View.INVISIBLE);
            
            mShutterRight.setVisibility(View.VISIBLE);
            mShutterLeft.setVisibility(View.VISIBLE);
            
            // サーフェスかの制御
            if (SurfaceFlag) { // 裏面の場合
                mFinishRight.setVisibility(View.VISIBLE);
                mFinishLeft.setVisibility(View.VISIBLE);
                mCancelRight.setVisibility(View.INVISIBLE);
                mCancelLeft.setVisibility(View.INVISIBLE);
            } else if (!SurfaceFlag) { // 表の場合
                mFinishRight.setVisibility(View.INVISIBLE);
                mFinishLeft.setVisibility(View.INVISIBLE);
                mCancelRight.setVisibility(View.VISIBLE);
                mCancelLeft.setVisibility(View.VISIBLE);
            }

            // ガイドエリアを非表示に変更
            mTrimingFrameLayout.setVisibility(View.INVISIBLE);
        }
        if (isSecondShutter) { // 2回目の撮影の場合
            mFinishRight.setVisibility(View.INVISIBLE);
            mFinishLeft.setVisibility(View.INVISIBLE);
            mCancelRight.setVisibility(View.VISIBLE);
            mCancelLeft.setVisibility(View.VISIBLE);
        }
        mBarrageSuppressionFlag = false;
    }

    /**
     * Starts analysis of bmp, the last cropped shot; data and camera pass through to the task
     * unchanged.
     */
    public void onPictureTaken(byte[] data, Camera camera) {
        mPictureTask = new PictureTask(this);
        mPictureTask.execute(data, camera, bmp);
    }

	/**
	 * Account-creation card types, and type 12 in any mode, are cropped by cropImage; others are
	 * kept whole. The result goes, rotated by degreesFrame, into the front or back field. It is
	 * shown turned 90 degrees in the preview frame and, during account creation, also stored
	 * turned 90 in the model. bmp ends as the result rotated by degreesFrame, ready for saving and
	 * upload.
	 */
	public void onFinishCamera(Bitmap bitmap) {
		Bitmap result = null;
		if ((type == 0
				|| type == 4
				|| type == 1
				|| type == 6
				|| type == 10
				|| (type == 11 && SBAAppSettings
						.getSubMenu().isHealthInsuranceCardType()) || type == 13)
				&& AccessKeyService.isCreateAccount()) {
			result = cropImage(bitmap);
		} else if (type == 12) {
			result = cropImage(bitmap);
		} else {
			result = bitmap;
		}

		if (SurfaceFlag == false) {
			bmpResidentCard = ObvoTraUtils.rotateBitmap(result,
					degreesFrame);
		} else if (SurfaceFlag == true) {
			bmpIdentityDocument = ObvoTraUtils.rotateBitmap(result,
					degreesFrame);
		}

		bmp = result;
		mTrimingFrameLayout.setVisibility(View.VISIBLE);
		mTrimingBitmap.setImageDrawable(new BitmapDrawable(
				ObvoTraUtils.rotateBitmap(bmp, 90)));
		if (AccessKeyService.isCreateAccount())
			cameraModel.setBmpResidentCard(ObvoTraUtils
					.rotateBitmap(bmp, 90));
		bmp = ObvoTraUtils.rotateBitmap(bmp, degreesFrame);
		confirmationPhase(true);
	}

	private static final long CLICK_DELAY = 500L; // クリック禁止時間（0.5秒：500ms）
	/**
	 * Static, so the click window is shared by every instance of this activity and outlives any
	 * one of them.
	 */
	private static long mOldClickTime;

	/**
	 * クリックイベント判定
	 * 
	 * @return true イベント有効、false イベント無効
	 */
	public static boolean isClickEvent() {
		// Example: with the last accepted click at 1000 ms, a click at 1300 gives 300 < 500 and
		// returns false without moving the mark; a click at 1600 returns true and records 1600.
		long elapsed_time = 0;
		long now_time = System.currentTimeMillis();
		elapsed_time = now_time - mOldClickTime;
		if (elapsed_time < CLICK_DELAY) {
			return false;
		}
		mOldClickTime = now_time;
		return true;
	}

	/**
	 * The line area takes the preview's frame size, centred with 10-pixel margins. The preview
	 * container gets the display width minus the navigation width, against the left edge at
	 * ROTATION_90 and the right edge at ROTATION_270. mFrameX centres the frame in the leftover
	 * width: display 1920, navigation 200 and frame 1200 give (1920 − 200 − 1200) / 2 = 260. A
	 * preview narrower than the display and not 1280 wide uses its own width: 1440 gives (1440 −
	 * 200 − 1200) / 2 = 20.
	 */
	private void lineAreaParam(int rotation) {

		lp = new FrameLayout.LayoutParams(mCamPreview.getmFrameSizeWidth(),
				mCamPreview.getmFrameSizeHeight());
		lp.gravity = Gravity.CENTER;
		lp.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
		mLineArea.setLayoutParams(lp);
		mViewParam = new FrameLayout.LayoutParams(mDisplayWidth
				- mNavigationWidth, mDisplayHeight);
		if (rotation == Surface.ROTATION_90) {
			mViewParam.gravity = Gravity.LEFT;
		} else if (rotation == Surface.ROTATION_270) {
			mViewParam.gravity = Gravity.RIGHT;
		}
		if (mCamPreview.getPreviewSize().width < mDisplayWidth) {
			if (1280 == mCamPreview.getPreviewSize().width) {
				mFrameX = (mDisplayWidth - mNavigationWidth - mCamPreview
						.getmFrameSizeWidth()) / 2;
			} else {
				mFrameX = (mCamPreview.getPreviewSize().width
						- mNavigationWidth - mCamPreview
							.getmFrameSizeWidth()) / 2;
			}
		} else {
			mFrameX = (mDisplayWidth - mNavigationWidth - mCamPreview
					.getmFrameSizeWidth()) / 2;
		}
		((FrameLayout) findViewById(R.id.view)).setLayoutParams(mViewParam);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Trims a fixed share from each edge, keeping the centre. A width-to-height ratio strictly
	 * between 1.3 and 1.4 loses 28% of the height and 16% of the width; any other ratio loses 6%
	 * and 17%. Example: 1600×1200 (ratio 1.33) starts at x 128, y 168 and keeps 1344×864. On an
	 * exception it logs, closes the activity when in multi-window mode, and returns the input
	 * uncropped.
	 */
	private Bitmap cropImage(Bitmap imgBitmap) {
		try {

			int height = imgBitmap.getHeight();
			int width = imgBitmap.getWidth();
			AppLog.logError("cropImage", "values=" + height + "," + width);

			double thumbHeightRate; // 切り取り率(上下)
			double thumbWithRate; // 切り取り率(左右)
			double aspect = (double) width / (double) height;
			if ((1.3 < aspect) && (aspect < 1.4)) {
				thumbHeightRate = 0.28;
				thumbWithRate = 0.16;
			} else {
				thumbHeightRate = 0.06;
				thumbWithRate = 0.17;
			}
			int thumbHeightOffset = (int) (height * thumbHeightRate / 2.0); // 切り取り上下の一方
			int thumbWithOffset = (int) (width * thumbWithRate / 2.0); // 切り取り左右の一方

			int thumbHeight = (int) (height * (1.0 - thumbHeightRate));
			int thumbWith = (int) (width * (1.0 - thumbWithRate));

			AppLog.logError("cropImage", "values=" + thumbWithOffset + ","
					+ thumbHeightOffset + "," + thumbWith + "," + thumbHeight);

			return Bitmap.createBitmap(imgBitmap, thumbWithOffset,
					thumbHeightOffset, thumbWith, thumbHeight);
		} catch (Exception e) {
			AppLog.logError("TAG", e.getMessage());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (isInMultiWindowMode()) {
					finish();
					overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
				}
			}
			return imgBitmap;
		}
	}
	
	/**
	 * The first call fills the first document file and sets its flag; while that flag is set,
	 * later calls overwrite the second file.
	 */
	private void saveDocument(Bitmap bitmap) {
		
		if(!SBAAppSettings.getSubMenu().isCompleteDocument1()) {
			ObvoTraUtils.saveImageBitmap(this, bitmap, "o243vwq5.jpeg");
			SBAAppSettings.getSubMenu().setCompleteDocument1(true);
		} else {
			ObvoTraUtils.saveImageBitmap(this, bitmap, "y795xkd4.jpeg");
			SBAAppSettings.getSubMenu().setCompleteDocument2(true);
		}
		
	}
	
	/**
	 * Stacks two images vertically, the first on top, after scaling each with scaleToPixelCount
	 * using the same pixel-count limit. The RGB_565 canvas is as wide as the wider image and as
	 * tall as both together, with the narrower image against the left edge: 800×500 over 820×510
	 * gives 820×1010. A null first image returns null, and an exception returns the first image as
	 * scaled so far, after the same multi-window check as cropImage.
	 */
	private Bitmap combineImages(Bitmap bmpori, Bitmap imgBack) {
        if (bmpori == null) {
            return null;
        }
        try {
            bmpori = ObvoTraUtils.scaleToPixelCount(bmpori, 3145728);
            Bitmap bmpBack = ObvoTraUtils.scaleToPixelCount(imgBack, 3145728);

            int width, height;
            if (bmpori.getWidth() > bmpBack.getWidth()) {
                width = bmpori.getWidth();
                height = bmpori.getHeight() + bmpBack.getHeight();

            } else {
                width = bmpBack.getWidth();
                height = bmpori.getHeight() + bmpBack.getHeight();
            }
            
            Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            
            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(bmpori, 0f, 0f, null);
            comboImage.drawBitmap(bmpBack, 0f, bmpori.getHeight(), null);
            
            return cs;

        } catch (Exception e) {
            AppLog.logError("TAG", e.getMessage());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    finish();
                    overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                }
            }
            return bmpori;
        }
	}

	/**
	 * Uploads one captured image, then picks the next step from the two flags. If complete is true
	 * the activity closes. If numberLeft is above zero, it is how many shots are still needed, and the
	 * retake dialog shows that count. Otherwise the toast shows and the screen goes back to
	 * front-face capture. For type 25, or when uploads are disabled, nothing is uploaded and the
	 * activity closes at once.
	 */
	private void uploadImg(final Bitmap bitmap, final boolean complete, final int numberLeft) {
		if (type == 25 || AccessKeyService.isUploadDisabled()) {
			finishActivity(this);
		} else {
			dialog.show();

			// The slot starts as IDCard; types 1, 2 and 4 use MyNumberCard and type 6 Supplement,
			// and the branches below may replace any of these.
			AccessKeyService.IdentityType identityType = AccessKeyService.IdentityType.IDCard; 
			
			if (type == 4
					|| type == 1
					|| type == 2) { // マイナンバー結果
				identityType = AccessKeyService.IdentityType.MyNumberCard;
			} else if (type == 6) {
				identityType = AccessKeyService.IdentityType.Supplement;
			}
			
			// This branch covers a first identification when the settings are not Japanese or the
			// combined image saved by type 4 in clickConfirmationRight is absent. Non-health type
			// 11 sends numberLeft 1 to Identity11 and numberLeft 0 to Identity12, so its two shots
			// land in two slots; type 20 is not tested here and keeps IDCard.
			if(!isIdentification2 && (!SBAAppSettings.isJapanese() || !ObvoTraUtils.hasImageFile(this, "s8v3v87p.jpeg"))) {
				if (type == 0 || type == 10 
						|| type == 12
						|| (type == 11 &&  SBAAppSettings.getSubMenu().isHealthInsuranceCardType())
						|| (type == 11 &&  !SBAAppSettings.getSubMenu().isHealthInsuranceCardType() && numberLeft == 1)) {
					
					identityType = AccessKeyService.IdentityType.Identity11;
				
				} else if (type == 11 && !SBAAppSettings.getSubMenu().isHealthInsuranceCardType() && numberLeft == 0) {
					
					identityType = AccessKeyService.IdentityType.Identity12;
					
				}
			} else {
				// This branch covers a second identification, or Japanese settings once that
				// combined type-4 image exists. Registering from the top menu with non-Japanese
				// settings sends every type to Identity11; otherwise the same type-11 split uses
				// Identity21 and Identity22.
				if(SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister && !SBAAppSettings.isJapanese()) {
					identityType = AccessKeyService.IdentityType.Identity11;
				} else if (type == 10 || (type == 11 &&  SBAAppSettings.getSubMenu().isHealthInsuranceCardType())
						|| (type == 11 &&  !SBAAppSettings.getSubMenu().isHealthInsuranceCardType() && numberLeft == 1)) {
					
					identityType = AccessKeyService.IdentityType.Identity21;
					
				} else if (type == 11 && !SBAAppSettings.getSubMenu().isHealthInsuranceCardType() && numberLeft == 0) {
					
					identityType = AccessKeyService.IdentityType.Identity22;
					
				} else if (type == 20) {
					
					// For type 20, numberLeft is the number of shots still missing after this one.
					// Four slots give numberLeft = 3, 2, 1 for the first three uploads, which map to
					// Identity21, 22 and 23. The fourth upload passes numberLeft = 0 with complete =
					// true and maps to Identity24.
					identityType = (numberLeft == 3) ? AccessKeyService.IdentityType.Identity21
						: (numberLeft == 2) ? AccessKeyService.IdentityType.Identity22
						: (numberLeft == 1) ? AccessKeyService.IdentityType.Identity23
						: AccessKeyService.IdentityType.Identity24;
					
				}
			}

			upload(bitmap, identityType, complete, numberLeft);
		}
	}

	/**
	 * Sends the image into the slot of its identity type; the answer decides the next step as
	 * uploadImg describes.
	 */
	void upload(final Bitmap bitmap, AccessKeyService.IdentityType identityType, final boolean complete, final int numberLeft) {
		// The spinner from uploadImg closes first, whatever the outcome; on error the network
		// dialog opens and none of the next steps run.
		AccessKeyService.uploadImage(bitmap, identityType, new AccessKeyService.UploadListener() {
			
			@Override
			public void execute(boolean error, String message) {
				dialog.dismiss();
				if (error) {
					networkCheck();
					return;
				}
				if (complete) {
					finishActivity(CameraActivity.this);
				} else if (numberLeft > 0) {
					showDialogTakePictureAgain(numberLeft);
				} else {
					showToastShutterComplete();
					modeChange(false);
					onPictureResultDialogNG();
				}
			}
		});
	}

	/**
	 * Only request 1 returning result 100 matters, and any such result closes this activity. Types
	 * 2 and 5 pass 100 back only when isCompleteCertificateResidence or
	 * isCompleteCertificateRelocation is true; types 7, 8, 9 and 20 always pass it with the
	 * original intent. Other types keep their earlier result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 100) {
			if (type == 2 || type == 5) {
				if (SBAAppSettings.getSubMenu().isCompleteCertificateResidence()
						|| SBAAppSettings.getSubMenu().isCompleteCertificateRelocation()) {
					setResult(100, getIntent());
				}
			}

			if (type == 7 || type == 8 || type == 9
					|| type == 20) {
				setResult(100, getIntent());
			}
			finish();
		}
	}

    /**
     * Handles the back key on release. On the front side, a visible cancel closes once with
     * RESULT_CANCELED (mBarrageSuppressionFlag blocks repeats) and the event still reaches the
     * default handling; a visible retake button discards the shot and consumes the key. On the
     * back side, a visible retake button wins over finish, and a visible finish button closes
     * through finishActivity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (!SurfaceFlag) {
                    if (mCancelRight.getVisibility() == View.VISIBLE || mCancelLeft.getVisibility() == View.VISIBLE) {
                        if (!mBarrageSuppressionFlag) {
                            mBarrageSuppressionFlag = true;
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                    if (mConfirmationCancelRight.getVisibility() == View.VISIBLE
                            || mConfirmationCancelLeft.getVisibility() == View.VISIBLE) {
                        onPictureResultDialogNG();
                        return true;
                    }
                } else if (SurfaceFlag) {
                    if (mConfirmationCancelRight.getVisibility() == View.VISIBLE
                            || mConfirmationCancelLeft.getVisibility() == View.VISIBLE) {
                        onPictureResultDialogNG();
                        return true;
                    } else if (mFinishRight.getVisibility() == View.VISIBLE
                            || mFinishLeft.getVisibility() == View.VISIBLE) {
                        finishActivity(this);
                        return true;
                    }
                }
                break;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Rotation in degrees for the on-screen buttons and hint, set by changeRotation; shutter
     * presses copy it into degreesFirst and degreesSecond.
     */
    private int mDegrees = 0;
    private boolean mIsTakePicture = false;

    private boolean mIsStart = false;

    /** Lets the upload callbacks close the screen as finishActivity does. */
    static void navigateNext(CameraActivity activity, Context context) {
        activity.finishActivity(context);
    }

    /**
     * Stops a running analysis, recycles the bitmaps found at start and fills the shared model.
     * The front bitmap goes in only outside account creation, since account creation already
     * stored a rotated copy in onFinishCamera; the back bitmap and the analysis result always go
     * in. Account creation closes directly, except for type 3; every other case opens
     * CameraFinishActivity with the model in CommonApplication.collectDocumentCamera and then
     * closes.
     */
    private void finishActivity(Context context) {
        if (mIsTakePicture) { // 解析中なら停止
            RecognizeFormat format = RecognizeFormat.FORMAT_50002;
            mIsTakePicture = false;
            RecognizeInfo mRecognizeInfo = new RecognizeInfo();
            mRecognizeInfo.setFormat(format);
            AnalyzeManager.stopAccountingAnalyze("", format.getCode(), mRecognizeInfo);
        }

        if (bmpOldResidentCard != null) {
            bmpOldResidentCard.recycle();
            bmpOldResidentCard = null;
        }
        if (bmpOldIdentityDocument != null) {
            bmpOldIdentityDocument.recycle();
            bmpOldIdentityDocument = null;
        }
        if (bmpResidentCard != null && !AccessKeyService.isCreateAccount()) {
            cameraModel.setBmpResidentCard(bmpResidentCard);
        }
        if (bmpIdentityDocument != null) {
            cameraModel.setBmpIdentityDocument(bmpIdentityDocument);
        }

        cameraModel.setAnalyzeInfo(mAnalyzeInfo);

        if (AccessKeyService.isCreateAccount() && type != 3) {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            Intent intent = new Intent(this, CameraFinishActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("IS_CHOOSE_CARD_TYPE", isChooseCardType);
            
            if (AccessKeyService.isCreateAccount())
                intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional Preview");
            else
                intent.putExtra("GA_ScreenID_Key", "Document Photo Preview");
            
            CommonApplication.collectDocumentCamera = cameraModel;
            startActivityForResult(intent, 1);
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

	/**
	 * Created fresh in onCreate and handed to the next screen through a static field on
	 * CommonApplication.
	 */
	SBACamera cameraModel;

}
