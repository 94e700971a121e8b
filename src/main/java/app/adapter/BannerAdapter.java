package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.IllegalKiiBaseObjectFormatException;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jp.co.obvotra.money.fragment.MainFragment;
import jp.co.obvotra.money.utils.AppLog;

/**
 * Pages of the home screen's banner strip (MainFragment.getAds): one image per adbutton or
 * loginbanner object of the cloud store ("imageUrl"), opening the object's "linkUrl" when tapped.
 * The strip is resized to the first image that loads (MainFragment.scaleAds).
 */
public class BannerAdapter extends PagerAdapter {

    /** How long each banner stays when the objects give no "interval" (seconds), in ms. */
    private static final long DEFAULT_INTERVAL = 5000;

    private final Context context;
    private final List<KiiObject> banners;
    private final MainFragment fragment;

    public BannerAdapter(Context context, List<KiiObject> banners, MainFragment fragment) {
        this.context = context;
        this.banners = banners;
        this.fragment = fragment;
    }

    /** The time each banner stays, in ms, from the first banner's "interval" in seconds. */
    public long getInterval() {
        try {
            return banners.get(0).getLong("interval") * 1000;
        } catch (IllegalKiiBaseObjectFormatException e) {
            return DEFAULT_INTERVAL;
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final KiiObject banner = banners.get(position);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(v -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getString("linkUrl"))));
            } catch (IllegalKiiBaseObjectFormatException e) {
                AppLog.logInfo("BannerAdapter", "no link");
            }
        });
        container.addView(image);
        // The image is fetched off the main thread and set on it.
        new Thread(() -> {
            try (InputStream in = new URL(banner.getString("imageUrl")).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        image.setImageBitmap(bitmap);
                        fragment.scaleAds(bitmap.getWidth(), bitmap.getHeight());
                    });
                }
            } catch (Exception e) {
                AppLog.logInfo("BannerAdapter", String.valueOf(e.getMessage()));
            }
        }).start();
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
