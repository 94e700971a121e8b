/*
 * Draws a black overlay over the whole view, leaving a transparent rectangular window whose bounds
 * are given once in the view's own pixel coordinates.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class CutoutView extends View {
	private float left = 0, top = 0, right = 0, bottom = 0;
	private Paint fillPaint ;
	private Paint strokePaint ;
	private Path cutoutPath = new Path();

	public CutoutView(Context context, float left, float top, float right, float bottom) {
		super(context);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.TRANSPARENT);
		fillPaint.setStrokeWidth(10);

		strokePaint = new Paint();
		strokePaint.setColor(Color.TRANSPARENT);
		strokePaint.setStrokeWidth(10);

		// Draws through a software layer, so the path clip in onDraw is applied by the software
		// canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		cutoutPath.reset();
		fillPaint.setStyle(Paint.Style.FILL);
		cutoutPath.addRect(left,top,right,bottom,Path.Direction.CW);

		// everything outside the rectangle is painted black
		cutoutPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

		canvas.drawRect(left,top,right,bottom,fillPaint);
		canvas.drawPath(cutoutPath,strokePaint);
		// With the inverse fill type the clip is everything outside the rectangle. For a 1080 by
		// 1920 view and bounds 100, 200, 500, 600, the black fill covers all but a 400 by 400 hole
		// that shows what lies underneath.
		canvas.clipPath(cutoutPath);
		canvas.drawColor(Color.parseColor("#000000"));
	}
}
