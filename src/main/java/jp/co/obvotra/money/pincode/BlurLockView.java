package jp.co.obvotra.money.pincode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Passcode pad: a row of dots showing how many digits are typed, and a 3 x 4 number pad.
 * <p>
 * By default the view checks the code itself: once as many digits are typed as the correct
 * password has, it reports correct or incorrect. With setOtherConfirmProcess(true) it checks
 * nothing and hands the typed code to confirm after every key, and the host decides.
 */
public class BlurLockView extends LinearLayout {

    public interface OnPasswordInputListener {
        /** Called after every key with the digits typed so far. */
        void input(String inputPassword);

        /** Called after every key when the host does the check (setOtherConfirmProcess). */
        void confirm(String inputPassword);

        void correct(String inputPassword);

        void incorrect(String inputPassword);
    }

    /** Used when no correct password is set, the length of the app's passcode. */
    private static final int DEFAULT_LENGTH = 4;

    private final StringBuilder typed = new StringBuilder();
    private final View[] dots;
    private String correctPassword;
    private boolean otherConfirmProcess;
    private OnPasswordInputListener listener;

    public BlurLockView(Context context) {
        this(context, null);
    }

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        dots = new View[DEFAULT_LENGTH];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(context);
            int size = (int) (16 * density);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dotRow.addView(dots[i], lp);
        }
        addView(dotRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[][] keys = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "\u2190"}};
        for (String[] row : keys) {
            LinearLayout keyRow = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(24);
                if (key.isEmpty()) {
                    button.setVisibility(INVISIBLE);
                } else if (Character.isDigit(key.charAt(0))) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDigit(key);
                        }
                    });
                } else {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDelete();
                        }
                    });
                }
                keyRow.addView(button, new LayoutParams(0, (int) (64 * density), 1f));
            }
            addView(keyRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateDots(Color.DKGRAY);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    public void setCorrectPassword(String correctPassword) {
        this.correctPassword = correctPassword;
    }

    public void setOtherConfirmProcess(boolean otherConfirmProcess) {
        this.otherConfirmProcess = otherConfirmProcess;
    }

    private int passwordLength() {
        return (correctPassword != null && correctPassword.length() > 0) ? correctPassword.length() : DEFAULT_LENGTH;
    }

    private void onDigit(String digit) {
        if (typed.length() >= passwordLength()) {
            return;
        }
        typed.append(digit);
        updateDots(Color.DKGRAY);
        String code = typed.toString();
        if (listener == null) {
            return;
        }
        listener.input(code);
        if (otherConfirmProcess) {
            listener.confirm(code);
        } else if (code.length() == passwordLength()) {
            if (code.equals(correctPassword)) {
                listener.correct(code);
            } else {
                listener.incorrect(code);
            }
        }
    }

    private void onDelete() {
        if (typed.length() > 0) {
            typed.deleteCharAt(typed.length() - 1);
            updateDots(Color.DKGRAY);
        }
    }

    /** Empties the typed code. */
    public void clear() {
        typed.setLength(0);
        updateDots(Color.DKGRAY);
    }

    /** Empties the typed code and shakes the dots in red. */
    public void showIncorrect() {
        typed.setLength(0);
        updateDots(Color.RED);
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        getChildAt(0).startAnimation(shake);
    }

    private void updateDots(int color) {
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, color);
            dot.setColor(i < typed.length() ? color : Color.TRANSPARENT);
            dots[i].setBackground(dot);
            dots[i].setVisibility(i < passwordLength() ? VISIBLE : GONE);
        }
    }
}
