/*
 * Collects a four-digit confirmation number in four single-character fields, typed on a custom
 * keyboard that belongs to the host SBSelectReceiverContainerActivity. Four slot flags mark which
 * field the keyboard writes to, and every path in this class leaves at most one of them true. Each
 * field's TextWatcher keeps one character, highlights the next field, moves the flag forward and
 * rechecks whether the host's Next button may be enabled. Keyboard callbacks and taps on the
 * fields move the same flags and the highlight directly. onResume resets the form to empty fields
 * with slot 1 active.
 */
package app.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.customview.SBEditText;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class ConfirmNumberInputFragment extends Fragment implements KeyboardClickListener, View.OnClickListener {

    private View rootView;
    private CommonApplication app;
    private ParserJson parser;
    private SBSelectReceiverContainerActivity activity;
    private TextView descriptionLabel;
    private TextView cautionLabel;
    /**
     * After its watcher runs, each field holds at most one character.
     */
    public SBEditText inputNumber1;
    public SBEditText inputNumber2;
    public SBEditText inputNumber3;
    public SBEditText inputNumber4;
    /**
     * Kept in fields so each watcher can detach and reattach itself while it rewrites its own
     * field's text.
     */
    private TextWatcher watcher1 = null;
    private TextWatcher watcher2 = null;
    private TextWatcher watcher3 = null;
    private TextWatcher watcher4 = null;

    /**
     * Obtained from the host activity; this fragment registers itself as its click listener and
     * shows or hides it.
     */
    private CustomKeyboardDBS keyboard;
    /**
     * Which field receives the next key press. When all four flags are false, key presses are
     * ignored.
     */
    private boolean slot1Active;
    private boolean slot2Active;
    private boolean slot3Active;
    private boolean slot4Active;

    /**
     * Attaches one watcher per field, so it must run after the four fields are looked up; the
     * watchers move input from field 1 to 2 to 3 to 4.
     */
    private void addTextChange() {
        watcher1 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep only the character just typed, without re-triggering this watcher
                inputNumber1.removeTextChangedListener(watcher1);
                // Emptying the field leaves the slot flags as they are.
                if (s.toString().isEmpty()) {
                    inputNumber1.setText("");
                    inputNumber1.addTextChangedListener(watcher1);
                } else {
                    // start is where the new text begins. A keyboard setText replaces everything
                    // with start 0, so the first character is kept; typing 7 after an existing 5
                    // gives "57" with start 1, so charAt(1) leaves "7".
                    inputNumber1.setText(String.valueOf(s.charAt(start)));
                    inputNumber1.addTextChangedListener(watcher1);
                    // Once the field holds one character, the highlight moves to the next field.
                    if (inputNumber1.getText().toString().length() == 1) {
                        resetBackground();
                        inputNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty field passes the keyboard to the next slot; an emptied field
                // keeps the current slot, but Next is rechecked either way.
                if (!inputNumber1.getText().toString().equals("")) {
                    slot1Active = false;
                    slot2Active = true;
                    slot3Active = false;
                    slot4Active = false;
                }
                updateNextButton();
            }

        };
        inputNumber1.addTextChangedListener(watcher1);

        watcher2 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumber2.removeTextChangedListener(watcher2);
                if (s.toString().isEmpty()) {
                    inputNumber2.setText("");
                    inputNumber2.addTextChangedListener(watcher2);
                } else {
                    inputNumber2.setText(String.valueOf(s.charAt(start)));
                    inputNumber2.addTextChangedListener(watcher2);
                    if (inputNumber2.getText().toString().length() == 1) {
                        resetBackground();
                        inputNumber3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!inputNumber2.getText().toString().equals("")) {
                    slot1Active = false;
                    slot2Active = false;
                    slot3Active = true;
                    slot4Active = false;
                }
                updateNextButton();
            }

        };
        inputNumber2.addTextChangedListener(watcher2);

        watcher3 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumber3.removeTextChangedListener(watcher3);
                if (s.toString().isEmpty()) {
                    inputNumber3.setText("");
                    inputNumber3.addTextChangedListener(watcher3);
                } else {
                    inputNumber3.setText(String.valueOf(s.charAt(start)));
                    inputNumber3.addTextChangedListener(watcher3);
                    if (inputNumber3.getText().toString().length() == 1) {
                        resetBackground();
                        inputNumber4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!inputNumber3.getText().toString().equals("")) {
                    slot1Active = false;
                    slot2Active = false;
                    slot3Active = false;
                    slot4Active = true;
                }
                updateNextButton();
            }

        };
        inputNumber3.addTextChangedListener(watcher3);

        watcher4 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumber4.removeTextChangedListener(watcher4);
                if (s.toString().isEmpty()) {
                    inputNumber4.setText("");
                    inputNumber4.addTextChangedListener(watcher4);
                } else {
                    inputNumber4.setText(String.valueOf(s.charAt(start)));
                    inputNumber4.addTextChangedListener(watcher4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filling the last field ends input: all flags go false, no field stays
                // highlighted and the shared keyboard is hidden.
                if (!inputNumber4.getText().toString().equals("")) {
                    slot1Active = false;
                    slot2Active = false;
                    slot3Active = false;
                    slot4Active = false;
                    resetBackground();
                    keyboard.setVisibility(View.GONE);
                }
                updateNextButton();
            }

        };
        inputNumber4.addTextChangedListener(watcher4);
    }

    /**
     * Each setText("") fires that field's watcher, which leaves the flags alone for empty text and
     * disables Next; the flags are then set to slot 1.
     */
    @Override
    public void OnAc() {
        inputNumber1.setText("");
        inputNumber2.setText("");
        inputNumber3.setText("");
        inputNumber4.setText("");
        resetBackground();
        inputNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        slot1Active = true;
        slot2Active = false;
        slot3Active = false;
        slot4Active = false;
    }

    /**
     * Clears the active field and steps back one slot, with both slot 1 and slot 2 falling back to
     * slot 1. Example: with slot 3 active, field 3 is emptied and field 2 becomes active and
     * highlighted, keeping its digit, so the next key replaces that digit.
     */
    @Override
    public void OnClear() {
        if (slot1Active) {
            inputNumber1.setText("");
            resetBackground();
            inputNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            slot1Active = true;
            slot2Active = false;
            slot3Active = false;
            slot4Active = false;

        } else if (slot2Active) {
            inputNumber2.setText("");
            resetBackground();
            inputNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            slot1Active = true;
            slot2Active = false;
            slot3Active = false;
            slot4Active = false;

        } else if (slot3Active) {
            inputNumber3.setText("");
            resetBackground();
            inputNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            slot1Active = false;
            slot2Active = true;
            slot3Active = false;
            slot4Active = false;

        } else if (slot4Active) {
            inputNumber4.setText("");
            resetBackground();
            inputNumber3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            slot1Active = false;
            slot2Active = false;
            slot3Active = true;
            slot4Active = false;
        }
    }

    /**
     * Writes the key's text into the active field. The length check passes for an empty or
     * one-character field, and the field's watcher then keeps one character and moves to the next
     * slot. With no flag true, the key is ignored.
     */
    @Override
    public void OnNomarlButton(String text) {
        if (inputNumber1.getText().toString().length() < 2 && slot1Active) {
            inputNumber1.setText(text);

        } else if (inputNumber2.getText().toString().length() < 2 && slot2Active) {
            inputNumber2.setText(text);

        } else if (inputNumber3.getText().toString().length() < 2 && slot3Active) {
            inputNumber3.setText(text);

        } else if (inputNumber4.getText().toString().length() < 2 && slot4Active) {
            inputNumber4.setText(text);
        }
    }

    @Override
    public void OnDot(String text) {
    }

    /**
     * Ends input without checking the fields: no slot stays active and the keyboard is hidden, so
     * later keys are ignored until a field is tapped.
     */
    @Override
    public void OnOk() {
        slot1Active = false;
        slot2Active = false;
        slot3Active = false;
        slot4Active = false;
        resetBackground();
        keyboard.setVisibility(View.GONE);
    }

    /**
     * Called after every field change; Next is enabled only when all four fields are non-empty.
     */
    public void updateNextButton() {
        if (!inputNumber1.getText().toString().equals("") && !inputNumber2.getText().toString().equals("") && !inputNumber3.getText().toString().equals("")
                && !inputNumber4.getText().toString().equals("")) {
            activity.setEnableNext();
        } else {
            activity.setDisableNext();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView and onResume use this field, so the cast must succeed before they run.
        this.activity = (SBSelectReceiverContainerActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // All flags are cleared first, so a click from any other view leaves no slot active. Each
        // field case reopens the keyboard if it is hidden and makes that field the single active,
        // highlighted slot.
        slot1Active = false;
        slot2Active = false;
        slot3Active = false;
        slot4Active = false;
        switch (v.getId()) {
            case R.id.txtNumber1:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }
                slot1Active = true;
                resetBackground();
                inputNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            case R.id.txtNumber2:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }
                slot2Active = true;
                resetBackground();
                inputNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            case R.id.txtNumber3:

                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }
                slot3Active = true;
                resetBackground();
                inputNumber3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            case R.id.txtNumber4:
                if (!keyboard.isShown()) {
                    keyboard.setVisibility(View.VISIBLE);
                }
                slot4Active = true;
                resetBackground();
                inputNumber4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bdo_confirm_number_input, container, false);
        // Next starts disabled until all four digits are entered.
        activity.setDisableNext();
        app = (CommonApplication) getActivity().getApplication();
        parser = new ParserJson(getActivity(), app.getOptLanguage());

        descriptionLabel = (TextView) rootView.findViewById(R.id.bdo_input_number_description_label);
        cautionLabel = (TextView) rootView.findViewById(R.id.tvCaution);

        inputNumber1 = (SBEditText) rootView.findViewById(R.id.txtNumber1);
        inputNumber2 = (SBEditText) rootView.findViewById(R.id.txtNumber2);
        inputNumber3 = (SBEditText) rootView.findViewById(R.id.txtNumber3);
        inputNumber4 = (SBEditText) rootView.findViewById(R.id.txtNumber4);
        // The keyboard is owned by the host; registering this fragment routes its key callbacks to
        // the methods above.
        keyboard = activity.getKeyboard();
        keyboard.setIKeyboardClick(this);
        inputNumber1.setOnClickListener(this);
        inputNumber2.setOnClickListener(this);
        inputNumber3.setOnClickListener(this);
        inputNumber4.setOnClickListener(this);

        // setTextForLanguage needs app and the two labels set above; the watchers are attached
        // last, after the fields exist.
        setTextForLanguage();
        addTextChange();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host owns the keyboard, so it outlives this view and is hidden here when the view
        // goes away.
        if (keyboard.isShown()) {
            keyboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown again each time this screen resumes.
        keyboard.setVisibility(View.VISIBLE);
        keyboard.setVisibleButton(false);
        activity.hideDepositLayout();
        activity.scrollToTop();
        // The flags are set before the fields are cleared; clearing leaves the flags untouched, so
        // slot 1 stays active.
        slot1Active = true;
        slot2Active = false;
        slot3Active = false;
        slot4Active = false;

        resetBackground();
        inputNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);

        // Each resume wipes earlier input, so all four digits must be entered again and Next stays
        // disabled.
        if (inputNumber1 != null) {
            inputNumber1.setText("");
        }

        if (inputNumber2 != null) {
            inputNumber2.setText("");
        }

        if (inputNumber3 != null) {
            inputNumber3.setText("");
        }

        if (inputNumber4 != null) {
            inputNumber4.setText("");
        }

        activity.setDisableNext();
        activity.idScreenText.setVisibility(View.VISIBLE);
        activity.idScreenText.setText("BDO10");
        AnalyticsHelper.trackPageView("BDO Enter Confirmation Number");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Removes the highlight from all four fields; callers then highlight the active one.
     */
    public void resetBackground() {
        inputNumber1.setBackgroundResource(R.color.color_background);
        inputNumber2.setBackgroundResource(R.color.color_background);
        inputNumber3.setBackgroundResource(R.color.color_background);
        inputNumber4.setBackgroundResource(R.color.color_background);
    }

    /**
     * Rebuilds the parser for the current language and sets the text and color of the description
     * and caution labels; app and both labels must already be set.
     */
    public void setTextForLanguage() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        ObvoTraUtils.setViewTextAndColor(descriptionLabel, parser.getData().bdo_input_number_description_label);
        ObvoTraUtils.setViewTextAndColor(cautionLabel, parser.getData().bdo_input_number_caution_label);
    }
}
