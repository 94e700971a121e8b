/*
 * Embeds a WebView with back, forward and reload footer buttons and decides how each navigation is
 * handled. Page callbacks keep the shared `loading` flag and the button states in step. PDF links
 * go to the listener, to an in-app viewer after being downloaded into a private `pdftemp` folder,
 * or to another app on non-ARM CPUs. `newtab:`, `noticelist`, `mailto` and `tel:` URLs are handled
 * natively instead of loaded. Popup windows are sent to the system browser, with a kana name
 * appended when the URL matches the hook URL. The constructor empties `pdftemp` and installs all
 * handlers, so setters such as `setShowProgress`, `setHookUrl` and `setWebViewListener` act only
 * on callbacks that fire after they are called.
 */
package jp.co.obvotra.money.customview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import app.config.AzureLogonManager;
import app.config.AzureManager;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityViewPDF;
import jp.co.obvotra.money.activity.PushActivity;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.WebViewListener;

import androidx.core.content.ContextCompat;

/**
 * Several paths cast the Context to Activity (transitions, `isFinishing`, permission requests), so
 * this view must be hosted by an Activity.
 */
public class CommonWebView extends RelativeLayout {
    private WebView webView;
    private Context context;
    /**
     * True from `onPageStarted` until `onPageFinished`; the reload button reads it to choose
     * between stopping and reloading.
     */
    private boolean loading = false;
    /**
     * Holds the window made in `onCreateWindow` until its first navigation is handed to the
     * browser, after which it is destroyed and set back to null.
     */
    private WebView popupWebView;
    private LoadingDialog progressDialog;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton reloadButton;
    private LinearLayout footerLayout;
    /**
     * A popup URL must share this prefix, host, port and scheme before the kana name is appended;
     * null disables appending.
     */
    private String hookUrl;
    /**
     * Takes effect in `loadPdf` only when a listener is also set.
     */
    private boolean overridePdf = false;
    /**
     * Defaults to false, so no loading dialog appears until `setShowProgress(true)` is called.
     */
    private boolean showProgress;
    /**
     * Written on the background thread in `doInBackground` and read in `onPostExecute` as the
     * viewer title.
     */
    private String pdfFileName;
    private AppPreferences2 settings;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * May be null; every use below checks it first.
     */
    WebViewListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context) {
        // Inflated with no root, so the layout params come from the `addView` call below.
        View view = View.inflate(getContext(), R.layout.common_web_view, null);
        settings = new AppPreferences2(context);
        // Each new instance deletes and recreates this folder, so PDFs cached by `loadPdf` last
        // only until the next CommonWebView is constructed.
        File pdfDirectory = new File(context.getFilesDir() + "/pdftemp/");
        deleteRecursively(pdfDirectory);
        pdfDirectory.mkdir();

        progressDialog = new LoadingDialog(context);

        if (view != null) {
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            webView = view.findViewById(R.id.webView);
            backButton = view.findViewById(R.id.back_button);
            forwardButton = view.findViewById(R.id.forward_button);
            reloadButton = view.findViewById(R.id.reload_button);
            footerLayout = view.findViewById(R.id.footer_layout);
            // Both arrows start disabled and are first set from history in `onPageFinished`.
            backButton.setEnabled(false);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
            forwardButton.setEnabled(false);
            forwardButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            });
            reloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a page loads, the button shows the close icon and stops the load;
                    // otherwise it clears the cache, disk files included, and reloads.
                    if (loading) {
                        webView.stopLoading();
                    } else {
                        webView.clearCache(true);
                        webView.reload();
                    }
                }
            });

            // Kept for the PDF task, intents and casts to Activity used later.
            this.context = context;
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Together with the next setting, lets `window.open` and new-window links reach
            // `onCreateWindow` below instead of loading in place.
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            ObvoTraUtils.appendUserAgent(webView);
            // Installs the WebViewClient, DownloadListener and WebChromeClient; it needs `webView`
            // and the buttons found above.
            setWebViewClient(context);
        }
    }

    private boolean isNonArmCpu() {
        //エミュレータ
        String str = Build.CPU_ABI;
        AppLog.logInfo("CPU_ABI", str);
        // Any ABI without "arm", such as "x86_64", and a null ABI count as non-ARM, which sends
        // PDFs to `openPdfExternal` instead of the in-app viewer.
        return str == null || !str.contains("arm");
    }

    /**
     * Open PDF screen
     * Downloads the pdf file into the app's temporary folder and opens it in the viewer.
     *
     * @param url : url of file pdf need to download
     */
    private void loadPdf(final String url) {
        // With `overridePdf` true but no listener, the method falls through to the download below.
        if (overridePdf) {
            if (listener != null) {
                listener.onShowPDF(webView, url);
                return;
            }
        }

        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Checks `isShowing` because `onPageStarted` may already have shown the dialog.
                if (showProgress && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            protected String doInBackground(String... paras) {
                String filepath = "";
                try {
                    URL myFileUrl = new URL(paras[0]);
                    String[] temp = myFileUrl.getPath().split("/");
                    pdfFileName = temp[temp.length - 1];

                    String filename = URLEncoder.encode(paras[0], "UTF-8");
                    filepath = context.getFilesDir() + "/pdftemp/" + filename + ".pdf";
                    //check pdf is saved in applicaiton
                    File file = new File(filepath);
                    // A file cached earlier by this instance is returned at once, without a
                    // network request.
                    if (file.exists()) {
                        return filepath;
                    }
                    URLConnection conexion = myFileUrl.openConnection();
                    conexion.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());
                    conexion.connect();
                    int lenghtOfFile = conexion.getContentLength();
                    InputStream input = new BufferedInputStream(myFileUrl.openStream(),
                            8192);
                    OutputStream output = new FileOutputStream(filepath);
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in 1 KB chunks until `read` returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception er) {
                    AppLog.logError("Error: ", er.getMessage());
                    // Removes any partial file so that neither the cache check above nor the
                    // existence check in `onPostExecute` picks up a truncated PDF.
                    new File(filepath).delete();
                }
                return filepath;
            }

            @Override
            protected void onPostExecute(String path) {

                // Dismissed before the result is checked, so a failed download just closes the
                // dialog and opens nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //check pdf is existed to open screen viewer


                if (new File(path).exists()) {
                    // Reached only when the download or cached file exists.
                    Intent intent = new Intent(context, ActivityViewPDF.class);
                    intent.putExtra("filepath", path);
                    intent.putExtra("title", pdfFileName);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                }
            }
        };
        // The URL becomes `paras[0]` in `doInBackground`.
        task.execute(url);
    }

    /**
     * Asks another app to display the PDF; if no activity handles `application/pdf`, a hosted
     * viewer page is loaded in this web view instead.
     */
    private void openPdfExternal(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            context.startActivity(intent);
            webView.stopLoading();
        } catch (ActivityNotFoundException e) {
            webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + url);
        }
    }

    /**
     * The `.pdf` test is a case-sensitive suffix match, so `file.PDF` or `file.pdf?x=1` loads as
     * an ordinary page.
     */
    public void setURLWebView(String url) {
        if (url.endsWith(".pdf")) {
            if (isNonArmCpu()) {
                openPdfExternal(url);
            } else {
                loadPdf(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    public void setOverrideShowPDF(boolean overridePdf) {
        this.overridePdf = overridePdf;
    }

    /**
     * Loads the URL as is, skipping the PDF routing that `setURLWebView` applies.
     */
    public void setURLWebViewOnlyPDF(String url) {
        webView.loadUrl(url);
    }

    /**
     * Passes straight through to `WebView.loadData`.
     */
    public void loadHtmlData(String data, String mineType, String encoding) {
        webView.loadData(data, mineType, encoding);
    }

    public void setHideFooter(boolean isHide) {
        if (isHide) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null if no page has loaded or if `getUrl` throws.
     */
    public String getURL() {
        String url = null;
        try {
            url = webView.getUrl();
        } catch (Exception ex) {

        }
        return url;
    }

    /**
     * Replaces every handler set on `webView` by an earlier call; the constructor already calls
     * this through `setWebViewClient`.
     */
    public void configureWebView(final Context context, String encoding) {
        AzureManager.createHttpClient();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript: " + "var allLinks = document.getElementsByTagName('a'); if (allLinks) {"
                        + "var i;" + "for (i=0; i<allLinks.length; i++) " + "{" + "var link = allLinks[i];"
                        + "var target = link.getAttribute('target'); " + "if (target && target == '_new') {"
                        + "link.setAttribute('target','_self');" + "link.href = 'newtab:'+link.href;" + "}"
                        + "}" + "}");
                // Clearing the flag turns the reload button back from stop into reload.
                loading = false;
                reloadButton.setImageResource(R.drawable.ic_reload_f);

                // Enable side navigation if there is any backward or forward path in webview
                backButton.setEnabled(webView.canGoBack());
                // The arrows are re-enabled only here, because `onPageStarted` disables both.
                forwardButton.setEnabled(webView.canGoForward());

                Activity parentActivity = (Activity) context;
                // Skips dismissal while the host Activity is finishing.
                if (progressDialog != null && progressDialog.isShowing() && !parentActivity.isFinishing())
                    progressDialog.dismiss();

                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
                // The reload button acts as a stop button until `onPageFinished`.
                loading = true;

                // always disable navigation side while page is still loading
                backButton.setEnabled(false);
                forwardButton.setEnabled(false);
                reloadButton.setImageResource(R.drawable.ic_close);

                Activity parentActivity = (Activity) context;
                // Unlike `loadPdf`, this does not check `isShowing` before showing.
                if (showProgress && !parentActivity.isFinishing()) {
                    progressDialog.show();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only logs each request; the default response handling is unchanged.
                AppLog.logInfo("shouldInterceptRequest", url);
                return super.shouldInterceptRequest(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                Gson gson = new Gson();
                // The excluded domains are stored as a JSON array string, for example
                // `["a.example.com"]`, and parsed again on every navigation.
                String[] excludedDomain = gson.fromJson(settings.getExcludedDomain(), String[].class);

                try {
                    URL urlObj = new URL(url);
                    // A host equal to an entry, compared case-sensitively, is loaded in this view
                    // and every rule below is skipped. URLs that `java.net.URL` cannot parse, such
                    // as `tel:` or `newtab:`, throw here and go on to the checks below.
                    for (String s : excludedDomain) {
                        if (urlObj.getHost().equals(s)) {
                            view.loadUrl(urlObj.toString());
                            return true;
                        }
                    }
                } catch (MalformedURLException m) {
                    m.printStackTrace();
                }
                // Order matters: `newtab:` is checked first, then "noticelist" anywhere in the
                // URL, then a `.pdf` suffix, then `mailto` and `tel:`.
                if (url.startsWith("newtab:")) {
                    view.loadUrl(url.substring(7));
                    return true;
                } else if (url.contains("noticelist")) {
                    AnalyticsHelper.sendButtonEvent(1701, 0L);
                    Intent intent = new Intent(context, PushActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                    return true;
                } else if (url.endsWith(".pdf")) {
                    if (isNonArmCpu()) {
                        openPdfExternal(url);
                    } else {
                        loadPdf(url);
                    }
                    return true;
                } else if (url.startsWith("mailto")) {
                    // The parsed `To`, subject, body and `Cc` fields are copied into a send intent
                    // by `createMailIntent`.
                    MailTo mm = MailTo.parse(url);
                    Intent intent = createMailIntent(mm.getTo(), mm.getSubject(), mm.getBody(), mm.getCc());
                    context.startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // The number is only dialled after the user confirms in `showCallDialog`.
                    showCallDialog(url);
                    return true;
                } else {
                    // The listener is only notified; this method still returns false, so the web
                    // view loads the URL itself.
                    if (listener != null) {
                        listener.shouldOverrideUrlLoading(view, url);
                    }
                    return false;
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads of any other MIME type are ignored.
                if ("application/pdf".equals(mimeType)) {

                    if (isNonArmCpu()) {
                        openPdfExternal(url);
                    } else {
                        loadPdf(url);
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                String TAG = "CommonWeb";
                AppLog.logInfo(TAG, "javascript: " + cm.message());

                return super.onConsoleMessage(cm);
            }


            // Hands the engine a fresh, unattached WebView as the new window. Its first navigation
            // is sent to the external browser and the popup is then torn down, so popup content is
            // never shown in-app.
            final public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final String TAG = "CommonWeb";
                AppLog.logInfo(TAG, "setWebChromeClient:onCreateWindow");

                // Created with no settings, so it has default JavaScript and window support.
                popupWebView = new WebView(CommonWebView.this.getContext());
                popupWebView.setWebViewClient(new WebViewClient() { // no need chrome
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, String sNewURL) {
                        String preferredName = "kofurikanaseimei";

                        // The name is appended only when one of the two logon checks passes and
                        // `matchesHookUrl` accepts the URL.
                        if ((AzureLogonManager.getInstance().canProceed() || settings.isAppLogon()) &&
                                matchesHookUrl(sNewURL)) {

                            String name = AzureLogonManager.getInstance().getKanaName();

                            if (name != null && !name.isEmpty()) {
                                // Converted to full width before the length cap is applied.
                                String convertedName = JapaneseStringUtils.toFullWidth(name);

                                // For example, a 120-character name keeps its first 100
                                // characters.
                                if (convertedName.length() > 100) {
                                    convertedName = convertedName.substring(0, 100);
                                }

                                if (sNewURL.contains("?")) {
                                    sNewURL = sNewURL + "&" + preferredName + "=" + convertedName;
                                } else {
                                    sNewURL = sNewURL + "?" + preferredName + "=" + convertedName;
                                }
                            }
                        }

                        AppLog.logInfo(TAG, "setWebChromeClient:shouldOverrideUrlLoading");
                        // Takes the context from the popup view, not from the outer field.
                        final Context context = view.getContext();

                        // The possibly extended URL is sent to the default browser instead of
                        // being loaded in the popup.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW); // open in default browser
                        myIntent.setData(Uri.parse(sNewURL));
                        context.startActivity(myIntent);

                        // The popup is stopped, detached from its client and destroyed, and the
                        // field is cleared, so each `onCreateWindow` starts with a new one.
                        popupWebView.stopLoading();
                        popupWebView.setWebViewClient(null);
                        popupWebView.setWebChromeClient(null);
                        popupWebView.destroy();
                        popupWebView = null;
                        return true;
                    }
                });

                // Passing the popup through the WebViewTransport and sending `resultMsg` is what
                // makes the engine load the new window's URL into it; returning true reports the
                // window as created.
                WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
                wvt.setWebView(popupWebView);
                resultMsg.sendToTarget();

                return true;
            }
        });
    }

    /**
     * Read on each popup navigation, so it can be changed at any time.
     */
    public void setHookUrl(String hookUrl) {
        this.hookUrl = hookUrl;
    }

    private boolean matchesHookUrl(String url) {
        if (hookUrl == null || url == null || !url.startsWith(hookUrl)) {
            return false;
        }
        Uri hook = Uri.parse(hookUrl);
        Uri target = Uri.parse(url);
        String hookHost = hook.getHost();
        return hookHost != null && hookHost.equalsIgnoreCase(target.getHost())
                && hook.getPort() == target.getPort()
                && hook.getScheme() != null && hook.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private void showCallDialog(final String url) {
        final Dialog dialog = new Dialog(getContext());
        String phone = Uri.parse(url).getSchemeSpecificPart().replace("//", "");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires `requestWindowFeature` before `setContentView`, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_call_dialog);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvOK = dialog.findViewById(R.id.tvOk);
        TextView tvPhone = dialog.findViewById(R.id.tvMessage);
        tvPhone.setText(phone);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Without the `CALL_PHONE` permission it only requests it with code 102 and places
                // no call; the user must tap a number again after granting.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) getContext(),
                            new String[]{Manifest.permission.CALL_PHONE}, 102);
                } else {
                    getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
                }
            }
        });
        dialog.show();
    }

    private Intent createMailIntent(String mailFrom, String subject, String body, String carbonCopy) {
        final Intent msg = new Intent(Intent.ACTION_SEND);
        // Despite the parameter name, the value is the `mailto` recipient and is placed in
        // `EXTRA_EMAIL` as the sole recipient.
        msg.putExtra(Intent.EXTRA_EMAIL, new String[]{mailFrom});
        msg.putExtra(Intent.EXTRA_TEXT, body);
        msg.putExtra(Intent.EXTRA_SUBJECT, subject);
        msg.putExtra(Intent.EXTRA_CC, carbonCopy);

        // The `message/rfc822` type limits the targets to apps that handle email messages.
        msg.setType("message/rfc822");
        return msg;
    }

    /**
     * Deletes depth-first, children before their directory, since `File.delete` fails on a
     * non-empty directory; a missing path is a no-op.
     */
    private static void deleteRecursively(File dir) {
        if (!dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            dir.delete();
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Each entry is a file or a directory, and the recursive call handles both.
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            dir.delete();
        }
    }

    /**
     * Affects later page starts and PDF downloads, not a dialog already showing.
     */
    public void setShowProgress(boolean isShowProgress) {
        this.showProgress = isShowProgress;
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, this installs all three handlers through `configureWebView`, not just a
     * WebViewClient.
     */
    public void setWebViewClient(final Context context) {
        configureWebView(context, "UTF-8");
    }
}
