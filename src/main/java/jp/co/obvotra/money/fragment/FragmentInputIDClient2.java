/*
 * Collects a phone number in three parts of at most five, four and four digits, typed on a keypad
 * supplied by the host CreateAccountLogonActivity. Three boolean flags pick which part receives
 * keypad input. Each part's text watcher enables the activity's Next button only while all three
 * parts are non-empty, and moves input to the next part once a part fills, hiding the keypad after
 * the last. On resume the parts are refilled from the activity's logon model, and setting that
 * text runs the same watchers, so the restored text drives Next and the active part as typing
 * does.
 */
package jp.co.obvotra.money.fragment;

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
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class FragmentInputIDClient2 extends Fragment implements KeyboardClickListener {
    public TextView edtPhoneNumber;
    public TextView edtPhoneNumber1;
    public TextView edtPhoneNumber2;
    public TextView registration_phone_guide_label;
    public TextView registration_phone_label;
    private View view;
    private CustomKeyboardDBS keyboardDBS;
    private CommonApplication commonApplication;
    private ParserJson parserJson;
    /**
     * Selects the part that keypad presses edit. Each place that sets one flag true sets the other
     * two false, so at most one is active. All are false at creation, so OnNomarlButton, OnClear
     * and OnAc do nothing until a part is tapped.
     */
    private boolean isPhoneNumber, isPhoneNumber1, isPhoneNumber2;
    private CreateAccountLogonActivity activity;
    /**
     * The host is cast so the watchers can toggle Next; attaching to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(CreateAccountLogonActivity)activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_input_id_client2, container, false);
        keyboardDBS = ((CreateAccountLogonActivity) getActivity()).getKeyboard();
        // Makes this fragment the keypad's receiver; if another fragment later registers itself on
        // the same keypad, presses go there instead.
        keyboardDBS.setIKeyboardClick(this);
        edtPhoneNumber = (TextView) view.findViewById(R.id.edtPhoneNumber);
        edtPhoneNumber1 = (TextView) view.findViewById(R.id.edtPhoneNumber1);
        edtPhoneNumber2 = (TextView) view.findViewById(R.id.edtPhoneNumber2);
        commonApplication= (CommonApplication) getActivity().getApplication();
        parserJson= new ParserJson(getActivity(),commonApplication.getOptLanguage());
        registration_phone_guide_label = (TextView)view.findViewById(R.id.registration_phone_guide_label);
        registration_phone_label = (TextView)view.findViewById(R.id.registration_phone_label);
        // Each tap makes its part the only active one and shows the keypad. resetBackground clears
        // all three highlights before the tapped part is highlighted, so only one part is ever
        // blue.
        edtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneNumber = true;
                isPhoneNumber1 = false;
                isPhoneNumber2 = false;
                keyboardDBS.setVisibility(View.VISIBLE);
                resetBackground();
                edtPhoneNumber.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            }
        });
        edtPhoneNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneNumber1 = true;
                isPhoneNumber = false;
                isPhoneNumber2 = false;
                keyboardDBS.setVisibility(View.VISIBLE);
                resetBackground();
                edtPhoneNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            }
        });
        edtPhoneNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneNumber2 = true;
                isPhoneNumber1 = false;
                isPhoneNumber = false;
                keyboardDBS.setVisibility(View.VISIBLE);
                resetBackground();
                edtPhoneNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            }
        });
        setTextForLanguage();
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next depends on all three parts, so each watcher checks its own new text
                // together with the other two fields' current text.
                if (s.length()>0&&edtPhoneNumber1.getText().toString().length()>0 && edtPhoneNumber2.getText().toString().length()>0) {
                    activity.setEnableNext();
                }else {
                    activity.setDisableNext();
                }
                // A full first part moves input on to the second part
                if (s.toString().length()==5){
                    // Switching here means the press that types the fifth digit moves input on.
                    // With "1234" in part one, pressing 5 fills it, and the next digit lands in
                    // edtPhoneNumber1. This also fires when part one is refilled to five digits by
                    // onResume or after a deletion.
                    isPhoneNumber1 = true;
                    isPhoneNumber = false;
                    isPhoneNumber2 = false;
                    resetBackground();
                    edtPhoneNumber1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }
            }
        });

        edtPhoneNumber1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&edtPhoneNumber.getText().toString().length()>0 && edtPhoneNumber2.getText().toString().length()>0 ) {
                    activity.setEnableNext();
                }else {
                    activity.setDisableNext();
                }

                // Reaching four digits in part two makes part three active, the same way the
                // five-digit step above hands input to part two.
                if (s.toString().length()==4){
                    isPhoneNumber2 = true;
                    isPhoneNumber = false;
                    isPhoneNumber1 = false;
                    resetBackground();
                    edtPhoneNumber2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                }
            }
        });

        edtPhoneNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&edtPhoneNumber.getText().toString().length()>0 && edtPhoneNumber1.getText().toString().length()>0 ) {
                    activity.setEnableNext();
                }else {
                    activity.setDisableNext();
                }

                // Last part complete: hide the keyboard
                if (s.toString().length()==4){
                    // Part three stays active after filling, so a later clear still deletes from
                    // it, while no part is highlighted and the keypad is hidden.
                    isPhoneNumber2 = true;
                    isPhoneNumber = false;
                    isPhoneNumber1 = false;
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
        // Each restored non-empty part fires its watcher. If the saved parts are full (5, 4, 4
        // digits), part one hands over to two, part two to three, and part three hides the keypad.
        // That leaves part three active, nothing highlighted and Next enabled.
        resetBackground();
        if(!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getPhoneNumber1().equals("")){
            edtPhoneNumber.setText(((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getPhoneNumber1());
        }
        if(!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getPhoneNumber2().equals("")){
            edtPhoneNumber1.setText(((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getPhoneNumber2());
        }
        if(!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getPhoneNumber3().equals("")){
            edtPhoneNumber2.setText(((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getPhoneNumber3());
        }
        AnalyticsHelper.trackPageView("Logon Initial Register Tel");
    }
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_phone_guide_label,parserJson.getData().registration_phone_guide_label);
        ObvoTraUtils.setViewText(registration_phone_label,parserJson.getData().registration_phone_label);
        edtPhoneNumber.setHint(parserJson.getData().registration_phone1_placeholder.getText());
        edtPhoneNumber1.setHint(parserJson.getData().registration_phone2_placeholder.getText());
        edtPhoneNumber2.setHint(parserJson.getData().registration_phone3_placeholder.getText());
    }
    /**
     * Rebuilds the parser with the language CommonApplication now reports and reapplies labels and
     * the three hints; onCreateView must have run first, since this uses commonApplication and the
     * views found there.
     */
    public void reLoadText(){
        parserJson= new ParserJson(getActivity(),commonApplication.getOptLanguage());
        setTextForLanguage();
    }
    /**
     * The dot key has no effect on the phone parts.
     */
    @Override
    public void OnDot(String C) {

    }

    @Override
    public void OnOk() {
        keyboardDBS.setVisibility(View.GONE);
    }

    /**
     * Deletes the last character of the active part only, so "123" becomes "12". An empty part
     * stays empty, and input does not move back to the previous part. With no active part nothing
     * happens.
     */
    @Override
    public void OnClear() {
        if (isPhoneNumber) {
            String x = edtPhoneNumber.getText().toString();
            if (x.length() == 1) {
                edtPhoneNumber.setText("");
            } else if (x.length() > 0) {
                edtPhoneNumber.setText(x.substring(0, x.length()-1));
            }
        } else if (isPhoneNumber1) {
            String x = edtPhoneNumber1.getText().toString();
            if (x.length() == 1) {
                edtPhoneNumber1.setText("");
            } else if (x.length() > 0) {
                edtPhoneNumber1.setText(x.substring(0, x.length()-1));
            }
        } else if (isPhoneNumber2) {
            String x = edtPhoneNumber2.getText().toString();
            if (x.length() == 1) {
                edtPhoneNumber2.setText("");
            } else if (x.length() > 0) {
                edtPhoneNumber2.setText(x.substring(0, x.length()-1));
            }
        }

    }

    /**
     * Empties only the active part; its watcher then disables Next because that part is now empty.
     */
    @Override
    public void OnAc() {
        if (isPhoneNumber)
            edtPhoneNumber.setText("");
        else if (isPhoneNumber1)
            edtPhoneNumber1.setText("");
        else if (isPhoneNumber2)
            edtPhoneNumber2.setText("");
    }

    /**
     * Limits are 5, 4 and 4 digits. When the active part is already full, no branch matches
     * because the other flags are false, so the press is ignored. Each append runs that part's
     * watcher, which may move input to the next part.
     */
    @Override
    public void OnNomarlButton(String number) {
        if (isPhoneNumber && edtPhoneNumber.getText().toString().length() <5)
            edtPhoneNumber.setText(edtPhoneNumber.getText() + number);
        else if (isPhoneNumber1&&edtPhoneNumber1.getText().toString().length()<4)
            edtPhoneNumber1.setText(edtPhoneNumber1.getText() + number);
        else if (isPhoneNumber2&&edtPhoneNumber2.getText().toString().length()<4)
            edtPhoneNumber2.setText(edtPhoneNumber2.getText() + number);
    }

    /**
     * Clears the highlight from all three parts; callers then highlight at most one of them.
     */
    private void resetBackground() {
        edtPhoneNumber.setBackgroundResource(R.color.color_background);
        edtPhoneNumber2.setBackgroundResource(R.color.color_background);
        edtPhoneNumber1.setBackgroundResource(R.color.color_background);
    }
}
