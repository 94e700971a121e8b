/*
 * Drives the document collection menu of the My Number flow. The steps are identification, number
 * document and confirm, plus reference-document and document-type buttons. onResume rebuilds the
 * three steps' enabled, selected and arrow state from the DocumentImageStore that cardManager
 * holds and from the branch code. Identification, number document, confirm and document-type
 * selection each first run an asynchronous ProfileLoader call behind a LoadingDialog. onResult
 * closes the loading dialog on the UI thread and shows a wait message when result is true; onDone
 * opens the next screen. Back and close both ask for confirmation, then delete every stored image
 * and return to MainActivity.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ConfirmDialog;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import app.callback.ProfileCallback;

import app.mynumber.DocumentImageStore;
import app.mynumber.DocumentImageStore.IdentifierDocumentType;
import app.mynumber.DocumentImageStore.MyNumberDocumentType;
import app.mynumber.MyNumberCardRenderer;
import app.mynumber.ProfileLoader;

import app.config.AccessKeyService;

/**
 * Menu screen for the My Number document collection steps.
 */
public class MNBCollectionActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    private CommonApplication application;
    private ParserJson parserJson;
    /**
     * Source of the chosen document types, the stored images, the nationality flag and the branch
     * info that onResume and openCaptureFrontAndBack read.
     */
    private MyNumberCardRenderer cardManager;
    private Button identificationButton, numberDocumentButton, confirmButton, referenceDocumentButton, selectDocumentButton;
    private ImageView arrowDownIdentification, arrowDownNumberDocument;
    private TextView accessKeyTitleText, accessKeyText;
    private NavigationBar navigationBar;
    /**
     * Guards against launching a step twice from repeated taps. They are set on tap and cleared
     * in onResume, or when a step's check fails.
     */
    private boolean isClickIdentificationButton = false, isClickNumberDocumentButton = false, isClickReferenceDocumentButton = false;
    /**
     * These two dialogs are shared by getData and the three open methods. Each call replaces them,
     * and the callbacks set them to null once used.
     */
    private LoadingDialog progressDialog;
    private TransferDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        cardManager = new MyNumberCardRenderer(this);
        setContentView(R.layout.activity_mnb_collection);
        // Deletes the stored image with this file name each time the menu is created, before any
        // step runs.
        ObvoTraUtils.deleteImageBitmap(MNBCollectionActivity.this, "ct9ct013.jpeg");
        initNavigationBar();
        initUI();
        initLanguage();
    }
    /**
     * Only the OK listener is set. It deletes all stored images and opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing MainActivity in the
     * task. It then finishes this screen.
     */
    private void dialogConfirmExit() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, parserJson.getData().create_account_close.getText().toString());
        confirmDialog.setOkListener(new ConfirmDialog.OkListener() {
            @Override
            public void onClick() {
                AnalyticsHelper.sendButtonEvent(3812, 0L);
                ObvoTraUtils.deleteAllImageBitmaps(MNBCollectionActivity.this);
                Intent intent = new Intent(MNBCollectionActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                confirmDialog.dismiss();
                // The downward animation marks leaving the whole flow rather than going back one
                // step.
                overridePendingTransition(R.anim.fragment_out_down,
                        R.anim.fragment_in_down);
            }
        });
        confirmDialog.show();
    }
    
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIconRight(R.drawable.close_black);
        navigationBar.setINavigationOnClick(this);
    }

    private void initUI() {
        identificationButton = (Button) findViewById(R.id.btnIdentification);
        numberDocumentButton = (Button) findViewById(R.id.btnNumberDocument);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        referenceDocumentButton = (Button) findViewById(R.id.btnReferenceDocument);
        selectDocumentButton = (Button) findViewById(R.id.btnSelectDocument);
        accessKeyTitleText = (TextView) findViewById(R.id.tvAccessKeyTitle);
        accessKeyText = (TextView) findViewById(R.id.tvAccessKey);
        arrowDownIdentification = (ImageView) findViewById(R.id.imgArrowDownIdentification);
        arrowDownNumberDocument = (ImageView) findViewById(R.id.imgArrowDownNumberDocument);

        // The step buttons start disabled; onResume enables them from the stored documents.
        
        identificationButton.setEnabled(false);
        numberDocumentButton.setEnabled(false);
        confirmButton.setEnabled(false);
        // Selected is used as the look of a disabled step; updateButtonState keeps selected equal
        // to not enabled.
        identificationButton.setSelected(true);
        numberDocumentButton.setSelected(true);
        confirmButton.setSelected(true);

        identificationButton.setOnClickListener(this);
        numberDocumentButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // These two buttons are never disabled here, so the user can always pick a document type
        // or add reference documents, even before any type is chosen.
        referenceDocumentButton.setOnClickListener(this);
        selectDocumentButton.setOnClickListener(this);
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_collection_title);
        ObvoTraUtils.setViewText(accessKeyTitleText, parserJson.getData().document_menu_accept_label);
        ObvoTraUtils.setViewText(accessKeyText, parserJson.getData().document_menu_accept_label);
        // Replaces the label text just set with a colon followed by the access key, so this view
        // shows " : " and then the key.
        accessKeyText.setText(" : " + AccessKeyService.getAccessKey());
        ObvoTraUtils.setViewText(identificationButton, parserJson.getData().sba_submenu_camera);
        ObvoTraUtils.setViewText(numberDocumentButton, parserJson.getData().create_account_shooting_my_number_button);
        ObvoTraUtils.setViewText(confirmButton, parserJson.getData().sba_submenu_finish);
        ObvoTraUtils.setViewText(referenceDocumentButton, parserJson.getData().sba_submenu_taking_supplementary_documents_button);
        ObvoTraUtils.setViewText(selectDocumentButton, parserJson.getData().mnb_select_document_title);
    }

    
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the exit confirmation.
        dialogConfirmExit();
    }

    @Override
    public void OnCloseClick() {
        // The close icon set in initNavigationBar uses the same confirmation as back.
        onBackPressed();
    }

    @Override
    public void OnSlideClick() {
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnIdentification:
                // The flag is set before the asynchronous check so that a second tap cannot start
                // another one. If the check fails, the flag is cleared so the button can be
                // tapped again.
                if (!isClickIdentificationButton) {
                    isClickIdentificationButton = true;
                    openCaptureFrontAndBack();
                }
                break;
            case R.id.btnConfirm:
                // Confirm has no tap guard, so each tap starts a new profile load with its own
                // loading dialog.
                AnalyticsHelper.sendButtonEvent(3816, 0L);
                getData();
                break;
            case R.id.btnSelectDocument:
                openSelectCardType();
                break;
            case R.id.btnNumberDocument:
                if (!isClickNumberDocumentButton) {
                    isClickNumberDocumentButton = true;
                    openCaptureFrontOnly();
                }
                break;
            case R.id.btnReferenceDocument:
                // This step skips the ProfileLoader check and opens capture directly with
                // DOCUMENT_TYPE 2. Its flag is cleared only in onResume.
                if (!isClickReferenceDocumentButton) {
                    AnalyticsHelper.sendButtonEvent(3817, 0L);
                    isClickReferenceDocumentButton = true;
                    intent = new Intent(this, MNBCaptureFrontAndBackActivity.class);
                    intent.putExtra("DOCUMENT_TYPE", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Keeps selected equal to not enabled and sets the arrow tied to the button. Confirm drives
     * arrowDownNumberDocument and numberDocument drives arrowDownIdentification; identification
     * has no arrow. For example, updateButtonState(confirmButton, true) enables confirm, clears
     * its selected state and shows complete_task_on on arrowDownNumberDocument.
     */
    private void updateButtonState(Button button, boolean isEnable){
        button.setEnabled(isEnable);
        button.setSelected(!isEnable);
        ImageView imageView = null;
        if(button == confirmButton){
            imageView = arrowDownNumberDocument;
        }else if (button == numberDocumentButton){
            imageView = arrowDownIdentification;
        }
        if(imageView != null){
            if(isEnable){
                imageView.setImageResource(R.drawable.complete_task_on);
            }else {
                imageView.setImageResource(R.drawable.complete_task_off);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Menu");
        // Clearing the flags here lets the steps be tapped again after coming back from a capture
        // screen. A successful onDone never clears them itself.
        isClickIdentificationButton = false;
        isClickNumberDocumentButton = false;
        isClickReferenceDocumentButton = false;
        
        final DocumentImageStore documentInfo = cardManager.getDocumentInfo();
        final IdentifierDocumentType identifierDocumentType = documentInfo.getIdentifierDocumentType();
        final MyNumberDocumentType myNumberDocumentType = documentInfo.getMyNumberDocumentType();

        // Until both document types are chosen, all three steps are disabled and only the type
        // selection and reference buttons act.
        if (identifierDocumentType == null || myNumberDocumentType == null) {
            updateButtonState(identificationButton, false);
            updateButtonState(numberDocumentButton, false);
            updateButtonState(confirmButton, false);
        }else{
            updateButtonState(identificationButton, true);

            // For a Japanese user with a personal number card, the number document step and its
            // arrow are hidden, and the visibility check below then stands in for that step.
            if (myNumberDocumentType == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard && cardManager.isJapanese()) {
                numberDocumentButton.setVisibility(View.GONE);
                arrowDownIdentification.setVisibility(View.GONE);
            }
            else {
                numberDocumentButton.setVisibility(View.VISIBLE);
                arrowDownIdentification.setVisibility(View.VISIBLE);
            }
            // Reloads the stored images before the checks below, so captures made on other screens
            // since the last resume are counted.
            documentInfo.refreshDocumentImages(this);
            if (documentInfo.hasIdentifierDocumentImages(this)) {
                updateButtonState(numberDocumentButton, true);
            }else{
                updateButtonState(numberDocumentButton, false);
                updateButtonState(confirmButton, false);
            }
            // Confirm needs both documents. Where the number document step is hidden, the
            // identification step stores the personal number card as My Number images, so those
            // alone complete it.
            if (documentInfo.hasMyNumberDocumentImages(this)
                    && (documentInfo.hasIdentifierDocumentImages(this) || numberDocumentButton.getVisibility() == View.GONE)) {
                updateButtonState(confirmButton, true);
            }
            else {
                updateButtonState(confirmButton, false);
            }

            // Any branch code of length 1 or more enables confirm, overriding the image-based
            // result above. For example, with no My Number images but a one-character branch code,
            // confirm still ends enabled.
            if (cardManager.getBranchInfo().getBranchCode().length() > 0) {
                updateButtonState(confirmButton, true);
            }
        }
    }

    /**
     * Loads the profile before the confirm screen. onResult handles the dialogs, and onDone opens
     * MNBConfirmContentActivity.
     */
    private void getData(){

        progressDialog = new LoadingDialog(this);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        messageDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());
        ProfileLoader.loadProfile(this, parserJson, new ProfileCallback() {
            @Override
            public void onResult(final boolean result) {
                //Hide loading dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wait message is shown only when result is true and it is not already
                        // showing; the reference is then dropped, so it can be shown at most once
                        // per call.
                        if (result && messageDialog != null && !messageDialog.isShowing()) {
                            messageDialog.show();
                        }
                        messageDialog = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }

            @Override
            public void onDone() {
                // onDone dismisses the loading dialog itself and then moves to the confirm screen.
                progressDialog.dismiss();
                progressDialog = null;
                Intent intent = new Intent(MNBCollectionActivity.this, MNBConfirmContentActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        });
    }
    
    /**
     * Runs verifyImageCheck with false before the identification capture. onDone chooses the
     * capture mode from the document type and nationality.
     */
    private void openCaptureFrontAndBack() {
        progressDialog = new LoadingDialog(this);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        messageDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());
        ProfileLoader.verifyImageCheck(this, false, new ProfileCallback() {
            @Override
            public void onResult(final boolean result) {
                //Hide loading dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && messageDialog != null && !messageDialog.isShowing()) {
                            messageDialog.show();
                        }
                        messageDialog = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        isClickIdentificationButton = false;
                    }
                });
            }

            @Override
            public void onDone() {
                AnalyticsHelper.sendButtonEvent(3814, 0L);
                progressDialog.dismiss();
                progressDialog = null;
                Intent intent = new Intent(MNBCollectionActivity.this, MNBCaptureFrontAndBackActivity.class);
                // A Japanese personal number card is shot in mode 0, the same mode
                // openCaptureFrontOnly uses, which matches the hidden number document step in
                // onResume. Every other case uses mode 1.
                if (cardManager.getDocumentInfo().getMyNumberDocumentType() == MyNumberDocumentType.MyNumberDocumentPersonalNumberCard && cardManager.isJapanese()) {
                    intent.putExtra("DOCUMENT_TYPE", 0);
                } else {
                    intent.putExtra("DOCUMENT_TYPE", 1);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        });
    }

    /**
     * Uses the same check as openCaptureFrontAndBack, but onDone always opens capture in mode 0,
     * and onResult clears isClickNumberDocumentButton.
     */
    private void openCaptureFrontOnly() {
        progressDialog = new LoadingDialog(this);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        messageDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());
        ProfileLoader.verifyImageCheck(this, false, new ProfileCallback() {
            @Override
            public void onResult(final boolean result) {
                //Hide loading dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && messageDialog != null && !messageDialog.isShowing()) {
                            messageDialog.show();
                        }
                        messageDialog = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        isClickNumberDocumentButton = false;
                    }
                });
            }

            @Override
            public void onDone() {
                AnalyticsHelper.sendButtonEvent(3815, 0L);
                progressDialog.dismiss();
                progressDialog = null;
                Intent intent = new Intent(MNBCollectionActivity.this, MNBCaptureFrontAndBackActivity.class);
                intent.putExtra("DOCUMENT_TYPE", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        });
    }

    /**
     * Passes true to verifyImageCheck, unlike the two capture steps. No tap flag is involved, so
     * onResult only handles the dialogs.
     */
    private void openSelectCardType(){
        progressDialog = new LoadingDialog(this);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        messageDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
            }
        }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());
        ProfileLoader.verifyImageCheck(this, true, new ProfileCallback() {
            @Override
            public void onResult(final boolean result) {
                //Hide loading dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && messageDialog != null && !messageDialog.isShowing()) {
                            messageDialog.show();
                        }
                        messageDialog = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }

            @Override
            public void onDone() {
                AnalyticsHelper.sendButtonEvent(3813, 0L);
                progressDialog.dismiss();
                progressDialog = null;
                Intent intent = new Intent(MNBCollectionActivity.this, MNBSelectionCardTypeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        });
    }
    

}
