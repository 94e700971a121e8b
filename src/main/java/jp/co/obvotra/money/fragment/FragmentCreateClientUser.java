/*
 * Collects the branch number and account number for logon registration inside
 * CreateAccountLogonActivity. It keeps the activity's Next button enabled only while a branch is
 * set and the account number has seven or more characters. The branch is picked from a drop-down
 * popup of twelve fixed entries. The account number is typed on the activity's shared custom
 * keyboard, which reports key presses back through the KeyboardClickListener methods here.
 * onCreateView finds the views, applies localized labels and attaches text watchers; onResume then
 * fills the fields from the activity's logon model, from the API manager in the saved-account
 * registration flow, or from state kept by onSaveInstanceState.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

/**
 * This fragment is to create new account logon.
 */
public class FragmentCreateClientUser extends Fragment implements
        KeyboardClickListener {

    /**
     * Argument key under which newInstance stores the caller's origin; onCreate reads it back into
     * mKeyFrom.
     */
    private static final String BUNDLE_FROM = "BUNDLE_FROM";
    /**
     * Origin value that switches onResume and getAccountNo to the saved-account behaviour; it is
     * compared with equals, so the key must match exactly.
     */
    public static final String FROM_REGISTRASTION = "FROM_REGISTRASTION";
    CreateAccountLogonActivity activity;// My activity
    public TextView tvBranch;
    public TextView edtAccountNumber;
    private View view;
    /**
     * Set by the branch text watcher and true while tvBranch is empty; both flags must be false
     * before the Next button is enabled.
     */
    public boolean isEmptyBrank = true;
    /**
     * Set by the account text watcher and true while edtAccountNumber has six or fewer characters,
     * so it is not only true when the field is empty.
     */
    public boolean isEmptyAccountNumber = true;

    private PopupWindow popupWindow;
    private InputMethodManager imm;
    private CommonApplication commonApplication;

    private ParserJson parserJson;
    public TextView registration_branch_label;
    public TextView registration_account_label;
    public TextView registration_account_guide_label;
    public TextView registration_account_info_label;
    private CustomKeyboardDBS keyboardDBS;
    private AppPreferences2 preferenceUtils;
    /**
     * Origin key from the arguments, or null when newInstance was given null or the fragment has
     * no arguments.
     */
    private String mKeyFrom;

    /**
     * Branch text restored from the "AccountNo" saved-state key; onResume applies it only outside
     * the saved-account registration flow.
     */
    private String _accountNo = "";
    /**
     * Account number text restored from the "AccountNumber" saved-state key, applied under the
     * same condition as _accountNo.
     */
    private String _accountNumber = "";
    
    /**
     * A null key leaves the bundle empty, so mKeyFrom stays null and the fragment behaves as
     * outside the registration flow.
     */
    public static FragmentCreateClientUser newInstance(String key) {
        Bundle bundle = new Bundle();
        if (key != null) {
            bundle.putString(BUNDLE_FROM, key);
        }
        FragmentCreateClientUser fragment = new FragmentCreateClientUser();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces any open popup with a new list anchored under tvBranch, as wide as tvBranch and
     * tall enough to reach the bottom of the activity's frameView.
     */
    private void popupWindowsort() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Example: tvBranch at y 200 with height 60, and frameView at y 0 with height 1000, give a
        // popup height of 1000 - 260 = 740; each y is relative to that view's parent.
        int yTop = (int) tvBranch.getY() + tvBranch.getHeight();
        int yBottom = (int) activity.frameView.getY() + activity.frameView.getHeight();
        popupWindow = new PopupWindow(getActivity());
        ArrayList<String> people = new ArrayList<String>();
        people.add("101 - マーガレット");
        people.add("102 - フリージア");
        people.add("103 - パンジー");
        people.add("104 - チューリップ");
        people.add("105 - カーネーション");
        people.add("106 - アイリス");
        people.add("107 - バラ");
        people.add("108 - ハイビスカス");
        people.add("109 - サルビア");
        people.add("110 - コスモス");
        people.add("111 - カトレア");
        people.add("112 - ポインセチア");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.popup_branch_item,
                people);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_select_branch, null);
        ListView listView = (ListView) popupView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Maps the row index to the code in the entry's prefix: position 0 gives 0 + 100 +
                // 1 = "101", position 11 gives "112". Setting the text fires the branch watcher,
                // which updates the Next button.
                tvBranch.setText(position + 100 + 1 + "");
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(tvBranch.getWidth());
        popupWindow.setHeight(yBottom - yTop);
        // Sets the content view
        popupWindow.setContentView(popupView);
        popupWindow.showAsDropDown(tvBranch, 0, 0);
    }

    /**
     * Reset background of view to background default.
     */
    private void resetBackground() {
        // Clears the highlight from both fields; callers then highlight the field that was tapped.
        tvBranch.setBackgroundResource(R.color.color_background);
        edtAccountNumber.setBackgroundResource(R.color.color_background);
    }

    /**
     * Applies localized labels and hints from parserJson and registers the watchers that drive the
     * Next button. Each call adds another pair of watchers; they recompute the same flags, so
     * extra pairs repeat the same Next update.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_account_info_label, parserJson.getData().registration_account_info_label);
        ObvoTraUtils.setViewText(registration_account_label, parserJson.getData().registration_account_label);
        ObvoTraUtils.setViewText(registration_branch_label, parserJson.getData().registration_branch_label);
        ObvoTraUtils.setViewText(registration_account_guide_label, parserJson.getData().registration_account_guide_label);
        tvBranch.setHint(parserJson.getData().registration_branch_placeholder.getText());
        edtAccountNumber.setHint(parserJson.getData().registration_account_placeholder.getText());
        tvBranch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty branch counts as filled; Next turns on only if the account number
                // is also complete.
                if (s.length() > 0) {
                    isEmptyBrank = false;

                    if (!isEmptyAccountNumber)
                        activity.setEnableNext();
                    else
                        activity.setDisableNext();
                } else {
                    isEmptyBrank = true;
                    activity.setDisableNext();
                }
            }

        });
        edtAccountNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Seven or more characters count as complete, and OnNomarlButton stops appending
                // at seven. Example: "123456" keeps Next disabled, while "1234567" enables it once
                // a branch is set.
                if (s.length() > 6) {
                    isEmptyAccountNumber = false;

                    if (!isEmptyBrank) {
                        activity.setEnableNext();
                    } else {
                        activity.setDisableNext();
                    }
                } else {
                    isEmptyAccountNumber = true;
                    activity.setDisableNext();
                }
            }
        });
    }

    @Override
    public void OnAc() {
        // Clears the whole account number; the watcher then disables Next.
        edtAccountNumber.setText("");
    }

    @Override
    public void OnClear() {
        // Removes one trailing character: "123" becomes "12", a single character becomes empty,
        // and an empty field is left as it is.
        String temp = edtAccountNumber.getText().toString();
        if (temp.length() == 1) {
            edtAccountNumber.setText("");
        } else if (temp.length() > 0) {
            edtAccountNumber.setText(temp.substring(0, temp.length() - 1));
        }
    }

    /**
     * The dot key has no effect on the account number.
     */
    @Override
    public void OnDot(String text) {

    }

    @Override
    public void OnNomarlButton(String text) {
        String currentText = edtAccountNumber.getText().toString();
        // Appends only while the field has fewer than seven characters, so typed input stops at
        // seven.
        if (currentText.length() < 7) {
            edtAccountNumber.setText(edtAccountNumber.getText() + text);
        }
    }

    @Override
    public void OnOk() {
        // Hides the shared keyboard and shows the info label again, which was hidden when the
        // account field was tapped.
        keyboardDBS.setVisibility(View.GONE);
        registration_account_info_label.setVisibility(View.VISIBLE);
    }

    /**
     * Get Account No of user logon.
     *
     * @return Account No.
     */
    public String getAccountNo() {
        // In the registration flow with saved account info the field may show a masked form of
        // the number (see onResume), so the full number from the API manager is returned then;
        // otherwise the field is editable and holds the number the user typed.
        String acountnumber = activity.getAppApiManager().getState();
        if (mKeyFrom != null && mKeyFrom.equals(FROM_REGISTRASTION) && activity.isSavedInfoAccount && !JapaneseStringUtils.isNullOrEmpty(acountnumber)) {
            return acountnumber;
        }
        return edtAccountNumber.getText().toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host for its keyboard, frameView, logon model and Next button; a host of any
        // other type makes this cast throw ClassCastException.
        this.activity = (CreateAccountLogonActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mKeyFrom stays null.
        if (getArguments() != null) {
            mKeyFrom = getArguments().getString(BUNDLE_FROM);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the two field values saved by onSaveInstanceState; they are applied in
        // onResume, once the views and watchers exist.
        if (savedInstanceState != null) {
            _accountNo = savedInstanceState.getString("AccountNo", "");
            _accountNumber = savedInstanceState.getString("AccountNumber", "");
        }
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_create_client_user, container, false);
        // The new views start empty, so both flags are reset to match before any text is set.
        isEmptyBrank = true;
        isEmptyAccountNumber = true;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        commonApplication = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        // The keyboard belongs to the activity; setIKeyboardClick below routes its key presses to
        // this fragment.
        keyboardDBS = ((CreateAccountLogonActivity) this.getActivity()).getKeyboard();
        tvBranch = (TextView) view.findViewById(R.id.tvBranch);
        registration_account_info_label = (TextView) view.findViewById(R.id.registration_account_info_label);
        registration_branch_label = (TextView) view.findViewById(R.id.registration_branch_label);
        registration_account_label = (TextView) view.findViewById(R.id.registration_account_label);
        registration_account_guide_label = (TextView) view.findViewById(R.id.registration_account_guide_label);
        tvBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                keyboardDBS.setVisibility(View.GONE);
                // The popup is built 300 ms after the keyboard is hidden, so the layout has time
                // to update before the popup size is read from the current view positions. A
                // screen left in the meantime gets no popup.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) return;
                        popupWindowsort();
                        resetBackground();
                        tvBranch.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                        registration_account_info_label.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });
        edtAccountNumber = (TextView) view.findViewById(R.id.edtAccountNumber);
        // Tapping the account field shows the keyboard, hides the info label and highlights only
        // this field.
        edtAccountNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardDBS.setVisibility(View.VISIBLE);
                resetBackground();
                registration_account_info_label.setVisibility(View.GONE);
                edtAccountNumber.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            }
        });
        preferenceUtils = new AppPreferences2(activity);
        keyboardDBS.setIKeyboardClick(this);
        // Must run after all views are found, since it sets their labels and hints and attaches
        // the watchers.
        setTextForLanguage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each setText below runs after the watchers are attached, so the Next button follows
        // whatever text is placed here.
        resetBackground();

        // A branch or account number already in the activity's logon model is shown and its field
        // locked; the blocks below then set each field's final clickable and enabled state.
        if (!activity.dbsLogonModel.getBranchNo().equals("")) {
            tvBranch.setText(activity.dbsLogonModel.getBranchNo());
            tvBranch.setClickable(false);
            tvBranch.setEnabled(false);
        } else {
            tvBranch.setClickable(true);
            tvBranch.setEnabled(true);
        }
        if (!activity.dbsLogonModel.getAccountNo().equals("")) {
            edtAccountNumber.setText(activity.dbsLogonModel.getAccountNo());
            edtAccountNumber.setClickable(false);
            edtAccountNumber.setEnabled(false);
        } else {
            edtAccountNumber.setClickable(true);
            edtAccountNumber.setEnabled(true);
        }

        //MARK_GA_CALL
        AnalyticsHelper.trackPageView("Logon Initial Register Account Information");

        // In the saved-account registration flow, getNonce supplies the branch and getState the
        // account number. Both must be non-empty to lock the fields; otherwise both fields stay
        // editable.
        if (mKeyFrom != null && mKeyFrom.equals(FragmentCreateClientUser.FROM_REGISTRASTION) && (activity.isSavedInfoAccount)) {
            
            String accountNumber = activity.getAppApiManager().getState();
            String branchNo = activity.getAppApiManager().getNonce();
            
            if (!JapaneseStringUtils.isNullOrEmpty(branchNo)
                    && !JapaneseStringUtils.isNullOrEmpty(accountNumber)) {
                tvBranch.setText(branchNo);
                tvBranch.setClickable(false);
                tvBranch.setEnabled(false);
                // Numbers longer than six characters are shown in the format_account_number form
                // built from their first and last characters, while getAccountNo still returns the
                // full value.
                if (accountNumber.length() > 6) {
                    accountNumber = Objects.requireNonNull(getActivity()).getString(R.string.format_account_number,
                            accountNumber.charAt(0), accountNumber.charAt(accountNumber.length() - 1));
                }
                edtAccountNumber.setText(accountNumber);
                // The disabled colour marks both fields as locked.
                edtAccountNumber.setBackgroundResource(R.color.color_disable_select);
                tvBranch.setBackgroundResource(R.color.color_disable_select);
                edtAccountNumber.setClickable(false);
                edtAccountNumber.setEnabled(false);
            } else {
                tvBranch.setClickable(true);
                tvBranch.setEnabled(true);
                edtAccountNumber.setClickable(true);
                edtAccountNumber.setEnabled(true);
                edtAccountNumber.setBackgroundResource(R.color.color_background);
                tvBranch.setBackgroundResource(R.color.color_background);
            }
        } else {
            // Outside that flow, text saved before recreation is put back and both fields remain
            // editable.
            if (!JapaneseStringUtils.isNullOrEmpty(_accountNo)) {
                tvBranch.setText(_accountNo);
            }
            if (!JapaneseStringUtils.isNullOrEmpty(_accountNumber)) {
                edtAccountNumber.setText(_accountNumber);
            }
            tvBranch.setClickable(true);
            tvBranch.setEnabled(true);
            edtAccountNumber.setClickable(true);
            edtAccountNumber.setEnabled(true);
            edtAccountNumber.setBackgroundResource(R.color.color_background);
            tvBranch.setBackgroundResource(R.color.color_background);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views may not exist yet if state is saved before onCreateView. The branch goes under
        // "AccountNo" and the account number under "AccountNumber".
        if (tvBranch != null) {
            outState.putString("AccountNo", tvBranch.getText().toString());
        }

        if (edtAccountNumber != null) {
            outState.putString("AccountNumber", edtAccountNumber.getText().toString());
        }
    }

    /**
     * Call this after the app language changes, to reapply labels and hints in the new language.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        setTextForLanguage();

    }
}
