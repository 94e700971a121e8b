/*
 * Collects two short confirmation entries, each at most two characters, through a custom on-screen
 * keyboard that the host CreateAccountLogonActivity owns and shares. Tapping a field selects it
 * through the isNumber1/isNumber2 flags, shows the keyboard and highlights the field. The keyboard
 * callbacks then edit only the selected field. Text watchers switch the activity's Next button and
 * move the selection from the first field to the second as each fills. onAttach must run before
 * onCreateView, because the activity reference supplies the keyboard and the two image URLs, and
 * onResume puts back values kept in the activity's dbsLogonModel.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;

import listener.KeyboardClickListener;

import app.network.ApiClient;

public class FragmentComfirmNumberInput extends Fragment implements KeyboardClickListener, View.OnClickListener {
    /**
     * The second entry, bound to view txtDebitCheckNumber2; edited only while isNumber2 is set.
     */
    public EditText registration_confirm_number2;
    /**
     * The first entry, bound to view txtDebitCheckNumber1; edited only while isNumber1 is set.
     */
    public EditText registration_confirm_number;
    private TextView registration_confirm_number_guide_label;
    private TextView registration_confirm_number_label;
    /**
     * Selection flags for the keyboard target. onClick and the watchers set at most one of them,
     * and while both are false every key press is ignored.
     */
    private boolean isNumber1;
    private boolean isNumber2;
    private View view;
    private ImageView ivHelp;
    private ParserJson parserJson;
    private CustomKeyboardDBS keyboardDBS;
    private CreateAccountLogonActivity activity;

    private CommonApplication commonApplication;


    /**
     * Removes the highlight from both fields, so that a caller can then highlight exactly one.
     */
    private void resetBackground(){
        registration_confirm_number.setBackgroundResource(R.color.color_background);
        registration_confirm_number2.setBackgroundResource(R.color.color_background);
    }

    /**
     * Both fields get the same placeholder text; must run after the views are bound in
     * onCreateView.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_confirm_number_label, parserJson.getData().registration_confirm_number_label);
        ObvoTraUtils.setViewText(registration_confirm_number_guide_label, parserJson.getData().registration_confirm_number_guide_label);
        registration_confirm_number2.setHint(parserJson.getData().registration_confirm_number_placeholder.getText());
        registration_confirm_number.setHint(parserJson.getData().registration_confirm_number_placeholder.getText());
    }



    @Override
    public void OnOk() {
        // Only hides the keyboard; the selection flags stay as they were.
        keyboardDBS.setVisibility(View.GONE);
    }

    @Override
    public void OnAc() {
        // Empties just the selected field; with no selection nothing changes.
        if (isNumber1){
            registration_confirm_number.setText("");
        }
        else if (isNumber2){
            registration_confirm_number2.setText("");
        }
    }

    @Override
    public void OnNomarlButton(String txt) {
        // Appends only while the selected field has fewer than two characters. For example, with
        // field 1 selected, "1" then "2" gives "12"; field 1's watcher then selects field 2, so
        // the next key "3" lands there. If field 1 already holds two characters and is tapped
        // again, further keys are dropped because isNumber2 is false.
        if (registration_confirm_number.getText().toString().length()<2 && isNumber1) {
            registration_confirm_number.setText(registration_confirm_number.getText() + txt);
        } else if (registration_confirm_number2.getText().toString().length()<2 && isNumber2) {
            String s = registration_confirm_number2.getText().toString() + txt;
            registration_confirm_number2.setText(s);
        }
    }

    /**
     * The dot key is ignored, so neither field can receive a decimal point.
     */
    @Override
    public void OnDot(String txt) {

    }

    @Override
    public void OnClear() {

        // Deletes the last character of the selected field. For example, "12" becomes "1" and "1"
        // becomes "". An empty field stays unchanged.
        if (isNumber1) {
            String s = registration_confirm_number.getText().toString();
            if (s.length()==1){
                registration_confirm_number.setText("");
            }
            else if (s.length()>0){
                registration_confirm_number.setText(s.substring(0,s.length()-1));
            }
        } else if (isNumber2) {
            String s = registration_confirm_number2.getText().toString();
            if (s.length()==1){
                registration_confirm_number2.setText("");
            }
            else if (s.length()>0){
                registration_confirm_number2.setText(s.substring(0,s.length()-1));
            }
        }
    }


    /**
     * Loads the two confirmation images from the URLs held in the activity's registration
     * response, each with its own progress bar. Needs view to be inflated first.
     */
    public void initImage(){
        ImageView confirm_image1=(ImageView)view.findViewById(R.id.confirm_image1);
        ImageView confirm_image2=(ImageView)view.findViewById(R.id.confirm_image2);

        final ProgressBar progress_loading1=(ProgressBar)view.findViewById(R.id.progress_confirm_image1);
        final ProgressBar progress_loading2=(ProgressBar)view.findViewById(R.id.progress_confirm_image2);


        ApiClient.loadAuthImage(getContext(),activity.responseForFirstRegister.getConfirmImageUrl1(), getActivity(),confirm_image1,progress_loading1);
        ApiClient.loadAuthImage(getContext(), activity.responseForFirstRegister.getConfirmImageUrl2(), getActivity(),confirm_image2,progress_loading2);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = ( CreateAccountLogonActivity ) activity;
    }

    @Override
    public void onClick(View v) {
        isNumber1 = false;
        isNumber2 = false;
        resetBackground();
        switch (v.getId()) {
            case R.id.txtDebitCheckNumber1: {
                keyboardDBS.setVisibility(View.VISIBLE);
                isNumber1 = true;
                registration_confirm_number.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            }
            case R.id.txtDebitCheckNumber2: {
                keyboardDBS.setVisibility(View.VISIBLE);
                isNumber2 = true;

                registration_confirm_number2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_confirm_number_input, container, false);

        commonApplication = (CommonApplication) getActivity().getApplication();

        // Key presses from the activity's keyboard are routed to this fragment's
        // OnOk/OnAc/OnNomarlButton/OnDot/OnClear methods.
        keyboardDBS = activity.getKeyboard();
        keyboardDBS.setIKeyboardClick(this);

        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());

        registration_confirm_number2 = (EditText) view.findViewById(R.id.txtDebitCheckNumber2);
        registration_confirm_number = (EditText) view.findViewById(R.id.txtDebitCheckNumber1);
        registration_confirm_number2.setOnClickListener(this);
        registration_confirm_number.setOnClickListener(this);

        registration_confirm_number_guide_label = (TextView) view.findViewById(R.id.registration_confirm_number_guide_label);
        registration_confirm_number_label = (TextView) view.findViewById(R.id.registration_confirm_number_label);

        ivHelp = (ImageView) view.findViewById(R.id.ivHelp);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmNumberHint(getActivity(), parserJson);
                AnalyticsHelper.sendButtonEvent(3204, 0L);
            }
        });

        // The labels and images depend on the view, parserJson and activity fields set above, so
        // the order here matters.
        setTextForLanguage();
        initImage();

        registration_confirm_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when both fields have at least two characters. For
                // example, "12" and "34" enable it, while "1" and "23" or "12" and "3" disable it.
                if (s.length() > 1 && registration_confirm_number2.getText().toString().length() > 1) {
                    activity.setEnableNext();
                } else {
                    activity.setDisableNext();
                }
                // first field complete: continue input in the second field
                if (s.toString().length() == 2) {
                    isNumber1 = false;
                    isNumber2 = true;
                    resetBackground();
                    registration_confirm_number2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }

            }
        });

        registration_confirm_number2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors field 1's rule: field 2 needs at least two characters and field 1 needs
                // at least two.
                if (s.length() > 1 && registration_confirm_number.getText().toString().length() > 1) {
                    activity.setEnableNext();
                } else {
                    activity.setDisableNext();
                }
                // second field complete: finish input and hide the keyboard
                if (s.toString().length() == 2) {
                    isNumber1=false;
                    isNumber2=false;

                    resetBackground();
                    keyboardDBS.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetBackground();

        if (!activity.dbsLogonModel.getConfimNumber1().equals("")) {
            registration_confirm_number.setText(activity.dbsLogonModel.getConfimNumber1());
        }
        if (!activity.dbsLogonModel.getConfimNumber2().equals("")) {
            registration_confirm_number2.setText(activity.dbsLogonModel.getConfimNumber2());
        }
        AnalyticsHelper.trackPageView("Logon Initial Register Confirm No.");
    }

    /**
     * Rebuilds the parser for the currently chosen language and reapplies labels and placeholders;
     * typed text and loaded images are untouched.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        setTextForLanguage();
    }

}
