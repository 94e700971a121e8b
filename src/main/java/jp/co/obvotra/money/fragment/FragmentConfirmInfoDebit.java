/*
 * Shows a read-only confirmation of the debit card holder's postal code, addresses, apartment
 * names and phone numbers before they are submitted. In onCreateView the fragment builds a
 * ParserJson for the application's current language, binds the views and applies translated
 * titles. It then copies matching entries from the shared DebitCardForm singleton into the value
 * fields. The host DebitChangeActivity, captured in onAttach, has its check box hidden and its
 * Next button enabled on every resume. reLoadText re-runs only the title step, so a language
 * change never overwrites the filled values.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.network.DebitCardForm;
import app.network.StringPair;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentConfirmInfoDebit extends Fragment implements View.OnClickListener {

	private TextView tvCellPhoneNumber;
	private TextView tvPostalCode;
	private TextView tvHomePhoneNumber;

	/**
	 * Values for the address and apartment rows are EditTexts while the postal code and phone
	 * values are TextViews; setupUserConfirmData writes into both kinds the same way.
	 */
	private EditText tvStreetAddressValue;
	private EditText tvPhoneticAddressValue;
	private EditText tvPhoneticApartmentNameValue;
	private EditText tvPhoneticApartmentNameKanaValue;
	private TextView tvCellPhoneNumberValue;
	private TextView tvHomePhoneNumberValue;
	private TextView tvPhoneticAddress;
	private TextView tvPhoneticApartmentName;
	private TextView tvPhoneticApartmentNameKana;
	private TextView tvStreetAddress;
	private TextView tvPostalCodeValue;
	private TextView tvChangeInfo;
	private TextView debit_register_information_guide_label;
	/**
	 * Built in onCreateView and replaced by reLoadText; initLanguage and the change-info dialog
	 * both read whichever instance is current.
	 */
	private ParserJson parserJson;
	private View view;
	private CommonApplication commonApplication;
	private DebitChangeActivity activity;

	private String formatText(String text) {

		// The pattern is the regex \n, so every newline is dropped rather than replaced with a
		// space, then outer whitespace is trimmed. For example "Tokyo\nShibuya " becomes
		// "TokyoShibuya".
		return text.replaceAll("\\n", "").trim();
	}

	private void initView(View v) {

		tvCellPhoneNumber = (TextView) v.findViewById(R.id.tvCellPhoneNumber);
		tvPostalCode = (TextView) v.findViewById(R.id.tvPostalCode);
		tvStreetAddress = (TextView) v.findViewById(R.id.tvStreetAddress);
		tvPhoneticAddress = (TextView) v.findViewById(R.id.tvPhoneticAddress);
		tvPhoneticApartmentName = (TextView) v.findViewById(R.id.tvPhoneticApartmentName);
		tvPhoneticApartmentNameKana = (TextView) v.findViewById(R.id.tvPhoneticApartmentNameKana);
		tvHomePhoneNumber = (TextView) v.findViewById(R.id.tvHomePhoneNumber);
		tvCellPhoneNumberValue = (TextView) v.findViewById(R.id.tvCellPhoneNumberValue);
		tvPostalCodeValue = (TextView) v.findViewById(R.id.tvPostalCodeValue);
		tvStreetAddressValue = (EditText) v.findViewById(R.id.tvStreetAddressValue);
		tvPhoneticAddressValue = (EditText) v.findViewById(R.id.tvPhoneticAddressValue);
		tvPhoneticApartmentNameValue = (EditText) v.findViewById(R.id.tvPhoneticApartmentNameValue);
		tvPhoneticApartmentNameKanaValue = (EditText) v.findViewById(R.id.tvPhoneticApartmentNameKanaValue);
		tvHomePhoneNumberValue = (TextView) v.findViewById(R.id.tvHomePhoneNumberValue);
		tvChangeInfo = (TextView) v.findViewById(R.id.tvChangeInfo);
		debit_register_information_guide_label = (TextView) v.findViewById(R.id.debit_register_information_guide_label);

		// Only the change-info button gets a click listener; the value fields have none.
		tvChangeInfo.setOnClickListener(this);

		// initLanguage reads parserJson, so onCreateView must create it before calling initView.
		initLanguage();

	}

	// Fills each value field from the form field whose label matches
	private void setupUserConfirmData() {

		FragmentConfirmInfoDebit mFragmentInfo = this;
		DebitCardForm mDebitCardForm = DebitCardForm.getInstance();
		List<StringPair> listInfo = mDebitCardForm.getFormFields();
		// Labels are matched by substring, and within each pair the first matching branch wins. A
		// label matching no branch is skipped and its field keeps the layout default. If two
		// entries match the same branch, the later one overwrites the earlier.
		for (StringPair string : listInfo) {
			if (string.getFirst().contains("Postal Code")) {
				mFragmentInfo.tvPostalCodeValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Address (Chinese characters)")) {
				mFragmentInfo.tvStreetAddressValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Address (Katakana)")) {
				mFragmentInfo.tvPhoneticAddressValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Apartment Name and Number (Chinese characters)")) {
				mFragmentInfo.tvPhoneticApartmentNameValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Apartment Name and Number (Katakana)")) {
				mFragmentInfo.tvPhoneticApartmentNameKanaValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Home Telephone Number")) {
				mFragmentInfo.tvHomePhoneNumberValue.setText(formatText(string.getSecond()));
			} else if (string.getFirst().contains("Mobile Phone Number")) {
				mFragmentInfo.tvCellPhoneNumberValue.setText(formatText(string.getSecond()));
			}
		}
	}

	public void initLanguage() {

		// Only the row titles, the change button and the guide label are translated here; the
		// value fields are left as filled by setupUserConfirmData.
		ObvoTraUtils.setViewText(tvHomePhoneNumber, parserJson.getData().debit_home_phone_number_title);
		ObvoTraUtils.setViewText(tvPostalCode, parserJson.getData().sba_profile_zip_title);
		ObvoTraUtils.setViewText(tvStreetAddress, parserJson.getData().sba_profile_address_title);
		ObvoTraUtils.setViewText(tvPhoneticAddress, parserJson.getData().sba_profile_addresskana_title);
		ObvoTraUtils.setViewText(tvPhoneticApartmentName, parserJson.getData().debit_phonetic_apartment_name_title);
		ObvoTraUtils.setViewText(tvPhoneticApartmentNameKana, parserJson.getData().debit_phonetic_apartment_name_kana_title);
		ObvoTraUtils.setViewText(tvCellPhoneNumber, parserJson.getData().sba_profile_phone_title);
		ObvoTraUtils.setViewText(tvChangeInfo, parserJson.getData().debit_change_information_button);
		ObvoTraUtils.setViewText(debit_register_information_guide_label, parserJson.getData().debit_register_information_guide_label);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type; onResume relies on this reference for ckCheck and setEnableNext.
		this.activity = (DebitChangeActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvChangeInfo:
				// The dialog receives the current parserJson, so its texts follow the most recent
				// reLoadText.
				DialogUtil.showDebitInfoDialog(this.getActivity(), parserJson);
				break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_comfirm_info_debit, container, false);

		commonApplication = (CommonApplication) getActivity().getApplication();
		// The language comes from CommonApplication at creation time; a later switch needs
		// reLoadText to take effect.
		parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
		initView(view);
		setupUserConfirmData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Enabling Next on every resume means this screen never blocks progress, unlike the
		// confirm-number screen, which disables it until input is complete.
		activity.ckCheck.setVisibility(View.GONE);
		activity.setEnableNext();
		AnalyticsHelper.trackPageView("Debit Register Information");
	}

	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
		initLanguage();
	}
}
