/*
 * Shows the take-over error screen: a title, two guide texts and a button, all labelled from the
 * parsed language JSON. The button logs an analytics event and finishes with RESULT_OK for the
 * caller; the back icon runs the activity's normal back handling.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class TakeOverErrorActivity extends BaseActivity {

    @BindView(R.id.tvTittle)
    TextView tvTittle;

    @BindView(R.id.ATM_continue_setting_error_guide_text1)
    TextView ATM_continue_setting_error_guide_text1;

    @BindView(R.id.ATM_continue_setting_error_guide_text2)
    TextView ATM_continue_setting_error_guide_text2;

    @BindView(R.id.ATM_continue_setting_error_transition_button)
    Button ATM_continue_setting_error_transition_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_over_error);
        ButterKnife.bind(this);
        // Text is set right after binding, because it writes into the bound views.
        setTextForLanguage();
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().ATM_continue_setting_error_title);
        ObvoTraUtils.setViewText(ATM_continue_setting_error_guide_text1, parserJson.getData().ATM_continue_setting_error_guide_text1);
        ObvoTraUtils.setViewText(ATM_continue_setting_error_guide_text2, parserJson.getData().ATM_continue_setting_error_guide_text2);
        ObvoTraUtils.setViewText(ATM_continue_setting_error_transition_button, parserJson.getData().ATM_continue_setting_error_transition_button);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Take Over Error");
    }

    /**
     * ivBack has a click binding but no field; a tap on it goes through onBackPressed, the same
     * path as the system back.
     */
    @OnClick(R.id.ivBack)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.ATM_continue_setting_error_transition_button)
    void confirmATM() {
        // Logs event 5011; RESULT_OK and finish then return control to the caller.
        AnalyticsHelper.sendButtonEvent(5011, 0L);
        setResult(RESULT_OK);
        finish();
    }
}
