/*
 * Shows a screen where the user picks one of two ways to open an account: a self-service web
 * entry, or a call-based flow. Each choice has a button and a tutorial image. onCreate builds a
 * ParserJson for the app's current language, then sets up the navigation bar, the views, the
 * localized texts and the per-language images and self-service URL, in that order. The order
 * matters because initLanguage and initTutorialImage write into views that initNavigationBar and
 * initUI look up. A global layout listener sizes both images from the measured height of the main
 * layout. Clicks lead either to the self-service URL or to PreCreateAccountActivity.
 */
package jp.co.obvotra.money.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CustomBase;
import jp.co.obvotra.money.model.HolidayParser;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;

import listener.NavigationListener;

public class ReceptionMethodSelectionActivity extends BaseActivity implements NavigationListener,  View.OnClickListener{

    private CustomBase customBase;
    private HolidayParser holidayParser;
    /**
     * Height of lnMain less 82dp of reserved space, recomputed on each layout pass and read only
     * inside the layout listener.
     */
    private int heightMainLayout;
    private LinearLayout lnMain;
    private Button btnSelfType;
    private Button btnCallType ;
    /**
     * Tutorial images that act as click targets for the same two choices as the buttons.
     */
    ImageView imgSelfType, imgCallType;
    /**
     * Self-service address picked by language in initTutorialImage and read in onClick; it stays
     * null if the language matches none of the codes there.
     */
    private String selfMethodURL;
    private NavigationBar nvBar;

    CommonApplication application;
    /**
     * Localized text table for the current language; reLoadText replaces it after a language
     * change.
     */
    private ParserJson parserJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reception_method_selection);

        // The cast only succeeds if the application object is a CommonApplication; otherwise it
        // throws ClassCastException.
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        // nvBar must be found and the buttons and images looked up before initLanguage and
        // initTutorialImage write to them.
        initNavigationBar();
        initUI();
        initLanguage();
        initTutorialImage();

    }

    /**
     * Sets the title and both button labels from the current ParserJson data; it runs from
     * onCreate and again through reLoadText.
     */
    private void initLanguage() {
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().create_account_method_title);
        ObvoTraUtils.setViewText(btnSelfType, parserJson.getData().create_account_self_type_button);
        ObvoTraUtils.setViewText(btnCallType, parserJson.getData().create_account_call_type_button);
    }

    /**
     * Hides the bar's icons, then shows only a right close icon whose click reaches OnCloseClick,
     * which goes back.
     */
    private void initNavigationBar() {
        nvBar = (NavigationBar) findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setIconRight(R.drawable.close_black);
        nvBar.setINavigationOnClick(this);
    }

    /**
     * Matching is case-insensitive, so "TL" takes the "tl" branch. A code outside these nine
     * leaves the layout's own images in place and selfMethodURL unset.
     */
    private void initTutorialImage() {
        if (application.getOptLanguage().equalsIgnoreCase("en")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_en);
            imgCallType.setImageResource(R.drawable.create_account_method_call_en);
            selfMethodURL = "https://entry.example" + "/en";
        } else if (application.getOptLanguage().equalsIgnoreCase("tl")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_tl);
            imgCallType.setImageResource(R.drawable.create_account_method_call_tl);
            selfMethodURL = "https://entry.example" + "/tgl";
        } else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_zh);
            imgCallType.setImageResource(R.drawable.create_account_method_call_zh);
            selfMethodURL = "https://entry.example" + "/zh-cn";
        } else if (application.getOptLanguage().equalsIgnoreCase("pt")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_pt);
            imgCallType.setImageResource(R.drawable.create_account_method_call_pt);
            selfMethodURL = "https://entry.example" + "/por";
        } else if (application.getOptLanguage().equalsIgnoreCase("es")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_es);
            imgCallType.setImageResource(R.drawable.create_account_method_call_es);
            selfMethodURL = "https://entry.example" + "/spa";
        } else if (application.getOptLanguage().equalsIgnoreCase("th")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_th);
            imgCallType.setImageResource(R.drawable.create_account_method_call_th);
            selfMethodURL = "https://entry.example" + "/tha";
        } else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_vi);
            imgCallType.setImageResource(R.drawable.create_account_method_call_vi);
            selfMethodURL = "https://entry.example" + "/vie";
        } else if (application.getOptLanguage().equalsIgnoreCase("id")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_id);
            imgCallType.setImageResource(R.drawable.create_account_method_call_id);
            selfMethodURL = "https://entry.example" + "/ind";
        }else if (application.getOptLanguage().equalsIgnoreCase("ja")) {
            imgSelfType.setImageResource(R.drawable.create_account_method_self_ja);
            imgCallType.setImageResource(R.drawable.create_account_method_call_ja);
            selfMethodURL = "https://entry.example" + "/ja";
        }
    }

    private void initUI() {
        btnSelfType = (Button) findViewById(R.id.btnSelfType);
        btnCallType = (Button) findViewById(R.id.btnCallType);
        imgSelfType = (ImageView) findViewById(R.id.imgSelfType);
        imgCallType = (ImageView) findViewById(R.id.imgCallType);
        lnMain = (LinearLayout) findViewById(R.id.lnMain);
        // Image heights depend on lnMain's measured height, which is only known after layout. The
        // listener is never removed, so it runs on every global layout pass; a height is set only
        // when it changes, because setting it asks for another layout pass.
        ViewTreeObserver vto = lnMain.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                heightMainLayout = lnMain.getHeight();
                // 82dp is taken off the measured height before the two images split what remains.
                heightMainLayout = (int) (heightMainLayout - ObvoTraUtils.dpToPx(ReceptionMethodSelectionActivity.this, 82));
                int margin = (int) ObvoTraUtils.dpToPx(ReceptionMethodSelectionActivity.this, 48);
                // Each image gets half the remaining height less a 48dp margin. For example, at 2
                // px per dp a 1200 px layout gives 1200 - 164 = 1036, then 1036 / 2 - 96 = 422 px.
                int height = heightMainLayout / 2 - margin;
                // The cast assumes both images are direct children of a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgSelfType.getLayoutParams();
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    imgSelfType.setLayoutParams(layoutParams);
                }
                layoutParams = (LinearLayout.LayoutParams) imgCallType.getLayoutParams();
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    imgCallType.setLayoutParams(layoutParams);
                }
            }
        });
        // Buttons and images share this activity's onClick, which treats each image exactly like
        // its button.
        btnSelfType.setOnClickListener(this);
        btnCallType.setOnClickListener(this);
        imgSelfType.setOnClickListener(this);
        imgCallType.setOnClickListener(this);
    }


    /**
     * The navigation close icon behaves the same as the system back key.
     */
    @Override
    public void OnCloseClick() {
        onBackPressed();
    }

    @Override
    public void OnSlideClick() {

    }

    /**
     * Calling overridePendingTransition after the back handling makes the slide-down animation
     * apply to leaving this screen; 0 means no enter animation for the screen below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelfType:
            case R.id.imgSelfType:
                // When the currency code is "CNY", the URL opens inside CheckInAdvanceActivity as
                // the "URL" extra. Otherwise an ACTION_VIEW intent hands it to whichever outside
                // app the system picks.
                if (ObvoTraUtils.getCurrencyCode(this).equals("CNY")) {
                    Intent intent = new Intent(this, CheckInAdvanceActivity.class);
                    intent.putExtra("URL", selfMethodURL);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selfMethodURL));
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }

                break;
            case R.id.btnCallType:
            case R.id.imgCallType:
                // The call flow starts only while btnCallType is enabled, so tapping imgCallType
                // is blocked too whenever the button is disabled.
                if (btnCallType.isEnabled()) {
                    Intent intent = new Intent(this, PreCreateAccountActivity.class);
                    // Passes the boolean extra FROM_SELECT_METHOD set to true to
                    // PreCreateAccountActivity.
                    intent.putExtra("FROM_SELECT_METHOD", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
                break;
            default:
                break;
               }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Cycles the app-wide language en, tl, zh, pt, es, th, vi, id, ja and back to en, swapping
     * both tutorial images to match. Only one branch runs per click, because each test reads the
     * language that the previous branch would have changed.
     */
    class LanguageToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (application.getOptLanguage().equalsIgnoreCase("en")) {
                application.setOptLanguage("tl");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_tl);
                imgCallType.setImageResource(R.drawable.create_account_method_call_tl);
            } else if (application.getOptLanguage().equalsIgnoreCase("tl")) {
                application.setOptLanguage("zh");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_zh);
                imgCallType.setImageResource(R.drawable.create_account_method_call_zh);
            } else if (application.getOptLanguage().equalsIgnoreCase("zh")) {
                application.setOptLanguage("pt");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_pt);
                imgCallType.setImageResource(R.drawable.create_account_method_call_pt);
            } else if (application.getOptLanguage().equalsIgnoreCase("pt")) {
                application.setOptLanguage("es");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_es);
                imgCallType.setImageResource(R.drawable.create_account_method_call_es);
            } else if (application.getOptLanguage().equalsIgnoreCase("es")) {
                application.setOptLanguage("th");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_th);
                imgCallType.setImageResource(R.drawable.create_account_method_call_th);
            } else if (application.getOptLanguage().equalsIgnoreCase("th")) {
                application.setOptLanguage("vi");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_vi);
                imgCallType.setImageResource(R.drawable.create_account_method_call_vi);
            } else if (application.getOptLanguage().equalsIgnoreCase("vi")) {
                application.setOptLanguage("id");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_id);
                imgCallType.setImageResource(R.drawable.create_account_method_call_id);
            } else if (application.getOptLanguage().equalsIgnoreCase("id")) {
                application.setOptLanguage("ja");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_ja);
                imgCallType.setImageResource(R.drawable.create_account_method_call_ja);
            } else if (application.getOptLanguage().equalsIgnoreCase("ja")) {
                application.setOptLanguage("en");
                imgSelfType.setImageResource(R.drawable.create_account_method_self_en);
                imgCallType.setImageResource(R.drawable.create_account_method_call_en);
            }

            // Runs after the language switch so the labels follow the new code; if the code
            // matched no branch, the texts are reloaded unchanged.
            reLoadText();
        }
    }


    /**
     * Rebuilds the parser for the language now stored in the application, then reapplies the title
     * and button labels; the images are not touched here.
     */
    final void reLoadText() {
        parserJson = new ParserJson(this, application.getOptLanguage());
        initLanguage();
    }

}
