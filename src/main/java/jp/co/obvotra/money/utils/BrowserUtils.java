package jp.co.obvotra.money.utils;

import android.content.Intent;
import android.net.Uri;

import jp.co.obvotra.money.activity.CommonApplication;

/**
 * Opens a link in the device browser from code that holds no Activity, such as the error handlers.
 */
public class BrowserUtils {

    /**
     * NEW_TASK is needed because the application context starts the activity.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonApplication.context.startActivity(intent);
    }
}
