/*
 * Shows the take-over authentication failure screen. Eight text views are filled from the parsed
 * language JSON; a continue button returns RESULT_OK to the caller, and an underlined link opens
 * an external page through an ACTION_VIEW intent. Bindings are made in onCreate and released in
 * onDestroy.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.network.ApiClient;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class TakeOverAuthFailActivity extends BaseAppCompatActivity {

    @BindView(R.id.tvTittle)
    TextView tvTittle;
    @BindView(R.id.tv_fail_description1)
    TextView tv_fail_description1;
    @BindView(R.id.tv_fail_highlight1)
    TextView tv_fail_highlight1;
    @BindView(R.id.tv_fail_description2)
    TextView tv_fail_description2;
    @BindView(R.id.tvLoginBank)
    TextView tvLoginBank;
    @BindView(R.id.tv_fail_highlight2)
    TextView tv_fail_highlight2;
    @BindView(R.id.tv_fail_description3)
    TextView tv_fail_description3;
    @BindView(R.id.btnSettings)
    TextView btnSettings;

    /**
     * Kept from ButterKnife.bind so onDestroy can clear the bound fields and listeners.
     */
    private Unbinder unbinder;

    private void setTextForLanguage() {
        // Writes into the bound views, so it must run after binding; the button reuses the ATM
        // error screen's transition label.
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().dbs_usage_setting_authentication_fail_title);
        ObvoTraUtils.setViewText(tv_fail_description1, parserJson.getData().dbs_usage_setting_authentication_fail_description1);
        ObvoTraUtils.setViewText(tv_fail_highlight1, parserJson.getData().dbs_usage_setting_authentication_fail_highlight1);
        ObvoTraUtils.setViewText(tv_fail_description2, parserJson.getData().dbs_usage_setting_authentication_fail_description2);
        ObvoTraUtils.setViewText(btnSettings, parserJson.getData().ATM_continue_setting_error_transition_button);
        ObvoTraUtils.setViewText(tv_fail_highlight2, parserJson.getData().dbs_usage_setting_authentication_fail_highlight2);
        ObvoTraUtils.setViewText(tv_fail_description3, parserJson.getData().dbs_usage_setting_authentication_fail_description3);
        // The logon link is the only label set with an underline instead of plain text.
        ObvoTraUtils.setUnderlinedText(tvLoginBank, parserJson.getData().direct_banking_logon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_over_auth_fail);
        unbinder = ButterKnife.bind(this);
        setTextForLanguage();
    }

    @OnClick(R.id.btnSettings)
    void clickBtnSetting() {
        // Logs event 5014; setResult then finish hand RESULT_OK to whoever started this activity
        // for a result.
        AnalyticsHelper.sendButtonEvent(5014, 0L);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Take Over Call Auth Error");
    }

    @OnClick(R.id.tvLoginBank)
    void onClickLogonBank() {
        // The URL is always built for "en", whatever the UI language, and the intent goes to
        // whichever installed app handles it; with none, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.buildAccountLengthPath("en"))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super clears the eight view fields and detaches both click listeners.
        unbinder.unbind();
    }
}
