/*
 * Edits the receiver's residence address (state, city and street) for the host activity, which
 * onAttach casts to SBChangeReceiverInfoActivity and whose receiver holds the stored address.
 * onCreateView restores saved state and builds the views, and onResume calls setData to refill the
 * fields. The state list and maps screens return values through onActivityResult, which sets
 * resultFlag so that the next setData leaves those values alone. State and city take input from
 * the activity's alphabet keyboard. getFlagSelf decides whether the state is typed (0) or picked
 * (1). validateInput checks the fields, and saveResidenceAddress copies them into the receiver.
 */
package app.receiver.fragment;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBMapsActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBStateJapanActivity;
import jp.co.obvotra.money.customview.KeyboardInputAlphabet;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.other.SBAReceiverAddress;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;

public class ReceiverAddressFragment extends Fragment implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	

	/**
	 * Replaced by the receiver's stored address in setData or by the saved-instance copy, and
	 * filled from the fields in saveResidenceAddress.
	 */
	private SBAReceiverAddress residenceAddress;
	private SBChangeReceiverInfoActivity receiverActivity;
	private TextView addressAssistText, addressStateText;
	private TextView addressCityText, addressStreetText, titleAddressText;
	private TextView residenceTitleText, personSelectedText;
	private TextView bottomGuideText;
	private EditText stateEdit, streetEdit, cityEdit;
	private CommonApplication application;
	private View rootView;
	// set to 1 when a picker returned values, so the next setData() leaves them in place
	private int resultFlag = -1;
	private KeyboardInputAlphabet keyboard;
	private ParserJson parser;
	/**
	 * Gates onFocusChange. initData runs after the restore in onCreateView and sets it to true, so
	 * a restored false does not last past view creation.
	 */
	private boolean isFocused = true;
	private Button stateButton;
	private Button mapsButton;
	private LinearLayout countryLayout;
	private LinearLayout parentKeyLayout;
	/**
	 * addAddressWatcher keeps these up to date, so setData can prefer typed text over the stored
	 * address.
	 */
	private String stateValue, cityValue, streetValue;// <-- latest text typed
														// into the address fields

	public ReceiverAddressFragment() {
		// Gives saveResidenceAddress an object to fill when the receiver has no stored address.
		residenceAddress = new SBAReceiverAddress();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other activity. Views, validation and
		// saving all go through this reference.
		receiverActivity = (SBChangeReceiverInfoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The restore runs before the views exist, so the saved strings are ready before setData
		// uses them. Missing keys fall back to -1, false and empty strings.
		if (savedInstanceState != null) {
			residenceAddress = savedInstanceState.getParcelable("address");
			resultFlag = savedInstanceState.getInt("_flag", -1);
			isFocused = savedInstanceState.getBoolean("isFocus");
			stateValue = savedInstanceState.getString("_edtState", "");
			cityValue = savedInstanceState.getString("_edtCity", "");
			streetValue = savedInstanceState.getString("_edtStreet", "");
		}
		rootView = inflater.inflate(R.layout.fragment_change_receiver_address,
				container, false);
		// Order matters: initView needs parser from initData to set the flag-0 hint, and
		// initLanguage needs the views from initView.
		initData();
		initView(rootView);
		initLanguage();
		return rootView;
	}

	private void initData() {
		application = (CommonApplication) getActivity().getApplication();
		// Built from the application's language option. reLoadText rebuilds it the same way so
		// labels follow a language switch.
		parser = new ParserJson(getActivity(), application.getOptLanguage());
		isFocused = true;
	}

	private void initView(View v) {
		// Comes from the activity. attachKeyboard later binds it to whichever field is touched or
		// focused.
		keyboard = receiverActivity.getKeyboardAlphabet();
		countryLayout = (LinearLayout) v.findViewById(R.id.lnCountry);
		parentKeyLayout = (LinearLayout) v.findViewById(R.id.lnParentKey);
		personSelectedText = (TextView) v
				.findViewById(R.id.tvPersonIsSelected);
		stateButton = (Button) v.findViewById(R.id.btnState);
		mapsButton = (Button) v.findViewById(R.id.btnMaps);
		stateEdit = (EditText) v.findViewById(R.id.edtState);
		streetEdit = (EditText) v.findViewById(R.id.edtStreet);
		cityEdit = (EditText) v.findViewById(R.id.edtCity);

		titleAddressText = (TextView) v.findViewById(R.id.tvTitleAddress);
		residenceTitleText = (TextView) v.findViewById(R.id.tvResidenceTitle);

		addressAssistText = (TextView) v.findViewById(R.id.tvAddressAssist);
		addressStateText = (TextView) v.findViewById(R.id.tvAddressState);
		addressCityText = (TextView) v.findViewById(R.id.tvAddressCity);
		addressStreetText = (TextView) v.findViewById(R.id.tvAddressStreet);
		bottomGuideText = (TextView) v.findViewById(R.id.tvAddressBottomGuide);

		// Each address field gets touch and focus handling, no long-press, a text watcher, and an
		// action-mode callback whose onCreateActionMode returns false, so no copy or paste toolbar
		// can open.
		streetEdit.setOnTouchListener(this);
		streetEdit.setOnFocusChangeListener(this);
        streetEdit.setLongClickable(false);
        addAddressWatcher(streetEdit);
        streetEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        cityEdit.setOnTouchListener(this);
		cityEdit.setOnFocusChangeListener(this);
        cityEdit.setLongClickable(false);
        addAddressWatcher(cityEdit);
        cityEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        stateEdit.setOnTouchListener(this);
		stateEdit.setOnFocusChangeListener(this);
        stateEdit.setLongClickable(false);
        addAddressWatcher(stateEdit);
        stateEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

        });
		// Flag 0 lets the user type the state with a hint. Flag 1 shows the country row and picker
		// button and makes the state field unfocusable, so it fills only from request 102 or 103.
		// Any other value keeps the layout defaults.
		if (receiverActivity.getFlagSelf() == 0) {
			countryLayout.setVisibility(View.GONE);
			personSelectedText.setVisibility(View.GONE);
			stateButton.setVisibility(View.GONE);
			stateEdit.setHint(parser.getData().receiver_name_placeholder
					.getText());
			stateEdit.setFocusable(true);
			stateEdit.setFocusableInTouchMode(true);
		} else if (receiverActivity.getFlagSelf() == 1) {
			countryLayout.setVisibility(View.VISIBLE);
			personSelectedText.setVisibility(View.VISIBLE);
			stateButton.setVisibility(View.VISIBLE);
			stateEdit.setHint("");
			stateEdit.setFocusable(false);
			stateEdit.setFocusableInTouchMode(false);
		}

		stateButton.setOnClickListener(this);
		mapsButton.setOnClickListener(this);
		parentKeyLayout.setOnClickListener(this);
		receiverActivity.setHideKeyboardOnTouch(v
				.findViewById(R.id.lnParentKey), receiverActivity);
		reLoadText();
	}

	/**
	 * Mirrors every change into stateValue, cityValue or streetValue, keyed on the field's id;
	 * other ids are ignored. setText calls from setData and onActivityResult also fire it, so the
	 * copies follow programmatic changes too.
	 */
	private void addAddressWatcher(final EditText editText) {
		TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch (editText.getId()) {
				case R.id.edtState:
					stateValue = String.valueOf(s);
					break;
				case R.id.edtCity:
					cityValue = String.valueOf(s);
					break;
				case R.id.edtStreet:
					streetValue = String.valueOf(s);
					break;

				default:
					break;
				}

			}
		};
		editText.addTextChangedListener(watcher);
	}

	public void setFocusFlag(boolean isFocused) {
		this.isFocused = isFocused;
	}

	/**
	 * Clears marks left by an earlier validateInput run, so only the field that fails this run is
	 * marked.
	 */
	private void resetEditFields() {
		ObvoTraUtils.clearEditTextError(stateEdit);
		ObvoTraUtils.clearEditTextError(cityEdit);
		ObvoTraUtils.clearEditTextError(streetEdit);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one dialog and marks
	 * one field. The required checks see the raw text. Later checks see the text after trimming
	 * and space collapsing.
	 */
	public boolean validateInput() {
		resetEditFields();
		if (stateEdit.getText().length() == 0) {
			DialogUtil.showRequiredInputError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(stateEdit);
			return false;
		} else if (cityEdit.getText().length() == 0) {
			DialogUtil.showRequiredInputError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		}
		// The cleaned text is written back into the views, so saveResidenceAddress later reads the
		// normalized form and the watchers update the typed copies.
		stateEdit.setText(ObvoTraUtils.collapseSpaces(stateEdit.getText()
				.toString().trim()));
		cityEdit.setText(ObvoTraUtils.collapseSpaces(cityEdit.getText()
				.toString().trim()));
		streetEdit.setText(ObvoTraUtils.collapseSpaces(streetEdit.getText()
				.toString().trim()));

		// State and city are capped at 24 characters: a 25-character state fails here. City also
		// needs at least 2 alphanumerics, must pass the character checks and must not be repeated
		// characters.
		if (stateEdit.getText().length() > 24) {
			DialogUtil.showNumberOverError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(stateEdit);
			return false;
		} else if (cityEdit.getText().length() > 24) {
			DialogUtil.showNumberOverError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		} else if (!ObvoTraUtils.hasMinAlphanumericCount(cityEdit.getText()
				.toString(), 2)) {
			DialogUtil.showNumberNotEnoughError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		} else if (!ObvoTraUtils.isSafeInput(stateEdit.getText().toString())) {
			DialogUtil.showCharTypeError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(stateEdit);
			return false;
		} else if (!ObvoTraUtils.isSafeInput(cityEdit.getText().toString())) {
			DialogUtil.showCharTypeError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		} else if (!ObvoTraUtils.isAllowedSymbolChars(stateEdit.getText()
				.toString())) {
			DialogUtil.showCharTypeError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(stateEdit);
			return false;
		} else if (!ObvoTraUtils.isAlphanumericSymbols(cityEdit.getText()
				.toString())) {
			DialogUtil.showCharTypeError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		} else if (ObvoTraUtils.isRepeatedCharacters(cityEdit.getText()
				.toString())) {
			DialogUtil.showInvalidValueError(receiverActivity, parser);
			ObvoTraUtils.markEditTextError(cityEdit);
			return false;
		}
		// Street is optional, so empty text skips every check. Otherwise it must pass the
		// character checks and be 3 to 40 characters: "ab" fails as too short and a 41-character
		// value as too long.
		if (streetEdit.getText().length() > 0) {
			if (!ObvoTraUtils.isSafeInput(streetEdit.getText().toString())) {
				DialogUtil.showCharTypeError(receiverActivity, parser);
				ObvoTraUtils.markEditTextError(streetEdit);
				return false;
			} else if (!ObvoTraUtils.isAlphanumericSymbols(streetEdit
					.getText().toString())) {
				DialogUtil.showCharTypeError(receiverActivity, parser);
				ObvoTraUtils.markEditTextError(streetEdit);
				return false;
			} else if (streetEdit.getText().toString().length() < 3) {
				DialogUtil.showNumberNotEnoughError(receiverActivity, parser);
				ObvoTraUtils.markEditTextError(streetEdit);
				return false;
			} else if (streetEdit.getText().length() > 40) {
				DialogUtil.showNumberOverError(receiverActivity, parser);
				ObvoTraUtils.markEditTextError(streetEdit);
				return false;
			} else if (ObvoTraUtils.isRepeatedCharacters(streetEdit.getText()
					.toString())) {
				DialogUtil.showInvalidValueError(receiverActivity, parser);
				ObvoTraUtils.markEditTextError(streetEdit);
				return false;
			}
		}
		return true;
	}

	/**
	 * Does not validate. It reads the views directly, not the typed copies, and passes this same
	 * object to the receiver.
	 */
	public void saveResidenceAddress() {
		residenceAddress.setCityName(cityEdit.getText().toString());
		residenceAddress.setStateName(stateEdit.getText().toString());
		residenceAddress.setStreetName(streetEdit.getText().toString());
		receiverActivity.receiver.setResidenceAddress(residenceAddress);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 102 comes from the state-list launch in onClick and changes only the state. Results
		// other than RESULT_OK change nothing.
		if (requestCode == 102) {
			if (resultCode == (getActivity()).RESULT_OK) {
				String stateName = data
						.getStringExtra("STATE");
				stateEdit.setText(stateName);
				keyboard.hide();
				// onActivityResult is delivered before onResume, so the setData that follows sees
				// this flag and keeps the picked state.
				resultFlag = 1;
			}
		}

		// Code 103 comes from openMaps. It sets both city and state and locks the state button in
		// its selected colour, which onResume undoes only while the state is empty.
		if (requestCode == 103) {
			if (resultCode == (getActivity()).RESULT_OK) {
				String cityName = data
						.getStringExtra("CITY");
				String stateName = data
						.getStringExtra("STATE");
				cityEdit.setText(cityName);
				stateEdit.setText(stateName);
				keyboard.hide();
				stateButton.setEnabled(false);
				stateButton
						.setBackgroundResource(R.color.button_green_money_transfer_selected);
				resultFlag = 1;
			}
		}
	}

	/**
	 * With no pending picker result, each field shows its typed copy when non-empty, or else the
	 * stored value. For example, with stored city "Osaka", an empty cityValue shows "Osaka" and a
	 * cityValue of "Kobe" shows "Kobe". After a picker result, it only clears the flag.
	 */
	public void setData() {
		if (resultFlag == -1) {
			if (receiverActivity.receiver.getResidenceAddress() != null) {
				residenceAddress = receiverActivity.receiver
						.getResidenceAddress();
				restoreField(cityEdit, residenceAddress.getCityName(), cityValue);
				restoreField(stateEdit, residenceAddress.getStateName(),
						stateValue);
				restoreField(streetEdit, residenceAddress.getStreetName(),
						streetValue);

			} else {
				// The copies are null before any typing or restore, and setText treats null as
				// empty text.
				cityEdit.setText(cityValue);
				stateEdit.setText(stateValue);
				streetEdit.setText(streetValue);
			}
		} else {
			resultFlag = -1;
		}
	}

	/**
	 * Text the user typed wins when it is non-empty. Otherwise the stored address value is
	 * shown.
	 */
	private void restoreField(EditText field, String data, String typedText) {
		if (!JapaneseStringUtils.isNullOrEmpty(typedText))
			field.setText(typedText);
		else
			field.setText(data);

	}

	/**
	 * Saves the live field text, not the watcher copies. The null checks cover a call made before
	 * onCreateView created the views. The keys must match those read in onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("address", residenceAddress);
		outState.putInt("_flag", resultFlag);
		outState.putBoolean("isFocus", isFocused);
		if (stateEdit != null)
			outState.putString("_edtState", stateEdit.getText().toString());
		if (cityEdit != null)
			outState.putString("_edtCity", cityEdit.getText().toString());
		if (streetEdit != null)
			outState.putString("_edtStreet", streetEdit.getText().toString());
	}

	/**
	 * Uses application, so initData must have run first.
	 */
	public void reLoadText() {
		parser = new ParserJson(getActivity(), application.getOptLanguage());
		initLanguage();
	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(titleAddressText,
				parser.getData().receiver_address_guide_label);
		ObvoTraUtils.setViewText(addressAssistText,
				parser.getData().sba_receiver_address_assist);
		ObvoTraUtils.setViewText(addressStateText,
				parser.getData().sba_receiver_address_state);
		ObvoTraUtils.setViewText(addressCityText,
				parser.getData().sba_receiver_address_city);
		ObvoTraUtils.setViewText(addressStreetText,
				parser.getData().sba_receiver_address_street);
		ObvoTraUtils.setViewText(bottomGuideText,
				parser.getData().receiver_address_notice_label);
		ObvoTraUtils.setViewText(mapsButton,
				parser.getData().sba_receiver_address_map);

		// The title, notice and picker button text are set only for flag 1, the mode that shows
		// the country row and picker button. The city hint applies in both modes.
		if (receiverActivity.getFlagSelf() == 0) {
			stateEdit.setHint(parser.getData().receiver_name_placeholder
					.getText());
		} else if (receiverActivity.getFlagSelf() == 1) {
			ObvoTraUtils.setViewText(residenceTitleText,
					parser.getData().sba_receiver_residence_title);
			ObvoTraUtils.setViewText(personSelectedText,
					parser.getData().sba_receiver_address_notice);
			ObvoTraUtils.setViewText(stateButton,
					parser.getData().sba_country_select);
			stateEdit.setHint("");
		}
		cityEdit.setHint(parser.getData().receiver_name_placeholder.getText());
	}

	@Override
	public void onClick(View view) {
		// Codes 102 here and 103 in openMaps are the ones onActivityResult matches.
		switch (view.getId()) {
		case R.id.btnState:
			Intent states = new Intent(getActivity(),
					SBStateJapanActivity.class);
			startActivityForResult(states,
					102);
			getActivity().overridePendingTransition(R.anim.fragment_in_left,
					R.anim.fragment_out_right);
			break;
		case R.id.btnMaps:
			openMaps();
			break;
		// Tapping outside the fields closes both the system keyboard and the custom keyboard.
		case R.id.lnParentKey:
			ObvoTraUtils.hideKeyboard(rootView, receiverActivity);
			keyboard.hide();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen id label depends on the mode. setData then refills the fields.
		if (receiverActivity.getFlagSelf() == 0) {
			receiverActivity.idScreenLabel.setText("RAD05");
		} else if (receiverActivity.getFlagSelf() == 1) {
			receiverActivity.idScreenLabel.setText("RAD06");
		}
		setData();
		AnalyticsHelper.trackPageView("ManageReceiver Address");
		// While the custom keyboard is up, keeps the system keyboard hidden on resume.
		if (keyboard.isShown())
			receiverActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Re-enables the state button that a maps result disabled, but only while no state is
		// filled in.
		if (stateEdit.getText().length() == 0) {
			stateButton.setEnabled(true);
			stateButton
					.setBackgroundResource(R.drawable.bg_button_blue);

		}
	}

	/**
	 * Hides the system keyboard before binding, so only the custom keyboard takes input for this
	 * field.
	 */
	private void attachKeyboard(View v) {
		ObvoTraUtils.hideKeyboard(v, receiverActivity);
		keyboard.setView((EditText) v);
	}

	/**
	 * hasFocus is not checked, so this runs both when a field gains focus and when it loses it.
	 * State (in flag 0) and city get the custom keyboard with the cursor moved to the end; any
	 * other view hides the custom keyboard.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (isFocused) {
			switch (v.getId()) {
			case R.id.edtState:
				if (receiverActivity.getFlagSelf() == 0) {
					attachKeyboard(v);
					stateEdit.setSelection(stateEdit.getText().length());
				}
				break;
			case R.id.edtCity:
				attachKeyboard(v);
				cityEdit.setSelection(cityEdit.getText().length());
				break;
			default:
				keyboard.hide();
				break;
			}
		}
	}

	/**
	 * The input type is zero while the touch reaches the field, so the cursor and focus move
	 * without the system keyboard; the type is then restored. Returning true consumes the touch,
	 * and in flag 1 the state field swallows touches. Street hides the custom keyboard and returns
	 * false, so normal handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof EditText) {
			EditText edittext = (EditText) v;
			switch (v.getId()) {
			case R.id.edtState:
				if (receiverActivity.getFlagSelf() == 0) {
					attachKeyboard(v);
					int inputType = edittext.getInputType();
					edittext.setInputType(0);
					edittext.onTouchEvent(event);
					edittext.setInputType(inputType);
					edittext.setSelection(edittext.getText().length());
					edittext.setSelected(true);
				}
				return true;
			case R.id.edtCity:
				attachKeyboard(v);
				int inputType = edittext.getInputType();
				edittext.setInputType(0);
				edittext.onTouchEvent(event);
				edittext.setInputType(inputType);
				edittext.setSelection(edittext.getText().length());
				edittext.setSelected(true);
				return true;
			default:
				keyboard.hide();
				break;
			}
		}
		return false;
	}

	/**
	 * Opens the maps screen only when fine or coarse location is already granted. Otherwise it
	 * only requests both, with code 101, which onActivityResult does not handle.
	 */
	public void openMaps() {
		int isGpsFineLocation = ContextCompat.checkSelfPermission(receiverActivity,
				Manifest.permission.ACCESS_FINE_LOCATION);
		int isGpsLocation = ContextCompat.checkSelfPermission(receiverActivity,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		if (isGpsFineLocation != PackageManager.PERMISSION_GRANTED
				&& isGpsLocation != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(receiverActivity, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION },
							101);
		} else {
			ObvoTraUtils.hideKeyboard(rootView, receiverActivity);
			keyboard.hide();
			Intent maps = new Intent(getActivity(), SBMapsActivity.class);
			// Sends the mode flag and the receiver's residence country. A null country throws
			// NullPointerException here.
			maps.putExtra("IsJapan",
					receiverActivity.getFlagSelf());
			maps.putExtra("COUNTRYNAME",
					receiverActivity.receiver.getResidenceCountry()
							.getCountryName());
			maps.putExtra("COUNTRYCODE",
					receiverActivity.receiver.getResidenceCountry()
							.getCountryCode());
			startActivityForResult(maps,
					103);
			getActivity().overridePendingTransition(R.anim.fragment_in_left,
					R.anim.fragment_out_right);
		}
	}
}
