/*
 * Collects a four-digit PIN and its confirmation through an on-screen keypad owned by the hosting
 * DebitChangeActivity, and prefills both fields from the DebitCardForm singleton. onAttach stores
 * the activity, then onCreateView registers this fragment as the keypad's click listener, binds
 * views, applies localized text and loads saved values. The flags isPassword and isPasswordConf
 * pick which field the keypad callbacks edit; tapping a field sets them, and resetBackground
 * clears both. Text watchers enable the activity's next step only when both fields hold four
 * characters, and a finished first PIN hands input to the confirmation field.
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
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

import app.network.DebitCardForm;

public class FragmentInputPassword extends Fragment implements KeyboardClickListener{

	private TextView sba_pinnumber_debit_text;
	private TextView sba_pinnumber_confirm_text;
	private TextView sba_pincashcard_notice_text;
	private TextView sba_pindebit_notice_text;
	private TextView debit_pinnumber_description_label;
	private TextView debit_pinnumber_guide_label;
	public TextView txtDebitPasswd;
	public TextView txtDebitPasswdConf;
	private View view;
	private DebitChangeActivity activity;
	private CommonApplication commonApplication;

	private ParserJson parserJson;

	/**
	 * Every path that sets one of these flags clears the other, so at most one field receives
	 * keypad input at a time; when both are false, digit and delete presses are ignored.
	 */
	private boolean isPassword = false;
	private boolean isPasswordConf =false;


	public FragmentInputPassword() {
		super();
	}

	private void initUI(View view) {
		sba_pinnumber_debit_text = (TextView) view.findViewById(R.id.sba_pinnumber_debit_text);
		sba_pinnumber_confirm_text = (TextView) view.findViewById(R.id.sba_pinnumber_confirm_text);
		sba_pincashcard_notice_text = (TextView) view.findViewById(R.id.sba_pincashcard_notice_text);
		sba_pindebit_notice_text = (TextView) view.findViewById(R.id.sba_pindebit_notice_text);
		debit_pinnumber_description_label = (TextView) view.findViewById(R.id.debit_pinnumber_description_label);
		debit_pinnumber_guide_label = (TextView) view.findViewById(R.id.debit_pinnumber_guide_label);

		
		txtDebitPasswd = (TextView) view.findViewById(R.id.txtDebitPasswd);
		txtDebitPasswdConf = (TextView) view.findViewById(R.id.txtDebitPasswdConf);

		initLanguage();
		txtDebitPasswd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// More than three characters means four, because OnNomarlButton stops appending at
				// four; for example "1234" with "123" keeps next disabled.
				if(s.toString().length() > 3 && txtDebitPasswdConf.getText().toString().length() > 3){
					activity.setEnableNext();
				}else{
					activity.setDisableNext();
				}
				// a complete PIN moves input on to the confirmation field
				if(s.toString().length() > 3){
					// resetBackground clears both flags, so it must run before isPasswordConf is
					// set here, or the confirmation field would not receive input.
					resetBackground();
					txtDebitPasswdConf.setBackgroundResource(R.drawable.background_radius_blue_edittext);
					isPasswordConf = true;
					isPassword = false;
					activity.getKeyboard().setVisibility(View.VISIBLE);
				}
			}
		});

		txtDebitPasswdConf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When both PINs are complete, the keypad is hidden and both flags are cleared, so
				// further keypad presses change neither field until one is tapped again.
				if(s.toString().length() > 3 && txtDebitPasswd.getText().toString().length() > 3){
					activity.getKeyboard().setVisibility(View.GONE);
					resetBackground();
					activity.setEnableNext();
				}else{
					activity.setDisableNext();
				}
			}
		});

		txtDebitPasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetBackground();
				txtDebitPasswd.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				activity.getKeyboard().setVisibility(View.VISIBLE);
				isPasswordConf = false;
				isPassword = true;
			}
		});

		txtDebitPasswdConf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetBackground();
				txtDebitPasswdConf.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				isPasswordConf = true;
				isPassword = false;
				activity.getKeyboard().setVisibility(View.VISIBLE);
			}
		});


	}

	/**
	 * Restores the normal background on both fields and deselects both, which leaves keypad input
	 * going nowhere.
	 */
	private void resetBackground() {
		txtDebitPasswd.setBackgroundResource(R.drawable.background_radius_normal_edittext);
		txtDebitPasswdConf.setBackgroundResource(R.drawable.background_radius_normal_edittext);
		isPasswordConf = false;
		isPassword = false;
	}

	private void setupData(){
		txtDebitPasswd.setText(DebitCardForm.getInstance().getDebitPassword());
		txtDebitPasswdConf.setText(DebitCardForm.getInstance().getDebitPasswordConfirm());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_debit_password, container, false);
		commonApplication = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
		// Relies on onAttach having already stored the activity; registration happens before
		// initUI so keypad events reach this fragment.
		activity.getKeyboard().setIKeyboardClick(this);

		initUI(view);
		// setText fires the text watchers, so a saved four-digit PIN at once moves selection to
		// the confirmation field and shows the keypad.
		setupData();


		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DebitChangeActivity) activity;
	}
	@Override
	public void onResume() {
		super.onResume();
		activity.ckCheck.setVisibility(View.GONE);
		AnalyticsHelper.trackPageView("Debit Pin Number Confirm");
	}


	@Override
	public void OnAc() {
		// Empties the whole selected field; when neither field is selected nothing changes.
		if(isPassword) {
			txtDebitPasswd.setText("");
		} else if (isPasswordConf) {
			txtDebitPasswdConf.setText("");
		}
	}

	@Override
	public void OnClear() {

		// Removes the last character of the selected field, for example "123" becomes "12"; an
		// empty field is left as it is.
		if(isPassword) {
			String _Data = txtDebitPasswd.getText().toString();
			if (_Data.length() == 1) {
				txtDebitPasswd.setText("");
			} else if (_Data.length() > 0) {
				txtDebitPasswd.setText(_Data.substring(0, _Data.length() - 1));
			}
		} else if (isPasswordConf) {
			String _Data = txtDebitPasswdConf.getText().toString();
			if (_Data.length() == 1) {
				txtDebitPasswdConf.setText("");
			} else if (_Data.length() > 0) {
				txtDebitPasswdConf.setText(_Data.substring(0, _Data.length() - 1));
			}
		}
	}

	@Override
	public void OnOk() {
		// Closes the keypad and deselects both fields without touching their contents.
		activity.getKeyboard().setVisibility(View.GONE);
		resetBackground();
	}

	@Override
	public void OnDot(String string) {

	}

	@Override
	public void OnNomarlButton(String string) {
		// Appends the pressed key only while the selected field holds fewer than four characters;
		// "123" plus "4" gives "1234", and later presses are dropped. Because the flags exclude
		// each other, a full first field never spills into the confirmation field.
		if(txtDebitPasswd.getText().toString().length() < 4 && isPassword ){
			txtDebitPasswd.setText(txtDebitPasswd.getText() + string);
		}else if(txtDebitPasswdConf.getText().toString().length() < 4 && isPasswordConf){
			txtDebitPasswdConf.setText(txtDebitPasswdConf.getText() + string);
		}

	}

	/**
	 * Reads parserJson, so it runs only after the parser exists and the labels are bound in
	 * initUI.
	 */
	public void initLanguage() {
		ObvoTraUtils.setViewText(sba_pinnumber_debit_text,parserJson.getData().sba_pinnumber_debit_text);
		ObvoTraUtils.setViewText(sba_pinnumber_confirm_text,parserJson.getData().sba_pinnumber_confirm_text);
		ObvoTraUtils.setViewText(sba_pincashcard_notice_text,parserJson.getData().sba_pincashcard_notice_text);
		ObvoTraUtils.setViewText(sba_pindebit_notice_text,parserJson.getData().sba_pindebit_notice_text);
		ObvoTraUtils.setViewText(debit_pinnumber_description_label,parserJson.getData().debit_pinnumber_description_label);
		ObvoTraUtils.setViewText(debit_pinnumber_guide_label,parserJson.getData().debit_pinnumber_guide_label);
	}

	/**
	 * Rebuilds the parser for the application's current language and reapplies every label.
	 */
	public void reLoadText(){
		parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
		initLanguage();
	}
}
