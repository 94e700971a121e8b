/*
 * Shows the first four characters of the access key from AccessKeyService in four text views and,
 * on OK, asks AccessKeyService to check the one-time number. A true result opens
 * CollectDocumentMenuActivity in document collection mode, or ChooseDocumentRegister otherwise. A
 * false result or onError() shows a localized wait message. When the collection menu returns 1001,
 * this screen forwards 1001 to TemporaryActivity and finishes, so both screens close. Title taps
 * cycle the language via TemporaryFinishActivityLanguageListener.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.AccessKeyService;
import app.config.BooleanCallback;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class TemporaryFinishActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private NavigationBar nvBar;
    private TextView tvNumber1, tvNumber2, tvNumber3, tvNumber4;
    private ParserJson parserJson;
    private Button btnOk;
    private LoadingDialog dialog;
    private String screenID;
    private TextView tvDescription;
    /**
     * Package-private so the language listener can reach the application.
     */
    CommonApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temporary_finish_activity);
        application = (CommonApplication) getApplication();

        parserJson = new ParserJson(this, application.getOptLanguage());

        screenID = getIntent().getStringExtra("GA_ScreenID_Key");
        initNavigationBar();
        intiUI();
    }


    private void intiUI() {
        btnOk = (Button) findViewById(R.id.btnOK);
        btnOk.setOnClickListener(this);
        // The substrings below need at least four characters; a shorter key throws
        // StringIndexOutOfBoundsException, and characters past the fourth are not shown. E.g.
        // "ABCD" fills the views with A, B, C and D.
        String numberOneTime = AccessKeyService.getAccessKey();

        tvNumber1 = (TextView) findViewById(R.id.tvNumber1);
        tvNumber2 = (TextView) findViewById(R.id.tvNumber2);
        tvNumber3 = (TextView) findViewById(R.id.tvNumber3);
        tvNumber4 = (TextView) findViewById(R.id.tvNumber4);

        tvDescription = (TextView) findViewById(R.id.tvDescription);

        tvNumber1.setText(numberOneTime.substring(0, 1));
        tvNumber2.setText(numberOneTime.substring(1, 2));
        tvNumber3.setText(numberOneTime.substring(2, 3));
        tvNumber4.setText(numberOneTime.substring(3, 4));

        // Used only by onClick, which shows it before the check.
        dialog = new LoadingDialog(this);
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView(screenID);
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().document_confirm_title);
        ObvoTraUtils.setViewText(tvDescription, parserJson.getData().document_confirm_description);
        ObvoTraUtils.setViewText(btnOk, parserJson.getData().document_confirm_submit_button);
    }

    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        nvBar.getTextViewTiltle().setOnClickListener(new TemporaryFinishActivityLanguageListener(this));
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void OnCloseClick() {

    }

    /**
     * setResult(1001) passes the signal on to TemporaryActivity, which started this screen with
     * request 1001 and finishes on that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001);
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    /**
     * The loading dialog is dismissed in every callback of the check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOK) {
            AnalyticsHelper.sendButtonEvent(3003, 0);
            dialog.show();

            AccessKeyService.checkOneTimeNumber(new BooleanCallback() {
                @Override
                public void onSuccess(boolean result) {
                    dialog.dismiss();

                    // A false result keeps the user on this screen and shows the wait message with
                    // an OK button.
                    if (result) {
                        if (AccessKeyService.isDocumentCollectionMode()) {
                            // Only the collection menu is started for a result, so only this path
                            // can bring 1001 back to onActivityResult.
                            startActivityForResult(new Intent(TemporaryFinishActivity.this, CollectDocumentMenuActivity.class), 1001);
                        } else {
                            startActivity(new Intent(TemporaryFinishActivity.this, ChooseDocumentRegister.class));
                        }
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);

                    } else {
                        new TransferDialog(TemporaryFinishActivity.this, new TransferDialog.TransferOkListener() {
                            @Override
                            public void OnClickListener() {
                            }
                        }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText()).show();
                    }
                }

                @Override
                public void onError() {
                    dialog.dismiss();
                    new TransferDialog(TemporaryFinishActivity.this, new TransferDialog.TransferOkListener() {
                        @Override
                        public void OnClickListener() {
                        }
                    }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText()).show();
                }

                // This error path dismisses the loading dialog and shows no message.
                @Override
                public void onError(String message) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Package-private for the language listener; rebuilds the parser from the application's
     * current language and refreshes the texts.
     */
    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
        initLanguage();
    }
}
