/*
 * Shows a fixed remote bank-list PDF in a CommonWebView below a navigation bar whose close icon
 * finishes the screen. onCreate sets the layout, then setCommonLayout looks up the web view and
 * sets the localized title before loadBankListPdf uses that web view, so the two calls must stay
 * in this order.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

public class SBWebviewReceiverBankListActivity extends BaseFragmentActivity implements NavigationListener {
    private ParserJson parser;
    private CommonWebView webView;
    private CommonApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_receiver_bank_list);

        new LoadingDialog(this);

        setCommonLayout();
        loadBankListPdf();
    }

    private void loadBankListPdf() {
        webView.setVisibility(View.VISIBLE);
        webView.setHideFooter(true);
        // Hides the web view's footer and shows progress while the document loads.
        webView.setShowProgress(true);
        webView.setURLWebViewOnlyPDF("https://drive.google.com/viewerng/viewer?embedded=true&url=https://www.transfer-service.example/soukin/shared/pdf/receive_bank_list.pdf");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnSlideClick() {

    }

    @Override
    public void OnCloseClick() {
        // Finishes with no enter animation and fragment_in_down as the exit animation.
        finish();
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout() {
        /** web view */
        webView = (CommonWebView) findViewById(R.id.webView);

        application = (CommonApplication) getApplication();
        // The parser, built for the application's chosen language, supplies the title text set
        // below.
        parser = new ParserJson(this, application.getOptLanguage());

        /** navigation bar */
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setINavigationOnClick(this);
        // The right icon is the close glyph, and this activity handles closing in OnCloseClick.
        navigationBar.setIconRight(R.drawable.close_black);
        navigationBar.getTextViewTiltle().setText(parser.getData().sba_receiver_bank_list.getText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume under a fixed page name.
        AnalyticsHelper.trackPageView("ManageReceiver Bank List China");
    }
}
