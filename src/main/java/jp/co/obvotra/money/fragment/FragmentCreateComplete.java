/*
 * Shows the end of logon registration: two localized completion labels and the login ID from the
 * host activity's logon model. The view is filled when it is created. The activity's Next button
 * is enabled at once, since nothing is entered here. reLoadText refreshes the text after a
 * language change.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * This fragment is show registration is completed.
 */
public class FragmentCreateComplete extends Fragment {

    private TextView registration_complete1_label;
    private TextView registration_complete2_label;
    public TextView registration_complete_logonid_label;
    private View view;
    private CreateAccountLogonActivity activity;
    private CommonApplication application;
    private ParserJson parserJson;

    public FragmentCreateComplete() {
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_complete1_label, parserJson.getData().registration_complete1_label);
        ObvoTraUtils.setViewText(registration_complete2_label, parserJson.getData().registration_complete2_label);
        // The login ID comes from the activity's model as it is when the view is created or the
        // text is reloaded, not from parserJson.
        registration_complete_logonid_label.setText(activity.dbsLogonModel.getLoginId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CreateAccountLogonActivity, or this cast throws ClassCastException.
        this.activity = (CreateAccountLogonActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_create_complete, container, false);
        application = (CommonApplication) getActivity().getApplication();
        // parserJson must exist before setTextForLanguage runs below.
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        registration_complete1_label = (TextView) view.findViewById(R.id.registration_complete1_label);
        registration_complete2_label = (TextView) view.findViewById(R.id.registration_complete2_label);
        registration_complete_logonid_label = (TextView) view.findViewById(R.id.registration_complete_logonid_label);
        setTextForLanguage();
        // Nothing is entered on this screen, so Next is enabled straight away.
        activity.setEnableNext();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //MARK_GA_CALL
        AnalyticsHelper
                .trackPageView("Logon Initial Register Complete");
    }

    /**
     * Rebuilds parserJson with the current language and reapplies all three texts.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        setTextForLanguage();
    }
}
