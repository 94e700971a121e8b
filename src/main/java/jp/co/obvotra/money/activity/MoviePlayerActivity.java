/*
 * Plays one video full screen. The id from the "videoid" extra is formatted into an inline HTML
 * page with an iframe, and that page is loaded into a JavaScript-enabled WebView. When the page
 * asks for full screen, the WebChromeClient swaps the web view for the supplied custom view in
 * fullscreenContainer, forcing landscape and hiding the status bar. Leaving full screen restores
 * the saved orientation. The web view's first measured size is reapplied on every configuration
 * change. The close button and back both send the same button event and finish with the close
 * animation.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivelor.cloud.storage.Kii;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;

public class MoviePlayerActivity extends BaseAppCompatActivity {

    private WebView webView;
    private Button mCloseButton;
    private View mDummy;

    /**
     * True only until the first layout pass, so the size captured then is never overwritten by
     * later layouts.
     */
    private boolean isLoaWebView = true;
    private int mWidthWebView;
    private int mHeightWebView;

    private FrameLayout fullscreenContainer;
    /**
     * customView and customViewCallback are non-null only while full screen is showing;
     * originalOrientation holds the orientation to return to.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private int originalOrientation;

    /**
     * Format template whose single %s receives the video id; the iframe fills the whole viewport
     * (100vw by 100vh) with no margin or border.
     */
    private static final String VIDEO_HTML_2 = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "    <body class=\"parents\">\n" +
            "    <div id=\"player\">\n" +
            "        <iframe src=\"https://www.youtube.com/embed/%s\"" +
            "allowfullscreen></iframe>\n" +
            "    </div>\n" +
            "    <style>\n" +
            "        .parents {\n" +
            "            margin: 0;\n" +
            "        }\n" +
            "\n" +
            "        iframe {\n" +
            "            display: block;\n" +
            "            border: none;\n" +
            "            height: 100vh;\n" +
            "            width: 100vw;\n" +
            "            margin: auto;\n" +
            "        }\n" +
            "    </style>\n" +
            "    </body>\n" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kii state is restored here and in onRestoreInstanceState, and saved in
        // onSaveInstanceState.
        Kii.onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.movie_player_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.player);
        fullscreenContainer = findViewById(R.id.fullscreenContainer);
        mCloseButton = findViewById(R.id.playerBtnClose);
        mCloseButton.setOnClickListener(view -> {
            AnalyticsHelper.sendButtonEvent(1300, 0L);
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.movie_close);
        });
        mDummy = findViewById(R.id.playerDummy);
        // May be null; String.format then writes the text "null" into the URL.
        String videoID = getIntent().getStringExtra("videoid");
        youtubeVideoPlayer(videoID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Play Video");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Kii.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Kii.onSaveInstanceState(outState);
    }

    private String getHTMLData(String videoId) {
        return String.format(VIDEO_HTML_2, videoId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void youtubeVideoPlayer(String videoId) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onHideCustomView() {

                // A hide request while nothing is shown does nothing.
                if (customView == null) {
                    return;
                }

                fullscreenContainer.removeView(customView);
                fullscreenContainer.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // Cleared before the callback runs, so a later onShowCustomView is accepted again.
                customView = null;

                customViewCallback.onCustomViewHidden();
                setRequestedOrientation(originalOrientation);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                // A second show request while one is already showing hides the current view
                // instead of showing the new one.
                if (customView != null) {
                    onHideCustomView();
                    return;
                }

                customView = view;
                customViewCallback = callback;
                // Saved so onHideCustomView can put back the orientation that was in effect before
                // landscape was forced.
                originalOrientation = getRequestedOrientation();

                fullscreenContainer.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                fullscreenContainer.addView(customView);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadData(getHTMLData(videoId), "text/html", "UTF-8");

        // Remember the first measured size so it can be restored after a configuration change
        webView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (isLoaWebView) {
                isLoaWebView = !isLoaWebView;
                mWidthWebView = webView.getMeasuredWidth();
                mHeightWebView = webView.getMeasuredHeight();
            }
        });
    }

    @Override
    public void onBackPressed() {
        AnalyticsHelper.sendButtonEvent(1300, 0L);
        finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.movie_close);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)webView.getLayoutParams();
        // These hold pixel sizes from getMeasuredWidth and getMeasuredHeight, and both are 0 if no
        // layout has happened yet. Reapplying them keeps the web view at its first measured size
        // after rotation.
        int widthDp = mWidthWebView;
        int heightDp = mHeightWebView;

        params.width = widthDp;
        params.height = heightDp;

        webView.setLayoutParams(params);
    }
}
