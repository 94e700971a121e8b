package app.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import torlerio.AzureCallbacks;
import callbacks.BitmapCallback;
import callbacks.StringCallback;
import jp.co.obvotra.money.utils.AppLog;

/**
 * Static request helpers: each call sends one request and passes the response to the given handler.
 */
public class ApiClient {

    private static String TAG = ApiClient.class.toString();

    // ── URL parts ─────────────────────────────────────────────────────────────────

    private static final String baseUrl() { return new String(new char[]{}); }
    public static final String apiPath() { return new String(new char[]{}); }
    public static final String rootSuffix() { return new String(new char[]{}); }

    /**
     * The bank's pages are reached through the server setting, ahead of the base above.
     */
    private static String bankUrl() { return config.AppConfig.serverUrl + "/bank" + baseUrl(); }

    public static final String fallbackBase() {
        return bankUrl() + apiPath();
    }

    public static final String apiBase() { return bankUrl() + apiPath(); }
    public static final String rootPath() { return bankUrl() + rootSuffix(); }

    private static final String loginPath() { return new String(new char[]{}); }
    private static final String mainPagePath() { return new String(new char[]{}); }
    private static final String securityAnswerPath() { return new String(new char[]{}); }
    private static final String transferCompletePath() { return new String(new char[]{}); }
    private static final String depositAmountPath() { return new String(new char[]{}); }
    private static final String loginPagePath() { return new String(new char[]{}); }
    private static final String amountCheckPath() { return new String(new char[]{}); }
    private static final String returnHomePath() { return new String(new char[]{}); }
    private static final String historyPagePath() { return new String(new char[]{}); }
    private static final String depositConfirmPath() { return new String(new char[]{}); }
    private static final String authPagePath() { return new String(new char[]{}); }
    private static final String depositLimitPath() { return new String(new char[]{}); }
    private static final String incomingTransferConfirmPath() { return new String(new char[]{}); }
    private static final String incomingTransferCompletePath() { return new String(new char[]{}); }
    private static final String transferAmountConfirmPath() { return new String(new char[]{}); }
    private static final String transferConfirmPath() { return new String(new char[]{}); }

    // ── Requests ──────────────────────────────────────────────────────────────────

    /**
     * Posts two fixed form fields to the auth page.
     */
    public static void loadAuthPage(ErrorHandler handler) {
        Map<String, String> post = new HashMap<>();
        post.put(new String(new char[]{}),
                new String(new char[]{}));
        post.put(new String(new char[]{}),
                new String(new char[]{}));

        HttpManager.postAjax(apiBase() + authPagePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000044,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    /**
     * Downloads the auth image into the view and hides the progress bar.
     */
    public static void loadAuthImage(
            Context context,
            String imageUrl,
            final Activity activity,
            final ImageView imageView,
            final ProgressBar progressBar) {
        HttpManager.get(imageUrl,
                AzureCallbacks.bitmapCallback(ErrorCodes.errorCode1000004,
                        new ImageCallback() {
                            @Override
                            public void onImageLoaded(Bitmap b, RequestStatus status) {
                                if (status != null) {
                                    ErrorHandler2.processError(status, context, false);
                                }
                                if (activity == null) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        },
                        new BitmapCallback() {
                            @Override
                            public void onBitmap(final Bitmap b) throws IOException {
                                if (b == null) {
                                    AppLog.logInfo(TAG, "requestGetAuthImage --------- null");
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        imageView.setImageBitmap(b);
                                    }
                                });
                            }
                        }));
    }

    public static void loadLoginPage(ErrorHandler handler) {
        HttpManager.get(apiBase() + loginPagePath(), AzureCallbacks.stringCallback(ErrorCodes.errorCode1000003,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postLogin(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + loginPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000037,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postSecurityAnswer(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + securityAnswerPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000042,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postLoginConfirm(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postForm(apiBase() + mainPagePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000009,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void loadMainPage(ErrorHandler handler) {
        HttpManager.get(apiBase() + mainPagePath(), AzureCallbacks.stringCallback(ErrorCodes.errorCode1000005,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void loadHistoryPage(ErrorHandler handler) {
        HttpManager.get(apiBase() + historyPagePath(), AzureCallbacks.stringCallback(ErrorCodes.errorCode1000032,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postAmountCheck(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + amountCheckPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000008,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postAccountNumberCheck(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + loginPagePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void loadDepositLimit(ErrorHandler handler) {
        HttpManager.get(apiBase() + depositLimitPath(), AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007Alt,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postDepositAmount(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + depositAmountPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000028,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postDepositConfirm(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + depositConfirmPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000028,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postIncomingTransferConfirm(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + incomingTransferConfirmPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000038,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postIncomingTransferComplete(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + incomingTransferCompletePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000038,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postReturnHome(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + returnHomePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000041,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postTransferAmountConfirm(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + transferAmountConfirmPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000035,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postTransferConfirm(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + transferConfirmPath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000037,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    public static void postTransferComplete(Map<String, String> post, ErrorHandler handler) {
        HttpManager.postFormEncoded(apiBase() + transferCompletePath(), post, AzureCallbacks.stringCallback(ErrorCodes.errorCode1000045,
                handler, new StringCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                handler.handle(result, null);
            }
        }));
    }

    // ── Path builders ─────────────────────────────────────────────────────────────

    /**
     * Picks one of two paths under rootPath() depending on the given value.
     */
    public static String buildTransferTypePath(String rsTransferType) {
        if (!rsTransferType.equalsIgnoreCase("") && !rsTransferType.equalsIgnoreCase("")) {
            return rootPath() + new String(new char[]{});
        }
        return rootPath() + new String(new char[]{});
    }

    /**
     * Picks one of two paths under rootPath() depending on the given value.
     */
    public static String buildAccountLengthPath(String rsAccountLength) {
        if (!rsAccountLength.equalsIgnoreCase("") && !rsAccountLength.equalsIgnoreCase("")) {
            return rootPath() + new String(new char[]{});
        }
        return rootPath() + new String(new char[]{});
    }

    /**
     * Picks one of two paths under rootPath() depending on the given value.
     */
    public static String buildConfirmTransferTypePath(String rsTransferType) {
        if (!rsTransferType.equalsIgnoreCase("") && !rsTransferType.equalsIgnoreCase("")) {
            return rootPath() + new String(new char[]{});
        }
        return rootPath() + new String(new char[]{});
    }
}
