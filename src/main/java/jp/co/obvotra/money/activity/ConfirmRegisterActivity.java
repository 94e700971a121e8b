package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.config.AccessKeyService;
import app.config.VoidCallback;
import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

/**
 * Last step of account opening, after the signature: sends the reception of the access key, whose
 * documents and signature are already uploaded, with the chosen cash card and PINs, and shows its
 * receipt number before going back to the main screen.
 */
public class ConfirmRegisterActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    CommonApplication application;
    private ParserJson parserJson;
    private NavigationBar nvBar;
    private Button btnConfirm;
    private Button btnBack;
    private TextView tvDescription;
    private LoadingDialog dialog;
    // 連打防止
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_confirm_register);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        dialog = new LoadingDialog(this);

        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        nvBar.getTextViewTiltle().setOnClickListener(new ConfirmRegisterLanguageSwitchListener(this));

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnBack = (Button) findViewById(R.id.btnBack);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        btnConfirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("CreateAccount Finish Send");
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_finish_send_title);
        ObvoTraUtils.setViewText(tvDescription, parserJson.getData().create_account_finish_send_description);
        ObvoTraUtils.setViewText(btnConfirm, parserJson.getData().sba_finish_sign_confirm);
        ObvoTraUtils.setViewText(btnBack, parserJson.getData().sba_global_back);
    }

    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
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
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btnConfirm && !sending) {
            sending = true;
            dialog.show();
            final String receiptNumber = AccessKeyService.getAccessKey();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            AccessKeyService.registerReceptionHistory(receiptNumber, dateFormat.format(new Date()), "", "", new VoidCallback() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    showFinishDialog(receiptNumber);
                }

                @Override
                public void onError(String message) {
                    onError();
                }

                @Override
                public void onError() {
                    dialog.dismiss();
                    sending = false;
                    new TransferDialog(ConfirmRegisterActivity.this,
                            parserJson.getData().create_account_finish_send_fatal_error.getText(),
                            parserJson.getData().ok.getText()).show();
                }
            });
        }
    }

    private void showFinishDialog(String receiptNumber) {
        String message = parserJson.getData().sba_finish_sign_complete.getText().replace("%@", receiptNumber);
        new TransferDialog(this, new TransferDialog.TransferOkListener() {
            @Override
            public void OnClickListener() {
                Intent intent = new Intent(ConfirmRegisterActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        }, message, parserJson.getData().sba_finish_sign_top.getText()).show();
    }
}
