/*
 * Collects a password and its repeat in two masked fields, inside the CreateAccountLogonActivity
 * registration flow. Touching a field highlights it. A checkbox switches both fields between
 * masked and plain display and keeps the cursor at the end of the focused field. Text watchers on
 * both fields enable the activity's Next button only when each holds six or more characters; the
 * two values are not compared here. Labels come from ParserJson for the current language, and
 * onResume restores saved values from the activity's dbsLogonModel.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;

public class FragmentComfirmRegistrationId extends Fragment {
	/**
	 * The first password field; its watcher reads the length of registration_password2, and the
	 * reverse.
	 */
	public EditText registration_password1;
	public EditText registration_password2;
	private CheckBox cbShowPW;
	private TextView registration_password_info_label, registration_password1_label,
			registration_password2_label, registration_password_guide_label;
	private View view;
	private ImageView ivHelp;
	private ParserJson parserJson;
	private CommonApplication commonApplication;
	private CreateAccountLogonActivity activity;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = ( CreateAccountLogonActivity ) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_confirm_registration_id, container, false);
		ivHelp = (ImageView) view.findViewById(R.id.ivHelp);
		
		commonApplication = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());

		registration_password_info_label=(TextView)view.findViewById(R.id.registration_password_info_label);
		registration_password1_label=(TextView)view.findViewById(R.id.registration_password1_label);
		registration_password2_label=(TextView)view.findViewById(R.id.registration_password2_label);
		registration_password_guide_label=(TextView)view.findViewById(R.id.registration_password_guide_label);
		registration_password1=(EditText)view.findViewById(R.id.registration_password1);
		registration_password2=(EditText)view.findViewById(R.id.registration_password2);

		ivHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.showPasswordHint(getActivity(), parserJson);
				AnalyticsHelper.sendButtonEvent(3203, 0L);
			}
		});
		// Returning false lets the EditText still handle the touch for focus and cursor placement.
		// The listener runs on every touch event, so the highlight is simply reapplied each time.
		registration_password1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setBackground();
				registration_password1.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				return false;
			}
		});
		registration_password2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setBackground();
				registration_password2.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				return false;
			}
		});
		cbShowPW=(CheckBox)view.findViewById(R.id.cbShowPW);
		// Converts 5dp to pixels. At density 1.5, 5 * 1.5 + 0.5 = 8.0 gives 8 px; at density 2.0,
		// 10.5 truncates to 10. The added 0.5 makes the int cast round to the nearest pixel.
		float scale = getResources().getDisplayMetrics().density;
		// 5dp extra left padding, converted to pixels
		int padding = (int) (5 * scale + 0.5f);
		cbShowPW.setPadding(cbShowPW.getPaddingLeft()+padding, cbShowPW.getPaddingTop(),
				cbShowPW.getPaddingRight(), cbShowPW.getPaddingBottom());
		cbShowPW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Unchecked masks both fields; checked uses HideReturnsTransformationMethod, which
				// shows the characters as typed.
				if (!isChecked) {
					registration_password1.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					registration_password2.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}else{
					registration_password1.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					registration_password2.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
				// After the display change, the cursor of whichever field has focus is put back at
				// the end of its text.
				if (registration_password1.isFocused()) {
					registration_password1.setSelection(registration_password1
							.getText().toString().length());
				}
				if (registration_password2.isFocused()) {
					registration_password2.setSelection(registration_password2
							.getText().toString().length());
				}
			}
		});

		registration_password1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Here, "> 5" means at least six characters in each field. For example, "abcdef"
				// with "abcdefg" enables Next, while "abcde" with anything disables it.
				if(s.length() > 5 && registration_password2.getText().toString().length() > 5){
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		});

		registration_password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same six-character rule, checked from the second field's side, so typing in
				// either field updates Next.
				if(s.length() > 5 && registration_password1.getText().toString().length() > 5){
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		});
		
		setTextForLanguage();


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears both highlights, then restores any saved non-empty values. Each setText runs the
		// watchers, so Next reflects the restored lengths.
		setBackground();
		if (!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getPassword().equals(""))
		{
			registration_password1.setText(((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getPassword());
		}
		if (!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getConfirmPassword().equals(""))
		{
			registration_password2.setText(((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getConfirmPassword());
		}
		AnalyticsHelper.trackPageView("Logon Initial Register Logon PW");
	}

	/**
	 * Rebuilds the parser for the current language and reapplies every label, placeholder and the
	 * checkbox text.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(),
				commonApplication.getOptLanguage());
		setTextForLanguage();
	}
	private void setBackground(){
		registration_password1.setBackgroundResource(R.color.color_background);
		registration_password2.setBackgroundResource(R.color.color_background);
	}

	/**
	 * Needs cbShowPW and the field views to be bound, so onCreateView calls it only after all
	 * lookups.
	 */
	private void setTextForLanguage(){
		ObvoTraUtils.setViewText(registration_password_info_label, parserJson.getData().registration_password_info_label);
		ObvoTraUtils.setViewText(registration_password1_label, parserJson.getData().registration_password1_label);
		ObvoTraUtils.setViewText(registration_password2_label, parserJson.getData().registration_password2_label);
		ObvoTraUtils.setViewText(registration_password_guide_label, parserJson.getData().registration_password_guide_label);
		registration_password1.setHint(parserJson.getData().registration_password1_placeholder.getText());
		registration_password2.setHint(parserJson.getData().registration_password2_placeholder.getText());
		cbShowPW.setText(parserJson.getData().show_password_label.getText());

	}
}
