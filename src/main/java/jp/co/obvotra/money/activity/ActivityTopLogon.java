/*
 * Shows the logon menu that leads to registration, taking over an existing setup, a help guide or
 * account creation. ButterKnife binds the views in onCreate, then initUI fills in localized text
 * and shows a back or a close icon according to the FROM_MENU extra. Registration and take-over
 * are started for a result, and a RESULT_OK reply closes this screen as well, using the same
 * animations as the back key. Before moving on, registration, take-over and account creation each
 * ask ObvoTraUtils.showMenuNotice, and a true reply stops the navigation.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ActivityTopLogon extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_start_registration)
    Button btnStartRegistration;
    @BindView(R.id.rl_top_logon_back)
    ConstraintLayout rlBack;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.btn_change_mode)
    Button btnContinue;
    @BindView(R.id.tvHelpLabel)
    TextView tvHelpLabel;
    @BindView(R.id.imageView6)
    ImageView ivback;
    @BindView(R.id.img_top_logon_back)
    ImageView ivClose;
    @BindView(R.id.ivHelpLabel)
    ImageView ivHelpLabel;
    @BindView(R.id.tvIdScreen)
    TextView tvIdScreen;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvText1Label)
    TextView tvText1Label;
    @BindView(R.id.tvText2Label)
    TextView tvText2Label;
    @BindView(R.id.tvText3Label)
    TextView tvText3Label;
    @BindView(R.id.tvText4Label)
    TextView tvText4Label;
    @BindView(R.id.tvText5Label)
    TextView tvText5Label;
    @BindView(R.id.dbs_tutorial_create_account_button)
    TextView tvCreateAccount;
    /**
     * Read once in onCreate; it decides both which icon is visible and which exit animation plays.
     */
    private boolean fromMenu = false; // true when opened from the menu
    /**
     * Both startActivityForResult calls use this code, so onActivityResult cannot tell
     * registration from take-over and treats them alike.
     */
    private static final int REQUEST_CODE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_top_logon);
        // Binding must come before initUI, because every annotated view field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        fromMenu = getIntent().getBooleanExtra("FROM_MENU", false);
        this.initUI();
    }

    private void initUI() {
        this.setTextForLanguage();
        // Only one of the two icons is visible; INVISIBLE keeps the layout space of the hidden
        // one.
        if (fromMenu) {
            ivback.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.INVISIBLE);
        } else {
            ivback.setVisibility(View.INVISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        }
        // isInMultiWindowMode exists only from Android N onward, and the SDK_INT check above M
        // guards that call. The tablet check shares the condition, so older releases skip it too.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isInMultiWindowMode() || getResources().getBoolean(R.bool.isTablet)) {
                linearLayout2.setBackgroundResource(R.drawable.bg_dbs_tutorial_create_account_button1);
            }
        }

    }

    private void setTextForLanguage() {
        // The screen id is a fixed string; every other label takes its text from the parserJson
        // data.
        tvIdScreen.setText("LC01");
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().dbs_usage_setting_title);
        ObvoTraUtils.setViewText(tvText1Label, parserJson.getData().logon_internet_banking_text1_label);
        ObvoTraUtils.setUnderlinedText(tvHelpLabel, parserJson.getData().logon_internet_banking_help_label);
        ObvoTraUtils.setViewText(tvText2Label, parserJson.getData().logon_internet_banking_text3_label);
        ObvoTraUtils.setViewText(btnStartRegistration, parserJson.getData().logon_internet_banking_register_button);
        ObvoTraUtils.setViewText(tvText3Label, parserJson.getData().logon_internet_banking_text4_label);
        ObvoTraUtils.setViewText(tvText4Label, parserJson.getData().logon_internet_banking_text2_label);
        ObvoTraUtils.setViewText(btnContinue, parserJson.getData().logon_internet_banking_countinue_button);
        ObvoTraUtils.setViewText(tvText5Label, parserJson.getData().logon_internet_banking_text5_label);

        ObvoTraUtils.setViewText(tvCreateAccount, parserJson.getData().dbs_tutorial_account_button);
    }

    /**
     * ButterKnife routes taps on the listed ids to this method; an id missing from the list is not
     * bound by the annotation.
     */
    @OnClick({R.id.btn_start_registration, R.id.btn_change_mode, R.id.ivHelpLabel, R.id.tvHelpLabel,
            R.id.dbs_tutorial_create_account_button, R.id.imageView6, R.id.img_top_logon_back})
    @Override
    public void onClick(View v) {
        // The same reference id, 0, goes with each analytics button event below.
        Long refid = 0l;
        switch (v.getId()) {
            case R.id.btn_start_registration:
                // A true reply means a notice was shown for this key. The tap then ends there,
                // with no navigation and no analytics event.
                if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f22")) {
                    return;
                }
                startActivityForResult(new Intent(this, StartRegisterActivity.class), REQUEST_CODE);
                // The slide animation is applied right after the next screen starts so it covers
                // that transition.
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                AnalyticsHelper.sendButtonEvent(5000, refid);
                break;
            case R.id.btn_change_mode:
                if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f23")) {
                    return;
                }
                startActivityForResult(new Intent(this, TakeOverActivity.class), REQUEST_CODE);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                AnalyticsHelper.sendButtonEvent(5001, refid);
                break;
            case R.id.ivHelpLabel:
            case R.id.tvHelpLabel:
                Intent intent = null;
                // Japanese and Chinese settings, compared case-insensitively, open one guide page;
                // every other language opens the English guide.
                if (application.getOptLanguage().equalsIgnoreCase("ja") || application.getOptLanguage().equalsIgnoreCase("zh"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/sp/personal/guide/"));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/english/sp/personal/guide/"));
                startActivity(intent);
                break;
            case R.id.dbs_tutorial_create_account_button:
                if (ObvoTraUtils.showMenuNotice(application, this, parserJson, "f3")) {
                    return;
                }
                startActivity(new Intent(this, PreCreateAccountActivity.class));
                AnalyticsHelper.sendButtonEvent(3100, refid);
                break;
            case R.id.imgBack:
            case R.id.imageView6:
            case R.id.img_top_logon_back: {
                // Both icons go through onBackPressed so the exit animation matches fromMenu.
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other non-OK result leaves this screen open; RESULT_OK closes it as
        // if back were pressed.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition must follow super.onBackPressed, which finishes the activity. When opened
        // from the menu the screen slides sideways; otherwise it has no enter animation and uses
        // fragment_in_down on exit.
        if (fromMenu) {
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            overridePendingTransition(0,R.anim.fragment_in_down);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including a return from a screen this menu started.
        AnalyticsHelper.trackPageView("Logon Menu");
    }
}
