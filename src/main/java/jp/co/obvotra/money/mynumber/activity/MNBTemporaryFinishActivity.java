/*
 * Shows the first four characters of the access key held by AccessKeyService, one per TextView. On
 * OK it asks AccessKeyService.checkOneTimeNumber for a boolean answer. A true answer opens
 * MNBCollectionActivity, while a false answer or a plain onError shows a wait-message dialog. A
 * result code of 1001 arriving here is passed back with setResult so that MNBTemporaryActivity
 * finishes as well.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.AccessKeyService;
import app.config.BooleanCallback;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class MNBTemporaryFinishActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    private ParserJson parser;
    private NavigationBar navigationBar;
    private CommonApplication app;
    private TextView numberText1;
    private TextView numberText2;
    private TextView numberText3;
    private TextView numberText4;
    private TextView descriptionText;
    private Button okButton;
    private LoadingDialog loadingDialog;

    private void initLanguage() {
        ObvoTraUtils.setViewText(this.navigationBar.getTextViewTiltle(), this.parser.getData().document_confirm_title);
        ObvoTraUtils.setViewText(this.descriptionText, this.parser.getData().document_confirm_description);
        ObvoTraUtils.setViewText(this.okButton, this.parser.getData().document_confirm_submit_button);
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        this.navigationBar.makeIconsInvisible();
        this.navigationBar.setIcon(R.drawable.back_black);
        this.navigationBar.setINavigationOnClick(this);
    }

    private void intiUI() {
        this.okButton = (Button) this.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);

        // The access key must have at least four characters, or substring throws
        // StringIndexOutOfBoundsException while the screen is being set up.
        String accessKey = AccessKeyService.getAccessKey();
        this.numberText1 = (TextView) this.findViewById(R.id.tvNumber1);
        this.numberText2 = (TextView) this.findViewById(R.id.tvNumber2);
        this.numberText3 = (TextView) this.findViewById(R.id.tvNumber3);
        this.numberText4 = (TextView) this.findViewById(R.id.tvNumber4);
        this.descriptionText = (TextView) this.findViewById(R.id.tvDescription);
        this.numberText1.setText(accessKey.substring(0, 1));
        this.numberText2.setText(accessKey.substring(1, 2));
        this.numberText3.setText(accessKey.substring(2, 3));
        this.numberText4.setText(accessKey.substring(3, 4));

        // Created here, during onCreate, so it exists before any OK click can show it.
        loadingDialog = new LoadingDialog(this);

        initLanguage();
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding 1001 with setResult before finishing lets MNBTemporaryActivity, which opened
        // this screen with request code 1001, receive the same result and finish in turn.
        if (resultCode == 1001) {
            setResult(1001);
            this.finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btnOK)
            return;

        AnalyticsHelper.sendButtonEvent(3003, 0L);
        // Shown before the check starts; each of the three callbacks dismisses it first.
        loadingDialog.show();
        AccessKeyService.checkOneTimeNumber(new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                loadingDialog.dismiss();
                // With a false result, the wait message is shown and the user stays on this
                // screen, free to tap OK again.
                if (isSuccess) {
                    startActivity(new Intent(MNBTemporaryFinishActivity.this, MNBCollectionActivity.class));
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                } else {
                    new TransferDialog(MNBTemporaryFinishActivity.this, new TransferDialog.TransferOkListener() {
                        @Override
                        public void OnClickListener() {

                        }
                    }, parser.getData().create_account_wait_dialog_message.getText(), parser.getData().ok.getText()).show();
                }
            }

            @Override
            public void onError() {
                // error system
                loadingDialog.dismiss();
                // onError shows the same wait message as a false result, while the message variant
                // below only dismisses the loading dialog.
                new TransferDialog(MNBTemporaryFinishActivity.this, new TransferDialog.TransferOkListener() {
                    @Override
                    public void OnClickListener() {

                    }
                }, parser.getData().create_account_wait_dialog_message.getText(), parser.getData().ok.getText()).show();
            }

            @Override
            public void onError(String errorMessage) {
                // error system
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_temporary_finish);
        app = (CommonApplication) getApplication();
        parser = new ParserJson(this, app.getOptLanguage());
        initNavigationBar();
        intiUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("MyNumberCollect Confirm ID");
    }
}
