/*
 * A RelativeLayout that returns false from onInterceptTouchEvent whenever interceptDisabled is
 * set, so touches go straight to its children; otherwise it falls back to the standard
 * RelativeLayout behaviour.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private boolean interceptDisabled = false;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }
}
