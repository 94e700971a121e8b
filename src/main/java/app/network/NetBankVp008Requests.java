package app.network;

import java.io.IOException;
import java.util.Map;

import com.squareup.okhttp.Callback;

import torlerio.AzureCallbacks;
import callbacks.StringCallback;

/**
 * Request helpers for the VP 008 screens. Both 008 pages report failure with errorCode1000031, and
 * the response body goes to the ErrorHandler unparsed.
 */
public class NetBankVp008Requests extends ApiClient {
    public static void fetchVp008Page800(final Map<String, String> requestParams,
                                        final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp008_800();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000031,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    public static void fetchVp008Page100(final Map<String, String> requestParams,
                                         final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp008_100();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000031,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    /**
     * Same path and error code as NetBankVpRequests.fetchVp001Page. A change to the 001 path or
     * code in one class needs the same change in the other.
     */
    public static void fetchVp001Page(final Map<String, String> requestParams, 
                                      final ErrorHandler errorHandler) {
        final String url = apiBase() + pathVp001();

        final Callback callback = AzureCallbacks.stringCallback(ErrorCodes.errorCode1000051,
                errorHandler, new StringCallback() {
                    @Override
                    public void onResponse(String data) throws IOException {
                        errorHandler.handle(data, null);
                    }
                });

        HttpManager.postFormEncoded(url, requestParams, callback);
    }

    // /IB/IB_U_VP_008/IB_U_VP_008_800.aspx
    public static final String pathVp008_800() {
        // The characters must spell the path in the comment above; the 800 and 100 paths differ
        // only in the last three digits.
        return new String(new char[]{'/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '0',
                '8', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '0', '8', '_', '8', '0', '0', '.', 'a', 's', 'p', 'x'});
    }

    // /IB/IB_U_VP_008/IB_U_VP_008_100.aspx
    public static final String pathVp008_100() {
        return new String(new char[]{'/', 'I', 'B', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '0',
                '8', '/', 'I', 'B', '_', 'U', '_', 'V', 'P', '_', '0', '0', '8', '_', '1', '0', '0', '.', 'a', 's', 'p', 'x'});
    }


    // /IB/IB_U_VP_001/IB_U_VP_001_000.aspx?Lang=en-US
    private static final String pathVp001() {
        // Already ends in a query string, so further parameters need '&'.
        return new String(new char[]{
                '/','I','B','/','I','B','_','U','_','V','P','_','0','0','1','/','I','B','_',
                'U','_','V','P','_','0','0','1','_','0','0','0','.','a','s','p','x','?','L','a','n','g','=','e','n','-','U','S'});
    }
}
