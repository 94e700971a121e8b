/*
 * Provides a numeric keypad whose keys are all active: construction inflates the keypad layout,
 * routes each key to this view's onClick, and applies the Bebas Neue font outside the layout
 * preview. onClick converts a press into one call on the registered KeyboardClickListener, passing
 * digits and double zero as strings and the dot, clear, all-clear and OK keys through their own
 * callbacks. No text is kept here; the callback builds the value.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class CustomKeyboardFx extends LinearLayout implements View.OnClickListener {
    /**
     * Receiver of all key events; until setIKeyboardClick supplies one, every press is ignored.
     */
    private KeyboardClickListener callback;

    public CustomKeyboardFx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeyboard();
    }

    private void setupKeyboard() {
        // Inflated without a parent and then added with full width and wrapped height, so the
        // keypad is the only child of this layout.
        View view = View.inflate(getContext(), R.layout.keyboard_fragment, null);
        if (view != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, params);

            view.findViewById(R.id.btnOne).setOnClickListener(this);
            view.findViewById(R.id.btnTwo).setOnClickListener(this);
            view.findViewById(R.id.btnThree).setOnClickListener(this);
            view.findViewById(R.id.btnFour).setOnClickListener(this);
            view.findViewById(R.id.btnFive).setOnClickListener(this);
            view.findViewById(R.id.btnSix).setOnClickListener(this);
            view.findViewById(R.id.btnSeven).setOnClickListener(this);
            view.findViewById(R.id.btnEight).setOnClickListener(this);
            view.findViewById(R.id.btnNine).setOnClickListener(this);
            view.findViewById(R.id.btnZero).setOnClickListener(this);
            view.findViewById(R.id.btnZeroZero).setOnClickListener(this);
            view.findViewById(R.id.btnDot).setOnClickListener(this);
            // Both clear views, lnClear and bntClear, map to the same OnClear callback.
            view.findViewById(R.id.lnClear).setOnClickListener(this);
            view.findViewById(R.id.bntClear).setOnClickListener(this);
            view.findViewById(R.id.btnAc).setOnClickListener(this);
            view.findViewById(R.id.btnOk).setOnClickListener(this);

            // Skipped in the layout preview, where isInEditMode is true; lookups through this
            // layout reach the buttons because the inflated view is its child.
            if (!isInEditMode()) {
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnOne));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnTwo));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnThree));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnFour));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnFive));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnSix));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnSeven));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnEight));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnNine));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnZero));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnZeroZero));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnDot));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnAc));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnOk));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared by every non-digit branch and the default, so OnNomarlButton fires only for the
        // eleven digit-style keys, once per press.
        boolean isSetText = true;
        String textButton = "";
        switch (v.getId()) {
            case R.id.btnOne:
                textButton = "1";
                break;
            case R.id.btnTwo:
                textButton = "2";
                break;
            case R.id.btnThree:
                textButton = "3";
                break;
            case R.id.btnFour:
                textButton = "4";
                break;
            case R.id.btnFive:
                textButton = "5";
                break;
            case R.id.btnSix:
                textButton = "6";
                break;
            case R.id.btnSeven:
                textButton = "7";
                break;
            case R.id.btnEight:
                textButton = "8";
                break;
            case R.id.btnNine:
                textButton = "9";
                break;
            case R.id.btnZero:
                textButton = "0";
                break;
            case R.id.btnZeroZero:
                // Delivered as one string, so a single press appends two zeros in one callback.
                textButton = "00";
                break;
            case R.id.btnDot:
                isSetText = false;
                if (callback != null) {
                    // The point is reported separately from digits, leaving any rule about
                    // repeated points to the callback.
                    callback.OnDot(".");
                }
                break;
            case R.id.bntClear:
            case R.id.lnClear:
                isSetText = false;
                if (callback != null) {
                    callback.OnClear();
                }
                break;
            case R.id.btnAc:
                isSetText = false;
                if (callback != null) {
                    callback.OnAc();
                }
                break;
            case R.id.btnOk:
                isSetText = false;
                if (callback != null) {
                    callback.OnOk();
                }
                break;
            default:
                isSetText = false;
                break;
        }

        if (isSetText) {
            if (callback != null) {
                callback.OnNomarlButton(textButton);
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null silences all keys while the click wiring stays
     * in place.
     */
    public void setIKeyboardClick(KeyboardClickListener keyboardClick) {
        this.callback = keyboardClick;
    }
}
