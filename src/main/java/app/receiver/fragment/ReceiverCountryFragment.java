/*
 * Captures the receiver's country of residence, either picked from CountryActivity or typed as
 * free text with the host's custom alphabet keyboard, validates it, and writes it into the
 * receiver of the host SBChangeReceiverInfoActivity. state records the active path: -1 none, 0
 * picked from the list, 1 free text. The free-text TextWatcher switches state to 1 whenever the
 * field turns non-empty, and a successful pick sets it to 0. countryState carries a finished pick
 * from onActivityResult to the next setData, which otherwise rebuilds the screen from the
 * receiver. The host calls validateCountry and saveCountry, and free text is stored under country
 * code "##".
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CountryActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.customview.KeyboardInputAlphabet;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.model.other.SBAReceiverAddress;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.AnalyticsHelper;

public class ReceiverCountryFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	private CommonApplication app;
	private ParserJson parserJson;
	private View rootView;

	private TextView residenceTitle, countryText, countryInputLabel;
	private EditText otherCountryInput;
	private KeyboardInputAlphabet keyboard;
	private RadioButton residenceRadio;
	private int state = -1;
	private LinearLayout countryLayout;
	/**
	 * Holds 1 only between a successful pick in onActivityResult and the next setData, which
	 * checks the radio and puts it back to -1.
	 */
	private int countryState = -1;
	/**
	 * When false, onFocusChange ignores focus changes; onClick clears it before opening the
	 * picker, and setFocusEnabled sets it from outside.
	 */
	private boolean isFocused = true;
	/**
	 * Free text restored from a saved state; setData uses it only when the receiver holds no free
	 * text.
	 */
	private String freeTextBackup;
	/**
	 * Holds the picked code and name; saveCountry hands this same object to the receiver.
	 */
	private SBACountry selectedCountry = new SBACountry();
	private SBChangeReceiverInfoActivity receiverInfoActivity;

	private void initData() {
		app = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(), app.getOptLanguage());
	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(residenceTitle, parserJson.getData().receiver_residence_guide_label);
		ObvoTraUtils.setViewText(countryInputLabel, parserJson.getData().sba_country_input);
		ObvoTraUtils.setViewText(countryText, parserJson.getData().sba_country_select);
		otherCountryInput.setHint(parserJson.getData().sba_profile_residence_placeholder.getText());
	}

	private void initView(View view) {
		countryLayout = (LinearLayout) view.findViewById(R.id.lnCountry);
		countryText = (TextView) view.findViewById(R.id.tvCountry);
		otherCountryInput = (EditText) view.findViewById(R.id.edtCountryOther);
		residenceRadio = (RadioButton) view.findViewById(R.id.raCountry);
		countryLayout.setOnClickListener(this);
		keyboard = receiverInfoActivity.getKeyboardAlphabet();
		otherCountryInput.setOnTouchListener(this);
		otherCountryInput.setOnFocusChangeListener(this);
		// Together with an action mode callback that refuses to start, this keeps the selection
		// and copy/paste menu from opening on the free-text field.
		otherCountryInput.setLongClickable(false);
		otherCountryInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});

		otherCountryInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Typing over existing text drops the list-selection look before the change lands.
				if (s.length() > 0) {
					residenceRadio.setChecked(false);
					countryLayout.setSelected(false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text switches to free-text mode and marks the receiver's residence
				// as code "##" with an empty name; emptying the field leaves state as it was.
				if (otherCountryInput.getText().length() > 0) {
					ObvoTraUtils.setViewText(countryText, parserJson.getData().sba_country_select);
					state = 1;
					countryState = -1;
					residenceRadio.setChecked(false);
					countryLayout.setSelected(false);
					receiverInfoActivity.receiver.getResidenceCountry().setCountryCode("##");
					receiverInfoActivity.receiver.getResidenceCountry().setCountryName("");
				}
			}
		});
		residenceTitle = (TextView) view.findViewById(R.id.tvResidenceTitle);
		countryInputLabel = (TextView) view.findViewById(R.id.tvCountryInput);

		receiverInfoActivity.setHideKeyboardOnTouch(view.findViewById(R.id.lnParentKey), receiverInfoActivity);
		// Touching the background hides the custom keyboard; returning false leaves the touch
		// unconsumed.
		view.findViewById(R.id.lnParentKey).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (keyboard.isKeyboardVisible())
					keyboard.hide();
				return false;
			}
		});
		reLoadText();
	}

	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), app.getOptLanguage());
		initLanguage();
	}

	/**
	 * Hides the system keyboard first, then points the custom alphabet keyboard at this field.
	 */
	private void attachKeyboard(View v) {
		ObvoTraUtils.hideKeyboard(v, receiverInfoActivity);
		keyboard.setView((EditText) v);
	}

	private void clearOtherInput() {
		ObvoTraUtils.clearEditTextError(otherCountryInput);
	}

	/**
	 * In free-text mode the country becomes code "##" with an empty name and the typed text;
	 * otherwise the picked code and name are kept with empty free text. The receiver then holds
	 * selectedCountry itself.
	 */
	public void saveCountry() {
		if (state == 1) {
			selectedCountry.setCountryFreeText(otherCountryInput.getText().toString());
			selectedCountry.setCountryCode("##");
			selectedCountry.setCountryName("");
		} else
			selectedCountry.setCountryFreeText("");

		if (selectedCountry != null)
			receiverInfoActivity.receiver.setResidenceCountry(selectedCountry);
	}

	public void setFocusEnabled(boolean isFocused) {
		this.isFocused = isFocused;
	}

	/**
	 * Free text is trimmed and space-collapsed, written back into the field, then checked by
	 * isSafeInput and then isAllowedSymbolChars; both failures show the same character-type error.
	 * Writing it back fires the TextWatcher, which keeps state at 1.
	 */
	public boolean validateCountry() {
		clearOtherInput();

		if (state == -1) {
			DialogUtil.showRequiredSelectError(receiverInfoActivity, parserJson);
			return false;
		}

		if (state == 1) {
			if (otherCountryInput.getText().length() == 0) {
				DialogUtil.showRequiredInputError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(otherCountryInput);
				return false;
			}

			String tmp = otherCountryInput.getText().toString().trim();
			tmp = ObvoTraUtils.collapseSpaces(tmp);
			otherCountryInput.setText(tmp);

			if (!ObvoTraUtils.isSafeInput(otherCountryInput.getText().toString())) {
				DialogUtil.showCharTypeError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(otherCountryInput);
				return false;
			}

			if (!ObvoTraUtils.isAllowedSymbolChars(otherCountryInput.getText().toString())) {
				DialogUtil.showCharTypeError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(otherCountryInput);
				return false;
			}

		}
		return true;
	}

	/**
	 * Request code 101 matches onClick. Clearing the free text comes first because its TextWatcher
	 * unselects the country layout, which the next line then selects again. A new country also
	 * replaces the receiver's residence address with an empty city, state and street.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode != Activity.RESULT_OK)
				return;
			otherCountryInput.setText("");
			countryLayout.setSelected(true);
			SBCountryMaster countryMaster = (SBCountryMaster) data.getSerializableExtra("COUNTRY");
			countryText.setText(countryMaster.getCountryName());
			selectedCountry.setCountryCode(countryMaster.getCountryCode());
			selectedCountry.setCountryName(countryMaster.getCountryName());
			countryState = 1;
			state = 0;
			saveCountry();
			SBAReceiverAddress ra = new SBAReceiverAddress();
			ra.setCityName("");
			ra.setStateName("");
			ra.setStreetName("");
			receiverInfoActivity.receiver.setResidenceAddress(ra);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		receiverInfoActivity = (SBChangeReceiverInfoActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lnCountry:
			// Clearing isFocused stops focus changes during the picker launch from attaching the
			// custom keyboard. The country filter is a static field on CommonApplication and is
			// set before the launch.
			isFocused = false;
			Intent intent = new Intent(getActivity(), CountryActivity.class);
			CommonApplication.countryType = MasterFileLoader.CountryFilter.ReceiverAddress;
			intent.putExtra("GA_ScreenID_Key", "ManageReceiver Residence List");
			startActivityForResult(intent, 101);
			getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved fields are restored on every call, but the view is inflated only once per fragment
		// instance; a kept rootView is returned as it is.
		if (savedInstanceState != null) {
			selectedCountry = savedInstanceState.getParcelable("country");
			state = savedInstanceState.getInt("_flag");
			countryState = savedInstanceState.getInt("_flagCoutry");
			isFocused = savedInstanceState.getBoolean("isFocus");
			freeTextBackup = savedInstanceState.getString("_edtCountryOther");
		}

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_change_receiver_country, container, false);
			initData();
			initView(rootView);
			initLanguage();
		}
		return rootView;
	}

	/**
	 * hasFocus is not checked, so while isFocused is true the free-text field attaches the
	 * keyboard on both gaining and losing focus, and any other view hides it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (isFocused) {
			switch (v.getId()) {
			case R.id.edtCountryOther:
				attachKeyboard(v);
				otherCountryInput.setSelection(otherCountryInput.getText().length());
				break;
			default:
				keyboard.hide();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		receiverInfoActivity.idScreenLabel.setText("RAD04");
		setData();

		AnalyticsHelper.trackPageView("ManageReceiver Residence");
	}

	/**
	 * The free text is saved only when the view exists; onCreateView reads it back as
	 * freeTextBackup.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("country", selectedCountry);
		outState.putInt("_flag", state);
		outState.putInt("_flagCoutry", countryState);
		outState.putBoolean("isFocus", isFocused);
		if (otherCountryInput != null)
			outState.putString("_edtCountryOther", otherCountryInput.getText().toString());
	}

	/**
	 * Attaches the custom keyboard, then lets the EditText handle the touch with input type
	 * TYPE_NULL, so the system keyboard stays hidden while the cursor still moves. The type is
	 * restored afterwards and the event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof EditText) {
			EditText edittext = (EditText) v;
			attachKeyboard(edittext);
			int inType = edittext.getInputType(); // Backup the input type
			edittext.setInputType(InputType.TYPE_NULL); // Disable standard
														// keyboard
			edittext.onTouchEvent(event); // Call native handler
			edittext.setInputType(inType); // Restore input type
			edittext.setSelection(edittext.getText().length()); // Move cursor
																// to end
			edittext.setSelected(true); // Give the look of focused
			return true; // Consume touch event
		} else
			return false;
	}

	/**
	 * After a pick, only the selection look is applied. Otherwise the screen is rebuilt from the
	 * receiver. Code "##" restores free text from the receiver, or else from freeTextBackup, and
	 * the watcher sets state to 1. A named country is shown and copied into selectedCountry with
	 * state 0. An empty name shows the placeholder and clears the field.
	 */
	public void setData() {
		if (countryState == 1) {
			residenceRadio.setChecked(true);
			countryLayout.setSelected(true);
			countryState = -1;
		} else {
			if (receiverInfoActivity.receiver.getResidenceCountry() != null) {
				if (receiverInfoActivity.receiver.getResidenceCountry().getCountryCode().equals("##")) {
					String tmp = receiverInfoActivity.receiver.getResidenceCountry().getCountryFreeText();
					if (!JapaneseStringUtils.isNullOrEmpty(tmp)) {
						otherCountryInput.setText(tmp);
					} else if (!JapaneseStringUtils.isNullOrEmpty(freeTextBackup)) {
						otherCountryInput.setText(freeTextBackup);
					}
					countryLayout.setSelected(false);
					residenceRadio.setChecked(false);
				} else {
					if (receiverInfoActivity.receiver.getResidenceCountry().getCountryName().length() > 0) {
						countryText.setText(receiverInfoActivity.receiver.getResidenceCountry().getCountryName());
						countryLayout.setSelected(true);
						residenceRadio.setChecked(true);
						selectedCountry.setCountryCode(receiverInfoActivity.receiver.getResidenceCountry().getCountryCode());
						selectedCountry.setCountryName(receiverInfoActivity.receiver.getResidenceCountry().getCountryName());
						state = 0;
					} else {
						ObvoTraUtils.setViewText(countryText, parserJson.getData().sba_country_select);
						otherCountryInput.setText("");
						countryLayout.setSelected(false);
						residenceRadio.setChecked(false);
					}
				}
			} else {
				countryLayout.setSelected(false);
				residenceRadio.setChecked(false);
			}
		}
	}
}
