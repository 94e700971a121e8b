/*
 * Runs the camera screen for identity and My Number documents, which are shot either as a
 * two-sided card or as a list of numbered pages. For a card, each side is shot in a separate visit
 * and the two sides are stacked into one image. onCreate reads the document type and side from the
 * intent, opens the camera, sizes the preview and guide overlay, and starts a periodic task that
 * watches the display rotation. A shot from onFinishCamera, or from the gallery-and-edit round
 * trip, fills capturedBitmap and switches the buttons to the confirmation phase.
 * clickConfirmationRight then saves the image under a fixed file name, combines card sides and, in
 * Ph2 mode, uploads through AccessKeyService so that CaptureUploadCallback decides when to close;
 * otherwise it closes or prompts by itself.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import jp.co.obvotra.money.activity.CameraPreview;
import app.config.AccessKeyService;
import app.dialog.AlertDialog2;
import app.dialog.ConfirmDialog;
import app.dialog.CutoutView;
import app.dialog.TwoButtonDialog;
import model.ModelHolder;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;
import app.mynumber.MyNumberCardRenderer;
import app.scheduler.DisplayRotationTask;
import app.scheduler.PeriodicRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AnalyzeManager;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeFormat;
import jp.co.obvotra.money.analyzeocrcoredata.RecognizeInfo;
import jp.co.obvotra.money.customview.VerticalTextView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

public class MNBCameraActivity extends BaseActivity implements View.OnClickListener, CameraPreview.Host {

    private Camera camera = null;
    private CommonApplication application;
    private ParserJson parser;

    Button shutterButton = null;
    Button cancelButton = null;
    Button finishButton = null;
    Button confirmButton = null;
    Button confirmCancelButton = null;
    Button galleryButton = null;
    TextView lineText = null;
    FrameLayout navigationArea = null;
    FrameLayout trimmingFrame = null;
    FrameLayout cameraGuideFrame = null;
    FrameLayout cameraArea = null;
    FrameLayout guideContainer = null;
    ImageView personImage = null;
    ImageView trimmingBitmapView = null;
    VerticalTextView guideText;
    ImageView focusLeftTop;
    ImageView focusRightTop;
    ImageView focusLeftBottom;
    ImageView focusRightBottom;
    /**
     * Created in onCreate before initFileNames, because the lists that method builds depend on
     * isPh2MyNumber. The upload callbacks read isJapanese from this object.
     */
    MyNumberCardRenderer appState = null;

    ViewGroup.LayoutParams navigationLayoutParams = null;
    FrameLayout.LayoutParams previewLayoutParams;
    Display display;
    /**
     * Refreshed from the default display on every timer tick and in setStartCamera. The shutter
     * passes 180 for ROTATION_270, and the guide frame is anchored to the bottom in that rotation.
     */
    int displayRotation;
    /**
     * The rotation seen on the previous tick. A change between ticks triggers the camera and
     * navigation reset in timerTask.
     */
    int lastDisplayRotation;
    /**
     * The frame waiting for confirmation. It is set by onFinishCamera or by the edit result,
     * recycled and nulled when the user rejects it, and recycled again in onDestroy.
     */
    private Bitmap capturedBitmap;
    private boolean analyzing;
    /**
     * Chooses the finish button over the cancel button in confirmationPhase and dispatchKeyEvent.
     * It is set only through modeChange.
     */
    private Boolean finishMode = false;
    private PeriodicRunner timer = null;
    private CameraPreview cameraPreview = null;
    private boolean isFrontSide = false;
    /**
     * Blocks a second confirmation while one is under way. clickConfirmationRight sets it, and
     * only the left button of the take-again dialog clears it.
     */
    private boolean processing = false;
    /**
     * Keeps a second picker from opening before onResume clears the flag again.
     */
    private boolean galleryOpened = false;
    /**
     * A placeholder made once from the first confirmed capture. It stands in for whichever card
     * side has no saved file yet.
     */
    private Bitmap copiedBitmap = null;
    /**
     * Counts timer ticks while lineText is visible; modeChange restarts the count.
     */
    private int hideCounter = 0;
    /**
     * Set by the first Back release that cancels, so later releases do not call finish again.
     * confirmationPhase and onStart clear it.
     */
    private Boolean backPressed = false;
    /**
     * Limits the preview resize to the first global layout pass; onDestroy resets it.
     */
    private boolean layoutDone = false;
    /**
     * The orientation code from the sensor listener, one of 1 to 4. It stays -1 until the first
     * reading, so that first reading always triggers changeRotation.
     */
    private int orientation = -1;
    private int previewWidth;
    private int previewHeight;
    private int overlayWidth;
    private int overlayHeight = 0;
    /**
     * 0 or 180. It rotates the guide container and the stored card capture in onFinishCamera.
     */
    private int guideRotation = 0;
    /**
     * The angle applied to the buttons of card types. changeRotation sets it to 0, 90 or 270
     * depending on the orientation code.
     */
    private int imageRotation;
    LoadingDialog progressDialog;
    private CutoutView guideOverlay;
    /**
     * Set on the UI thread once the guide overlay has been sized. It releases the waiting thread
     * started at the end of onCreate.
     */
    private Boolean guideReady = false;
    private String screenName;

    /**
     * The intent extra TYPE. Branches compare it with the enum codes and with the literal values
     * 3, 6, 13 and 16.
     */
    int documentType;
    /**
     * Package-private so that CaptureUploadCallback can compare the size of this list, and of the
     * stamp seal and pension lists, with the page index it received.
     */
    ArrayList<String> residenceFiles = new ArrayList<>();
    private ArrayList<String> rolloverFiles = new ArrayList<>();
    ArrayList<String> stampSealFiles = new ArrayList<>();
    ArrayList<String> pensionFiles = new ArrayList<>();
    private ArrayList<String> passportFiles = new ArrayList<>();

    private OrientationEventListener orientationListener;

    /**
     * Fills the page lists in shooting order; each name is the file one page is saved under, and
     * the list size sets how many pages clickConfirmationRight asks for. In Ph2 mode the rollover,
     * stamp seal, pension and passport lists hold 1, 1, 3 and 2 names instead of 2, 4, 4 and 6.
     * The residence list always holds 4.
     */
    private void initFileNames() {
        residenceFiles.add("b659a8b2.jpeg");
        residenceFiles.add("b659a8b3.jpeg");
        residenceFiles.add("b659a8b4.jpeg");
        residenceFiles.add("b659a8b5.jpeg");

        rolloverFiles.add("cf9ac07a.jpeg");
        if (!appState.isPh2MyNumber()) {
            rolloverFiles.add("cf9ac071.jpeg");
        }

        stampSealFiles.add("ss9ct01b1.jpeg");
        if (!appState.isPh2MyNumber()) {
            stampSealFiles.add("ss9ct01b2.jpeg");
            stampSealFiles.add("ss9ct01b3.jpeg");
            stampSealFiles.add("ss9ct01b4.jpeg");
        }

        //年金手帳
        pensionFiles.add("nb9ct01b1.jpeg");
        pensionFiles.add("nb9ct01b2.jpeg");
        pensionFiles.add("nb9ct01b3.jpeg");
        if (!appState.isPh2MyNumber()) {
            pensionFiles.add("nb9ct01b4.jpeg");
        }

        //パスポート
        passportFiles.add("pp9ct01b1.jpeg");
        passportFiles.add("pp9ct01b2.jpeg");
        if (!appState.isPh2MyNumber()) {
            passportFiles.add("pp9ct01b3.jpeg");
            passportFiles.add("pp9ct01b4.jpeg");
            passportFiles.add("pp9ct01b5.jpeg");
            passportFiles.add("pp9ct01b6.jpeg");
        }
    }

    /**
     * 端末の向きに合わせて、ボタンとガイドの回転角を設定します。
     *
     * @param orientation 端末の向き
     */
    private void changeRotation(int orientation) {
        guideRotation = 0;
        // Orientation codes come from the listener in onResume. Code 2 has no case here, so
        // guideRotation stays 0 and imageRotation keeps its previous value.
        switch (orientation) {
            // Under code 1, only the page-style types reset imageRotation to 0, and those types
            // never rotate buttons in the branch below. Card types keep whatever angle an earlier
            // code set.
            case 1:
                if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                        || documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && !appState.getDocumentInfo().isHealthInsuranceCardType()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
                    imageRotation = 0;
                }
                break;
            case 3:
                guideRotation = 0;
                imageRotation = 90;
                break;
            // Example: a sensor reading of 90° gives code 4. Card buttons then turn 270°, the
            // guide container turns 180°, and onFinishCamera later rotates the card capture by
            // 180°.
            case 4:
                guideRotation = 180;
                imageRotation = 270;
                break;
        }
        // Only card-shaped types rotate their buttons and guide; page types only straighten
        // lineText. onCreate calls this method after the view lookups, because both branches touch
        // views.
        if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode() ||
                documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && appState.getDocumentInfo().isHealthInsuranceCardType()) {
            shutterButton.setRotation(imageRotation);
            cancelButton.setRotation(imageRotation);
            confirmButton.setRotation(imageRotation);
            confirmCancelButton.setRotation(imageRotation);
            galleryButton.setRotation(imageRotation);
            guideContainer.setRotation(guideRotation);
        } else {
            lineText.setRotation(0);
        }
    }

    /**
     * Offers a retake when an image is already saved. Card types test the file for the current
     * side. Page types test only the first name in their list, so a single saved page is enough to
     * prompt. The method runs in onCreate before the view lookups, and showRetakeDialog needs only
     * parser, appState and documentType.
     */
    private void checkImage() {
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() || documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() || documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            if ((isFrontSide && ObvoTraUtils.loadImageBitmap(this, "id9ct01f.jpeg") != null)
                    || (!isFrontSide && ObvoTraUtils.loadImageBitmap(this, "id9ct01b.jpeg") != null)) {
                showRetakeDialog();
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, residenceFiles.get(0)) != null) {
                showRetakeDialog();
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, stampSealFiles.get(0)) != null) {
                showRetakeDialog();
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, pensionFiles.get(0)) != null) {
                showRetakeDialog();
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, passportFiles.get(0)) != null) {
                showRetakeDialog();
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            if ((isFrontSide && ObvoTraUtils.loadImageBitmap(this, "mn9ct01d.jpeg") != null)
                    || (!isFrontSide && ObvoTraUtils.loadImageBitmap(this, "bk9ct01d.jpeg") != null)) {
                showRetakeDialog();
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, residenceFiles.get(0)) != null) {
                showRetakeDialog();
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            if (ObvoTraUtils.loadImageBitmap(this, rolloverFiles.get(0)) != null) {
                showRetakeDialog();
            }
        }
    }

    /**
     * Yes deletes the saved side, or every page file of the type, so that clickConfirmationRight
     * starts again from the first empty slot. No closes the screen without setting a result of its
     * own.
     */
    private void showRetakeDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this,
                parser.getData().sba_camera_retake_message.getText(),
                parser.getData().yes.getText(),
                parser.getData().no.getText()
        );
        // setRotation2 gets 0 for the page-style types and 90 for the card types, the same split
        // that changeRotation uses.
        if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                || documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
                || (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && !appState.getDocumentInfo().isHealthInsuranceCardType()) || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode() || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            dialog.setRotation2(0);//横
        } else {
            dialog.setRotation2(90);//縦
        }
        dialog.setOkListener(new ConfirmDialog.OkListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // Health insurance always falls into the else branch, whatever its card setting,
                // so it loses its front or back file together with id9ct0fn.jpeg.
                if (documentType != IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() && documentType != IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                        && documentType != IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && documentType != IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
                    if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                            documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                            documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
                        if (isFrontSide) {
                            ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "mn9ct01d.jpeg");
                        } else {
                            ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "bk9ct01d.jpeg");
                        }
                        // The combined fn9ct01d.jpeg is deleted as well, because it was stacked
                        // from the side being replaced.
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "fn9ct01d.jpeg");
                    } else if (documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
                        // Each page type deletes its full set of names, including the names
                        // initFileNames leaves out in Ph2 mode.
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "cf9ac07a.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "cf9ac071.jpeg");
                    } else if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b5.jpeg");
                        // Only this type also empties the certificate-residence list kept in the
                        // document info. clickConfirmationRight appends to that list, and onCreate
                        // uses its size to cap passport pages.
                        appState.getDocumentInfo().clearCertificateResidenceImages();
                    } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "b659a8b5.jpeg");
                    } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "ss9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "ss9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "ss9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "ss9ct01b4.jpeg");
                    } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "nb9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "nb9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "nb9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "nb9ct01b4.jpeg");
                    } else if (documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b1.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b2.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b3.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b4.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b5.jpeg");
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "pp9ct01b6.jpeg");
                    }
                } else {
                    if (isFrontSide) {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "id9ct01f.jpeg");
                    } else {
                        ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "id9ct01b.jpeg");
                    }
                    ObvoTraUtils.deleteImageBitmap(MNBCameraActivity.this, "id9ct0fn.jpeg");
                }
            }
        });
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick() {
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGallery:
                openGallery();
                break;
            case R.id.mShutterButtonRight:
                //カメラのリスナー
                shutterButton.setVisibility(View.GONE);
                galleryButton.setEnabled(false);
                cancelButton.setEnabled(false);
                // The angle passed to onTakePicture is 180 only for ROTATION_270. ROTATION_90 and
                // every other rotation pass 0.
                if (displayRotation == Surface.ROTATION_90) {
                    cameraPreview.onTakePicture(0);
                } else if (displayRotation == Surface.ROTATION_270) {
                    cameraPreview.onTakePicture(180);
                } else {
                    cameraPreview.onTakePicture(0);
                }
                break;
            case R.id.mCancelRight:
                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.mFinishRight:
                // Stops a running analysis before closing the screen.
                finishActivity(this);
                break;
            case R.id.mConfirmationCancelRight:
                galleryButton.setEnabled(true);
                cancelButton.setEnabled(true);
                shutterButton.setVisibility(View.VISIBLE);
                // Rejects the shot and goes back to the live preview.
                onPictureResultDialogNG();
                break;
            case R.id.mConfirmationRight:
                galleryButton.setEnabled(true);
                cancelButton.setEnabled(true);
                clickConfirmationRight();
                break;
        }
    }

    /**
     * Commits capturedBitmap for the current document: it saves the image under its slot's file
     * name and stacks the card sides once both exist. In Ph2 mode it uploads, and the callbacks
     * close the screen or prompt for the next page. Otherwise uploadImage returns at once, and
     * this method closes the screen or prompts by itself. processing stays true afterwards, so
     * further taps do nothing until the take-again dialog's left button clears it.
     */
    private void clickConfirmationRight() {
        if (processing) return;
        // The placeholder is made only once, from the first confirmed capture, and is reused for
        // every later missing side.
        if (copiedBitmap == null) {
            copiedBitmap = ObvoTraUtils.createNotTakenPlaceholder(capturedBitmap);
        }
        processing = true;
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() || documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            if (isFrontSide) {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "id9ct01f.jpeg");
            } else {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "id9ct01b.jpeg");
            }
            Bitmap frontImage = ObvoTraUtils.loadImageBitmap(this, "id9ct01f.jpeg");
            Bitmap backImage = ObvoTraUtils.loadImageBitmap(this, "id9ct01b.jpeg");
            // With both sides saved, the stacked image is written as id9ct0fn.jpeg and uploaded
            // with finishAfter true. With only one side, the capture is stacked with the
            // placeholder in its own position (top for front, bottom for back) and uploaded with
            // finishAfter false, and the stacked image is not saved.
            if (frontImage != null && backImage != null) {
                Bitmap result = combineImages(frontImage, backImage);
                ObvoTraUtils.saveImageBitmap(this, result, "id9ct0fn.jpeg");
                uploadImage(result, 0, true, 0);
            } else {
                Bitmap result;
                if (isFrontSide) {
                    result = combineImages(capturedBitmap, copiedBitmap);
                } else {
                    result = combineImages(copiedBitmap, capturedBitmap);
                }
                uploadImage(result, 0, false, 0);
            }
            // Outside Ph2 mode the upload call did nothing, so the screen closes right after the
            // save.
            if (!appState.isPh2MyNumber()) {
                finishWithAnimation(true);
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode() ||
                documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            //個人番号カードの場合
            if (isFrontSide) {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "mn9ct01d.jpeg");
            } else {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "bk9ct01d.jpeg");
            }
            // The same two-sided flow as above, using the mn9ct01d, bk9ct01d and fn9ct01d names.
            Bitmap frontImage = ObvoTraUtils.loadImageBitmap(this, "mn9ct01d.jpeg");
            Bitmap backImage = ObvoTraUtils.loadImageBitmap(this, "bk9ct01d.jpeg");
            if (frontImage != null && backImage != null) {
                Bitmap result = combineImages(frontImage, backImage);
                ObvoTraUtils.saveImageBitmap(this, result, "fn9ct01d.jpeg");
                uploadImage(result, 0, true, 0);
            } else {
                Bitmap result;
                if (isFrontSide) {
                    result = combineImages(capturedBitmap, copiedBitmap);
                } else {
                    result = combineImages(copiedBitmap, capturedBitmap);
                }
                uploadImage(result, 0, false, 0);
            }
            if (!appState.isPh2MyNumber()) {
                finishWithAnimation(true);
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            // Saves into the first residence slot that has no file yet, and the break stops after
            // that one slot. Example: with slots 0 and 1 saved, i is 2 and 4 - 1 - 2 = 1 page is
            // reported as remaining. If all four files already exist, nothing is saved.
            for (int i = 0; i < residenceFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, residenceFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, residenceFiles.get(i));
                    // The saved name is also appended to the document info's certificate-residence
                    // list, which showRetakeDialog clears.
                    ArrayList<String> imageList = appState.getDocumentInfo().getCertificateResidenceImages();
                    imageList.add(residenceFiles.get(i));
                    appState.getDocumentInfo().setCertificateResidenceImages(imageList);
                    // Before the last slot, Ph2 mode uploads with the remaining count so that
                    // CaptureUploadCallback shows the take-again dialog after success. Outside Ph2
                    // mode the dialog appears immediately.
                    if (i < residenceFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, residenceFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(residenceFiles.size() - 1 - i);
                        }
                    } else {
                        // The last slot uploads with finishAfter true, so the callback sets
                        // RESULT_OK before it closes the screen.
                        uploadImage(capturedBitmap, residenceFiles.size() - 1, true, 0);
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            // The same slot search as for residence, without updating the document info.
            for (int i = 0; i < rolloverFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, rolloverFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, rolloverFiles.get(i));
                    if (i < rolloverFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, rolloverFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(rolloverFiles.size() - 1 - i);
                        }
                    } else {
                        uploadImage(capturedBitmap, rolloverFiles.size() - 1, true, 0);
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
            //保険証の場合
            if (isFrontSide) {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "id9ct01f.jpeg");
            } else {
                ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "id9ct01b.jpeg");
            }
            // Non-card health insurance uploads the single capture with finishAfter false.
            // CaptureUploadCallback lists this type, so the screen still closes, but without
            // RESULT_OK.
            if (!appState.getDocumentInfo().isHealthInsuranceCardType()) {
                //健康保険証カードが選ばれていない場合、撮影画像のみを扱う。
                uploadImage(capturedBitmap, 0, false, 0);
            } else {
                //保険証カードが選ばれている場合
                Bitmap frontImage = ObvoTraUtils.loadImageBitmap(this, "id9ct01f.jpeg");
                Bitmap backImage = ObvoTraUtils.loadImageBitmap(this, "id9ct01b.jpeg");
                if (frontImage != null && backImage != null) {
                    //保険証カードの表面・裏面が両方ある場合
                    Bitmap result = combineImages(frontImage, backImage);
                    ObvoTraUtils.saveImageBitmap(this, result, "id9ct0fn.jpeg");
                    // finishAfter is true when a first page of pension, stamp seal or residence
                    // (nb9ct01b1, ss9ct01b1 or b659a8b2) is already saved, or when the document
                    // info names health insurance itself. Otherwise the callback closes the screen
                    // without RESULT_OK.
                    if (ObvoTraUtils.loadImageBitmap(this, "nb9ct01b1.jpeg") != null ||
                            ObvoTraUtils.loadImageBitmap(this, "ss9ct01b1.jpeg") != null ||
                            ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg") != null) {
                        uploadImage(result, 0, true, 0);
                    } else {
                        if (appState.getDocumentInfo()
                                .getIdentifierDocumentType() == IdentifierDocumentType.IdentifierDocumentHealthInsurance) {
                            uploadImage(result, 0, true, 0);
                        } else {
                            uploadImage(result, 0, false, 0);
                        }
                    }
                } else {
                    Bitmap result;
                    if (isFrontSide) {
                        result = combineImages(capturedBitmap, copiedBitmap);
                    } else {
                        result = combineImages(copiedBitmap, capturedBitmap);
                    }
                    uploadImage(result, 0, false, 0);
                }
            }
            if (!appState.isPh2MyNumber()) {
                finishWithAnimation(true);
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            for (int i = 0; i < residenceFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, residenceFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, residenceFiles.get(i));
                    if (i < residenceFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, residenceFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(residenceFiles.size() - 1 - i);
                        }
                    } else {
                        // For these supplementary pages, the last page sets finishAfter only if
                        // the combined card image id9ct0fn.jpeg exists. Without it,
                        // CaptureUploadCallback matches the last index and closes the screen
                        // without RESULT_OK.
                        if (ObvoTraUtils.loadImageBitmap(this, "id9ct0fn.jpeg") != null) {
                            uploadImage(capturedBitmap, residenceFiles.size() - 1, true, 0);
                        } else {
                            uploadImage(capturedBitmap, residenceFiles.size() - 1, false, 0);
                        }
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            for (int i = 0; i < stampSealFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, stampSealFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, stampSealFiles.get(i));
                    if (i < stampSealFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, stampSealFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(stampSealFiles.size() - 1 - i);
                        }
                    } else {
                        if (ObvoTraUtils.loadImageBitmap(this, "id9ct0fn.jpeg") != null) {
                            uploadImage(capturedBitmap, stampSealFiles.size() - 1, true, 0);
                        } else {
                            uploadImage(capturedBitmap, stampSealFiles.size() - 1, false, 0);
                        }
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            //年金手帳の場合
            for (int i = 0; i < pensionFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, pensionFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, pensionFiles.get(i));
                    if (i < pensionFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, pensionFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(pensionFiles.size() - 1 - i);
                        }
                    } else {
                        if (ObvoTraUtils.loadImageBitmap(this, "id9ct0fn.jpeg") != null) {
                            uploadImage(capturedBitmap, pensionFiles.size() - 1, true, 0);
                        } else {
                            uploadImage(capturedBitmap, pensionFiles.size() - 1, false, 0);
                        }
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            //パスポートの場合
            for (int i = 0; i < passportFiles.size(); i++) {
                if (ObvoTraUtils.loadImageBitmap(this, passportFiles.get(i)) == null) {
                    ObvoTraUtils.saveImageBitmap(this, capturedBitmap, passportFiles.get(i));
                    if (i < passportFiles.size() - 1) {
                        if (appState.isPh2MyNumber()) {
                            uploadImage(capturedBitmap, i, false, passportFiles.size() - 1 - i);
                        } else {
                            showDialogTakePictureAgain(passportFiles.size() - 1 - i);
                        }
                    } else {
                        // The last passport page always uploads with finishAfter true. The list
                        // length depends on Ph2 mode and on the trimming done in onCreate.
                        uploadImage(capturedBitmap, passportFiles.size() - 1, true, 0);
                        if (!appState.isPh2MyNumber()) {
                            finishWithAnimation(true);
                        }
                    }
                    break;
                }
            }
        } else if (documentType == 16) {
            ObvoTraUtils.saveImageBitmap(this, capturedBitmap, "ct9ct013.jpeg");
            uploadImage(capturedBitmap, 0, true, 0);
            if (!appState.isPh2MyNumber()) {
                finishWithAnimation(true);
            }
        }
    }

    /**
     * Starts one upload, in Ph2 mode only; outside it the call returns before touching the dialog.
     * For every type except 16, index picks the slot through
     * MNBCaptureFrontAndBackActivity.getCameraSlot. index, remaining and finishAfter travel into
     * CaptureUploadCallback, which acts when the upload reports back.
     */
    private void uploadImage(Bitmap bitmap, int index, boolean finishAfter, int remaining) {
        if (!appState.isPh2MyNumber()) {
            return;
        }
        // The dialog is shown only if it is not already showing; both callbacks dismiss it on
        // success and on error.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        AccessKeyService.CaptureSlot slot;
        if (documentType == 16) {
            slot = AccessKeyService.CaptureSlot.Reference;
        } else {
            slot = MNBCaptureFrontAndBackActivity.getCameraSlot(index);
        }
        AccessKeyService.upload(
                bitmap,
                appState.isJapanese(),
                slot,
                new CaptureUploadCallback(this, bitmap, remaining, finishAfter, index));
    }

    /**
     * 表面・裏面の画像を上下に合成します。
     *
     * @param front 表面の画像
     * @param back  裏面の画像
     * @return 合成済みの画像
     */
    private Bitmap combineImages(Bitmap front, Bitmap back) {
        if (null == front) {
            return null;
        } else {
            try {
                // Both images are first brought to the same pixel-count target. The narrower one
                // is then stretched to the wider width, and the two are stacked with front on top.
                front = ObvoTraUtils.scaleToPixelCount(front, 3145728);
                Bitmap cBack = ObvoTraUtils.scaleToPixelCount(back, 3145728);
                Bitmap cmb;
                int width, height;
                float offsetHeight;
                // Example with the front wider: front 1000x600 and back 900x550 give offX = 100.
                // The back is stretched to 1000x650, and the 1000x1250 canvas gets the back drawn
                // at y = 600. The added height equals the width difference, not a proportional
                // amount.
                if (front.getWidth() > cBack.getWidth()) {
                    width = front.getWidth();
                    int offX = width - cBack.getWidth();
                    float stretchedHeight = cBack.getHeight() + offX;
                    offsetHeight = front.getHeight();
                    height = (int) (front.getHeight() + stretchedHeight);
                    cBack = Bitmap.createScaledBitmap(cBack, width, (int) stretchedHeight, false);
                    // RGB_565 has no alpha channel, so the combined image is fully opaque.
                    cmb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                } else {
                    // Example with the back as wide or wider: front 900x550 and back 1000x600 give
                    // offX = 100. The front becomes 1000x650, the back is drawn at y = 650, and
                    // the canvas is 1000x1250. Equal widths give offX 0, and the front is redrawn
                    // at its own size.
                    width = cBack.getWidth();
                    int offX = width - front.getWidth();
                    float stretchedHeight = front.getHeight() + offX;
                    offsetHeight = front.getHeight() + offX;
                    height = (int) (cBack.getHeight() + offsetHeight);
                    front = Bitmap.createScaledBitmap(front, width, (int) stretchedHeight, false);
                    cmb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
                Canvas canvas = new Canvas(cmb);
                canvas.drawBitmap(front, 0, 0, null);
                canvas.drawBitmap(cBack, 0, offsetHeight, null);
                return cmb;
            } catch (Exception exception) {
                AppLog.logError("TAG", exception.getMessage());
            }
        }
        // Reached only after an exception. In multi-window mode on API 24 and above the screen
        // closes, and in every case the method returns front, which may already be the rescaled
        // copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            finishWithAnimation(true);
        }
        return front;
    }

    /**
     * 確認フェーズの表示を切り替えます。 true の場合は確認用のボタンを、false の場合は撮影用のボタンを表示します。
     *
     * @param confirm 確認ボタンを出すために true
     */
    private void confirmationPhase(Boolean confirm) {
        if (confirm) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmCancelButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            galleryButton.setVisibility(View.INVISIBLE);
        } else if (!confirm) {
            confirmButton.setVisibility(View.INVISIBLE);
            confirmCancelButton.setVisibility(View.INVISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            if (finishMode) {
                finishButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
            } else if (!finishMode) {
                finishButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            trimmingFrame.setVisibility(View.INVISIBLE);
        }
        // Clearing backPressed lets Back cancel again after a phase change; dispatchKeyEvent sets
        // it to stop a second finish.
        backPressed = false;
    }

    /**
     * 画像を切り取ります。
     *
     * @param bm 対象の画像
     * @return 切り取り済みの画像
     */
    private Bitmap cropImage(Bitmap bm) {
        try {
            int h = bm.getHeight();
            int w = bm.getWidth();
            AppLog.logError("cropImage", "values=" + h + "," + w);
            // A width-to-height ratio strictly between 1.3 and 1.4 counts as 4:3 and trims 28% of
            // the height and 16% of the width. Any other ratio trims 6% and 17%. Half of each trim
            // comes off each edge, so the crop stays centred.
            double ratio = (double) w / (double) h;
            int x, y, width, height;
            double heightTrimRatio, widthTrimRatio;
            if (1.3 < ratio && ratio < 1.4) {
                //4:3
                heightTrimRatio = 0.28;
                widthTrimRatio = 0.16;
            } else {
                heightTrimRatio = 0.06;
                widthTrimRatio = 0.17;
            }
            // x holds the top offset and y the left offset, which is why createBitmap receives
            // them as (y, x). Example: 4000x3000 gives top 420, left 320, height 2160 and width
            // 3360, so the crop ends at 3680 and 2580, inside the source.
            x = (int) ((h * heightTrimRatio) / 2.0);
            y = (int) ((w * widthTrimRatio) / 2.0);
            height = (int) (h * (1.0 - heightTrimRatio));
            width = (int) (w * (1.0 - widthTrimRatio));
            AppLog.logError("cropImage", "values=" + y + "," + x + "," + width + "," + height);
            return Bitmap.createBitmap(bm, y, x, width, height);
        } catch (Exception exception) {
            AppLog.logError("TAG", exception.getMessage());
        }
        // On failure this method uses the same fallback as combineImages: it closes the screen in
        // multi-window mode on API 24 and above, then returns the uncropped input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            finishWithAnimation(true);
        }
        return bm;
    }

    /**
     * 解析中であれば停止し、画面を閉じます。
     *
     * @param context カメラのアクティビティ
     */
    private void finishActivity(Context context) {
        if (analyzing) {
            // A running analysis is stopped with FORMAT_50002, through a RecognizeInfo that
            // carries the same format.
            RecognizeFormat fmt = RecognizeFormat.FORMAT_50002;
            analyzing = false;
            RecognizeInfo info = new RecognizeInfo();
            info.setFormat(fmt);
            AnalyzeManager.stopAccountingAnalyze("", fmt.getCode(), info);
        }
        // For type 3 only the analysis stop runs, and the screen stays open.
        if (documentType != 3) {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    /**
     * Returns the physical display size. API 17 and above use getRealSize; API 13 to 16 look up
     * getRawWidth and getRawHeight by reflection. Below API 13, or when reflection fails, the
     * result is (0, 0).
     */
    private Point getRealSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point(0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.set(
                        (Integer) mGetRawW.invoke(display),
                        (Integer) mGetRawH.invoke(display));
            } catch (Exception e) {
                AppLog.logError("CameraActivity", e.getMessage());
            }
        }
        return size;
    }

    public Point getReal() {
        return getRealSize();
    }

    /**
     * @param state true の場合は終了ボタンを、false の場合はキャンセルボタンを表示します。
     */
    private void modeChange(final Boolean state) {
        finishMode = state;
        // Resetting hideCounter gives lineText its full display time again after the mode changes.
        hideCounter = 0;
        if (state) {
            finishButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
        } else if (!state) {
            finishButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 言語切替えに合わせたタイトルテキストの設定
     */
    private void setLanguages() {
        // Button labels and the guide and instruction texts come from the parser's data for the
        // language chosen in onCreate. Card types pick front or back wording from isFrontSide,
        // while page types use a single text.
        ObvoTraUtils.setViewTextAndColor(galleryButton, parser.getData().mnb_cameraroll_button);
        ObvoTraUtils.setViewText(cancelButton, parser.getData().cancel);
        ObvoTraUtils.setViewText(finishButton, parser.getData().skip);
        ObvoTraUtils.setViewText(confirmButton, parser.getData().ok);
        ObvoTraUtils.setViewText(confirmCancelButton, parser.getData().cancel);
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_resident_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_resident_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_resident_back);
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()) {
            if (appState.getDocumentInfo().isHealthInsuranceCardType()) {
                ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_health_insurance_attention);
                if (isFrontSide) {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_front);
                } else {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_back);
                }
            } else {
                // Non-card health insurance leaves guideText as laid out and sets only lineText.
                if (isFrontSide) {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_other_front);
                } else {
                    ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_health_insurance_other_back);
                }
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_id_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_back);
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_resident_card_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_resident_card_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_resident_card_back);
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_mynumber_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_mynumber_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_mynumber_back);
            }
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().sba_camera_id_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().sba_camera_id_back);
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()) {
            ObvoTraUtils.setViewText(guideText, parser.getData().mnb_camera_notification_card_attention);
            if (isFrontSide) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_notification_card_front);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_notification_card_back);
            }
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                    || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_certificate_residence);
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_rollover_certificate);
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_stamp_seal);
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_pension);
        } else if (documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // The passport instruction switches to the collection wording in Ph2 mode.
            if (appState.isPh2MyNumber()) {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_passport_collection);
            } else {
                ObvoTraUtils.setViewText(lineText, parser.getData().mnb_camera_passport);
            }
        } else if (documentType == 16) {
            ObvoTraUtils.setViewText(lineText, parser.getData().sba_document_front_reference);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setRotationAnimation() {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Crossfade replaces the default rotation animation. onCreate calls this method only from
        // API 18, the level the TargetApi annotation names.
        winParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        win.setAttributes(winParams);
    }

    /**
     * Asks whether to shoot another page. For every type except pension, combinatory is the count
     * of missing pages and is passed to String.format with the alert text; pension always shows
     * the fixed alert2 text.
     */
    final void showDialogTakePictureAgain(final int combinatory) {
        TwoButtonDialog dialog;
        if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
            dialog = new TwoButtonDialog(
                    this
                    , parser.getData().mnb_take_picture_again_alert_title.getText().toString()
                    , parser.getData().mnb_take_picture_again_alert2.getText().toString()
                    , parser.getData().yes.getText().toString()
                    , parser.getData().no.getText().toString());
        } else {
            dialog = new TwoButtonDialog(this
                    , parser.getData().mnb_take_picture_again_alert_title.getText().toString()
                    , String.format(parser.getData().mnb_take_picture_again_alert.getText()
                    .toString(), combinatory)
                    , parser.getData().yes.getText().toString(), parser.getData().no.getText()
                .toString());
        }
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        final TwoButtonDialog dialogRef = dialog;
        dialog.setLeftListener(new TwoButtonDialog.LeftClickListener() {
            @Override
            public void onClick() {
                // The left button clears processing so that clickConfirmationRight accepts the
                // next page, restores the cancel button and returns to the live preview.
                processing = false;
                modeChange(false);
                onPictureResultDialogNG();
                dialogRef.dismiss();
            }
        });
        dialog.setRightListener(new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                dialogRef.dismiss();
                // The right button closes the screen. In Ph2 mode the three supplementary
                // health-insurance types first set RESULT_OK when the combined card image
                // id9ct0fn.jpeg exists.
                if (appState.isPh2MyNumber()) {
                    if (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                            || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                            || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()) {
                        if (ObvoTraUtils.loadImageBitmap(MNBCameraActivity.this, "id9ct0fn.jpeg") != null) {
                            setResult(Activity.RESULT_OK);
                        }
                    }
                }
                finishWithAnimation(true);
            }
        });
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is handled; every other event goes straight to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_BACK) {
                if (!finishMode) {
                    // Outside finish mode, a visible cancel button cancels once, and backPressed
                    // stops repeated releases from calling finish again. The event is not
                    // consumed, so it still reaches super.
                    if (cancelButton.getVisibility() == View.VISIBLE && !backPressed) {
                        backPressed = true;
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                    // During confirmation, Back rejects the shot and the event is consumed.
                    if (confirmCancelButton.getVisibility() == View.VISIBLE) {
                        onPictureResultDialogNG();
                        return true;
                    }
                } else if (finishMode) {
                    // In finish mode, Back first rejects a pending shot; otherwise it acts like
                    // the finish button.
                    if (confirmCancelButton.getVisibility() == View.VISIBLE) {
                        onPictureResultDialogNG();
                        return true;
                    } else if (finishButton.getVisibility() == View.VISIBLE) {
                        finishActivity(this);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the PeriodicRunner only when none exists, so the calls from onCreate and
     * setStartCamera do not stack tasks. Both callers pass 100, 100 as start delay and interval.
     */
    private void startTimer(final int start_interval, final int period_interval) {
        if (timer == null) {
            // タイマーの新規作成
            timer = new PeriodicRunner(timerTask);
            // タイマーのスケジュールの予約(開始遅れ時間, 間隔)
            timer.schedule(start_interval, period_interval);
        }
    }

    /**
     * Cancels and drops the runner so that a later startTimer can create a new one. onPause and
     * onDestroy call this method; onResume does not restart the timer.
     */
    private void stopTimer() {
        // タイマーが動作していれば停止
        if (timer != null) {
            // タイマー処理のキャンセル
            timer.cancel();
            timer = null;
        }
    }

    /**
     * On each tick, a change in display rotation resets the camera display orientation to 0 and
     * reapplies the stored navigation layout params. While lineText is visible the tick also
     * counts; because the test runs before the increment, the 32nd visible tick hides lineText.
     */
    private DisplayRotationTask timerTask = new DisplayRotationTask() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            displayRotation = getWindowManager().getDefaultDisplay().getRotation();
            if (lastDisplayRotation != displayRotation) {
                lastDisplayRotation = displayRotation;
                camera.setDisplayOrientation(0);
                navigationArea.setLayoutParams(navigationLayoutParams);
                lineAreaParam(displayRotation);
            }
            if (lineText.getVisibility() == View.VISIBLE) {
                if (hideCounter > 30) {
                    lineText.setVisibility(View.INVISIBLE);
                }
                hideCounter++;
            }
        }
    };

    private void lineAreaParam(final int whichPort) {
    }

    private void resetOldClickTime() {
        System.currentTimeMillis();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which comes a few steps later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new AppPreferences2(this);
        appState = new MyNumberCardRenderer(this);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRotationAnimation();
        }
        setContentView(R.layout.activity_mnb_camera);
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());
        display = this.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        progressDialog = new LoadingDialog(this);
        Intent intent = this.getIntent();
        // TYPE defaults to 0 and IS_FRONT to false when the caller leaves them out.
        documentType = intent.getIntExtra("TYPE", 0);
        isFrontSide = intent.getBooleanExtra("IS_FRONT", false);
        new ModelHolder();
        // Both calls read appState, so they must stay after its creation. checkImage also indexes
        // the lists that initFileNames fills.
        initFileNames();
        checkImage();
        shutterButton = (Button) findViewById(R.id.mShutterButtonRight);
        cancelButton = (Button) findViewById(R.id.mCancelRight);
        finishButton = (Button) findViewById(R.id.mFinishRight);
        confirmButton = (Button) findViewById(R.id.mConfirmationRight);
        confirmCancelButton = (Button) findViewById(R.id.mConfirmationCancelRight);
        galleryButton = (Button) findViewById(R.id.btnGallery);
        lineText = (TextView) findViewById(R.id.mLineText);
        navigationArea = (FrameLayout) findViewById(R.id.mNavigationRightArea);
        trimmingFrame = (FrameLayout) findViewById(R.id.mTrimingFrameLayout);
        cameraGuideFrame = (FrameLayout) findViewById(R.id.frGuideCamera);
        personImage = (ImageView) findViewById(R.id.imgPerson);
        guideText = (VerticalTextView) findViewById(R.id.tvGuide);
        guideContainer = (FrameLayout) findViewById(R.id.frGuide);
        cameraArea = (FrameLayout) findViewById(R.id.mCameraArea);
        focusLeftTop = (ImageView) findViewById(R.id.ivfocus_lt);
        focusRightTop = (ImageView) findViewById(R.id.ivfocus_rt);
        focusLeftBottom = (ImageView) findViewById(R.id.ivfocus_lb);
        focusRightBottom = (ImageView) findViewById(R.id.ivfocus_rb);
        trimmingBitmapView = (ImageView) findViewById(R.id.mTrimingBitmap);
        ImageView Aiv_rt = (ImageView) findViewById(R.id.ivfocus_rt);
        ImageView Aiv_lt = (ImageView) findViewById(R.id.ivfocus_lt);
        ImageView Aiv_lb = (ImageView) findViewById(R.id.ivfocus_lb);
        ImageView Aiv_rb = (ImageView) findViewById(R.id.ivfocus_rb);
        navigationLayoutParams = navigationArea.getLayoutParams();
        int navigationWidth = navigationLayoutParams.width;
        int navigationHeight = navigationLayoutParams.height;
        imageRotation = 270;
        // Code 3 sets imageRotation to 90 and guideRotation to 0, so card buttons start turned 90°
        // before any sensor reading. The call must follow the view lookups above.
        changeRotation(3);
        if (documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()) {
            // Trims passport pages from the end so that residence images plus passport pages total
            // at most 8. Example: 3 residence images give keptPassportCount = min(6, 5) = 5, so 1 entry is
            // removed and a 6-entry list keeps 5. With 2 or fewer residence images, nothing is
            // removed.
            int keptPassportCount = Math.min(passportFiles.size(), 8 - appState.getDocumentInfo().getCertificateResidenceImages().size());
            // 末尾から順に取り除く
            while (passportFiles.size() > keptPassportCount) {
                passportFiles.remove(passportFiles.size() - 1);
            }
        }
        // Every button goes to the single onClick, which switches on the view id.
        shutterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmCancelButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        getRealSize();

        // If the camera does not open, onCreate stops here, and the timer, preview and guide
        // layout are never set up. On a device that has a camera, a dialog with the camera usage
        // text appears before the screen closes; otherwise the screen closes directly.
        try {
            camera = Camera.open();
        } catch (Exception e) {
            if (getPackageManager()
                    .hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {
                final AlertDialog2 dialog = new AlertDialog2(this,
                        parser.getData().NSCameraUsageDescription, parser.getData().ok);
                dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                    }
                });
                dialog.show();
            } else {
                finish();
            }
            return;
        }
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }

        // Starts the rotation watcher; the later call in setStartCamera does nothing while this
        // runner exists.
        startTimer(100, 100);

        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
        cameraPreview = new CameraPreview(this, camera, this, display);
        // The preview first fills the whole display; the first layout pass replaces these params.
        previewLayoutParams =
                new FrameLayout.LayoutParams(display.getWidth(), display.getHeight());
        preview.setLayoutParams(previewLayoutParams);
        preview.addView(cameraPreview);
        preview.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Only the first layout pass resizes the preview; later passes
                                // return at once.
                                if (!layoutDone) {
                                    layoutDone = true;
                                } else {
                                    return;
                                }
                                FrameLayout Aface_preview =
                                        (FrameLayout) findViewById(R.id.cameraPreview);
                                float ratio = cameraPreview.getAspectRatio();
                                AppLog.logInfo("OnGlobalLayoutListener",
                                        "width = " + cameraPreview.getPreviewSize().width);
                                AppLog.logInfo("OnGlobalLayoutListener",
                                        "height = " + cameraPreview.getPreviewSize().height);
                                previewWidth = cameraPreview.getPreviewSize().width;
                                previewHeight = cameraPreview.getPreviewSize().height;
                                AppLog.logInfo("OnGlobalLayoutListener", "asp ratio = " + ratio);
                                AppLog.logInfo("OnGlobalLayoutListener",
                                        "width = " + display.getWidth());
                                AppLog.logInfo("OnGlobalLayoutListener",
                                        "height = " + display.getHeight());
                                // The preview keeps the display width and takes its height from
                                // the camera aspect ratio. Example: a width of 1080 and a ratio of
                                // 1.333 give a height of 1439.
                                previewLayoutParams = new FrameLayout.LayoutParams(
                                        display.getWidth(),
                                        (int) (display.getWidth() * ratio));
                                Aface_preview.setLayoutParams(previewLayoutParams);
                            }
                        });
        analyzing = false;
        lineText.setVisibility(View.VISIBLE);
        setLanguages();
        // RESULT_OK - 1 is -2, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0). It stays
        // the result until a later setResult replaces it.
        setResult(Activity.RESULT_OK - 1);
        // Starts with the cancel button shown and the finish button hidden.
        modeChange(false);
        cameraGuideFrame.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The handler is created here, on the UI thread, so that the
                                // worker thread can post the layout work back to that thread.
                                final Handler handler = new Handler();
                                final ViewTreeObserver.OnGlobalLayoutListener this_ = this;
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //wait first
                                        while (cameraGuideFrame.getWidth() <= 0) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                //do nothing
                                            }
                                        }
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                int guideFrameWidth = cameraGuideFrame.getWidth();
                                                // The multiplication and division run in integer
                                                // arithmetic before the float conversion. Example: a
                                                // width of 500 gives 500 * 280 / 180 = 777, not
                                                // 777.8.
                                                float guideFrameHeight =
                                                        guideFrameWidth * 280 / 180;
                                                overlayWidth = guideFrameWidth;
                                                overlayHeight = (int) guideFrameHeight;
                                                FrameLayout.LayoutParams frParams =
                                                        new FrameLayout.LayoutParams(guideFrameWidth,
                                                                overlayHeight);
                                                // In ROTATION_270 the guide frame is anchored to the
                                                // bottom, and in every other rotation to the top,
                                                // centred horizontally in both cases.
                                                if (displayRotation == Surface.ROTATION_270) {
                                                    frParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                                } else {
                                                    frParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                                }
                                                // The Japanese layout adds the dimension values to
                                                // both the measured height and width of the person
                                                // image and stretches it with FIT_XY. Other
                                                // languages widen the image only.
                                                if (appState.isJapanese()) {
                                                    personImage.getLayoutParams().height =
                                                            (int) (personImage.getHeight() + getResources()
                                                                    .getDimension(
                                                                    R.dimen.height_image_person_camera));
                                                    personImage.getLayoutParams().width =
                                                            (int) (personImage.getWidth() + getResources()
                                                                    .getDimension(
                                                                    R.dimen.width_image_person_camera));
                                                    personImage.setScaleType(
                                                            ImageView.ScaleType.FIT_XY);
                                                } else {
                                                    personImage.getLayoutParams().width =
                                                            (int) (personImage.getWidth() + getResources()
                                                                    .getDimension(
                                                                    R.dimen.width_image_person_camera));
                                                }
                                                // 25 dp in pixels. The same offset becomes the guide
                                                // container's top margin and shifts the top and
                                                // bottom of the cutout.
                                                int paddingTopDet = (int) (25 * getResources().getDisplayMetrics().density);
                                                FrameLayout.LayoutParams frparams =
                                                        new FrameLayout.LayoutParams(
                                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                                overlayHeight);
                                                frparams.topMargin = paddingTopDet;
                                                guideContainer.setLayoutParams(frparams);
                                                cameraGuideFrame.setLayoutParams(frParams);
                                                if (documentType ==
                                                        IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()
                                                        || documentType ==
                                                        MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                                                        || documentType ==
                                                        IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                                                        || documentType ==
                                                        MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                                                        documentType ==
                                                                IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                                                        || (documentType ==
                                                        IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode()
                                                        && appState.getDocumentInfo()
                                                        .isHealthInsuranceCardType()) || documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
                                                    // An earlier overlay is removed first, because this
                                                    // block runs again for every layout pass that
                                                    // happens before the listener is removed.
                                                    if (guideOverlay != null) {
                                                        cameraArea.removeView(guideOverlay);
                                                    }
                                                    guideOverlay =
                                                            new CutoutView(MNBCameraActivity.this,
                                                                    cameraGuideFrame.getLeft(),
                                                                    cameraGuideFrame.getTop() + paddingTopDet,
                                                                    cameraGuideFrame.getRight(),
                                                                    cameraGuideFrame.getBottom() + paddingTopDet);
                                                    cameraArea.addView(guideOverlay);
                                                }
                                                FrameLayout cameraLayout =
                                                        (FrameLayout) findViewById(
                                                                R.id.cameraPreview);
                                                int cameraWidth = cameraLayout.getWidth();
                                                // The overlay size is recomputed from the preview
                                                // width with the same 280/180 ratio, replacing the
                                                // values taken from the guide frame above.
                                                float cameraHeight = cameraWidth * 280 / 180;
                                                overlayWidth = cameraWidth;
                                                overlayHeight = (int) cameraHeight;
                                                // Releases the thread started at the end of
                                                // onCreate, which waits for this flag.
                                                guideReady = true;
                                            }
                                        });
                                    }
                                });
                                thread.start();
                                //remove this listener
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cameraGuideFrame.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this_);
                                    }
                                }, 500);
                            }
                        });
        // Waits off the UI thread until guideReady is set, then makes the camera area and lineText
        // visible on the UI thread. If the wait is interrupted, they become visible at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!guideReady) {//wait first
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    //do nothing
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraArea.setVisibility(View.VISIBLE);
                        lineText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer, lets the next layout resize the preview again and recycles the pending
        // capture.
        stopTimer();
        layoutDone = false;
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
        }
    }

    public void onFinishCamera(Bitmap bmp) {
        // Card types and the literal types 6 and 13 are centre-cropped before anything else.
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() || documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode() || documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                || documentType == 6
                || documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()
                || (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && appState.getDocumentInfo().isHealthInsuranceCardType())
                || documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode() || documentType == 13) {
            bmp = cropImage(bmp);
        }
        capturedBitmap = bmp;
        trimmingFrame.setVisibility(View.VISIBLE);
        // The trimming view shows the frame rotated 90°. The stored capture is then rotated
        // separately: by guideRotation (0 or 180) for card types, and by 90 for the rest.
        trimmingBitmapView.setImageDrawable(new BitmapDrawable(
                ObvoTraUtils.rotateBitmap(capturedBitmap, 90)));
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode() || documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode() ||
                documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode() ||
                documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode() ||
                (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && appState.getDocumentInfo().isHealthInsuranceCardType()) ||
                documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()) {
            capturedBitmap = ObvoTraUtils.rotateBitmap(capturedBitmap, guideRotation);
        } else {
            capturedBitmap = ObvoTraUtils.rotateBitmap(capturedBitmap, 90);
        }
        // Hides the shutter and shows the confirm and reject buttons.
        confirmationPhase(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer and sensor listener stop while the screen is paused; onResume enables the
        // listener again.
        stopTimer();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void onPictureResultDialogNG() {
        // Rejects the pending shot: it notifies the preview, recycles and drops capturedBitmap,
        // and blocks the calling UI thread for 200 ms before restoring the capture buttons.
        cameraPreview.clickDialogNegativeButton();
        resetOldClickTime();
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException exception) {
            AppLog.logError("CameraActivity", exception.getMessage());
        }
        confirmationPhase(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the gallery button after a return from the picker or the editor.
        galleryOpened = false;
        // The page view sent to analytics is chosen from the document type.
        if (documentType == 16) {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera Reference");
        } else if (documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()
                || documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                || documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
                || documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()) {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera MyNumber");
        } else {
            AnalyticsHelper.trackPageView("MyNumberCollect Camera Self");
        }
        System.gc();
        //在留カード
        if (documentType == IdentifierDocumentType.IdentifierDocumentResidenceCard.getCode()) {
            cameraGuideFrame.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.VISIBLE);
            if (isFrontSide) {
                personImage.setVisibility(View.VISIBLE);
            } else {
                personImage.setVisibility(View.GONE);
            }
        }
        //個人番号カード
        else if (documentType == MyNumberDocumentType.MyNumberDocumentNotificationCard.getCode()
                || (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && appState.getDocumentInfo().isHealthInsuranceCardType())
                || documentType == IdentifierDocumentType.IdentifierDocumentResidentRegisterCard.getCode()
                || documentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard.getCode()
                || documentType == IdentifierDocumentType.IdentifierDocumentPersonalNumberCard.getCode()) {
            cameraGuideFrame.setVisibility(View.VISIBLE);
            personImage.setVisibility(View.GONE);
            guideText.setVisibility(View.VISIBLE);
        }
        //運転免許
        else if (documentType == IdentifierDocumentType.IdentifierDocumentDriverLicense.getCode()) {
            if (isFrontSide) {
                cameraGuideFrame.setVisibility(View.VISIBLE);
                personImage.setVisibility(View.VISIBLE);
                guideText.setVisibility(View.VISIBLE);
            } else {
                cameraGuideFrame.setVisibility(View.VISIBLE);
                personImage.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
            }
        } else {
            //その他表示なし
            focusRightBottom.setVisibility(View.GONE);
            focusLeftBottom.setVisibility(View.GONE);
            focusLeftTop.setVisibility(View.GONE);
            focusRightTop.setVisibility(View.GONE);
            personImage.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);
        }
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // The listener is built once and reused. Readings from 315° through 44° map to code 1,
        // 225–314° to 3, 135–224° to 2, and 45–134° to 4, and changeRotation runs only when the
        // code changes.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int part) {
                    // Unknown readings are ignored, so the last code stays in force.
                    if (part == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int last = orientation;
                    if (part >= 315 || part < 45) {
                        if (orientation != 1) {
                            orientation = 1;
                        }
                    } else if (part < 315 && part >= 225) {
                        if (orientation != 3) {
                            orientation = 3;
                        }
                    } else if (part < 225 && part >= 135) {
                        if (orientation != 2) {
                            orientation = 2;
                        }
                    } else {
                        if (orientation != 4) {
                            orientation = 4;
                        }
                    }
                    if (last != orientation) {
                        changeRotation(orientation);
                    }
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        if (screenName != null && screenName.length() > 0) {
            AnalyticsHelper.trackPageView(screenName);
        }
    }

    @Override
    protected void onStart() {
        // Clears the Back guard whenever the screen becomes visible again.
        backPressed = false;
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Adds the slide transition to the default Back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * Adopts the camera it is given, starts the timer if no runner exists, and sets the display
     * orientation to 270. timerTask sets it to 0 whenever the display rotation changes later.
     */
    public void setStartCamera(Camera camera) {
        startTimer(100, 100);
        this.camera = camera;
        displayRotation = getWindowManager().getDefaultDisplay().getRotation();
        this.camera.setDisplayOrientation(270);
        navigationArea.setLayoutParams(navigationLayoutParams);
        lineAreaParam(displayRotation);
    }

    /**
     * Closes with the slide transition only when b is true.
     */
    private void finishWithAnimation(boolean b) {
        if (b) {
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    private void openGallery() {
        if (!galleryOpened) {
            // Sends the analytics button event before the chooser opens. The pick comes back as
            // request 209 in onActivityResult.
            AnalyticsHelper.sendButtonEvent(3804, 0L);
            galleryOpened = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, ""), 209);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains the gallery picker (209) to MNBEditImageActivity (309). A picked image goes to
        // the editor along with the document type, an accepted edit is confirmed at once, and a
        // cancelled edit reopens the picker.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 209 && data != null) {
                final Uri uri = data.getData();
                Intent intent;
                try {
                    intent = new Intent(this, MNBEditImageActivity.class);
                    intent.putExtra("TYPE", documentType);
                    intent.setData(uri);
                    startActivityForResult(intent, 309);
                } catch (Exception e) {
                    AppLog.logError("MNBCameraActivity", e.getMessage());
                }
            }
            // The edited image arrives through the static CommonApplication.bmMNBImageEdit. Page
            // types and non-card health insurance take it as is, card types rotate it by -90, and
            // the static is then cleared.
            if (requestCode == 309) {//on crop done
                if (documentType == MyNumberDocumentType.MyNumberDocumentCertificateResidence.getCode()
                        || documentType == MyNumberDocumentType.MyNumberDocumentRolloverCertificate.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceResidence.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsuranceStampSeal.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurancePension.getCode()
                        || documentType == IdentifierDocumentType.IdentifierDocumentPassport.getCode()
                        || (documentType == IdentifierDocumentType.IdentifierDocumentHealthInsurance.getCode() && !appState.getDocumentInfo().isHealthInsuranceCardType())) {
                    capturedBitmap = CommonApplication.bmMNBImageEdit;
                } else {
                    capturedBitmap = ObvoTraUtils.rotateBitmap(CommonApplication.bmMNBImageEdit, -90);
                }
                CommonApplication.bmMNBImageEdit = null;
                // Calls clickConfirmationRight directly, skipping the confirmation buttons that
                // follow a camera shot.
                clickConfirmationRight();
            }
        }
        // A cancelled pick (209) does nothing; only a cancelled edit reopens the picker.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 309) {//crop canceled
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ""), 209);
            }
        }
    }
}
