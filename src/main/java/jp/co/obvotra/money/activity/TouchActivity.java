/*
 * Final step of app passcode setup: a toggle for fingerprint unlock and a complete button. The
 * extras DOLOGIN, isErrorPassCode and FROM_SET_PASSCODE decide what complete does. With
 * FROM_SET_PASSCODE set, it returns RESULT_OK to the caller. Otherwise it sets the logon flag and
 * starts MainActivity in a fresh task, adding extras taken from static flags on CommonApplication.
 * The toggle writes the fingerprint preference on each change, complete writes it again with the
 * passcode flag, and the back key is disabled.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class TouchActivity extends BaseActivity {
    private TextView logon_setting_application_passcode_complete, logon_setting_application_passcode_fingerprint_guide, logon_setting_application_passcode_fingerprint, logon_setting_application_passcode_title;
    private Button logon_setting_application_passcode_complete_button;
    private RelativeLayout rlTouchID;
    private AppPreferences2 sharePreferenceUtils;
    private CommonApplication application;
    private ParserJson parserJson;
    private boolean doLogin = false, isSetPassword = false, isErrorPassCode = false;
    private ToggleButton toggBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which follows a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharePreferenceUtils = new AppPreferences2(this);
        doLogin = getIntent().getBooleanExtra("DOLOGIN", false);
        isErrorPassCode = getIntent().getBooleanExtra("isErrorPassCode", false);
        isSetPassword = getIntent().getBooleanExtra("FROM_SET_PASSCODE", false);
        setContentView(R.layout.activity_touch);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        toggBtn = (ToggleButton) findViewById(R.id.toggBtn);
        // A logged-on user sees the stored fingerprint setting, while anyone else starts with it
        // on; setChecked runs before the listener is attached, so this default is only saved by
        // toggling or by pressing complete.
        if (sharePreferenceUtils.isAppLogon()) {
            toggBtn.setChecked(sharePreferenceUtils.isEnableFinger());
        } else {
            toggBtn.setChecked(true);
        }

        toggBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharePreferenceUtils.setEnableFinger(isChecked);
            }
        });

        logon_setting_application_passcode_complete = (TextView) findViewById(R.id.logon_setting_application_passcode_complete);
        logon_setting_application_passcode_fingerprint_guide = (TextView) findViewById(R.id.logon_setting_application_passcode_fingerprint_guide);
        logon_setting_application_passcode_fingerprint = (TextView) findViewById(R.id.logon_setting_application_passcode_fingerprint);
        logon_setting_application_passcode_complete_button = (Button) findViewById(R.id.logon_setting_application_passcode_complete_button);
        logon_setting_application_passcode_title = (TextView) findViewById(R.id.logon_setting_application_passcode_title);
        logon_setting_application_passcode_complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preferences are written before any branch, so they are saved on every path.
                sharePreferenceUtils.setAppPasscode(true);
                sharePreferenceUtils.setEnableFinger(toggBtn.isChecked());
                // FROM_SET_PASSCODE takes precedence over the other two extras.
                if(isSetPassword){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // Logon is set true only when DOLOGIN is true and isErrorPassCode is false;
                    // every other combination stores false.
                    if(doLogin&& !isErrorPassCode){
                        sharePreferenceUtils.setAppLogon(true);
                    }else {
                        sharePreferenceUtils.setAppLogon(false);
                    }
                    final Intent intent = new Intent(TouchActivity.this, MainActivity.class);
                    if (isErrorPassCode) {
                        intent.putExtra("IS_CHANGE_PASSWORD", true);

                        // The static flag is reset once it has been forwarded, so a later pass
                        // through this screen does not repeat it.
                        if(CommonApplication.isApprovalHistory){
                            intent.putExtra("IS_APPROVAL_HISTORY", true);
                            CommonApplication.isApprovalHistory = false;
                        }

                        if (CommonApplication.isClickDebit || CommonApplication.isClickMoneyTransfer || CommonApplication.isClickButtonMenu != 0) {
                            // A menu code of 0 is replaced by 10; for example, isClickDebit true
                            // with code 0 sends 10, and code 3 sends 3.
                            int code = CommonApplication.isClickButtonMenu == 0 ? 10 : CommonApplication.isClickButtonMenu;
                            intent.putExtra("IS_FROM_CLICK", code);
                        }

                    } else {
                        intent.putExtra("IS_PUSH_SHOW", true);
                    }
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so this screen
                    // closes without calling finish.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Repeats the earlier test but also applies when isErrorPassCode is false, so
                    // the side slide follows the static flags alone.
                    if (CommonApplication.isClickDebit || CommonApplication.isClickMoneyTransfer || CommonApplication.isClickButtonMenu != 0) {
                        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                    } else {
                        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                    }

                    // Runs after both checks of the static click flags, so they are read before
                    // anything here changes them.
                    CommonApplication.clearObserver();
                }

            }
        });

        rlTouchID = (RelativeLayout) findViewById(R.id.rlTouchID);
        // The row is hidden on every creation, whatever the fingerprint setting is.
        rlTouchID.setVisibility(View.GONE);

        setTextForLanguage();
    }

    /**
     * Set value language
     */
    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(logon_setting_application_passcode_complete, parserJson.getData().logon_setting_application_passcode_complete);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_fingerprint_guide, parserJson.getData().logon_setting_application_passcode_fingerprint_guide);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_fingerprint, parserJson.getData().logon_setting_application_passcode_fingerprint);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_complete_button, parserJson.getData().logon_setting_application_passcode_complete_button);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_title, parserJson.getData().logon_setting_application_passcode_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Logon Fingerprint Setting");
    }

    /**
     * Without a call to super, the back key does nothing, so the user has to leave through the
     * complete button.
     */
    @Override
    public void onBackPressed() {
    }
}
