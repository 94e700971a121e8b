/*
 * Provides an on-screen QWERTY keyboard that edits one EditText directly instead of reporting keys
 * to a listener. setView binds the target field and shows the keyboard; a key press then inserts
 * the key's current label at the cursor, while the other keys delete, move the cursor, toggle case
 * or finish. Case is kept as the labels on the letter keys plus the upperCase flag, both changed
 * together by updateLetterCase. Every editing path reads editText, so setView must run before any
 * key is pressed.
 */
package jp.co.obvotra.money.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.obvotra.money.R;

public class KeyboardInputAlphabet extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Both arrays follow the order in which setupKeyboard adds views to letterKeys, position by
     * position, so index i gives the label of letterKeys.get(i); reordering one without the other
     * mislabels keys.
     */
    private String[] upperCaseLetters = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G",
            "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"};
    private String[] lowerCaseLetters = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g",
            "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m"};
    private TextView keyQ, keyW, keyE, keyR, keyT, keyY, keyU, keyI, keyO, keyP, keyA, keyS, keyD, keyF, keyG, keyH, keyJ, keyK, keyL,
            keyZ, keyX, keyC, keyV, keyB, keyN, keyM, dotKey, crossKey, spaceKey;
    /**
     * Filled with the 26 letter keys in QWERTY row order; updateLetterCase relies on its size
     * matching the two arrays.
     */
    private ArrayList<TextView> letterKeys = new ArrayList<TextView>();
    private Context context;
    /**
     * True while the letter keys show capitals; set only through updateLetterCase after setup.
     */
    private boolean upperCase;
    /**
     * Target of every insert, delete and cursor move; each of those reads it directly.
     */
    private EditText editText;

    public KeyboardInputAlphabet(Context context, AttributeSet AttributeSet) {
        super(context, AttributeSet);
        this.context = context;
        setupKeyboard();
    }

    private void setupKeyboard() {
        View view = View.inflate(getContext(), R.layout.custom_keyboard_alphabet, null);
        if (view != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, params);

            LinearLayout btnSwitchKeyboard = (LinearLayout) findViewById(R.id.btnSwitchKeyboard);
            view.findViewById(R.id.btnSwitchKeyboard).setOnClickListener(this);
            view.findViewById(R.id.btnDelete).setOnClickListener(this);
            view.findViewById(R.id.btnDelete).setOnLongClickListener(this);
            view.findViewById(R.id.btnMoveLeft).setOnClickListener(this);
            view.findViewById(R.id.btnMoveRight).setOnClickListener(this);
            view.findViewById(R.id.btnDone).setOnClickListener(this);

            // This add order must match upperCaseLetters and lowerCaseLetters.
            letterKeys.add((TextView) view.findViewById(R.id.btnQ));
            letterKeys.add((TextView) view.findViewById(R.id.btnW));
            letterKeys.add((TextView) view.findViewById(R.id.btnE));
            letterKeys.add((TextView) view.findViewById(R.id.btnR));
            letterKeys.add((TextView) view.findViewById(R.id.btnT));
            letterKeys.add((TextView) view.findViewById(R.id.btnY));
            letterKeys.add((TextView) view.findViewById(R.id.btnU));
            letterKeys.add((TextView) view.findViewById(R.id.btnI));
            letterKeys.add((TextView) view.findViewById(R.id.btnO));
            letterKeys.add((TextView) view.findViewById(R.id.btnP));

            letterKeys.add((TextView) view.findViewById(R.id.btnA));
            letterKeys.add((TextView) view.findViewById(R.id.btnS));
            letterKeys.add((TextView) view.findViewById(R.id.btnD));
            letterKeys.add((TextView) view.findViewById(R.id.btnF));
            letterKeys.add((TextView) view.findViewById(R.id.btnG));
            letterKeys.add((TextView) view.findViewById(R.id.btnH));
            letterKeys.add((TextView) view.findViewById(R.id.btnJ));
            letterKeys.add((TextView) view.findViewById(R.id.btnK));
            letterKeys.add((TextView) view.findViewById(R.id.btnL));

            letterKeys.add((TextView) view.findViewById(R.id.btnZ));
            letterKeys.add((TextView) view.findViewById(R.id.btnX));
            letterKeys.add((TextView) view.findViewById(R.id.btnC));
            letterKeys.add((TextView) view.findViewById(R.id.btnV));
            letterKeys.add((TextView) view.findViewById(R.id.btnB));
            letterKeys.add((TextView) view.findViewById(R.id.btnN));
            letterKeys.add((TextView) view.findViewById(R.id.btnM));

            keyQ = (TextView) view.findViewById(R.id.btnQ);
            keyW = (TextView) view.findViewById(R.id.btnW);
            keyE = (TextView) view.findViewById(R.id.btnE);
            keyR = (TextView) view.findViewById(R.id.btnR);
            keyT = (TextView) view.findViewById(R.id.btnT);
            keyY = (TextView) view.findViewById(R.id.btnY);
            keyU = (TextView) view.findViewById(R.id.btnU);
            keyI = (TextView) view.findViewById(R.id.btnI);
            keyO = (TextView) view.findViewById(R.id.btnO);
            keyP = (TextView) view.findViewById(R.id.btnP);
            keyA = (TextView) view.findViewById(R.id.btnA);
            keyS = (TextView) view.findViewById(R.id.btnS);
            keyD = (TextView) view.findViewById(R.id.btnD);
            keyF = (TextView) view.findViewById(R.id.btnF);
            keyG = (TextView) view.findViewById(R.id.btnG);
            keyH = (TextView) view.findViewById(R.id.btnH);
            keyJ = (TextView) view.findViewById(R.id.btnJ);
            keyK = (TextView) view.findViewById(R.id.btnK);
            keyL = (TextView) view.findViewById(R.id.btnL);
            keyZ = (TextView) view.findViewById(R.id.btnZ);
            keyX = (TextView) view.findViewById(R.id.btnX);
            keyC = (TextView) view.findViewById(R.id.btnC);
            keyV = (TextView) view.findViewById(R.id.btnV);
            keyB = (TextView) view.findViewById(R.id.btnB);
            keyN = (TextView) view.findViewById(R.id.btnN);
            keyM = (TextView) view.findViewById(R.id.btnM);
            spaceKey = (TextView) view.findViewById(R.id.btnSpace);
            dotKey = (TextView) view.findViewById(R.id.btnDot);
            crossKey = (TextView) view.findViewById(R.id.btnCross);

            keyQ.setOnClickListener(this);
            keyW.setOnClickListener(this);
            keyE.setOnClickListener(this);
            keyR.setOnClickListener(this);
            keyT.setOnClickListener(this);
            keyY.setOnClickListener(this);
            keyU.setOnClickListener(this);
            keyI.setOnClickListener(this);
            keyO.setOnClickListener(this);
            keyP.setOnClickListener(this);
            keyA.setOnClickListener(this);
            keyS.setOnClickListener(this);
            keyD.setOnClickListener(this);
            keyF.setOnClickListener(this);
            keyG.setOnClickListener(this);
            keyH.setOnClickListener(this);
            keyJ.setOnClickListener(this);
            keyK.setOnClickListener(this);
            keyL.setOnClickListener(this);
            keyZ.setOnClickListener(this);
            keyX.setOnClickListener(this);
            keyC.setOnClickListener(this);
            keyV.setOnClickListener(this);
            keyB.setOnClickListener(this);
            keyN.setOnClickListener(this);
            keyM.setOnClickListener(this);
            spaceKey.setOnClickListener(this);
            dotKey.setOnClickListener(this);
            crossKey.setOnClickListener(this);

            upperCase = false;

            // Default keyboard is upper case keyboard
            updateLetterCase(false);
        }
    }

    /**
     * Removes the character before the selection end and moves the cursor back one, so "abc" with
     * the cursor at 2 becomes "ac" with the cursor at 1; at position 0 nothing happens. With a
     * range selected, only the character before its end is removed.
     */
    private void deleteChar() {
        if (editText.getSelectionEnd() > 0) {
            int cursorPos = editText.getSelectionEnd();
            StringBuilder editTextValueBuilder = new StringBuilder(editText.getText().toString());
            editTextValueBuilder.deleteCharAt(editText.getSelectionEnd() - 1);
            // Replacing the whole text resets the cursor, hence the explicit setSelection
            // afterwards.
            editText.setText(editTextValueBuilder.toString());
            editText.setSelection(cursorPos - 1);
        }
    }

    // Update keys in Keyboard
    private void updateLetterCase(boolean isLowerCase) {
        // Relabels each letter key from the array matching the requested case, pairing keys and
        // labels by index.
        for (int i = 0; i < letterKeys.size(); i++) {
            if (isLowerCase) {
                letterKeys.get(i).setText(lowerCaseLetters[i]);
            } else {
                letterKeys.get(i).setText(upperCaseLetters[i]);
            }
        }

        // The flag is the inverse of the argument, so updateLetterCase(false) shows capitals and
        // sets upperCase to true.
        if (isLowerCase) {
            upperCase = false;
        } else {
            upperCase = true;
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both report false.
     */
    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Acts only from GONE, playing the slide-in animation; an INVISIBLE keyboard stays as it is.
     */
    public void show() {
        if (getVisibility() == GONE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.down_slide_in);
            startAnimation(anim);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the Done key, hides at once without the slide-out animation.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        String keyValue = "";
        boolean isSetText = true;
        int i = view.getId();
        switch (i) {
            case R.id.btnA:
                // Letter keys send their current label, so the inserted case follows the last
                // updateLetterCase call.
                keyValue = keyA.getText().toString();
                break;
            case R.id.btnB:
                keyValue = keyB.getText().toString();
                break;
            case R.id.btnC:
                keyValue = keyC.getText().toString();
                break;
            // The cross and dot keys also send whatever label the layout gives them.
            case R.id.btnCross:
                keyValue = crossKey.getText().toString();
                break;
            case R.id.btnD:
                keyValue = keyD.getText().toString();
                break;
            case R.id.btnDelete:
                isSetText = false;
                deleteChar();
                break;
            case R.id.btnDone:
                isSetText = false;
                // context must be an Activity for this cast. The next field is looked up by the
                // edit field's next-focus-down id; when found, its cursor goes to the end and it
                // takes focus, so Done walks a chain of fields.
                EditText nextEditText = (EditText) ((Activity) context).findViewById(editText.getNextFocusDownId());
                if (nextEditText != null) {
                    nextEditText.setSelection(nextEditText.getText().length());
                    nextEditText.requestFocus();
                } else {
                    // With no next field, the keyboard slides out and becomes GONE.
                    if (getVisibility() == VISIBLE) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.down_slide_out);
                        startAnimation(anim);
                        setVisibility(GONE);
                    }
                }
                break;
            case R.id.btnDot:
                keyValue = dotKey.getText().toString();
                break;
            case R.id.btnE:
                keyValue = keyE.getText().toString();
                break;
            case R.id.btnF:
                keyValue = keyF.getText().toString();
                break;
            case R.id.btnG:
                keyValue = keyG.getText().toString();
                break;
            case R.id.btnH:
                keyValue = keyH.getText().toString();
                break;
            case R.id.btnI:
                keyValue = keyI.getText().toString();
                break;
            case R.id.btnJ:
                keyValue = keyJ.getText().toString();
                break;
            case R.id.btnK:
                keyValue = keyK.getText().toString();
                break;
            case R.id.btnL:
                keyValue = keyL.getText().toString();
                break;
            case R.id.btnM:
                keyValue = keyM.getText().toString();
                break;
            case R.id.btnN:
                keyValue = keyN.getText().toString();
                break;
            case R.id.btnO:
                keyValue = keyO.getText().toString();
                break;
            case R.id.btnP:
                keyValue = keyP.getText().toString();
                break;
            case R.id.btnQ:
                keyValue = keyQ.getText().toString();
                break;
            case R.id.btnR:
                keyValue = keyR.getText().toString();
                break;
            case R.id.btnS:
                keyValue = keyS.getText().toString();
                break;
            case R.id.btnSpace:
                // Space is fixed rather than read from a label, so it is unaffected by case.
                keyValue = " ";
                break;
            case R.id.btnT:
                keyValue = keyT.getText().toString();
                break;
            case R.id.btnU:
                keyValue = keyU.getText().toString();
                break;
            case R.id.btnV:
                keyValue = keyV.getText().toString();
                break;
            case R.id.btnW:
                keyValue = keyW.getText().toString();
                break;
            case R.id.btnX:
                keyValue = keyX.getText().toString();
                break;
            case R.id.btnY:
                keyValue = keyY.getText().toString();
                break;
            case R.id.btnZ:
                keyValue = keyZ.getText().toString();
                break;
            case R.id.btnSwitchKeyboard:
                isSetText = false;
                // Passing the current flag flips the case: while capitals show, upperCase is true,
                // so lower case is requested, and the reverse.
                updateLetterCase(upperCase);
                break;
            case R.id.btnMoveLeft:
                isSetText = false;
                // Clamped at 0, so the cursor cannot move before the start.
                if (editText.getSelectionEnd() > 0) {
                    editText.setSelection(editText.getSelectionEnd() - 1);
                }
                break;
            case R.id.btnMoveRight:
                isSetText = false;
                // Clamped at the text length, so the cursor cannot pass the end.
                if (editText.getSelectionEnd() < editText.getText().length()) {
                    editText.setSelection(editText.getSelectionEnd() + 1);
                }
                break;
            default:
                isSetText = false;
                break;
        }

        if (isSetText) {
            // Inserts at the selection end. For example, "ab" with the cursor at 2 and key "C"
            // gives "abC" with the cursor at 3.
            int cursorPos = editText.getSelectionEnd();
            StringBuilder editTextValueBuilder = new StringBuilder(editText.getText().toString());
            editTextValueBuilder.insert(cursorPos, keyValue);
            // The cursor always advances by exactly one, whatever the length of keyValue.
            cursorPos++;
            editText.setText(editTextValueBuilder.toString());
            // If the text is shorter than the advanced position, the cursor is placed one back to
            // stay in range: with an empty label, "ab" stays "ab", cursorPos becomes 3 and the
            // selection is set to 2.
            if (editText.getText().length() < cursorPos) {
                editText.setSelection(cursorPos - 1);
            } else {
                editText.setSelection(cursorPos);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on Delete clears the whole field and puts the cursor at 0.
        this.editText.setText("");
        this.editText.setSelection(0);
        // Returning false leaves the long press unconsumed, so the release may still count as a
        // click; the resulting deleteChar finds the cursor at 0 and does nothing.
        return false;
    }

    /**
     * Retargets every later edit to this field and shows the keyboard if it was GONE.
     */
    public void setView(EditText editText) {
        this.editText = editText;
        show();
    }
}
