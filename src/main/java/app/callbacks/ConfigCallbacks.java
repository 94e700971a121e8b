/*
 * Callback contract for configuration: ready with an error callback, or failed with an image
 * loader.
 */
package app.callbacks;

import android.content.Context;

import app.network.ErrorHandler2.ErrorCallback;
import app.imageloader.ImageLoader;

public interface ConfigCallbacks {

    void onConfigReady(Context context, ErrorCallback errorCallback);

    void onConfigFailed(Context context, ImageLoader imageLoader);
}
