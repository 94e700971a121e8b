/*
 * Lets the user pick a state from a list and type a city for the receiver in the change-receiver
 * flow. Tapping the state row opens SBStateActivity with the host's country id. onActivityResult
 * stores the chosen state, clears the city and sets selectionFlag to 2, and onResume then calls
 * setData to show it. The city field is typed through the app's own keyboard, taken from the host,
 * instead of the system one. Its text is kept in cityName across onPause and saved state. The host
 * calls validateInput before moving on and applyToReceiver to write the state and city into its
 * receiver.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBStateActivity;
import jp.co.obvotra.money.customview.KeyboardInputAlphabet;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBStateMaster;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ReceiverStateFragment extends Fragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    private View rootView;
    private LinearLayout stateLayout;
    private TextView stateValue;

    private EditText cityInput;
    private RadioButton stateRadio;

    /**
     * Code and name of the last picked state, empty until a pick; only applyToReceiver writes them
     * to the receiver.
     */
    private String stateCode = "";
    private String stateName = "";
    /**
     * Displayed state and city text restored from saved state; setData uses them only in its
     * fallback branch.
     */
    private String savedStateText;
    private String cityName = "";
    private String savedCityText;
    /**
     * -1 means no state is picked and makes validateInput fail; a pick sets 2, and setData sets 1
     * once it has shown the pick.
     */
    private int selectionFlag = -1;
    /**
     * A cancelled pick clears this so the next onResume skips setData; onResume sets it back to
     * true.
     */
    private boolean isReload = true;

    private ParserJson jsonData;
    private TextView stateTitle, stateLabel, cityLabel;
    private KeyboardInputAlphabet keyboardAlphabet;
    private SBChangeReceiverInfoActivity activity;
    /**
     * Gates onFocusChange; the host can switch it off through setHasFocus.
     */
    private boolean isFocus = true;
    private CommonApplication app;


    /**
     * Hides the system keyboard and binds the app keyboard to the given field.
     */
    private void attachKeyboard(View v) {
        ObvoTraUtils.hideKeyboard(v, activity);
        keyboardAlphabet.setView((EditText) v);
    }

    /**
     * Only clears the error marking on the city field.
     */
    private void hideKeyboard() {
        ObvoTraUtils.clearEditTextError(cityInput);
    }

    private void initData() {
        // isFocus starts true each time the view is built.
        isFocus = true;

        app = (CommonApplication) getActivity().getApplication();
        // Load language for UI screen
        jsonData = new ParserJson(getActivity(), app.getOptLanguage());
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(stateTitle, jsonData.getData().sba_receiver_state_title);
        ObvoTraUtils.setViewText(stateLabel, jsonData.getData().sba_receiver_state_state);
        ObvoTraUtils.setViewText(cityLabel, jsonData.getData().sba_receiver_state_city);
        ObvoTraUtils.setViewText(stateValue, jsonData.getData().sba_country_select);

        cityInput.setHint(jsonData.getData().receiver_name_placeholder.getText());
    }

    private void initView(View rootView) {
        stateLayout = (LinearLayout) rootView.findViewById(R.id.lnState);
        stateValue = (TextView) rootView.findViewById(R.id.tvState);
        cityInput = (EditText) rootView.findViewById(R.id.tvCitySpecial);
        stateTitle = (TextView) rootView.findViewById(R.id.tvStateTitle);
        stateLabel = (TextView) rootView.findViewById(R.id.tvStateState);
        cityLabel = (TextView) rootView.findViewById(R.id.tvStateCity);

        cityInput.setOnTouchListener(this);
        cityInput.setOnFocusChangeListener(this);

        // Long press is turned off, and returning false from onCreateActionMode stops the
        // text-selection action bar from opening.
        cityInput.setLongClickable(false);
        cityInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        stateRadio = (RadioButton) rootView.findViewById(R.id.raState);
        stateRadio.setChecked(false);
        stateLayout.setOnClickListener(this);

        activity.setHideKeyboardOnTouch(rootView
                .findViewById(R.id.lnParentKey), activity);

        ((LinearLayout) rootView.findViewById(R.id.lnParentKey)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the parent area hides the app keyboard; returning false lets the touch
                // go on to other handlers.
                if (keyboardAlphabet.isShown()) {
                    keyboardAlphabet.hide();
                }
                return false;
            }
        });
        reLoadText();
    }


    public void applyToReceiver() {

        // Does nothing while the fragment is detached or the host has no receiver. cityName is
        // refreshed from the field here and in onPause.
        if (activity != null && activity.receiver != null) {
            activity.receiver.setStateName(stateName);
            activity.receiver.setStateCode(stateCode);
            // Reads the field rather than the cached cityName, so text typed since the last
            // onPause is included.
            cityName = cityInput.getText().toString();
            activity.receiver.setCityName(cityName);
        }
    }


    public void setHasFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its dialog and marks
     * the field. The city is normalized before the length and character checks.
     */
    public boolean validateInput() {

        // Clears any error marking left by an earlier run before checking again.
        hideKeyboard();

        if (selectionFlag == -1) {
            DialogUtil.showRequiredSelectError(activity, jsonData);
            return false;
        }

        // Raw length is tested first, so an entry of only spaces passes here and is judged by the
        // later checks on its trimmed text.
        if (cityInput.getText().length() == 0) {
            DialogUtil.showRequiredInputError(activity, jsonData);
            ObvoTraUtils.markEditTextError(cityInput);
            return false;
        } else {

            // The trimmed text goes through collapseSpaces and is written back, so the field, the
            // checks below and applyToReceiver all see the same normalized text.
            String str = cityInput.getText().toString().trim();
            cityInput.setText(ObvoTraUtils.collapseSpaces(str));

            // number over
            if (cityInput.getText().length() > 24) {
                DialogUtil.showNumberOverError(activity, jsonData);
                ObvoTraUtils.markEditTextError(cityInput);
                return false;
            }

            // check number 2
            if (!ObvoTraUtils.hasMinAlphanumericCount(cityInput.getText().toString(), 2)) {
                DialogUtil.showNumberNotEnoughError(activity, jsonData);
                ObvoTraUtils.markEditTextError(cityInput);
                return false;
            }

            if (!ObvoTraUtils.isSafeInput(cityInput.getText().toString())) {
                DialogUtil.showCharTypeError(activity, jsonData);
                ObvoTraUtils.markEditTextError(cityInput);
                return false;
            }

            if (!ObvoTraUtils.isAlphanumericSymbols(cityInput.getText().toString())) {
                DialogUtil.showCharTypeError(activity, jsonData);
                ObvoTraUtils.markEditTextError(cityInput);
                return false;
            }

            if (ObvoTraUtils.isRepeatedCharacters(cityInput.getText().toString())) {
                DialogUtil.showInvalidValueError(activity, jsonData);
                ObvoTraUtils.markEditTextError(cityInput);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1002:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The state list returns its pick under "STATE"; data must be non-null on
                        // RESULT_OK.
                        SBStateMaster selectedState = (SBStateMaster) data.getSerializableExtra("STATE");
                        stateValue.setText(selectedState.getStateName());
                        stateCode = selectedState.getStateCode();
                        stateName = selectedState.getStateName();
                        // Flag 2 tells the next setData that a fresh pick is waiting to be shown.
                        selectionFlag = 2;
                        stateLayout.setSelected(true);
                        stateRadio.setChecked(true);
                        // onPause already cached the old city when the list opened. Clearing both
                        // the cache and the field here makes setData leave the city empty on the
                        // next resume.
                        cityName = "";
                        cityInput.setText("");
                        break;
                    default:
                        // On a cancel, onResume skips setData once, so the city field is left as
                        // it is on screen.
                        isReload = false;
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SBChangeReceiverInfoActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnState:
                Intent intent = new Intent(getActivity(), SBStateActivity.class);
                // The country id was stored on the host by ReceiverCountryFragment2 when the
                // country was picked.
                intent.putExtra("COUNTRY_ID", activity.getCountryId());
                // 1002 must match the case in onActivityResult.
                startActivityForResult(intent, 1002);
                getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Restores the picked state, the flags and the displayed texts written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            stateCode = savedInstanceState.getString("stateCode");
            stateName = savedInstanceState.getString("stateName");
            cityName = savedInstanceState.getString("cityName");
            selectionFlag = savedInstanceState.getInt("_flag");
            isReload = savedInstanceState.getBoolean("isReload");
            isFocus = savedInstanceState.getBoolean("isFocus");
            savedStateText = savedInstanceState.getString("_tvState");
            savedCityText = savedInstanceState.getString("_tvCitySpecial");
        }

        // The layout is inflated again on every call, so listeners and texts are set up anew each
        // time.
        rootView = inflater.inflate(R.layout.fragment_change_receiver_special, container, false);

        // The host's app keyboard is fetched before initView attaches the listeners that use it.
        this.keyboardAlphabet = activity.getKeyboardAlphabet();

        initData();
        initView(rootView);
        initLanguage();
        return rootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when focus is gained and when it is lost. On the city field it attaches the
        // app keyboard and puts the cursor at the end.
        if (isFocus) {
            switch (v.getId()) {
                case R.id.tvCitySpecial:
                    attachKeyboard(v);
                    cityInput.setSelection(cityInput.getText().length());
                    break;
                default:
                    keyboardAlphabet.hide();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Caches the typed city so setData can put it back on the next resume.
        cityName = cityInput.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.idScreenLabel.setText("RAD08");
        AnalyticsHelper.trackPageView("ManageReceiver State");

        if (isReload) {
            setData();
        }
        // While the app keyboard is showing, the window is told to keep the system keyboard
        // hidden.
        if (keyboardAlphabet.isShown()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Reset after the check so that a cancel skips setData only once.
        isReload = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stateCode", stateCode);
        outState.putString("stateName", stateName);
        outState.putString("cityName", cityName);
        outState.putInt("_flag", selectionFlag);
        outState.putBoolean("isReload", isReload);
        outState.putBoolean("isFocus", isFocus);

        // Views are null before onCreateView, so their texts are saved only when the views exist.
        if (stateValue != null) {
            outState.putString("_tvState", stateValue.getText().toString());
        }

        if (cityInput != null) {
            outState.putString("_tvCitySpecial", cityInput.getText().toString());
        }
    }

    // Shows the app's own keyboard instead of the system one
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The input type is set to 0 while the touch is passed on, so the field takes focus and
        // places its cursor without opening the system keyboard. The old type is then restored and
        // the cursor moved to the end. Returning true consumes the touch.
        if (v instanceof EditText) {
            attachKeyboard(v);
            EditText nameInput = (EditText) v;
            int inType = nameInput.getInputType();
            nameInput.setInputType(0);
            nameInput.onTouchEvent(event);
            nameInput.setInputType(inType);
            nameInput.setSelection(nameInput.getText().length());
            nameInput.setSelected(true);

            return true;
        }
        return false;
    }

    public void reLoadText() {
        jsonData = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
    }

    public void setData() {
        CommonObject tempType;

        // The cached city goes back into the field first, even with no state picked, so typed text
        // survives leaving the step and returning.
        cityInput.setText(cityName);

        // With no pick, the state row keeps the placeholder set by initLanguage.
        if (selectionFlag == -1) {
            return;
        }
        // After a pick (2, or 1 once shown) or with a state already on the receiver, this shows
        // stateName and moves the flag to 1.
        if (activity.receiver.getStateName().length() > 0 || selectionFlag > 0) {

            // Later resumes keep the flag at 1, so this branch keeps showing stateName, while the
            // city comes from cityName.
            stateValue.setText(stateName);
            stateRadio.setChecked(true);
            stateLayout.setSelected(true);
            selectionFlag = 1;


        } else {
            if (savedStateText != null && savedStateText.length() > 0) {
                stateValue.setText(savedStateText);
                stateRadio.setChecked(true);
                stateLayout.setSelected(true);
                cityInput.setText(savedCityText);
            } else {
                stateRadio.setChecked(false);
                stateLayout.setSelected(false);
                tempType = jsonData.getData().sba_country_select;
                ObvoTraUtils.setViewText(stateValue, tempType);
                cityInput.setText("");
            }
            cityInput.setHint(jsonData.getData().receiver_name_placeholder.getText());
        }
    }
}
