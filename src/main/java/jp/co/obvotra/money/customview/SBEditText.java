/*
 * An EditText that moves the cursor to position 0 before every draw, so the start of the text
 * stays in view whatever selection was set; both setSelection overrides only pass through to
 * EditText.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class SBEditText extends EditText {
    public SBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setSelection(0);
        super.onDraw(canvas);
    }

    @Override
    public void setSelection(int start, int stop) {
        super.setSelection(start, stop);
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(index);
    }

}
