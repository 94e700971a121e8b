/*
 * Lets the user pick which identity document to photograph and then opens a camera screen for it.
 * Each of the four tiles, when tapped, marks itself as chosen, unmarks the others, and records
 * isSelect plus a type constant; the OK button does nothing until a tile has been tapped. On OK,
 * the camera activity is chosen by API level and manufacturer, and the type plus an analytics
 * screen name travel as intent extras. Texts come from ParserJson for the application's language,
 * loaded once in onCreate.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

public class CollectDocumentSelectTypeActivity extends BaseActivity implements NavigationListener, View.OnClickListener {
    private NavigationBar nvBar;
    private TextView tvCardType, tvDrivingLicenseFront,tvDrivingLicenseBack ,tvOther, tvTop;
    private Button btnOk;

    private CommonApplication application;
    private ParserJson parserJson;

    /**
     * Values sent as the "TYPE" extra to the camera activity, one per tile.
     */
    public static final int TYPE_RESIDENT_CARD = 22;
    public static final int TYPE_DRIVING_LICENSE_CARD_FRONT = 23;
    public static final int TYPE_DRIVING_LICENSE_CARD_BACK = 24;
    public static final int TYPE_OTHER_CARD = 25;

    /**
     * Stays false until a tile is tapped, so OK is ignored on a fresh screen; type holds no chosen
     * value before then.
     */
    private Boolean isSelect = false;
    private int type;

    private void initNaviBar(){
        nvBar = (NavigationBar)findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        // The title can be set here because onCreate loads parserJson before calling initNaviBar.
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().document_header_title);
        nvBar.setIcon(R.drawable.back);
        nvBar.setINavigationOnClick(this);
    }
    private void intiUI(){
        tvCardType = (TextView)findViewById(R.id.tvCardType);
        tvDrivingLicenseFront = (TextView)findViewById(R.id.tvDrivingLicenseFront);
        tvDrivingLicenseBack = (TextView)findViewById(R.id.tvDrivingLicenseBack);
        tvOther = (TextView)findViewById(R.id.tvOther);
        tvTop = (TextView)findViewById(R.id.tvTop);
        btnOk = (Button)findViewById(R.id.btnOK);

        // The selected state is inverted: true marks a tile as not chosen and false as chosen, so
        // every tile starts unchosen.
        tvCardType.setSelected(true);
        tvDrivingLicenseFront.setSelected(true);
        tvDrivingLicenseBack.setSelected(true);
        tvOther.setSelected(true);

        tvCardType.setOnClickListener(this);
        tvDrivingLicenseFront.setOnClickListener(this);
        tvDrivingLicenseBack.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        setLanguage();
    }
    private void setLanguage(){
        ObvoTraUtils.setViewText(tvTop, parserJson.getData().sba_document_type_text);
        ObvoTraUtils.setViewText(tvCardType, parserJson.getData().sba_document_type_card_text);
        ObvoTraUtils.setViewText(tvDrivingLicenseFront, parserJson.getData().sba_document_type_driving_license_front_text);
        ObvoTraUtils.setViewText(tvDrivingLicenseBack, parserJson.getData().sba_document_type_driving_license_back_text);
        ObvoTraUtils.setViewText(tvOther, parserJson.getData().sba_document_type_other_text);
        ObvoTraUtils.setViewText(btnOk, parserJson.getData().ok);
    }

    /**
     * Left empty; leaving this screen goes through OnSlideClick or the back key.
     */
    @Override
    public void OnCloseClick() {
    }

    @Override
    public void OnSlideClick() {
        // Routes the navigation icon through onBackPressed so it gets the same exit animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_document_select_type);
        application = (CommonApplication)getApplication();

        parserJson = new ParserJson(this, application.getOptLanguage());

        initNaviBar();
        intiUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case sets the tapped tile to false (chosen) and the other three to true, so
            // exactly one tile is chosen after any tap.
            case R.id.tvCardType:
                tvCardType.setSelected(false);
                tvDrivingLicenseFront.setSelected(true);
                tvDrivingLicenseBack.setSelected(true);
                tvOther.setSelected(true);
                isSelect = true;
                type = TYPE_RESIDENT_CARD;
                break;
            case R.id.tvDrivingLicenseFront:
                tvCardType.setSelected(true);
                tvDrivingLicenseFront.setSelected(false);
                tvDrivingLicenseBack.setSelected(true);
                tvOther.setSelected(true);
                isSelect = true;
                type = TYPE_DRIVING_LICENSE_CARD_FRONT;
                break;
            case R.id.tvDrivingLicenseBack:
                tvCardType.setSelected(true);
                tvDrivingLicenseFront.setSelected(true);
                tvDrivingLicenseBack.setSelected(false);
                tvOther.setSelected(true);
                isSelect = true;
                type = TYPE_DRIVING_LICENSE_CARD_BACK;
                break;
            case R.id.tvOther:
                tvCardType.setSelected(true);
                tvDrivingLicenseFront.setSelected(true);
                tvDrivingLicenseBack.setSelected(true);
                tvOther.setSelected(false);
                isSelect = true;
                type = TYPE_OTHER_CARD;
                break;
            case R.id.btnOK:
                if(isSelect) {
                    String manufacturer = Build.MANUFACTURER;
                    Intent intent;
                    // Camera2 is used from API 21 up except when the manufacturer is asus in any
                    // letter case; for example, an asus phone on API 28 still gets CameraActivity,
                    // as does any device below API 21.
                    if (android.os.Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && !manufacturer.equalsIgnoreCase("asus")) {
                        intent = new Intent(this, CameraActivityForCamera2.class);

                    } else {
                        intent = new Intent(this, CameraActivity.class);
                    }
                    intent.putExtra("TYPE", type);
                    // Only the driving licence back side reports the back photo screen name;
                    // resident card, licence front and other all report the front one.
                    if (type == TYPE_DRIVING_LICENSE_CARD_BACK) {
                        intent.putExtra("GA_ScreenID_Key", "Document Photo Back");
                    } else {
                        intent.putExtra("GA_ScreenID_Key", "Document Photo Front");
                    }
                    // Started without a result request, so this screen stays on the stack beneath
                    // the camera.
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
                break;
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        AnalyticsHelper.trackPageView("Document Photo Type");
    }
}
