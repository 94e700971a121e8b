package listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Told what the app's web view (CommonWebView) is doing: a link opens, a page starts and ends
 * loading, or a PDF is to be shown.
 */
public interface WebViewListener {
    void shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onShowPDF(WebView view, String url);
}
