/*
 * Configures an android.hardware.Camera for document capture, shows its preview on a SurfaceView
 * and reports to a Host screen. The constructor picks a picture size near 4160x3120 and a preview
 * size of the same aspect type near the screen height. It stores the Parameters in param and
 * applies them; the surface callbacks then bind, start and release the camera, reopening it with
 * the same param. onTakePicture runs autofocus and then takePicture, and mPictureCallback rotates
 * the decoded image and hands it to Host.onFinishCamera. Two flags block further captures until a
 * clickDialog method restarts the preview and re-arms them.
 */
package jp.co.obvotra.money.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.CameraUtils;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Cleared when a capture starts and set again by the clickDialog methods, by surfaceCreated or
	 * by a capture failure; while it is false, taps neither focus nor capture.
	 */
	private boolean safeToTakePicture = true;
	/**
	 * Guards the autofocus callback so that one onTakePicture leads to at most one takePicture
	 * call, even if the callback fires more than once.
	 */
	private boolean takePictureCheck = true;
	private Camera mCam;
	private Host mCameraActivity = null;
	Camera.Parameters param;
	/**
	 * Last size written by getNearAspectPreviewSize or calculatePreviewSize; it can be null when
	 * no preview size matched.
	 */
	Camera.Size mPreviewSize = null;
	private Display mDisplay;
	private int rotation = 0;

	private static final int JUST_PIC_WIDTH = 4160;
	private static final int JUST_PIC_HEIGHT = 3120;

	Camera.Size csize = null;

	/**
	 * Preview size applied in the constructor and returned by getPreviewSize.
	 */
	private Camera.Size previewSize;

	private int mPictureRadioWidth = 0;
	private int mPictureRadioHeight = 0;
	private int mPreviewWidth = 0;
	private int mPreviewHeight = 0;
	private int mTargetSizeWidth = 0;
	private int mTargetSizeHeight = 0;

	private int mFrameSizeWidth = 0;
	private int mFrameSizeHeight = 0;

	private float licenceRatio = 1.5804068F;

	/** The camera screen this preview reports to (CameraActivity, MNBCameraActivity). */
	public interface Host {
		Point getReal();

		/**
		 * Called from surfaceCreated after the camera is reopened, so the host works with the new
		 * instance.
		 */
		void setStartCamera(Camera camera);

		/**
		 * Receives the decoded picture already rotated by the angle passed to onTakePicture.
		 */
		void onFinishCamera(Bitmap bitmap);
	}

	public CameraPreview(Context context, Camera camera,
			Host calledActivity, Display display) {
		super(context);
		mDisplay = display;
		mCam = camera;
		mCameraActivity = calledActivity;

		try {
			param = mCam.getParameters();
		} catch (Exception ex) {
			AppLog.logError("CameraPreview", ex.getMessage());
		}

		param.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		param.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

		@SuppressWarnings("unused")
		List<Camera.Size> supportSize = this.mCam.getParameters()
				.getSupportedPreviewSizes();

		// Picks the largest supported picture size whose pixel count does not exceed 4160x3120;
		// setPictureSize below needs a non-null result.
		csize = getApproximatePictureSize(param, JUST_PIC_WIDTH,
				JUST_PIC_HEIGHT);

		// The preview size is matched to the aspect type of the same target, not to the picture
		// size chosen above.
		previewSize = getNearAspectPreviewSize(param, JUST_PIC_WIDTH,
				JUST_PIC_HEIGHT);
		
		param.setPreviewSize(previewSize.width, previewSize.height);

		param.setPictureSize(csize.width, csize.height);

		// param stays in the field and is applied again in surfaceCreated and just before each
		// takePicture.
		mCam.setParameters(param);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@SuppressWarnings("deprecation")
	private Camera.Size calculatePreviewSize(Display display, List<Camera.Size> sizes) {
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();

		Camera.Size defaultSize = sizes.get(0);
		Camera.Size finalResult = null;
		double asp_prev = 1.77777777;
		double asp_diff_limit = 0.03;

		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size result = sizes.get(i);
			double ratio = (double) result.width / (double) result.height;

			// Only the first near-16:9 size is remembered; later ones do not replace it.
			if (finalResult == null) {
				if (Math.abs(asp_prev - ratio) < asp_diff_limit) {
					finalResult = result;
				}
			}
			if ((mCameraActivity.getReal().x == result.width)
					&& (mCameraActivity.getReal().y == result.height)) {
				mPreviewSize = result;
				return mPreviewSize;
			}
		}
		if (finalResult == null) {
			mPreviewSize = defaultSize;
		} else {
			mPreviewSize = finalResult;
		}
		return mPreviewSize;
	}

	/**
	 * Picks the supported size with the smallest pixel shortfall below maxWidth*maxHeight and
	 * stops early on an exact match. For 4160x3120 (12,979,200 px), 4000x3000 falls short by
	 * 979,200 and is kept over 3264x2448, while 4608x3456 gives a negative difference and is
	 * skipped. Returns null when params is null, when the list is null, or when every size is
	 * larger.
	 */
	private Camera.Size getApproximatePictureSize(Camera.Parameters params,
			int maxWidth, int maxHeight) {

		Camera.Size resultSize = null;
		if (params == null) {
			return null;
		}

		// 取得したい解像度の面積
		int targetPixelsSize = maxWidth * maxHeight;
		// 差分が一番小さい値を持っているサイズ
		int minDiffPixelsSize = targetPixelsSize;
		// サポートされているカメラの撮影サイズ
		List<Camera.Size> sizeList = params.getSupportedPictureSizes();
		if (sizeList != null) {
			for (int i = 0; i < sizeList.size(); i++) {
				Camera.Size s = sizeList.get(i);

				// 取得したい解像度と同じサイズが存在する場合は
				// それにTakePictureすればいいので、ここで検索終了。
				if (s.width == maxWidth && s.height == maxHeight) {
					resultSize = s;
					break;
				}

				int diffPixels = targetPixelsSize - s.width * s.height;
				// Requiring a non-negative difference excludes sizes bigger than the target; the
				// strict less-than keeps the first of equally close sizes.
				if (diffPixels >= 0 && diffPixels < minDiffPixelsSize) {
					minDiffPixelsSize = diffPixels;
					resultSize = s;
				}
			}
		}

		return resultSize;
	}

	@SuppressLint("NewApi")
	private Camera.Size getNearAspectPreviewSize(Camera.Parameters params, int maxWidth,
			int maxHeight) {
		if (params == null || mDisplay == null) {
			return null;
		}

		// 返却用の変数
		CameraUtils util = new CameraUtils();
		Camera.Size previewSize = null;

		// 最大画素数のアスペクト比を取得
		int aspect = util.getAspectRatioType(maxWidth, maxHeight);

		// アプリ画面のサイズを取得
		Point screenSize = util.getDisplaySize(mDisplay);

		// カメラのプレビューサイズをリストで取得
		List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

		int minDisplay = 0;

		if (supportedPreviewSizes != null) {
			if (aspect == 1 || aspect == 2) {
				minDisplay = screenSize.y;
			}

			// 指定した解像度と同じアスペクト比で、画面の高さに最も近い解像度を算出
			for (int i = 0; i < supportedPreviewSizes.size(); i++) {
				Camera.Size sps = supportedPreviewSizes.get(i);
				int type = util.getAspectRatioType(sps.width, sps.height);

				if (type == aspect) {
					// Absolute difference between the screen height and the preview height.
					int tmpDisplay = screenSize.y - sps.height > 0 ? screenSize.y
							- sps.height
							: sps.height - screenSize.y;

					if (minDisplay > tmpDisplay) {
						previewSize = sps;
						minDisplay = tmpDisplay;
					}
				}
			}
		}
		this.mPreviewSize = previewSize;

		return previewSize;
	}

	/**
	 * Returns an exact match if one exists. Otherwise it collects every size whose aspect is
	 * within 0.10 of the closest aspect and takes the one with the smallest width-plus-height
	 * difference. For 1920x1080 with 1280x720, 1440x1080 and 1920x1088, the best aspect difference
	 * is 0 (1280x720). 1920x1088 (0.013) also qualifies and 1440x1080 (0.444) does not; the sums
	 * are 1000 and 8, so 1920x1088 wins. sizeList must be non-empty, or the final get throws.
	 */
	private Camera.Size searchSize(List<Camera.Size> sizeList, int maxWidth,
			int maxHeight) {
		Camera.Size result = null;

		// リスト内のサイズの総数
		int listNum = sizeList.size();

		// 一致するサイズを探す
		for (int index = 0; index < listNum; index++) {
			Camera.Size size = sizeList.get(index);
			if (size.width == maxWidth && size.height == maxHeight) {
				return size;
			}
		}

		// 一致するサイズがない場合にアスペクトが最も近いサイズを探す
		float baseAspect = Float.MAX_VALUE;
		for (int index = 0; index < listNum; index++) {
			Camera.Size size = sizeList.get(index);
			float aspect = Math
					.abs((float) size.width / size.height - (float) maxWidth
							/ maxHeight);
			if (baseAspect > aspect) {
				baseAspect = aspect;
			}
		}

		// アスペクトが最も近いサイズが複数ある場合があるので、もっとも近いサイズを探す。
		List<Camera.Size> closeSizeList = new ArrayList<Camera.Size>();
		for (int index = 0; index < listNum; index++) {
			Camera.Size size = sizeList.get(index);
			float aspect = Math
					.abs((float) size.width / size.height - (float) maxWidth
							/ maxHeight);
			// This tolerance lets a size slightly off in aspect but much closer in dimensions beat
			// the exact-aspect one.
			if (aspect <= baseAspect + 0.10f) {
				closeSizeList.add(size);
			}
		}

		// アスペクトが最も近いサイズの中からもっとも近いサイズを探す。
		int baseDiffSize = Integer.MAX_VALUE;
		int closeSize = 0;

		int aspectListNum = closeSizeList.size();
		for (int i = 0; i < aspectListNum; i++) {
			Camera.Size size = closeSizeList.get(i);
			int diffWidth = Math.abs(size.width - maxWidth);
			int diffHeight = Math.abs(size.height - maxHeight);
			int diffSize = diffWidth + diffHeight;
			if (baseDiffSize > diffSize) {
				baseDiffSize = diffSize;
				closeSize = i;
			}
		}

		Camera.Size resultSize = closeSizeList.get(closeSize);
		result = resultSize;

		return result;
	}

	@SuppressWarnings("deprecation")
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCam == null) {
			try {
				safeToTakePicture = true;
				takePictureCheck = true;
				mCam = Camera.open();
				mCam.setParameters(param);
				mCameraActivity.setStartCamera(mCam);
			} catch (Exception ex) {
				AppLog.logError("CameraPreview", ex.getMessage());
				if (mCam == null) {
					return;
				}
			}
		}
		try {
			mCam.setPreviewDisplay(holder);
			mCam.startPreview();
			// Rotates the preview 90 degrees for a portrait layout.
			mCam.setDisplayOrientation(90);
		} catch (IOException e) {

		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nulling mCam is what makes surfaceCreated reopen the camera for the next surface.
		if (mCam != null) {
			mCam.release();
			mCam = null;
		}
	}

	/**
	 * The Camera preview stops after takePicture, so each dialog button restarts it and re-arms
	 * both flags for another capture.
	 */
	public void clickDialogPositiveButton() {

		mCam.startPreview();
		safeToTakePicture = true;
		takePictureCheck = true;

	}

	public void clickDialogNeutralButton() {
		mCam.startPreview();
		safeToTakePicture = true;
		takePictureCheck = true;

	}

	public void clickDialogNegativeButton() {
		mCam.startPreview();
		safeToTakePicture = true;
		takePictureCheck = true;

	}

	private final long TRIMING_SIZE = 3 * 1024 * 1024;
	private final int MODEL_PAD_PREVIEW = 1440;
	private final double ASP_DIFF_LIMIT = 0.03;
	private final double ASP_PREVIEW = 1.77777777;

	/**
	 * Reads the live preview size; for example, 1920x1080 gives about 1.7778.
	 */
	public float getAspectRatio() {

		return (float) mCam.getParameters().getPreviewSize().width
				/ (float) mCam.getParameters().getPreviewSize().height;
	}

	public Camera.Size getPreviewSize() {

		return previewSize;
	}

	/**
	 * currentRotation is stored for mPictureCallback, which runs later from the camera. Any
	 * pending autofocus is cancelled first. If autofocus or takePicture throws, both flags are
	 * reset so the user can try again. The focus result is not checked, so capture goes ahead even
	 * when focusing fails.
	 */
	public void onTakePicture(int currentRotation) {
		if (safeToTakePicture) {
			rotation = currentRotation;
			safeToTakePicture = false;
			mCam.cancelAutoFocus();
			try {
				mCam.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						try {
							if (takePictureCheck == true) {
								takePictureCheck = false;
								mCam.setParameters(param);
								mCam.takePicture(dummyCallback, null,
										mPictureCallback);
							}
						} catch (Exception ex) {
							safeToTakePicture = true;
							takePictureCheck = true;
						}
					}
				});
			} catch (Exception ex) {
				safeToTakePicture = true;
				takePictureCheck = true;
			}
		}
	}

	final Camera.ShutterCallback dummyCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	/**
	 * Decodes the picture bytes, rotates the bitmap by the stored rotation with filtering and
	 * hands it to the host; the capture flags stay cleared until a clickDialog method runs.
	 */
	final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {

			final Matrix matrix = new Matrix();
			matrix.postRotate(rotation);

			Bitmap bitmap = ObvoTraUtils.decodeSampledBitmap(data);

			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			mCameraActivity.onFinishCamera(rotatedBitmap);

		}
	};

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap refocuses only while no capture is pending, and the event is always consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (safeToTakePicture) {
				mCam.cancelAutoFocus();
				mCam.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {

					}
				});
			}
		}

		return true;
	}

	public int getmFrameSizeWidth() {
		return mFrameSizeWidth;
	}

	public int getmFrameSizeHeight() {
		return mFrameSizeHeight;
	}

}
