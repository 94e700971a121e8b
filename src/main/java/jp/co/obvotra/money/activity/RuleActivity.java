/*
 * Shows the account-opening agreement screen as one HTML text body built from localized messages
 * read through ParserJson. Debit sections are added when the top menu is the new-account type, and
 * a Japanese copy follows when the chosen language is not "ja". The "isMenu" intent extra picks
 * the title and whether rlBottom is shown. Three link buttons open CommonWebViewActivity, and the
 * register button opens CreateNewAccountActivity only while the checkbox is ticked. Tapping the
 * title hands control to RuleLanguageToggleListener, which calls reLoadText to rebuild the parser
 * and every text.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class RuleActivity extends BaseActivity implements NavigationListener, View.OnClickListener
{
    /**
     * Passed as the "URL" extra. The web view title is read from the button label at click time,
     * so it follows the current language.
     */
    private static final String URL_RULE = "https://www.finance.example/policy/rules/";
    private static final String URL_PRIVACY = "https://www.finance.example/support/privacy.html";
    private static final String URL_INTEREST = "https://www.finance.example/account/interest.html";

    private NavigationBar nvBar;
    private Button btnRegulation, btnPrivacy, btnInterestRate;
    private Button btnRegister;
    private RelativeLayout rlBottom;
    private CheckBox ckCheck;
    private TextView tvContent;

    /**
     * Assigned in onCreate by casting getApplication(). Its getOptLanguage value picks the parser
     * language and decides whether the Japanese copy is appended.
     */
    CommonApplication application;
    /**
     * Replaced on each language change by reLoadText. The title, body style and button labels are
     * all read from it.
     */
    private ParserJson parserJson;
    /**
     * Stays false when the starting intent carries no "isMenu" extra.
     */
    private boolean isMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_activity);

        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(RuleActivity.this, application.getOptLanguage());
        Intent intent = getIntent();
        // Read before initUI and initLanguage, because both branch on isMenu.
        isMenu = intent.getBooleanExtra("isMenu", false);
        initNavigationBar();
        initUI();
        initLanguage();
    }

    private void initNavigationBar()
    {
        nvBar = findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        // The title acts as a language switch. The listener receives this activity so it can call
        // reLoadText after the language changes.
        nvBar.getTextViewTiltle().setOnClickListener(new RuleLanguageToggleListener(this));
    }

    private void initUI()
    {
        btnRegulation = findViewById(R.id.btnRegulation);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnInterestRate = findViewById(R.id.btnInterestRate);
        btnRegister = findViewById(R.id.btnRegister);
        ckCheck = findViewById(R.id.ckCheck);
        tvContent = findViewById(R.id.tvContent);
        rlBottom = findViewById(R.id.rlBottom);
        // GONE rather than INVISIBLE, so rlBottom takes no layout space when the screen is opened
        // from the menu.
        if (isMenu) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }

        // All four buttons share the single onClick dispatcher, which switches on the view id.
        btnRegulation.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        btnInterestRate.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    /**
     * Called from RuleLanguageToggleListener after the language changes. The parser is rebuilt because
     * each ParserJson is bound to the language it was created with.
     */
    final void reLoadText() {
        parserJson = new ParserJson(RuleActivity.this, application.getOptLanguage());
        // initLanguage replaces the title, body and labels with setText instead of appending, so
        // repeated toggles do not duplicate content.
        initLanguage();
    }

    private void initLanguage()
    {
        if (isMenu) {
            ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_term_title);
        } else {
            ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_agree);
        }

        // Each helper already ends with "<br/><br/>", and one more pair is added between sections.
        // Sections are therefore separated by four line breaks, e.g. the agreement list's trailing
        // pair plus the pair added here.
        String content = "";
        content += makeAgreementText(parserJson) + "<br/><br/>";
        content += makeConsiderationsText(parserJson);

        // Debit sections appear only for TopMenuNewAccount. The same check is repeated for the
        // Japanese copy, so both copies have matching sections.
        if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount) {
            content += "<br/><br/>";
            content += makeAgreeDebitText(parserJson) + "<br/><br/>" + makeConsiderationsDebitText(parserJson);
        }

        content += "<br/><br/>";
        content += makeTermText(parserJson);

        // Non-Japanese users also get the Japanese text appended
        if (!application.getOptLanguage().equalsIgnoreCase("ja")) {
            // This parser is local, so parserJson keeps the user's language and the text style and
            // button labels below are unaffected. Because of equalsIgnoreCase, a language of "JA"
            // also skips this block.
            ParserJson jaParserJson = new ParserJson(RuleActivity.this, "ja");
            content += "<br/><br/>";
            content += makeAgreementText(jaParserJson) + "<br/><br/>";
            content += makeConsiderationsText(jaParserJson);
            if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuNewAccount) {
                content += "<br/><br/>";
                content += makeAgreeDebitText(jaParserJson) + "<br/><br/>" + makeConsiderationsDebitText(jaParserJson);
            }

            content += "<br/><br/>";
            content += makeTermText(jaParserJson);
        }

        // Html.fromHtml turns the "<br/>" tags into line breaks. LinkMovementMethod makes any
        // anchors inside the messages tappable.
        tvContent.setText(Html.fromHtml(content));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The color of sba_agree_message_1 in the current language is applied to the whole body,
        // Japanese copy included.
        tvContent.setTextColor(Color.rgb(parserJson.getData().sba_agree_message_1.getR(),
                parserJson.getData().sba_agree_message_1.getG(),
                parserJson.getData().sba_agree_message_1.getB()));

        // getSize() must hold a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException here. The value is used as a size in dip units.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().sba_agree_message_1.getSize()));

        // Labels are set after the body, so the link buttons pass the translated label as the
        // "TITLE" extra.
        ObvoTraUtils.setViewText(btnRegulation, parserJson.getData().sba_agree_linkbutton_1);
        ObvoTraUtils.setViewText(btnPrivacy, parserJson.getData().sba_agree_linkbutton_2);
        ObvoTraUtils.setViewText(btnInterestRate,parserJson.getData().sba_agree_linkbutton_3);
        ObvoTraUtils.setViewText(btnRegister, parserJson.getData().sba_agree_ok);
    }

    @Override
    public void OnCloseClick()
    {

    }

    @Override
    public void OnSlideClick()
    {
        // The navigation icon acts like the system back key, including the exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super.onBackPressed() so this exit uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from a web view records the page view again.
        AnalyticsHelper.trackPageView("CreateAccount Agree");
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.btnRegulation:
                // Each link case sends its button event, then opens the shared web view with a
                // URL, a title and an analytics screen key. fragment_stay keeps this screen still
                // under the slide-up animation.
                AnalyticsHelper.sendButtonEvent(3500, 0L);
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("URL", URL_RULE);
                intent.putExtra("TITLE", btnRegulation.getText().toString());
                // Analytics
                intent.putExtra("GA_ScreenID_Key", "CreateAccount WebView Rules");
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                break;
            case R.id.btnPrivacy:
                AnalyticsHelper.sendButtonEvent(3501, 0L);
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("URL", URL_PRIVACY);
                intent.putExtra("TITLE", btnPrivacy.getText().toString());
                // Analytics
                intent.putExtra("GA_ScreenID_Key", "CreateAccount WebView Privacy");
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                break;
            case R.id.btnInterestRate:
                AnalyticsHelper.sendButtonEvent(3502, 0L);
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("URL", URL_INTEREST);
                intent.putExtra("TITLE", btnInterestRate.getText().toString());
                // Analytics
                intent.putExtra("GA_ScreenID_Key", "CreateAccount WebView Interest");
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                break;
            case R.id.btnRegister:
                // An unticked checkbox makes the tap do nothing, and no message is shown.
                if (ckCheck.isChecked()) {
                    // This activity is not finished, so back from account creation returns here.
                    startActivity(new Intent(RuleActivity.this, CreateNewAccountActivity.class));
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
                break;
        }
    }


    private String makeAgreementText(ParserJson parser) {

        String agreeMsg = "";

        // With the new-account menu the list has ten items: messages 1 to 9 and then the mynumber
        // agreement. Otherwise it has seven items, renumbered from 1. The list starts with message
        // 1_2 and omits messages 2, 3 and 6, so message 4 is item 4 in the first list but item 2
        // in the second.
        if (SBAAppSettings.isNewAccountMenu()) {
            agreeMsg += "1. " + parser.getData().sba_agree_message_1.getText().toString() + "<br/><br/>" +
                    "2. " + parser.getData().sba_agree_message_2.getText().toString() + "<br/><br/>" +
                    "3. " + parser.getData().sba_agree_message_3.getText().toString() + "<br/><br/>" +
                    "4. " + parser.getData().sba_agree_message_4.getText().toString() + "<br/><br/>" +
                    "5. " + parser.getData().sba_agree_message_5.getText().toString() + "<br/><br/>" +
                    "6. " + parser.getData().sba_agree_message_6.getText().toString() + "<br/><br/>" +
                    "7. " + parser.getData().sba_agree_message_7.getText().toString() + "<br/><br/>" +
                    "8. " + parser.getData().sba_agree_message_8.getText().toString() + "<br/><br/>" +
                    "9. " + parser.getData().sba_agree_message_9.getText().toString() + "<br/><br/>" +
                    "10. " + parser.getData().sba_mynumber_application_agreement.getText().toString() + "<br/><br/>";
        } else {
            agreeMsg += "1. " + parser.getData().sba_agree_message_1_2.getText().toString() + "<br/><br/>" +
                    "2. " + parser.getData().sba_agree_message_4.getText().toString() + "<br/><br/>" +
                    "3. " + parser.getData().sba_agree_message_5.getText().toString() + "<br/><br/>" +
                    "4. " + parser.getData().sba_agree_message_7.getText().toString() + "<br/><br/>" +
                    "5. " + parser.getData().sba_agree_message_8.getText().toString() + "<br/><br/>" +
                    "6. " + parser.getData().sba_agree_message_9.getText().toString() + "<br/><br/>" +
                    "7. " + parser.getData().sba_mynumber_application_agreement.getText().toString() + "<br/><br/>";
        }
        return agreeMsg;
    }

    private String makeConsiderationsText(ParserJson parser) {
        String agreeMsg = "";

        // A blank line follows the first consideration, single breaks separate the next three, and
        // a blank line ends the block. getText() is concatenated without toString, which string
        // concatenation applies implicitly.
        agreeMsg += parser.getData().sba_considerations_transfer_1.getText() + "<br/><br/>" +
                parser.getData().sba_considerations_transfer_2.getText() + "<br/>" +
                parser.getData().sba_considerations_transfer_3.getText() + "<br/>" +
                parser.getData().sba_considerations_transfer_4.getText() + "<br/>" +
                parser.getData().sba_considerations_transfer_5.getText() + "<br/><br/>";

        return agreeMsg;
    }

    private String makeAgreeDebitText(ParserJson parser) {

        String agreeMsg = "";

        // The two debit messages are each followed by a blank line, matching the agreement list
        // spacing.
        agreeMsg += parser.getData().sba_agree_debit_message_1.getText().toString() + "<br/><br/>";
        agreeMsg += parser.getData().sba_agree_debit_message_2.getText().toString() + "<br/><br/>";

        return agreeMsg;
    }

    private String makeConsiderationsDebitText(ParserJson parser) {
        String agreeMsg = "";

        // Same spacing as makeConsiderationsText: a blank line after the first entry, single
        // breaks between the next three, and a blank line at the end.
        agreeMsg += parser.getData().sba_considerations_debit_1.getText() + "<br/><br/>" +
                parser.getData().sba_considerations_debit_2.getText() + "<br/>" +
                parser.getData().sba_considerations_debit_3.getText() + "<br/>" +
                parser.getData().sba_considerations_debit_4.getText() + "<br/>" +
                parser.getData().sba_considerations_debit_5.getText() + "<br/><br/>";

        return agreeMsg;
    }


    private String makeTermText(ParserJson parser) {
        String termMsg = "";

        // Plain assignment replaces the empty initial value, so the result holds only the two term
        // messages.
        termMsg = parser.getData().sba_term_message_1.getText().toString() + "<br/><br/>";
        termMsg += parser.getData().sba_term_message_2.getText().toString() + "<br/><br/>";

        return termMsg;
    }
}
