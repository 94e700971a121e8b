/*
 * Shows the logon form inside AccountLogonActivity, with a logon ID field, a password field, a
 * show-password checkbox and a help link. onCreateView creates the language parser before initUI,
 * because initUI ends by applying localized labels and hints. Both text watchers follow one rule
 * for the activity's tvOk button: it is enabled and blue only when both trimmed fields exceed five
 * characters, and otherwise it is disabled and gray. The fields are trimmed when they lose focus
 * and when the password's Done action fires, and the help link opens ActivityResetAccountLogon.
 * reloadText refreshes the labels after a language change.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.ActivityResetAccountLogon;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentLogon extends Fragment implements View.OnClickListener{
    private TextView logon_help_button;
    private TextView logon_setting_info_label;
    private TextView registration_logon_id_label;
    private TextView registration_password1_label;
    public EditText registration_password1;
    public EditText registration_logon;
    /**
     * Set in onAttach; the text watchers write straight into its tvOk button.
     */
    private AccountLogonActivity context;
    private ParserJson parserJson;
    private CommonApplication commonApplication;
    private LinearLayout lnMain;

    public CheckBox cbShowPW;

    private void initUI(View v) {
        logon_help_button = (TextView) v.findViewById(R.id.logon_help_button);
        logon_setting_info_label = (TextView) v.findViewById(R.id.logon_setting_info_label);
        registration_logon_id_label = (TextView) v.findViewById(R.id.registration_logon_id_label);
        registration_password1_label = (TextView) v.findViewById(R.id.registration_password1_label);

        registration_password1 = (EditText) v.findViewById(R.id.registration_password1);
        registration_logon = (EditText) v.findViewById(R.id.registration_logon);
        cbShowPW = (CheckBox) v.findViewById(R.id.cbShowPW);
        lnMain = (LinearLayout)v.findViewById(R.id.lnMain);
        // Touching the background asks focus for the layout, taking it from an edit field so that
        // field's trim listener runs; returning false lets the touch be handled as usual.
        lnMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lnMain.requestFocus();
                return false;
            }
        });

        // Converts 5 dp to pixels with rounding and adds it to the left padding; at density 2.0
        // this is 10.5, truncated to 10 px.
        final float scale = getResources().getDisplayMetrics().density;
        cbShowPW.setPadding(cbShowPW.getPaddingLeft() + (int) (5.0f * scale + 0.5f),
                cbShowPW.getPaddingTop(),
                cbShowPW.getPaddingRight(),
                cbShowPW.getPaddingBottom());

        cbShowPW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked masks the password; checked shows plain text through
                // HideReturnsTransformationMethod.
                if(!b){
                    registration_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    registration_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the switch while the field is
                // focused.
                if(registration_password1.isFocused()){
                    registration_password1.setSelection(registration_password1.getText().toString().length());
                }
            }
        });

        logon_help_button.setOnClickListener(this);

        registration_logon.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Trims surrounding whitespace when the field loses focus; the setText call fires
                // the text watcher, so the button state is recomputed on the trimmed value.
                if (hasFocus == false) {
                    String ip = registration_logon.getText().toString()
                            .trim();
                    registration_logon.setText(ip);
                }
            }
        });

        registration_password1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    String ip = registration_password1.getText().toString()
                            .trim();
                    registration_password1.setText(ip);
                }
            }
        });

        registration_logon.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Both fields need at least six characters after trimming; for example "abcdef"
                // with " 12345 " counts the password as five, so the button stays disabled.
                if(registration_logon.getText().toString().trim().length()>5&&registration_password1.getText().toString().trim().length()>5){
                    context.tvOk.setEnabled(true);
                    context.tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
                    context.tvOk.setTextColor(getResources().getColor(R.color.white));
                }else{
                    context.tvOk.setEnabled(false);
                    context.tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
                    context.tvOk.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
                }
            }
        });

        registration_password1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The same check mirrored, so typing in either field updates the button.
                if(registration_password1.getText().toString().trim().length()>5&&registration_logon.getText().toString().trim().length()>5){
                    context.tvOk.setEnabled(true);
                    context.tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_blue_logon));
                    context.tvOk.setTextColor(getResources().getColor(R.color.white));
                }else{
                    context.tvOk.setEnabled(false);
                    context.tvOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray_logon));
                    context.tvOk.setTextColor(getResources().getColor(R.color.text_color_button_next_disable));
                }
            }
        });

        // On Done the password is trimmed and the cursor placed at its end; returning false leaves
        // the event unconsumed, so the default Done handling still runs.
        registration_password1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String password = registration_password1.getText().toString().trim();
                    registration_password1.setText(password);
                    registration_password1.setSelection(password.length());
                }
                return false;
            }
        });

        setTextForLanguage();
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(logon_help_button,parserJson.getData().logon_help_button);
        // OR-ing the underline flag keeps the paint flags already set on the link.
        logon_help_button.setPaintFlags(logon_help_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ObvoTraUtils.setViewText(logon_setting_info_label,parserJson.getData().logon_setting_info_label);
        ObvoTraUtils.setViewText(registration_logon_id_label,parserJson.getData().registration_logon_id_label);
        ObvoTraUtils.setViewText(registration_password1_label,parserJson.getData().registration_password1_label);
        // Hints and the checkbox label come from the same parsed language data as the labels.
        registration_password1.setHint(parserJson.getData().registration_password1_placeholder.getText());
        registration_logon.setHint(parserJson.getData().registration_logon_placeholder.getText());
        cbShowPW.setText(parserJson.getData().show_password_label.getText());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (AccountLogonActivity) activity;
    }

    @Override
    public void onClick(View view) {
        // The help link is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.logon_help_button:
                // Send event
                AnalyticsHelper.sendButtonEvent(3305, 0L);
                // Opens the reset screen as a new activity on top of the logon screen.
                Intent logonIntent = new Intent(getActivity(), ActivityResetAccountLogon.class);
                startActivity(logonIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_logon, container, false);
        // The parser has to exist before initUI, because setTextForLanguage at its end reads it.
        commonApplication = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        initUI(v);
        return v;
    }
    /**
     * Rebuilds the parser for the application's current language and reapplies labels, hints and
     * the checkbox text.
     */
    public void reloadText(){
        parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
        setTextForLanguage();
    }
}
