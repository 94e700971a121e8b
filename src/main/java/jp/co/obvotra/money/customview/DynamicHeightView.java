/*
 * Sizes a view from its height, making its width the height times an aspect ratio read from the
 * DynamicHeightView styleable attribute.
 */
package jp.co.obvotra.money.customview;

import jp.co.obvotra.money.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;


public class DynamicHeightView extends View {
    private float aspectRatio;

    public DynamicHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicHeightView, 0, 0);
        try {
            // Index 0 of the styleable array, defaulting to 0 when unset; recycle sits in finally
            // so the TypedArray is returned even if reading fails.
            aspectRatio = a.getFloat(0, 0);
        } finally {
            a.recycle();
        }

        // Negative ratios are clamped to 0, which leaves a width of 0.
        if (aspectRatio < 0) {
            aspectRatio = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Truncated to int: height 300 with ratio 1.5 gives width 450, and ratio 0.333 gives 99.
        // The specs rebuilt below keep the original modes, and View.onMeasure then sets the final
        // size from them.
        int width = (int) (height * aspectRatio);
        setMeasuredDimension(width, height);
        int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        int hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(wSpec, hSpec);
    }
}
