/*
 * Shows the document-collection menu: a temporary number from AccessKeyService, a camera button
 * that leads to the document type picker, and a finish button whose enabled state onResume derives
 * from static state on CommonApplication. onCreate loads localized texts through ParserJson for
 * the application's current language, clears any stored signature bitmap and disables the access
 * key, so each fresh entry starts with finish disabled. Taps on the title go to
 * CollectDocumentMenuLanguageClickListener, which changes the language and calls reLoadText. The
 * close icon asks for confirmation before returning to MainActivity, and finish hands result code
 * 1001 back to the caller.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;
import app.config.AccessKeyService;
import app.dialog.ConfirmDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class CollectDocumentMenuActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    /**
     * PAGE CONTROL
     */

    private NavigationBar nvBar;
    private TextView tvNext, tvFinish, tvTemporaryNo, tvTemporaryNoTitle;

    private ImageView imgArrowDown;

    private ParserJson parserJson;
    /**
     * Package-private so CollectDocumentMenuLanguageClickListener can read and change the selected
     * language through it.
     */
    CommonApplication application;

    /**
     * Request code passed to requestPermissions in takePicture and matched in
     * onRequestPermissionsResult; any other request code is ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 102;

    /**
     * Build Custom Language Text
     */
    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().document_header_title);
        ObvoTraUtils.setViewText(tvTemporaryNoTitle, parserJson.getData().document_menu_accept_label);
        ObvoTraUtils.setViewText(tvFinish, parserJson.getData().document_menu_finish_button);
        ObvoTraUtils.setViewText(tvNext, parserJson.getData().document_menu_camera_button);
        // The temporary number is not taken from ParserJson, so it reads the same in every
        // language, shown after a colon prefix.
        tvTemporaryNo.setText(" : " + AccessKeyService.getAccessKey());
    }

    /**
     * Initialize Navigation Bar
     */
    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIconRight(R.drawable.close_black);
        nvBar.setINavigationOnClick(this);
        nvBar.getTextViewTiltle().setOnClickListener(new CollectDocumentMenuLanguageClickListener(this));
    }

    /**
     * Build UI
     */
    private void intiUI() {
        tvNext = (TextView) findViewById(R.id.tvNext);
        imgArrowDown = (ImageView) findViewById(R.id.imgArrowDown);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvTemporaryNo = (TextView) findViewById(R.id.tvTemporaryNo);
        tvTemporaryNoTitle = (TextView) findViewById(R.id.tvTemporaryNoTitle);

        tvNext.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        initLanguage();
    }

    /**
     * Re Load Custom Language
     */
    final void reLoadText() {
        // Called by the title's language listener after it changes the language; the new
        // ParserJson must exist before initLanguage reads from it.
        parserJson = new ParserJson(this, application.getOptLanguage());
        initLanguage();
    }

    /**
     * Handling Close Button Click
     */
    @Override
    public void OnCloseClick() {
        // The confirmation text comes from the create_account_close entry of the current language.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, parserJson.getData().create_account_close.getText().toString());
        confirmDialog.setOkListener(new ConfirmDialog.OkListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(CollectDocumentMenuActivity.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task, so
                // confirming returns straight to it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Handling Slide Button Click
     */
    @Override
    public void OnSlideClick() {

    }

    /**
     * Does not call super, so the back key only sets the transition animation and this screen
     * stays open; leaving goes through the close or finish buttons.
     */
    @Override
    public void onBackPressed() {
        //Animation
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                takePicture();
                break;
            case R.id.tvFinish:
                // The upload flag is reset before result code 1001 is handed to the activity that
                // started this one, so the completed styling set in onResume starts off again next
                // time.
                AnalyticsHelper.sendButtonEvent(3005, 0L);
                CommonApplication.setIsUploadSuccess(false);
                setResult(1001);
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_document_menu);

        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());

        initNavigationBar();
        intiUI();

        //Reset SBA Camera Info
        if (CommonApplication.collectDocumentCamera != null) {
            CommonApplication.collectDocumentCamera.setBmpSignature(null);
        }
        AccessKeyService.setAccessKeyEnabled(false);
    }

    //================Camera Permission===========
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A first grant retries takePicture; a denial where Android will no longer show a
            // rationale points the user to the settings, while a denial that still allows a
            // rationale shows nothing.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable camera permission");
                    }
                }
                break;
            }
        }
    }

    /**
     * Without the camera permission this only starts the request, and the picker opens later from
     * onRequestPermissionsResult once granted; with it, CollectDocumentSelectTypeActivity opens at
     * once.
     */
    private void takePicture() {
        //Check camera permission
        if (ContextCompat.checkSelfPermission(CollectDocumentMenuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CollectDocumentMenuActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(this, CollectDocumentSelectTypeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Document Menu");
        tvFinish.setEnabled(AccessKeyService.isAccessKeyEnabled());

        // Finish is enabled only when a signature bitmap exists; for example, right after onCreate
        // cleared it, the button stays off.
        if (CommonApplication.collectDocumentCamera != null && CommonApplication.collectDocumentCamera.getBmpSignature() != null) {
            tvFinish.setEnabled(true);
        } else {
            tvFinish.setEnabled(false);
        }

        // The flag is static on CommonApplication, so the completed icon and enabled-looking
        // styling persist between visits until finish resets it; this styling does not change
        // setEnabled.
        if (CommonApplication.isUploadSuccess()) {
            imgArrowDown.setImageDrawable(getResources().getDrawable(R.drawable.complete_task_on));
            tvFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_enable));
            tvFinish.setTextColor(getResources().getColor(R.color.text));
        }
    }
}
