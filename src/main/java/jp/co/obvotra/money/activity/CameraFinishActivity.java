/*
 * Shows a captured document image taken from the shared camera state in `CommonApplication`, lets
 * the user draw on it in `SignatureImageActivity`, and saves and uploads it. `onCreate` reads the
 * `TYPE` and screen-ID extras and builds the navigation bar before `intiUI`. `intiUI` picks and
 * prepares the bitmap by mode and type, and sizes the image view to its aspect ratio. The Finish
 * button saves the image under per-type file names, updates sub-menu flags and uploads it after
 * two seconds. The `bitmap` field is passed through shared static fields: it goes out before the
 * drawing screen opens and comes back when that screen returns result code 1.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import constants.AppConstants;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBACamera;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

import app.config.AccessKeyService;
import app.config.VoidCallback;

/**
 * Handles the navigation bar's back tap through `NavigationListener` and both buttons through the
 * single `onClick`.
 */
public class CameraFinishActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private LinearLayout contentLayout;
    private NavigationBar nvBar;
    private ParserJson parserJson;
    CommonApplication application;
    private Button btnFinish, btnSignature;
    private ImageView iv1;
    private Bitmap bitmap;
    private LoadingDialog dialog;
    private String screenID;
    /**
     * Screen variant read from the `TYPE` extra, defaulting to 0; it selects the title, how the
     * bitmap is prepared, the saved file names and the upload identity type.
     */
    private int type;
    /**
     * Static, so values recorded from one instance's image view stay visible to later instances.
     */
    private static int widthImg, heightImg;
    AppPreferences2 sharePreferenceUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_camera);
        dialog = new LoadingDialog(this);
        sharePreferenceUtils = new AppPreferences2(this);
        type = getIntent().getIntExtra("TYPE", 0);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        // `screenID` stays null when the extra is missing, and `onResume` then skips page
        // tracking.
        if (getIntent().getStringExtra("GA_ScreenID_Key") != null) {
            screenID = getIntent().getStringExtra("GA_ScreenID_Key");
        }
        // The navigation bar must exist first, because `initLanguage`, run at the end of `intiUI`,
        // writes the title into it.
        initNavigationBar();
        intiUI();
    }


    /**
     * Types 7, 8 and 9 get the saving title, types 2 and 5 the my-number document title, and any
     * other type the generic document title; the two button labels do not depend on type.
     */
    private void initLanguage() {
        if (type == 7 || type == 9 || type == 8) {
            ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_document_saving_header_title);
        } else if (type == 5 || type == 2) {
            ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_mynumber_document_title);
        } else {
            ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().document_header_title);
        }
        ObvoTraUtils.setViewText(btnFinish, parserJson.getData().sba_document_save_button);
        ObvoTraUtils.setViewText(btnSignature, parserJson.getData().document_draw_button);
    }

    private void initNavigationBar() {
        nvBar = findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        // Tapping the title advances the app language and reloads this screen's texts.
        nvBar.getTextViewTiltle().setOnClickListener(new LanguageClickListener(this));
    }

    //  Initialize UI
    private void intiUI() {
        iv1 = findViewById(R.id.iv1);
        btnFinish = findViewById(R.id.btnFinish);
        btnSignature = findViewById(R.id.btnSignature);

        // The listener runs only after layout, when `iv1` has a real width; `bitmap` is assigned
        // further down this method, before that first layout pass.
        iv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv1.getLayoutParams();
                // Example: a 1200x800 bitmap gives a ratio of 0.6667, so an 900-pixel-wide view is
                // set to 600 pixels high.
                float ratio = (float)bitmap.getHeight()/bitmap.getWidth();
                int height = (int) (iv1.getWidth() * ratio);
                layoutParams.height = height;
                iv1.setLayoutParams(layoutParams);
                AppLog.logInfo("screen size", iv1.getWidth() + "x" + iv1.getHeight());
                // The listener keeps a reference to itself so the posted `Runnable` can unregister
                // it.
                final ViewTreeObserver.OnGlobalLayoutListener listener = this;
                // Posting defers the size capture until the new height has been applied; removing
                // the listener there stops the resizing on later layouts.
                iv1.post(new Runnable() {
                    @Override
                    public void run() {

                        AppLog.logInfo("screen size", iv1.getWidth() + "x" + iv1.getHeight());
                        widthImg = iv1.getWidth();
                        heightImg = iv1.getHeight();
                        iv1.getViewTreeObserver().removeGlobalOnLayoutListener(listener);

                    }
                });
            }
        });

        // The camera screen that runs before this one must already have filled this shared object.
        SBACamera sbaCamera = CommonApplication.collectDocumentCamera;
        // In account creation the image is used unchanged, the drawing button is hidden and the
        // bitmap is published as `bmSignatureDocument`. `INVISIBLE` keeps the button's space, so
        // the layout does not shift.
        if(AccessKeyService.isCreateAccount()) {
            btnSignature.setVisibility(View.INVISIBLE);
            bitmap = sbaCamera.getBmpResidentCard();
            CommonApplication.bmSignatureDocument = bitmap;
        } else {
            // Type 25 is the only type that allows drawing; its image is turned a quarter turn
            // before it is shown and shared.
            if(type == 25) {
                btnSignature.setVisibility(View.VISIBLE);
                bitmap = sbaCamera.getBmpResidentCard();
                Bitmap rotationBitmap = rotationBitmap(bitmap);
                CommonApplication.bmSignatureDocument = rotationBitmap;
                bitmap = rotationBitmap;
            } else if (type == 23 || type == 24) {
                btnSignature.setVisibility(View.INVISIBLE);

                Bitmap bmpDocument = sbaCamera.getBmpResidentCard();

                // A mutable copy, so later changes to `bitmap` leave the bitmap held by
                // `sbaCamera` untouched.
                bitmap = bmpDocument.copy(bmpDocument.getConfig(), true);

            } else if (type == 22) {
                btnSignature.setVisibility(View.INVISIBLE);
                // Type 22 stacks the resident card above the identity document in one image.
                bitmap = combineImages(sbaCamera.getBmpResidentCard(), sbaCamera.getBmpIdentityDocument());
            }

        }
        // Only the view gets the shrunk image; saving and uploading use the `bitmap` field.
        iv1.setImageBitmap(ObvoTraUtils.shrinkToCardSize(bitmap));
        initLanguage();
        btnFinish.setOnClickListener(this);
        btnSignature.setOnClickListener(this);
    }

    /**
     * Rebuilds the parser for the language now set on the application, then reapplies the title
     * and button texts; `LanguageClickListener` calls this after each language change.
     */
    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
        this.initLanguage();
    }

    private Bitmap rotationBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();


        // Rotates 90 degrees clockwise, which swaps the dimensions: 1200x800 becomes 800x1200.
        matrix.postRotate(90);


        // Rotate the bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);

        // Return result
        return rotatedBitmap;
    }

    /**
     * The close icon triggers no action on this screen.
     */
    @Override
    public void OnCloseClick() {

    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }


    /**
     * Stacks `s` under `c`: the width is the larger of the two widths and the height is their sum.
     * For example, 1000x600 and 900x700 give 1000x1300, with `s` drawn from y=600. Beside the
     * narrower image, the strip stays at the new bitmap's initial fill. A null `c` returns null. A
     * null `s` throws inside the try, and the catch returns `c` alone.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        if (c == null)
            return null;
        try {
            int width, height=0;

            if (c.getWidth() > s.getWidth()) {
                width = c.getWidth();
                height = c.getHeight() + s.getHeight();
            } else {
                width = s.getWidth();
                height = c.getHeight() + s.getHeight();
            }

            // `RGB_565` has no alpha and uses 2 bytes per pixel, so 1000x1300 needs about 2.6 MB.
            Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(c, 0, 0, null);
            comboImage.drawBitmap(s, 0, c.getHeight(), null);
            return cs;
        } catch (Exception e) {
            AppLog.logError("TAG", e.getMessage());
            // On failure while in multi-window mode on API 24 and above, the screen also closes;
            // in every failure case the caller still gets `c`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    finish();
                    overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                }
            }
            return c;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means the drawing screen left its edited image in the shared camera
        // object. That image replaces `bitmap`, so Finish uploads the drawn version; any other
        // result keeps the current image.
        if (resultCode == 1) {
            bitmap = CommonApplication.collectDocumentCamera.getBmpSignature();
            iv1.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:

                AppLog.logError("btnFinish", "btnFinish");

                // The dialog stays up through the two-second delay and is dismissed in every
                // upload callback.
                dialog.show();
                if (AccessKeyService.isCreateAccount()) {


                    // Supplement is the default; types 2 and 5 switch to `MyNumberCard` and type 9
                    // to `Reference`.
                    AccessKeyService.IdentityType finalTypeUpload = AccessKeyService.IdentityType.Supplement;
                    if (type == 2) {
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "b659a8b2.jpeg");
                        // The completion flag is set before the upload is confirmed; both error
                        // callbacks set it back to false.
                        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(true);
                        finalTypeUpload = AccessKeyService.IdentityType.MyNumberCard;
                    } else if (type == 5) {
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "cf9ac07a.jpeg");
                        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(true);
                        finalTypeUpload = AccessKeyService.IdentityType.MyNumberCard;
                    } else if (type == 7) {
                        SBAAppSettings.setDocumentSelection(AppConstants.DocumentSelectionType.DocumentSelectionTypeAddress);
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "ct9ct013.jpeg");

                        SBAAppSettings.getSubMenu().setComplementaryType(7);
                    } else if (type == 8) {
                        // Type 8 keeps an existing Address selection and otherwise records Other.
                        if (SBAAppSettings.getDocumentSelection() != null && SBAAppSettings.getDocumentSelection() == AppConstants.DocumentSelectionType.DocumentSelectionTypeAddress) {

                        } else {
                            SBAAppSettings.setDocumentSelection(AppConstants.DocumentSelectionType.DocumentSelectionTypeOther);
                        }
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "ec9ct014.jpeg");
                    } else if (type == 9) {
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "rd9ct015.jpeg");

                        finalTypeUpload = AccessKeyService.IdentityType.Reference;
                    }
                    // Type 7 also saves a second copy: the first time it sets the document-1 flag,
                    // and later times use another file name.
                    if (!SBAAppSettings.getSubMenu().isCompleteDocument1() && type == 7) {
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "o243vwq5.jpeg");
                        SBAAppSettings.getSubMenu().setCompleteDocument1(true);
                    } else if(type == 7) {
                        ObvoTraUtils.saveImageBitmap(this, bitmap, "y795xkd4.jpeg");
                    }

                    AnalyticsHelper.sendButtonEvent(3506, 0L);

                    // The anonymous classes can capture only a final local variable, so the chosen
                    // type is copied here.
                    final AccessKeyService.IdentityType finalType1 = finalTypeUpload;
                    // The delayed `Runnable` reads the `bitmap` field when it runs, 2000 ms later,
                    // not when it is posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessKeyService.uploadDocument(bitmap, finalType1, new VoidCallback() {
                                @Override
                                public void onError(String errorCode) {
                                    AppLog.logError("onError", "onError");
                                    dialog.dismiss();
                                    if (type == 2) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(false);
                                    }
                                    if (type == 5) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(false);
                                    }
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                }

                                @Override
                                public void onSuccess() {
                                    AppLog.logError("onSuccess", "onSuccess");
                                    dialog.dismiss();
                                    if (type == 2) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(true);
                                    }
                                    if (type == 5) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(true);
                                    }
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                    // Success clears both shared signature bitmaps before closing,
                                    // so the next document does not start from a stale image.
                                    CommonApplication.bmSignatureDocument = null;
                                    CommonApplication.bmTempSignatureDocument = null;
                                    finish();
                                    CameraFinishActivity.this.overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                                }

                                @Override
                                public void onError() {
                                    AppLog.logError("onError", "onError");
                                    dialog.dismiss();
                                    if (type == 2) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateResidence(false);
                                    }
                                    if (type == 5) {
                                        SBAAppSettings.getSubMenu().setCompleteCertificateRelocation(false);
                                    }
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                }
                            });
                        }
                    }, 2000);


                } else {
                    // Outside account creation nothing is saved locally; the image goes through
                    // `uploadImage` instead.
                    AnalyticsHelper.sendButtonEvent(3004, 0L);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessKeyService.uploadImage(bitmap, new VoidCallback() {
                                @Override
                                public void onError(String errorCode) {
                                    AppLog.logError("onError", "onError");
                                    dialog.dismiss();
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                    // Every outcome stores the current image back as the shared
                                    // signature bitmap.
                                    CommonApplication.collectDocumentCamera.setBmpSignature(bitmap);
                                }


                                @Override
                                public void onSuccess() {
                                    AppLog.logError("onSuccess", "onSuccess");
                                    // Only a successful upload enables the access key and marks
                                    // the upload successful for the application.
                                    AccessKeyService.setAccessKeyEnabled(true);
                                    dialog.dismiss();
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                    CommonApplication.collectDocumentCamera.setBmpSignature(bitmap);
                                    CommonApplication.setIsUploadSuccess(true);
                                    finish();
                                    overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                                }

                                @Override
                                public void onError() {
                                    AppLog.logError("onError", "onError");
                                    dialog.dismiss();
                                    CameraFinishActivity.this.setResult(100, getIntent());
                                    CommonApplication.collectDocumentCamera.setBmpSignature(bitmap);
                                }

                            });
                        }
                    }, 2000);

                }
                break;
            case R.id.btnSignature:
                AnalyticsHelper.sendButtonEvent(3507, 0L);
                // The image is handed over through the shared camera object, not through the
                // intent. Request code 5 and result code 1 come back through `onActivityResult`.
                Intent intent = new Intent(this, SignatureImageActivity.class);
                intent.putExtra("TYPE", type);
                if(AccessKeyService.isCreateAccount()) {
                    intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional Draw");
                } else {
                    intent.putExtra("GA_ScreenID_Key", "Document Draw");
                }

                CommonApplication.collectDocumentCamera.setBmpSignature(bitmap);
                startActivityForResult(intent, 5);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;
            default:
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect garbage, which may help free large bitmaps; the VM may
        // ignore the request.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs a page view, but only for a non-empty screen ID.
        if (screenID != null && screenID.length() > 0) {
            AnalyticsHelper.trackPageView(screenID);
        }

    }
}
