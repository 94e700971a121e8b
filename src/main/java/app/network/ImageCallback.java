package app.network;

import android.graphics.Bitmap;

/**
 * Told when an image load ends; the bitmap is null and the status set when it failed.
 */
public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, RequestStatus status);
}
