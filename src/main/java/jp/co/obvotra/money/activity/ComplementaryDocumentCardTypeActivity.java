/*
 * Offers two buttons for photographing the front or back of a complementary document and opens a
 * camera screen for each. Both buttons build the same intent, camera type 6 with a fixed analytics
 * screen name, differing only in the IS_FRONT extra, and start it for a result. When a camera
 * screen returns result code 1111, this activity passes result 100 to its own caller and closes.
 * Tapping the title hands off to ComplementaryDocumentLanguageClickListener, which changes the
 * language and calls reLoadText.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class ComplementaryDocumentCardTypeActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    private NavigationBar nvBar;

    /**
     * Package-private so the language click listener can pass it to the language-cycling helper.
     */
    CommonApplication application;
    private ParserJson parserJson;
    private Button btnFront, btnBack;

    private void initLanguage() {
        ObvoTraUtils.setViewTextAndColor(nvBar.getTextViewTiltle(), parserJson.getData().create_account_complementary_document_card_type_button);
        ObvoTraUtils.setViewTextAndColor(btnFront, parserJson.getData().create_account_card_type_front_button);
        ObvoTraUtils.setViewTextAndColor(btnBack, parserJson.getData().create_account_card_type_back_button);
    }

    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIcon(R.drawable.back_black);
        nvBar.setINavigationOnClick(this);
        nvBar.getTextViewTiltle().setOnClickListener(new ComplementaryDocumentLanguageClickListener(this));
    }

    private void initUI() {

        btnFront = (Button) findViewById(R.id.btnFront);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnFront.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * The new ParserJson must be built before initLanguage reads from it; only the title and the
     * two button labels are refreshed.
     */
    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
        initLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complementary_document_card_type);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        initNavigationBar();
        initUI();
        // Runs after initUI, since the button labels need btnFront and btnBack to be assigned.
        initLanguage();
    }

    /**
     * Left empty; leaving this screen goes through OnSlideClick or the back key.
     */
    @Override
    public void OnCloseClick() {

    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a 1111 result from either button's camera run ends
        // this screen with result 100; any other result code leaves it open for another photo.
        if (resultCode == 1111) {
            setResult(100);
            finish();
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        }
    }

    @Override
    public void onClick(View v) {
        //Handling Button Click
        Intent intent;
        String manufacturer = Build.MANUFACTURER;
        // Same camera choice as the document type picker: Camera2 from API 21 up unless the
        // manufacturer is asus, ignoring case; otherwise CameraActivity.
        if (android.os.Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && !manufacturer.equalsIgnoreCase("asus")) {
            intent = new Intent(this, CameraActivityForCamera2.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }
        intent.putExtra("TYPE", 6);
        intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional");
        // Both cases start the camera with request code 1 and differ only in the analytics event
        // and IS_FRONT; a click on any other view builds the intent but starts nothing.
        switch (v.getId()) {
            case R.id.btnFront:
                AnalyticsHelper.sendButtonEvent(3533, 0L);
                intent.putExtra("IS_FRONT", true);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fragment_in_left,
                        R.anim.fragment_out_right);
                break;
            case R.id.btnBack:
                AnalyticsHelper.sendButtonEvent(3534, 0L);
                intent.putExtra("IS_FRONT", false);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fragment_in_left,
                        R.anim.fragment_out_right);
                break;
        }
    }


}
