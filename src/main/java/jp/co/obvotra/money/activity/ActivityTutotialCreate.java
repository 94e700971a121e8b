/*
 * Shows the registration instruction screen, with all text drawn from a ParserJson built for the
 * application's current language. The KEY_FROM intent extra decides which layout variant is shown:
 * registration callers get a shortened page with a caution label, and everyone else gets the full
 * step list. Tapping the title lets CreateLanguageListener replace parserJson and call
 * setTextForLanguage again. The OK button starts CreateAccountLogonActivity with request code
 * 1610, and a RESULT_OK from it is passed back to this screen's caller.
 */
package jp.co.obvotra.money.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ActivityTutotialCreate extends BaseActivity implements View.OnClickListener {

    /**
     * Used both to read the incoming extra and to forward the same value to
     * CreateAccountLogonActivity.
     */
    public static final String KEY_FROM = "KEY_FROM";
    public static final String FROM_REGISTRASTION = "FROM_REGISTRASTION";

    private TextView registration_guide_title;
    private TextView registration_step1_label;
    private TextView registration_step1_text1;
    private TextView registration_step1_text2;
    private TextView registration_step1_text3;
    private TextView registration_step1_text4;
    private TextView registration_step1_text5;
    private TextView registration_step2_label;
    private TextView registration_confirm_number_hint_title;
    private TextView registration_step2_text1;
    private TextView tvIdScreen;
    private TextView tvOK;
    /**
     * Left package-private so CreateLanguageListener can read the language from application and
     * replace parserJson.
     */
    CommonApplication application;
    ParserJson parserJson;
    private RelativeLayout rlBack;
    private RelativeLayout rlHelp;
    /**
     * Stays null when the extra is absent, which selects the full, non-registration variant.
     */
    private String mKeyFrom;

    /**
     * Must run after setContentView and after parserJson is built, because it ends by filling
     * every view's text.
     */
    private void initUI() {
        tvOK = findViewById(R.id.tvOk);
        rlBack = findViewById(R.id.rlBack);
        rlHelp = findViewById(R.id.rlHelp);
        rlHelp.setOnClickListener(this);
        registration_guide_title = findViewById(R.id.registration_guide_title);
        // Tapping the title cycles the UI language.
        registration_guide_title.setOnClickListener(new CreateLanguageListener(this));
        registration_step1_label = findViewById(R.id.registration_step1_label);
        registration_step2_label = findViewById(R.id.registration_step2_label);
        registration_confirm_number_hint_title = findViewById(R.id.registration_confirm_number_hint_title);
        registration_step2_text1 = findViewById(R.id.registration_step2_text1);
        registration_step1_text2 = findViewById(R.id.registration_step1_text2);
        registration_step1_text1 = findViewById(R.id.registration_step1_text1);
        registration_step1_text3 = findViewById(R.id.registration_step1_text3);
        registration_step1_text4 = findViewById(R.id.registration_step1_text4);
        registration_step1_text5 = findViewById(R.id.registration_step1_text5);
        tvIdScreen = findViewById(R.id.tvIdScreen);

        tvOK.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        setTextForLanguage();
    }

    /**
     * Runs once from initUI and again after every language change. Because mKeyFrom never changes
     * after onCreate, every call takes the same branch, and views hidden by the registration
     * branch stay hidden.
     */
    final void setTextForLanguage() {
        tvIdScreen.setText("R01");

        ObvoTraUtils.setViewText(registration_guide_title, parserJson.getData().registration_guide_title);
        ObvoTraUtils.setViewText(registration_step2_label, parserJson.getData().registration_step2_label);
        ObvoTraUtils.setViewText(registration_step2_text1, parserJson.getData().registration_step2_text1);
        ObvoTraUtils.setViewText(registration_confirm_number_hint_title, parserJson.getData().registration_confirm_number_hint_title);
        ObvoTraUtils.setViewText(tvOK, parserJson.getData().registration_start_button);
        // Coming from registration: hide the step texts and show only the caution label
        if (mKeyFrom != null && mKeyFrom.equals(FROM_REGISTRASTION)) {
            registration_step1_text3.setVisibility(View.GONE);
            registration_step1_text4.setVisibility(View.GONE);
            rlHelp.setVisibility(View.GONE);
            registration_step1_text5.setVisibility(View.GONE);
            registration_step1_text2.setVisibility(View.GONE);
            // In the registration variant, the first step text shows the caution label as HTML,
            // and the step label reuses the guide title string.
            ObvoTraUtils.setViewHtmlText(registration_step1_text1,parserJson.getData().registration_caution_label);
            ObvoTraUtils.setViewText(registration_step1_label, parserJson.getData().registration_guide_title);
            registration_step2_text1.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 0, 0);
            registration_step1_text2.setLayoutParams(params);
        }else{
            // The full variant fills all five step texts and the step label from their own keys.
            ObvoTraUtils.setViewText(registration_step1_text3, parserJson.getData().registration_step1_text3);
            ObvoTraUtils.setViewText(registration_step1_text4, parserJson.getData().registration_step1_text4);
            ObvoTraUtils.setViewText(registration_step1_text1, parserJson.getData().registration_step1_text1);
            ObvoTraUtils.setViewText(registration_step1_text5, parserJson.getData().registration_step1_text5);
            ObvoTraUtils.setViewText(registration_step1_text2, parserJson.getData().registration_step1_text2);
            ObvoTraUtils.setViewText(registration_step1_label, parserJson.getData().registration_step1_label);

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the request started by the OK button closes this screen, and it
        // also reports RESULT_OK upward. Cancels and other results leave the screen open.
        if (requestCode == 1610 && resultCode == Activity.RESULT_OK) {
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
        // Dispatches by view id for the back area, the help area and the OK button; clicks on
        // other views are ignored.
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.rlHelp:
                // The hint dialog gets the current parserJson, so it uses the language currently
                // chosen on this screen.
                DialogUtil.showConfirmNumberHint(this, parserJson);
                AnalyticsHelper.sendButtonEvent(3204, 0L);
                break;
            case R.id.tvOk:
                Intent intent = new Intent(this, CreateAccountLogonActivity.class);
                // Forwards mKeyFrom unchanged, including null, so the next screen sees the same
                // origin.
                intent.putExtra(KEY_FROM, mKeyFrom);
                startActivityForResult(intent, 1610);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                AnalyticsHelper.sendButtonEvent(3200, 0L);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_create);
        // Assumes the application object is a CommonApplication; any other type throws
        // ClassCastException.
        application = (CommonApplication) getApplication();
        // Built before initUI because setTextForLanguage dereferences parserJson.
        parserJson = new ParserJson(this, application.getOptLanguage());
        // Read before initUI because setTextForLanguage chooses its branch from mKeyFrom.
        if (getIntent() != null) {
            mKeyFrom = getIntent().getStringExtra(KEY_FROM);
        }
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view on every resume, including returns from the started activity.
        AnalyticsHelper.trackPageView("Logon Initial Instruction");
    }
}
