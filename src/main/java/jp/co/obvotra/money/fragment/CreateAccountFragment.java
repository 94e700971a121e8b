/*
 * Collects a branch number, a 7-character account number and a 4-character PIN, with input typed
 * on a keypad supplied by the host through IKeyBroad. Tapping a field sets one of the
 * isPinCode/isAccountNumber flags. Keypad callbacks (OnNomarlButton, OnClear, OnAc) write into
 * whichever field is flagged. Text watchers move the highlight across the four PIN boxes and
 * re-run validateData, which enables or disables the host's button. mAccountNumber, mBranchNo and
 * mPin mirror the inputs so they survive instance-state saving and are written back into the views
 * in onResume. When isAutoGetAccountInfo holds and getAppApiManager() supplies values, the account
 * and branch fields are filled from those values and locked.
 */
package jp.co.obvotra.money.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BranchSpinnerAdapter;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.activity.TakeOverActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

/**
 * Implements KeyboardClickListener so that key presses from the host's keypad arrive here as
 * OnNomarlButton, OnClear, OnAc and OnOk.
 */
public class CreateAccountFragment extends BaseFragment implements View.OnClickListener, KeyboardClickListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the three mirror fields and
     * onViewStateRestored reads them back.
     */
    private final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    private final String BRANCH_NO = "BRANCH_NO";
    private final String PIN = "PIN";
    @BindView(R.id.spinnerBranchNo)
    Spinner spinnerBranchNo;
    @BindView(R.id.registration_branch_label)
    TextView registration_branch_label;
    @BindView(R.id.registration_account_label)
    TextView registration_account_label;
    @BindView(R.id.registration_account_guide_label)
    TextView registration_account_guide_label;
    @BindView(R.id.edtAccountNumber)
    TextView edtAccountNumber;
    @BindView(R.id.step1_cash_number_label)
    TextView step1_cash_number_label;
    @BindView(R.id.step1_cash_number_rule)
    TextView step1_cash_number_rule;
    @BindView(R.id.edtPin1)
    TextView edtPin1;
    @BindView(R.id.edtPin2)
    TextView edtPin2;
    @BindView(R.id.edtPin3)
    TextView edtPin3;
    @BindView(R.id.edtPin4)
    TextView edtPin4;
    @BindView(R.id.viewSpace)
    View viewSpace;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Keypad target. onClick and the clickPinN methods set one flag after resetView has cleared
     * the others, and OnNomarlButton checks them in the order account, then PIN 1 to 4.
     */
    private boolean isPinCode1, isPinCode2, isPinCode3, isPinCode4, isAccountNumber;
    private Unbinder unbinder;
    private List<String> listBranchNo;
    /**
     * Host callbacks. While this is null, showing the keypad, scrolling, enabling the button and
     * the onResume refill are all skipped.
     */
    private IKeyBroad iKeyBroad;
    /**
     * Keypad height from setHeightKeyBroad, used to size the spacer in scrollToView; it is zero
     * until set.
     */
    private int heightKeyBroad;
    private ParserJson parserJson;
    /**
     * Passed to BranchSpinnerAdapter; onViewCreated may set it to false when a known branch can be
     * preselected.
     */
    private boolean isFirstTime = true;
    private CommonApplication commonApplication;
    /**
     * Placeholder for "no branch chosen". onViewCreated replaces it with the localized
     * placeholder, and validateData treats a selected item equal to it as no selection.
     */
    private String branchNoDefault = "例:101";
    /**
     * Last known inputs, kept for state saving and for refilling the views in onResume; mPin only
     * ever takes non-empty values.
     */
    private String mAccountNumber = "", mBranchNo = "", mPin = "";

    /**
     * The arguments bundle is empty; nothing is passed through it.
     */
    public static CreateAccountFragment newInstance() {
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Attaches one watcher per input. For the account field it only mirrors the text. For a PIN
     * box it updates mPin and, when one character was entered, moves the highlight to the next
     * box, or closes the keypad after the fourth. Every change then re-runs validateData.
     */
    private void addTextChange(final TextView view) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (view.getId() == edtAccountNumber.getId()) {
                    mAccountNumber = String.valueOf(charSequence);
                } else {
                    // Only a non-empty combined PIN is stored, so clearing all four boxes leaves
                    // mPin at its previous value.
                    if (!getPin().isEmpty()) {
                        mPin = getPin();
                    }
                    // count is the number of characters inserted, so clearing a box with
                    // setText("") gives 0 and never advances. Example: OnNomarlButton("5") into
                    // edtPin1 gives count 1, which calls clickPin2.
                    if (count == 1) {
                        switch (view.getId()) {
                            case R.id.edtPin1:
                                clickPin2();
                                break;
                            case R.id.edtPin2:
                                clickPin3();
                                break;
                            case R.id.edtPin3:
                                clickPin4();
                                break;
                            case R.id.edtPin4:
                                // After the fourth box is filled, the keypad closes and all
                                // highlights are cleared.
                                hideKeyBroad();
                                resetView();
                                break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateData();
            }
        });
    }

    /**
     * Each clickPinN resets all highlights and flags through resetView, then highlights its own
     * box and makes it the keypad target.
     */
    private void clickPin1() {
        resetView();
        edtPin1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        isPinCode1 = true;
    }

    private void clickPin2() {
        resetView();
        edtPin2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        isPinCode2 = true;
    }

    private void clickPin3() {
        resetView();
        edtPin3.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        isPinCode3 = true;
    }

    private void clickPin4() {
        resetView();
        edtPin4.setBackgroundResource(R.drawable.background_radius_blue_edittext);
        isPinCode4 = true;
    }

    /**
     * Fixed branch list; getBranchNo depends on each entry starting with a 3-digit code and
     * containing a dash.
     */
    private List<String> createListBranchNo() {
        List<String> strings = new ArrayList<>();
        strings.add("101 - マーガレット");
        strings.add("102 - フリージア");
        strings.add("103 - パンジー");
        strings.add("104 - チューリップ");
        strings.add("105 - カーネーション");
        strings.add("106 - アイリス");
        strings.add("107 - バラ");
        strings.add("108 - ハイビスカス");
        strings.add("109 - サルビア");
        strings.add("110 - コスモス");
        strings.add("111 - カトレア");
        strings.add("112 - ポインセチア");
        return strings;
    }

    /**
     * Backspace for the PIN row. In the first box it clears that box. In a later box it first
     * moves the target back one box, then empties the box that was current; for example, from box
     * 2 the highlight goes to box 1 and box 2 is cleared.
     */
    private void deleteTextPin() {
        if (isPinCode1) {
            edtPin1.setText("");
        } else if (isPinCode2) {
            clickPin1();
            edtPin2.setText("");
        } else if (isPinCode3) {
            clickPin2();
            edtPin3.setText("");
        } else if (isPinCode4) {
            clickPin3();
            edtPin4.setText("");
        }
    }

    /**
     * Uses getAppApiManager().getNonce(), or mBranchNo when that is null, and finds the first
     * entry containing it: "105" matches "105 - カーネーション" at index 4. Returns -1 for an empty value
     * or when nothing matches.
     */
    private int getIndexValues() {
        String branchNo = getAppApiManager().getNonce() == null ? mBranchNo : getAppApiManager().getNonce();
        if (!JapaneseStringUtils.isNullOrEmpty(branchNo)) {
            for (int i = 0; i < listBranchNo.size(); i++) {
                if (listBranchNo.get(i).contains(branchNo)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Also shrinks the spacer added by scrollToView back to zero height.
     */
    private void hideKeyBroad() {
        if (iKeyBroad != null) {
            iKeyBroad.showKeyBroad(false);
            viewSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }

    /**
     * Places up to four characters of pin, one per box. Extra characters are ignored, and a
     * shorter pin leaves the later boxes untouched. Each setText fires the watcher, which may move
     * the highlight.
     */
    private void initPin(String pin) {
        int length = pin.length();
        if (length >= 1) {
            edtPin1.setText(pin.substring(0, 1));
        }
        if (length >= 2) {
            edtPin2.setText(pin.substring(1, 2));
        }
        if (length >= 3) {
            edtPin3.setText(pin.substring(2, 3));
        }
        if (length >= 4) {
            edtPin4.setText(pin.substring(3, 4));
        }
    }

    /**
     * True only when attached to an activity that is neither TakeOverActivity nor
     * StartRegisterActivity; in that case non-empty account data from getAppApiManager() takes
     * precedence over typed input.
     */
    private boolean isAutoGetAccountInfo() {
        return getActivity() != null && !(getActivity() instanceof TakeOverActivity) && !(getActivity() instanceof StartRegisterActivity);
    }

    /**
     * Clears the account flag and the first three PIN flags and restores default backgrounds. The
     * account field keeps the disabled colour while it shows account data from getAppApiManager().
     */
    private void resetView() {
        isPinCode1 = false;
        isPinCode2 = false;
        isPinCode3 = false;
        isAccountNumber = false;
        if (isAutoGetAccountInfo() && !JapaneseStringUtils.isNullOrEmpty(getAppApiManager().getState())) {
            edtAccountNumber.setBackgroundResource(R.color.color_disable_select);
        } else {
            edtAccountNumber.setBackgroundResource(R.color.color_background);
        }
        edtPin1.setBackgroundResource(R.color.color_background);
        edtPin2.setBackgroundResource(R.color.color_background);
        edtPin3.setBackgroundResource(R.color.color_background);
        edtPin4.setBackgroundResource(R.color.color_background);
    }

    /**
     * Sets the spacer to the keypad height divided by 1.4 (700 gives 500), then scrolls to the
     * spacer's bottom. The scroll is posted so it runs after layout has applied the new height;
     * scrolling at once would use the old bottom.
     */
    private void scrollToView() {
        viewSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightKeyBroad / 1.4)));
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, viewSpace.getBottom());
            }
        });
    }

    /**
     * An index of -1 leaves the spinner on its current item.
     */
    private void setSpinnerBranchNo() {
        int indexValues = getIndexValues();
        if (indexValues != -1) {
            spinnerBranchNo.setSelection(indexValues);
        }
    }

    /**
     * Fills the labels and the account hint from the ParserJson data for the chosen language, so
     * parserJson must already be built.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_account_label, parserJson.getData().registration_account_label);
        ObvoTraUtils.setViewText(registration_branch_label, parserJson.getData().registration_branch_label);
        ObvoTraUtils.setViewText(registration_account_guide_label, parserJson.getData().registration_account_guide_label);
        ObvoTraUtils.setViewText(step1_cash_number_label, parserJson.getData().logon_internet_banking_register_step1_cash_number_label);
        ObvoTraUtils.setViewText(step1_cash_number_rule, parserJson.getData().logon_internet_banking_register_step1_cash_number_rule);
        edtAccountNumber.setHint(parserJson.getData().registration_account_placeholder.getText());
    }

    /**
     * Touching the spinner closes the keypad and clears highlights. Returning false lets the
     * spinner still handle the touch and open. Each selection updates mBranchNo and re-validates.
     */
    private void setUpBranchNo() {
        BranchSpinnerAdapter arrayAdapter = new BranchSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, listBranchNo, branchNoDefault, isFirstTime);
        spinnerBranchNo.setAdapter(arrayAdapter);
        spinnerBranchNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                resetView();
                hideKeyBroad();
                return false;
            }
        });

        spinnerBranchNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mBranchNo = getBranchNo();
                validateData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void showKeyBroad() {
        if (iKeyBroad != null) {
            iKeyBroad.showKeyBroad(true);
            scrollToView();
        }
    }

    /**
     * Enables the host button only when a real branch is chosen, the account number is longer than
     * 6 characters and the PIN has exactly 4. OnNomarlButton stops at 7 characters, so a typed
     * account passes only at exactly 7, e.g. "1234567".
     */
    private void validateData() {
        if (iKeyBroad != null) {
            if (TextUtils.isEmpty(getBranchNo()) || getBranchNo().equals(branchNoDefault) || TextUtils.isEmpty(getAccountNum()) ||
                    getAccountNum().length() <= 6 || getPin().length() != 4) {
                iKeyBroad.activeButton(false);
            } else {
                iKeyBroad.activeButton(true);
            }
        }
    }

    /**
     * AC clears the whole account number, but on the PIN row it acts as a single backspace through
     * deleteTextPin.
     */
    @Override
    public void OnAc() {
        if (isAccountNumber) {
            edtAccountNumber.setText("");
        } else {
            deleteTextPin();
        }
    }

    /**
     * Removes the last character of the account number; an empty field is left as is.
     */
    @Override
    public void OnClear() {
        if (isAccountNumber) {
            String sEditable = edtAccountNumber.getText().toString();
            if (sEditable.length() == 1) {
                edtAccountNumber.setText("");
            } else if (sEditable.length() > 0) {
                edtAccountNumber.setText(sEditable.substring(0, sEditable.length() - 1));
            }
        } else {
            deleteTextPin();
        }
    }

    @Override
    public void OnDot(String result) {
        // not use
    }

    /**
     * A key press appends to the account number while it is shorter than 7 characters, or replaces
     * the content of the highlighted PIN box, whose watcher then moves the highlight on.
     */
    @Override
    public void OnNomarlButton(String result) {
        if (isAccountNumber) {
            String edit = edtAccountNumber.getText().toString();
            if (edit.length() < 7) {
                edtAccountNumber.setText(edit + result);
            }
        } else if (isPinCode1) {
            edtPin1.setText(result);
        } else if (isPinCode2) {
            edtPin2.setText(result);
        } else if (isPinCode3) {
            edtPin3.setText(result);
        } else if (isPinCode4) {
            edtPin4.setText(result);
        }
    }

    /**
     * OK closes the keypad and drops the highlight and target.
     */
    @Override
    public void OnOk() {
        resetView();
        hideKeyBroad();
    }

    /**
     * Returns getAppApiManager().getState() when isAutoGetAccountInfo holds and that value is
     * non-empty. Otherwise it returns the field's text, or null once the views are unbound.
     */
    public String getAccountNum() {
        String accountNumber = getAppApiManager().getState();
        if (isAutoGetAccountInfo() && !JapaneseStringUtils.isNullOrEmpty(accountNumber)) return accountNumber;
        if (edtAccountNumber != null) return edtAccountNumber.getText().toString();
        return null;
    }

    /**
     * "107 - バラ" yields "107". An item without a dash, such as the placeholder, is returned whole.
     * Returns null once the views are unbound.
     */
    public String getBranchNo() {
        if (spinnerBranchNo != null) {
            String branchNo = spinnerBranchNo.getSelectedItem().toString();
            if (branchNo.contains("-")) {
                return branchNo.substring(0, 3);
            }
            return branchNo;
        }
        return null;
    }

    /**
     * Concatenates the four boxes. Empty boxes add nothing, so a length of 4 means all boxes are
     * filled. Returns an empty string once the views are unbound.
     */
    public String getPin() {
        if (edtPin1 != null && edtPin2 != null && edtPin3 != null && edtPin4 != null) {
            return edtPin1.getText().toString()
                    + edtPin2.getText().toString()
                    + edtPin3.getText().toString()
                    + edtPin4.getText().toString();
        }
        return "";
    }

    /**
     * Tapping a field opens the keypad and makes that field the target. For the account field,
     * resetView must run before the flag is set, because resetView clears isAccountNumber.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.spinnerBranchNo:
                hideKeyBroad();
                break;
            case R.id.edtAccountNumber:
                showKeyBroad();
                resetView();
                edtAccountNumber.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                isAccountNumber = true;
                break;
            case R.id.edtPin1:
                showKeyBroad();
                clickPin1();
                break;
            case R.id.edtPin2:
                showKeyBroad();
                clickPin2();
                break;
            case R.id.edtPin3:
                showKeyBroad();
                clickPin3();
                break;
            case R.id.edtPin4:
                showKeyBroad();
                clickPin4();
                break;
        }
    }

    /**
     * Views are bound here and released in onDestroyView, so the view fields are null outside that
     * span.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Refills the views. Account and branch come from getAppApiManager() when non-null, otherwise
     * from the mirror fields, and nothing happens unless both are non-empty. In auto mode an
     * account longer than 6 characters is shown through format_account_number with its first and
     * last characters, and both fields are locked. Otherwise a PIN from the host, or mPin, is
     * required before anything is filled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (iKeyBroad != null) {
            String accountNumber = getAppApiManager().getState() == null ? mAccountNumber : getAppApiManager().getState();
            String branchNo = getAppApiManager().getNonce() == null ? mBranchNo : getAppApiManager().getNonce();
            if (JapaneseStringUtils.isNullOrEmpty(branchNo) || JapaneseStringUtils.isNullOrEmpty(accountNumber)) return;
            if (isAutoGetAccountInfo()) {
                String strAccountNumber = accountNumber;
                if (!(accountNumber.length() <= 6)) {
                    strAccountNumber = getActivity().getString(R.string.format_account_number, accountNumber.charAt(0), accountNumber.charAt(accountNumber.length() - 1));
                }
                setSpinnerBranchNo();
                edtAccountNumber.setBackgroundResource(R.color.color_disable_select);
                spinnerBranchNo.setBackgroundResource(R.color.color_disable_select);
                edtAccountNumber.setText(strAccountNumber);
                edtAccountNumber.setEnabled(false);
                spinnerBranchNo.setEnabled(false);
                if (!JapaneseStringUtils.isNullOrEmpty(mPin)) {
                    initPin(mPin);
                }
            } else {
                String pin = iKeyBroad.getPin().isEmpty() ? mPin : iKeyBroad.getPin();
                if (JapaneseStringUtils.isNullOrEmpty(pin)) return;
                setSpinnerBranchNo();
                edtAccountNumber.setText(accountNumber);
                initPin(pin);
            }
        }
    }

    /**
     * Only the mirror fields are saved; onResume writes them back into the views.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ACCOUNT_NUMBER, mAccountNumber);
        outState.putString(BRANCH_NO, mBranchNo);
        outState.putString(PIN, mPin);
    }

    /**
     * Order matters here. parserJson must exist before branchNoDefault and setTextForLanguage use
     * it. listBranchNo must exist before getIndexValues and setUpBranchNo. The PIN boxes are
     * masked with MyPasswordTransformationMethod.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commonApplication = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        branchNoDefault = parserJson.getData().registration_branch_placeholder.getText();
        setTextForLanguage();
        listBranchNo = createListBranchNo();
        if (iKeyBroad != null) {
            if (isAutoGetAccountInfo() || !JapaneseStringUtils.isNullOrEmpty(iKeyBroad.getPin())) {
                int indexValues = getIndexValues();
                isFirstTime = indexValues == -1;
            }
        }
        setUpBranchNo();
        edtPin1.setOnClickListener(this);
        edtPin2.setOnClickListener(this);
        edtPin3.setOnClickListener(this);
        edtPin4.setOnClickListener(this);
        edtAccountNumber.setOnClickListener(this);

        addTextChange(edtPin1);
        addTextChange(edtPin2);
        addTextChange(edtPin3);
        addTextChange(edtPin4);
        addTextChange(edtAccountNumber);
        edtPin1.setTransformationMethod(new MyPasswordTransformationMethod());
        edtPin2.setTransformationMethod(new MyPasswordTransformationMethod());
        edtPin3.setTransformationMethod(new MyPasswordTransformationMethod());
        edtPin4.setTransformationMethod(new MyPasswordTransformationMethod());
    }

    /**
     * Runs after onViewCreated and before onResume, so the restored values are ready when onResume
     * refills the views.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mAccountNumber = savedInstanceState.getString(ACCOUNT_NUMBER);
            mBranchNo = savedInstanceState.getString(BRANCH_NO);
            mPin = savedInstanceState.getString(PIN);
        }
    }

    /**
     * Must be called before the keypad is shown, or the spacer gets zero height.
     */
    public void setHeightKeyBroad(int heightKeyBroad) {
        this.heightKeyBroad = heightKeyBroad;
    }

    public void setOnKeyBroad(IKeyBroad iKeyBroad) {
        this.iKeyBroad = iKeyBroad;
    }

    /**
     * Implemented by the host. showKeyBroad toggles the keypad, activeButton enables or disables
     * the host's button, and getPin supplies a PIN the host holds, which onViewCreated and
     * onResume read.
     */
    public interface IKeyBroad {
        void showKeyBroad(boolean isShow);

        void activeButton(boolean isEnable);

        String getPin();
    }

    /**
     * Masks the PIN boxes: the displayed sequence has the source's length, but every position
     * reads as the same fixed character.
     */
    public class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            public char charAt(int index) {
                return '\u2b24';
            }

            public int length() {
                return mSource.length();
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }
}
