package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import app.network.HttpManager;
import jp.co.obvotra.money.utils.AppLog;

/**
 * Loads an image from a URL into an ImageView: ImageLoader.with(context).load(url).into(view).
 * The request goes through HttpManager, so it carries the session cookies of the bank pages.
 */
public class ImageLoader {
    private String url;

    /** The context is not needed to load the image. */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * The view keeps its current image when the request fails or the reply is not an image.
     */
    public void into(final ImageView imageView) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpManager.get(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                AppLog.logError("ImageLoader", e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
