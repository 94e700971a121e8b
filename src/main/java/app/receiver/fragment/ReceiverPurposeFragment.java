/*
 * Collects the purpose of a remittance for a receiver on the same host activity: six fixed purpose
 * check boxes plus a required free-text detail. Each box sits in a clickable row whose selected
 * state is kept equal to the box's checked state. setData fills the screen on resume from the
 * host's receiver object and falls back to values kept in saved instance state when the receiver
 * has no purpose codes. validatePurpose checks the choices and text, and savePurpose writes them
 * back as code strings "1" to "6" plus the free text.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.AnalyticsHelper;

/**
 * Handles row clicks itself; each of the six rows toggles the box at the matching index.
 */
public class ReceiverPurposeFragment extends Fragment implements
		View.OnClickListener {

	private SBChangeReceiverInfoActivity activity;
	private View rootView;
	private CommonApplication app;
	private ParserJson parser;

	/**
	 * Parallel arrays indexed 0 to 5: box i and row i belong together, and purpose code i+1 maps
	 * to index i.
	 */
	private CheckBox[] checkBoxes = new CheckBox[6];
	private RelativeLayout[] checkRows = new RelativeLayout[6];
	private EditText purposeInput;
	private TextView purposeTitle;
	private TextView purposeDetail;

	/**
	 * Filled from saved instance state in onCreateView and used by setData only when the receiver
	 * has no purpose codes; savedChecks holds six entries when present.
	 */
	private String savedText;
	private List<Boolean> savedChecks;

	@Override
	public void onResume() {
		super.onResume();
		activity.idScreenLabel.setText("RAD11");

		AnalyticsHelper.trackPageView("ManageReceiver Purpose");
		// Runs on every resume, so purpose data held by the receiver shows again when coming back
		// to this screen.
		setData();
	}

	/**
	 * Reads the asset exclude_symbol_purpose.txt line by line as UTF-8 and returns true as soon as
	 * the input contains any line as a substring, compared case-sensitively. A missing or
	 * unreadable asset is logged and gives false, and the reader is closed in finally.
	 */
	private boolean isExcludedPurpose(final String input) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(getActivity()
					.getAssets().open("exclude_symbol_purpose.txt"),
					"UTF-8"));

			// read until end of file, stop at the first excluded word found
			String line;
			while ((line = reader.readLine()) != null) {
				if (input.contains(line)) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			AppLog.logError("SBChangeReceiverPurposeFragment", e.getMessage());
			return false;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				AppLog.logError("SBChangeReceiverPurposeFragment",
						e.getMessage());
				return false;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SBChangeReceiverInfoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Rebuilds six check states from keys "_listCheckBox0" to "_listCheckBox5", with
			// missing keys read as false and missing text as empty.
			savedChecks = new ArrayList<Boolean>();
			for (int i = 0; i < 6; i++) {
				savedChecks.add(savedInstanceState.getBoolean("_listCheckBox"
						+ i, false));
			}
			savedText = savedInstanceState.getString("_edtContent", "");
		}

		rootView = inflater.inflate(R.layout.fragment_change_receiver_purpose,
				container, false);
		// initData must run first because initView and initLanguage use the application and parser
		// it sets, and initLanguage needs the views found by initView.
		initData();
		initView(rootView);
		initLanguage();
		return rootView;
	}

	/**
	 * Flips the box at the index and gives its row the same new value as its selected state,
	 * keeping the highlight in step with the check.
	 */
	private void toggleCheckBox(final int index) {
		boolean isChecked = checkBoxes[index].isChecked();
		checkBoxes[index].setChecked(!isChecked);
		checkRows[index].setSelected(!isChecked);
	}

	private void initData() {
		app = (CommonApplication) getActivity().getApplication();
		parser = new ParserJson(getActivity(), app.getOptLanguage());
	}

	private void initLanguage() {
		ObvoTraUtils.setViewText(purposeTitle,
				parser.getData().receiver_purpose_guide_label);

		ObvoTraUtils.setViewText(purposeDetail,
				parser.getData().receiver_purpose_detail_guide_label);

		// Labels map to fixed indices, and index plus one is the code savePurpose stores, so
		// reordering these changes what stored codes mean.
		ObvoTraUtils.setViewText(checkBoxes[0],
				parser.getData().sba_receiver_purpose_migrant);
		ObvoTraUtils.setViewText(checkBoxes[1],
				parser.getData().sba_receiver_purpose_tuition);
		ObvoTraUtils.setViewText(checkBoxes[2],
				parser.getData().sba_receiver_purpose_medical);
		ObvoTraUtils.setViewText(checkBoxes[3],
				parser.getData().sba_receiver_purpose_living);
		ObvoTraUtils.setViewText(checkBoxes[4],
				parser.getData().sba_receiver_purpose_travel);
		ObvoTraUtils.setViewText(checkBoxes[5],
				parser.getData().sba_receiver_purpose_gift);

		purposeInput.setHint(parser.getData().sba_receiver_purpose_placeholder
				.getText());
	}

	private void initView(final View view) {
		checkBoxes[0] = (CheckBox) view.findViewById(R.id.cb1);
		checkBoxes[1] = (CheckBox) view.findViewById(R.id.cb2);
		checkBoxes[2] = (CheckBox) view.findViewById(R.id.cb3);
		checkBoxes[3] = (CheckBox) view.findViewById(R.id.cb4);
		checkBoxes[4] = (CheckBox) view.findViewById(R.id.cb5);
		checkBoxes[5] = (CheckBox) view.findViewById(R.id.cb6);

		checkRows[0] = (RelativeLayout) view.findViewById(R.id.rltCb1);
		checkRows[1] = (RelativeLayout) view.findViewById(R.id.rltCb2);
		checkRows[2] = (RelativeLayout) view.findViewById(R.id.rltCb3);
		checkRows[3] = (RelativeLayout) view.findViewById(R.id.rltCb4);
		checkRows[4] = (RelativeLayout) view.findViewById(R.id.rltCb5);
		checkRows[5] = (RelativeLayout) view.findViewById(R.id.rltCb6);

		// Clicks are taken on the rows rather than the boxes; onClick maps each row id back to its
		// index.
		for (int i = 0; i < 6; i++) {
			checkRows[i].setOnClickListener(this);
		}

		purposeTitle = (TextView) view.findViewById(R.id.tvPurposeTitle);
		purposeDetail = (TextView) view.findViewById(R.id.tvPurposeDetail);
		purposeInput = (EditText) view.findViewById(R.id.edtContentPurpose);
		purposeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		purposeInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

		activity.setHideKeyboardOnTouch(view.findViewById(R.id.lnParentKey),
				activity);

		reLoadText();
	}

	/**
	 * Stores codes in ascending index order; for example boxes 0 and 3 checked give ["1", "4"],
	 * and no checked box gives an empty list, not null. The free text is stored as shown in the
	 * field, trimmed only if validatePurpose ran first.
	 */
	public void savePurpose() {
		ArrayList<String> listPurpose = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			if (checkBoxes[i].isChecked()) {
				listPurpose.add("" + (i + 1));
			}
		}
		activity.receiver.setPurposeCodes(listPurpose);
		if (purposeInput.getText().toString() != null) {
			activity.receiver.setPurposeFreeText(purposeInput.getText()
					.toString());
		}

	}

	/**
	 * Clears error styling, then checks in order: at least one box checked, text non-empty, at
	 * most 35 characters, isSafeInput, not one of four reserved words, and no excluded entry
	 * inside it. Each failure after the box check shows its dialog, turns the text red, selects
	 * the field and returns false.
	 */
	public boolean validatePurpose() {
		String purpose = purposeInput.getText().toString().trim();
		purposeInput.setTextColor(getResources().getColor(R.color.text_black));
		purposeInput.setSelected(false);
		boolean isCheckBox = false;
		for (int i = 0; i < 6; i++) {
			if (checkBoxes[i].isChecked()) {
				isCheckBox = true;
				break;
			}
		}
		if (!isCheckBox) {
			DialogUtil.showRequiredSelectError(activity, parser);
			return false;
		}

		// Writes the trimmed text back so the checks below and a later save see it; "  gift  " is
		// checked as 4 characters.
		purposeInput.setText(purposeInput.getText().toString().trim());
		AppLog.logError("edtContentPurpose", purposeInput.getText().length()
				+ " -");
		if (purposeInput.getText().length() == 0) {
			DialogUtil.showRequiredInputError(activity, parser);
			purposeInput
					.setTextColor(getResources().getColor(R.color.red_color));
			purposeInput.setSelected(true);
			return false;
		} else if (purposeInput.getText().length() > 35) {
			DialogUtil.showNumberOverError(activity, parser);
			purposeInput
					.setTextColor(getResources().getColor(R.color.red_color));
			purposeInput.setSelected(true);
			return false;
		} else if (!ObvoTraUtils.isSafeInput(purposeInput.getText()
				.toString())) {
			DialogUtil.showCharTypeError(activity, parser);
			purposeInput
					.setTextColor(getResources().getColor(R.color.red_color));
			purposeInput.setSelected(true);
			return false;
		} else if (purpose.equalsIgnoreCase("payment")
				|| purpose.equalsIgnoreCase("business")
				|| purpose.equalsIgnoreCase("goods")
				|| purpose.equalsIgnoreCase("expense")) {
			DialogUtil.showOtherErrorMessage(activity, parser, "");
			purposeInput
					.setTextColor(getResources().getColor(R.color.red_color));
			purposeInput.setSelected(true);
			return false;
		} else if (isExcludedPurpose(purpose)) {
			DialogUtil.showCharTypeError(activity, parser);
			purposeInput
					.setTextColor(getResources().getColor(R.color.red_color));
			purposeInput.setSelected(true);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes one boolean per box, false for a box not yet created, plus the current text under
		// "_edtContent"; onCreateView reads the same keys back.
		if (checkBoxes != null && checkRows.length > 0) {
			for (int i = 0; i < checkBoxes.length; i++) {
				if (checkBoxes[i] != null) {
					outState.putBoolean("_listCheckBox" + i,
							checkBoxes[i].isChecked());
				} else {
					outState.putBoolean("_listCheckBox" + i, false);
				}
			}
		}
		if (purposeInput != null) {
			outState.putString("_edtContent", purposeInput.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rltCb1:
				toggleCheckBox(0);
				break;
			case R.id.rltCb2:
				toggleCheckBox(1);
				break;
			case R.id.rltCb3:
				toggleCheckBox(2);
				break;
			case R.id.rltCb4:
				toggleCheckBox(3);
				break;
			case R.id.rltCb5:
				toggleCheckBox(4);
				break;
			case R.id.rltCb6:
				toggleCheckBox(5);
				break;
		}
	}

	/**
	 * Builds a new parser from the application's current language and reapplies all texts; needs
	 * app, so initData must have run.
	 */
	public void reLoadText() {
		parser = new ParserJson(getActivity(), app.getOptLanguage());
		initLanguage();
	}

	/**
	 * Clears error styling, then takes the receiver's free text only when the field is empty, so
	 * text already typed survives a resume.
	 */
	public void setData() {
		purposeInput.setTextColor(getResources().getColor(R.color.text_black));
		purposeInput.setSelected(false);
		if (purposeInput.getText().toString().isEmpty()) {
			purposeInput.setText(activity.receiver.getPurposeFreeText());
		}

		// Receiver codes take precedence over saved state. Each code string is parsed and the box
		// and row at code minus one are checked; unlisted boxes keep their state, and a code that
		// is not a number or lies outside 1 to 6 throws.
		if (activity.receiver.getPurposeCodes() != null) {
			for (int i = 0; i < activity.receiver.getPurposeCodes().size(); i++) {
				int code = Integer.parseInt(activity.receiver.getPurposeCodes()
						.get(i));
				checkBoxes[code - 1].setChecked(true);
				checkRows[code - 1].setSelected(true);
			}
		} else {
			// Without receiver codes, non-empty saved text replaces the field and saved check
			// states are applied; with no saved states all six boxes and rows are cleared.
			if (!JapaneseStringUtils.isNullOrEmpty(savedText)) {
				purposeInput.setText(savedText);
			}

			if (savedChecks != null) {
				for (int i = 0; i < 6; i++) {
					checkBoxes[i].setChecked(savedChecks.get(i));
					checkRows[i].setSelected(savedChecks.get(i));
				}
			} else {
				for (int i = 0; i < 6; i++) {
					checkBoxes[i].setChecked(false);
					checkRows[i].setSelected(false);
				}
			}
		}
	}
}
