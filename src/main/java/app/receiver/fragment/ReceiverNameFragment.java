/*
 * Collects a receiver's first, middle and last name on a screen hosted by
 * SBChangeReceiverInfoActivity, using the host's custom alphabet keyboard instead of the system
 * soft keyboard. onCreateView finds the views and applies localized texts, and onResume refills
 * the fields from the host's shared receiver object. validate rewrites the fields in normalized
 * form and stops at the first failing rule, showing one dialog and marking the offending field.
 * saveName writes the fields as they stand into that same receiver, so they hold the normalized,
 * checked text only if validate passed just before. The middle name row is hidden when the
 * currency code is CNY, VND or THB.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.customview.KeyboardInputAlphabet;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.other.SBAName;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * Acts as its own focus and touch listener for the three name inputs, so each way into a field
 * points the custom keyboard at it.
 */
public class ReceiverNameFragment extends Fragment implements
        View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Host cast in onAttach, shared for its receiver model, screen label and keyboard; a host of
     * another type fails the cast with ClassCastException.
     */
    private SBChangeReceiverInfoActivity activity;
    private View                         rootView;
    private CommonApplication            app;
    private ParserJson                   parser;

    private EditText                     firstNameInput;
    private EditText                     middleNameInput;
    private EditText                     lastNameInput;
    private TextView                     titleText;
    private TextView                     firstNameLabel;
    private TextView                     middleNameLabel;
    private TextView                     lastNameLabel;
    /**
     * Gates onFocusChange: while false, focus moves do not attach the custom keyboard. initData
     * sets it to true on each view creation, and the host can change it through setFocusing.
     */
    private boolean                      isFocusing = true;
    /**
     * The host's shared keyboard, fetched in initView; onResume and the touch handlers rely on
     * initView having run first.
     */
    private KeyboardInputAlphabet        keyboard;


    @Override
    public void onResume() {
        super.onResume();
        // Each screen of the host writes its own identifier into this shared label, so it must be
        // set again every time this fragment comes back to the front.
        activity.idScreenLabel.setVisibility(View.VISIBLE);
        activity.idScreenLabel.setText("RAD02");

        AnalyticsHelper.trackPageView("ManageReceiver Name");
        // Refills the inputs on every resume; a name part that is empty in the receiver leaves the
        // field's current text untouched.
        setData();
        // When the custom keyboard is already up, keeps the system soft keyboard hidden so the two
        // do not show together.
        if (keyboard.isKeyboardVisible())
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SBChangeReceiverInfoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isFocusing = savedInstanceState.getBoolean("isFocus");
        }
        rootView = inflater.inflate(R.layout.fragment_change_receiver_name,
                container, false);
        // initData must run first because initView and initLanguage read the application and
        // parser it sets, and initLanguage also needs the views found by initView.
        initData();
        initView(rootView);
        initLanguage();
        return rootView;
    }

    /**
     * Hides the system soft keyboard for the view and points the custom keyboard at it; the view
     * must be an EditText or the cast throws.
     */
    private void attachKeyboard(View view) {
        ObvoTraUtils.hideKeyboard(view, activity);
        keyboard.setView((EditText) view);
    }

    /**
     * Clears error marking on all three inputs, the hidden middle field included, so a new
     * validation starts from a clean state.
     */
    private void resetFields() {
        ObvoTraUtils.clearEditTextError(firstNameInput);
        ObvoTraUtils.clearEditTextError(middleNameInput);
        ObvoTraUtils.clearEditTextError(lastNameInput);
    }


    private void initData() {
        app    = (CommonApplication) getActivity().getApplication();
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        isFocusing = true;
    }

    /**
     * Applies title, labels and hints from the parser's current language data. For CNY, VND or THB
     * the title uses the guide text without a middle name, matching the middle row that initView
     * hides.
     */
    private void initLanguage() {
        if (ObvoTraUtils.getCurrencyCode(activity).equals("CNY")
                || ObvoTraUtils.getCurrencyCode(activity).equals(
                "VND")
                || ObvoTraUtils.getCurrencyCode(activity).equals(
                "THB")) {
            ObvoTraUtils.setViewText(titleText,
                    parser.getData().receiver_name_guide_no_middle_label);
        } else {
            ObvoTraUtils.setViewText(titleText,
                    parser.getData().receiver_name_guide_label);
        }
        ObvoTraUtils.setViewText(firstNameLabel,
                parser.getData().sba_receiver_name_first);
        ObvoTraUtils.setViewText(middleNameLabel,
                parser.getData().sba_receiver_name_middle);
        ObvoTraUtils.setViewText(lastNameLabel,
                parser.getData().sba_receiver_name_last);

        // All three inputs share the same placeholder text.
        lastNameInput
                .setHint(parser.getData().receiver_name_placeholder.getText());
        middleNameInput
                .setHint(parser.getData().receiver_name_placeholder.getText());
        firstNameInput
                .setHint(parser.getData().receiver_name_placeholder.getText());
    }

    private void initView(View view) {
        lastNameInput = (EditText) view.findViewById(R.id.edtLastName);
        middleNameInput = (EditText) view.findViewById(R.id.edtMiddleName);

        firstNameInput = (EditText) view.findViewById(R.id.edtFirstName);
        titleText = (TextView) view.findViewById(R.id.tvTitleName);
        firstNameLabel = (TextView) view.findViewById(R.id.tvFirstName);
        middleNameLabel = (TextView) view.findViewById(R.id.tvMiddleName);
        lastNameLabel = (TextView) view.findViewById(R.id.tvLastName);
        activity.setHideKeyboardOnTouch(view.findViewById(R.id.lnParentKey),
                activity);
        keyboard = activity.getKeyboardAlphabet();

        // Same currency test as initLanguage; the two must stay in step so the title and the
        // visible rows agree.
        if (ObvoTraUtils.getCurrencyCode(activity).equals("CNY")
                || ObvoTraUtils.getCurrencyCode(activity).equals(
                "VND")
                || ObvoTraUtils.getCurrencyCode(activity).equals(
                "THB")) {
            middleNameLabel.setVisibility(View.GONE);
            middleNameInput.setVisibility(View.GONE);
        } else {
            middleNameLabel.setVisibility(View.VISIBLE);
            middleNameInput.setVisibility(View.VISIBLE);
        }

        firstNameInput.setOnTouchListener(this);
        firstNameInput.setOnFocusChangeListener(this);
        // Turning off long click and returning false from onCreateActionMode keeps the cut, copy
        // and paste selection menu from opening on this field.
        firstNameInput.setLongClickable(false);
        firstNameInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }
        });

        middleNameInput.setOnTouchListener(this);
        middleNameInput.setOnFocusChangeListener(this);
        // Same selection-menu lock as the first name field.
        middleNameInput.setLongClickable(false);
        middleNameInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }
        });

        lastNameInput.setOnTouchListener(this);
        lastNameInput.setOnFocusChangeListener(this);
        // Same selection-menu lock as the first name field.
        lastNameInput.setLongClickable(false);
        lastNameInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }
        });

        LinearLayout parentKey = (LinearLayout) view
                .findViewById(R.id.lnParentKey);
        // Hides the custom keyboard on any touch of the container and returns false so the touch
        // is not consumed.
        parentKey.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboard.isKeyboardVisible()) {
                    keyboard.hide();
                }
                return false;
            }
        });

        reLoadText();
        // Clears any error marking left on the inputs when the view is rebuilt.
        resetFields();
    }

    /**
     * Builds a new name object from the field text exactly as shown and replaces the receiver's
     * name. No trimming or uppercasing happens here, and a hidden middle field still contributes
     * its text.
     */
    public void saveName() {
        SBAName mName = new SBAName();
        mName.setLastName(lastNameInput.getText().toString());
        mName.setMiddleName(middleNameInput.getText().toString());
        mName.setFirstName(firstNameInput.getText().toString());
        activity.receiver.setName(mName);
    }
    /**
     * Lets the host stop or resume keyboard attachment on focus changes.
     */
    public void setFocusing(boolean isFocus) {
        this.isFocusing = isFocus;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFocus", isFocusing);
    }

    /**
     * Returns true only when every rule passes. Each field is first uppercased, trimmed and passed
     * through collapseSpaces, then written back, so the user sees the rewritten text even when a
     * rule fails; for example " jo " becomes "JO". Rules run in a fixed order and the first
     * failure shows one dialog, marks the field or fields and returns false.
     */
    public boolean validate() {
        resetFields();
        String firstName = firstNameInput.getText().toString().toUpperCase()
                .trim();
        firstName = ObvoTraUtils.collapseSpaces(firstName);
        firstNameInput.setText(firstName);
        String middleName = middleNameInput.getText().toString().toUpperCase()
                .trim();
        middleName = ObvoTraUtils.collapseSpaces(middleName);
        middleNameInput.setText(middleName);
        String lastName = lastNameInput.getText().toString().toUpperCase()
                .trim();
        lastName = ObvoTraUtils.collapseSpaces(lastName);
        lastNameInput.setText(lastName);

        // Only the first name has an emptiness check.
        if (firstNameInput.getText().length() == 0) {
            DialogUtil.showRequiredInputError(activity, parser);
            ObvoTraUtils.markEditTextError(firstNameInput);
            return false;
        }

        // Length limits are 25 characters for the first name and 27 each for middle and last; a
        // 26-character first name fails here with the number-over dialog.
        if (firstNameInput.getText().length() > 25) {
            DialogUtil.showNumberOverError(activity, parser);
            ObvoTraUtils.markEditTextError(firstNameInput);
            return false;
        }

        if (middleNameInput.getText().length() > 27) {
            DialogUtil.showNumberOverError(activity, parser);
            ObvoTraUtils.markEditTextError(middleNameInput);
            return false;
        }

        if (lastNameInput.getText().length() > 27) {
            DialogUtil.showNumberOverError(activity, parser);
            ObvoTraUtils.markEditTextError(lastNameInput);
            return false;
        }

        // First and middle names go through isUpperAlphaSpace, while the last name uses
        // isUpperAlphanumericOrSpace, so the last name is held to a different character rule.
        if (!ObvoTraUtils.isUpperAlphaSpace(firstNameInput.getText()
                .toString())) {
            DialogUtil.showCharTypeError(activity, parser);
            ObvoTraUtils.markEditTextError(firstNameInput);
            return false;
        }

        if (!ObvoTraUtils.isUpperAlphaSpace(middleNameInput.getText()
                .toString())) {
            DialogUtil.showCharTypeError(activity, parser);
            ObvoTraUtils.markEditTextError(middleNameInput);
            return false;
        }

        if (!ObvoTraUtils.isUpperAlphanumericOrSpace(lastNameInput.getText()
                .toString())) {
            DialogUtil.showCharTypeError(activity, parser);
            ObvoTraUtils.markEditTextError(lastNameInput);
            return false;
        }

        // The last name may hold at most 6 spaces as counted by countSpaces; for example eight
        // words separated by single spaces give 7 and fail.
        if (ObvoTraUtils.countSpaces(lastNameInput.getText().toString())
                .intValue() > 6) {
            DialogUtil.showCharTypeError(activity, parser);
            ObvoTraUtils.markEditTextError(lastNameInput);
            return false;
        }

        // With a middle name, spaces are counted over middle and first joined by one extra space,
        // so the joining space counts too. Middle "A B" (1) plus first "C D E" (2) gives 4 and
        // passes, while one more space fails and marks both fields. Without a middle name the
        // first name alone may hold up to 4.
        if (middleNameInput.getText().length() > 0) {
            if (ObvoTraUtils.countSpaces(
                    middleNameInput.getText() + " "
                            + firstNameInput.getText()).intValue() > 4) {
                DialogUtil.showCharTypeError(activity, parser);
                ObvoTraUtils.markEditTextError(middleNameInput);
                ObvoTraUtils.markEditTextError(firstNameInput);
                return false;
            }
        } else {
            if (ObvoTraUtils.countSpaces(
                    firstNameInput.getText().toString()).intValue() > 4) {
                DialogUtil.showCharTypeError(activity, parser);
                ObvoTraUtils.markEditTextError(firstNameInput);
                return false;
            }
        }
        return true;
    }

    /**
     * Acts the same whether the view gains or loses focus: each of the three inputs gets the
     * custom keyboard and a cursor at the end of its text. The default branch hides the keyboard
     * for any other view id.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isFocusing) {
            switch (v.getId()) {
                case R.id.edtFirstName:
                    attachKeyboard(v);
                    firstNameInput.setSelection(firstNameInput.getText().length());
                    break;

                case R.id.edtLastName:
                    attachKeyboard(v);
                    lastNameInput.setSelection(lastNameInput.getText().length());
                    break;

                case R.id.edtMiddleName:
                    attachKeyboard(v);
                    middleNameInput.setSelection(middleNameInput.getText().length());
                    break;
                default:
                    keyboard.hide();
                    break;
            }
        }
    }

    /**
     * Lets the EditText process the touch for focus and cursor while its input type is briefly
     * TYPE_NULL, so the system keyboard does not open, then restores the original type.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof EditText) {
            attachKeyboard(v);
            EditText edt           = (EditText) v;
            int      inType        = edt.getInputType();
            edt.setInputType(InputType.TYPE_NULL); // disable soft input
            edt.onTouchEvent(event);               // let the EditText handle the touch
            edt.setInputType(inType);              // restore input type
            // The cursor is always moved to the end, overriding wherever the touch placed it.
            edt.setSelection(edt.getText().length());
            edt.setSelected(true);
            return true;                           // consume touch event
        }
        return false;
    }

    /**
     * Builds a new parser from the application's current language before reapplying texts, so the
     * host can call this after a language change; it needs app, so initData must have run.
     */
    public void reLoadText() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
    }

    /**
     * Copies each non-empty name part from the receiver into its field. The receiver's name and
     * each part must be non-null, since isEmpty is called on them directly.
     */
    public void setData() {
        if (!activity.receiver.getName().getFirstName().isEmpty()) {
            firstNameInput.setText(activity.receiver.getName().getFirstName());
        }

        if (!activity.receiver.getName().getMiddleName().isEmpty()) {
            middleNameInput.setText(activity.receiver.getName().getMiddleName());
        }

        if (!activity.receiver.getName().getLastName().isEmpty()) {
            lastNameInput.setText(activity.receiver.getName().getLastName());
        }
    }
}
