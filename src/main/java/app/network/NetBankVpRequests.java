package app.network;

import java.io.IOException;
import java.util.Map;

import com.squareup.okhttp.Callback;

import torlerio.AzureCallbacks;
import callbacks.StringCallback;

/**
 * Request helpers for the VP screens. Each builds the URL as apiBase() plus a page path and passes
 * the raw response body to the caller's ErrorHandler with null as the second argument, leaving all
 * parsing to the handler.
 */
public class NetBankVpRequests extends ApiClient {
    /**
     * Posts requestParams as JSON to the 024 page 110. All 024 requests report failure with
     * errorCode1000007, so the code alone does not say which 024 page failed.
     */
    public static void fetchVp024Page110(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page110();
        // The callback is built before postFormEncoded is called because the request takes it as an
        // argument; the success path passes the body through untouched.
        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    /**
     * Same shape as fetchVp024Page110, aimed at page 100.
     */
    public static void fetchVp024Page100(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page100();
        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }
    /**
     * The POST to the 001 page reports errorCode1000051, while the GET in sendVp001Page reports
     * errorCode1000050 for the same path, so the two calls can be told apart by code.
     */
    public static void fetchVp001Page(final Map<String, String> requestParams,
                                      final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp001Page();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000051,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    /**
     * Same shape as the other 024 POSTs, aimed at page 900.
     */
    public static void fetchVp024Page900(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page900();
        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }
    /**
     * Same shape as the other 024 POSTs, aimed at page 800.
     */
    public static void fetchVp024Page800(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page800();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }
    public static void fetchVp024Page120(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page120();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    /**
     * Uses the same path as fetchVp024Page120 but sends a GET with no parameters, while
     * fetchVp024Page120 posts form values.
     */
    public static void sendVp024Page120(final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp024Page120();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000007,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.get(url, callback);
    }

    /**
     * GET on the 001 page with no parameters; see fetchVp001Page for the error code difference.
     */
    public static void sendVp001Page(final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp001Page();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000050,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });
        HttpManager.get(url, callback);
    }

    // /IB/IB_U_VP_024/IB_U_VP_024_100.aspx
    public static final String pathVp024Page100() {
        // The characters must spell the path in the comment above exactly; a single changed
        // character requests a different page.
        return new String(new char[]{
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '2', '4', '/', 'I', 'B', '_',
                'U', '_', 'V', 'P', '_', '0', '2', '4', '_', '1', '0', '0',
                '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_024/IB_U_VP_024_110.aspx
    public static final String pathVp024Page110() {
        return new String(new char[]{
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '2', '4', '/', 'I', 'B', '_',
                'U', '_', 'V', 'P', '_', '0', '2', '4', '_', '1', '1', '0',
                '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_024/IB_U_VP_024_900.aspx
    public static final String pathVp024Page900() {
        return new String(new char[]{
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '2', '4', '/', 'I', 'B', '_',
                'U', '_', 'V', 'P', '_', '0', '2', '4', '_', '9', '0', '0',
                '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_024/IB_U_VP_024_800.aspx
    public static final String pathVp024Page800() {
        return new String(new char[]{
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '2', '4', '/', 'I', 'B', '_',
                'U', '_', 'V', 'P', '_', '0', '2', '4', '_', '8', '0', '0',
                '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_024/IB_U_VP_024_120.aspx
    public static final String pathVp024Page120() {
        return new String(new char[]{
                '/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '2', '4', '/', 'I', 'B', '_',
                'U', '_', 'V', 'P', '_', '0', '2', '4', '_', '1', '2', '0',
                '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_001/IB_U_VP_001_000.aspx?Lang=en-US
    public static final String pathVp001Page() {
        // Unlike the 024 paths, this one already ends in a query string, so any parameter appended
        // to the URL later needs '&', not '?'.
        return new String(new char[]{
                '/','I','B','/','I','B','_','U','_','V','P','_','0','0','1','/','I','B','_',
                'U','_','V','P','_','0','0','1','_','0','0','0','.','a','s','p','x','?','L','a','n','g','=','e','n','-','U','S'});
    }


}
