/*
 * Shows a screen on the guidance screen's layout with back and call-center navigation icons, a
 * localized next button and the guidance title. onCreate builds the ParserJson for the current
 * language first, and setupNextButton reads its text from it. bindText runs last because it needs
 * the navigation bar found in setupNavigationBar. The right icon opens ActivityCallCenter, and the
 * back icon shares the back key's slide-out animation.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import jp.co.obvotra.money.utils.BaseActivity;

public class SBChangeReceiverSelectMapActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

    private CommonApplication commonApp;
    private ParserJson parser;

    private NavigationBar navigationBar;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the guidance screen, so nvBar and btnSubmit resolve to its views.
        setContentView(R.layout.activity_change_receiver_confirm);

        initData();
        setupNavigationBar();
        setupNextButton();
        bindText();
    }

    private void initData() {
        commonApp = (CommonApplication) getApplication();
        parser = new ParserJson(this, commonApp.getOptLanguage());
    }

    private void bindText() {

        // Only the title is bound here; the next button's text is set in setupNextButton.
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(), parser.getData().receiver_guide_title);
    }

    private void setupNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();

        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setIconRight(R.drawable.ic_logon_call_center2);
        navigationBar.setINavigationOnClick(this);
    }

    private void setupNextButton() {

        nextButton = (Button) findViewById(R.id.btnSubmit);
        ObvoTraUtils.setViewText(nextButton, parser.getData().receiver_next_button);

        nextButton.setOnClickListener(this);
    }

    /* Action Implements */

    @Override
    public void OnCloseClick() {
        // Opens the call center on top, leaving this screen on the stack.
        startActivity(new Intent(SBChangeReceiverSelectMapActivity.this, ActivityCallCenter.class));
    }

    @Override
    public void OnSlideClick() {
        // Routed through onBackPressed so the icon and the back key share one exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
