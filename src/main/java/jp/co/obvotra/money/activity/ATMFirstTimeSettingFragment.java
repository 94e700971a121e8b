/*
 * Shows a localized three-step guide screen with a Next button. When the view is created,
 * ButterKnife binds the fields, the button gets this fragment as its click listener, and every
 * label is filled from the language data returned by getParserJson(). Pressing Next disables the
 * button, hands a new QRCodeReadingFragment to the hosting StartRegisterActivity with no
 * back-stack entry, and sends an analytics button event. onResume records a page view each time
 * the screen returns to the front, and onDestroyView releases the bindings made in onCreateView.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.StepView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ATMFirstTimeSettingFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Handle returned by ButterKnife.bind in onCreateView. onDestroyView calls unbind on it, which
   * nulls the bound view fields, so they stay null until the next onCreateView.
   */
  private Unbinder unbinder;

  @BindView(R.id.atm_authentication_guide_text1)
  TextView atm_authentication_guide_text1;

  @BindView(R.id.atm_authentication_guide_text2)
  TextView atm_authentication_guide_text2;

  @BindView(R.id.atm_authentication_guide_text3)
  TextView atm_authentication_guide_text3;

  @BindView(R.id.stepView1)
  StepView stepView1;

  @BindView(R.id.stepView2)
  StepView stepView2;

  @BindView(R.id.stepView3)
  StepView stepView3;

  @BindView(R.id.atm_authentication_guide_content1)
  TextView atm_authentication_guide_content1;

  @BindView(R.id.atm_authentication_guide_text1_2)
  TextView atm_authentication_guide_text1_2;

  @BindView(R.id.atm_authentication_guide_content1_3)
  TextView atm_authentication_guide_content1_3;

  @BindView(R.id.atm_authentication_guide_content1_2)
  TextView atm_authentication_guide_content1_2;

  @BindView(R.id.atm_authentication_guide_content2)
  TextView atm_authentication_guide_content2;

  @BindView(R.id.atm_authentication_guide_content3)
  TextView atm_authentication_guide_content3;

  @BindView(R.id.tvOk)
  TextView tvOk;

  /**
   * The public no-argument constructor lets the framework re-create the fragment after the process
   * is killed; new screens should come from newInstance.
   */
  public ATMFirstTimeSettingFragment() {
  }

  public static ATMFirstTimeSettingFragment newInstance() {
    // An empty Bundle is attached so getArguments() returns a non-null value even though no
    // arguments are passed.
    Bundle args = new Bundle();

    ATMFirstTimeSettingFragment fragment = new ATMFirstTimeSettingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Copies each string from the current language data into its bound view, and each step string
   * into the content text view of its StepView. It must run after ButterKnife.bind, because the
   * fields are null before that.
   */
  private void setTextForLanguage() {
    ObvoTraUtils.setViewText(atm_authentication_guide_text1,
        getParserJson().getData().atm_authentication_guide_text1);
    ObvoTraUtils.setViewText(atm_authentication_guide_text2,
        getParserJson().getData().atm_authentication_guide_text2);
    ObvoTraUtils.setViewText(atm_authentication_guide_text3,
        getParserJson().getData().atm_authentication_guide_text3);
    ObvoTraUtils.setViewText(stepView1.getTvContent(),
        getParserJson().getData().atm_authentication_guide_step1);
    ObvoTraUtils.setViewText(stepView2.getTvContent(),
        getParserJson().getData().atm_authentication_guide_step2);
    ObvoTraUtils.setViewText(stepView3.getTvContent(),
        getParserJson().getData().atm_authentication_guide_step3);
    ObvoTraUtils.setViewText(atm_authentication_guide_content1,
        getParserJson().getData().atm_authentication_guide_content1);
    ObvoTraUtils.setViewText(atm_authentication_guide_text1_2,
        getParserJson().getData().atm_authentication_guide_text1_2);
    ObvoTraUtils.setViewText(atm_authentication_guide_content1_2,
        getParserJson().getData().atm_authentication_guide_content1_2);
    ObvoTraUtils.setViewText(atm_authentication_guide_content1_3,
        getParserJson().getData().atm_authentication_guide_content1_3);
    ObvoTraUtils.setViewText(atm_authentication_guide_content2,
        getParserJson().getData().atm_authentication_guide_content2);
    ObvoTraUtils.setViewText(atm_authentication_guide_content3,
        getParserJson().getData().atm_authentication_guide_content3);
    ObvoTraUtils.setViewText(tvOk, getParserJson().getData().next_button);
  }

  @Override
  public void onClick(View view) {
    // Disabled before the transition so that a quick second tap cannot push a second QR code
    // screen.
    tvOk.setEnabled(false);

    // The cast assumes the host activity is StartRegisterActivity; any other host throws
    // ClassCastException here.
    QRCodeReadingFragment fragment = QRCodeReadingFragment.newInstance();

    ((StartRegisterActivity) getActivity()).addFragmentRightToLeftWithoutBackstack(
        fragment);

    // Analytics event
    AnalyticsHelper.sendButtonEvent(5004, 0L);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(
        R.layout.fragment_atmfirst_time_setting,
        container, false);
    // Binding must come first, because the listener setup and setTextForLanguage both read the
    // bound fields.
    unbinder = ButterKnife.bind(this, rootView);
    tvOk.setOnClickListener(this);
    setTextForLanguage();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding drops the references to the destroyed views while the fragment instance itself may
    // live on.
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sent on every resume, including when the user comes back to this screen from another one.
    AnalyticsHelper.trackPageView("ATM Authentication Help");
  }
}
