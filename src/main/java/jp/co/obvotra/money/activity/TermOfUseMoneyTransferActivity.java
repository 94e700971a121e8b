/*
 * Shows the money-transfer terms of use in a web view and, once the user agrees, opens
 * MoneyTransferManagementActivity and saves the agreement in preferences. onCreate builds the
 * preference helper, the application reference and the localized text parser before calling
 * initUI, which reads the "isMenu" and "START_FROM_MENU" extras. Those flags choose the close
 * icon, the exit animations and whether the agree bar is shown. Each onResume checks connectivity
 * and then either shows a network error dialog or loads the page, while onPause and onDestroy
 * blank the web view. Agreement comes either from the agree button with the checkbox ticked or
 * from the page navigating to a URL ending in "agree/".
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.TransferDialog;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.WebViewListener;

public class TermOfUseMoneyTransferActivity extends BaseFragmentActivity implements WebViewListener{

    private CommonWebView wvTermOfUse;
    private CheckBox ckCheck;
    private Button btnAgree;
    private CommonApplication application;
    private ParserJson parserJson;
    private AppPreferences2 sharePreferenceUtils;
    private ImageView imgClose, imgCloseRight;
    private TextView tvTitle;
    /**
     * Read from the "isMenu" extra; when true the page loads without the agree query and the agree
     * bar is hidden, so the screen is read-only.
     */
    private boolean isMenu = false;
    private RelativeLayout rlAgree;
    /**
     * Read from "START_FROM_MENU"; it is passed on to MoneyTransferManagementActivity and picks
     * the slide animations.
     */
    private boolean isFromMenu = false;


    private void initUI() {
        isMenu = getIntent().getBooleanExtra("isMenu", false);
        isFromMenu = getIntent().getBooleanExtra("START_FROM_MENU", false);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ckCheck = (CheckBox) findViewById(R.id.ckCheck);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        wvTermOfUse = (CommonWebView) findViewById(R.id.wvTermOfUse);
        imgClose = (ImageView) findViewById(R.id.imgCLose);
        imgCloseRight = (ImageView) findViewById(R.id.imgCloseRight);
        rlAgree = (RelativeLayout) findViewById(R.id.rlAgree);
        wvTermOfUse.setScrollBarStyle(0);
        // Relies on parserJson being built before initUI runs, which is the order onCreate uses.
        ObvoTraUtils.setViewText(btnAgree, parserJson.getData().debit_agree_label);
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_term_title);
        // Either flag shows the left close icon, which exits sideways; with both flags false the
        // right icon shows and the screen drops down on close.
        if(isMenu||isFromMenu) {
            imgClose.setVisibility(View.VISIBLE);
            imgCloseRight.setVisibility(View.GONE);
        }else {
            imgClose.setVisibility(View.GONE);
            imgCloseRight.setVisibility(View.VISIBLE);
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            }
        });

        imgCloseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.fragment_in_down);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the checkbox unticked the click does nothing at all.
                if(ckCheck.isChecked()) {
                    AnalyticsHelper.sendButtonEvent(200, 0L);
                    Intent intent = new Intent(TermOfUseMoneyTransferActivity.this, MoneyTransferManagementActivity.class);
                    intent.putExtra("START_FROM_MENU", isFromMenu);
                    startActivity(intent);
                    // The agreement flag is saved in the same click after the next activity starts
                    // and before this one finishes.
                    sharePreferenceUtils.setTermOfUseMoneyTransfer(true);
                    finish();
                    // Only isFromMenu picks this animation; isMenu alone still gets the upward
                    // one.
                    if(isFromMenu){
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                    }else {
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                    }

                }
            }
        });
    }

    private void networkCheck() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline; any non-null NetworkInfo takes the load path.
        if (activeNetInfo == null) {
            wvTermOfUse.setVisibility(View.INVISIBLE);
            // The error text parser is rebuilt on each call, so it follows the current language.
            ParserJson parserError = new ParserJson(getApplicationContext(), application.getOptLanguage());
            final TransferDialog dialog = new TransferDialog(this, parserError.getData().network_unreachable.getText());
            dialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // setCommonLayout is reached only from here, so the page is reloaded on every resume
            // after onPause has blanked it.
            setCommonLayout();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isMenu || isFromMenu) {
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            overridePendingTransition(0, R.anim.fragment_in_down);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_use_money_transfer);

        sharePreferenceUtils = new AppPreferences2(this);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passes an empty URL and a black background, the same as onPause.
        wvTermOfUse.setURLWebView("");
        wvTermOfUse.setBackgroundColor(Color.BLACK);

    }

    @Override
    protected void onPause() {
        super.onPause();

        wvTermOfUse.setURLWebView("");
        wvTermOfUse.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkCheck();
        AnalyticsHelper.trackPageView("Management Term");
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout() {
        String url = CommonApplication.getRemittanceTermOfUseUrl(application.getOptLanguage());
        wvTermOfUse.setVisibility(View.VISIBLE);
        wvTermOfUse.setHideFooter(true);
        wvTermOfUse.setShowProgress(true);
        wvTermOfUse.setWebViewListener(this);
        // Only isMenu hides the agree bar; isFromMenu alone still loads "?agree=false" and keeps
        // the bar.
        if(isMenu){
            wvTermOfUse.setURLWebView(url);
            rlAgree.setVisibility(View.GONE);
            // The cast requires the web view's parent to be a FrameLayout; a zero bottom margin
            // lets the page reach the bottom once the agree bar is gone.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wvTermOfUse.getLayoutParams();
            params.bottomMargin = 0;
            wvTermOfUse.setLayoutParams(params);
        }else {
            // The query is appended with "?", so the base URL is expected to carry no query string
            // of its own.
            wvTermOfUse.setURLWebView(url+ "?agree=false");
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
        // The page's own agree link does not check the checkbox, does not forward START_FROM_MENU,
        // and always uses the upward animation.
        if(url.endsWith("agree/")){
            AnalyticsHelper.sendButtonEvent(200, 0L);
            Intent mainActivity = new Intent(TermOfUseMoneyTransferActivity.this, MoneyTransferManagementActivity.class);
            startActivity(mainActivity);
            sharePreferenceUtils.setTermOfUseMoneyTransfer(true);
            finish();
            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
        }
    }

    @Override
    public void onShowPDF(WebView view, String url) {

    }
}
