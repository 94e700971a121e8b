/*
 * Shows a live back-camera preview, takes one JPEG still, shows it for the user to accept or
 * retake, and on acceptance turns it into pixel data and starts an AnalyzeTask. onResume starts a
 * background HandlerThread and opens the camera once the TextureView surface exists.
 * setUpCameraOutputs picks the JPEG and preview sizes, and cameraStateCallback builds the preview
 * session. The shutter calls lockFocus, and captureCallback then walks a state machine through
 * focus lock and an optional exposure precapture to captureStillPicture. The JPEG arrives through
 * the ImageReader, is decoded off the UI thread, and is kept in CommonApplication.saveBitmap while
 * the preview overlay is shown. cameraOpenCloseLock keeps opens and closes from overlapping; below
 * API 21 the screen drives CameraManager2 and a CameraView instead.
 */
package jp.co.obvotra.money.mtranalyze.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.analyze.AnalyzeTask;
import app.camera.CameraManager2;
import app.camera.CameraUtils;
import app.dialog.AlertDialog2;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.mtranalyze.view.AutoFitTextureView;
import jp.co.obvotra.money.mtranalyze.view.CameraView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import app.analyze.AnalyzeResult;

/**
 * Every camera call is split on Build.VERSION.SDK_INT at 21: camera2 fields and methods are used
 * only on the upper branch, and the legacy path goes through CameraManager2 and pictureCallback.
 */
@TargetApi(21)
public class CameraActivityLibForCamera2 extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Internal files directory, set by savePicture below API 29 and cleared to "" by a retake.
	 */
	private String filesDirPath;
	/**
	 * Path under the internal files directory that is handed to AnalyzeTask. savePicture builds it
	 * from the same timestamp name as CommonApplication.file, but in a different directory.
	 */
	private String imagePath;

	private CameraView cameraView = null;
	private ImageView shutterButton = null;
	private Button cancelButton = null;
	private LoadingDialog progressDialog = null;
	/**
	 * Legacy-camera counterpart of ImageToJpegTask. Both hand the raw JPEG bytes to
	 * processCapturedJpeg, so the preview and decoding steps are the same on both paths.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			processCapturedJpeg(data);
		}
	};
	private ParserJson parser;
	private Button guideCloseButton;
	private TextView flashButton;
	private AppPreferences2 sessionChecker;
	private LinearLayout guideLayout;
	private Button guideButton;
	private Button previewCancelButton;
	private Button previewOkButton;
	private View previewLayout;
	private ImageView previewImage;
	private TextView example1Text;
	private TextView example2Text;
	private TextView example3Text;
	private TextView example4Text;
	private TextView tips4Text;
	private TextView tips3Text;
	private TextView tips2Text;
	private TextView tips1Text;
	private TextView managementTipsTitle;
	private TextView exampleTitleText;
	private TextView otherTips;
	private TextView otherTipsTitle;
	private TextView example5Text;
	private String cameraId;
	/**
	 * Used only on the camera2 path. On older devices it stays null and cameraView is used
	 * instead.
	 */
	private AutoFitTextureView textureView;
	private CameraCaptureSession captureSession;
	private CameraDevice cameraDevice;
	private Size previewSize;
	private HandlerThread backgroundThread;
	private Handler backgroundHandler;
	private ImageReader imageReader;
	private File pictureFile;
	/**
	 * Kept so that lockFocus, runPrecaptureSequence, unlockFocus and toggleFlashMode can change
	 * triggers and flash settings on the live session. It is replaced each time
	 * createCameraPreviewSession runs.
	 */
	private CaptureRequest.Builder previewRequestBuilder;
	/**
	 * Snapshot built in onConfigured, before any AF or AE trigger is set. unlockFocus restarts the
	 * repeating preview from it, so the triggers set on the builder are never repeated.
	 */
	private CaptureRequest previewRequest;
	/**
	 * Current step of the capture state machine, read and changed by captureCallback on the
	 * background thread and set by lockFocus, runPrecaptureSequence and unlockFocus.
	 */
	private int state = STATE_PREVIEW;
	/**
	 * Single permit that is held while a camera open is in flight. openCamera takes it and
	 * cameraStateCallback gives it back, so closeCamera, which also takes it, waits until a
	 * pending open has reported.
	 */
	private Semaphore cameraOpenCloseLock = new Semaphore(1);
	/**
	 * Read from the chosen camera's characteristics in setUpCameraOutputs and used by
	 * getOrientation to set the JPEG rotation.
	 */
	private int sensorOrientation;
	/**
	 * Maps a display rotation constant to a degree offset for getOrientation.
	 */
	private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
	/**
	 * Previous unfinished autofocus state seen while waiting for a lock. lockFocus sets it to -1
	 * so that the first result never counts as a repeat.
	 */
	private int lastAfState;
	/**
	 * Number of consecutive results that repeated lastAfState. At 20 the still is taken without
	 * waiting for the lock any longer.
	 */
	private int afStuckCount;

	static {
		ORIENTATIONS.append(Surface.ROTATION_0, 90);
		ORIENTATIONS.append(Surface.ROTATION_90, 0);
		ORIENTATIONS.append(Surface.ROTATION_180, 270);
		ORIENTATIONS.append(Surface.ROTATION_270, 180);
	}

	/**
	 * The states run PREVIEW, then WAITING_LOCK, then optionally WAITING_PRECAPTURE and
	 * WAITING_NON_PRECAPTURE, then PICTURE_TAKEN. processCaptureResult has no case for
	 * PICTURE_TAKEN, so results that arrive after a still is requested are ignored until
	 * unlockFocus resets the state to PREVIEW.
	 */
	private static final int STATE_PREVIEW = 0;
	private static final int STATE_WAITING_LOCK = 1; 
	private static final int STATE_WAITING_PRECAPTURE = 2;
	private static final int STATE_WAITING_NON_PRECAPTURE = 3;
	private static final int STATE_PICTURE_TAKEN = 4;
	private AnalyzeTask analyzeTask = null;
	/**
	 * Registered only when the TextureView has no surface yet at onResume, a retake or a flash
	 * toggle. Otherwise openCamera is called directly.
	 */
	private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
			openCamera(width, height);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			// Only the display transform is redone on a resize. The session and sizes chosen at
			// open time are kept.
			configureTransform(width, height);
			AppLog.logInfo("CameraActivityLibForCamera2", "プレビューサイズ幅 = " + width);
			AppLog.logInfo("CameraActivityLibForCamera2", "プレビューサイズ高さ = " + height);
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
			// Returning true lets the TextureView release the SurfaceTexture itself. The camera is
			// closed separately in onPause.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture texture) {
		}
	};
	/**
	 * Runs on backgroundHandler, because openCamera passes that handler. Each of the three
	 * outcomes releases cameraOpenCloseLock, which openCamera acquired before the open.
	 */
	private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

		@Override
		public void onOpened(CameraDevice cameraDevice) {
			AppLog.logInfo("CameraActivityLibForCamera2", "StateCallback : onOpened " + cameraDevice.getId());

			cameraOpenCloseLock.release();
			CameraActivityLibForCamera2.this.cameraDevice = cameraDevice;
			// The session is built only after the device field is set, because
			// createCameraPreviewSession reads cameraDevice.
			createCameraPreviewSession();
		}

		@Override
		public void onDisconnected(CameraDevice cameraDevice) {
			AppLog.logInfo("CameraActivityLibForCamera2", "StateCallback : onDisconnected " + cameraDevice.getId());

			cameraOpenCloseLock.release();
			cameraDevice.close();
			CameraActivityLibForCamera2.this.cameraDevice = null;
		}

		@Override
		public void onError(CameraDevice cameraDevice, int error) {
			AppLog.logInfo("CameraActivityLibForCamera2", "StateCallback : onError " + cameraDevice.getId());

			cameraOpenCloseLock.release();
			cameraDevice.close();
			// Clearing the field makes onConfigured and captureStillPicture return early if they
			// run after the device is gone.
			CameraActivityLibForCamera2.this.cameraDevice = null;
            Activity activity = CameraActivityLibForCamera2.this;
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
            }
		}

	};
	/**
	 * Registered on backgroundHandler in setUpCameraOutputs. The decode is posted to the same
	 * thread, so JPEG work never runs on the UI thread.
	 */
	private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
			AppLog.logInfo("CameraActivityLibForCamera2", "OnImageAvailableListener : onImageAvailable " + reader.getMaxImages());
			// acquireNextImage takes one of the reader's two slots. ImageToJpegTask closes it
			// after copying the bytes, which frees the slot for the next still.
			backgroundHandler.post(new ImageToJpegTask(reader.acquireNextImage(), pictureFile));
		}
	};
	/**
	 * Receives results both from the repeating preview request and from the single trigger
	 * captures. Whichever result arrives next can therefore move the state machine on.
	 */
	private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

		// Advances the state from the AF and AE fields of one result. Setting state to
		// STATE_PICTURE_TAKEN before each captureStillPicture call keeps later results from
		// requesting a second still.
		private void processCaptureResult(CaptureResult partialResult) {
			switch (state) {
				case STATE_PREVIEW :{
					AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_PREVIEW ");
					break;
				}
				case STATE_WAITING_LOCK: {
					Integer afState = partialResult.get(CaptureResult.CONTROL_AF_STATE);
					AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_WAITING_LOCK CONTROL_AF_STATE : " + afState);

                    // A null AF state means the result carries no autofocus information, so the
                    // still is taken straight away instead of waiting for a lock.
                    if(null == afState){
                        state = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    else if(CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState){

                        Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);

                        if(aeState == null ||
                                aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED){
                            state = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    } else {
                        // Count how long autofocus stays in the same unfinished state
                        if (afState == lastAfState) {
                            Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                            AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_WAITING_LOCK unexpected CONTROL_AF_STATE : " + afState + " CONTROL_AE_STATE : " + aeState);
                            afStuckCount++;
                            // Example: lockFocus leaves lastAfState at -1, so the first
                            // ACTIVE_SCAN result only sets lastAfState. Each further identical
                            // result adds one, so the 21st ACTIVE_SCAN result in a row reaches 20
                            // and forces the capture. A different state in between resets the
                            // count to 0.
                            if (afStuckCount >= 20) {
                                state = STATE_PICTURE_TAKEN;
                                captureStillPicture();
                            }
                        } else {
                            Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                            AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_WAITING_LOCK unexpected CONTROL_AF_STATE : " + afState + " CONTROL_AE_STATE : " + aeState);
                            afStuckCount = 0;
                        }

                        lastAfState = afState;
                    }
					break;
				}
				case STATE_WAITING_PRECAPTURE: {
					AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_WAITING_PRECAPTURE ");
					Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
					// The first wait is for AE to report that precapture has started or that a
					// flash is needed. A null AE state also moves on, so devices without AE
					// reporting do not stall here.
					if (null == aeState || CaptureResult.CONTROL_AE_STATE_PRECAPTURE == aeState || CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == aeState) {
						state = STATE_WAITING_NON_PRECAPTURE;
					}
					break;
				}
				case STATE_WAITING_NON_PRECAPTURE: {
					AppLog.logInfo("CameraActivityLibForCamera2", "CaptureCallback : STATE_WAITING_NON_PRECAPTURE ");
					Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
					// The second wait lasts until AE has left the precapture state, and then the
					// still is taken.
					if (null == aeState || CaptureResult.CONTROL_AE_STATE_PRECAPTURE != aeState) {
						state = STATE_PICTURE_TAKEN;
						captureStillPicture();
					}
					break;
				}
			}
		}
		@Override
		public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
			AppLog.logInfo("CameraActivityLibForCamera2", "onCaptureProgressed");
			// Partial results are fed in too, so the state can advance before a frame's full
			// result arrives.
			processCaptureResult(partialResult);
		}

		@Override
		public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
			processCaptureResult(result);
		}
	};
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

			case R.id.view_camera: {
				// On API 21 and above this starts the same lock sequence as the shutter, so once
				// AF locks, the state machine goes on to captureStillPicture.
				if (21 <= Build.VERSION.SDK_INT) {
					lockFocus();
				} else {
					CameraManager2.getInstance().requestAutoFocus(null);
				}
				break;
			}

			case R.id.btn_shutter: {
				ObvoTraUtils.sendEvent("camera_click", this);
				// The dialog blocks further input until processCapturedJpeg dismisses it on the UI
				// thread after the still is decoded.
				progressDialog.show();

				if (21 <= Build.VERSION.SDK_INT) { //camera2
					takePicture();
				} else { //camera
					CameraManager2.getInstance().takePicture(pictureCallback);
				}
				break;
			}

			case R.id.btn_cancel: {
				previewLayout.setVisibility(View.GONE);
				finish();
				overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
				break;
			}
			case R.id.btn_picture_guide: {
				guideLayout.setVisibility(View.VISIBLE);
				AnalyticsHelper.trackPageView("Management Photo Tips");
				AnalyticsHelper.sendButtonEvent(2008, 0L);
				break;
			}
			case R.id.imgCloseGuide: {
				guideLayout.setVisibility(View.GONE);
				break;
			}

			case R.id.tvFlash: {
				toggleFlashMode();
				break;
			}

			case R.id.btnCancel2: {
				AnalyticsHelper.sendButtonEvent(2014, 0L);
				// Any of the three still open means the camera was not fully closed, so it is
				// closed and its thread stopped before being restarted below.
				if (captureSession != null || cameraDevice != null || imageReader != null) {
					closeCamera();
					stopBackgroundThread();
				}
				previewLayout.setVisibility(View.GONE);
				// Clears the shared capture state, so onResume will not bring back the rejected
				// picture and the next savePicture starts from empty paths.
				CommonApplication.saveBitmap = null;
				imagePath = "";
				CommonApplication.fileName = "";
				CommonApplication.file = null;
				filesDirPath = "";
				// The thread must exist before openCamera, because the open and all its callbacks
				// use backgroundHandler.
				startBackgroundThread();
				if (textureView.isAvailable()) {
					openCamera(textureView.getWidth(), textureView.getHeight());
				} else {
					textureView.setSurfaceTextureListener(surfaceTextureListener);
				}
				AnalyticsHelper.trackPageView("Management Photo Preview");
				break;
			}
			case R.id.btnSkip: {
				AnalyticsHelper.sendButtonEvent(2013, 0L);
				// CommonApplication.isAnalyzing guards against starting a second AnalyzeTask from
				// repeated taps while one is running.
				if (CommonApplication.isAnalyzing) {
					return;
				}
				CommonApplication.isAnalyzing = true;
				// The shown bitmap is the orientation-fixed, shrunk image from
				// processCapturedJpeg, not the full-size JPEG.
				Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				CameraUtils cameraUtils = new CameraUtils();
				AnalyzeResult pixelData = cameraUtils.toPixelData(w, h, bitmap);
				analyzeTask = new AnalyzeTask(this, textureView.getContext(), pixelData.getPixels(), pixelData.getWidth(), imagePath);
				analyzeTask.execute();
				AnalyticsHelper.trackPageView("Management Photo Preview");
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the view type bound to R.id.view_camera are chosen by API level: an
		// AutoFitTextureView for camera2, or a CameraView with its own click listener for the
		// legacy camera.
		System.gc();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		CommonApplication app = (CommonApplication) getApplication();
		parser = new ParserJson(this, app.getOptLanguage());

		if(21 <= Build.VERSION.SDK_INT) {
			setContentView(R.layout.layout_camera_lib_for_camera2);
			textureView = (AutoFitTextureView) findViewById(R.id.view_camera);
		} else {
			CameraManager2.getInstance().setDisplay(getWindowManager().getDefaultDisplay());
			setContentView(R.layout.layout_camera_lib);
			cameraView = (CameraView) findViewById(R.id.view_camera);
			cameraView.setOnClickListener(this);
		}

		LayoutInflater layoutInflater = getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.custom_toast_camera_receipt, null);

		TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
		tvToast.setText(parser.getData().management_camera_toast.getText().toString());

		// The toast uses a custom view whose text comes from the language data loaded by
		// ParserJson.
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		sessionChecker = new AppPreferences2(this);
		shutterButton = (ImageView) findViewById(R.id.btn_shutter);
		shutterButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		guideButton = (Button) findViewById(R.id.btn_picture_guide);
		guideButton.setOnClickListener(this);
		flashButton = (TextView) findViewById(R.id.tvFlash);
		flashButton.setOnClickListener(this);
		guideLayout = (LinearLayout) findViewById(R.id.lnCameraGuide);
		guideCloseButton = (Button) findViewById(R.id.imgCloseGuide);
		guideCloseButton.setOnClickListener(this);
		example1Text = (TextView) findViewById(R.id.management_tips_example1);
		example2Text = (TextView) findViewById(R.id.management_tips_example2);
		example3Text = (TextView) findViewById(R.id.management_tips_example3);
		example4Text = (TextView) findViewById(R.id.management_tips_example4);
		tips4Text = (TextView) findViewById(R.id.management_tips4);
		tips3Text = (TextView) findViewById(R.id.management_tips3);
		tips2Text = (TextView) findViewById(R.id.management_tips2);
		tips1Text = (TextView) findViewById(R.id.management_tips1);
		exampleTitleText = (TextView) findViewById(R.id.management_tips_example_title);
		managementTipsTitle = (TextView) findViewById(R.id.management_tips_title);
		otherTips = (TextView) findViewById(R.id.management_tips_other);
		otherTipsTitle = (TextView) findViewById(R.id.management_tips_other_title);
		example5Text = (TextView) findViewById(R.id.management_tips_example5);

		previewLayout = findViewById(R.id.rlPreview);
		previewLayout.setVisibility(View.GONE);

		previewImage = (ImageView) findViewById(R.id.ivPreview);
		previewCancelButton = (Button) findViewById(R.id.btnCancel2);
		previewCancelButton.setOnClickListener(this);
		previewOkButton = (Button) findViewById(R.id.btnSkip);
		previewOkButton.setOnClickListener(this);
		setTextForLanguage();
		// Starts with no stored capture, so the first onResume keeps the preview overlay hidden.
		CommonApplication.saveBitmap = null;
		guideLayout.setVisibility(View.GONE);
		AnalyticsHelper.trackPageView("Management Photo Receipt");
	}

	/**
	 * Fills every label and button from the ParserJson data for the app's selected language, in
	 * place of layout strings.
	 */
	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(managementTipsTitle, parser.getData().management_tips_title);
		ObvoTraUtils.setViewText(exampleTitleText, parser.getData().management_tips_example_title);
		ObvoTraUtils.setViewText(tips1Text, parser.getData().management_tips1);
		ObvoTraUtils.setViewText(tips2Text, parser.getData().management_tips2);
		ObvoTraUtils.setViewText(tips3Text, parser.getData().management_tips3);
		ObvoTraUtils.setViewText(example1Text, parser.getData().management_tips_example1);
		ObvoTraUtils.setViewText(example2Text, parser.getData().management_tips_example2);
		ObvoTraUtils.setViewText(example3Text, parser.getData().management_tips_example3);
		ObvoTraUtils.setViewText(example4Text, parser.getData().management_tips_example4);
		ObvoTraUtils.setViewText(example5Text, parser.getData().management_tips_example5);
		ObvoTraUtils.setViewText(otherTipsTitle, parser.getData().management_tips_other_title);
		ObvoTraUtils.setViewText(otherTips, parser.getData().management_tips_other);
		ObvoTraUtils.setViewText(tips4Text, parser.getData().management_tips4);
		ObvoTraUtils.setViewText(cancelButton, parser.getData().cancel);
		ObvoTraUtils.setViewText(guideButton, parser.getData().management_tips_button);
		ObvoTraUtils.setViewText(guideCloseButton, parser.getData().ok);
		ObvoTraUtils.setViewText(previewCancelButton, parser.getData().cancel);
		ObvoTraUtils.setViewText(previewOkButton, parser.getData().ok);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previewLayout.setVisibility(View.GONE);
		try {
			if (analyzeTask != null) {
				// Passing false does not interrupt a running task. Any exception from the cancel
				// is ignored so that teardown continues.
				analyzeTask.cancel(false);
			}
		} catch (Exception e) {
		}
		analyzeTask = null;
		cameraView = null;
		shutterButton = null;
	}

	@Override
	public void onPause() {
		// The camera is closed before its thread is stopped, so no camera callback is left posted
		// to a handler whose looper has quit.
		if(21 <= Build.VERSION.SDK_INT){
			closeCamera();
			stopBackgroundThread();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.gc();
		// A finish flag stored in AppPreferences2 closes this screen on return. The flag is
		// cleared first so it fires only once.
		if (sessionChecker.isFinish()) {
			sessionChecker.setFinish(false);
			finish();
			overridePendingTransition(R.anim.fragment_out_down,
					R.anim.fragment_in_down);
		}

		// The order mirrors onPause: the thread first, then the camera, either now or when the
		// surface becomes available.
		if(21 <= Build.VERSION.SDK_INT) {
			startBackgroundThread();
			if(textureView.isAvailable()){
				openCamera(textureView.getWidth(), textureView.getHeight());
			}else{
				textureView.setSurfaceTextureListener(surfaceTextureListener);
			}
		} else{
			CameraManager2.getInstance().startPreview();
		}

		// A capture made before the activity was paused is shown again, so the accept or retake
		// choice is not lost.
		Bitmap bmp = CommonApplication.saveBitmap;
		if (bmp != null) {
			previewImage.setImageBitmap(bmp);
			previewLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fragment_out_down,
				R.anim.fragment_in_down);
	}

	/**
	 * The camera is fully reopened on each toggle, which rebuilds the session and the request
	 * builder. The button text acts as the flash mode: auto to on to off and back to auto.
	 * setAutoFlash reads this text on every request it configures.
	 */
	private void toggleFlashMode() {
		closeCamera();
		stopBackgroundThread();
		startBackgroundThread();

		if (textureView.isAvailable()) {
			openCamera(textureView.getWidth(), textureView.getHeight());
		} else {
			textureView.setSurfaceTextureListener(surfaceTextureListener);
		}

		if (flashButton.getText().toString().equals(
				getString(R.string.btn_flash_auto))) {
			flashButton.setText(R.string.btn_flash_on);
			previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
		} else if (flashButton.getText().toString().equals(getString(R.string.btn_flash_on))) {
			flashButton.setText(R.string.btn_flash_off);
			previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		} else {
			flashButton.setText(R.string.btn_flash_auto);
			previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		}
	}

	/**
	 * Copies one JPEG image out of the ImageReader on the background thread.
	 */
	private class ImageToJpegTask implements Runnable {
		private final Image image;
		public ImageToJpegTask(Image image, File pictureFile) {
			this.image = image;
		}
		@Override
		public void run() {
			// A JPEG Image has a single plane that holds the compressed bytes, so plane 0 is the
			// whole file.
			ByteBuffer buffer = image.getPlanes()[0].getBuffer();
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			// The image is closed right after copying and before decoding. This returns the reader
			// slot without waiting for the slower bitmap work.
			image.close();
			processCapturedJpeg(bytes);
		}
	}

	/**
	 * Decodes the JPEG, records file names, fixes orientation and shrinks the bitmap. The result
	 * is stored in CommonApplication.saveBitmap, so onResume can show it again and btnSkip
	 * analyses that same bitmap.
	 */
	private void processCapturedJpeg(byte[] jpeg){
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			savePicture(bitmap);
		Bitmap correctedImage = ObvoTraUtils.fixBitmapOrientation(this, bitmap);
		final Bitmap savedImage = CommonApplication.saveBitmap = ObvoTraUtils.shrinkToCardSize(correctedImage);
		// View changes must run on the UI thread, while this method runs on the capture callback's
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				previewLayout.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(savedImage);
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Only names and paths are set here, and the bitmap is not written. CommonApplication.fileName
	 * is a millisecond timestamp plus ".jpg".
	 */
	private File savePicture(Bitmap bmp) {
		CommonApplication.fileName = System.currentTimeMillis() + ".jpg";

        // Build.VERSION_CODES.Q is API 29; below it the file goes into a "ObvoTra" folder under
        // the public Pictures directory.
        if(Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
            File DCIM = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File storageDir = new File(DCIM.getAbsolutePath(), "ObvoTra");
            // mkdirs also returns false when the directory already exists, so this log does not by
            // itself mean a failure.
            if (!storageDir.mkdirs()) {
                AppLog.logInfo("CameraActivityLibForCamera2", "savePicture : ディレクトリ作成不能");
            }
            CommonApplication.file = new File(storageDir.getAbsolutePath(),
                    CommonApplication.fileName);
            filesDirPath = getFilesDir().getAbsolutePath();
            imagePath = filesDirPath + "/" + CommonApplication.fileName;
        }

        // On API 29 and above nothing is assigned here, so the method returns whatever
        // CommonApplication.file already held.
        return CommonApplication.file;
	}

	/**
	 * Every camera2 callback, the ImageReader listener and the JPEG decode run on this looper.
	 */
	private void startBackgroundThread() {
		backgroundThread = new HandlerThread("CameraBackground");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
	}

	private void stopBackgroundThread() {
		// quitSafely lets messages already queued finish, and join waits for the thread to end.
		// The fields are cleared only if the join was not interrupted.
		backgroundThread.quitSafely();
		try {
			backgroundThread.join();
			backgroundThread = null;
			backgroundHandler = null;
		} catch (InterruptedException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		}
	}

    /**
     * Sizes and cameraId must be chosen before the open, and configureTransform needs previewSize
     * from setUpCameraOutputs. The result arrives later through cameraStateCallback on
     * backgroundHandler.
     */
    private void openCamera(int width, int height){
        //カメラの設定を行う。

		setUpCameraOutputs(width, height);
        configureTransform(width, height);
        CameraManager cameraManager = (CameraManager) getSystemService(this.CAMERA_SERVICE);
		boolean locked = false;
		try{
			// Released by onOpened, onDisconnected or onError, and below when openCamera throws.
			// Waiting here keeps a new open from overlapping an earlier open or close, and gives up
			// after 2.5 seconds.
			if(!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)){
				throw new RuntimeException("Time out waiting to lock camera opening.");
			}
			locked = true;
			cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
		} catch (final Exception e ){
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
			// The permit is returned only if this call took it. A timeout goes to the same catch
			// with locked still false.
			if (locked) {
				cameraOpenCloseLock.release();
			}
			// Any failure to open on a device that has a camera shows the camera-permission
			// message from the language data. Confirming it closes the screen.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)) {

				final AlertDialog2 dialog = new AlertDialog2(this, parser.getData().NSCameraUsageDescription, parser.getData().ok);
				dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						CameraActivityLibForCamera2.this.finish();
						CameraActivityLibForCamera2.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
					}
				});
				dialog.show();
            }
        }
    }

	/**
	 * Called from onOpened on the background thread. It needs previewSize and imageReader from
	 * setUpCameraOutputs.
	 */
	private void createCameraPreviewSession() {

		try {
			SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
			// Matches the preview buffer to the chosen preview size, which configureTransform uses
			// as its source rectangle.
			surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
			Surface previewSurface = new Surface(surfaceTexture);
			previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			previewRequestBuilder.addTarget(previewSurface);
			// The reader's surface must be part of the session now, or captureStillPicture could
			// not target it later. A null handler makes the session callbacks use the calling
			// thread's looper, here the background thread.
			cameraDevice.createCaptureSession(
					Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {

						@Override
						public void onConfigured(CameraCaptureSession session) {
							// The camera may have been closed while the session was being
							// configured.
							if(cameraDevice == null){
								return;
							}

							captureSession = session;
							try {
								// Continuous-picture AF keeps focusing during preview. lockFocus
								// later adds a trigger on top of it.
								previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
								setAutoFlash(previewRequestBuilder);
								previewRequest = previewRequestBuilder.build();
								captureSession.setRepeatingRequest(previewRequest,	captureCallback, backgroundHandler);
							} catch (CameraAccessException e) {
								AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
							} catch (IllegalStateException e) {
								AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
							}
						}

						@Override
						public void onConfigureFailed(CameraCaptureSession session) {
							AppLog.logError("CameraActivityLibForCamera2", "onConfigureFailed");
						}
					}, null);
		} catch (CameraAccessException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		} catch (IllegalStateException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		}
	}

	/**
	 * Reads the flash label. Auto hands flash control to auto exposure and keeps manual flash off;
	 * on uses the torch, and any other label ends with flash off.
	 */
	private void setAutoFlash(CaptureRequest.Builder requestBuilder) {
		if (flashButton.getText().toString().equals(getString(R.string.btn_flash_auto))) {
			requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
			requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		} else if(flashButton.getText().toString().equals(getString(R.string.btn_flash_on))){
			requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
		} else{
			requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
			requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		}
	}

	/**
	 * Example: at display rotation 0 the table gives 90. With a sensor orientation of 90, (90 + 90
	 * + 270) % 360 = 90 degrees. At rotation 90 the table gives 0, and the result is 360 % 360 =
	 * 0.
	 */
	private int getOrientation(int rotation){

		return (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360;
	}

	private void takePicture(){
		lockFocus();
	}

	/**
	 * Starts a focus lock with one trigger capture and arms the state machine. Without a session
	 * only the state changes, and results from the repeating preview, if any, then drive the
	 * machine.
	 */
	private void lockFocus(){
		try{
			AppLog.logInfo("CameraActivityLibForCamera2", "call lockFocus");
			setAutoFlash(previewRequestBuilder);

            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            state = STATE_WAITING_LOCK;
			lastAfState = -1;
			afStuckCount = 0;
			if(captureSession != null){
				captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
			}
		} catch(CameraAccessException e){
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		} catch (IllegalStateException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		}
	}

	private void runPrecaptureSequence(){
		try{
			// The trigger is sent in a single capture. The exposure sequence is then watched
			// through captureCallback in the two precapture states.
			previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
			state = STATE_WAITING_PRECAPTURE;

			captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
		} catch(CameraAccessException e){
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		} catch (IllegalStateException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		}
	}

	/**
	 * Requests one full-quality still into the ImageReader, with the same AF and flash settings as
	 * the preview. The JPEG itself arrives through imageAvailableListener, not through this
	 * method's callback.
	 */
	private void captureStillPicture(){
		try{
			if(null == cameraDevice){
				return;
			}
			final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
			captureBuilder.addTarget(imageReader.getSurface());
			captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
			setAutoFlash(captureBuilder);

			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			// The JPEG carries a rotation derived from the display rotation at the moment of
			// capture and the sensor orientation.
			captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation(rotation));

			CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback(){
				@Override
				public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
					AppLog.logInfo("CameraActivityLibForCamera2", "onCaptureCompleted");
					unlockFocus();
				}
			};

			// The preview repeat is stopped so the still is not delayed behind further preview
			// frames. unlockFocus restarts it once the still completes.
			captureSession.stopRepeating();
			// A null handler delivers the completion on the calling thread's looper, here the
			// background thread that ran captureCallback.
			captureSession.capture(captureBuilder.build(), captureCallback, null);
		} catch(CameraAccessException e ){
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		} catch (IllegalStateException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		}
	}

	/**
	 * Cancels the AF trigger in one capture, then returns to plain preview by restarting the
	 * stored previewRequest, which carries no trigger.
	 */
	private void unlockFocus(){
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            setAutoFlash(previewRequestBuilder);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            state = STATE_PREVIEW;
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
        }
	}

	// Difference between the size's height/width ratio and 3:4
	private float checkAspectRatio(Size previewSize){
		// Example: a 4000x3000 size gives 3000 / 4000 - 0.75 = 0. A 1280x1024 size gives 0.8 -
		// 0.75 = 0.05, and a 1920x1080 size gives 0.5625 - 0.75 = -0.1875.
		return (float)previewSize.getHeight() / previewSize.getWidth() - 0.75F;
	}

	/**
	 * Uses the first camera that is not front-facing and has a stream configuration map. It sets
	 * the reader, sensor orientation, preview size and cameraId, then returns. If no camera
	 * qualifies, every field keeps its previous value.
	 */
	private void setUpCameraOutputs(int width, int height){

		CameraManager manager = (CameraManager) getSystemService(CameraActivityLibForCamera2.this.CAMERA_SERVICE);
		try{
			for (String id : manager.getCameraIdList()) {

				CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);

				Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
				if(facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT){
					continue;
				}

				StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				if(map == null){
					continue;
				}
				int maxFormat = android.graphics.ImageFormat.JPEG;
				List<Size> choice = Arrays.asList(map.getOutputSizes(maxFormat));
				AppLog.logInfo("CameraActivityLibForCamera2","ピクチャーリストchoice = " + choice);

				// The search starts from the smallest-area JPEG size, so mainSize can later show
				// whether any better candidate was found.
				Size mainSize = Collections.min(Arrays.asList(map.getOutputSizes(maxFormat)), new AreaComparator());
				Size largestPortrait = mainSize;
				for(Size s: choice){
					AppLog.logInfo("CameraActivityLibForCamera2","ぴったりのピクチャーサイズリスト = " + s);
					// First pass: the largest exact 4:3 size wins. The first exact match replaces
					// a non-exact start, and later ones replace it only if their area is larger.
					if(0.0f == checkAspectRatio(s)){
						AppLog.logInfo("CameraActivityLibForCamera2","ぴったりのピクチャーサイズ高さ = " + s.getHeight());
						AppLog.logInfo("CameraActivityLibForCamera2","ぴったりのピクチャーサイズ幅 = " + s.getWidth());

						if(0.0f != checkAspectRatio(largestPortrait)){
							AppLog.logInfo("CameraActivityLibForCamera2","largest 更新A = " + largestPortrait.getHeight() + "x" + largestPortrait.getWidth() + " -> " + s.getHeight() + "x" + s.getWidth());
							largestPortrait = s;
						} else if(largestPortrait.getWidth() * largestPortrait.getHeight() < s.getWidth() * s.getHeight()){
							AppLog.logInfo("CameraActivityLibForCamera2","largest 更新B = " + largestPortrait.getHeight() + "x" + largestPortrait.getWidth() + " -> " + s.getHeight() + "x" + s.getWidth());
							largestPortrait = s;
						}
					}
				}

				// Second pass, run only when no exact 4:3 size exists. It takes the largest size
				// whose ratio is within 0.1 of 0.75 and bigger than the current pick. Example:
				// 1280x1024 qualifies at 0.05, but 1920x1080 at -0.1875 does not.
				if(0.0f != checkAspectRatio(largestPortrait)){
					for(Size s: choice){
						AppLog.logInfo("CameraActivityLibForCamera2","近いピクチャーサイズリスト = " + s);
						double diff = checkAspectRatio(s);
						if(-0.1 <= diff && diff <= 0.1){
							AppLog.logInfo("CameraActivityLibForCamera2","近いピクチャーサイズ高さ = " + s.getHeight());
							AppLog.logInfo("CameraActivityLibForCamera2","近いピクチャーサイズ幅 = " + s.getWidth());
							if(largestPortrait.getWidth() * largestPortrait.getHeight() < s.getWidth() * s.getHeight()){
								AppLog.logInfo("CameraActivityLibForCamera2","largest 更新C = " + largestPortrait.getHeight() + "x" + largestPortrait.getWidth() + " -> " + s.getHeight() + "x" + s.getWidth());
								largestPortrait = s;
							}
						}
					}
					// If neither pass found anything bigger than the smallest size, the largest
					// JPEG size of any ratio is used instead.
					if(mainSize == largestPortrait){
						largestPortrait = Collections.max(Arrays.asList(map.getOutputSizes(maxFormat)), new AreaComparator());
						AppLog.logInfo("CameraActivityLibForCamera2", "largest 更新D = " + largestPortrait.getHeight() + "x" + largestPortrait.getWidth());
					}
				}

				// Two buffers let one image be processed while a second can still arrive.
				// ImageToJpegTask closes each image promptly to keep a slot free.
				imageReader = ImageReader.newInstance(largestPortrait.getWidth(), largestPortrait.getHeight(), maxFormat, 2);
				imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

				int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
				sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
				boolean swappedDimensions = false;

				// The sensor is mounted at an angle to the screen when the two orientations differ
				// by 90 degrees. In that case the view's width and height are swapped before
				// preview sizes are matched. Example: rotation 0 with a sensor orientation of 90
				// turns a 1080x1920 view into 1920x1080.
				switch (displayRotation) {
					case Surface.ROTATION_0:
					case Surface.ROTATION_180:
						if(sensorOrientation == 90 || sensorOrientation == 270){
							swappedDimensions = true;
						}
						break;

					case Surface.ROTATION_90:
					case Surface.ROTATION_270:
						if(sensorOrientation == 0 || sensorOrientation == 180){
							swappedDimensions = true;
						}
						break;

					default:
						AppLog.logError("CameraActivityLibForCamera2", "Display rotation is invalid: " + displayRotation);
				}

				Point displaySize = new Point();
				getWindowManager().getDefaultDisplay().getSize(displaySize);
				int rotatedPreviewWidth = width;
				int rotatedPreviewHeight = height;

				if(swappedDimensions){
					rotatedPreviewWidth = height;
					rotatedPreviewHeight = width;
				}

				previewSize = chooseOptimalSize(
						map.getOutputSizes(SurfaceTexture.class),
						rotatedPreviewWidth,
						rotatedPreviewHeight,
						largestPortrait);


				int orientation = getResources().getConfiguration().orientation;
				// The view's aspect is set in display terms, so in portrait the preview's width
				// and height are exchanged.
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
				}else{
					textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
				}

                AppLog.logInfo("CameraActivityLibForCamera2", "mPreviewSize.getWidth " + previewSize.getWidth());
                AppLog.logInfo("CameraActivityLibForCamera2", "mPreviewSize.getHeight " + previewSize.getHeight());

                AppLog.logInfo("CameraActivityLibForCamera2", "mTextureView.getWidth " + textureView.getWidth());
                AppLog.logInfo("CameraActivityLibForCamera2", "mTextureView.getHeight " + textureView.getHeight());

                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (available != null) {
					available.booleanValue();
				}

				cameraId = id;
				return;
			}
		} catch (CameraAccessException e) {
			AppLog.logError("CameraActivityLibForCamera2", e.getMessage());
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Orders sizes by pixel area, and multiplies in long so that large sizes cannot overflow int.
	 */
	static class AreaComparator implements Comparator<Size> {
		@Override
		public int compare(Size lhs, Size rhs) {
			return Long.signum((long) lhs.getWidth() * lhs.getHeight()
					- (long) rhs.getWidth() * rhs.getHeight());
		}
	}

	/**
	 * Keeps only preview sizes that fit within the requested width and height and have exactly the
	 * JPEG size's ratio, using integer math. Example: against 4000x3000 and a 1920x1080 request,
	 * 1440x1080 passes because 1440 * 3000 / 4000 = 1080. The fit check already caps both sides,
	 * so bigEnough only receives a size equal to the request. Otherwise the largest fitting size
	 * is returned, and choices[0] if none fits.
	 */
	private static Size chooseOptimalSize(Size[] choices, int width, int height, Size aspectRatio){
		List<Size> bigEnough = new ArrayList<>();
		List<Size> notBigEnough = new ArrayList<>();
		int w = aspectRatio.getWidth();
		int h = aspectRatio.getHeight();
		for(Size option: choices){
			if(option.getWidth() <= width && option.getHeight() <= height
					&& option.getHeight() == option.getWidth() * h / w){
				if(option.getWidth() >= width && option.getHeight() >= height){
					bigEnough.add(option);
				}else{
					notBigEnough.add(option);
				}
			}

		}

		if(bigEnough.size() > 0){
			return Collections.min(bigEnough, new AreaComparator());
		} else if(notBigEnough.size() > 0){
			return Collections.max(notBigEnough, new AreaComparator());
		}else{
			AppLog.logError("CameraActivityLibForCamera2", "Couldn't find any suitable preview size");
			return choices[0];
		}
	}
	/**
	 * Builds the matrix that maps the camera buffer onto the view for the current display
	 * rotation. It returns early until setUpCameraOutputs has set previewSize.
	 */
	private void configureTransform(int viewWidth, int viewHeight){
		if(null == textureView || null == previewSize){
			return;
		}
		int rotation = getWindowManager().getDefaultDisplay().getRotation();

		Matrix matrix = new Matrix();
		RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
		// The buffer rectangle uses the preview's width and height swapped, matching the sensor's
		// 90-degree mounting assumed here.
		RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
		float centerX = viewRect.centerX();
		float centerY = viewRect.centerY();

		if(Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation){
			bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
			matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
			// Scales so the preview covers the view. Example: a 1920x1080 view over a 1440x1080
			// preview gives max(1080 / 1080, 1920 / 1440) = 1.333.
			float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
			matrix.postScale(scale, scale, centerX, centerY);
			// ROTATION_90 has the value 1 and gives -90 degrees. ROTATION_270 has the value 3 and
			// gives 90 degrees.
			matrix.postRotate(90 * (rotation - 2), centerX, centerY);
		} else if(Surface.ROTATION_180 == rotation){
			matrix.postRotate(180, centerX, centerY);
		}
		textureView.setTransform(matrix);
	}

	/**
	 * Waits without a time limit for any open still in flight, then closes the session, device and
	 * reader in that order. The lock is released in finally.
	 */
	private void closeCamera() {
		try {
			cameraOpenCloseLock.acquire();
			if (captureSession != null) {
				captureSession.close();
				captureSession = null;
			}
			if (cameraDevice != null) {
				cameraDevice.close();
				cameraDevice = null;
			}
			if (imageReader != null) {
				imageReader.close();
				imageReader = null;
			}
		} catch (InterruptedException e) {
			throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
		} finally {
			cameraOpenCloseLock.release();
		}
	}
}
