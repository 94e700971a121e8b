/*
 * Inflates a numeric keypad and turns taps into listener calls. Digit keys and the "00" key send
 * their text through `OnNomarlButton`. The dot key sends "." only when
 * `DebugFlags.receivedAmountIsInput` is set, and the clear and AC keys call `OnClear` and `OnAc`.
 * The keypad keeps no input of its own; the listener builds the value from these calls.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DebugFlags;

import listener.KeyboardClickListener;

public class CustomKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Null until `setIKeyboardClick` is called; taps before then are dropped.
     */
    private KeyboardClickListener listener;

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard();
    }

    private void initKeyboard() {
        // Inflated with no root, so the layout params come from `addView` below.
        View view = View.inflate(getContext(), R.layout.keyboard_change, null);
        if (view != null) {
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            // Two view ids lead to clear and two lead to AC; `onClick` treats each pair alike.
            view.findViewById(R.id.lnClear).setOnClickListener(this);
            view.findViewById(R.id.bntClear).setOnClickListener(this);
            view.findViewById(R.id.btnAc).setOnClickListener(this);
            view.findViewById(R.id.lnAc).setOnClickListener(this);

            // Font setup is skipped in the layout editor preview, and the clear views keep their
            // own font.
            if (!isInEditMode()){
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnOne)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnTwo)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnThree)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnFour)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnFive)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnSix)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnSeven)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnEight)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnNine)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnZero)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnZeroZero)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnDot)));
                ObvoTraUtils.applyBebasNeueFont((findViewById(R.id.btnAc)));
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Starts true so the digit cases only need to set `strValue`; every other case sets it
        // false so nothing reaches `OnNomarlButton`.
        boolean isNomarlButton = true;
        String strValue = "";
        switch (v.getId()) {
            case R.id.btnOne:
                strValue = "1";
                break;
            case R.id.btnTwo:
                strValue = "2";
                break;
            case R.id.btnThree:
                strValue = "3";
                break;
            case R.id.btnFour:
                strValue = "4";
                break;
            case R.id.btnFive:
                strValue = "5";
                break;
            case R.id.btnSix:
                strValue = "6";
                break;
            case R.id.btnSeven:
                strValue = "7";
                break;
            case R.id.btnEight:
                strValue = "8";
                break;
            case R.id.btnNine:
                strValue = "9";
                break;
            case R.id.btnZero:
                strValue = "0";
                break;
            case R.id.btnZeroZero:
                // Sent as one two-character string, so pressing 5 then 00 gives the calls "5" and
                // "00".
                strValue = "00";
                break;
            case R.id.btnDot:
                isNomarlButton = false;
                // When the flag is off, the dot does nothing, while digits are always sent.
                if (listener != null && DebugFlags.receivedAmountIsInput) {
                    listener.OnDot(".");
                }
                break;
            case R.id.lnClear:
            case R.id.bntClear:
                isNomarlButton = false;
                if (listener != null) {
                    listener.OnClear();
                }
                break;
            case R.id.btnAc:
            case R.id.lnAc:
                isNomarlButton = false;
                if (listener != null) {
                    listener.OnAc();
                }
                break;
            // Unknown ids send nothing.
            default:
                isNomarlButton = false;
                break;
        }
        // Only the digit cases reach this with the flag still true, so `strValue` is never empty
        // here.
        if (isNomarlButton) {
            if (listener != null) {
                listener.OnNomarlButton(strValue);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setIKeyboardClick(KeyboardClickListener listener) {
        this.listener = listener;
    }
}
