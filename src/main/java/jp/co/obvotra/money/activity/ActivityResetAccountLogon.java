/*
 * Presents the forgotten logon ID or password screen, with text for the current language. Each of
 * its two buttons logs an analytics event and opens a URL from ApiClient in an external viewer.
 * Tapping the title cycles the app language through LanguageToggleListener. That listener reaches
 * into this activity's package-private commonApplication and parserJson fields, then calls
 * setTextForLanguage to redraw the labels. Back finishes the screen and the call icon opens
 * ActivityCallCenter.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.net.Uri;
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

import app.network.ApiClient;

public class ActivityResetAccountLogon extends BaseActivity {

    private TextView logon_forgot_title, logon_forgot_info_label, logon_forgot_id_label, logon_forgot_password_label, tvIdScreen;
    private Button btnResetLogonPass, btnResetLogonId;
    /**
     * Package-private, like parserJson, so LanguageToggleListener can read and replace them when
     * the title is tapped.
     */
    CommonApplication commonApplication;
    private ImageView  ivBack, ivCall;
    ParserJson parserJson;

    /**
     * function : set text for widgets on screen
     */
    final void setTextForLanguage() {
        // Called both at the end of onCreate and by LanguageToggleListener after a language
        // change, so it reads only fields that are set before either caller runs. The screen id
        // label is a fixed string and is not localized.
        tvIdScreen.setText("LR03");
        ObvoTraUtils.setViewText(logon_forgot_title, parserJson.getData().logon_forgot_title);
        ObvoTraUtils.setViewText(logon_forgot_info_label, parserJson.getData().logon_forgot_info_label);
        ObvoTraUtils.setViewText(logon_forgot_id_label, parserJson.getData().logon_forgot_id_label);
        ObvoTraUtils.setViewText(logon_forgot_password_label, parserJson.getData().logon_forgot_password_label);
        ObvoTraUtils.setViewText(btnResetLogonId, parserJson.getData().logon_reset_id_button);
        ObvoTraUtils.setViewText(btnResetLogonPass, parserJson.getData().logon_reset_password_button);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_logon_id);
        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        btnResetLogonPass = (Button) findViewById(R.id.tvResetPass);
        btnResetLogonId = (Button) findViewById(R.id.tvResetId);
        logon_forgot_title = (TextView) findViewById(R.id.logon_forgot_title);
        // The listener keeps a reference to this activity and swaps its parserJson on each tap, so
        // the title works as a language switch for the whole screen.
        logon_forgot_title.setOnClickListener(new LanguageToggleListener(this));
        logon_forgot_info_label = (TextView) findViewById(R.id.logon_forgot_info_label);
        logon_forgot_id_label = (TextView) findViewById(R.id.logon_forgot_id_label);
        logon_forgot_password_label = (TextView) findViewById(R.id.logon_forgot_password_label);
        tvIdScreen = (TextView) findViewById(R.id.tvIdScreen);
        btnResetLogonPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics ids 3307 and 3306 tell the two buttons apart. Both buttons build
                // their target with the language current at tap time, so a title toggle changes
                // the URL that opens.
                AnalyticsHelper.sendButtonEvent(3307, 0L);
                // The VIEW action hands the URL to whichever app handles it, and this screen stays
                // underneath for when the user returns.
                Intent viewIntentLogonPass = new Intent("android.intent.action.VIEW", Uri.parse(ApiClient.buildConfirmTransferTypePath(commonApplication.getOptLanguage())));
                startActivity(viewIntentLogonPass);
            }
        });
        btnResetLogonId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.sendButtonEvent(3306, 0L);
                Intent viewIntentLogonId = new Intent("android.intent.action.VIEW", Uri.parse(ApiClient.buildConfirmTransferTypePath(commonApplication.getOptLanguage())));
                startActivity(viewIntentLogonId);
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
                startActivity(new Intent(ActivityResetAccountLogon.this, ActivityCallCenter.class));
            }
        });

        // Runs after every view and parserJson are assigned; the language toggle reuses the same
        // method.
        setTextForLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the browser or the call center.
        AnalyticsHelper.trackPageView("Logon Forget");
    }
}
