package jp.lorsabex.fraud.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

/**
 * The OS and WebView versions that FraudAlertSDK adds to every send.
 */
class VersionUtil {

    static String getCurrentVersionString() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the version name of the WebView package in use, or null when there is none. Throws
     * NoClassDefFoundError where the WebView classes can't be loaded.
     */
    static String getWebViewVersionString(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
        return packageInfo != null ? packageInfo.versionName : null;
    }
}
