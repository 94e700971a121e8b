/*
 * Sets up a transfer limit of up to four digits during account creation, entered through the
 * custom keyboard owned by the host CreateAccountLogonActivity. onCreateView registers this
 * fragment as that keyboard's click listener, so digit, clear, AC and OK keys arrive in the
 * KeyboardClickListener methods below, which rewrite etTransfer. A text watcher enables the
 * activity's Next step whenever the field is not empty.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.KeyboardClickListener;

public class FragmentSetupTransferLimit extends Fragment implements KeyboardClickListener{

	private ParserJson parserJson;
	private TextView registration_limit_info_label,
					 registration_limi_label,
					 registration_limit_unit_label,
					 registration_limit_guide_label;

	public EditText etTransfer;

	private CustomKeyboardDBS keyboardDBS;
	private View view;
	private CreateAccountLogonActivity activity;
	private CommonApplication application;

	private void setTextForLanguage() {

		ObvoTraUtils.setViewText(registration_limit_info_label, parserJson.getData().registration_limit_info_label);
		ObvoTraUtils.setViewText(registration_limi_label, parserJson.getData().registration_limit_label);
		ObvoTraUtils.setViewText(registration_limit_unit_label, parserJson.getData().registration_limit_unit_label);
		ObvoTraUtils.setViewText(registration_limit_guide_label, parserJson.getData().registration_limit_guide_label);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CreateAccountLogonActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_setup_transfer_limit, container, false);

		application = (CommonApplication) getActivity().getApplication();
		keyboardDBS = activity.getKeyboard();
		// The keyboard belongs to the activity, so this registration routes its key presses here
		// while this fragment is shown.
		keyboardDBS.setIKeyboardClick(this);
		parserJson = new ParserJson(getActivity(),application.getOptLanguage());

		registration_limit_info_label = (TextView) view.findViewById(R.id.registration_limit_info_label);
		registration_limi_label = (TextView) view.findViewById(R.id.registration_limi_label);
		registration_limit_unit_label = (TextView) view.findViewById(R.id.registration_limit_unit_label);
		registration_limit_guide_label = (TextView) view.findViewById(R.id.registration_limit_guide_label);

		etTransfer = (EditText) view.findViewById(R.id.etTransfer);
		// Set before the watcher is added, so the watcher does not fire; the explicit
		// setEnableNext at the end matches this non-empty default.
		etTransfer.setText("100");

		etTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field shows the keyboard and the blue outline; onResume resets the
				// outline and OnOk hides the keyboard.
				keyboardDBS.setVisibility(View.VISIBLE);
				etTransfer.setBackgroundResource(R.drawable.background_radius_blue_edittext);
			}
		});

		setTextForLanguage();

		etTransfer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any non-empty text, even "0", enables Next.
				if(editable.length() > 0) {
					activity.setEnableNext();
				}
				else {
					activity.setDisableNext();
				}
			}
		});

		activity.setEnableNext();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		etTransfer.setBackgroundResource(R.color.color_background);

		AnalyticsHelper.trackPageView("Logon Initial Register Transfer Limit");
	}

	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), application.getOptLanguage());
		setTextForLanguage();
	}

	@Override
	public void OnNomarlButton(String buttonString) {

		// Appends while under four characters and not led by zero: "100" plus "5" gives "1005",
		// and a further digit is ignored. A leading "0" is replaced by a non-zero digit, so "0"
		// plus "7" gives "7", while "0" plus "0" stays "0". An empty field takes the digit as
		// typed.
		if (etTransfer.getText().toString().length()<4 && !etTransfer.getText().toString().startsWith("0"))
			etTransfer.setText(etTransfer.getText() + buttonString);
		else if (etTransfer.getText().toString().length()<4&&etTransfer.getText().toString().startsWith("0")&&!buttonString.equals("0"))
			etTransfer.setText(buttonString);
	}

	/**
	 * The dot key is ignored, so the value stays whole digits.
	 */
	@Override
	public void OnDot(String buttonString) {
	}

	@Override
	public void OnClear() {

		String tmp = etTransfer.getText().toString();

		// Deleting the last character leaves "0" instead of an empty field: "5" becomes "0" and
		// "1005" becomes "100"; an empty field is left alone.
		if (tmp.length() == 1) {
			etTransfer.setText("0");
		} else if (tmp.length() > 0) {
			etTransfer.setText(tmp.substring(0, tmp.length() - 1));
		}
	}

	@Override
	public void OnAc() {
		etTransfer.setText("0");
	}

	@Override
	public void OnOk() {
		keyboardDBS.setVisibility(View.GONE);
	}
}
