/*
 * Shows the note document in a web view; agreeing, either with the button while the checkbox is
 * ticked or through the page navigating to a URL ending in "agree/", opens CurrencyActivity. Like
 * the transfer terms screen, each onResume checks connectivity and reloads the page, while onPause
 * and onDestroy blank it. Unlike that screen, it neither finishes itself nor saves a preference on
 * agreement, so returning from CurrencyActivity lands here again and the page reloads.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.WebViewListener;

/**
 * Serves as the click listener for both the back image and the agree button, told apart by view
 * id.
 */
public class UsageActivity extends BaseActivity implements View.OnClickListener, WebViewListener{

    private TextView tvTitle;
    private CommonWebView myWebView;
    private CheckBox ckCheck;
    private Button btnAgree;
    private ParserJson parserJson;
    private CommonApplication application;

    private void networkCheck() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // The dialog's OK only dismisses it; the web view stays invisible until a later resume
        // finds a network.
        if (activeNetInfo == null) {

            myWebView.setVisibility(View.INVISIBLE);
            ParserJson parserError = new ParserJson(getApplicationContext(),application.getOptLanguage());
            final TransferDialog dialog = new TransferDialog(this, parserError.getData().network_unreachable.getText());
            dialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialog.dismiss();

                }
            });

            dialog.show();



        } else {
            // Reloads on every resume, since onPause has replaced the URL with an empty string.
            setCommonLayout();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_activity);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this,application.getOptLanguage());
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        myWebView = (CommonWebView) findViewById(R.id.webView);

        ckCheck = (CheckBox) findViewById(R.id.ckCheck);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        findViewById(R.id.imgBack).setOnClickListener(this);
        btnAgree.setOnClickListener(this);

        // With no language set, the title and button keep the text from the layout.
        if (application.getOptLanguage() != null) {
            setValueLanguage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        myWebView.setURLWebView("");
        myWebView.setBackgroundColor(Color.BLACK);

    }

    @Override
    protected void onPause() {
        super.onPause();

        myWebView.setURLWebView("");
        myWebView.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkCheck();
        AnalyticsHelper.trackPageView("Note");
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout() {
        String url = CommonApplication.getDocumentUrl(application.getOptLanguage());
        myWebView.setVisibility(View.VISIBLE);
        myWebView.setHideFooter(true);
        myWebView.setShowProgress(true);
        myWebView.setWebViewListener(this);
        // Always loads with "?agree=false"; this screen has no read-only mode.
        myWebView.setURLWebView(url + "?agree=false");
    }

    private void setValueLanguage() {
        // Without parsed data the labels are left untouched.
        if (parserJson.getData() == null)
            return;
        ObvoTraUtils.setViewTextAndColor(tvTitle, parserJson.getData().note_title);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, application.getOptLanguage());
        ObvoTraUtils.setViewText(btnAgree, parserJson.getData().debit_agree_label);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.btnAgree:
                // An unticked checkbox makes the agree button do nothing.
                if (!ckCheck.isChecked())
                    break;
                AnalyticsHelper.sendButtonEvent(200, 0L);
                Intent intAgree = new Intent(UsageActivity.this, CurrencyActivity.class);
                // This activity is not finished, so it stays on the back stack under
                // CurrencyActivity.
                startActivity(intAgree);
                break;

            default:
                break;
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        // The page's own agree link opens CurrencyActivity without checking the checkbox.
        if(url.endsWith("agree/")){
            AnalyticsHelper.sendButtonEvent(200, 0L);
            Intent iReg = new Intent(UsageActivity.this, CurrencyActivity.class);
            startActivity(iReg);
        }
    }

    @Override
    public void onShowPDF(WebView view, String url) {

    }
}
