/*
 * Collects the first entry of a new app passcode. In the take-over flow it instead checks an entry
 * against the stored passcode. onCreate reads the flow and three flags from the launching intent
 * and registers this screen as the lock view's listener. In the take-over flow the lock view's
 * callbacks end the screen with a result. Otherwise they forward the entry and the doLogin,
 * isErrorPassCode and FROM_SET_PASSCODE flags to PassCodeConfirmActivity. Every child screen is
 * started with request code 1610, and an OK from any of them closes this screen with OK, which
 * passes the result back to whoever opened it.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.session2.PassCodeManager;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class PassCodeActivity extends BaseActivity implements View.OnClickListener, BlurLockView.OnPasswordInputListener {

    private String passcodeCorrect = "";
    /**
     * Intent extra key for the calling flow. onCreate reads it with default 0, so any value other
     * than FROM_TAKE_OVER_SETTING means the set-up flow.
     */
    public static final String FROM_ACTIVITY = "FROM_ACTIVITY";
    private boolean doLogin;
    private boolean isErrorPassword;
    private boolean isSetPassword;
    private Button btnOk;
    private BlurLockView blurLockView;
    private int mFrom;
    private CommonApplication commonApplication;
    private ParserJson parserJson;
    private TextView logon_setting_application_passcode_title;
    private TextView logon_setting_application_passcode_message;

    public static final int FROM_TAKE_OVER_SETTING = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                startActivityForResult(new Intent(PassCodeActivity.this, TouchActivity.class), 1610);
                break;
            default:
                break;
        }
    }

    @Override
    public void input(String passcode) {
    }

    private void startPassCodeConfirmActivity(String passcode) {
        Intent intent = new Intent(PassCodeActivity.this, PassCodeConfirmActivity.class);
        intent.putExtra("Passcode.passcode", passcode);
        intent.putExtra("DOLOGIN", doLogin);
        intent.putExtra("isErrorPassCode", isErrorPassword);
        intent.putExtra("FROM_SET_PASSCODE", isSetPassword);
        blurLockView.clear();
        startActivityForResult(intent, 1610);
        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }

    /**
     * Called only in the take-over flow: a full entry is checked against the stored passcode.
     */
    @Override
    public void confirm(String passcode) {
        // Entries shorter than four characters are ignored, so nothing happens until at least four
        // are typed.
        if (4 <= passcode.length()) {
            if (PassCodeManager.checkPassCode(this, passcode)) {
                correct(passcode);
            } else {
                incorrect(passcode);
            }
        }
    }

    @Override
    public void correct(String passcode) {
        // In the take-over flow a match closes the screen with RESULT_OK for the caller. In the
        // set-up flow the entry is only the first of two and goes on to confirmation.
        if (mFrom == FROM_TAKE_OVER_SETTING) {
            setResult(Activity.RESULT_OK);
            this.finish();
        } else {
            startPassCodeConfirmActivity(passcode);
        }
    }

    @Override
    public void incorrect(String passcode) {
        // Outside take-over both callbacks forward the entry, so a mismatch reported by the lock
        // view still leads to the confirm screen.
        if (mFrom == FROM_TAKE_OVER_SETTING) {
            setResult(Activity.RESULT_CANCELED);
            this.finish();
        } else {
            startPassCodeConfirmActivity(passcode);
        }
    }

    /**
     * Back does nothing here, so this screen closes only through a result from a child screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK for request 1610 closes the screen; a cancelled child leaves the user here to
        // enter again. Example: the confirm screen finishing with OK makes this screen finish with
        // OK too.
        if (requestCode == 1610 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            this.finish();
            // The slide animation is applied only when the screen was opened from the set-passcode
            // flow.
            if (isSetPassword == true) {
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_passcode);
        if (getIntent() != null) {
            mFrom = getIntent().getIntExtra(FROM_ACTIVITY, 0);
        }
        doLogin = getIntent().getBooleanExtra("DOLOGIN", false);
        isErrorPassword = getIntent().getBooleanExtra("isErrorPassCode", false);
        isSetPassword = getIntent().getBooleanExtra("FROM_SET_PASSCODE", false);
        blurLockView = (BlurLockView) findViewById(R.id.blurlockview);
        blurLockView.setCorrectPassword("abcc");
        // Only the take-over flow turns this on, and in that flow confirm() is the method that
        // checks the stored passcode.
        blurLockView.setOtherConfirmProcess(mFrom == FROM_TAKE_OVER_SETTING);


        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());

        logon_setting_application_passcode_title = (TextView) findViewById(R.id.logon_setting_application_passcode_title);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_title, parserJson.getData().logon_setting_application_passcode_title);

        logon_setting_application_passcode_message = (TextView) findViewById(R.id.logon_setting_application_passcode_message);

        ObvoTraUtils.setViewText(logon_setting_application_passcode_message, parserJson.getData().logon_setting_application_passcode_message);

        blurLockView.setOnPasswordInputListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Logon App Pin Setting");
    }
}
