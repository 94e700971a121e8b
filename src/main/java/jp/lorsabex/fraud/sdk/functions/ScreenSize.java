/*
 * Stores the default display size as a resolution string in the shared user-environment entity and
 * notifies the listener with this function's ID. setDefault stores null instead and is used when
 * the window service is unavailable.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class ScreenSize extends Function {

    public static final String FUNCTION_ID = "ScreenSize";
    private Context mContext;
    private OnGetDataListener mListener;

    public ScreenSize(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void getData() {
        WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            setDefault();
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The smaller side always comes first, so orientation does not change the string: a point
        // of 1080 by 1920 and one of 1920 by 1080 both give "1080x1920".
        UserEnvEntityManager.getUserEnvEntityInstance().setRes(Math.min(point.x, point.y) + "x" + Math.max(point.x, point.y));
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntityManager.getUserEnvEntityInstance().setRes(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
