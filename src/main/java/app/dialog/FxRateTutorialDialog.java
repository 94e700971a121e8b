/*
 * Shows a tutorial whose texts come from the parser's rate_tutorial entries, fading its parts in
 * one after another. The constructor takes the hosting MainActivity, its CommonApplication and a
 * ParserJson built for the app's chosen language. onCreate sets the layout, makes the dialog
 * non-cancelable and calls initView. initView binds every view and hides it, fills the amount and
 * currency fields from preferences, and sets localized texts and fonts. It then starts a chain of
 * postDelayed callbacks, each one second after the last, that reveals the steps and acts out a tap
 * on the toggle; tapping the overlay or the OK button closes the dialog.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FxRateTutorialDialog extends Dialog {


    private TextView tpTitle;
    private TextView information;
    private TextView step1;
    private TextView step2;
    private TextView step3;
    private TextView step4;
    private TextView message;
    private ToggleButton toggle1;
    private ImageView img_step4;
    private Button btnOk;
    private LinearLayout overlay;
    private TextView currencyCode;
    private EditText editText;
    private Button btnUp;
    private ToggleButton btn2;
    private ToggleButton btn3;
    private ImageView toggleImage;
    private ImageView tapImage;
    /**
     * The Context passed to the constructor is cast to this type, so the dialog must be created
     * with a MainActivity; any other Context throws ClassCastException.
     */
    private MainActivity activity;
    /**
     * Supplies the localized strings; it is built once per dialog with the language taken from the
     * application at construction.
     */
    private ParserJson parser;
    private CommonApplication application;

    /**
     * Also caches the application, which must be a CommonApplication for the cast to succeed, and
     * builds the parser for its current option language.
     */
    public FxRateTutorialDialog(Context ctx, int theme) {
        super(ctx, theme);
        activity = (MainActivity) ctx;
        application = (CommonApplication) activity.getApplication();
        parser = new ParserJson(activity, application.getOptLanguage());

    }

    /**
     * Builds a new fade from fully transparent to opaque over 2000 ms that slows toward the end. A
     * new set per call gives each view its own animation instance instead of a shared timeline.
     * The set is created with shareInterpolator false, so the child keeps its own
     * DecelerateInterpolator.
     */
    private AnimationSet getAnimation2000() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0F, 1F);
        AnimationSet set = new AnimationSet(false);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(2000);
        set.addAnimation(alphaAnim);
        return set;
    }

    /**
     * Same fade as getAnimation2000 but lasting 1000 ms; it is used only for toggle1.
     */
    private AnimationSet getAnimation1000() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0F, 1F);
        AnimationSet set = new AnimationSet(false);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(1000);
        set.addAnimation(alphaAnim);
        return set;
    }

    /**
     * Must run after setContentView, since every lookup goes through the window's inflated layout.
     * Views are looked up, put in a hidden starting state, given text, and then revealed on a
     * fixed schedule. The texts at the end are set synchronously, so they are in place before the
     * first reveal one second later.
     */
    private void initView(){
        tpTitle = (TextView) getWindow().findViewById(
                R.id.tvTop);
        information = (TextView) getWindow().findViewById(
                R.id.tvInformation);
        overlay = (LinearLayout) getWindow().findViewById(
                R.id.overlayTouch);
        toggle1 = (ToggleButton) getWindow().findViewById(
                R.id.toggBtn1);
        step1 = (TextView) getWindow().findViewById(
                R.id.tvStep1);
        step2 = (TextView) getWindow().findViewById(
                R.id.tvStep2);
        step3 = (TextView) getWindow().findViewById(
                R.id.tvStep3);
        step4 = (TextView) getWindow().findViewById(
                R.id.tvStep4);
        editText = (EditText) getWindow().findViewById(
                R.id.edtNumber);
        img_step4 = (ImageView) getWindow().findViewById(
                R.id.imgStep4);
        toggleImage = (ImageView) getWindow().findViewById(
                R.id.toggOnOff);
        tapImage = (ImageView) getWindow().findViewById(
                R.id.toggTap);
        btnOk = (Button) getWindow().findViewById(
                R.id.btnOk1);
        btnUp = (Button) getWindow().findViewById(
                R.id.btnUp1);
        currencyCode = (TextView) getWindow().findViewById(
                R.id.tvCurrencyCode);
        // The stored value is a numeric string, and an empty string means nothing is stored, so
        // the field shows 0.000. Otherwise it is parsed and printed again with two decimals when
        // isBDO is set and three otherwise; e.g. "1.5" becomes "1.50" or "1.500". String.format
        // uses the default locale, which can write a comma decimal separator, and the replace
        // turns it back into a dot. A non-numeric stored string makes Double.valueOf throw
        // NumberFormatException.
        if(!AppPreferences.getTransferNotification2(activity).equals("")){
            String formatNumber = CommonApplication.isBDO ? "%.2f" : "%.3f";
            String amount = String.format(formatNumber, Double.valueOf(
                    AppPreferences.getTransferNotification2(activity))).replace(',', '.');
            editText.setText(amount);
        } else {
            editText.setText("0.000");
        }
        // Concatenating with an empty string turns a null code into the text "null" instead of
        // throwing.
        currencyCode.setText(ObvoTraUtils.getCurrencyCode(activity)+"");

        RelativeLayout layout = (RelativeLayout) getWindow().findViewById(R.id.rlMyrelative);

        btn2 = (ToggleButton) getWindow().findViewById(
                R.id.btnTime21);
        btn3 =  (ToggleButton) getWindow().findViewById(
                R.id.btnTime31);
        // status of UI
        toggle1.setVisibility(View.INVISIBLE);
        step2.setVisibility(View.INVISIBLE);
        step3.setVisibility(View.INVISIBLE);
        step4.setVisibility(View.INVISIBLE);
        editText.setVisibility(View.INVISIBLE);
        img_step4.setVisibility(View.INVISIBLE);
        toggleImage.setVisibility(View.INVISIBLE);
        tapImage.setVisibility(View.INVISIBLE);
        btnOk.setVisibility(View.INVISIBLE);
        btnUp.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        currencyCode.setVisibility(View.INVISIBLE);

        // Everything except the overlay starts hidden. INVISIBLE rather than GONE keeps each
        // view's space in the layout, so later reveals do not shift positions.
        toggle1.setEnabled(true);
        step1.setVisibility(View.INVISIBLE);
        information.setVisibility(View.INVISIBLE);
        tpTitle.setVisibility(View.INVISIBLE);
        // The overlay is visible from the start and catches taps, so the user can close the
        // tutorial at any point of the reveal sequence.
        overlay.setVisibility(View.VISIBLE);
        overlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reveal schedule: each nested postDelayed waits 1000 ms after the previous callback ran.
        // So the title appears at about 1 s, the information at 2 s and step 1 at 3 s. The toggle
        // picture and amount field follow at 4 s, the tap slide at 5 s, step 2 with the up button
        // at 6 s, step 3 with both time toggles at 7 s, and step 4 with its image and OK button at
        // 8 s. Nesting keeps this order fixed even when the main thread runs late.
        tpTitle.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fade is attached before the view is made visible, so it plays as the view
                // first appears.
                tpTitle.setAnimation(getAnimation2000());
                tpTitle.setVisibility(View.VISIBLE);
                information.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        information.setAnimation(getAnimation2000());
                        information.setVisibility(View.VISIBLE);
                        step1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                step1.setAnimation(getAnimation2000());
                                step1.setVisibility(View.VISIBLE);
                                toggle1.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // toggle1 stays hidden here while the toggle picture and
                                        // the tap image act out the gesture in its place.
                                        toggle1.setAnimation(getAnimation1000());
                                        toggle1.setVisibility(View.INVISIBLE);
                                        toggleImage.setVisibility(View.VISIBLE);
                                        tapImage.setVisibility(View.VISIBLE);
                                        editText.setAnimation(getAnimation2000());
                                        editText.setVisibility(View.VISIBLE);
                                        currencyCode.setAnimation(getAnimation2000());
                                        currencyCode.setVisibility(View.VISIBLE);

                                        toggle1.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Unchecking it first means the later
                                                // setChecked(true) shows the toggle switched on
                                                // after the tap.
                                                toggle1.setChecked(false);
                                                float scale = activity.getResources()
                                                        .getDisplayMetrics().density;

                                                // Converts 39 dp to pixels so the tap image moves
                                                // the same physical distance on any screen; at
                                                // density 2.0 it slides 78 px to the right over one
                                                // second.
                                                float pixels = 39 * scale;
                                                ObjectAnimator tapSlide = ObjectAnimator.ofFloat(
                                                        tapImage, "translationX",
                                                        new float[] { 0, pixels });
                                                tapSlide.setDuration(1000);
                                                tapSlide.start();
                                                step2.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The slide has finished by now, so the real toggle,
                                                        // shown checked, replaces both images, which become
                                                        // GONE.
                                                        toggle1.setChecked(true);
                                                        toggle1.setVisibility(View.VISIBLE);
                                                        toggleImage.setVisibility(View.GONE);
                                                        tapImage.setVisibility(View.GONE);
                                                        step2.setAnimation(getAnimation2000());
                                                        step2.setVisibility(View.VISIBLE);
                                                        btnUp.setAnimation(getAnimation2000());
                                                        btnUp.setVisibility(View.VISIBLE);
                                                        step3.postDelayed(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                step3.setAnimation(getAnimation2000());
                                                                step3.setVisibility(View.VISIBLE);
                                                                btn2.setAnimation(getAnimation2000());
                                                                btn2.setVisibility(View.VISIBLE);
                                                                btn3.setAnimation(getAnimation2000());
                                                                btn3.setVisibility(View.VISIBLE);
                                                                step4.postDelayed(new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        step4.setAnimation(getAnimation2000());
                                                                        step4.setVisibility(View.VISIBLE);
                                                                        img_step4.setAnimation(getAnimation2000());
                                                                        img_step4.setVisibility(View.VISIBLE);
                                                                        btnOk.setAnimation(getAnimation2000());
                                                                        btnOk.setVisibility(View.VISIBLE);
                                                                    }
                                                                }, 1000);
                                                            }
                                                        }, 1000);
                                                    }
                                                }, 1000);
                                            }
                                        }, 1000);
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        }, 1000);

        // Sends analytics event 1803 with value 0 before closing; the overlay tap closes without
        // sending it.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.sendButtonEvent(1803, 0L);
                dismiss();
            }
        });
        // Each text comes from the parser's data for the chosen language and gets the font that
        // applyOverpassFontByLanguage picks for that language.
        ObvoTraUtils.setViewText(tpTitle, parser.getData().rate_tutorial_title);
        ObvoTraUtils.applyOverpassFontByLanguage(tpTitle, application.getOptLanguage());
        ObvoTraUtils.setViewText(information, parser.getData().rate_tutorial_information);
        ObvoTraUtils.applyOverpassFontByLanguage(information, application.getOptLanguage());
        ObvoTraUtils.setViewText(step1, parser.getData().rate_tutorial_step1);
        ObvoTraUtils.applyOverpassFontByLanguage(step1, application.getOptLanguage());
        ObvoTraUtils.setViewText(step2, parser.getData().rate_tutorial_step2);
        ObvoTraUtils.applyOverpassFontByLanguage(step2, application.getOptLanguage());
        ObvoTraUtils.setViewText(step3, parser.getData().rate_tutorial_step3);
        ObvoTraUtils.applyOverpassFontByLanguage(step3, application.getOptLanguage());
        ObvoTraUtils.setViewText(step4, parser.getData().rate_tutorial_step4);
        ObvoTraUtils.applyOverpassFontByLanguage(step4, application.getOptLanguage());
        ObvoTraUtils.setViewText(btnOk, parser.getData().set_push_rate_ok_label);
        ObvoTraUtils.applyOverpassFontByLanguage(btnOk, application.getOptLanguage());
        ObvoTraUtils.setViewText(btnUp, parser.getData().up_label);
    }

    /**
     * requestWindowFeature has to come before setContentView, or the platform throws. initView has
     * to follow setContentView because it looks views up in that layout. Clearing FLAG_FULLSCREEN
     * keeps the status bar, and setCancelable(false) stops the back key from closing the tutorial,
     * so within this class only the overlay and the OK button close it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial_fx_rate);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
        setCancelable(false);
        initView();
        activity.getSharedPreferences("obvotra", 0);
    }


    /**
     * @return the message
     */
    public TextView getMessage() {
        // Looks the view up on each call and keeps it in the message field; call it only after
        // onCreate has set the layout.
        message = (TextView) getWindow()
                .findViewById(R.id.tvMessage1);
        return message;
    }

}
