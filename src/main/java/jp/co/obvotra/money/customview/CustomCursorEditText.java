/*
 * EditText that pins the caret to the end of its text; any other selection is replaced by an
 * end-collapsed one, whose re-entrant callback then reaches `super`.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomCursorEditText extends EditText {


    public CustomCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
