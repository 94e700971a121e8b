/*
 * Provides an on-screen numeric keypad whose two extra keys, double zero and decimal point, can be
 * blanked and disabled at run time. Construction inflates the keypad layout, routes every key to
 * this view's onClick, and applies the Bebas Neue font outside the layout preview. onClick turns
 * each press into one call on the registered KeyboardClickListener: a digit string for number
 * keys, or a dedicated callback for dot, clear, all-clear and OK. No input is stored here, so the
 * listener owns the text being built.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class CustomKeyboardDBS extends LinearLayout implements View.OnClickListener {
    /**
     * Kept as fields, unlike the other keys, because setVisibleButton and setVisibleZeroZeroButton
     * change their labels and enabled state after setup; both stay null if inflation returned
     * null.
     */
    private Button zeroZeroButton, dotButton;
    /**
     * Receiver of every key event; while it is null, onClick drops each press.
     */
    private KeyboardClickListener listener;
    public CustomKeyboardDBS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeyboard();
    }

    private void setupKeyboard() {
        // Inflated without a parent and then added with full width and wrapped height, so the
        // keypad becomes the single child of this LinearLayout.
        View view = View.inflate(getContext(), R.layout.keyboard_dbs, null);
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
            zeroZeroButton = (Button) view.findViewById(R.id.btnZeroZero);
            zeroZeroButton.setOnClickListener(this);
            dotButton = (Button) view.findViewById(R.id.btnDot);
            dotButton.setOnClickListener(this);
            view.findViewById(R.id.btnZero).setOnClickListener(this);

            // Two separate views, lnClear and bntClear, both lead to OnClear in onClick.
            view.findViewById(R.id.lnClear).setOnClickListener(this);
            view.findViewById(R.id.bntClear).setOnClickListener(this);
            view.findViewById(R.id.btnAc).setOnClickListener(this);
            view.findViewById(R.id.btnOk).setOnClickListener(this);

            // isInEditMode is true in the layout preview, so fonts are loaded only at run time;
            // findViewById on this layout reaches the same buttons because the inflated view is
            // its child.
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
                ObvoTraUtils.applyBebasNeueFont(zeroZeroButton);
                ObvoTraUtils.applyBebasNeueFont(dotButton);
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnAc));
                ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.btnOk));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the digit and double-zero branches leave this true, so a press produces at most one
        // OnNomarlButton call, and none for command keys or unknown ids.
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
                // Sent as one two-character string, so a single press hands the listener "00" in
                // one call rather than two "0" calls.
                textButton = "00";
                break;
            case R.id.btnDot:
                isSetText = false;
                if (listener != null) {
                    // The point goes through its own callback instead of OnNomarlButton, so the
                    // listener handles it apart from digits.
                    listener.OnDot(".");
                }
                break;
            case R.id.bntClear:
            case R.id.lnClear:
                isSetText = false;
                if (listener != null) {
                    listener.OnClear();
                }
                break;
            case R.id.btnAc:
                isSetText = false;
                if (listener != null) {
                    listener.OnAc();
                }
                break;
            case R.id.btnOk:
                isSetText = false;
                if (listener != null) {
                    listener.OnOk();
                }
                break;
            default:
                isSetText = false;
                break;
        }

        if (isSetText) {
            if (listener != null) {
                listener.OnNomarlButton(textButton);
            }
        }
    }

    public void setIKeyboardClick(KeyboardClickListener keyboardClick) {
        this.listener = keyboardClick;
    }

    /**
     * Toggles the double-zero and dot keys together. Hidden keys get a single-space label and are
     * disabled, and a disabled button does not deliver clicks, so onClick never sees their ids.
     * Calling this before setupKeyboard has found both buttons would fail on the null fields.
     */
    public void setVisibleButton(boolean b) {
        if (b) {
            zeroZeroButton.setText(getResources().getString(R.string.zerozero));
            dotButton.setText(getResources().getString(R.string.dot));
            zeroZeroButton.setEnabled(true);
            dotButton.setEnabled(true);
        } else {
            zeroZeroButton.setText(" ");
            dotButton.setText(" ");
            zeroZeroButton.setEnabled(false);
            dotButton.setEnabled(false);
        }
    }

    /**
     * Differs from setVisibleButton only when true: double zero is labelled and enabled while the
     * dot stays blank and disabled; false hides both, exactly as setVisibleButton(false) does.
     */
    public void setVisibleZeroZeroButton(boolean b) {
        if (b) {
            zeroZeroButton.setText(getResources().getString(R.string.zerozero));
            dotButton.setText(" ");
            zeroZeroButton.setEnabled(true);
            dotButton.setEnabled(false);
        } else {
            zeroZeroButton.setText(" ");
            dotButton.setText(" ");
            zeroZeroButton.setEnabled(false);
            dotButton.setEnabled(false);
        }
    }
}
