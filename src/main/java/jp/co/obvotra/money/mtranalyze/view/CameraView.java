/*
 * The surface lifecycle drives the shared CameraManager2 instance: the camera starts when the
 * surface appears and stops when it is destroyed, and size changes and frame updates are ignored.
 */
package jp.co.obvotra.money.mtranalyze.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.camera.CameraManager2;
import app.camera.CameraUtils;

/** TextureView that starts the camera preview on its surface and sizes itself to the
 * display width, keeping the preview size's aspect ratio. */
public class CameraView extends  TextureView implements TextureView.SurfaceTextureListener{

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraManager2.getInstance().startCamera(surface, true);

        Camera.Size size = CameraManager2.getInstance().getPreviewSize2();
        CameraUtils cameraUtils = new CameraUtils();
        Point point = cameraUtils.getDisplaySize(((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

        // The cast assumes the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = point.x;
        // Preview width and height are swapped here. With a display 1080 wide and a 1920x1080
        // preview, the height is 1080*1920/1080 = 1920.
        params.height =  point.x * size.width /size.height;
        setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        CameraManager2.getInstance().stopCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
