/*
 * Shows a tutorial layer over the main screen that points at the rate area and the call box, using
 * animated arrows and a blinking telephone. onCreate sets the layout, loads the shared preferences
 * and then calls populate. populate binds the views, hides each layer whose preference key is
 * stored as true, styles the rate figures and customer-center texts from the parser, and starts
 * the animations. Taps on the close button, call box, top area or exchange rate text go to
 * onClick, which passes them to the ClickCallback given to the constructor. Of these, only the
 * close button also dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.fragment.MainFragment;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class RateTutorialDialog extends Dialog implements View.OnClickListener {

    private TextView rateText; // 画面右上のNotification icon
    private TextView speakerOffText; // 画面中部のspeaker off text
    private TextView numberText; // 画面中部の数値（6.153)
    private TextView currencyUnit; // 画面中部の右フィールド（500KRW = 1 THB)
    private TextView exchangeRateText;//画面中部左の中間レート
    private TextView hoursText;//画面中部左の有効時間
    private TextView dateText;//画面中部左の日付
    private TextView changeText;//画面中部左の変動
    private TextView partnerText;//画面中部右のお問いあわせ TitleName
    private TextView contactText;//画面中部右のDetail
    private TextView closeButton; // close button
    private ImageView telephoneImage; // telephone image
    private ImageView telephoneFakeImage; // telephone image hidden
    /**
     * Frame holding the real telephone; blinkTelephone swaps its visibility with
     * telephoneFakeImage.
     */
    FrameLayout teleFontFrame;
    private TextView downArrow; // down arrow next to telephone
    private TextView upArrow; // up arrow next to telephone
    private TextView guideRateText; // message next to down arrow
    private TextView guideCallText; // message next to up arrow
    private TextView tapRateText; // message to top rate
    private TextView tapCallText; // message to bottom call box

    // layout container for basic layer of the tutorial
    private LinearLayout callBox; // telephone call layout
    private LinearLayout topLayout; // top rate layout
    private RelativeLayout tutorialRateLayout; // top rate tutorial layer
    private RelativeLayout tutorialCallLayout; // call upper tutorial layer

    // Used to load preferences to determine whether tutorial pages should be
    // shown in this app execution.
    private SharedPreferences prefs;

    // general animation object used for a few animations on this page
    private Animation callAnimation;
    private Animation tabAnimation;

    /**
     * Kept from the constructor for resources and preferences; onCreate needs it before populate
     * runs.
     */
    private Context context;

    private ParserJson parser;

    private CommonApplication app;
    /**
     * Receives forwarded clicks and may be null; then clicks are ignored, except that close still
     * dismisses.
     */
    private ClickCallback listener;

    /**
     * Lets the creator react to taps on the tutorial's clickable areas; the View passed in is the
     * one tapped, so its id tells which area it was.
     */
    public interface ClickCallback {
        public void OnClickListener(View v);
    }

    /**
     * Keeps the context, parser and callback for later use. Views cannot be looked up here,
     * because the layout is only set in onCreate. The application context must be a
     * CommonApplication for the cast to succeed.
     */
    public RateTutorialDialog(Context ctx, int theme, ParserJson parser, LinearLayout contents, ClickCallback listener) {
        super(ctx, theme);

        this.context = ctx;
        this.parser = parser;
        this.app = (CommonApplication) context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * blinks the telephone repeatedly by swapping it with a static copy
     */
    void blinkTelephone() {
        final int INTERVAL_1 = 1000; // how long the static copy stays shown
        final int OFF_TIME = 1200; // delay before the telephone is swapped out

        // One cycle: after OFF_TIME the real telephone frame is hidden and the copy is shown.
        // INTERVAL_1 later the frame returns and the next cycle is scheduled. With 1200 and 1000,
        // the telephone is swapped out at 1.2 s, back at 2.2 s and out again at 3.4 s, a 2.2 s
        // period. The re-call goes through the view's message queue, not the call stack, so each
        // call returns after posting and the stack does not grow.
        telephoneImage.postDelayed(new Runnable() {
            @Override
            public void run() {

                telephoneImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // call the method again after a period of time
                        blinkTelephone();

                        teleFontFrame.setVisibility(View.VISIBLE);
                        telephoneFakeImage.setVisibility(View.INVISIBLE);
                    }
                }, INTERVAL_1);

                // These run as soon as the outer callback fires; the inner callback posted above
                // restores them later.
                teleFontFrame.setVisibility(View.INVISIBLE);
                telephoneFakeImage.setVisibility(View.VISIBLE);
            }
        }, OFF_TIME);

    }

    /**
     * Requires onCreate to have set the layout and loaded prefs, since every lookup and both
     * preference reads depend on them. The parser passed in replaces the one stored by the
     * constructor.
     */
    public void populate(ParserJson parser) {
        this.parser = parser;
        rateText = (TextView) this.findViewById(R.id.rate_text);
        speakerOffText = (TextView) this.findViewById(R.id.tvOff);
        numberText = (TextView) this.findViewById(R.id.tvNumber);
        currencyUnit = (TextView) this.findViewById(R.id.tvCurrencyUnit);
        exchangeRateText = (TextView) this.findViewById(R.id.tvExchangeRate);
        hoursText = (TextView) this.findViewById(R.id.tvHours);
        dateText = (TextView) this.findViewById(R.id.tvDate);
        changeText = (TextView) this.findViewById(R.id.tvChange);
        partnerText = (TextView) this.findViewById(R.id.tvPartner);
        contactText = (TextView) this.findViewById(R.id.tvContact);
        closeButton = (TextView) this.findViewById(R.id.btnClose);
        telephoneImage = (ImageView) this.findViewById(R.id.topTelephone);
        downArrow = (TextView) this.findViewById(R.id.imgDown);
        upArrow = (TextView) this.findViewById(R.id.imgUp);
        tutorialRateLayout = (RelativeLayout) this.findViewById(R.id.lnTutorialRate);
        tutorialCallLayout = (RelativeLayout) this.findViewById(R.id.rlTutorialCall);
        callBox = (LinearLayout) this.findViewById(R.id.lnCallBox);
        topLayout = (LinearLayout) this.findViewById(R.id.lnTop);
        teleFontFrame = (FrameLayout) this.findViewById(R.id.fmTeleFont);
        this.telephoneFakeImage = (ImageView) this.findViewById(R.id.topTelephonefake);

        // The call box, close button, exchange rate text and top layout all report to onClick.
        this.callBox.setOnClickListener(this);

        // creating both animation objects
        callAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_call);
        tabAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_tab);

        // setting telephone image with the ringing animation
        telephoneImage.setAnimation(callAnimation);

        // starts blinking the telephone
        blinkTelephone();

        // Both arrows share one Animation instance, so they move in step.
        downArrow.setAnimation(tabAnimation);
        upArrow.setAnimation(tabAnimation);

        // testing the preferences to check whether to show the rate and call box layers or not.
        if (prefs.getBoolean(MainFragment.KEY_TUTORIAL_RATE, false)) {
            // A key stored as true hides the rate layer and the top layout. A missing key counts
            // as false, so both start shown. INVISIBLE keeps their space in the layout.
            tutorialRateLayout.setVisibility(View.INVISIBLE);

            topLayout.setVisibility(View.INVISIBLE);
        } else {
            tutorialRateLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }

        // Same rule for the call layer and the call box, read from KEY_TUTORIAL_CALL.
        if (prefs.getBoolean(MainFragment.KEY_TUTORIAL_CALL, false)) {
            tutorialCallLayout.setVisibility(View.INVISIBLE);
            callBox.setVisibility(View.INVISIBLE);
        } else {
            tutorialCallLayout.setVisibility(View.VISIBLE);
            callBox.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(this);

        ObvoTraUtils.applyBebasNeueFont(exchangeRateText);
        ObvoTraUtils.applyBebasNeueFont(numberText);
        ObvoTraUtils.applyBebasNeueFont(changeText);

        ObvoTraUtils.applyOverpassFont(currencyUnit);
        ObvoTraUtils.applyOverpassFont(hoursText);
        ObvoTraUtils.applyOverpassFont(dateText);

        // Green icons are used when the rate notice flag is on and at least one of the three
        // exchange info flags is set. Red ones are used otherwise, including when the notice flag
        // is on but no exchange info flag is.
        if (AppPreferences.isRateNoticeFlag(context)
                && (AppPreferences.isGetExchangeInfo1(context)
                || AppPreferences.isGetExchangeInfo2(context)
                || AppPreferences.isGetExchangeInfo3(context))) {
            rateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_tification_green2, 0);

            Drawable notificationIconGreen = context.getResources().getDrawable(R.drawable.ic_no_tification_green);
            notificationIconGreen.getIntrinsicHeight();

            Drawable obvoTraTelopMiddleImageGreen = context.getResources()
                    .getDrawable(R.drawable.ic_speaker_off_inactive);
            speakerOffText.setCompoundDrawablesWithIntrinsicBounds(
                    obvoTraTelopMiddleImageGreen, null, null, null);
            speakerOffText.setTextColor(context.getResources().getColor(R.color.speaker_inactive));
        } else {
            rateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_tification_red2, 0);
            Drawable obvoTraTelopMiddleImageRed = context.getResources()
                    .getDrawable(R.drawable.ic_speaker_off_active);
            speakerOffText.setCompoundDrawablesWithIntrinsicBounds(
                    obvoTraTelopMiddleImageRed, null, null, null);
            speakerOffText.setTextColor(context.getResources().getColor(R.color.speaker_off_active));
        }
        // The hour and date come from ObvoTraUtils. The date is put into the date_format string
        // resource, so that resource decides its wording and order.
        String hour = ObvoTraUtils
                .getCurrencyHour(context);
        hoursText.setText(hour);
        String day = ObvoTraUtils
                .getCurrencyDate(context);
        String date = (String.format(
                context.getString(R.string.date_format),
                day));
        dateText.setText(date);
        // 基準レートを設定
        exchangeRateText.setText(CommonApplication.sExChangeRateValue);
        // The rate text is clickable too, and onClick handles it the same way as the top layout.
        exchangeRateText.setOnClickListener(this);

        /** 為替レートの変動率を設定 */
        if (!CommonApplication.sChangeValue.equals("")
                && !CommonApplication.sExChangeRateValue.equals("0.000")) {
            // Left unchanged when the change value is empty or the rate reads exactly 0.000; the
            // view then keeps its layout text.
            changeText
                    .setText(CommonApplication.sChangeValue);
        }
        // Colour and size come from the parsed entry: getR, getG and getB feed Color.rgb. getSize
        // must be an integer string and is read as dp, e.g. "14" gives 14 dp; a non-integer size
        // throws NumberFormatException.
        ObvoTraUtils.setViewText(partnerText, parser.getData().customer_center_main_text);
        partnerText.setTextColor(Color.rgb(
                parser.getData().customer_center_main_text
                        .getR(), parser.getData().customer_center_main_text
                        .getG(), parser.getData().customer_center_main_text
                        .getB()));
        ObvoTraUtils.applyOverpassFontByLanguage(partnerText, app.getOptLanguage());
        partnerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parser.getData().customer_center_main_text.getSize()));
        // The sub text follows the same colour, font and size rules.
        ObvoTraUtils.setViewText(contactText, parser.getData().customer_center_sub_text);
        contactText.setTextColor(Color.rgb(
                parser.getData().customer_center_sub_text
                        .getR(), parser.getData().customer_center_sub_text
                        .getG(), parser.getData().customer_center_sub_text
                        .getB()));

        ObvoTraUtils.applyOverpassFontByLanguage(contactText, app.getOptLanguage());
        contactText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parser.getData().customer_center_sub_text.getSize()));
        LinearLayout contents = (LinearLayout) findViewById(R.id.InTop_top);
        topLayout.setOnClickListener(this);
        // Both tap-here labels show the same top_tutorial_taphere entry.
        this.guideRateText = (TextView) this.findViewById(R.id.tvGuideRate);
        this.guideCallText = (TextView) this.findViewById(R.id.tvGuideCall);
        this.tapRateText = (TextView) this.findViewById(R.id.tvTaphereRate);
        this.tapCallText = (TextView) this.findViewById(R.id.tvTaphereCall);
        ObvoTraUtils.setViewText(guideRateText, parser.getData().top_tutorial_information);
        ObvoTraUtils.applyOverpassFontByLanguage(guideRateText, app.getOptLanguage());
        ObvoTraUtils.setViewText(guideCallText, parser.getData().top_tutorial_call);
        ObvoTraUtils.applyOverpassFontByLanguage(guideCallText, app.getOptLanguage());
        ObvoTraUtils.setViewText(tapRateText, parser.getData().top_tutorial_taphere);
        ObvoTraUtils.applyOverpassFontByLanguage(tapRateText, app.getOptLanguage());
        ObvoTraUtils.setViewText(tapCallText, parser.getData().top_tutorial_taphere);
        ObvoTraUtils.applyOverpassFontByLanguage(tapCallText, app.getOptLanguage());
        ObvoTraUtils.setViewText(closeButton, parser.getData().top_tutorial_close);
        ObvoTraUtils.applyOverpassFontByLanguage(closeButton, app.getOptLanguage());

        // The viewBDO view is shown only when the currency code is PHP, ignoring case. Otherwise
        // it is GONE, so it takes no space.
        if(ObvoTraUtils.getCurrencyCode(getContext()).equalsIgnoreCase("PHP")) {
            findViewById(R.id.viewBDO).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.viewBDO).setVisibility(View.GONE);
        }
    }

    /**
     * Forwards taps from the four registered views to the callback. Close forwards first and then
     * dismisses, so the callback runs while the dialog is still showing. The call box, top layout
     * and rate text only forward, which leaves the dialog open. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                if(listener != null){
                    listener.OnClickListener(v);
                }
                this.dismiss();
                break;
            case R.id.lnCallBox:
                if(listener != null){
                    listener.OnClickListener(v);
                }
                break;
            case R.id.lnTop:
            case R.id.tvExchangeRate:
                if(listener != null){
                    listener.OnClickListener(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * requestWindowFeature must come before setContentView. prefs must be loaded before populate,
     * because populate reads the tutorial keys. Clearing FLAG_FULLSCREEN keeps the status bar
     * visible, and setCancelable(false) stops the back key from closing the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial_main);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
        setCancelable(false);
        prefs = context.getSharedPreferences("obvotra", 0);

        populate(parser);
    }

    /**
     * Adds no behaviour; the listener is handled just as Dialog handles it.
     */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }


}
