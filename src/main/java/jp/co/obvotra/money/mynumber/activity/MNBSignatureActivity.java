/*
 * Collects a handwritten signature on a SignaturePad, saves it as a JPEG under one fixed file
 * name, records that name in the branch info of a MyNumberCardRenderer, and moves on to
 * MNBConfirmRegisterActivity. onResume reloads any saved image back into the pad, so the clear and
 * submit handlers must keep the file, the stored name and signatureBitmap in step. When
 * isPh2MyNumber is true the signature is also rotated and uploaded through AccessKeyService before
 * navigating. Otherwise navigation happens at once, guarded by the submitted flag.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AccessKeyService;
import app.config.VoidCallback;
import app.dialog.AlertDialog2;
import app.mynumber.MyNumberCardRenderer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.signaturepad.views.SignaturePad;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class MNBSignatureActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private ParserJson parser;
    private NavigationBar navigationBar;
    private CommonApplication app;
    private ImageView clearImage;
    private Button submitButton;
    private Button backButton;
    private SignaturePad signaturePad;
    private TextView descriptionText;
    private TextView sampleText;
    /**
     * Holds the stored signature file name through getBranchInfo; onResume reads it to reload the
     * image, and the clear and submit handlers write or blank it.
     */
    private MyNumberCardRenderer signatureStore;
    /**
     * Image reloaded from the saved file in onResume, or null when none loads; a non-null value
     * lets submit proceed even when the pad has no fresh strokes.
     */
    private Bitmap signatureBitmap = null;
    /**
     * Blocks a second navigation from repeated taps on the non-upload submit path; onResume resets
     * it so the user can submit again after returning to this screen.
     */
    private boolean submitted = false;
    private LoadingDialog loadingDialog;

    private void initLanguage() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().create_account_finish_sign_title);
        ObvoTraUtils.setViewText(descriptionText, parser.getData().sba_finish_sign_title);
        ObvoTraUtils.setViewText(submitButton, parser.getData().sba_global_settings);
        ObvoTraUtils.setViewText(backButton, parser.getData().sba_global_back);
        sampleText.setText(parser.getData().create_account_finish_sign_sample_label.getText().toString());
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    private void intiUI() {
        clearImage = (ImageView) this.findViewById(R.id.imgClear);
        submitButton = (Button) this.findViewById(R.id.btnSubmit);
        backButton = (Button) this.findViewById(R.id.btnBack);
        signaturePad = (SignaturePad) this.findViewById(R.id.signaturePad);
        descriptionText = (TextView) this.findViewById(R.id.tvDescription);
        sampleText = (TextView) findViewById(R.id.tvSample);

        clearImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Only the start of a stroke has an effect: it hides the sample hint so it does not sit
        // under the ink.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                // 署名完了した時の処理
            }

            @Override
            public void onStartSigning() {
                // 署名開始した場合の処理
                sampleText.setVisibility(View.GONE);
            }

            @Override
            public void onClear() {
                // 署名がクリアされた時の処理
            }
        });
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    /**
     * The back button, the navigation bar icon and the system back key all end here, so each of
     * them plays the same reverse slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // to previous screen
                onBackPressed();
                break;
            // Clearing removes every trace of the saved signature: the pad, the file on disk, the
            // stored name and the cached bitmap. The next onResume then has nothing to reload, and
            // submit needs new strokes.
            case R.id.imgClear:
                AnalyticsHelper.sendButtonEvent(3805, 0L);
                signaturePad.clear();
                sampleText.setVisibility(View.VISIBLE);
                ObvoTraUtils.deleteImageBitmap(this, "sn9ct01b9.jpeg");
                signatureStore.getBranchInfo().setSignatureImage("");
                signatureBitmap = null;
                break;

            case R.id.btnSubmit:
                // Submission needs either strokes drawn in this session or a bitmap reloaded in
                // onResume; with neither, an error dialog is shown and nothing is saved.
                if (signaturePad.points.size() == 0 && signatureBitmap == null) {
                    final AlertDialog2 dialog = new AlertDialog2(this, parser.getData().sba_error_other_error, parser.getData().ok);
                    dialog.setConfirmListener(new AlertDialog2.ConfirmListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // The same fixed name is used here for saving, on clear for deleting and,
                    // through the stored name, in onResume for loading, so each new save replaces
                    // the previous signature.
                    String unqueFileSign = "sn9ct01b9.jpeg";
                    ObvoTraUtils.saveImageBitmap(MNBSignatureActivity.this, signaturePad.getSignatureBitmap(), unqueFileSign);
                    signatureStore.getBranchInfo().setSignatureImage(unqueFileSign);

                    // In this mode navigation waits for the upload to finish; the loading dialog
                    // is shown only if it is not already visible.
                    if (signatureStore.isPh2MyNumber()) {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        // The uploaded copy is the pad bitmap turned by 90 degrees, while the
                        // saved file keeps the unrotated image.
                        Bitmap bitmap = ObvoTraUtils.rotateBitmap(signaturePad.getSignatureBitmap(), 90);
                        AccessKeyService.uploadSignature(bitmap, new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                AppLog.logError("onSuccess", "onSuccess");
                                loadingDialog.dismiss();
                                // Only a successful upload moves on; both error callbacks just log
                                // and dismiss the loading dialog, leaving the user on this screen
                                // to try again.
                                startActivity(new Intent(MNBSignatureActivity.this, MNBConfirmRegisterActivity.class));
                                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                            }

                            @Override
                            public void onError() {
                                AppLog.logError("onError", "onError");
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                AppLog.logError("onError", errorMessage);
                                loadingDialog.dismiss();
                            }
                        });
                    } else if (!submitted) {
                        // Set before startActivity so a second tap before this activity pauses
                        // does nothing.
                        submitted = true;
                        startActivity(new Intent(MNBSignatureActivity.this, MNBConfirmRegisterActivity.class));
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_signature);
        app = (CommonApplication) getApplication();
        parser = new ParserJson(this, app.getOptLanguage());
        signatureStore = new MyNumberCardRenderer(this);
        loadingDialog = new LoadingDialog(this);
        initNavigationBar();
        intiUI();
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Sign");
        submitted = false;
        // Reloads the image named in the branch info; only when that yields a bitmap is the pad
        // repopulated and the hint hidden.
        signatureBitmap = ObvoTraUtils.loadImageBitmap(this, signatureStore.getBranchInfo().getSignatureImage());
        if (signatureBitmap != null) {
            signaturePad.setSignatureBitmap(signatureBitmap);
            sampleText.setVisibility(View.GONE);
        }
    }
}
