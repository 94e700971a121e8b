/*
 * Shows the take-over authentication complete screen inside TakeOverActivity, filling the title,
 * body and button from the parsed language JSON. When its view is created, it takes over the
 * activity's bar and back handling: both icons are set to 0, a close tap pops, and back is
 * swallowed. The next button logs an analytics event, then replaces this screen with
 * RegistrastionStatusFragment in FROM_SETTING mode.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class TakeOverAuthCompleteFragment extends BaseFragment {

    public static TakeOverAuthCompleteFragment newInstance() {
        Bundle args = new Bundle();
        TakeOverAuthCompleteFragment fragment = new TakeOverAuthCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only when the host is a TakeOverActivity; onViewCreated and buttonNext use it without a
     * null check, so they assume that host.
     */
    private TakeOverActivity mActivity;

    @BindView(R.id.btnNext)
    TextView btnNext;
    @BindView(R.id.dbs_usage_setting_authen_complete_text)
    TextView dbs_usage_setting_authen_complete_text;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof TakeOverActivity) {
            mActivity = (TakeOverActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_take_over_auth_complete, container, false);
        // The Unbinder is kept so onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after super; the view fields stay null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title lives in the activity's bar, so this overwrites whatever title the previous
        // fragment set.
        ObvoTraUtils.setViewText(mActivity.getTvTitle(), getParserJson().getData().dbs_usage_setting_authen_complete);
        ObvoTraUtils.setViewText(dbs_usage_setting_authen_complete_text, getParserJson().getData().dbs_usage_setting_authen_complete_text);
        ObvoTraUtils.setViewText(btnNext, getParserJson().getData().next_button);
        mActivity.setLeftIcon(0);
        mActivity.setRightIcon(0);
        // A left tap does nothing; a close tap goes through popBackStack, which finishes the
        // activity when one entry or fewer is left.
        mActivity.setNavOnClickListener(new NavigationListener() {
            @Override
            public void OnSlideClick() {

            }

            @Override
            public void OnCloseClick() {
                mActivity.popBackStack();
            }
        });
        // This handler always returns true, and TakeOverActivity keeps it and does nothing else,
        // so back is ignored until another fragment sets a new handler.
        mActivity.setOnBackPressed(() -> true);
    }

    @OnClick(R.id.btnNext)
    void buttonNext() {
        // Logs the button event before switching screens.
        AnalyticsHelper.sendButtonEvent(5013, 0L);
        // replaceFragment slides RegistrastionStatusFragment into fr_take_over, with FROM_SETTING
        // as its origin.
        mActivity.replaceFragment(RegistrastionStatusFragment.newInstance(StartRegisterActivity.FROM_SETTING));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from another app.
        AnalyticsHelper.trackPageView("Take Over Call Auth Complete");
    }

}
