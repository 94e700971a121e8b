/*
 * Runs the customer-center call screen of the My Number collection flow. On create it binds the
 * views and localized labels, then starts a CustomerCenterSAO load whose reply arrives in
 * responseData and fills customBase and the shown phone number. Tapping either call layout goes
 * through callPhone, which may stop at a notice and needs the CALL_PHONE permission; a grant comes
 * back through onRequestPermissionsResult and retries the call. customBase stays null until the
 * reply arrives, so a tap before then logs an event and does not dial. The next button opens
 * MNBTemporaryActivity.
 */
package jp.co.obvotra.money.mynumber.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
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

public class MNBCallActivity extends BaseActivity implements View.OnClickListener, ResponseListener, NavigationListener {
    private NavigationBar navigationBar;
    private LinearLayout callLayout, clickToCallLayout;
    private Button nextOptionButton;
    private TextView tutorialTitleText, freeCallText, tutorialDescriptionText, phoneNumberText, numberText1, numberText2;
    private CommonApplication application;
    /**
     * Null until responseData gets a non-empty reply; callPhone dials only once it is set.
     */
    private CustomBase customBase;
    private CustomerCenterSAO customerCenterSAO;
    private ParserJson parserJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnb_call);
        // Must be set before initUI, which reads the language from it for the phone number font.
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        // initNavigationBar and initUI must both run before initLanguage, which writes into the
        // bar title and the views they look up.
        initNavigationBar();
        initUI();
        initLanguage();
    }

    @Override
    public void OnCloseClick() {
    }

    @Override
    public void OnSlideClick() {
        // Going through onBackPressed gives this exit the same reverse slide animation as the
        // system back key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the call or the next screen is counted again.
        AnalyticsHelper.trackPageView("MyNumberCollect Call");
    }
    
    private void initLanguage() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parserJson.getData().mnb_call_header_title);
        ObvoTraUtils.setViewText(freeCallText, parserJson.getData().create_account_call_free);
        ObvoTraUtils.setViewText(tutorialTitleText, parserJson.getData().create_account_call_tutorial);
        ObvoTraUtils.setViewText(tutorialDescriptionText, parserJson.getData().create_account_call_tutorial_description);
        ObvoTraUtils.setViewText(nextOptionButton, parserJson.getData().create_account_call_button);
    }
    
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setINavigationOnClick(this);
    }

    /**
     * Shows the customer center phone number taken from the response data.
     */
    private void initSupportCustomer(String data) {
        // An empty reply leaves customBase null and the phone number view unchanged, so a later
        // tap on a call layout does not dial.
        if (data.equals("") || data.isEmpty())
            return;
        // The parser object is not kept; only its construction on the reply data happens here.
        new HolidayParser(data);
        if (application == null) {
            application = (CommonApplication) getApplication();
        }
        // Chooses the entry for the app's current language from the reply; this is the object
        // callPhone later dials.
        customBase = ObvoTraUtils.getCustomBaseForLanguage(data, application);
        // The string concatenation turns whatever getTel returns into text for setText.
        phoneNumberText.setText("" + customBase.getTel());
    }

    private void initUI() {
        callLayout = (LinearLayout) findViewById(R.id.lnCall);
        clickToCallLayout = (LinearLayout) findViewById(R.id.lnClickToCall);
        nextOptionButton = (Button) findViewById(R.id.btnNextOption);
        freeCallText = (TextView) findViewById(R.id.create_account_call_free);
        tutorialTitleText = (TextView) findViewById(R.id.create_account_call_tutorial);
        tutorialDescriptionText = (TextView) findViewById(R.id.create_account_call_tutorial_description);
        phoneNumberText = (TextView) findViewById(R.id.tvPhoneNumber);
        numberText1 = (TextView) findViewById(R.id.tvNumber1);
        numberText2 = (TextView) findViewById(R.id.tvNumber2);
        ObvoTraUtils.applyBebasNeueFont(numberText1);
        ObvoTraUtils.applyBebasNeueFont(numberText2);
        ObvoTraUtils.applyOverpassFontByLanguage(phoneNumberText, application.getOptLanguage());

        nextOptionButton.setEnabled(true);
        nextOptionButton.setBackgroundResource(R.drawable.bg_button_blue);

        // The activity is passed as both arguments, and the reply comes back to responseData;
        // until then customBase stays null.
        customerCenterSAO = new CustomerCenterSAO(this, this);
        customerCenterSAO.loadDataResponse();

        callLayout.setOnClickListener(this);
        clickToCallLayout.setOnClickListener(this);
        nextOptionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both layouts lead to the same call path.
        case R.id.lnCall:
        case R.id.lnClickToCall:
            callPhone();
            break;
        case R.id.btnNextOption:
            Intent intent = new Intent(this, MNBTemporaryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            break;
        default:

            break;
        }

    }

    @Override
    public void responseData(String data) {
        initSupportCustomer(data);
    }

    private void callPhone() {
        // The call goes ahead only when showMenuNotice returns false; when it returns true this
        // method does nothing more.
        if (!ObvoTraUtils.showMenuNotice(application, this, parserJson, "f15")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 102 is the value onRequestPermissionsResult checks before it
                // retries callPhone.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 102);
            } else {
                if (customBase != null) {
                    AnalyticsHelper.sendButtonEvent(3503, 0L);
                    AnalyticsHelper.sendButtonEvent(503, 0L);
                    // ACTION_CALL dials at once, without the dialer's confirmation, and needs the
                    // CALL_PHONE permission checked above.
                    Intent intent = new  Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customBase.getTel()));
                    startActivity(intent);
                } else {
                    AnalyticsHelper.sendButtonEvent(3504, 0L);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 102) {
            // An empty grantResults, as Android gives when the request is interrupted, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                // When Android no longer shows a rationale after a denial, the app cannot ask
                // again, so the only way left is to send the user to the settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable phone permission");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must run after super.onBackPressed, which finishes the activity, so that the exit
        // uses the reverse slide.
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }
}
