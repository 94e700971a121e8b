/*
 * Controls the device camera through the legacy android.hardware.Camera API as a lazily created
 * singleton that holds at most one open Camera. startCamera releases any earlier handle and opens
 * the default camera. It then picks the smallest 4:3 picture size at or above 3264x2448 (else the
 * largest size not above it) and the 4:3 preview size whose height is closest to the screen
 * height. It requests auto focus, white balance and antibanding and flash off where supported, and
 * binds a SurfaceTexture. setDisplay must come before startCamera for a preview size to be chosen.
 */
package app.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;

import java.util.List;

/**
 * カメラデバイスのコントロールを行うカメラ管理クラス。
 */
public class CameraManager2 {

    /**
     * Null while no camera is open; startCamera assigns it, stopCamera clears it, and the preview,
     * focus, flash and capture methods return early while it is null.
     */
    private Camera camera = null;
    /**
     * While this is null, chooseAspectPreviewSize returns null and configureParameters leaves the
     * camera's preview size unchanged.
     */
    private Display display = null;

    private static CameraManager2 instance;

    /**
     * 指定サイズの面積以下で、面積が最も近い撮影サイズを選びます。
     * 指定サイズと一致するサイズがあればそれを返します。
     *
     * @param parameters カメラ設定パラメータ。
     * @param width MPサイズ幅。
     * @param height MPサイズ高さ。
     * @return MPサイズ。
     */
    private Camera.Size chooseClosestPictureSize(Camera.Parameters parameters, int width, int height) {
        if (parameters == null) {
            return null;
        }

        int targetArea = width * height;
        Camera.Size bestSize = null;
        // The distance starts at the full target area and must be non-negative, so the result is
        // the largest supported size whose area does not exceed width*height. Example with target
        // 3264x2448 = 7,990,272: 4000x3000 gives a negative distance and is skipped, 2592x1944
        // leaves 2,951,424 and 3264x1836 leaves 1,997,568, so 3264x1836 wins.
        int areaDistance = targetArea;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); ++i) {
                Camera.Size s = sizes.get(i);
                if (s.width == width && s.height == height) {
                    return s;
                }
                int area = s.width * s.height;
                int distance = targetArea - area;
                // Strict less-than keeps the first of several candidates with equal area; a null
                // or empty list returns null.
                if (distance >= 0 && distance < areaDistance) {
                    areaDistance = distance;
                    bestSize = s;
                }
            }
        }
        return bestSize;
    }

    /**
     * 4:3の撮影サイズのうち、指定サイズの面積以上で面積が最も近いものを
     * カメラ設定パラメータから検索します。
     *
     * @param parameters カメラ設定パラメータ。
     * @param width 幅。
     * @param height 高さ。
     * @return 検索されたSizeクラスのインスタンス。
     */
    private Camera.Size chooseAspectPictureSize(Camera.Parameters parameters, int width, int height) {
        if (parameters == null) {
            return null;
        }

        CameraUtils cu = new CameraUtils();
        cu.getDisplaySize(this.display);
        int targetArea = width * height;
        Camera.Size bestSize = null;
        // Starting at Integer.MAX_VALUE lets any 4:3 size at or above the target qualify; the
        // smallest such size is kept, and null is returned if every 4:3 size is smaller.
        int areaDistance = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); ++i) {
                Camera.Size s = sizes.get(i);

                // Only sizes CameraUtils classifies as 4:3 compete. Example with target 3264x2448:
                // from 4000x3000 and 2592x1944, the latter is below the target, so 4000x3000 is
                // returned.
                int type = cu.getAspectRatioType(s.width, s.height);
                if (type == CameraUtils.ASPECT43) {
                    if (s.width == width && s.height == height) {
                        return s;
                    }

                    int area = s.width * s.height;
                    int distance = area - targetArea;
                    if (distance >= 0 && distance < areaDistance) {
                        areaDistance = distance;
                        bestSize = s;
                    }
                }
            }
        }
        return bestSize;
    }

    /**
     * カメラ処理を一意に保つためのインスタンスを生成して返します。
     * インスタンスを取得済みの場合は、以前に生成した実体を返します。
     *
     * @return このクラスの実体(シングルトン)。
     */
    public static synchronized CameraManager2 getInstance() {
        if (instance == null) {
            instance = new CameraManager2();
        }
        return instance;
    }

    /**
     * カメラ設定パラメータから、4:3のプレビューサイズのうち
     * 高さが画面の高さに最も近いものを選択します。
     *
     * @param parameters カメラ設定パラメータ。
     * @param width MPサイズ幅。撮影と同じ値。
     * @param height MPサイズ高さ。撮影と同じ値。
     * @return PreviewSize。
     */
    private Camera.Size chooseAspectPreviewSize(Camera.Parameters parameters, int width, int height) {
        if (parameters == null || this.display == null) {
            return null;
        }

        CameraUtils cu = new CameraUtils();
        Point out = cu.getDisplaySize(this.display);
        Camera.Size bestSize = null;
        // A size wins only if its height differs from the screen height by less than the screen
        // height itself, and ties keep the earlier size. Example with screen height 1920:
        // 1440x1080 differs by 840 and 1280x960 by 960, so 1440x1080 is returned.
        int yDiff = out.y;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); ++i) {
                Camera.Size s = sizes.get(i);

                int type = cu.getAspectRatioType(s.width, s.height);
                if (type == CameraUtils.ASPECT43) {
                    int diffY = Math.abs(out.y - s.height);
                    if (yDiff > diffY) {
                        yDiff = diffY;
                        bestSize = s;
                    }
                }
            }
        }
        return bestSize;
    }

    /**
     * カメラ設定パラメータを設定します。
     *
     * @return 設定に成功した場合は true。
     */
    private boolean configureParameters() {
        if (this.camera == null) {
            return false;
        }

        // getParameters returns a copy, so nothing chosen below reaches the camera until
        // setParameters succeeds at the end.
        Camera.Parameters parameters = this.camera.getParameters();
        Camera.Size mpSize = this.chooseAspectPictureSize(parameters, 3264, 2448);
        if (mpSize == null) {
            mpSize = this.chooseClosestPictureSize(parameters, 3264, 2448);
        }
        if (mpSize != null) {
            parameters.setPictureSize(mpSize.width, mpSize.height);
        }
        Camera.Size previewSize = this.chooseAspectPreviewSize(parameters, mpSize.width, mpSize.height);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        // Each trySet call changes the parameters only when the camera lists that value, and its
        // result is ignored, so an unsupported mode keeps the camera's current setting.
        this.trySetFocusMode(parameters, Camera.Parameters.FOCUS_MODE_AUTO);
        this.trySetWhiteBalance(parameters, Camera.Parameters.WHITE_BALANCE_AUTO);
        this.trySetAntibandingMode(parameters, Camera.Parameters.ANTIBANDING_AUTO);
        this.trySetFlashMode(parameters, Camera.Parameters.FLASH_MODE_OFF);

        try {
            // Sets the rotation the camera applies to captured JPEG pictures to 90 degrees,
            // matching the display orientation set in startCamera.
            parameters.setRotation(90);
        } catch (IllegalArgumentException e) {
            return false;
        }

        try {
            // The driver may reject the combination with a RuntimeException; startCamera then
            // returns false.
            this.camera.setParameters(parameters);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * 蛍光灯のちらつき防止モードの設定を試みます。
     *
     * @param parameters カメラパラメータ。
     * @param antibanding モード。
     * @return ステータス。
     */
    private boolean trySetAntibandingMode(Camera.Parameters parameters, String antibanding) {
        if (parameters == null || antibanding == null) {
            return false;
        }

        // getSupportedAntibanding returns null when the camera has no antibanding control. In that
        // case, or when the value is not listed, the parameters stay untouched and false is
        // returned.
        List<String> supported = parameters.getSupportedAntibanding();
        if (supported != null) {
            for (int i = 0; i < supported.size(); ++i) {
                String e = supported.get(i);
                // String.equals makes the match exact and case-sensitive, so callers pass the
                // Camera.Parameters constant strings.
                if (antibanding.equals(e)) {
                    parameters.setAntibanding(antibanding);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * フラッシュモードの設定を試みます。
     *
     * @param parameters カメラパラメータ。
     * @param flash フラッシュモード。
     * @return ステータス。
     */
    private boolean trySetFlashMode(Camera.Parameters parameters, String flash) {
        if (parameters == null || flash == null) {
            return false;
        }

        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null) {
            for (int i = 0; i < supported.size(); ++i) {
                String e = supported.get(i);
                if (flash.equals(e)) {
                    parameters.setFlashMode(flash);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * フォーカスモードの設定を試みます。
     *
     * @param parameters カメラパラメータ。
     * @param focus フォーカスモード。
     * @return ステータス。
     */
    private boolean trySetFocusMode(Camera.Parameters parameters, String focus) {
        if (parameters == null || focus == null) {
            return false;
        }

        List<String> supported = parameters.getSupportedFocusModes();
        if (supported != null) {
            for (int i = 0; i < supported.size(); ++i) {
                String e = supported.get(i);
                if (focus.equals(e)) {
                    parameters.setFocusMode(focus);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ホワイトバランスの設定を試みます。
     *
     * @param parameters カメラパラメータ。
     * @param whiteBalance ホワイトバランスモード。
     * @return ステータス。
     */
    private boolean trySetWhiteBalance(Camera.Parameters parameters, String whiteBalance) {
        if (parameters == null || whiteBalance == null) {
            return false;
        }

        List<String> supported = parameters.getSupportedWhiteBalance();
        if (supported != null) {
            for (int i = 0; i < supported.size(); ++i) {
                String e = supported.get(i);
                if (whiteBalance.equals(e)) {
                    parameters.setWhiteBalance(whiteBalance);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Reads back the preview size actually in effect, which is the driver default when no 4:3
     * preview size was chosen; null while no camera is open.
     */
    public Camera.Size getPreviewSize2() {
        if (this.camera == null) {
            return null;
        }
        return this.camera.getParameters().getPreviewSize();
    }

    /**
     * SurfaceTextureに対してカメラ映像を開始します。
     *
     * @param texture SurfaceTexture。
     * @param isPlay 映像再生の有無。
     * @return ステータス。
     */
    public boolean startCamera(SurfaceTexture texture, boolean isPlay) {
        try {
            // Releases a camera this instance still holds before opening again, since a camera
            // already held cannot be opened a second time.
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one; it throws when the camera cannot be opened, which the catch turns into
            // false.
            this.camera = Camera.open();
            if (this.camera == null || texture == null) {
                return false;
            }

            // On false the opened camera stays assigned to the field, so a later stopCamera or
            // startCamera releases it.
            if (!this.configureParameters()) {
                return false;
            }

            this.camera.setDisplayOrientation(90);
            this.camera.setPreviewTexture(texture);
        } catch (Exception e) {
            return false;
        }

        // With isPlay false the camera is configured but idle until startPreview; this call sits
        // outside the try, so its exceptions reach the caller.
        if (isPlay) {
            this.camera.startPreview();
        }
        return true;
    }

    /**
     * カメラを停止して解放します。
     */
    public void stopCamera() {
        try {
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
            // The field is cleared even when stopping or releasing throws, so later calls treat
            // the camera as closed and startCamera opens a fresh one.
            this.camera = null;
        }
    }

    public void requestAutoFocus(Camera.AutoFocusCallback callback) {
        if(this.camera==null)return;
        try {
            // Cancelling first stops a focus run still in progress before the new request starts;
            // if either call throws, the failure is swallowed and nothing reaches the caller.
            this.camera.cancelAutoFocus();
            this.camera.autoFocus(callback);
        } catch (Exception e) {
            // なにもしない
        }
    }

    /**
     * カメラの描画対象となるDisplayのインスタンスを設定します。
     *
     * @param display  Display。
     */
    public void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * フラッシュモードを設定します。
     *
     * @param flashMode フラッシュモード。
     * @return ステータス。
     */
    public boolean setFlashMode(String flashMode) {
        if (this.camera == null || flashMode == null) {
            return false;
        }

        // Fresh parameters are read so the other current settings are written back unchanged; an
        // unsupported mode returns false before setParameters is called.
        Camera.Parameters parameters = this.camera.getParameters();
        if (!this.trySetFlashMode(parameters, flashMode)) {
            return false;
        }

        try {
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * プレビューを開始し、フラッシュモードを自動に設定します。
     */
    public void startPreview() {
        if(this.camera==null)return;
        try {
            this.camera.startPreview();
            // Flash switches to auto on every preview start, replacing the off mode set during
            // configuration; if auto is unsupported the false result is ignored.
            this.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        } catch (Exception e) {
        }
    }
    /**
     * 写真を１枚撮影します。
     *
     * @param callback 撮影後に呼び出されるコールバック。
     */
    public void takePicture(Camera.PictureCallback callback) {
        if(this.camera==null)return;
        try {
            // Only the JPEG callback is passed, with shutter and raw callbacks null. The camera
            // stops its preview after capture, so startPreview is needed to resume it.
            this.camera.takePicture(null,null,callback);
        } catch (Exception e) {
        }
    }
}
