/*
 * Lets the user turn account take over on or off with a toggle and shows how long an active
 * setting stays valid. onCreate fills the labels and shows the state passed in the intent before
 * it attaches the checked-change listener, so that first display sends no request. After that,
 * each change calls the inherit or revocation API: success updates the expiry views, while an
 * error puts the toggle back and shows the error. The error handlers and the listener share the
 * isCheckCall flag, so putting the toggle back does not send a second request.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AzureLogonManager;
import app.config.ResponseCallback;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.api_new.response.AccountInheritStatusResponse;
import jp.co.obvotra.money.api_new.response.ErrorResponse;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseAppCompatActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class TakeOverSettingActivity extends BaseAppCompatActivity {
    /**
     * Intent key for the parcelable AccountInheritStatusResponse read in onCreate; a missing extra
     * leaves the views as laid out.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final int REQUEST_CODE_TAKE_OVER = 1234;

    @BindView(R.id.toggBtn)
    ToggleButton toggleButon;
    @BindView(R.id.tool_bar)
    NavigationBar navBar;
    @BindView(R.id.tvExpiredIn)
    TextView tvExpiredIn;
    @BindView(R.id.tvExpiresAt)
    TextView tvExpiresAt;
    @BindView(R.id.tv_guide_text3)
    TextView tv_guide_text3;
    @BindView(R.id.imageView10)
    ImageView ivExpirate;

    @BindView(R.id.tv_guide_text1)
    TextView tv_guide_text1;

    @BindView(R.id.tv_guide_text2)
    TextView tv_guide_text2;

    @BindView(R.id.tv_switch_label)
    TextView tv_switch_label;

    @BindView(R.id.tv_time_expirate_label)
    TextView tv_time_expirate_label;

    @BindView(R.id.tv_warning_label)
    TextView tv_warning_label;

    @BindView(R.id.tv_guide_text4)
    TextView tv_guide_text4;

    /**
     * Set just before a programmatic setChecked so the checked-change listener skips one API call
     * and clears the flag again. The flag is consumed only if that setChecked really changes the
     * state, because otherwise the listener does not run.
     */
    private boolean isCheckCall = false;

    /**
     * Revokes take over. If the stored logon flag is set and AzureLogonManager.logOffIfLoggedOn
     * returns true, the user is logged out and sent to the main screen, and no request is sent.
     */
    private void callToggleButtonToOff() {
        if (new AppPreferences2(CommonApplication.context).isAppLogon()) {
            if (AzureLogonManager.logOffIfLoggedOn()) {
                ObvoTraUtils.logoutAndReturnToMain(this);
                return;
            }
        }
        showLoading();
        getAppApiManager().requestAccountInheritRevocation(new ResponseCallback() {
            @Override
            public void OnSuccess(String result, String mAlreadyHasAccountStatus, int statusCode) {
                // INVISIBLE keeps the date's space in the layout while ivExpirate is shown in its
                // place; the remaining-time views are removed entirely.
                tvExpiresAt.setVisibility(View.INVISIBLE);
                ivExpirate.setVisibility(View.VISIBLE);
                tvExpiredIn.setVisibility(View.GONE);
                tv_guide_text3.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                // Puts the toggle back on without the listener sending an inherit request.
                isCheckCall = true;
                toggleButon.setChecked(true);
                displayAsvError(errorResponse, null);
                hideLoading();
            }
        });
    }

    /**
     * Requests take over, with the same logon check as callToggleButtonToOff;
     * handleSetToggleButton decides the final toggle state from the parsed response.
     */
    private void callToggleButtonToOn() {
        if (new AppPreferences2(CommonApplication.context).isAppLogon()) {
            if (AzureLogonManager.logOffIfLoggedOn()) {
                ObvoTraUtils.logoutAndReturnToMain(this);
                return;
            }
        }
        showLoading();
        getAppApiManager().requestAccountInherit(new ResponseCallback() {
            @Override
            public void OnSuccess(String result, String mAlreadyHasAccountStatus, int statusCode) {
                AccountInheritStatusResponse accountInheritStatusResponse =
                    new AccountInheritStatusResponse(result);

                handleSetToggleButton(accountInheritStatusResponse);

                hideLoading();
            }

            @Override
            public void onWSError(ErrorResponse errorResponse) {
                isCheckCall = true;
                toggleButon.setChecked(false);
                displayAsvError(errorResponse, null);
                hideLoading();
            }
        });
    }

    /**
     * Shows the remaining time and the expiry date of the take over setting.
     * @param strexpires_in remaining time; only its leading digits are shown
     * @param strexpired_at expiry date, shown as yyyy/MM/dd HH:mm:ss
     */
    private void handleExpires(String strexpires_in,
        String strexpired_at) {
        String expires_in = strexpires_in;
        String expiredAt = strexpired_at;
        // Keeps only the leading digits: "45min" becomes "45", "abc" becomes "", and an all-digit
        // value is kept whole; null is treated as empty.
        if (expires_in != null) {
            for (int i = 0; i < expires_in.length(); i++) {
                char ch = expires_in.charAt(i);
                if (ch < '0' || ch > '9') {
                    expires_in = expires_in.substring(0, i);
                    break;
                } else if (i == expires_in.length() - 1) {
                    break;
                }
            }
        } else {
            expires_in = "";
        }

        tv_guide_text3.setVisibility(View.VISIBLE);
        tvExpiredIn.setVisibility(View.VISIBLE);
        // The localized template's %@ placeholder is replaced with those digits; a template
        // without it is shown unchanged.
        String guideText3FormatTmp = parserJson.getData().ATM_setting_continue_expires_in.getText();
        if (guideText3FormatTmp.contains("%@")) {
            guideText3FormatTmp = guideText3FormatTmp.replace("%@", expires_in);
        }
        tvExpiredIn.setText(guideText3FormatTmp);
        if (expiredAt != null) {
            try {
                // Parses the Japanese date form with year, month, day, hour, minute and second
                // markers and shows it again as yyyy/MM/dd HH:mm:ss; Locale.US keeps the digits
                // ASCII. On a parse error only the stack trace is printed, so tvExpiresAt and
                // ivExpirate keep their earlier visibility.
                SimpleDateFormat formatDate =
                    new SimpleDateFormat("yyyy'年'MM月dd'日 'HH'時'mm'分'ss'秒'", Locale.US);

                Date date = formatDate.parse(expiredAt);
                SimpleDateFormat newFormatDate =
                    new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                tvExpiresAt.setVisibility(View.VISIBLE);
                ivExpirate.setVisibility(View.INVISIBLE);
                String expiredAtConvert = newFormatDate.format(date);
                tvExpiresAt.setText(expiredAtConvert);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A non-empty expires_in means take over is active, so the toggle is set on and the expiry is
     * shown; otherwise the remaining-time views are hidden and the toggle is set off. A null
     * response changes nothing.
     */
    private void handleSetToggleButton(AccountInheritStatusResponse accountInheritStatusResponse) {
        if (accountInheritStatusResponse != null) {
            String expires_in = accountInheritStatusResponse.getExpires_in();

            if (expires_in != null && !expires_in.isEmpty()) {
                // After the user turns the toggle on it is already checked, so this fires no
                // listener; in onCreate the listener is not attached yet.
                toggleButon.setChecked(true);
                String expires_at = accountInheritStatusResponse.getExpired_at();

                handleExpires(expires_in, expires_at);
            } else {
                tv_guide_text3.setVisibility(View.GONE);
                tvExpiredIn.setVisibility(View.GONE);
                // The flag is cleared, not set, so if the toggle was on, this setChecked(false)
                // reaches the listener and a revocation request follows.
                isCheckCall = false;
                toggleButon.setChecked(false);
            }
        }
    }

    /**
     * set view text for language
     */
    private void setTextForLanguage() {
        // Fills the title and labels from the localized data in parserJson; tv_guide_text3 gets
        // its static text here, while handleExpires fills tvExpiredIn later.
        ObvoTraUtils.setViewText(navBar.getTextViewTiltle(),
            parserJson.getData().ATM_setting_continue_title);

        ObvoTraUtils.setViewText(tv_guide_text1,
            parserJson.getData().ATM_setting_continue_guide_text1);

        ObvoTraUtils.setViewText(tv_guide_text2,
            parserJson.getData().ATM_setting_continue_guide_text2);

        ObvoTraUtils.setViewText(tv_switch_label,
            parserJson.getData().ATM_setting_continue_switch_label);

        ObvoTraUtils.setViewText(tv_time_expirate_label,
            parserJson.getData().ATM_setting_continue_time_expirate_label);

        ObvoTraUtils.setViewText(tv_guide_text3,
            parserJson.getData().ATM_setting_continue_guide_text3);

        ObvoTraUtils.setViewText(tv_warning_label,
            parserJson.getData().ATM_setting_continue_warning_label);

        ObvoTraUtils.setViewText(tv_guide_text4,
            parserJson.getData().ATM_setting_continue_guide_text4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // isCheckCall is not set here, so a state change reaches the listener and sends the
        // matching inherit or revocation request.
        if (requestCode == REQUEST_CODE_TAKE_OVER) {
            if (resultCode == Activity.RESULT_OK) {
                toggleButon.setChecked(true);
            } else {
                toggleButon.setChecked(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_over_setting);
        // Binding must come before any view access below, since every @BindView field is null
        // until then.
        ButterKnife.bind(this);

        setTextForLanguage();

        navBar.setIcon(R.drawable.back_black);
        navBar.setIconRight(R.drawable.ic_question_green);
        // OnCloseClick opens ActivityCallCenter and OnSlideClick acts as Back.
        navBar.setINavigationOnClick(new NavigationListener() {
            @Override
            public void OnCloseClick() {
                startActivity(new Intent(TakeOverSettingActivity.this,
                    ActivityCallCenter.class));
            }

            @Override
            public void OnSlideClick() {
                onBackPressed();
            }
        });

        AccountInheritStatusResponse accountInheritStatusResponse =
            (AccountInheritStatusResponse) getIntent().getParcelableExtra(EXTRA_DATA);
        // Runs before the listeners are attached, so showing the passed-in state sends no request.
        handleSetToggleButton(accountInheritStatusResponse);
        toggleButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fires both this analytics event and the checked-change listener below.
                AnalyticsHelper.sendButtonEvent(5009, 0L);
            }
        });
        toggleButon.setOnCheckedChangeListener((b, isChecked) -> {

            // A change made programmatically after an API error must not trigger another call
            if (isCheckCall) {
                isCheckCall = false;
            } else {
                if (isChecked) {
                    callToggleButtonToOn();
                } else {
                    callToggleButtonToOff();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("Take Over Setting");
    }
}
