/*
 * Shows the customer-center phone line during account creation and lets the user call it or go on
 * to TemporaryActivity in CreateAccount mode. initUI starts CustomerCenterSAO loading, and its
 * responseData callback keeps the raw response and parses it into a telephone number and an
 * open-now flag. A tap on either call area re-parses that stored response so the open-hours check
 * uses the current time. It then goes back when the center is closed, or calls when it is open,
 * asking for CALL_PHONE first. Texts come from ParserJson for the current language and are rebuilt
 * through reLoadText.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.Date;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CustomerCenterSAO;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;
import listener.ResponseListener;

import androidx.core.content.ContextCompat;

import app.config.AccessKeyService;

public class CallActivity extends BaseActivity implements View.OnClickListener, ResponseListener, NavigationListener {

    private TextView tvPhoneNumber;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView create_account_call_free;
    private TextView create_account_call_tutorial;
    private TextView create_account_call_tutorial_description;
    private LinearLayout lnCall;
    private NavigationBar nvBar;
    private Button btnNextOption;
    private LinearLayout lnClickToCall;
    private HolidayParser holidayParser;
    private CustomBase customBase;
    /**
     * Set by initSupportCustomer from the holiday check; it stays false until a response arrives,
     * so a tap before then tries to call.
     */
    private boolean isOverTime = false;
    /**
     * Raw customer-center data from responseData; it stays empty until then, and
     * initSupportCustomer skips an empty value.
     */
    private String response = "";
    private CustomerCenterSAO customerCenterSAO;
    /**
     * Request code that onRequestPermissionsResult matches to route the result back to callPhone.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 102;
    /**
     * Package-private so CallLanguageSwitchListener can read and change the language.
     */
    CommonApplication application;

    private ParserJson parserJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        // The navigation bar must exist before initLanguage writes its title, and initUI must bind
        // the text views before initLanguage fills them.
        initNavigationBar();
        initUI();
        initLanguage();
    }

    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        nvBar.getTextViewTiltle().setOnClickListener(new CallLanguageSwitchListener(this));
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_call_header_title);
        ObvoTraUtils.setViewText(create_account_call_free, parserJson.getData().create_account_call_free);
        ObvoTraUtils.setViewText(create_account_call_tutorial, parserJson.getData().create_account_call_tutorial);
        ObvoTraUtils.setViewText(create_account_call_tutorial_description, parserJson.getData().create_account_call_tutorial_description);
        ObvoTraUtils.setViewText(btnNextOption, parserJson.getData().create_account_call_button);
    }

    /**
     * Package-private so CallLanguageSwitchListener can refresh texts; parserJson is rebuilt for the
     * newly set language.
     */
    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
        initLanguage();
    }

    private void initUI() {
        lnCall = (LinearLayout) findViewById(R.id.lnCall);
        lnClickToCall = (LinearLayout) findViewById(R.id.lnClickToCall);
        btnNextOption = (Button) findViewById(R.id.btnNextOption);
        create_account_call_free = (TextView) findViewById(R.id.create_account_call_free);
        create_account_call_tutorial = (TextView) findViewById(R.id.create_account_call_tutorial);
        create_account_call_tutorial_description = (TextView) findViewById(R.id.create_account_call_tutorial_description);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvNumber1 = (TextView) findViewById(R.id.tvNumber1);
        tvNumber2 = (TextView) findViewById(R.id.tvNumber2);

        ObvoTraUtils.applyBebasNeueFont(tvNumber1);
        ObvoTraUtils.applyBebasNeueFont(tvNumber2);
        ObvoTraUtils.applyOverpassFontByLanguage(tvPhoneNumber, application.getOptLanguage());
        // The next button is enabled from the start; it does not wait for the customer-center
        // data.
        btnNextOption.setEnabled(true);
        btnNextOption.setBackgroundResource(R.drawable.bg_button_blue);
        customerCenterSAO = new CustomerCenterSAO(this, this);
        // The result arrives through responseData, because this activity is passed in as the
        // ResponseListener.
        customerCenterSAO.loadDataResponse();
        lnCall.setOnClickListener(this);
        lnClickToCall.setOnClickListener(this);
        btnNextOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnCall:
            case R.id.lnClickToCall:
                // Re-parsing here refreshes isOverTime against the time of the tap rather than the
                // time the data arrived.
                initSupportCustomer(response);
                // Outside opening hours the tap only leaves the screen and never dials.
                if (isOverTime) {
                    onBackPressed();
                } else {
                    callPhone();
                }
                break;
            case R.id.btnNextOption:
                Intent mIntent = new Intent(this, TemporaryActivity.class);
                mIntent.putExtra("MODE", AccessKeyService.ServiceMode.CreateAccount);
                mIntent.putExtra("GA_ScreenID_Key", "CreateAccount Provisional Number");
                startActivity(mIntent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    private void initSupportCustomer(String response) {
        // Nothing is parsed for an empty response, so customBase and isOverTime keep their earlier
        // values.
        if (!response.equals("") || !response.isEmpty()) {
            holidayParser = new HolidayParser(response);
            if (application == null) application = (CommonApplication) getApplication();
            // customBase is the entry chosen for the app's language, and its tel is used both for
            // the number shown and the number dialed.
            customBase = ObvoTraUtils.getCustomBaseForLanguage(response, application);
            tvPhoneNumber.setText(customBase.getTel() + "");
            Date currentDate = new Date();
            // isOverTime is the inverse of isOpenCustomerCenter at this moment.
            boolean isAvailableTime = holidayParser.isOpenCustomerCenter(customBase, currentDate);
            if (!isAvailableTime) {
                isOverTime = true;
            } else {
                isOverTime = false;
            }
        }
    }

    private void callPhone() {
        // When showMenuNotice returns true, the call stops here.
        if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f15")) return;
        // Without CALL_PHONE the permission is requested, and onRequestPermissionsResult calls
        // back into this method once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            // customBase is null until a response has been parsed, so no call is placed; events
            // 3503 and 3504 record which case occurred.
            if (customBase != null) {
                AnalyticsHelper.sendButtonEvent(3503, 0L);
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customBase.getTel())));
            } else {
                AnalyticsHelper.sendButtonEvent(3504, 0L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // A grant retries callPhone. A denial for which the system no longer shows a
                // rationale, such as after "don't ask again", points the user to settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    callPhone();
                else {
                    if (!ActivityCompat
                            .shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CALL_PHONE)) {
                        ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable phone permission");
                    }
                }
                return;
            }
        }
    }

    /**
     * True only while the audio mode is MODE_IN_CALL; other modes such as ringing or communication
     * return false.
     */
    public boolean isCallActive() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return manager.getMode() == AudioManager.MODE_IN_CALL;
    }

    @Override
    public void responseData(String mode) {
        // The response is kept for later taps and parsed at once, so the number appears before any
        // tap.
        response = mode;
        initSupportCustomer(mode);
    }

    @Override
    public void OnCloseClick() {
    }

    @Override
    public void OnSlideClick() {
        // The bar's back action uses the same path and animation as the system back key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is sent on every resume, including returns from the dialer or
        // TemporaryActivity.
        AnalyticsHelper.trackPageView("CreateAccount Call");
    }
}
