/*
 * A step item that inflates step_view into itself and shows two texts, stt and content. Their
 * starting values come from the StepView XML attributes, and setStt and setContent can change them
 * later.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;


public class StepView extends FrameLayout {

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read first, because initViews applies the stored values to the views
        // it inflates.
        readAttributes(context, attrs);
        initViews(context);
    }

    private TextView sttView;
    private TextView contentView;

    private String stt;
    private String content;

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes rootView the StepView itself, so the lookups search its inflated
        // children.
        View rootView = inflater.inflate(R.layout.step_view, this, true);
        sttView = (TextView) rootView.findViewById(R.id.tv_stt);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);

        // A missing attribute leaves the TextView with its layout text rather than clearing it.
        if (stt != null)
            setStt(stt);

        if (content != null)
            setContent(content);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.StepView, 0, 0);

        try {
            // Index 1 of R.styleable.StepView holds stt and index 0 holds content. Keep
            // these in line with that array.
            stt = attrArray.getString(1);
            content = attrArray.getString(0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading a value throws.
            attrArray.recycle();
        }
    }

    public TextView getTvContent() {
        return contentView;
    }

    public void setContent(String content) {
        // Null is shown as an empty string.
        contentView.setText(content != null ? content : "");

    }


    public void setStt(String stt) {
        sttView.setText(stt != null ? stt : "");
    }

}
