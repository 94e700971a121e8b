/*
 * Shows six numbered agreement terms and a confirmation checkbox inside the
 * CreateAccountLogonActivity registration flow. Checking the box enables the activity's Next
 * button and unchecking disables it. All text comes from ParserJson for the language chosen in
 * CommonApplication, and reLoadText rewrites the terms when the language changes.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;

public class FragmentComfirmTerm extends Fragment {
	private View view;
	private TextView tvTerm;
	private ParserJson parserJson;
	/**
	 * Public confirmation checkbox; its check state alone drives the activity's Next button.
	 */
	public CheckBox cbConfirm;
	private CommonApplication application;
	private CreateAccountLogonActivity activity;




	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = ( CreateAccountLogonActivity ) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_confirm_term, container, false);
		cbConfirm = (CheckBox) view.findViewById(R.id.cbConfirm);
		application = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(),
				application.getOptLanguage());
		cbConfirm.setText(parserJson.getData().registration_seal_agree_label.getText());

		tvTerm = (TextView) view.findViewById(R.id.tvTerm);
		// Joins the six terms into one numbered list with a blank line between items, giving "1.
		// <text1>\n\n2. <text2>" and so on up to "6. <text6>".
		tvTerm.setText("1. "
				+ parserJson.getData().registration_seal_agree_text1.getText()
				+ "\n\n2. "
				+ parserJson.getData().registration_seal_agree_text2.getText()
				+ "\n\n3. "
				+ parserJson.getData().registration_seal_agree_text3.getText()
				+ "\n\n4. "
				+ parserJson.getData().registration_seal_agree_text4.getText()
				+ "\n\n5. "
				+ parserJson.getData().registration_seal_agree_text5.getText()
				+ "\n\n6. "
				+ parserJson.getData().registration_seal_agree_text6.getText());

		cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Next follows the checkbox directly: checked enables it, unchecked disables it.
				if(isChecked) {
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
		AnalyticsHelper.trackPageView("Logon Initial Register Register Seal");
	}

	/**
	 * Recreates the parser for the current language and rebuilds the terms list in the same
	 * numbered format as onCreateView.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(),
				application.getOptLanguage());
		tvTerm.setText("1. "
				+ parserJson.getData().registration_seal_agree_text1.getText()
				+ "\n\n2. "
				+ parserJson.getData().registration_seal_agree_text2.getText()
				+ "\n\n3. "
				+ parserJson.getData().registration_seal_agree_text3.getText()
				+ "\n\n4. "
				+ parserJson.getData().registration_seal_agree_text4.getText()
				+ "\n\n5. "
				+ parserJson.getData().registration_seal_agree_text5.getText()
				+ "\n\n6. "
				+ parserJson.getData().registration_seal_agree_text6.getText());
	}
}
