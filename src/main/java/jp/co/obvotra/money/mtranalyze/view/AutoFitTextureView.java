/*
 * Provides a TextureView that, once given an aspect ratio, measures itself to the largest size of
 * that ratio fitting the space offered by its parent.
 */
package jp.co.obvotra.money.mtranalyze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
	private int ratioWidth = 0;
	private int ratioHeight = 0;

	public AutoFitTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Negative sizes throw; a zero in either value turns ratio fitting off in onMeasure. The
	 * relayout is posted so it can be requested from any thread.
	 */
	public void setAspectRatio(int width, int height) {
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException("Size cannot be negative.");
		}
		this.ratioWidth = width;
		this.ratioHeight = height;
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (0 == ratioWidth || 0 == ratioHeight) {
			setMeasuredDimension(width, height);
		} else {
			// Integer arithmetic truncates. For example, with 1080x1920 offered and a 3:4 ratio,
			// 1920*3/4 = 1440 exceeds 1080, so the result is 1080x1440.
			if (width < (height * ratioWidth / ratioHeight)) {
				setMeasuredDimension(width,
						(width * ratioHeight / ratioWidth));
			} else {
				setMeasuredDimension((height * ratioWidth / ratioHeight),
						height);
			}
		}
	}

	public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
