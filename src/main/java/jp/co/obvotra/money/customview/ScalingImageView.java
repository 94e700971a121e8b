/*
 * An image view whose height follows its drawable's aspect ratio at the width it is given.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ScalingImageView extends AppCompatImageView {
	public ScalingImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable d = getDrawable();
		if (d != null) {
			// The height is forced to width times intrinsic height over intrinsic width. For
			// example, a 200x100 drawable gives a ratio of 2, so a view 600px wide measures 300px
			// tall. Without a drawable, the parent's spec is used unchanged.
			float heightRatio = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
			final int width = View.MeasureSpec.getSize(widthMeasureSpec);
			final int height = (int) (width / heightRatio);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public ScalingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
