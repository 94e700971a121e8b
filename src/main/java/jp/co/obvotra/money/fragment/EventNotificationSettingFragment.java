/*
 * Shows the push-news opt-in switch together with a small exchange-rate header that slides in once
 * a rate is known. Flipping the switch by tap or horizontal swipe refreshes a cloud settings
 * object, adds or removes the GetEventInfo entry in its channels array and saves it. Only after a
 * successful save is the choice stored in AppPreferences. On each resume the rate comes either
 * from the XML rate list through CurrentFXListSAO callbacks or from SBExchangeRateManager, chosen
 * by the host's exchange-rate type, and both paths end in setMinirateHeader. The isDestroy flag
 * lets late asynchronous callbacks return without touching views.
 */
package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.KiiObject;
import app.callback.TransferAdapter;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment is its own listener for the toggle (checked change and touch), for the rate list
 * download and XML read, and for the navigation bar.
 */
public class EventNotificationSettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ReadXmlListener, CurrentFXListDownloadListener, View.OnTouchListener, NavigationListener {

    public static final String TAG = EventNotificationSettingFragment.class.getName();

    private Activity activity;

    private TextView tvPushNewsMessage, tvPushNewsLabel;
    private LinearLayout lnNotifiSetting;
    private ToggleButton btnToggle;
    private Dialog dialog;
    private FirebaseCrashlytics crashlytics;
    private MainActivity main;

    private ParserJson parserJson;
    private CommonApplication application;
    private boolean showmenu = true;
    private CurrentFXListSAO sao;
    private TextView hour;
    private TextView dummyNum;
    private TextView afterNum;
    private TextView afterUnitName;
    /**
     * Set in onDestroy and checked by OnFinishReadXML and the BDO rate callback, so results that
     * arrive after destruction are dropped.
     */
    private boolean isDestroy = false;

    private float downX, distance, downXValue, downYValue;
    /**
     * Rates are multiplied by this before display; for example a rate of 0.0123 becomes 123.00
     * with the BDO format or 123.000 otherwise.
     */
    private static final int MULTIPLE_UNIT = 10000;
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Last rate loaded; reset to 0.0 when the BDO request fails or returns fewer than two points.
     */
    private double mExchangeRate;

    /**
     * Root view, kept so setMinirateHeader can find the header views after an asynchronous load.
     */
    private View view;
    private static final String CHANGE_VALUE_ZERO = "0.000";

    /**
     * The cast makes MainActivity the required host; any other activity throws ClassCastException
     * here. main is used throughout for preferences, navigation and the rate type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.main = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.event_notifi_setting_fragmnet, container, false);
        initialView(view);
        setLanguage();
        return view;
    }

    /**
     * Marks the fragment as gone so the pending XML and BDO rate callbacks return early instead of
     * updating views.
     */
    @Override
    public void onDestroy() {
        showmenu = false;
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Each time the view is torn down, KEY_CHECK is stored as true in the preferences file named
     * after MainFragment.TAG; commit writes synchronously before returning.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SharedPreferences prefs = main.getSharedPreferences(MainFragment.TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefedit = prefs.edit();
        prefedit.putBoolean(MainFragment.KEY_CHECK, true);
        prefedit.commit();
    }

    /**
     * Runs on every resume, so the rate header is reloaded each time the screen comes back; any
     * type other than BDO takes the WU path.
     */
    @Override
    public void onResume() {
        super.onResume();
        main.setShowDialogPush(false);
        AnalyticsHelper.trackPageView("Set Push News");
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO) {
            getExchangeRateForBDO();
        } else {
            getExchangeRateForWU();
        }
    }

    /**
     * Builds the loading dialog, a bare ProgressBar on a transparent untitled window that the
     * toggle save shows and hides, then finds the views that setLanguage fills in.
     */
    private void initialView(View view) {
        crashlytics = FirebaseCrashlytics.getInstance();
        showmenu = true;
        dialog = new Dialog(activity);
        // requestFeature must come before setContentView, as Android rejects window features
        // requested after content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ProgressBar proBar = new ProgressBar(activity);
        dialog.setContentView(proBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        tvPushNewsMessage = view.findViewById(R.id.tvPushNewsMessage);
        tvPushNewsLabel = view.findViewById(R.id.tvPushNewsLabel);
        lnNotifiSetting = view.findViewById(R.id.lnNotifiSetting);
        btnToggle = view.findViewById(R.id.toggBtn);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not start a cloud save.
        btnToggle.setChecked(AppPreferences.isGetEventInfo(getActivity()));
        btnToggle.setOnCheckedChangeListener(this);
        btnToggle.setOnTouchListener(this);
        ObvoTraUtils.applyBebasNeueFont(view.findViewById(R.id.movieSupportTextAfterUnitName));
        ObvoTraUtils.applyBebasNeueFont(view.findViewById(R.id.movieSupportTextAfterDummyNumber));
        ObvoTraUtils.applyBebasNeueFont(view.findViewById(R.id.movieSupportTextAfterNumber));
        ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.movieSupportTextBeforeUnitName));
        ObvoTraUtils.applyBebasNeueFont(view.findViewById(R.id.movieSupportTextBeforeNumber));
        ObvoTraUtils.applyOverpassFont(view.findViewById(R.id.movieSupportTextTime));

        //hide the trend bar until the data loaded
        view.findViewById(R.id.currencyHeader).setVisibility(View.INVISIBLE);
    }

    /**
     * The SAO is built with this fragment as its listeners; once a download finishes, the XML is
     * read whatever the success flag b says.
     */
    @Override
    public void OnFinishCurrenFXListDownload(final boolean b) {
        sao.readXML();
    }

    @Override
    public void OnStartCurrenFXListDownload() {

    }

    @Override
    public void OnCloseClick() {
    }

    /**
     * The navigation icon is set to a back arrow in setLanguage, so this pops the fragment off the
     * host's back stack.
     */
    @Override
    public void OnSlideClick() {
        main.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void OnFinishReadXML(Fxrateinfo fx) {
        if (isDestroy) {
            return;
        }
        final String rateForBOK = fx.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(getActivity()), ObvoTraUtils.getCountryCode(getActivity()));
        setMinirateHeader(rateForBOK);
        // The header is still filled first; if the stored currency and country are not in the rate
        // list, the currency picker is opened.
        if (fx.getCurrency(ObvoTraUtils.getCurrencyCode(main), ObvoTraUtils.getCountryCode(main)) == null) {
            ObvoTraUtils.showCurrencyFragment(main);
        }
    }

    @Override
    public void OnStartReadXML() {

    }

    /**
     * Fired for each real change of checked state, including those made by onTouch; the analytics
     * value is 1 for on and 0 for off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        if(isChecked) {
            AnalyticsHelper.sendButtonEvent(800, 1L);
        } else {
            AnalyticsHelper.sendButtonEvent(800, 0L);
        }
        // Without a stored settings object id nothing is saved, neither in the cloud nor in
        // AppPreferences, though the toggle keeps its new state.
        if (!AppPreferences.getAppSettingsObjectId(main).isEmpty()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The object is refreshed before editing so the channels array is built from the
            // server copy rather than a local one.
            KiiObject object = KiiObject.createByUri(Uri.parse(AppPreferences.getAppSettingsObjectId(main)));
            object.refresh(new TransferAdapter() {
                @Override
                public void onRefreshCompleted(int token, KiiObject object, Exception exception) {
                    super.onRefreshCompleted(token, object, exception);

                    // On refresh failure the error is recorded, with an extra marker exception for
                    // UnauthorizedException, the spinner is dismissed and no save happens.
                    if (exception != null) {
                        if (exception instanceof UnauthorizedException) {
                            crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
                        }

                        crashlytics.recordException(exception);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        return;
                    }

                    String channelName = "GetEventInfo";
                    JSONArray channelsArray = object.getJSONArray("channels");

                    // Channel names are compared case-insensitively; an entry that cannot be read
                    // as a string is recorded and skipped.
                    boolean isExistChannel = false;
                    for (int i = 0; i < channelsArray.length(); i++) {
                        try {
                            if (channelsArray.getString(i).equalsIgnoreCase(channelName)) {
                                isExistChannel = true;
                                break;
                            }
                        } catch (JSONException e) {
                            crashlytics.recordException(e);
                        }
                    }

                    // Only two cases change the array: on and missing appends one entry, while off
                    // and present rebuilds it without every matching entry. For example channels
                    // [news, geteventinfo] turned off become [news]. In any other case the array
                    // is left as is.
                    if (isChecked && !isExistChannel) {
                        channelsArray.put(channelName);
                        object.set("channels", channelsArray);
                    } else {
                        if (!isChecked && isExistChannel) {
                            JSONArray newChannelsArray = new JSONArray();
                            for (int i = 0; i < channelsArray.length(); i++) {
                                try {
                                    if (!channelsArray.getString(i).equalsIgnoreCase(channelName)) {
                                        newChannelsArray.put(channelsArray.get(i));
                                    }
                                } catch (JSONException e) {
                                    crashlytics.recordException(e);
                                }
                            }
                            object.set("channels", newChannelsArray);
                        }
                    }

                    // The object is saved even when the array did not change.
                    object.save(new TransferAdapter() {
                        @Override
                        public void onSaveCompleted(int token, KiiObject object, Exception exception) {
                            if (exception != null) {
                                if (exception instanceof UnauthorizedException) {
                                    crashlytics.recordException(new RuntimeException("UnauthorizedException at saveSelectedSource"));
                                }

                                crashlytics.recordException(exception);
                                AppLog.logInfo("Kii", exception.getMessage());
                            } else {
                                AppLog.logInfo("Kii", "Success");
                                // The local preference follows the cloud only after a successful
                                // save; the spinner is dismissed on both outcomes.
                                AppPreferences.setGetEventInfo(main, isChecked);
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns a gesture on the toggle into a state change using the horizontal distance between
     * press and release: right sets on, left sets off, and no movement flips it. Returning true
     * consumes the events, so the toggle's own click handling never runs and this is how taps
     * change it. setChecked with the current value does not notify the listener, so a right swipe
     * on an already-on toggle saves nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // downX comes from the last ACTION_DOWN; raw screen coordinates keep the distance
                // independent of the view's position.
                distance = event.getRawX() - downX;
                if (distance > 0) {
                    if (!btnToggle.isChecked()) {
                        btnToggle.setChecked(true);
                    }
                } else if (distance == 0) {
                    // Only an exact zero counts as a tap; even a one-pixel drift is read as a
                    // swipe.
                    btnToggle.setChecked(btnToggle.isChecked() ? false : true);
                } else {
                    if (btnToggle.isChecked()) {
                        btnToggle.setChecked(false);
                    }
                }
                break;
            default:
                break;
        }
        return true; // indicate event was handled
    }

    /**
     * Must run after initialView, since it writes into tvPushNewsMessage and tvPushNewsLabel. It
     * also takes over the host's navigation bar: icons hidden, back icon shown and this fragment
     * set as its listener.
     */
    private void setLanguage() {
        MainActivity mActivity = (MainActivity) getActivity();
        application = (CommonApplication) (mActivity).getApplication();
        parserJson = new ParserJson(mActivity, application.getOptLanguage());
        NavigationBar navigation = mActivity.getNavigationBar();
        navigation.makeIconsInvisible();
        navigation.setINavigationOnClick(this);
        navigation.setIcon(R.drawable.back_black);
        ObvoTraUtils.setViewText(navigation.getTextViewTiltle(), parserJson.getData().set_push_news_title);
        ObvoTraUtils.applyOverpassFontByLanguage(navigation.getTextViewTiltle(), application.getOptLanguage());

        ObvoTraUtils.setViewText(tvPushNewsMessage, parserJson.getData().set_push_news_message);
        ObvoTraUtils.applyOverpassFontByLanguage(tvPushNewsMessage, application.getOptLanguage());

        ObvoTraUtils.setViewText(tvPushNewsLabel, parserJson.getData().set_push_news_label);
        ObvoTraUtils.applyOverpassFontByLanguage(tvPushNewsLabel, application.getOptLanguage());
    }

    /**
     * Fills the header, pads it with leading zeros, then makes it visible and slides it down 100
     * pixels into place over one second. hour, dummyNum, afterNum and afterUnitName are assigned
     * only here, so upDateMiniRateAndTime depends on this having run first.
     */
    private void setMinirateHeader(String miniRate) {
        View currencyRateLayout = view.findViewById(R.id.currencyHeader);
        hour = currencyRateLayout.findViewById(R.id.movieSupportTextTime);
        dummyNum = currencyRateLayout.findViewById(R.id.movieSupportTextAfterDummyNumber);
        afterNum = currencyRateLayout.findViewById(R.id.movieSupportTextAfterNumber);
        afterUnitName = currencyRateLayout.findViewById(R.id.movieSupportTextAfterUnitName);

        upDateMiniRateAndTime(miniRate);

        // dummyNum gets zeros that bring the integer part up to six digits. For example afterNum
        // 123.45 has its dot at 3, giving 000, and 12 with no dot uses its length 2, giving 0000.
        // At six or more digits dummyNum keeps whatever text it had.
        int dotPosition = afterNum.getText().toString().indexOf(".");
        dotPosition = dotPosition == -1 ? afterNum.getText().toString().length() : dotPosition;
        if (dotPosition < 6) {
            String digitStr = "";
            for (int diff = 6 - dotPosition; diff > 0; diff--) {
                digitStr = digitStr + "0";
            }
            dummyNum.setText(digitStr);
        }

        //show the trend bar
        currencyRateLayout.setVisibility(View.VISIBLE);
        //slide in downwards
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(currencyRateLayout, "translationY", -100.0f, 0.0f);
        objAnim.setDuration(1000);
        objAnim.start();
    }

    /**
     * BDO shows the rate manager's current apply time as h:mm a in the US locale, such as 3:05 PM;
     * other types take the hour string from ObvoTraUtils.
     */
    private void upDateMiniRateAndTime(String miniRate) {
        String time;
        if (main.isBDO()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.US);
            time = dateFormat.format(SBExchangeRateManager.currentApplyDateTime());
            hour.setText(time);
        } else {
            hour.setText(ObvoTraUtils.getCurrencyHour(main));
        }
        afterNum.setText(miniRate);
        afterUnitName.setText(ObvoTraUtils.getCurrencyCode(main));
    }

    /**
     * Get Exchange Rate for WU
     */
    private void getExchangeRateForWU() {
        // A new SAO is created on each call; it either downloads the list first, with
        // OnFinishCurrenFXListDownload then reading it, or reads the stored XML straight away.
        sao = new CurrentFXListSAO(getActivity(), this, this);
        if (sao.requireUpdate()) {
            sao.DownloadCurrentFXList();
        } else {
            sao.readXML();
        }
    }

    /**
     * Get Exchange Rate for BDO
     */
    private void getExchangeRateForBDO() {
        // If an update is due, the last 24 hours of rates are requested; otherwise the cached
        // current rate is shown at once on the calling thread.
        SBExchangeRateManager.SBExchangeRateType type = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;

        SBExchangeRateManager exchangeRateManager = new SBExchangeRateManager();

        // Setup dates: the last 24 hours
        Date endDate = new Date();
        Date startDate = new Date(endDate.getTime() - 86400000L);

        // Get Exchange Rate:
        String countryCode = ObvoTraUtils.getCountryCode(main);
        String exchangeRateCurrency = ObvoTraUtils.getCurrencyCode(main);
        if (exchangeRateManager.requireUpdateBDO()) {
            //clear the last update time
            SBExchangeRateManager.clearTime();
            SBExchangeRateManager.updateWithCountryCode(countryCode, exchangeRateCurrency, startDate, endDate, type,
                    new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                        @Override
                        public void onSuccess(List<SBExchangeRateData> rates) {

                            // Needs at least two points and uses the newest, the last in the list.
                            // The header is updated through runOnUiThread so the view changes
                            // happen on the UI thread. With fewer points, or on error, the rate
                            // becomes 0.0 and the header is not updated.
                            if (isDestroy == true) { //check if object already destroyed
                                return;
                            }
                            if (rates.size() >= 2) {
                                SBExchangeRateData lastRate = rates.get(rates.size() - 1);
                                mExchangeRate = lastRate.getFxRate();
                                main.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (main.isBDO()) {
                                            setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", (mExchangeRate * MULTIPLE_UNIT)));
                                        } else {
                                            setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", (mExchangeRate * MULTIPLE_UNIT)));
                                        }
                                    }
                                });
                            } else {
                                mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                            }
                        }

                        @Override
                        public void onError(){
                            mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                        }
                    });
        } else {
            // Cached path: same formatting as the callback, but called directly rather than posted
            // to the UI thread.
            mExchangeRate = SBExchangeRateManager.currentRateValueByType(type, true);
            if (main.isBDO()) {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", (mExchangeRate * MULTIPLE_UNIT)));
            } else {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", (mExchangeRate * MULTIPLE_UNIT)));
            }
        }
    }

    /**
     * While registered, each local Action_ExchangeRate broadcast refreshes the header text when
     * the host is BDO and is ignored otherwise. Only the rate, time and unit change; padding and
     * the animation do not run, and the header views must already have been set by
     * setMinirateHeader.
     */
    public void registerReceiveExchangeRate() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("Action_ExchangeRate")) {
                    SBExchangeRate exchangeRate = (SBExchangeRate) intent.getSerializableExtra("ExchangeRate");
                    String fxRate = String.valueOf(exchangeRate.getRate());
                    if (main.isBDO()) {
                        // The broadcast rate is divided by 10000000 and then multiplied by
                        // MULTIPLE_UNIT, always with three decimals; for example 1234567 becomes
                        // 0.1234567 and shows as 1234.567.
                        mExchangeRate = ObvoTraUtils.parseAmountToDouble(fxRate) / 10000000.0;
                        upDateMiniRateAndTime(String.format(Locale.ENGLISH, "%.3f", (mExchangeRate * MULTIPLE_UNIT)));
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("Action_ExchangeRate");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Does nothing if registerReceiveExchangeRate was never called.
     */
    public void unregisterReceiveExChangeRate() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }
}
