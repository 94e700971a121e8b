package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens (expand true) or closes a view by growing its layout height from 0 to height, or
 * shrinking it from height to 0, over duration milliseconds. A closed view ends up GONE.
 */
public class ExpandAnimation extends Animation {

    private final View view;
    private final int height;
    private final boolean expand;

    public ExpandAnimation(View view, int duration, int height, boolean expand) {
        this.view = view;
        this.height = height;
        this.expand = expand;
        setDuration(duration);
        if (expand) {
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float fraction = expand ? interpolatedTime : 1f - interpolatedTime;
        view.getLayoutParams().height = (int) (height * fraction);
        if (!expand && interpolatedTime >= 1f) {
            view.setVisibility(View.GONE);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
