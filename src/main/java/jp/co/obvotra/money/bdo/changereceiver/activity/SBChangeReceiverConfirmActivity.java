/*
 * Shows a localized guidance screen that comes before entering a new receiver's details. onCreate
 * builds a ParserJson for the app's current language, wires the navigation bar, finds the views,
 * then fills the labels and picks a guide image for that language. The submit button opens
 * SBChangeReceiverInfoActivity under request code 1007. When that screen returns RESULT_OK this
 * one finishes as well, so the user goes back past the guidance. The right navigation icon opens a
 * language-specific help page in an external viewer, and the back icon and back key share one
 * slide-out animation.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import jp.co.obvotra.money.utils.BaseActivity;

public class SBChangeReceiverConfirmActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private CommonApplication commonApp;
    private ParserJson parser;

    private NavigationBar navigationBar;

    private Button submitButton;

    // Title and content
    private TextView guide1Label, guide2Label;
    private TextView number1Label, number2Label;
    private TextView step1Label, step2Label, stepTermLabel;

    private ImageView guideImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_receiver_confirm);

        // The order matters: bindText reads parser and commonApp from initData, the title view
        // from setupNavigationBar, and the labels and guide image from findViews, so calling it
        // earlier would hit null fields.
        initData();
        setupNavigationBar();
        findViews();
        bindText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, so returning from the receiver info screen or the help page
        // counts as another view.
        AnalyticsHelper.trackPageView("ManageReceiver Guidance");
    }

    private void initData() {

        commonApp = (CommonApplication) getApplication();
        // The parser is built once here, so a language change made while this screen is open shows
        // only after it is recreated.
        parser = new ParserJson(this, commonApp.getOptLanguage());
    }

    private void bindText() {
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().receiver_guide_title);
        ObvoTraUtils.setViewText(submitButton, parser.getData().receiver_next_button);
        ObvoTraUtils.setViewText(guide1Label, parser.getData().receiver_guide1_label);
        ObvoTraUtils.setViewText(guide2Label, parser.getData().receiver_guide2_label);
        ObvoTraUtils.setViewText(step1Label, parser.getData().receiver_step1_label);
        ObvoTraUtils.setViewText(step2Label, parser.getData().receiver_step2_label);
        ObvoTraUtils.setViewText(stepTermLabel, parser.getData().receiver_step_term_label);

        setGuideImage();
    }

    private void setupNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setIconRight(R.drawable.ic_question_green);
        navigationBar.setINavigationOnClick(this);
    }

    private void setGuideImage() {
        String lang = commonApp.getOptLanguage();

        // Codes are compared ignoring case, so "EN" also matches. A language outside these nine
        // leaves whatever image the layout defines, and a null language throws
        // NullPointerException here.
        if (lang.equalsIgnoreCase("en"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_en);
        else if (lang.equalsIgnoreCase("tl"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_tl);
        else if (lang.equalsIgnoreCase("zh"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_zh);
        else if (lang.equalsIgnoreCase("pt"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_pt);
        else if (lang.equalsIgnoreCase("es"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_es);
        else if (lang.equalsIgnoreCase("th"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_th);
        else if (lang.equalsIgnoreCase("vi"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_vi);
        else if (lang.equalsIgnoreCase("id"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_id);
        else if (lang.equalsIgnoreCase("ja"))
            guideImage.setImageResource(R.drawable.add_receiver_guide_ja);
    }

    private void findViews() {
        LoadingDialog mLoadingView = new LoadingDialog(this);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        guide1Label = (TextView) findViewById(R.id.tvGuide1);
        guide2Label = (TextView) findViewById(R.id.tvGuide2);

        step1Label = (TextView) findViewById(R.id.tvStep1);
        step2Label = (TextView) findViewById(R.id.tvStep2);
        stepTermLabel = (TextView) findViewById(R.id.tvStepTerm);

        number1Label = (TextView) findViewById(R.id.tvNumber1);
        number2Label = (TextView) findViewById(R.id.tvNumber2);
        // Only the two number labels get this font; bindText does not set their text, so it comes
        // from the layout.
        ObvoTraUtils.applyBebasNeueFont(number1Label);
        ObvoTraUtils.applyBebasNeueFont(number2Label);

        guideImage = (ImageView) findViewById(R.id.imgGuideReceiver);

        submitButton.setOnClickListener(this);
    }

    // Open input receiver data screen
    private void openReceiverInfo() {
        Intent intent = new Intent(SBChangeReceiverConfirmActivity.this, SBChangeReceiverInfoActivity.class);
        // Request code 1007 is the one onActivityResult checks before closing this screen when the
        // info screen reports RESULT_OK.
        startActivityForResult(intent, 1007);
        // This enter animation is mirrored by the one onBackPressed uses when leaving.
        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }

    /* Action Implements */

    @Override
    public void OnCloseClick() {
        AnalyticsHelper.sendButtonEvent(3603, 0L);
        // The help URL depends on the current language, and ACTION_VIEW lets the system choose the
        // app that opens it.
        Uri helpUri = Uri.parse(CommonApplication.getUrlQuestion(commonApp.getOptLanguage()));
        startActivity(new Intent(Intent.ACTION_VIEW, helpUri));

    }

    @Override
    public void OnSlideClick() {
        // The back icon goes through onBackPressed so it gets the same exit animation as the
        // hardware back key.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out, keeps the guidance open so the flow can
        // be started again.
        if ((requestCode == 1007) && (resultCode == Activity.RESULT_OK))
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed() so the transition applies to this activity finishing.
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            openReceiverInfo();
        }
    }
}
