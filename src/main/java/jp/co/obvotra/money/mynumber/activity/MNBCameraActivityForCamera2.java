package jp.co.obvotra.money.mynumber.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.config.AccessKeyService;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmDialog;
import app.dialog.CutoutView;
import app.dialog.TwoButtonDialog;
import app.mynumber.DocumentImageStore;
import app.mynumber.MyNumberCardRenderer;
import app.scheduler.DisplayRotationTask;
import app.scheduler.PeriodicRunner;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AnalyzeManager;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeFormat;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeInfo;
import jp.co.obvotra.money.customview.VerticalTextView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.mtranalyze.view.AutoFitTextureView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Camera callbacks, the image listener and ImageSaveTask run on the backgroundHandler thread,
 * while view code runs on the UI thread. captureState and capturedBitmap are plain fields that
 * both sides write. cameraLock is the only lock, and it only orders opening the camera against
 * closeCamera.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MNBCameraActivityForCamera2 extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Turns a Surface.ROTATION_* constant into degrees for getJpegOrientation; for example
     * ROTATION_270 becomes 270. A key missing from the table would read as 0, the SparseIntArray
     * default.
     */
    private final static SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.append(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.append(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.append(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.append(Surface.ROTATION_270, 270);
    }

    Display display = null;
    /**
     * The buttons are bound in onCreate and all send their clicks to onClick. Their visibility is
     * the screen's mode: setConfirmMode and showCaptureControls switch it, and dispatchKeyEvent
     * reads it to decide what the back key does, so those three methods have to stay in step.
     */
    Button shutterButton = null, cancelButton = null, finishButton = null, confirmButton = null, confirmCancelButton = null, galleryButton = null;
    TextView lineText = null;
    FrameLayout navigationArea = null, cameraArea = null;
    RelativeLayout trimmingLayout = null;
    FrameLayout guideCameraLayout = null, guideLayout = null;
    ImageView personImage = null, trimmingBitmapView = null, focusLeftTop, focusRightTop, focusLeftBottom, focusRightBottom;
    VerticalTextView guideText;
    ViewGroup.LayoutParams navigationLayoutParams = null;
    /**
     * When true, the finish button replaces the cancel button, and both the back key and finish
     * end through finishWithRecognition. It is set false in onCreate and when the take-again
     * dialog's left button starts another shot; as a Boolean it is unboxed in every test.
     */
    private Boolean confirmMode = false;
    /**
     * Runs rotationTask again and again. initCameraHelper creates it only when it is null, and
     * releaseCameraHelper cancels and clears it in onPause and onDestroy.
     */
    private PeriodicRunner cameraHelper = null;
    /**
     * rotationTask uses displayRotation and lastDisplayRotation to notice when the display
     * rotation changes. documentType is the TYPE extra, 0 by default. It is compared against
     * DocumentImageStore type codes, and against the literal 16 as a case of its own, to choose
     * texts, file names, cropping and rotation.
     */
    int displayRotation = 0, lastDisplayRotation = 0, documentType;
    /**
     * Comes from the IS_FRONT extra, false by default. It picks the front or back file name in
     * handleCapturedImage, checkExistingImages and showRetakeConfirm, and the front or back line
     * text in updateGuideTexts.
     */
    private boolean isFront = false;
    /**
     * Set by chooseCameraOutputs. configureTransform returns early while it is null, and
     * createPreviewSession sizes the preview buffer from it.
     */
    private Size previewSize;
    /**
     * finishWithRecognition reports the stop to AnalyzeManager only while this is true, and it
     * clears the flag first, so the report happens at most once. onCreate starts it at false.
     */
    private boolean recognizeEnabled;
    private File outputFile;
    /**
     * JPEG reader set to the chosen still size; it holds at most 2 images. Each
     * chooseCameraOutputs call builds a new one and closeCamera closes it. Its surface is one of
     * the two outputs of the capture session, so a still capture can target it without setting up
     * a new session.
     */
    private ImageReader imageReader;
    /**
     * Keeps handleCapturedImage from running again while a shot is being stored or recognized.
     * That method sets it true on entry. Only the recognition callbacks, the take-again dialog's
     * left button or the error dialog's callback clear it.
     */
    private boolean isProcessing = false;
    MyNumberCardRenderer documentSettings;
    /**
     * Stops openGallery from launching a second chooser; onResume resets it.
     */
    private boolean galleryOpened = false;
    /**
     * The current shot. ImageSaveTask writes it, showCapturedImage then replaces it with its
     * cropped and rotated form, or it is set from the edited gallery image. restartPreview and
     * onDestroy recycle it, so the bitmap must not be used after those calls.
     */
    private Bitmap capturedBitmap = null;
    /**
     * Made once, by ObvoTraUtils.createNotTakenPlaceholder from the first bitmap
     * handleCapturedImage sees. When a front and back pair is combined, it is drawn in place of
     * the side that has no saved file yet.
     */
    private Bitmap oppositeBitmap = null;
    /**
     * Counts rotationTask runs while lineText is visible. setConfirmMode resets it to 0, which
     * starts the wait before the hint is hidden over again.
     */
    private int hintCounter = 0;
    /**
     * Keeps dispatchKeyEvent from cancelling twice on repeated back presses; onStart and every
     * showCaptureControls call clear it.
     */
    private Boolean backPressed = false;
    private AutoFitTextureView textureView;
    private String cameraId;
    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    /**
     * The preview request builder, made in createPreviewSession. lockFocus, triggerPrecapture and
     * resetAutoFocus put their trigger keys on this same builder and send one-off captures from
     * it, so each trigger value stays on the builder for every later build.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Built once per session in onConfigured. resetAutoFocus reuses it to restart the repeating
     * preview after a still capture.
     */
    private CaptureRequest previewRequest;
    /**
     * Step of the capture sequence read by captureCallback. Besides the named 0, 1 and 2, the code
     * uses 3 while waiting for AE to leave PRECAPTURE and 4 once the still has been requested. No
     * case handles 4, so results are ignored until resetAutoFocus sets STATE_PREVIEW again.
     */
    private int captureState = STATE_PREVIEW;
    /**
     * unexpectedAfCount counts results in STATE_WAITING_LOCK whose AF state is neither locked
     * state and equals the one before. lastAfState holds that earlier value; lockFocus starts it
     * at -1.
     */
    private int unexpectedAfCount;
    private int lastAfState;
    /**
     * Read from FLASH_INFO_AVAILABLE, with a missing value taken as false. applyAeMode asks for
     * auto flash only when it is true.
     */
    private boolean flashAvailable;
    /**
     * Holds one permit. openCamera takes it and one of cameraStateCallback's methods gives it
     * back. closeCamera holds it across its close calls, so a close waits until an open in
     * progress has reported back.
     */
    private Semaphore cameraLock = new Semaphore(1);
    /**
     * Attached on backgroundHandler both to the repeating preview request and to the one-shot AF
     * and precapture requests. Every preview frame therefore also reaches handleResult, and those
     * frames are what move the state machine on after a single trigger request.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        // Moves captureState on from one capture result. STATE_PREVIEW only logs. The AF wait, the
        // precapture wait and state 3 each either advance the state or take the still through
        // captureStillPicture. Every path that takes the still sets the state to 4 first, so later
        // results do nothing.
        private void handleResult(CaptureResult result) {
            Integer aeState;
            switch (captureState) {
                case STATE_PREVIEW:
                    AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_PREVIEW ");
                    break;
                case STATE_WAITING_LOCK:
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_WAITING_LOCK CONTROL_AF_STATE : " + afState);
                    // A result with no AF state means the camera reports no autofocus, so the
                    // still is taken at once.
                    if (afState == null) {
                        captureState = 4;
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        // AF is locked, focused or not, so a failed focus also ends the wait. With AE
                        // CONVERGED, or with no AE state, the still is taken now; otherwise a precapture
                        // metering run comes first.
                        aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (null == aeState
                                || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureState = 4;
                            captureStillPicture();
                        } else {
                            triggerPrecapture();
                        }
                    } else {
                        // AF is neither locked state. Equal states in a row are counted, and the
                        // 20th repeat forces the shot. lastAfState starts at -1, so the first
                        // result only records its state; results 2 to 21 with that same state
                        // raise the count to 20, and the 21st result takes the still. Any change
                        // of state resets the count.
                        if (afState == lastAfState) {
                            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_WAITING_LOCK unexpected CONTROL_AF_STATE : " + afState + " CONTROL_AE_STATE : " + aeState);
                            unexpectedAfCount++;
                            if (unexpectedAfCount >= 20) {
                                captureState = 4;
                                captureStillPicture();
                            }
                        } else {
                            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_WAITING_LOCK unexpected CONTROL_AF_STATE : " + afState + " CONTROL_AE_STATE : " + aeState);
                            unexpectedAfCount = 0;
                        }
                        lastAfState = afState;
                    }
                    break;
                case STATE_WAITING_PRECAPTURE:
                    AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_WAITING_PRECAPTURE ");
                    // AE PRECAPTURE or FLASH_REQUIRED shows the trigger took effect, so the state moves on
                    // to wait for the sequence to end. A
                    // missing AE state skips the wait.
                    aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null
                            || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = 3;
                    }
                    break;
                case 3:
                    AppLog.logInfo("CameraActivityForCamera2", "CaptureCallback : STATE_WAITING_NON_PRECAPTURE ");
                    aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // The still is shot as soon as AE leaves PRECAPTURE, whatever state it
                    // lands in.
                    if (aeState == null
                            || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = 4;
                        captureStillPicture();
                    }
                    break;
            }
        }

        // Full results from preview frames and from one-shot requests all go to the same handler.
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            handleResult(result);
        }

        // Partial results are handled too, so the state can move on before a frame is complete.
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
            AppLog.logInfo("CameraActivityForCamera2", "onCaptureProgressed");
            handleResult(result);
        }
    };

    private void markTime() {
        System.currentTimeMillis();
    }

    /**
     * Starts AE precapture metering. It is reached only from the AF wait, once AF is locked but AE
     * has not converged. Its results then pass through STATE_WAITING_PRECAPTURE and state 3 before
     * captureStillPicture runs. If the capture call throws, it is only logged.
     */
    private void triggerPrecapture() {
        try {
            // captureState is set before the request goes out, so the first result of this request
            // is already read as waiting for precapture.
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            captureState = STATE_WAITING_PRECAPTURE;
            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Adds auto-flash AE to a request when the camera has a flash; otherwise the builder keeps the
     * AE mode it already carries. Preview, trigger and still requests all go through it, so the
     * flash setting is the same on each of them.
     */
    private void applyAeMode(@NonNull CaptureRequest.Builder builder) {
        if (flashAvailable) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    /**
     * Fills the localized button labels. By documentType and isFront it also picks the attention
     * text for guideText and the side instruction for lineText. Several types, such as the
     * certificates, stamp seal, pension, passport and 16, set only lineText and leave guideText as
     * it is; onResume hides guideText for those types.
     */
    private void updateGuideTexts() {
        ObvoTraUtils.setViewTextAndColor(galleryButton, parser.getData().mnb_cameraroll_button);
        ObvoTraUtils.setViewText(cancelButton, parser.getData().cancel);
        ObvoTraUtils.setViewText(finishButton, parser.getData().skip);
        ObvoTraUtils.setViewText(confirmButton, parser.getData().ok);
        ObvoTraUtils.setViewText(confirmCancelButton, parser.getData().cancel);
        if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_resident_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_resident_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_resident_back);
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
            if (documentSettings.getDocumentInfo().isHealthInsuranceCardType()) {
                ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_health_insurance_attention);
                if (isFront) {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_front);
                } else {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_back);
                }
            } else if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_other_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_other_back);
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_id_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_back);
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_resident_card_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_resident_card_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_resident_card_back);
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_mynumber_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_mynumber_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_mynumber_back);
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_id_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_back);
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_notification_card_attention);
            if (isFront) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_notification_card_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_notification_card_back);
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_certificate_residence);
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_rollover_certificate);
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_stamp_seal);
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_pension);
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // The passport line text depends on isPh2MyNumber(), the same flag that shortens the
            // passport file list in initImageNameLists.
            if (documentSettings.isPh2MyNumber()) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_passport_collection);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_passport);
            }
        } else if (documentType == 16) {
            ObvoTraUtils.setViewText(lineText, parser.getData().sba_document_front_reference);
        }
    }

    /**
     * Sets the window's rotation animation to crossfade. onCreate calls it only on API 18 or
     * later, where that attribute exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disableRotationAnimation() {
        Window window = getWindow();
        int rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.rotationAnimation = rotationAnimation;
        window.setAttributes(winParams);
    }

    /**
     * Picks the camera and its sizes. Camera ids are tried in order, and front-facing cameras and
     * cameras with no stream configuration map are skipped. The first camera left sets
     * imageReader, previewSize, the texture view's aspect ratio, flashAvailable and cameraId, and
     * the method returns. If there is no such camera, these fields keep their old values.
     */
    private void chooseCameraOutputs(final int width, final int height) {
        final CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (final String id : manager.getCameraIdList()) {
                final CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null
                        && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                final StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                List<Size> choice = Arrays.asList(map.getOutputSizes(ImageFormat.JPEG));
                AppLog.logInfo("CameraActivityForCamera2", "ピクチャーリストchoice = " + choice);
                // Both smallest and largest start at the smallest JPEG size by area. Up to three
                // passes then try to raise largest, and smallest stays as the marker that no pass
                // found anything.
                Size smallest = Collections.min(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator());
                Size largest = smallest;
                // First pass: sizes whose height/width is exactly 0.75. The first such size
                // replaces a start value that does not match, and later ones replace it only when
                // their area is larger. Example: with 4000x3000, 1920x1080 and 640x480, smallest
                // is 640x480 and already exact, 1920x1080 is skipped at -0.1875, and 4000x3000
                // wins by area.
                for (Size size : choice) {
                    AppLog.logInfo("CameraActivityForCamera2", "ぴったりのピクチャーサイズリスト = " + size);
                    if (aspectDeviation(size) == 0) {
                        AppLog.logInfo("CameraActivityForCamera2", "ぴったりのピクチャーサイズ高さ = " + size.getHeight());
                        AppLog.logInfo("CameraActivityForCamera2", "ぴったりのピクチャーサイズ幅 = " + size.getWidth());
                        if (0 != aspectDeviation(largest)) {
                            AppLog.logInfo("CameraActivityForCamera2", "largest 更新A = " + largest.getHeight() + "x" + largest.getWidth() + " -> " + size.getHeight() + "x" + size.getWidth());
                            largest = size;
                        } else if (largest.getWidth() * largest.getHeight() < size.getWidth() * size.getHeight()) {
                            AppLog.logInfo("CameraActivityForCamera2", "largest 更新B = " + largest.getHeight() + "x" + largest.getWidth() + " -> " + size.getHeight() + "x" + size.getWidth());
                            largest = size;
                        }
                    }
                }

                // Second pass, only when no exact 0.75 size exists. Any size within 0.1 of that
                // ratio is compared by area with the current value. Example: 1600x1280 gives 0.8 -
                // 0.75 = 0.05, so it is taken if it is larger than the current value.
                if (0 != aspectDeviation(largest)) {
                    for (Size size : choice) {
                        AppLog.logInfo("CameraActivityForCamera2", "近いピクチャーサイズリスト = " + size);
                        float deviation = aspectDeviation(size);
                        if (-0.1 <= deviation && deviation <= 0.1) {
                            AppLog.logInfo("CameraActivityForCamera2", "近いピクチャーサイズ高さ = " + size.getHeight());
                            AppLog.logInfo("CameraActivityForCamera2", "近いピクチャーサイズ幅 = " + size.getWidth());
                            if (largest.getWidth() * largest.getHeight() < size.getWidth() * size.getHeight()) {
                                AppLog.logInfo("CameraActivityForCamera2", "largest 更新C = " + largest.getHeight() + "x" + largest.getWidth() + " -> " + size.getHeight() + "x" + size.getWidth());
                                largest = size;
                            }
                        }
                    }

                    // Last resort, checked by reference. If neither pass moved largest off the
                    // smallest size, the largest JPEG size of any shape is used. Example: with
                    // only 1920x1080 and 1280x720, neither is within 0.1, so 1920x1080 is chosen.
                    if (smallest == largest) {
                        largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeAreaComparator());
                        AppLog.logInfo("CameraActivityForCamera2", "largest 更新D = " + largest.getHeight() + "x" + largest.getWidth());
                    }
                }
                // Stills are taken at that size. The reader holds at most two frames, and
                // ImageSaveTask closes each image after copying it, which frees its place.
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

                // Decides whether the sensor's axes are turned against the display. Example: a
                // display at ROTATION_0 with a sensor orientation of 90 swaps them, so a 1080x1920
                // view is matched as 1920x1080 against the camera's output sizes.
                final int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        AppLog.logError("CameraActivityForCamera2", "Display rotation is invalid: " + displayRotation);
                }

                final Point sizePoint = new Point();
                getWindowManager().getDefaultDisplay().getSize(sizePoint);

                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;

                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                }

                // The preview size has to share the still size's exact aspect ratio;
                // chooseOptimalSize applies that rule.
                previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), rotatedPreviewWidth, rotatedPreviewHeight, largest);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                } else {
                    textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                }

                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                flashAvailable = available == null ? false : available;

                cameraId = id;
                return;
            }
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (NullPointerException e) {
        }
    }

    /**
     * Asks whether to take another page of a document that has several images. For every type but
     * pension, remainingShots is formatted into the message; pension uses a fixed text. Touching
     * outside does not close the dialog, so the next step comes from its buttons.
     */
    final void showTakeAgainDialog(int remainingShots) {
        final TwoButtonDialog dialog;
        if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            dialog = new TwoButtonDialog(this, parser.getData().mnb_take_picture_again_alert_title.getText().toString(),
                    parser.getData().mnb_take_picture_again_alert2.getText().toString(),
                    parser.getData().yes.getText().toString(),
                    parser.getData().no.getText().toString());
        } else {
            dialog = new TwoButtonDialog(this, parser.getData().mnb_take_picture_again_alert_title.getText().toString(),
                    String.format(parser.getData().mnb_take_picture_again_alert.getText().toString(), remainingShots),
                    parser.getData().yes.getText().toString(),
                    parser.getData().no.getText().toString());
        }
        dialog.setCanceledOnTouchOutside(false);
        // Left listener: clears isProcessing and confirm mode and brings back the shutter
        // controls. The next shot then fills the next empty file name in handleCapturedImage.
        dialog.setLeftListener(new TwoButtonDialog.LeftClickListener() {
            @Override
            public void onClick() {
                isProcessing = false;
                setConfirmMode(false);
                restartPreview();
                dialog.dismiss();
            }
        });
        // Right listener: ends the capture. Under isPh2MyNumber, the health insurance residence,
        // stamp seal and pension types report RESULT_OK only when id9ct0fn.jpeg, the combined
        // front and back file the card branches write, can be loaded. Certificate of residence
        // reports RESULT_OK without a check. Every other case keeps the result that was set
        // earlier.
        dialog.setRightListener(new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                if (documentSettings.isPh2MyNumber()) {
                    if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
                        final Bitmap combinedBitmap = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct0fn.jpeg");
                        if (combinedBitmap != null) {
                            setResult(RESULT_OK);
                        }
                    } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
                        setResult(RESULT_OK);
                    }
                }
                finishIfRequested(true);
            }
        });
        dialog.show();     // 表示をスタートする。
    }

    /**
     * Ties the TextureView's life cycle to the camera: a new surface opens the camera, a size
     * change works out the preview transform again, and destroying the surface closes the camera.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            checkPermissionAndOpen(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            configureTransform(width, height);
            AppLog.logInfo("CameraActivityForCamera2", "プレビューサイズ幅 = " + width);
            AppLog.logInfo("CameraActivityForCamera2", "プレビューサイズ高さ = " + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            closeCamera();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Each of the three methods first gives back the cameraLock permit taken in openCamera. Only
     * onOpened keeps the device and goes on to createPreviewSession. A disconnect closes the
     * device and leaves the screen open, while an error also finishes the activity.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            AppLog.logInfo("CameraActivityForCamera2", "StateCallback : onOpened " + camera.getId());
            cameraLock.release();
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            AppLog.logInfo("CameraActivityForCamera2", "StateCallback : onDisconnected " + camera.getId());
            cameraLock.release();
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int i) {
            AppLog.logInfo("CameraActivityForCamera2", "StateCallback : onError " + camera.getId());
            cameraLock.release();
            camera.close();
            cameraDevice = null;
            Activity activity = MNBCameraActivityForCamera2.this;
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Creates the handler thread that the camera callbacks, the image listener and ImageSaveTask
     * run on. onCreate starts it, and onResume starts it again only when stopBackgroundThread has
     * cleared it.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Creates and schedules the rotationTask runner only when none exists, so repeated calls do
     * not stack runners.
     */
    private void initCameraHelper(final int width, final int height) {
        if (cameraHelper == null) {
            cameraHelper = new PeriodicRunner(rotationTask);
            cameraHelper.schedule(width, height);
        }
    }

    /**
     * Lets queued work finish, then waits for the thread to end. The fields are cleared only when
     * the join completes; an interrupt leaves them set and is only logged.
     */
    private void stopBackgroundThread() {
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Runs again and again. When the display rotation has changed since the last run, the
     * navigation area's saved layout params are applied again. While lineText is visible it counts
     * runs and hides the hint once hintCounter is past 30; counting from 0, the 32nd run hides it.
     */
    private DisplayRotationTask rotationTask = new DisplayRotationTask() {
        @Override
        @SuppressLint("WrongConstant")
        public void run() {
            displayRotation = getWindowManager().getDefaultDisplay().getRotation();

            if (lastDisplayRotation != displayRotation) {
                lastDisplayRotation = displayRotation;
                navigationArea.setLayoutParams(navigationLayoutParams);
            }
            if (lineText.getVisibility() == View.VISIBLE) {
                if (hintCounter > 30) {
                    lineText.setVisibility(View.INVISIBLE);
                }
                hintCounter++;
            }
        }
    };

    private void releaseCameraHelper() {
        if (cameraHelper != null) {
            cameraHelper.cancel();
            cameraHelper = null;
        }
    }

    /**
     * Starting the AF lock is all the shutter does here. The picture comes later, through
     * captureCallback, captureStillPicture and imageAvailableListener.
     */
    private void takePicture() {
        lockFocus();
    }

    /**
     * Runs after a still capture completes. It sends one capture that cancels the AF trigger, then
     * sets STATE_PREVIEW and restarts the repeating previewRequest that captureStillPicture
     * stopped. The state is reset before the repeating request starts, so its results are read as
     * preview frames.
     */
    private void resetAutoFocus() {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

            applyAeMode(requestBuilder);

            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);

            captureState = STATE_PREVIEW;
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Sensor orientation in degrees from CameraCharacteristics. chooseCameraOutputs sets it and
     * getJpegOrientation uses it.
     */
    private int sensorOrientation;

    private OrientationEventListener orientationListener;
    /**
     * Last orientation bucket, 1 to 4, reported by orientationListener. It is -1 before the first
     * reading, so the first real reading always differs from it and calls updateRotation.
     */
    private int orientationState = -1;
    protected static final int STATE_PREVIEW = 0;
    protected static final int STATE_WAITING_LOCK = 1;
    protected static final int STATE_WAITING_PRECAPTURE = 2;

    /**
     * Created in onCreate; processCapturedImage shows it and each recognition callback dismisses
     * it.
     */
    LoadingDialog loadingDialog;

    /**
     * Acts only when isPh2MyNumber() is true. Shows the loading dialog and sends the bitmap to
     * AccessKeyService.recognize. Every callback dismisses the dialog and clears isProcessing.
     * Type 16 uses the Reference slot; other types use getCameraSlot(imageIndex).
     */
    private void processCapturedImage(Bitmap capturedBitmap, int imageIndex, boolean lastImage, int imageCount) {
        if (documentSettings.isPh2MyNumber()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // imageIndex is 0 for the combined card images and the list position for documents
            // with several pages, so each page maps to its own slot.
            AccessKeyService.CaptureSlot captureSlot = null;
            if (documentType == 16) {
                captureSlot = AccessKeyService.CaptureSlot.Reference;
            } else {
                captureSlot = MNBCaptureFrontAndBackActivity.getCameraSlot(imageIndex);
            }
            AccessKeyService.recognize(capturedBitmap, documentSettings.isJapanese(), captureSlot, new AccessKeyService.ProcessCallback() {
                @Override
                public void onProcessed(@NonNull String cropPath, String cropName, String documentName, String issuedAt, String expiresAt) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Only the last image of a document can set RESULT_OK, and only when the
                    // cropped file at cropPath can be loaded.
                    if (lastImage) {
                        if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, cropPath) != null) {
                            setResult(RESULT_OK);
                        }
                    }
                    // cropName is turned into a number, and AccessKeyService.isRetakeDocument
                    // decides from it whether this image has to be taken again. A retake brings
                    // back the shutter controls; otherwise only isProcessing is cleared.
                    Boolean retake = AccessKeyService.isRetakeDocument(AccessKeyService.convertStringToDouble(cropName));
                    if (retake) {
                        restartPreview();
                        isProcessing = false;
                    } else {
                        isProcessing = false;
                    }
                }

                @Override
                public void onProcessedWithError(String errorMessage, boolean warning) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A warning goes straight back to the shutter controls. Any other error first
                    // shows AccessKeyService's warning dialog with errorMessage.
                    if (warning) {
                        restartPreview();
                        isProcessing = false;
                    } else {
                        AccessKeyService.showWarningDialog(MNBCameraActivityForCamera2.this, errorMessage, false, null);
                        restartPreview();
                        isProcessing = false;
                    }
                }

                @Override
                public void onProcessFailure(String errorMessage, boolean timeout) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // On failure the preview comes back only from the error dialog's callback.
                    // isProcessing stays true until then, so another confirm does nothing while
                    // the dialog is up.
                    AccessKeyService.showErrorDialog(MNBCameraActivityForCamera2.this, parser.getData().MID_ALERT_INQUIRY_CONNECTION_NG_TITLE, parser.getData().MID_UNCOLLECTABLE_NETWORK_ERROR_DESC1, parser.getData().mnb_retake, false, new AccessKeyService.DialogCallback() {
                        @Override
                        public void onDialogCallback() {
                            restartPreview();
                            isProcessing = false;
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Fills the ordered file-name lists for the document types that have several pages.
     * handleCapturedImage saves each shot under the first name that has no file yet, so a list's
     * length is the number of shots. Under isPh2MyNumber most lists are shorter: rollover 1
     * instead of 2, stamp seal 1 instead of 4, pension 3 instead of 4, passport 2 instead of 6;
     * certificates keep 4. It must run before checkExistingImages and before onCreate trims the
     * passport list.
     */
    private void initImageNameLists() {
        certificateImageNames.add("b659a8b2.jpeg");
        certificateImageNames.add("b659a8b3.jpeg");
        certificateImageNames.add("b659a8b4.jpeg");
        certificateImageNames.add("b659a8b5.jpeg");

        rolloverImageNames.add("cf9ac07a.jpeg");
        if (!documentSettings.isPh2MyNumber()) {
            rolloverImageNames.add("cf9ac071.jpeg");
        }

        stampImageNames.add("ss9ct01b1.jpeg");
        if (!documentSettings.isPh2MyNumber()) {
            stampImageNames.add("ss9ct01b2.jpeg");
            stampImageNames.add("ss9ct01b3.jpeg");
            stampImageNames.add("ss9ct01b4.jpeg");
        }

        pensionImageNames.add("nb9ct01b1.jpeg");
        pensionImageNames.add("nb9ct01b2.jpeg");
        pensionImageNames.add("nb9ct01b3.jpeg");
        if (!documentSettings.isPh2MyNumber()) {
            pensionImageNames.add("nb9ct01b4.jpeg");
        }

        passportImageNames.add("pp9ct01b1.jpeg");
        passportImageNames.add("pp9ct01b2.jpeg");
        if (!documentSettings.isPh2MyNumber()) {
            passportImageNames.add("pp9ct01b3.jpeg");
            passportImageNames.add("pp9ct01b4.jpeg");
            passportImageNames.add("pp9ct01b5.jpeg");
            passportImageNames.add("pp9ct01b6.jpeg");
        }
    }

    /**
     * Filled by initImageNameLists. The certificate list serves both the certificate of residence
     * type and the health insurance residence type. The health insurance card branch also checks
     * the first entries of the stamp, pension and certificate lists.
     */
    ArrayList<String> certificateImageNames = new ArrayList<String>();
    private ArrayList<String> rolloverImageNames = new ArrayList<String>();
    ArrayList<String> stampImageNames = new ArrayList<String>();
    ArrayList<String> pensionImageNames = new ArrayList<String>();
    private ArrayList<String> passportImageNames = new ArrayList<String>();

    /**
     * Takes the still photo. The request targets only imageReader's surface, with
     * continuous-picture AF, the same AE mode as the preview and a JPEG orientation for the
     * current display rotation. The repeating preview is stopped before the capture and starts
     * again only in resetAutoFocus, once the capture completes. With no camera device it does
     * nothing.
     */
    private void captureStillPicture() {
        try {
            if (null == cameraDevice) {
                return;
            }

            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            applyAeMode(captureBuilder);

            final int rotation = getWindowManager().getDefaultDisplay().getRotation();
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));

            CameraCaptureSession.CaptureCallback CaptureCallback
                    = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    AppLog.logInfo("CameraActivityForCamera2", "onCaptureCompleted");
                    resetAutoFocus();
                }
            };

            captureSession.stopRepeating();

            captureSession.capture(captureBuilder.build(), CaptureCallback, null);
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Turns an orientation bucket from orientationListener into rotations. guideRotation goes back
     * to 0 on every call. Bucket 1 sets uiRotation to 0 only for page-style documents, 3 gives 90,
     * 4 gives 270 with the guide at 180, and 2 changes nothing else. Card types then rotate their
     * buttons and guide; other types only reset lineText. showCapturedImage also turns card shots
     * by guideRotation. Example: onCreate sets 270 and then calls this with 3, so cards start at
     * 90.
     */
    private void updateRotation(int state) {
        guideRotation = 0;
        switch (state) {
            case 1:
                if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                        || documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
                        || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                        || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                        || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                        || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                        && !documentSettings.getDocumentInfo().isHealthInsuranceCardType())) {
                    uiRotation = 0;
                }
                break;
            case 3:
                guideRotation = 0;
                uiRotation = 90;
                break;
            case 4:
                guideRotation = 180;
                uiRotation = 270;
                break;

            default:
                break;
        }

        if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                || documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode())
                || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                && documentSettings.getDocumentInfo().isHealthInsuranceCardType())) {
            shutterButton.setRotation(uiRotation);
            cancelButton.setRotation(uiRotation);
            confirmButton.setRotation(uiRotation);
            confirmCancelButton.setRotation(uiRotation);
            galleryButton.setRotation(uiRotation);
            guideLayout.setRotation(guideRotation);
        } else {
            lineText.setRotation(0);
        }

    }

    int uiRotation = 0;

    /**
     * How far a size's height/width ratio is from 0.75: 4000x3000 gives 0, 1920x1080 gives 0.5625
     * - 0.75 = -0.1875, and 1600x1280 gives 0.05. chooseCameraOutputs first takes exact 0 values,
     * then anything within 0.1.
     */
    private float aspectDeviation(Size size) {
        return size.getHeight() / (float) size.getWidth() - 0.75f;
    }

    /**
     * Runs from onCreate. When this side's file, or the first file of the type's list, already
     * exists, it asks through showRetakeConfirm whether to take it again. Health insurance shares
     * the card file names with the other card types, and the list types read index 0, so
     * initImageNameLists must have run first. Types not named here, 16 among them, never ask.
     */
    private void checkExistingImages() {
        if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
        ) {
            if ((isFront
                    && (ObvoTraUtils.loadImageBitmap(this, "id9ct01f.jpeg") != null))
                    || (!isFront
                    && (ObvoTraUtils.loadImageBitmap(this, "id9ct01b.jpeg") != null))) {
                // イメージがあった場合の処理
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, certificateImageNames.get(0)) != null)) {
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, stampImageNames.get(0)) != null)) {
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, pensionImageNames.get(0)) != null)) {
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, passportImageNames.get(0)) != null)) {
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {

            if ((isFront
                    && (ObvoTraUtils.loadImageBitmap(this, "mn9ct01d.jpeg") != null)
            ) || (!isFront
                    && (ObvoTraUtils.loadImageBitmap(this, "bk9ct01d.jpeg") != null))
            ) {
                // イメージがあった場合の処理
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, certificateImageNames.get(0)) != null)
            ) {
                showRetakeConfirm();
            }
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            if ((ObvoTraUtils.loadImageBitmap(this, rolloverImageNames.get(0)) != null)
            ) {
                showRetakeConfirm();
            }
        }
    }

    /**
     * Chooses the preview size. It keeps only options no wider than width, no taller than height
     * and with exactly the aspect ratio of aspectRatio, by integer arithmetic. With that upper
     * bound, only a size equal to width x height passes the big-enough test. Otherwise the largest
     * smaller match is used, and with no match at all the first option is returned. Example: with
     * a 4000x3000 reference and bounds of 1440x1080, 1440x1080 wins, or 1280x960 if 1440x1080 is
     * not offered.
     */
    private static Size chooseOptimalSize(Size[] choices, int width, int height, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();

        for (Size option : choices) {
            if (option.getWidth() <= width &&
                    option.getHeight() <= height &&
                    option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeAreaComparator());
        } else {
            AppLog.logError("CameraActivityForCamera2", "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Stores the confirmed shot and starts recognition, and does nothing while isProcessing is
     * true. documentType picks the branch: card types save one side and combine it with the other,
     * types with several pages fill the next empty file name, and type 16 saves a single file.
     * Without isPh2MyNumber, processCapturedImage does nothing, so the branches either finish the
     * activity themselves or show showTakeAgainDialog.
     */
    private void handleCapturedImage() {
        if (!isProcessing) {
            // The placeholder is built only once, from the first shot, and reused for every later
            // combination.
            if (oppositeBitmap == null) {
                oppositeBitmap = ObvoTraUtils.createNotTakenPlaceholder(capturedBitmap);
            }
            isProcessing = true;

            // Residence card, driver license and resident register card: this side is saved, then
            // both side files are read back. If one is still missing, the shot is combined with
            // the placeholder at its own top or bottom place and sent as not last. Once both
            // exist, the saved pair is combined, written to id9ct0fn.jpeg and sent as the last
            // image. Example: a front shot first gives combineBitmaps(shot, placeholder); the
            // later back shot gives combineBitmaps(front, back).
            if ((documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode())) {
                Bitmap combineBitmap = null;
                if (isFront) {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "id9ct01f.jpeg");
                } else {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "id9ct01b.jpeg");
                }

                Bitmap front = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01f.jpeg");
                Bitmap back = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01b.jpeg");
                if (front == null || back == null) {
                    //対向を撮影するシーンでは対向の画像はnullとする
                    if (isFront) {
                        combineBitmap = combineBitmaps(capturedBitmap, oppositeBitmap);
                    } else {
                        combineBitmap = combineBitmaps(oppositeBitmap, capturedBitmap);
                    }
                    processCapturedImage(combineBitmap, 0, false, 0);
                } else {
                    combineBitmap = combineBitmaps(front, back);
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, combineBitmap, "id9ct0fn.jpeg");
                    processCapturedImage(combineBitmap, 0, true, 0);
                }
                // Without isPh2MyNumber each card side ends the activity as soon as it is saved;
                // with it, the activity is not finished here.
                if (!documentSettings.isPh2MyNumber()) {
                    finishIfRequested(true);
                }
            } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() || documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
                Bitmap combineBitmap = null;
                if (isFront) {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "mn9ct01d.jpeg");
                } else {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "bk9ct01d.jpeg");
                }

                Bitmap front = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "mn9ct01d.jpeg");
                Bitmap back = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "bk9ct01d.jpeg");
                if (front == null || back == null) {
                    //対向を撮影するシーンでは対向の画像はnullとする
                    if (isFront) {
                        combineBitmap = combineBitmaps(capturedBitmap, oppositeBitmap);
                    } else {
                        combineBitmap = combineBitmaps(oppositeBitmap, capturedBitmap);
                    }
                    processCapturedImage(combineBitmap, 0, false, 0);
                } else {
                    combineBitmap = combineBitmaps(front, back);
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, combineBitmap, "fn9ct01d.jpeg");
                    processCapturedImage(combineBitmap, 0, true, 0);
                }

                if (!documentSettings.isPh2MyNumber()) {
                    finishIfRequested(true);
                }
            } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
                for (int i = 0; i < certificateImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, certificateImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, certificateImageNames.get(i));
                        ArrayList<String> certList = documentSettings.getDocumentInfo().getCertificateResidenceImages();
                        certList.add(certificateImageNames.get(i));
                        documentSettings.getDocumentInfo().setCertificateResidenceImages(certList);

                        if (i < certificateImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, certificateImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(certificateImageNames.size() - 1 - i);
                            }
                        } else {
                            processCapturedImage(capturedBitmap, certificateImageNames.size() - 1, true, 0);
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        // Returning after the first empty slot makes one shot fill exactly one
                        // file.
                        return;
                    }
                }
            } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
                for (int i = 0; i < rolloverImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, rolloverImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, rolloverImageNames.get(i));
                        if (i < rolloverImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, rolloverImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(rolloverImageNames.size() - 1 - i);
                            }
                        } else {
                            processCapturedImage(capturedBitmap, rolloverImageNames.size() - 1, true, 0);
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        return;
                    }
                }
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
                Bitmap combineBitmap = null;
                if (isFront) {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "id9ct01f.jpeg");
                } else {
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "id9ct01b.jpeg");
                }

                Bitmap front = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01f.jpeg");
                Bitmap back = ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01b.jpeg");
                if (front == null || back == null) {
                    //対向を撮影するシーンでは対向の画像はnullとする
                    if (documentSettings.getDocumentInfo().isHealthInsuranceCardType()) {
                        if (isFront) {
                            combineBitmap = combineBitmaps(capturedBitmap, oppositeBitmap);
                        } else {
                            combineBitmap = combineBitmaps(oppositeBitmap, capturedBitmap);
                        }
                    } else {
                        combineBitmap = capturedBitmap;
                    }
                    processCapturedImage(combineBitmap, 0, false, 0);
                } else {
                    if (documentSettings.getDocumentInfo().isHealthInsuranceCardType()) {
                        combineBitmap = combineBitmaps(front, back);
                    } else {
                        combineBitmap = capturedBitmap;
                    }
                    ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, combineBitmap, "id9ct0fn.jpeg");
                    // With both sides stored, the image counts as last when a pension, stamp seal
                    // or certificate first page already exists. When none of them exists, it
                    // counts as last only if the document info's identifier type is
                    // HealthInsurance itself.
                    if ((ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, pensionImageNames.get(0)) == null)
                            && (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, stampImageNames.get(0)) == null)
                            && (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, certificateImageNames.get(0)) == null)) {
                        if (documentSettings.getDocumentInfo().getIdentifierDocumentType() == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance) {
                            processCapturedImage(combineBitmap, 0, true, 0);
                        } else {
                            processCapturedImage(combineBitmap, 0, false, 0);
                        }
                    } else {
                        processCapturedImage(combineBitmap, 0, true, 0);
                    }
                }
                if (!documentSettings.isPh2MyNumber()) {
                    finishIfRequested(true);
                }
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
                for (int i = 0; i < certificateImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, certificateImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, certificateImageNames.get(i));
                        if (i < certificateImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, certificateImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(certificateImageNames.size() - 1 - i);
                            }
                        } else {
                            if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct0fn.jpeg") != null) {
                                processCapturedImage(capturedBitmap, certificateImageNames.size() - 1, true, 0);
                            } else {
                                processCapturedImage(capturedBitmap, certificateImageNames.size() - 1, false, 0);
                            }
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        return;
                    }
                }
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
                for (int i = 0; i < stampImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, stampImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, stampImageNames.get(i));
                        if (i < stampImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, stampImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(stampImageNames.size() - 1 - i);
                            }
                        } else {
                            if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct0fn.jpeg") != null) {
                                processCapturedImage(capturedBitmap, stampImageNames.size() - 1, true, 0);
                            } else {
                                processCapturedImage(capturedBitmap, stampImageNames.size() - 1, false, 0);
                            }
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        return;
                    }
                }
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
                for (int i = 0; i < pensionImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, pensionImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, pensionImageNames.get(i));
                        if (i < pensionImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, pensionImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(pensionImageNames.size() - 1 - i);
                            }
                        } else {
                            if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, "id9ct0fn.jpeg") != null) {
                                processCapturedImage(capturedBitmap, pensionImageNames.size() - 1, true, 0);
                            } else {
                                processCapturedImage(capturedBitmap, pensionImageNames.size() - 1, false, 0);
                            }
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        return;
                    }
                }
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
                for (int i = 0; i < passportImageNames.size(); i++) {
                    if (ObvoTraUtils.loadImageBitmap(MNBCameraActivityForCamera2.this, passportImageNames.get(i)) == null) {
                        ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, passportImageNames.get(i));
                        if (i < passportImageNames.size() - 1) {
                            if (documentSettings.isPh2MyNumber()) {
                                processCapturedImage(capturedBitmap, i, false, passportImageNames.size() - 1 - i);
                            } else {
                                showTakeAgainDialog(passportImageNames.size() - 1 - i);
                            }
                        } else {
                            processCapturedImage(capturedBitmap, passportImageNames.size() - 1, true, 0);
                            if (!documentSettings.isPh2MyNumber()) {
                                finishIfRequested(true);
                            }
                        }
                        return;
                    }
                }
            } else if (documentType == 16) {
                ObvoTraUtils.saveImageBitmap(MNBCameraActivityForCamera2.this, capturedBitmap, "ct9ct013.jpeg");
                processCapturedImage(capturedBitmap, 0, true, 0);
                if (!documentSettings.isPh2MyNumber()) {
                    finishIfRequested(true);
                }
            }
        }
    }

    private AbstractAsyncTask backgroundTask;

    /**
     * Base task whose doInBackground throws AbstractMethodError, so a subclass has to override it
     * before it is run.
     */
    protected class AbstractAsyncTask extends AsyncTask<Object, Integer, Integer> {

        protected Integer doInBackground(Object... params) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Closes the session, then the device, then the image reader, setting each field to null,
     * while holding cameraLock so it cannot overlap an open that has not yet called back. An
     * interrupt while waiting becomes a RuntimeException, and the permit is released in finally.
     */
    private void closeCamera() {
        try {
            cameraLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Stacks topBitmap above bottomBitmap in one RGB_565 bitmap. Both first go through scaleToPixelCount
     * with a budget of 3*1024*1024 = 3,145,728 pixels. The narrower one is stretched to the wider
     * one's width, and its height grows by the width difference. Example: 1000x600 over 800x500
     * gives a 1000x700 lower part drawn at y=600, 1000x1300 in all. A null topBitmap returns null.
     */
    private Bitmap combineBitmaps(Bitmap topBitmap, Bitmap bottomBitmap) {
        Bitmap combinedBitmap = null;
        if (topBitmap == null) {
            return combinedBitmap;
        }
        try {
            // The pixel budget is applied before the widths are compared, so the stretch below
            // works on the scaled sizes.
            topBitmap = ObvoTraUtils.scaleToPixelCount(topBitmap, 3 * 1024 * 1024);
            bottomBitmap = ObvoTraUtils.scaleToPixelCount(bottomBitmap, 3 * 1024 * 1024);

            int combinedWidth;
            int combinedFirstHeight;
            int combinedHeight;
            if (topBitmap.getWidth() > bottomBitmap.getWidth()) {
                combinedWidth = topBitmap.getWidth();
                combinedFirstHeight = combinedWidth - bottomBitmap.getWidth() + bottomBitmap.getHeight();
                combinedHeight = combinedFirstHeight + topBitmap.getHeight();

                bottomBitmap = Bitmap.createScaledBitmap(bottomBitmap, combinedWidth, combinedFirstHeight, false);
                // From here on this value is the y at which bottomBitmap is drawn: topBitmap's own
                // height.
                combinedFirstHeight = topBitmap.getHeight();
            } else {
                // Equal widths also take this branch: with the same width the top keeps its height
                // and the bottom is drawn right below it, so 800x500 over 800x600 gives 800x1100.
                combinedWidth = bottomBitmap.getWidth();
                combinedFirstHeight = combinedWidth - topBitmap.getWidth() + topBitmap.getHeight();
                combinedHeight = combinedFirstHeight + bottomBitmap.getHeight();

                topBitmap = Bitmap.createScaledBitmap(topBitmap, combinedWidth, combinedFirstHeight, false);
            }

            // RGB_565 stores no alpha, at 2 bytes per pixel.
            combinedBitmap = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawBitmap(topBitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(bottomBitmap, 0.0f, combinedFirstHeight, null);
        } catch (Exception e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    finishIfRequested(true);
                }
            }
            return topBitmap;
        }
        return combinedBitmap;
    }

    /**
     * Maps the camera buffer onto the TextureView. For ROTATION_90 and ROTATION_270, the buffer
     * rectangle (preview height by width) is centred on the view, mapped onto it, scaled by the
     * larger of the two ratios so it covers the view, and turned by 90 * (rotation - 2): -90
     * degrees for ROTATION_90 and 90 for ROTATION_270. ROTATION_180 only turns it by 180 degrees,
     * and ROTATION_0 keeps the identity matrix.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (null == textureView || null == previewSize) {
            return;
        }
        final int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();

        float x = 0f;
        float y = 0f;
        float w = viewWidth;
        float h = viewHeight;
        RectF viewRect = new RectF(x, y, w, h);

        final int previewSizeWidth = previewSize.getWidth();
        final int previewSizeHeight = previewSize.getHeight();
        RectF bufferRect = new RectF(x, y, previewSizeHeight, previewSizeWidth);

        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Example: a 1920x1080 view with a 1440x1080 preview gives max(1080/1080, 1920/1440) =
            // 1.333.
            float scale = Math.max(h / previewSizeHeight, w / previewSizeWidth);
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }

        textureView.setTransform(matrix);
    }

    /**
     * Switches between the cancel and finish buttons and resets hintCounter. The choice must match
     * the one showCaptureControls(false) makes, since both set the same two buttons.
     */
    private void setConfirmMode(Boolean mode) {
        confirmMode = mode;
        hintCounter = 0;
        if (confirmMode) {
            finishButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        } else if (!confirmMode) {
            finishButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between two states. In the captured state only confirm and confirm-cancel show over
     * the trimming image. In the shooting state the shutter, the gallery button and, by
     * confirmMode, the cancel or finish button come back, and the trimming layout is hidden. Both
     * paths clear backPressed so the back key works again.
     */
    private void showCaptureControls(Boolean captured) {
        if (captured) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmCancelButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            galleryButton.setVisibility(View.INVISIBLE);
        } else if (!captured) {
            confirmButton.setVisibility(View.INVISIBLE);
            confirmCancelButton.setVisibility(View.INVISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            if (confirmMode) {
                finishButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
            } else if (!confirmMode) {
                finishButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            trimmingLayout.setVisibility(View.INVISIBLE);
        }
        backPressed = false;
    }

    /**
     * Builds the preview session. It needs the texture's surface, previewSize, imageReader and
     * cameraDevice, which chooseCameraOutputs and onOpened set before it is called. Both the
     * preview surface and imageReader's surface are registered, so captureStillPicture can target
     * the reader in the same session. onConfigured turns on continuous-picture AF and the AE mode,
     * keeps the built request as previewRequest and starts it repeating.
     */
    private void createPreviewSession() {
        try {
            final SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            final Surface previewSurface = new Surface(surfaceTexture);
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(previewSurface);

            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have been closed while the session was being set up;
                            // the session is then not used.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                                applyAeMode(requestBuilder);

                                previewRequest = requestBuilder.build();
                                captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                            } catch (CameraAccessException e) {
                                AppLog.logError("CameraActivityForCamera2", e.getMessage());
                            } catch (IllegalStateException e) {
                                AppLog.logError("CameraActivityForCamera2", e.getMessage());
                            }
                        }

                        @Override
                        public void onConfigureFailed(
                                @NonNull CameraCaptureSession session) {
                            AppLog.logError("CameraActivityForCamera2", "onConfigureFailed");
                        }
                    }, null
            );
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Cuts the guide frame's area out of the centre of a shot. scale turns view pixels into image
     * pixels through the image height and previewWidth, and the frame's height becomes the crop
     * width while its width becomes the crop height. Example: a 4000x3000 image, previewWidth 1000
     * and a 800x1244 frame give scale 3 and a 3732x2400 crop at x=134, y=300. If the crop does not
     * fit, createBitmap throws and the whole image is returned.
     */
    private Bitmap cropToFrame(Bitmap bitmapImage) {
        Bitmap croppedBitmap = null;
        try {
            int p_height = bitmapImage.getHeight();
            int p_width = bitmapImage.getWidth();
            float scale = (float) p_height / previewWidth;
            int c_h = (int) (frameWidth * scale);
            int c_w = (int) (frameHeight * scale);
            int xx = (int) (p_width * 0.5 - c_w * 0.5);
            int yy = (int) (p_height * 0.5 - c_h * 0.5);

            croppedBitmap = Bitmap.createBitmap(bitmapImage, xx, yy, c_w, c_h);
        } catch (Exception e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    finishIfRequested(true);
                }
            }
            return bitmapImage;
        }
        return (croppedBitmap);
    }

    /**
     * previewWidth and previewHeight come from openCamera's arguments and from the texture view's
     * layout listener; frameWidth and frameHeight come from the guide layout listener in onCreate.
     * cropToFrame divides by previewWidth, so layout has to have run before it.
     */
    private int previewWidth = 0, previewHeight = 0, frameWidth = 0, frameHeight = 0;
    private int guideRotation = 0;

    /**
     * Asks whether to take an existing image again. Page-style documents get the dialog unrotated
     * and cards get it turned by 90. The OK listener deletes stored files so the next shot starts
     * over: for cards only this side and the combined file, for list types every file name of the
     * type, even names the current list does not use; certificate of residence also clears the
     * document info list. The cancel listener finishes the activity.
     */
    private void showRetakeConfirm() {
        final Dialog dialog = new ConfirmDialog(MNBCameraActivityForCamera2.this, parser.getData().sba_camera_retake_message.getText(), parser.getData().yes.getText(), parser.getData().no.getText());
        if ((documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode())
                || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode())
                || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                && !documentSettings.getDocumentInfo().isHealthInsuranceCardType())
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            ((ConfirmDialog) dialog).setRotation2(0);
        } else {
            ((ConfirmDialog) dialog).setRotation2(90);
        }
        ((ConfirmDialog) dialog).setOkListener(new ConfirmDialog.OkListener() {
            public void onClick() {
                dialog.dismiss();
                if (!(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode())) {
                    if ((documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()) || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode())) {
                        if (isFront) {
                            ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "mn9ct01d.jpeg");
                        } else if (!isFront) {
                            ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "bk9ct01d.jpeg");
                        }
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "fn9ct01d.jpeg");
                    } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "cf9ac07a.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "cf9ac071.jpeg");
                    } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b5.jpeg");
                        documentSettings.getDocumentInfo().clearCertificateResidenceImages();
                    } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "b659a8b5.jpeg");
                    } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "ss9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "ss9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "ss9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "ss9ct01b4.jpeg");
                    } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "nb9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "nb9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "nb9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "nb9ct01b4.jpeg");
                    } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b5.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "pp9ct01b6.jpeg");
                    }
                } else {
                    if (isFront) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01f.jpeg");
                    } else {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "id9ct01b.jpeg");
                    }
                    ObvoTraUtils.deleteImageBitmap(MNBCameraActivityForCamera2.this, "id9ct0fn.jpeg");
                }
            }
        });
        ((ConfirmDialog) dialog).setCancelListener(new ConfirmDialog.CancelListener() {
            public void onClick() {
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        });
        ((ConfirmDialog) dialog).show();     // 表示をスタートする。
    }

    private CommonApplication app;
    private ParserJson parser;

    /**
     * Ends the screen with the slide transition. When recognizeEnabled is set, it first reports
     * FORMAT_50002 to AnalyzeManager.stopAccountingAnalyze.
     */
    private void finishWithRecognition(Context c) {
        if (recognizeEnabled) {
            RecognizeFormat format = RecognizeFormat.FORMAT_50002;
            recognizeEnabled = false;
            RecognizeInfo recognizeInfo = new RecognizeInfo();
            recognizeInfo.setFormat(format);
            AnalyzeManager.stopAccountingAnalyze("", format.getCode(), recognizeInfo);
        }
        MNBCameraActivityForCamera2.this.finish();
        MNBCameraActivityForCamera2.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * Finishes with the slide transition only when finish is true; every call in this class passes
     * true.
     */
    private void finishIfRequested(boolean finish) {
        if (finish) {
            MNBCameraActivityForCamera2.this.finish();
            MNBCameraActivityForCamera2.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    /**
     * Combines the display rotation and the sensor orientation into the JPEG rotation. Examples:
     * ROTATION_0 with a sensor at 90 gives (0 + 90 + 270) % 360 = 0, and ROTATION_90 with a sensor
     * at 90 gives 450 % 360 = 90.
     */
    private int getJpegOrientation(int rotation) {
        return (ROTATION_DEGREES.get(rotation) + sensorOrientation + 270) % 360;
    }

    /**
     * Opens an image chooser for a gallery pick. Below API 33 it first needs READ_EXTERNAL_STORAGE
     * and, if that is missing, only requests it with code 109. Otherwise the chooser starts once
     * per resume (galleryOpened), and its result comes back to onActivityResult with code 209.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {   //ギャラリーパーミッションテスト
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 109);
        } else {
            if (!galleryOpened) {
                AnalyticsHelper.sendButtonEvent(3804, 0L);      //ギャラリーのコールだけAnalytics

                galleryOpened = true;
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // 画像のみ
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ""), 209);
            }
        }
    }

    /**
     * Opens the camera chosen by chooseCameraOutputs. The preview size and transform are set up
     * first, then cameraLock must be taken within 2500 ms; the permit stays held until
     * cameraStateCallback reports. Any failure, the timeout included, is logged. On a device with
     * a camera it also brings up a dialog whose button closes the camera, stops the background
     * thread and finishes.
     */
    @SuppressLint("MissingPermission")
    private void openCamera(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        chooseCameraOutputs(width, height);
        configureTransform(width, height);
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            try {
                manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } catch (Exception e) {
                // No callback will give the permit back, so it is returned here.
                cameraLock.release();
                throw e;
            }
        } catch (Exception e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                AlertDialog2 dialog = new AlertDialog2(MNBCameraActivityForCamera2.this, parser.getData().NSCameraUsageDescription, parser.getData().ok);
                dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        closeCamera();
                        try {
                            if (captureSession != null) {
                                captureSession.stopRepeating();
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        AbstractAsyncTask backgroundTaskCopy = backgroundTask;
                        if (backgroundThread != null) {
                            stopBackgroundThread();
                        }

                        finish();
                        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Starts the capture sequence. The AF trigger goes on the shared builder, the state becomes
     * STATE_WAITING_LOCK and the repeat counters are reset, with lastAfState at -1 so the first
     * result is never counted as a repeat. With no session no trigger is sent, but the state still
     * changes.
     */
    private void lockFocus() {
        try {
            AppLog.logInfo("CameraActivityForCamera2", "call lockFocus");
            applyAeMode(requestBuilder);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);

            captureState = STATE_WAITING_LOCK;
            unexpectedAfCount = 0;
            lastAfState = -1;
            if (captureSession != null) {
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        } catch (IllegalStateException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
    }

    /**
     * Under isPh2MyNumber the camera is opened without a permission check here. Otherwise a
     * missing CAMERA permission is requested with code 111, and the camera is opened in
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndOpen(final int width, final int height) {
        if (documentSettings.isPh2MyNumber()) {
            openCamera(width, height);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 111);
        } else {
            openCamera(width, height);
        }
    }

    /**
     * Handles back when the key is released. Outside confirm mode, a visible cancel button sets
     * RESULT_CANCELED and finishes once (backPressed), and a visible confirm-cancel button returns
     * to shooting and consumes the key. In confirm mode the key first leaves a shown capture, and
     * otherwise ends through finishWithRecognition. Every other case goes on to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        if (evt.getAction() == KeyEvent.ACTION_UP) {
            if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!confirmMode) {
                    if ((cancelButton.getVisibility() == View.VISIBLE) && (!backPressed)) {
                        backPressed = true;
                        MNBCameraActivityForCamera2.this.setResult(RESULT_CANCELED);
                        finish();
                    }
                    if (confirmCancelButton.getVisibility() == View.VISIBLE) {
                        restartPreview();
                        return true;
                    }
                } else if (confirmMode) {
                    if (confirmCancelButton.getVisibility() == View.VISIBLE) {
                        restartPreview();
                        return true;
                    } else if (finishButton.getVisibility() == View.VISIBLE) {
                        finishWithRecognition(this);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(evt);
    }

    /**
     * Code 209 is the gallery chooser: the picked Uri goes to MNBEditImageActivity along with the
     * document type, and the answer comes back as code 309. A successful 309 takes the edited
     * bitmap from CommonApplication.bmMNBImageEdit, turns card types by -90 degrees, clears the
     * static field and stores the image through handleCapturedImage. A cancelled 309 opens the
     * gallery again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if ((requestCode == 209) && (data != null)) {
                Uri selectedImageURI = data.getData();
                try {
                    final Intent editIntent = new Intent(this, MNBEditImageActivity.class);
                    editIntent.putExtra("TYPE", documentType);
                    editIntent.setData(selectedImageURI);
                    startActivityForResult(editIntent, 309);//ギャラリーからのデータ取得で選択された画像の編集開始
                } catch (Exception e) {
                    AppLog.logError("MNBCameraActivityForCamera2", e.getMessage());
                }
            }

            // trimming image Request
            if (requestCode == 309) {
                if ((documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode())
                        || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                        && !documentSettings.getDocumentInfo().isHealthInsuranceCardType())
                ) {
                    capturedBitmap = CommonApplication.bmMNBImageEdit;
                } else {
                    capturedBitmap = ObvoTraUtils.rotateBitmap(CommonApplication.bmMNBImageEdit, -90);
                }
                CommonApplication.bmMNBImageEdit = null;
                handleCapturedImage();
            }
        }
        if ((resultCode == RESULT_CANCELED) && (requestCode == 309)) {
            openGallery();
        }
    }

    /**
     * Adds the slide transition after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        MNBCameraActivityForCamera2.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * The shutter hides itself and disables gallery and cancel until the shot is confirmed or
     * dropped. Confirmation enables them again and stores the shot; confirmation cancel enables
     * them and returns to shooting.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mCancelRight:
                MNBCameraActivityForCamera2.this.setResult(RESULT_CANCELED);
                finish();
                MNBCameraActivityForCamera2.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.mFinishRight:
                finishWithRecognition(this);
                break;
            case R.id.mConfirmationCancelRight:
                shutterButton.setVisibility(View.VISIBLE);
                galleryButton.setEnabled(true);
                cancelButton.setEnabled(true);
                restartPreview();
                break;
            case R.id.btnGallery:
                openGallery();
                break;
            case R.id.mShutterButtonRight:
                shutterButton.setVisibility(View.GONE);
                galleryButton.setEnabled(false);
                cancelButton.setEnabled(false);
                takePicture();
                break;
            case R.id.mConfirmationRight:
                galleryButton.setEnabled(true);
                cancelButton.setEnabled(true);
                handleCapturedImage();
                break;
            default:
                break;
        }
    }

    /**
     * The order of steps matters. documentSettings must exist before initImageNameLists, which
     * must run before checkExistingImages and the passport trim, and the buttons must be found
     * before updateRotation(3). The camera opens at once if the texture is ready, otherwise
     * through textureListener.
     */
    @Override
    public void onCreate(Bundle bdl) {
        super.onCreate(bdl);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        documentSettings = new MyNumberCardRenderer(this);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            disableRotationAnimation();
        }

        setContentView(R.layout.activity_mnb_camera_for_camera2);
        app = (CommonApplication) getApplication();
        parser = new ParserJson(this, app.getOptLanguage());
        display = getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(sizePoint);
        }

        loadingDialog = new LoadingDialog(MNBCameraActivityForCamera2.this);

        documentType = getIntent().getIntExtra("TYPE", 0);
        isFront = getIntent().getBooleanExtra("IS_FRONT", false); //前か後か

        initImageNameLists();
        checkExistingImages();

        shutterButton = (Button) findViewById(R.id.mShutterButtonRight);
        cancelButton = (Button) findViewById(R.id.mCancelRight);
        finishButton = (Button) findViewById(R.id.mFinishRight);
        confirmButton = (Button) findViewById(R.id.mConfirmationRight);
        confirmCancelButton = (Button) findViewById(R.id.mConfirmationCancelRight);
        galleryButton = (Button) findViewById(R.id.btnGallery);
        lineText = (TextView) findViewById(R.id.mLineText);
        TextView guideTextArea = (TextView) findViewById(R.id.mGuidetext);
        navigationArea = (FrameLayout) findViewById(R.id.mNavigationRightArea);

        guideCameraLayout = (FrameLayout) findViewById(R.id.frGuideCamera);
        personImage = (ImageView) findViewById(R.id.imgPerson);

        trimmingLayout = (RelativeLayout) findViewById(R.id.mTrimingFrameLayout);

        guideText = findViewById(R.id.tvGuide);
        guideLayout = (FrameLayout) findViewById(R.id.frGuide);
        cameraArea = (FrameLayout) findViewById(R.id.mCameraArea);

        focusLeftTop = findViewById(R.id.ivfocus_lt);
        focusRightTop = findViewById(R.id.ivfocus_rt);
        focusLeftBottom = findViewById(R.id.ivfocus_lb);
        focusRightBottom = findViewById(R.id.ivfocus_rb);

        trimmingBitmapView = (ImageView) findViewById(R.id.mTrimingBitmap);

        navigationLayoutParams = navigationArea.getLayoutParams();

        uiRotation = 270;
        updateRotation(3);

        if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // Passport pages are capped by the certificate images already held: 8 minus their
            // count, at most 6. Example: 3 certificate images give 5, so a 6-name list loses its
            // last name; a 2-name list is cut only when more than 6 are held.
            int cutOff = 8 - documentSettings.getDocumentInfo().getCertificateResidenceImages().size();
            if (cutOff > 6) cutOff = 6;
            while (passportImageNames.size() > cutOff) {
                passportImageNames.remove(passportImageNames.size() - 1);
            }
        }

        shutterButton.setOnClickListener(MNBCameraActivityForCamera2.this);
        cancelButton.setOnClickListener(MNBCameraActivityForCamera2.this);
        finishButton.setOnClickListener(MNBCameraActivityForCamera2.this);
        confirmButton.setOnClickListener(MNBCameraActivityForCamera2.this);
        confirmCancelButton.setOnClickListener(MNBCameraActivityForCamera2.this);
        galleryButton.setOnClickListener(MNBCameraActivityForCamera2.this);

        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }

        initCameraHelper(100, 100);

        startBackgroundThread();

        textureView = findViewById(R.id.view_camera);
        // Keeps previewWidth and previewHeight in step with the texture view's size on every
        // layout pass.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int viewWidth = textureView.getWidth();
                int viewHeight = textureView.getHeight();
                previewWidth = viewWidth;
                previewHeight = viewHeight;
            }
        });

        if (textureView.isAvailable()) {
            checkPermissionAndOpen(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(textureListener);
        }

        recognizeEnabled = false;
        lineText.setVisibility(View.VISIBLE);
        updateGuideTexts();

        // The caller receives -2 unless a later path sets RESULT_OK or RESULT_CANCELED.
        setResult(-2);
        setConfirmMode(false);

        ViewTreeObserver viewTreeObserver = guideCameraLayout.getViewTreeObserver();
        // Sizes the guide frame from its width with integer arithmetic, so width 900 gives 900 *
        // 280 / 180 = 1400. The guide layout gets a bottom margin of twice half the gap between
        // preview height and frame height, and card types get a CutoutView over the frame. The
        // listener removes itself only once the frame's top is non-zero.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = guideCameraLayout.getWidth();
                float height = ((width * 280 / 180));
                frameWidth = width;
                frameHeight = (int) (height);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, (int) height);
                lp.gravity = Gravity.CENTER;

                if (documentSettings.isJapanese()) {
                    personImage.getLayoutParams().height = (int) (personImage.getHeight() + getResources().getDimension(R.dimen.height_image_person_camera));
                    personImage.getLayoutParams().width = (int) (personImage.getWidth() + getResources().getDimension(R.dimen.width_image_person_camera));
                    personImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    personImage.getLayoutParams().width = (int) (personImage.getWidth() + getResources().getDimension(R.dimen.width_image_person_camera));
                }

                int margin = (int) ((previewHeight - frameHeight) * 0.5);
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParam.setMargins(0, 0, 0, margin * 2);
                guideLayout.setLayoutParams(layoutParam);

                guideCameraLayout.setLayoutParams(lp);

                if ((documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode())
                        || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode())
                        || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode())
                        || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                        && documentSettings.getDocumentInfo().isHealthInsuranceCardType())
                        || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
                    CutoutView drawTop = new CutoutView(MNBCameraActivityForCamera2.this, guideCameraLayout.getLeft(), guideCameraLayout.getTop(), guideCameraLayout.getRight(), guideCameraLayout.getBottom());
                    cameraArea.addView(drawTop);
                }

                if (guideCameraLayout.getTop() != 0) {
                    guideCameraLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * Releases the periodic runner, recycles the last shot and stops the background thread if it
     * still exists. The camera itself is closed in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCameraHelper();
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
        }
        if (backgroundThread != null) {
            stopBackgroundThread();
        }
    }

    /**
     * Closes the camera each time the screen leaves the foreground, and onResume opens it again.
     * It also stops rotationTask and hides the hint text. orientationListener is created in
     * onResume, which runs before onPause.
     */
    @Override
    protected void onPause() {
        orientationListener.disable();
        if (21 <= Build.VERSION.SDK_INT) {
            closeCamera();
        }
        super.onPause();
        releaseCameraHelper();
        lineText.setVisibility(View.INVISIBLE);
    }

    /**
     * Only code 111, the camera request, is handled. A grant opens the camera now, or once the
     * texture becomes available; a refusal ends the screen through finishWithRecognition.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (textureView.isAvailable()) {
                        checkPermissionAndOpen(textureView.getWidth(), textureView.getHeight());
                    } else {
                        textureView.setSurfaceTextureListener(textureListener);
                    }
                } else {
                    //権限がなかった場合はOCR処理から撤廃
                    finishWithRecognition(this);
                }
                break;
        }
    }

    /**
     * Each resume sends a page view chosen by type, opens the camera that onPause closed, sets
     * which guide views show for the type and side, starts the background thread again if it was
     * stopped, and turns on orientation tracking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (documentType == 16) {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera Reference");
        } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode() ||
                documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode() ||
                documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode() ) {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera MyNumber");
        } else {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera Self");
        }
        galleryOpened = false; //ギャラリーアプリから帰ってきた場合

        if (textureView.isAvailable()) {
            checkPermissionAndOpen(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(textureListener);
        }

        if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            guideCameraLayout.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.VISIBLE);
            if (isFront) {
                personImage.setVisibility(View.VISIBLE);
            } else {
                personImage.setVisibility(View.GONE);
            }
        } else {
            if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) {
                guideCameraLayout.setVisibility(View.VISIBLE);
                personImage.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
            } else if ((documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && documentSettings.getDocumentInfo().isHealthInsuranceCardType())
                    || documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
            ) {
                guideCameraLayout.setVisibility(View.VISIBLE);
                personImage.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
            } else if (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                    documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
                guideCameraLayout.setVisibility(View.VISIBLE);
                personImage.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
            } else if (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) {
                if (isFront) {
                    guideCameraLayout.setVisibility(View.VISIBLE);
                    personImage.setVisibility(View.VISIBLE);
                    guideText.setVisibility(View.VISIBLE);
                } else {
                    guideCameraLayout.setVisibility(View.VISIBLE);
                    personImage.setVisibility(View.GONE);
                    guideText.setVisibility(View.VISIBLE);
                }
            } else {
                // Every type not named above, 16 among them, gets no corner marks, person image or
                // guide text.
                focusRightBottom.setVisibility(View.GONE);
                focusLeftBottom.setVisibility(View.GONE);
                focusLeftTop.setVisibility(View.GONE);
                focusRightTop.setVisibility(View.GONE);
                personImage.setVisibility(View.GONE);
                guideText.setVisibility(View.GONE);
            }
        }

        System.gc();

        if (backgroundThread == null) {
            startBackgroundThread();
        }

        if ((orientationListener != null) && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        // Created once and kept across pauses; later resumes only turn it on again above.
        if (orientationListener == null) {
            if (orientationListener == null) {
                // Sorts the device angle into buckets: 315-359 and 0-44 give 1, 45-134 give 4,
                // 135-224 give 2, and 225-314 give 3. updateRotation runs only when the bucket
                // changes. Example: 100 degrees gives bucket 4, so guideRotation becomes 180 and
                // uiRotation 270.
                orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Monitors orientation values to determine the target rotation value
                        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                            return;
                        }

                        int previousState = orientationState;

                        if (orientation < 315 && orientation >= 45) {
                            if (orientation < 315 && orientation >= 225) {    //270
                                if (orientationState != 3) {
                                    orientationState = 3;
                                }
                            } else {
                                if (orientation < 225 && orientation >= 135) { //180
                                    if (orientationState != 2) {
                                        orientationState = 2;
                                    }
                                } else {
                                    if (orientationState != 4) {
                                        orientationState = 4;
                                    }
                                }
                            }
                        } else {
                            if (orientationState != 1) {
                                orientationState = 1;
                            }
                        }
                        if (previousState != orientationState) {
                            updateRotation(orientationState);
                        }

                    }
                };
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
        }

    }

    @Override
    protected void onStart() {
        backPressed = false;
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs on the UI thread after ImageSaveTask decodes a shot. Card types are first cropped to
     * the guide frame. The preview shows the image turned by 90 degrees, while the stored
     * capturedBitmap is turned by 90 for page-style types and by guideRotation (0 or 180) for
     * cards. The screen then switches to the confirm controls.
     */
    public void showCapturedImage(final Bitmap bitmap) {

        capturedBitmap = (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) || (documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && documentSettings.getDocumentInfo().isHealthInsuranceCardType()) || (documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) ? cropToFrame(bitmap) : bitmap;
        trimmingLayout.setVisibility(View.VISIBLE);
        trimmingBitmapView.setImageBitmap(ObvoTraUtils.rotateBitmap(capturedBitmap, 90));
        if (!(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode())
                && !(documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode())
                && !(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode())
                && !(documentType == DocumentImageStore.MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode())
                && !(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode())
                && !(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && documentSettings.getDocumentInfo().isHealthInsuranceCardType())
                && !(documentType == DocumentImageStore.IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode())) {
            capturedBitmap = ObvoTraUtils.rotateBitmap(capturedBitmap, 90);
        } else {
            capturedBitmap = ObvoTraUtils.rotateBitmap(capturedBitmap, guideRotation);
        }
        showCaptureControls(true);
    }

    /**
     * Returns the UI to shooting: it registers textureListener again, recycles and clears the
     * shot, waits 200 ms on the calling thread, then brings back the shutter controls. It does not
     * touch the capture session, which resetAutoFocus already set repeating again after the still.
     */
    public void restartPreview() {
        textureView.setSurfaceTextureListener(textureListener);
        markTime();
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            AppLog.logError("CameraActivityForCamera2", e.getMessage());
        }
        showCaptureControls(false);
    }

    /**
     * Orders sizes by pixel area. The products are computed as long so large sizes cannot overflow
     * an int, and signum keeps the result in -1..1.
     */
    static class SizeAreaComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Runs on backgroundHandler. It copies the JPEG bytes out of the image's first plane and
     * closes the image so imageReader can deliver another. It then decodes a sampled bitmap and
     * passes it to showCapturedImage on the UI thread.
     */
    private class ImageSaveTask implements Runnable {

        private final Image image;

        public ImageSaveTask(Image image, File file) {
            this.image = image;
        }

        @Override
        public void run() {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            image.close();

            capturedBitmap = ObvoTraUtils.decodeSampledBitmap(bytes);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCapturedImage(capturedBitmap);
                }
            });
        }
    }

    /**
     * Called on backgroundHandler, which chooseCameraOutputs passed to the reader. It takes the
     * image at once and posts the decoding as a separate message on the same thread.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            AppLog.logInfo("CameraActivityForCamera2", "OnImageAvailableListener : onImageAvailable " + reader.getMaxImages());
            backgroundHandler.post(new ImageSaveTask(reader.acquireNextImage(), outputFile));
        }

    };
}
