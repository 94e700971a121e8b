/*
 * Hosts a CommonWebView that loads either a URL passed in the intent or a default path from
 * ApiClient, under a NavigationBar whose title follows the loaded page. onCreate reads the intent
 * extras first, then inflates the layout and calls initUI. initUI wires the bar, picks the URL and
 * hands it to setCommonLayout. The activity registers itself as both the web view listener and the
 * navigation listener, so page-finish, close and slide events call back here. The user leaves
 * through the navigation bar, since the back key is consumed.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CommonWebView;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;

import listener.NavigationListener;
import listener.WebViewListener;
import app.network.ApiClient;

public class ActivityLogonWeb extends BaseActivity implements View.OnClickListener, NavigationListener, WebViewListener

{
    private CommonWebView wvLogon;
    private ParserJson parserJson;
    private CommonApplication application;
    private String loadURL, user,pw;
    private AppPreferences2 sharePreferenceUtils;
    /**
     * Intent extra key under which callers pass a URL to load instead of the default path.
     */
    public static final String KEY_DBS_URL = "KEY_DBS_URL";
    private boolean isEmailError = false,isMenu=false;
    private String dbsUrl;
    private NavigationBar navigationBar;

    // region Override Method

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initUI, because initUI uses isMenu to choose the navigation icon
        // and dbsUrl to choose the URL.
        isEmailError = getIntent().getBooleanExtra("isEmailError", false);
        isMenu = getIntent().getBooleanExtra("START_FROM_MENU",false);
        dbsUrl = getIntent().getStringExtra(KEY_DBS_URL);
        sharePreferenceUtils = new AppPreferences2(this);
        // The user and pw extras are read only when the isEmailError flag is set; otherwise both
        // fields stay null.
        if (isEmailError) {
            user = getIntent().getStringExtra("user");
            pw = getIntent().getStringExtra("pw");
        }
        setContentView(R.layout.activity_logon_web);
        initUI();
    }

    /**
     * The body is empty and super is not called, so the system back key does nothing here. The
     * screen closes only through the navigation bar callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // endregion
    @SuppressLint("SetJavaScriptEnabled")
    protected void setCommonLayout(String url) {
        // The listener is attached before loading starts, so page callbacks for the first load
        // come back to this activity.
        wvLogon.setWebViewListener(this);
        wvLogon.setHideFooter(false);
        wvLogon.setShowProgress(true);
        // Only on releases before KitKat is the view reconfigured with a shift-jis encoding; newer
        // releases keep CommonWebView's own setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wvLogon.configureWebView(this, "shift-jis");
        }
        wvLogon.setURLWebView(url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url)

    {
        // Each finished load replaces the bar title with the page's document title, so the title
        // tracks navigation inside the web view.
        navigationBar.getTextViewTiltle().setText(view.getTitle());
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    @Override
    public void onShowPDF(WebView view, String url) {

    }

    private void initUI() {
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        // All icons are hidden first, then one is shown: a back arrow when opened from the menu,
        // otherwise a close icon on the right.
        navigationBar.makeIconsInvisible();
        if (isMenu)
            navigationBar.setIcon(R.drawable.back_black);
        else
            navigationBar.setIconRight(R.drawable.close_black);

        navigationBar.setINavigationOnClick(this);
        wvLogon = (CommonWebView) findViewById(R.id.webView);
        String languageCode = "en";

        String buildPathS = ApiClient.buildTransferTypePath(languageCode);

        // A non-empty dbsUrl extra wins; a missing or empty one falls back to the ApiClient path
        // built for the language code above.
        if (!JapaneseStringUtils.isNullOrEmpty(dbsUrl)) {
            loadURL = dbsUrl;
        } else {
            loadURL = buildPathS;
        }
        setCommonLayout(loadURL);
    }

    //region NavigationListener
    @Override
    public void OnCloseClick() {
        // Close and slide end the same way. The transition is set right after finish so it applies
        // to this exit.
        finish();
        overridePendingTransition(R.anim.fragment_in_right,
                R.anim.fragment_out_left);
    }

    @Override
    public void OnSlideClick() {
        finish();
        overridePendingTransition(R.anim.fragment_in_right,
                R.anim.fragment_out_left);
    }

}
