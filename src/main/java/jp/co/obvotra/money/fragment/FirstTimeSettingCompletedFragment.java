/*
 * Shows the final screen of ATM logon authentication inside StartRegisterActivity. It fills the
 * activity's title and its own description and button with localized strings, and points the
 * navigation close action at the call center screen. On OK it sends an analytics event and
 * replaces itself with RegistrastionStatusFragment created with FROM_ATM. Views are bound with
 * ButterKnife in onCreateView and released in onDestroyView.
 */
package jp.co.obvotra.money.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.RegistrastionStatusFragment;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseFragment;

import listener.NavigationListener;

public class FirstTimeSettingCompletedFragment extends BaseFragment implements View.OnClickListener {

    private ParserJson parserJson;
    private CommonApplication application;
    /**
     * Bound fields are package-private so the generated binding class can assign them directly.
     */
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.ATM_logon_authen_description)
    TextView ATM_logon_authen_description;
    private StartRegisterActivity mActivity;
    private Unbinder unbinder;

    /**
     * Arguments are an empty Bundle; the fragment reads none of them.
     */
    public static FirstTimeSettingCompletedFragment newInstance() {
        Bundle args = new Bundle();

        FirstTimeSettingCompletedFragment fragment = new FirstTimeSettingCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mActivity stays null for any other host, yet onCreateView and onViewCreated use it, so the
     * host must be StartRegisterActivity. ParserJson is built here so the strings are ready before
     * the view is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof StartRegisterActivity) {
            mActivity = (StartRegisterActivity) getActivity();
        }
        application = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getContext(), application.getOptLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_time_setting_completed, container, false);
        // Binding must come before setTextForLanguage, which writes into the bound tvOk and
        // description fields; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setTextForLanguage();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity.hideBarButtons();
        // Only the close action does something; the slide action is left empty.
        mActivity.setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                startActivity(new Intent(getContext(), ActivityCallCenter.class));
            }

            @Override
            public void OnSlideClick() {
            }
        });

        tvOk.setOnClickListener(this);
    }

    private void setTextForLanguage() {

        ObvoTraUtils.setViewText(mActivity.getTvTitle(), parserJson.getData().ATM_logon_authen_title);
        ObvoTraUtils.setViewText(ATM_logon_authen_description, parserJson.getData().ATM_logon_authen_description);
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().next_button);
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.sendButtonEvent(5005, 0L);
        mActivity.replaceFragment(RegistrastionStatusFragment.newInstance("FROM_ATM"));
    }

    /**
     * Unbinding nulls the bound fields; a second unbind throws IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("ATM Authentication Complete");
    }

}
