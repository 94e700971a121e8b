/*
 * Lets the user pick the receiver's bank from BankActivity and enter an account number, plus a
 * phone number for receivers in China (country code "CN"), then validates these and writes them
 * into the host activity's receiver. The host must be an SBChangeReceiverInfoActivity, whose
 * receiver supplies the country and any stored bank. The field state tracks the bank choice, and
 * onClick, onActivityResult and onResume/setData hand it between them. bankCode, bankName,
 * maxDigit and minDigit carry the chosen bank into saveToReceiver and across a saved instance
 * state.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.BankActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBWebviewReceiverBankListActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.AnalyticsHelper;

public class ReceiverBankFragment extends Fragment implements View.OnClickListener {
	public EditText phoneInput, accountInput;
	private CommonApplication app;
	private ParserJson parserJson;
	private View rootView;
	private RadioButton bankRadio;
	private TextView headerText, bankNameLabel, accountLabel, phoneLabel, bankListLink, bankNameText;
	private LinearLayout bankLayout;
	/**
	 * -1 means no bank, 1 means the bank picker was launched or has just returned a bank, and 2
	 * means a bank is in place; validateForm rejects the form only at -1.
	 */
	private int state = -1;
	/**
	 * Only minDigit starts as ""; bankCode, bankName and maxDigit start null. The digit limits are
	 * kept as strings and parsed with ObvoTraUtils.parseAmountToInt wherever a number is needed.
	 */
	private String bankCode, bankName, maxDigit, minDigit = "";
	/**
	 * Set in onAttach; every view and validation step reads the receiver's country from it, so the
	 * fragment must be attached before its view is built.
	 */
	private SBChangeReceiverInfoActivity receiverInfoActivity;

	/**
	 * Must run before initView, because initView calls reLoadText, which reads app.
	 */
	private void initData() {
		app = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(), app.getOptLanguage());
	}

	/**
	 * Besides the labels, this resets bankNameText to the select placeholder, which setData and
	 * onCreateView later test for or overwrite. Only "CN" receivers get the localized account
	 * placeholder here; others get a min-max hint once a bank is chosen.
	 */
	private void initLanguage() {
		ObvoTraUtils.setViewText(headerText, parserJson.getData().sba_header_selection_bank);
		ObvoTraUtils.setViewText(bankNameLabel, parserJson.getData().sba_receiver_bank_bank_name);
		ObvoTraUtils.setViewText(accountLabel, parserJson.getData().sba_receiver_bank_account_number);
		ObvoTraUtils.setViewText(phoneLabel, parserJson.getData().sba_receiver_bank_phone);
		bankListLink.setText(Html.fromHtml("<p><u>" + parserJson.getData().sba_receiver_bank_list.getText() + "</u></p>"));
		ObvoTraUtils.setViewText(bankNameText, parserJson.getData().sba_country_select);

		phoneInput.setHint(parserJson.getData().receiver_bank_phone_placeholder.getText());
		if (receiverInfoActivity.receiver.getReceiverCountry().getCountryCode().equals("CN")) {
			accountInput.setHint(parserJson.getData().receiver_bank_account_placeholder.getText());
		}
	}

	private void initView(View view) {
		bankLayout = (LinearLayout) view.findViewById(R.id.lnBank);
		bankRadio = (RadioButton) view.findViewById(R.id.raBank);
		bankNameText = (TextView) view.findViewById(R.id.tvBank);
		headerText = (TextView) view.findViewById(R.id.tvSelectsionBank);
		bankNameLabel = (TextView) view.findViewById(R.id.tvBankName);
		accountLabel = (TextView) view.findViewById(R.id.tvBankAccount);
		phoneLabel = (TextView) view.findViewById(R.id.tvBankPhone);
		bankListLink = (TextView) view.findViewById(R.id.tvBankList);
		phoneInput = (EditText) view.findViewById(R.id.edtTelephone);
		accountInput = (EditText) view.findViewById(R.id.edtBankAccount);
		bankLayout.setOnClickListener(this);
		receiverInfoActivity.setHideKeyboardOnTouch(view.findViewById(R.id.lnParentKey), receiverInfoActivity);
		bankListLink.setOnClickListener(this);

		// The phone row shows only for receivers in China, matching the phone checks in
		// validateForm; the bank list link shows in both cases.
		if (receiverInfoActivity.receiver.getReceiverCountry().getCountryCode().equals("CN")) {
			phoneLabel.setVisibility(View.VISIBLE);
			phoneInput.setVisibility(View.VISIBLE);
			bankListLink.setVisibility(View.VISIBLE);
		} else {
			phoneLabel.setVisibility(View.GONE);
			phoneInput.setVisibility(View.GONE);
			bankListLink.setVisibility(View.VISIBLE);

		}

		reLoadText();
	}

	/**
	 * Copies the typed text and the bank fields into the shared receiver; bankCode, bankName and
	 * maxDigit are still null if no bank was ever picked, restored or copied from the receiver.
	 */
	public void saveToReceiver() {
		receiverInfoActivity.receiver.setPhone("" + phoneInput.getText().toString());
		receiverInfoActivity.receiver.setAccountNumber("" + accountInput.getText().toString());

		receiverInfoActivity.receiver.setBankCode(bankCode);
		receiverInfoActivity.receiver.setBankName(bankName);
		receiverInfoActivity.receiver.setBankMaxDigit(maxDigit);
		receiverInfoActivity.receiver.setBankMinDigit(minDigit);
	}

	/**
	 * Request code 109 matches the launch in onClick. A cancel puts state back to -1, and onResume
	 * raises it to 2 again if the receiver already holds a bank name, code or phone. A result
	 * whose name equals the shown name changes only state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 109:
			if (resultCode != Activity.RESULT_OK) {
				state = -1;
				return;
			}
			state = 1;
			SBBankMaster bank = (SBBankMaster) data.getSerializableExtra("BANK_NAME");

			if (!bank.getBankName().equals(bankNameText.getText().toString())) {
				bankNameText.setText(bank.getBankName());
				bankRadio.setChecked(true);
				bankLayout.setSelected(true);
				bankCode = bank.getBankCode();
				bankName = bank.getBankName();
				// The digit limits go through parseAmountToInt and are stored back as strings;
				// with a minimum of 10 and a maximum of 16, the non-CN hint becomes "10-16".
				maxDigit = String.valueOf(ObvoTraUtils.parseAmountToInt(bank.getMaxAccountNum()));
				minDigit = String.valueOf(ObvoTraUtils.parseAmountToInt(bank.getMinAccountNum()));
				// Clear
				accountInput.setText("");
				if (receiverInfoActivity.receiver.getReceiverCountry().getCountryCode().equals("CN")) {
					accountInput.setHint(parserJson.getData().receiver_bank_account_placeholder.getText());
				} else {
					accountInput.setHint(minDigit + "-" + maxDigit);
				}
				// Caps typed length at maxDigit; if parsing or building the filter throws, the
				// exception is swallowed and the previous filters stay.
				try {
					accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ObvoTraUtils.parseAmountToInt(maxDigit)) });
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast means any host other than SBChangeReceiverInfoActivity throws
		// ClassCastException here.
		receiverInfoActivity = (SBChangeReceiverInfoActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lnBank:
			// State is set to 1 before launching the picker. On a successful return, setData turns
			// 1 into 2 and does not copy the receiver's stored bank over the fields.
			state = 1;
			// The picker gets INTENT_FROM 1 and a country with only its ID set; its result comes
			// back to onActivityResult under code 109.
			Intent intent = new Intent(getActivity(), BankActivity.class);
			intent.putExtra("INTENT_FROM", 1);
			SBCountryMaster countryMaster = new SBCountryMaster();
			countryMaster.setCountryID(receiverInfoActivity.getCountryId());
			intent.putExtra("COUNTRY", countryMaster);
			startActivityForResult(intent, 109);
			getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
			break;
		case R.id.tvBankList:
			openBankList();
			break;
		}
	}

	private void openBankList() {
		Intent intent = new Intent(getActivity(), SBWebviewReceiverBankListActivity.class);
		startActivity(intent);
		receiverInfoActivity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			bankCode = savedInstanceState.getString("bankCode");
			bankName = savedInstanceState.getString("bankName");
			maxDigit = savedInstanceState.getString("maxDigit");
			minDigit = savedInstanceState.getString("minDigit");
			state = savedInstanceState.getInt("_flag");
		}
		rootView = inflater.inflate(R.layout.fragment_change_receiver_bank, container, false);
		initData();
		initView(rootView);
		// initLanguage runs a second time here, after initView already ran it through reLoadText,
		// and again leaves the placeholder in bankNameText.
		initLanguage();
		// Done after initLanguage so the restored bank name replaces the placeholder; setData then
		// sees a real name and does not copy the receiver's stored bank over it.
		if (savedInstanceState != null && state != -1 && bankName != null) {
			bankNameText.setText(bankName);
			bankRadio.setChecked(true);
			bankLayout.setSelected(true);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		receiverInfoActivity.idScreenLabel.setText("RAD10");
		AnalyticsHelper.trackPageView("ManageReceiver Bank Account");

		// A receiver that already has a bank name, code or phone counts as a chosen bank, but only
		// while state is still -1; setData then fills the fields from the receiver.
		if (((receiverInfoActivity.receiver.getBankName() != null && receiverInfoActivity.receiver.getBankName().length() > 0)
				|| ((receiverInfoActivity.receiver.getBankCode() != null && receiverInfoActivity.receiver.getBankCode().length() > 0))
				|| ((receiverInfoActivity.receiver.getPhone() != null && receiverInfoActivity.receiver.getPhone().length() > 0))) && state == -1) {
			state = 2;
		}
		setData();
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a dialog and marks the field.
	 * For "CN", the account must start with "62" and the phone must be exactly 11 characters
	 * starting with '1': "1381234567" is too short, "138123456789" too long, and "23812345678" has
	 * a bad first character.
	 */
	public boolean validateForm() {
		clearInputs();
		if (state == -1) {
			DialogUtil.showRequiredSelectError(receiverInfoActivity, parserJson);
			return false;
		}

		// The minimum comes from the chosen bank; the maximum is enforced by the length filter
		// rather than here.
		int min = ObvoTraUtils.parseAmountToInt(minDigit);
		if (accountInput.getText().length() < min) {
			DialogUtil.showRequiredInputError(receiverInfoActivity, parserJson);
			ObvoTraUtils.markEditTextError(accountInput);
			return false;
		}

		// Extra checks for receivers in China
		if (receiverInfoActivity.receiver.getReceiverCountry().getCountryCode().equals("CN")) {

			if (!accountInput.getText().toString().startsWith("62")) {
				DialogUtil.showInvalidValueError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(accountInput);
				return false;
			}

			if (phoneInput.getText().length() < 11) {
				DialogUtil.showNumberNotEnoughError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(phoneInput);
				return false;
			} else if (phoneInput.getText().length() > 11) {
				DialogUtil.showNumberOverError(receiverInfoActivity, parserJson);
				ObvoTraUtils.markEditTextError(phoneInput);
				return false;
			} else {
				if (phoneInput.getText().charAt(0) != '1') {
					DialogUtil.showInvalidValueError(receiverInfoActivity, parserJson);
					ObvoTraUtils.markEditTextError(phoneInput);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * clear error
	 */
	private void clearInputs() {
		ObvoTraUtils.clearEditTextError(accountInput);
		ObvoTraUtils.clearEditTextError(phoneInput);
	}

	/**
	 * state is saved under "_flag" beside the bank fields, the keys onCreateView reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("bankCode", bankCode);
		outState.putString("bankName", bankName);
		outState.putString("maxDigit", maxDigit);
		outState.putString("minDigit", minDigit);
		outState.putInt("_flag", state);
	}

	/**
	 * Rebuilds the parser for the app's current language and rewrites every label, which also
	 * resets the bank name text to the placeholder.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), app.getOptLanguage());
		initLanguage();
	}

	/**
	 * State 1 means onActivityResult has just filled the fields from the picker, so it is only
	 * promoted to 2. Otherwise the stored receiver is applied: its bank is copied in only while
	 * bankNameText still shows the placeholder, and its account and phone fill only empty inputs,
	 * so the user's edits are kept.
	 */
	public void setData() {
		if (state == 1) {
			state = 2;
		} else {
			if ((receiverInfoActivity.receiver.getBankName() != null && receiverInfoActivity.receiver.getBankName().length() > 0)) {
				bankLayout.setSelected(true);
				if (bankNameText.getText().toString().equals(parserJson.getData().sba_country_select.getText())) {
					state = 2;
					bankNameText.setText(receiverInfoActivity.receiver.getBankName());
					bankCode = receiverInfoActivity.receiver.getBankCode();
					bankName = receiverInfoActivity.receiver.getBankName();
					maxDigit = receiverInfoActivity.receiver.getBankMaxDigit();
					minDigit = receiverInfoActivity.receiver.getBankMinDigit();
				}
				bankRadio.setChecked(true);
				if ((receiverInfoActivity.receiver.getAccountNumber() != null && receiverInfoActivity.receiver.getAccountNumber().length() > 0)) {
					if (accountInput.getText().toString().length() == 0) {
						accountInput.setText(receiverInfoActivity.receiver.getAccountNumber());
					} else {
						if (receiverInfoActivity.receiver.getReceiverCountry().getCountryCode().equals("CN")) {
							accountInput.setHint(parserJson.getData().receiver_bank_account_placeholder.getText());
						} else {
							accountInput.setHint(receiverInfoActivity.receiver.getBankMinDigit() + "-" + receiverInfoActivity.receiver.getBankMaxDigit());
						}
					}
				}
				if ((receiverInfoActivity.receiver.getPhone() != null && receiverInfoActivity.receiver.getPhone().length() > 0)) {
					if (phoneInput.getText().toString().length() == 0) {
						phoneInput.setText(receiverInfoActivity.receiver.getPhone());
					}
				}

				try {
					accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ObvoTraUtils.parseAmountToInt(maxDigit)) });
				} catch (Exception e) {
				}

			} else {
				// With no stored bank name, state stays 2 only if a bank name is already on
				// screen; showing the placeholder puts it back to -1 and clears the selection
				// look.
				state = 2;
				if (bankNameText.getText().toString().equals(parserJson.getData().sba_country_select.getText())) {
					state = -1;
					bankLayout.setSelected(false);
					ObvoTraUtils.setViewText(bankNameText, parserJson.getData().sba_country_select);
					bankRadio.setChecked(false);
				}
				accountInput.setText(accountInput.getText().toString());
				phoneInput.setText(phoneInput.getText().toString());
			}
		}
	}
}
