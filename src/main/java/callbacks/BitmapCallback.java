package callbacks;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Receives a downloaded image.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap) throws IOException;
}
