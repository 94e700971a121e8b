/*
 * Asks the user to type the new passcode a second time and, once it matches the first entry,
 * stores it and moves on to TouchActivity. onCreate gives the lock view the first entry, taken
 * from the Passcode.passcode extra, as the value to match. A match reveals the OK button and
 * remembers the entry, while a mismatch only shows the error state. Pressing OK runs saveIdPass,
 * which saves the passcode, persists cached values and the session, and then starts TouchActivity
 * with the same three flags. An OK result for request 1610 finishes this screen with OK, and
 * PassCodeActivity in turn passes that up.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.session2.PassCodeManager;
import app.session2.PrimarySplitStore;
import app.session2.DeviceSettings;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.pincode.BlurLockView;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.SharedPrefHelper;

import app.api.AppApiManager;

public class PassCodeConfirmActivity extends BaseActivity implements View.OnClickListener, BlurLockView.OnPasswordInputListener {

    /**
     * Set only by correct(), so it stays null until the second entry matches; the hidden OK button
     * depends on this.
     */
    private String passCode;
    private BlurLockView blurLockView;
    private ImageView imgBack;
    private Button btnOk;
    private String passcodeCorrect = "";
    private AppPreferences2 sharedPrefUtil;
    private boolean doLogin;
    private boolean isErrorPassword;
    private boolean isSetPassword;
    private ParserJson parserJson;
    private TextView logon_setting_application_passcode_title;
    private TextView logon_setting_application_passcode_message;
    private CommonApplication commonApplication;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                saveIdPass();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void input(String passcode) {
    }

    private void saveIdPass() {
        // The flag is written before the save, so it is already set if a failed save makes the
        // method return early.
        SharedPrefHelper.putBoolean("keystoreMigration", true);

        // A failed save stops here: nothing else is persisted and TouchActivity is not opened, so
        // the user stays on this screen.
        if (!PassCodeManager.forceSavePassCode(this, passCode)) {
            return;
        }

        // persist the temporarily cached values, then drop the cache
        String primarySplit = PrimarySplitStore.getInstance().getCachedOrLoad();
        String deviceId = DeviceSettings.getInstance().getCachedOrLoad();
        // Both values must be non-empty. If either is missing, neither is written and both caches
        // keep their contents.
        if (!JapaneseStringUtils.isNullOrEmpty(primarySplit) && !JapaneseStringUtils.isNullOrEmpty(deviceId)) {
            PrimarySplitStore.getInstance().saveValue(this, primarySplit);
            DeviceSettings.getInstance().saveValue(this, deviceId);
            // The caches are cleared only after both saveValue calls have run in this branch.
            PrimarySplitStore.getInstance().setCachedValue(null);
            DeviceSettings.getInstance().setCachedValue(null);
        }

        AppApiManager apiManager = AppApiManager.getInstance(this);
        // The session is saved only when the API manager reports that it is set up.
        if (apiManager.isSetUp()) {
            apiManager.saveSession();
        }

        Intent intent = new Intent(PassCodeConfirmActivity.this, TouchActivity.class);
        intent.putExtra("DOLOGIN", doLogin);
        intent.putExtra("isErrorPassCode", isErrorPassword);
        intent.putExtra("FROM_SET_PASSCODE", isSetPassword);
        startActivityForResult(intent, 1610);
    }

    @Override
    public void confirm(String passcode) {
    }

    @Override
    public void correct(String passcode) {
        // OK stays hidden until a match, so saveIdPass never runs while passCode is still null.
        btnOk.setVisibility(View.VISIBLE);
        passCode = passcode;
    }

    @Override
    public void incorrect(String passcode) {
        blurLockView.showIncorrect();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the slide that PassCodeActivity used when it opened this screen.
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from TouchActivity finishes this screen with OK. Any other result keeps the screen
        // open, with OK still visible, so the user can press it again.
        if (requestCode == 1610 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_passcode_confirm);
        Intent intent = getIntent();
        doLogin = intent.getBooleanExtra("DOLOGIN", false);
        isErrorPassword = intent.getBooleanExtra("isErrorPassCode", false);
        isSetPassword = intent.getBooleanExtra("FROM_SET_PASSCODE", false);

        sharedPrefUtil = new AppPreferences2(this);
        blurLockView = (BlurLockView) findViewById(R.id.blurlockview);
        // The first entry, passed by PassCodeActivity, is the value that the second entry must
        // match.
        blurLockView.setCorrectPassword(getIntent().getStringExtra("Passcode.passcode"));

        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());

        logon_setting_application_passcode_title = (TextView) findViewById(R.id.logon_setting_application_passcode_title);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_title, parserJson.getData().logon_setting_application_passcode_title);

        logon_setting_application_passcode_message = (TextView) findViewById(R.id.logon_setting_application_passcode_message);
        ObvoTraUtils.setViewText(logon_setting_application_passcode_message, parserJson.getData().logon_setting_application_passcode_message);

        blurLockView.setOnPasswordInputListener(this);

        btnOk = (Button) findViewById(R.id.btnOk);
        // Hidden at start; correct() reveals it.
        btnOk.setVisibility(View.INVISIBLE);
        btnOk.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Logon App Pin Confirm");
    }
}
