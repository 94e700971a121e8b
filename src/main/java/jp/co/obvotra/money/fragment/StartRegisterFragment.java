/*
 * Shows a step-by-step registration tutorial inside StartRegisterActivity and starts
 * authentication when the user taps Next. onCreate resolves the host activity, the language and
 * the localized ParserJson strings. onCreateView binds the views with ButterKnife, and
 * onViewCreated fills them and chooses a card image for the language. Next disables itself and
 * runs AuthStarter, giving it this fragment as its OkCallback and a callback that swaps in
 * AccountInforFragment. onOK closes the activity as cancelled.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountInforFragment;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.StartRegisterActivity;
import jp.co.obvotra.money.customview.StepView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragment;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.api.AuthStarter;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link StartRegisterFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class StartRegisterFragment extends BaseFragment implements DialogUtil.OkCallback {
    /**
     * Step header views, bound by ButterKnife in onCreateView; they are usable only between bind
     * and unbind, and setTextForLanguage fills their content text.
     */
    @BindView(R.id.stepView1)
    StepView stepView1;

    @BindView(R.id.stepView2)
    StepView stepView2;

    @BindView(R.id.stepView3)
    StepView stepView3;

    @BindView(R.id.stepView4)
    StepView stepView4;

    /**
     * Card image whose drawable is picked per language in initDebitNumberCardImage.
     */
    @BindView(R.id.imageView)
    ImageView cardImgView;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which clears the bound view
     * fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.tvStep1Content)
    TextView tvStep1Content;

    @BindView(R.id.tvStep2Content)
    TextView tvStep2Content;

    @BindView(R.id.tvStep3Content)
    TextView tvStep3Content;

    @BindView(R.id.tvStep4Content)
    TextView tvStep4Content;

    @BindView(R.id.btnNext)
    Button btnNext;

    /**
     * Introduction and step texts, filled in setTextForLanguage; texts 5 to 7 go through
     * setViewTextNoSize while the others use setViewText.
     */
    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text1)
    TextView logon_internet_banking_register_tutorial_introduction_text1;

    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text3)
    TextView logon_internet_banking_register_tutorial_introduction_text3;

    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text4)
    TextView logon_internet_banking_register_tutorial_introduction_text4;

    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text5)
    TextView logon_internet_banking_register_tutorial_introduction_text5;

    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text7)
    TextView logon_internet_banking_register_tutorial_introduction_text7;

    @BindView(R.id.logon_internet_banking_register_tutorial_introduction_text6)
    TextView logon_internet_banking_register_tutorial_introduction_text6;

    @BindView(R.id.logon_internet_banking_register_tutorial_step4_content2)
    TextView logon_internet_banking_register_tutorial_step4_content2;

    @BindView(R.id.logon_internet_banking_register_tutorial_step4_content3)
    TextView logon_internet_banking_register_tutorial_step4_content3;

    /**
     * Argument key under which newInstance stores the openFrom value.
     */
    private static final String BUNDLE_FROM = "BUNDLE_FROM";
    /**
     * Defaults to KEY_FROM_REGISTER and is replaced in onCreate when arguments exist; if the
     * bundle lacks the key, getString returns null.
     */
    private String openFrom = KEY_FROM_REGISTER;

    public static final String KEY_FROM_REGISTER = "FROM_REGISTER";

    private ParserJson parserJson;
    private AppPreferences2 sharePreferenceUtils;
    private CommonApplication application;

    private StartRegisterActivity mActivity;

    /**
     * Chooses the card drawable by matching the language code case-insensitively, e.g. ZH selects
     * the zh image; a code outside the nine listed leaves the image from the layout.
     */
    private void initDebitNumberCardImage() {
        String lang = application.getOptLanguage();
        if (lang.equalsIgnoreCase("en")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_en);
        } else if (lang.equalsIgnoreCase("tl")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_tl);
        } else if (lang.equalsIgnoreCase("zh")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_zh);
        } else if (lang.equalsIgnoreCase("pt")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_pt);
        }else if (lang.equalsIgnoreCase("es")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_es);
        }else if (lang.equalsIgnoreCase("th")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_th);
        }else if (lang.equalsIgnoreCase("vi")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_vi);
        }else if (lang.equalsIgnoreCase("id")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_id);
        }else if (lang.equalsIgnoreCase("ja")) {
            cardImgView.setImageResource(R.drawable.no_debit_dbs_number_card_ja);
        }
    }

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @return A new instance of fragment StartRegisterFragment.
     */
    public static StartRegisterFragment newInstance(String openFrom) {
        // Stores openFrom in the arguments bundle so it is restored if the framework recreates the
        // fragment.
        StartRegisterFragment fragment = new StartRegisterFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_FROM, openFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so state travels
     * only through the arguments bundle.
     */
    public StartRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Needs the bound views and parserJson, so it runs from onViewCreated; it also sets the host
     * activity's title and finishes with the card image.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(mActivity.getTvTitle(), parserJson.getData().dbs_usage_setting_tutorial_title);
        ObvoTraUtils.setViewText(logon_internet_banking_register_tutorial_introduction_text3, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text3);
        ObvoTraUtils.setViewText(tvStep1Content, parserJson.getData().logon_internet_banking_register_tutorial_step1_content);
        ObvoTraUtils.setViewText(tvStep2Content, parserJson.getData().logon_internet_banking_register_tutorial_step2_content);
        ObvoTraUtils.setViewText(tvStep3Content, parserJson.getData().logon_internet_banking_register_tutorial_step3_content);
        ObvoTraUtils.setViewText(tvStep4Content, parserJson.getData().logon_internet_banking_register_tutorial_step4_content);
        ObvoTraUtils.setViewText(logon_internet_banking_register_tutorial_introduction_text1, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text1);
        ObvoTraUtils.setViewText(logon_internet_banking_register_tutorial_introduction_text4, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text4);
        ObvoTraUtils.setViewTextNoSize(logon_internet_banking_register_tutorial_introduction_text5, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text5);
        ObvoTraUtils.setViewTextNoSize(logon_internet_banking_register_tutorial_introduction_text6, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text6);
        ObvoTraUtils.setViewTextNoSize(logon_internet_banking_register_tutorial_introduction_text7, parserJson.getData().logon_internet_banking_register_tutorial_introduction_text7);
        ObvoTraUtils.setViewText(logon_internet_banking_register_tutorial_step4_content2, parserJson.getData().logon_internet_banking_register_tutorial_step4_content2);
        ObvoTraUtils.setViewText(logon_internet_banking_register_tutorial_step4_content3, parserJson.getData().logon_internet_banking_register_tutorial_step4_content3);
        ObvoTraUtils.setViewText(stepView1.getTvContent(), parserJson.getData().logon_internet_banking_register_tutorial_step1_header);
        ObvoTraUtils.setViewText(stepView2.getTvContent(), parserJson.getData().logon_internet_banking_register_tutorial_step2_header);
        ObvoTraUtils.setViewText(stepView3.getTvContent(), parserJson.getData().logon_internet_banking_register_tutorial_step3_header);
        ObvoTraUtils.setViewText(stepView4.getTvContent(), parserJson.getData().logon_internet_banking_register_tutorial_step4_header);
        ObvoTraUtils.setViewText(btnNext, parserJson.getData().next_button);
        initDebitNumberCardImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity is set only when the host is StartRegisterActivity; the lines below use it
        // without a check, so that host is required.
        if(getActivity() instanceof StartRegisterActivity) {
            mActivity = (StartRegisterActivity)getActivity();
        }

        sharePreferenceUtils = new AppPreferences2(mActivity);

        if (getArguments() != null) {
            openFrom = getArguments().getString(BUNDLE_FROM);
        }

        // The language is read once here, so texts and the card image reflect the language in
        // effect when the fragment was created.
        application = (CommonApplication) mActivity.getApplication();
        parserJson = new ParserJson(mActivity, application.getOptLanguage());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_start_register,
                container, false);
        // Binding here fills every @BindView field and connects the @OnClick handler on btnNext.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are cleared, so no view access may follow onDestroyView.
        unbinder.unbind();
    }

    @OnClick(R.id.btnNext)
    void onNext() {
        // Analytics event for the Next tap, sent before the host check.
        AnalyticsHelper.sendButtonEvent(5002, 0L);

        if (mActivity != null) {
            // Disabled before the start so repeated taps cannot launch a second authentication;
            // the button is also handed to AuthStarter.
            btnNext.setEnabled(false);
            // This fragment is passed as the OkCallback and the lambda replaces the screen with
            // AccountInforFragment.newInstance(2).
            new AuthStarter(mActivity, btnNext, this, () -> mActivity.replaceFragment(AccountInforFragment.newInstance(2)))
                    .start();
        }
    }

    @Override
    public void onOK() {
        // Guarded because the callback can arrive after detach; it returns RESULT_CANCELED,
        // finishes the activity and plays the slide transition.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view on every resume, including returns from other screens.
        AnalyticsHelper.trackPageView("ATM Auhentication Start");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text is set here rather than in onCreateView because ButterKnife has bound the views by
        // now; setNavClickDefault then restores the activity's navigation handling.
        setTextForLanguage();
        mActivity.setNavClickDefault();
    }

}
