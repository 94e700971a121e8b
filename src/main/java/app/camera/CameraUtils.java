/*
 * Helpers for the camera code. They classify a width and height as 4:3 or 16:9, read the physical
 * screen size across Android versions, and turn a captured Bitmap into a portrait, size-limited
 * array of packed color ints wrapped in an AnalyzeResult. No state is kept between calls, so a
 * fresh instance per use works.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

import app.analyze.AnalyzeResult;

public class CameraUtils {
    /** 幅と高さからアスペクト比の種類を返します。1は4:3、2は16:9、それ以外は0です。 */
    public int getAspectRatioType(int width, int height) {
        // 4:3 matches exactly or by a width/height ratio from 1.33 to 1.34 inclusive, so 1280x960
        // returns 1 while portrait 960x1280 returns 0; 16:9 needs an exact match such as
        // 1920x1080.
        if (width * 3 == height * 4
            || (1.33 <= (double) width / (double) height
            && (double) width / (double) height <= 1.34)) {
            return 1;
        } else if (width * 9 == height * 16) {
            return 2;
        }
        return 0;
    }

    /**
     * Displayクラスから実際の画面サイズを取得します。
     *
     * @param display Display。
     * @return 位置Pointsのクラス。
     */
    public Point getDisplaySize(Display display) {
        Point out = new Point(0,0);
        if (display == null) {
            return out;
        }

        // API 17 and later report the size without subtracting window decor. API 13 to 16 reach
        // the raw-size methods by reflection and leave (0,0) if that fails. Older versions fall
        // back to getSize.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(out);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method w = Display.class.getMethod("getRawWidth");
                Method h = Display.class.getMethod("getRawHeight");
                out.set((Integer) w.invoke(display), (Integer) h.invoke(display));
            } catch (Exception e) {
                // なにもしない
            }

        } else {
            display.getSize(out);
        }
        return out;
    }

    /**
     * 画像を所定の画素数に合わせて縦向きに回転・拡大縮小し、画素データを取り出します。
     *
     * @param apectType 元画像の幅。
     * @param type 元画像の高さ。
     * @param bitmap ビットマップ。
     * @return 画像の幅と画素データ。
     */
    public AnalyzeResult toPixelData(int apectType, int type, Bitmap bitmap) {
        int width;
        int[] bits;

        // apectType is used as the source width and type as the height. The scale is sqrt(5038848
        // / (w*h)), truncated to whole percent, so a source with four times that pixel count gets
        // 50 and each side is halved. The longer side is then capped near 4800 pixels by
        // recomputing the percent as 480000 divided by that side.
        if (apectType * type != 5038848) {
            Matrix matrix = new Matrix();
            int size1 = (int) ((float) Math.sqrt(5038848f / (apectType * type)) * 100f);
            if (apectType > type) {
                int p = apectType * size1 / 100;
                if (p > 4800) {
                    size1 = 480000 / apectType;
                }
            } else {
                int p = type * size1 / 100;
                if (p > 4800) {
                    size1 = 480000 / type;
                }
            }

            // Landscape input is rotated 90 degrees so the output comes out in portrait
            // orientation.
            if (apectType > type) {
                matrix.postRotate(90);
            }
            float size2 = (float)size1/100f;
            matrix.postScale(size2,size2);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap,0,0,apectType,type,matrix,true);
            width = resizeBitmap.getWidth();
            int height = resizeBitmap.getHeight();
            bits = new int[width*height];
            resizeBitmap.getPixels(bits,0,width,0,0,width,height);

        } else if(apectType > type){
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap,0,0,apectType,type,matrix,true);
            width = resizeBitmap.getWidth();
            int height = resizeBitmap.getHeight();
            bits = new int[width*height];
            resizeBitmap.getPixels(bits,0,width,0,0,width,height);

        }else{
            // A portrait or square source already at the target pixel count is read unchanged,
            // using the bitmap's own dimensions.
            width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bits = new int[width*height];
            bitmap.getPixels(bits,0,width,0,0,width,height);
        }

        AnalyzeResult out = new AnalyzeResult();
        out.setWidth(width);
        out.setPixels(bits);
        return out;
    }

    /** ASPECT4/3の値定数 */
    public static final int ASPECT43 = 1;
}
