/*
 * Shows a four-step guide screen inside TakeOverActivity. When the user taps next, it starts an
 * authentication flow whose callback swaps in an AccountInforFragment. onCreate captures the host
 * activity, Butter Knife binds the views in onCreateView, and onViewCreated fills the texts from
 * the parsed language data and wires the host's navigation icons; these later steps read
 * mActivity. The bindings are released in onDestroyView. The host activity closes through onOK,
 * the dialog callback, or when a matching successful result reaches onActivityResult.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Objects;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountInforFragment;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.TakeOverActivity;
import jp.co.obvotra.money.customview.StepView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.api.AuthStarter;

import listener.NavigationListener;

public class TakeOverFragment extends BaseFragment implements DialogUtil.OkCallback {
    /**
     * Request code checked in onActivityResult; only a result tagged with it and carrying
     * RESULT_OK finishes the host.
     */
    private static final int REQUEST_CODE = 1111;
    @BindView(R.id.dbs_usage_setting_continue_tutorial_step1)
    TextView dbs_usage_setting_continue_tutorial_step1;
    @BindView(R.id.dbs_usage_setting_continue_tutorial_guide2)
    TextView dbs_usage_setting_continue_tutorial_guide2;
    @BindView(R.id.dbs_usage_setting_continue_tutorial_guide3)
    TextView dbs_usage_setting_continue_tutorial_guide3;
    @BindView(R.id.dbs_usage_setting_continue_tutorial_guide4)
    TextView dbs_usage_setting_continue_tutorial_guide4;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.stepView1)
    StepView stepView1;
    @BindView(R.id.stepView2)
    StepView stepView2;
    @BindView(R.id.stepView3)
    StepView stepView3;
    @BindView(R.id.stepView4)
    StepView stepView4;
    private Unbinder unbinder;
    private AppPreferences2 preferenceUtils;
    /**
     * Host set in onCreate; it stays null when the fragment sits in any other activity, and
     * onViewCreated then skips all text and navigation setup.
     */
    private TakeOverActivity mActivity;

    public TakeOverFragment() {
    }

    public static TakeOverFragment newInstance() {
        TakeOverFragment fragment = new TakeOverFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each view gets its string from the language data returned by getParserJson. The step views
     * show step1 to step4. The TextView bound as dbs_usage_setting_continue_tutorial_step1
     * receives guide1, and the next three receive guide2 to guide4. The screen title lives on the
     * activity, so mActivity must be set.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(mActivity.getTvTitle(), getParserJson().getData().dbs_usage_setting_continue_tutorial_title);
        ObvoTraUtils.setViewText(stepView1.getTvContent(), getParserJson().getData().dbs_usage_setting_continue_tutorial_step1);
        ObvoTraUtils.setViewText(stepView2.getTvContent(), getParserJson().getData().dbs_usage_setting_continue_tutorial_step2);
        ObvoTraUtils.setViewText(stepView3.getTvContent(), getParserJson().getData().dbs_usage_setting_continue_tutorial_step3);
        ObvoTraUtils.setViewText(stepView4.getTvContent(), getParserJson().getData().dbs_usage_setting_continue_tutorial_step4);

        ObvoTraUtils.setViewText(dbs_usage_setting_continue_tutorial_step1, getParserJson().getData().dbs_usage_setting_continue_tutorial_guide1);
        ObvoTraUtils.setViewText(dbs_usage_setting_continue_tutorial_guide2, getParserJson().getData().dbs_usage_setting_continue_tutorial_guide2);
        ObvoTraUtils.setViewText(dbs_usage_setting_continue_tutorial_guide3, getParserJson().getData().dbs_usage_setting_continue_tutorial_guide3);
        ObvoTraUtils.setViewText(dbs_usage_setting_continue_tutorial_guide4, getParserJson().getData().dbs_usage_setting_continue_tutorial_guide4);
        ObvoTraUtils.setViewText(btnNext, getParserJson().getData().next_button);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold; a cancelled result or any other request code leaves the
        // screen open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mActivity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a TakeOverActivity host is accepted; for any other host the cast is skipped and
        // mActivity stays null.
        if (getActivity() instanceof TakeOverActivity)
            mActivity = (TakeOverActivity) getActivity();

        preferenceUtils = new AppPreferences2(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_take_over, container, false);

        // Must run before onViewCreated uses the bound fields; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; the Unbinder throws if it is
        // called a second time.
        unbinder.unbind();
    }

    @Override
    public void onOK() {
        // requireNonNull throws when the fragment is no longer attached; the transition on the
        // next line is applied to that same activity.
        Objects.requireNonNull(getActivity()).finish();
        getActivity().overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Take Over Description");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the text setup and the navigation use the host's title and nav bar, so nothing here
        // runs without a TakeOverActivity.
        if (mActivity != null) {
            setTextForLanguage();
            mActivity.setLeftIcon(R.drawable.back_black);
            mActivity.setRightIcon(R.drawable.ic_question_green);
            // The left icon goes back one fragment; the right, question-mark icon opens the
            // ActivityCallCenter screen.
            mActivity.setNavOnClickListener(new NavigationListener() {
                @Override
                public void OnSlideClick() {
                    mActivity.popBackStack();
                }

                @Override
                public void OnCloseClick() {
                    startActivity(new Intent(getContext(), ActivityCallCenter.class));
                }
            });
        }
    }

    @OnClick(R.id.btnNext)
    void openTakeOverError() {
        AnalyticsHelper.sendButtonEvent(5010, 0L);
        // Disabled before the flow starts so a second tap cannot launch another AuthStarter; the
        // button itself is also handed to AuthStarter.
        btnNext.setEnabled(false);
        // The lambda, run by AuthStarter, replaces this fragment in the host with
        // AccountInforFragment.newInstance(1); this fragment is passed along as well.
        new AuthStarter(mActivity, btnNext, this, () -> mActivity.replaceFragment(AccountInforFragment.newInstance(1))).start();
    }
}
