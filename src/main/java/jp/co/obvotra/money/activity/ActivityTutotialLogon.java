/*
 * Shows the logon instruction screen, with its text taken from a ParserJson built for the
 * application's current language. Tapping the title lets LogonLanguageListener rebuild parserJson
 * and call setTextForLanguage again. The OK button starts AccountLogonActivity for a result, and a
 * RESULT_OK from it closes this screen and passes RESULT_OK to its own caller.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ActivityTutotialLogon extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the start call and the result check, so both must use the same value.
     */
    private static final int REQUEST_CODE = 1610;

    private RelativeLayout rlBack;
    private TextView logon_guide_title;
    private TextView logon_step1_label;
    private TextView logon_step2_label;
    /**
     * This view displays the logon_step2_text1 string, not a registration string.
     */
    private TextView registration_step2_text1;
    private TextView tvIdScreen;

    CommonApplication application;
    ParserJson parserJson;

    private TextView logon_step1_text1;
    private TextView logon_step1_text2;
    private TextView logon_step1_text3;
    private TextView logon_step1_text4;
    private TextView tvOK;

    /**
     * Must run after setContentView and after parserJson is set, because it ends by filling the
     * text.
     */
    private void initUI() {
        tvOK = findViewById(R.id.tvOk);
        logon_guide_title = findViewById(R.id.logon_guide_title);
        logon_guide_title.setOnClickListener(new LogonLanguageListener(this));
        logon_step1_label = findViewById(R.id.logon_step1_label);
        logon_step2_label = findViewById(R.id.logon_step2_label);
        registration_step2_text1 = findViewById(R.id.registration_step2_text1);
        logon_step1_text1 = findViewById(R.id.logon_step1_text1);
        logon_step1_text2 = findViewById(R.id.logon_step1_text2);
        logon_step1_text3 = findViewById(R.id.logon_step1_text3);
        logon_step1_text4 = findViewById(R.id.logon_step1_text4);
        tvIdScreen = findViewById(R.id.tvIdScreen);
        rlBack = findViewById(R.id.rlBack);
        tvOK.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        setTextForLanguage();
    }

    /**
     * Called from initUI and again after each language change; it overwrites every text, so
     * nothing from the old language is left.
     */
    final void setTextForLanguage() {
        tvIdScreen.setText("LR01");
        ObvoTraUtils.setViewText(logon_guide_title, parserJson.getData().logon_guide_title);
        ObvoTraUtils.setViewText(logon_step1_label, parserJson.getData().logon_step1_label);
        ObvoTraUtils.setViewText(logon_step2_label, parserJson.getData().logon_step2_label);
        ObvoTraUtils.setViewText(registration_step2_text1, parserJson.getData().logon_step2_text1);

        ObvoTraUtils.setViewText(logon_step1_text1, parserJson.getData().logon_step1_text1);
        ObvoTraUtils.setViewText(logon_step1_text2, parserJson.getData().logon_step1_text2);
        ObvoTraUtils.setViewText(logon_step1_text3, parserJson.getData().logon_step1_text3);
        ObvoTraUtils.setViewText(logon_step1_text4, parserJson.getData().logon_step1_text4);
        // The button shows the registration_start_button string here too.
        ObvoTraUtils.setViewText(tvOK, parserJson.getData().registration_start_button);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the logon request closes this screen. Any other result keeps it
        // open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.tvOk:
                // Passes DOLOGIN as true to AccountLogonActivity.
                Intent intent = new Intent(this, AccountLogonActivity.class).putExtra("DOLOGIN", true);
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                AnalyticsHelper.sendButtonEvent(3300, 0L);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_logon);
        application = (CommonApplication) getApplication();
        // Built before initUI because setTextForLanguage reads it.
        parserJson = new ParserJson(this, application.getOptLanguage());
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Logon Instruction");
    }
}
