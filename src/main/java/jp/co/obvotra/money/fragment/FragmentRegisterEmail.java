/*
 * Collects an email address for CreateAccountLogonActivity and lets its next step proceed once the
 * field is non-empty. onCreateView builds the language parser, binds and localizes the views,
 * highlights the field on touch, and adds a watcher that toggles next. onResume resets the
 * background and refills the field from the activity's dbsLogonModel, which fires that watcher
 * again.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentRegisterEmail extends Fragment {

	private View view;
	public EditText registration_email;

	private CreateAccountLogonActivity activity;

	private TextView registration_email_info_label;
	private TextView registration_email_guide_label;
	private TextView registration_email_label;

	private ParserJson parserJson;

	private CommonApplication application;
	public FragmentRegisterEmail() {
		super();
	}
	private void setTextForLanguage() {
		ObvoTraUtils.setViewText(registration_email_info_label, parserJson.getData().registration_email_title);
		ObvoTraUtils.setViewText(registration_email_guide_label, parserJson.getData().registration_email_guide_label);
		ObvoTraUtils.setViewText(registration_email_label, parserJson.getData().registration_email_label);
		registration_email.setHint(parserJson.getData().registration_email_placeholder.getText());
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CreateAccountLogonActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_register_email, container, false);
		application = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(), application.getOptLanguage());
		registration_email = (EditText) view.findViewById(R.id.registration_email);
		registration_email_info_label = (TextView) view.findViewById(R.id.registration_email_info_label);
		registration_email_guide_label = (TextView) view.findViewById(R.id.registration_email_guide_label);
		registration_email_label = (TextView) view.findViewById(R.id.registration_email_label);
		setTextForLanguage();
		registration_email.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false lets the touch still reach the EditText for focus and cursor
				// placement.
				registration_email.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				return false;
			}
		});
		registration_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any character counts, with no format check; even a single space enables next.
				if (s.length() > 0) {
					activity.setEnableNext();
				} else {
					activity.setDisableNext();
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen is shown the plain background returns, undoing the blue touch
		// highlight.
		registration_email.setBackgroundResource(R.color.color_background);
		// A stored email that is empty leaves the current text alone; getEmail() is dereferenced
		// here, so it must not return null.
		if(!activity.dbsLogonModel.getEmail().equals("")) {
			registration_email.setText(activity.dbsLogonModel.getEmail());
		}
		AnalyticsHelper.trackPageView("Logon Initial Register Email");
	}
	/**
	 * Rebuilds the parser for the current language and reapplies the labels and hint.
	 */
	public void reLoadText(){
		parserJson = new ParserJson(getActivity(), application.getOptLanguage());
		setTextForLanguage();
	}
}
