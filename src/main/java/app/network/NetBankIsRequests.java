package app.network;

import java.io.IOException;
import java.util.Map;

import com.squareup.okhttp.Callback;

import torlerio.AzureCallbacks;
import callbacks.StringCallback;

/**
 * Request helpers for the IS 001 screens. Each POSTs requestParams as JSON and passes the response
 * body to the ErrorHandler unparsed.
 */
public class NetBankIsRequests extends ApiClient {
    public static void fetchIs001Page100A(final Map<String, String> requestParams,
                                          final ErrorHandler errorHandler) {
        final String url = apiBase() + pathIs001Page100A();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000039,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    /**
     * pathIs001Page100B returns the same path as pathIs001Page100A, and both methods use
     * errorCode1000039, so this method sends the same request as fetchIs001Page100A.
     */
    public static void fetchIs001Page100B(final Map<String, String> requestParams,
                                          final ErrorHandler errorHandler) {
        final String url = apiBase() + pathIs001Page100B();
        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000039,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    public static void fetchIs001Page830(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathIs001Page830();

        // Pages 830 and 800 go through timeoutStringCallback rather than stringCallback. Each has
        // its own error code, so their failures are reported separately from the 100 page.
        final Callback callback = AzureCallbacks.timeoutStringCallback(ErrorCodes.errorCode1000043,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    public static void fetchIs001Page800(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathIs001Page800();

        // errorCode1000040 here and errorCode1000043 for page 830 keep the two pages
        // distinguishable.
        final Callback callback = AzureCallbacks.timeoutStringCallback(ErrorCodes.errorCode1000040,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    // /IB/IB_U_IS_001/IB_U_IS_001_100.aspx
    public static final String pathIs001Page100A() {
        // The characters must spell the path in the comment above; the 100, 830 and 800 paths
        // differ only in the last three digits.
        return new String( new char[] {
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0',
                '1', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0', '1', '_', '1', '0', '0', '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_IS_001/IB_U_IS_001_100.aspx
    private static final String pathIs001Page100B() {
        return new String( new char[] {
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0',
                '1', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0', '1', '_', '1', '0', '0', '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_IS_001/IB_U_IS_001_830.aspx
    public static final String pathIs001Page830() {
        return new String( new char[] {
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0',
                '1', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_','0', '0', '1', '_', '8', '3', '0', '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_IS_001/IB_U_IS_001_800.aspx
    public static final String pathIs001Page800() {
        return new String( new char[] {
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_', '0', '0',
                '1', '/', 'I', 'B', '_', 'U', '_', 'I', 'S', '_','0', '0', '1', '_', '8', '0', '0', '.', 'a', 's', 'p', 'x'});
    }
}
