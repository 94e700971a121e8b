/*
 * Shows a help screen for a forgotten app passcode. It fills four help labels, a title and a
 * button with text for the app's selected language. It then offers three exits: the reset button
 * opens AccountLogonActivity in the forgotten-passcode flow, the back icon closes this screen and
 * the call icon opens ActivityCallCenter. All view lookups and the ParserJson instance are set up
 * in onCreate before setTextForLanguage runs, because that method reads both.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ActivityForgotPassword extends BaseActivity {
    private CommonApplication commonApplication;
    private ImageView  ivBack, ivCall;
    private TextView logon_passcode_help1_label, logon_passcode_help2_label, logon_passcode_help3_label, logon_passcode_help4_label, tvTittle;
    private Button btnResetLogonId;
    private ParserJson parserJson;

    /**
     * Copies each label's localized string from the ParserJson data onto its view through
     * ObvoTraUtils.setViewText. It needs parserJson and every view field to be assigned already,
     * so calling it before onCreate has done those steps would read null fields.
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(logon_passcode_help1_label, parserJson.getData().logon_passcode_help1_label);
        ObvoTraUtils.setViewText(logon_passcode_help2_label, parserJson.getData().logon_passcode_help2_label);
        ObvoTraUtils.setViewText(logon_passcode_help3_label, parserJson.getData().logon_passcode_help3_label);
        ObvoTraUtils.setViewText(logon_passcode_help4_label, parserJson.getData().logon_passcode_help4_label);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().logon_passcode_help_title);
        ObvoTraUtils.setViewText(btnResetLogonId, parserJson.getData().logon_passcode_relogon_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        commonApplication = (CommonApplication) getApplication();
        // The parser is built once, for the language the application object holds when this screen
        // is created; nothing in this screen rebuilds it.
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        btnResetLogonId = (Button) findViewById(R.id.logon_passcode_relogon_button);
        logon_passcode_help1_label = (TextView) findViewById(R.id.logon_passcode_help1_label);
        logon_passcode_help2_label = (TextView) findViewById(R.id.logon_passcode_help2_label);
        logon_passcode_help3_label = (TextView) findViewById(R.id.logon_passcode_help3_label);
        logon_passcode_help4_label = (TextView) findViewById(R.id.logon_passcode_help4_label);
        tvTittle = (TextView) findViewById(R.id.tvTittle);
        btnResetLogonId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPasscode = new Intent(ActivityForgotPassword.this, AccountLogonActivity.class);
                // The extra key must match the one the receiving activity reads. finish is not
                // called here, so this help screen stays on the back stack underneath.
                intentPasscode.putExtra("isForgotPassCode", true);
                startActivity(intentPasscode);
            }
        });
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityForgotPassword.this, ActivityCallCenter.class));
            }
        });
        // Runs last so that every view and parserJson are already assigned when the text is
        // applied.
        setTextForLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, so coming back from the logon or call-center screen logs another
        // page view.
        AnalyticsHelper.trackPageView("Logon App Pin Help");
    }
}
