/*
 * Collects the logon ID during account creation inside a CreateAccountLogonActivity, which
 * onAttach casts and whose Next step this fragment enables or disables as the ID is typed. Label
 * and hint texts come from a ParserJson built for the application's current language, and
 * reLoadText rebuilds it. onResume refills the field from the activity's logon model, and the text
 * watcher then re-evaluates Next for that restored value.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentRegistrationId extends Fragment {

	private ParserJson parserJson;

	public EditText registration_logon_id;
	private TextView registration_logon_id_info_label,
					 registration_logon_id_label,
					 registration_logon_guide_label;

	private View view;
	private CreateAccountLogonActivity activity;

    private ImageView ivHelp;
	private CommonApplication commonApplication;

	/**
	 * Needs the views found in onCreateView and a built parserJson, so it runs only after both are
	 * set.
	 */
	private void setTextForLanguage() {

		ObvoTraUtils.setViewText(registration_logon_id_info_label, parserJson.getData().registration_logon_id_info_label);
		ObvoTraUtils.setViewText(registration_logon_id_label, parserJson.getData().registration_logon_id_label);
		ObvoTraUtils.setViewText(registration_logon_guide_label, parserJson.getData().registration_logon_guide_label);

		registration_logon_id.setHint(parserJson.getData().registration_logon_placeholder.getText());

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		this.activity = (CreateAccountLogonActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_registration_id, container, false);


		commonApplication = ((CommonApplication) getActivity().getApplication());
		parserJson = new ParserJson(getActivity(),commonApplication.getOptLanguage());

		registration_logon_id = (EditText) view.findViewById(R.id.registration_logon_id);
		registration_logon_id_info_label = (TextView) view.findViewById(R.id.registration_logon_id_info_label);
		registration_logon_id_label = (TextView) view.findViewById(R.id.registration_logon_id_label);
		registration_logon_guide_label = (TextView) view.findViewById(R.id.registration_logon_guide_label);


        ivHelp = (ImageView) view.findViewById(R.id.ivHelp);

		ivHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.showLogonIdHint(getActivity(), parserJson);
                AnalyticsHelper.sendButtonEvent(3202, 0L);

            }
        });

		setTextForLanguage();

		registration_logon_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Six or more characters enable Next: "abcde" (5) disables it, "abcdef" (6)
				// enables it. This runs on every edit, including the setText in onResume.
				if(s.length() > 5) {
					activity.setEnableNext();
				}
				else {
					activity.setDisableNext();
				}
			}
		});

		registration_logon_id.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touching switches to the blue outline; returning false leaves the event
				// unconsumed, so the EditText still takes focus and moves its cursor.
				registration_logon_id.setBackgroundResource(R.drawable.background_radius_blue_edittext);
				return false;
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the outline to the plain background each time the screen returns, until the next
		// touch.
		registration_logon_id.setBackgroundResource(R.color.color_background);

		// Only a non-empty saved ID overwrites the field; an empty one leaves the current text in
		// place.
		if(!((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getLoginId().equals("")){
			registration_logon_id.setText(((CreateAccountLogonActivity)getActivity()).dbsLogonModel.getLoginId());
		}
		AnalyticsHelper.trackPageView("Logon Initial Register Logon ID");
	}

	/**
	 * Uses commonApplication and the label views set in onCreateView, so it must not run before
	 * the view is created.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), commonApplication.getOptLanguage());
		setTextForLanguage();
	}
}
