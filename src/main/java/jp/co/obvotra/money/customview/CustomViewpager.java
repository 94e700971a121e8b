/*
 * Extends ViewPager so swiping can be switched off and so nested pagers receive horizontal drags
 * before this one pages.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewpager extends ViewPager {
    private boolean swipeable = true;

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any inner ViewPager is reported as scrollable, so this pager leaves the drag to the
        // child pager instead of changing its own page.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swipeable is false the gesture is never intercepted, so child views keep every
        // touch sequence.
        return this.swipeable ? super.onInterceptTouchEvent(event) : false;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
