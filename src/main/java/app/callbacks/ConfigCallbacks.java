package app.callbacks;

import android.content.Context;

import common.ErrorCallback;
import common.ImageLoader;

/**
 * Both callbacks receive the Context; success also gets an ErrorCallback, and failure an
 * ImageLoader.
 */
public interface ConfigCallbacks {

    void onConfigReady(Context context, ErrorCallback errorCallback);

    void onConfigFailed(Context context, ImageLoader imageLoader);
}
