/*
 * Collects a customer ID of at most seven digits through a keypad that the host
 * CreateAccountLogonActivity supplies, not through the system keyboard. Tapping the field
 * highlights it and shows the keypad, and each keypad callback edits the field's text. A text
 * watcher turns the activity's Next button on or off after each change. On resume the field is
 * refilled from the activity's logon model. Labels and hint come from a ParserJson built for the
 * current language.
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

public class FragmentInputIDClient extends Fragment implements KeyboardClickListener {
    public TextView edtAccountNumber;
    public TextView registration_customer_id_label;
    public TextView registration_customer_id_guide_label;
    private CommonApplication commonApplication;
    private View view;
    private ParserJson parserJson;
    private CustomKeyboardDBS keyboardDBS;
    private CreateAccountLogonActivity activity;
    /**
     * The host is cast so the text watcher can toggle Next; attaching to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(CreateAccountLogonActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_input_id_client, container, false);
        commonApplication= (CommonApplication) getActivity().getApplication();
        parserJson= new ParserJson(getActivity(),commonApplication.getOptLanguage());
        registration_customer_id_label = (TextView)view.findViewById(R.id.registration_customer_id_label);
        registration_customer_id_guide_label = (TextView)view.findViewById(R.id.registration_customer_id_guide_label);
        // The keypad comes from the activity and is not inflated here, so its visibility is state
        // shared with the activity that the click listener and OnOk change.
        keyboardDBS = ((CreateAccountLogonActivity) getActivity()).getKeyboard();
        edtAccountNumber = (TextView) view.findViewById(R.id.edtAccountNumber);
        edtAccountNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtAccountNumber.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                keyboardDBS.setVisibility(View.VISIBLE);
            }
        });
        // Routes keypad presses to this fragment's KeyboardClickListener methods; if another
        // fragment later registers itself on the same keypad, presses go there instead.
        keyboardDBS.setIKeyboardClick(this);
        setTextForLanguage();
        edtAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only once the full 7-digit customer ID is entered
                if(s.length()>6)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the blue highlight a tap may have set, so the field looks unselected on return.
        // Restoring non-empty saved text fires the watcher, so a saved seven-digit ID re-enables
        // Next.
        edtAccountNumber.setBackgroundResource(R.color.color_background);
        if(!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getCustomerId().equals("")){
            edtAccountNumber.setText(((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getCustomerId());
        }
        AnalyticsHelper.trackPageView("Logon Initial Register Customer ID");
    }
    private void setTextForLanguage(){
        ObvoTraUtils.setViewText(registration_customer_id_label,parserJson.getData().registration_customer_id_label);
        ObvoTraUtils.setViewText(registration_customer_id_guide_label,parserJson.getData().registration_customer_id_guide_label);
        edtAccountNumber.setHint(parserJson.getData().registration_customer_id_placeholder.getText());
    }
    /**
     * Rebuilds the parser with the language CommonApplication now reports and reapplies labels and
     * hint; onCreateView must have run first, since this uses commonApplication and the views
     * found there.
     */
    public void reLoadText(){
        parserJson= new ParserJson(getActivity(),commonApplication.getOptLanguage());
        setTextForLanguage();
    }
    /**
     * The dot key has no effect on the customer ID.
     */
    @Override
    public void OnDot(String C) {

    }

    @Override
    public void OnOk() {
        keyboardDBS.setVisibility(View.GONE);
    }

    /**
     * Removes the last character, so "1234" becomes "123" and "1" becomes empty; an empty field is
     * left unchanged.
     */
    @Override
    public void OnClear() {
        String x = edtAccountNumber.getText().toString();
        if (x.length() == 1) {
            edtAccountNumber.setText("");
        } else if (x.length() > 0) {
            edtAccountNumber.setText(x.substring(0, x.length()-1));
        }
    }

    @Override
    public void OnAc() {
        edtAccountNumber.setText("");
    }

    /**
     * Appends only while fewer than seven characters exist: with "123456", pressing 7 gives
     * "1234567", the watcher sees length 7 and enables Next, and further presses are ignored.
     */
    @Override
    public void OnNomarlButton(String number) {
        if(edtAccountNumber.getText().toString().length()<7)
            edtAccountNumber.setText(edtAccountNumber.getText()+number);
    }

}
