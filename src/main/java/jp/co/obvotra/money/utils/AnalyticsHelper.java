package jp.co.obvotra.money.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.obvotra.money.R;

/**
 * This is helper class for analytics tracking.
 */
public class AnalyticsHelper {

    private static final String logTag = "v";

    private static Tracker tracker;
    private static Context appContext;

    private static String buttonCategory = "Button";
    private static String tapAction = "Tap";
    // Firebase
    private static FirebaseAnalytics firebaseAnalytics;
    private static String actionKey = "action";
    private static String labelKey = "label";
    private static String valueKey = "value";

    /**
     * Sends the same event to Firebase. A null action, label or value is left out of the bundle,
     * not sent as empty. firebaseAnalytics is only set by init, so init must run first.
     */
    private static void sendFirebaseEvent(String event, String action, String label, Long value) {
        Bundle params = new Bundle();
        if (action != null) {
            params.putString(actionKey, action);
        }
        if (label != null) {
            params.putString(labelKey, label);
        }
        if (value != null) {
            params.putLong(valueKey, value);
        }
        firebaseAnalytics.logEvent(event, params);
        // ログ出力
        logEventDetails(event, action, label, value);
    }

    /**
     * Track specific button events with [Button][Tap] and button ID.
     *
     * @param buttonId the button id
     * @param value    the value.
     */
    public static void sendButtonEvent(int buttonId, long value) {
        AppLog.logInfo("GAHelper button", buttonId + ":" + value);

        // The button id becomes a decimal label, e.g. id 42 is sent as "42".
        sendEvent(buttonCategory, tapAction, String.format("%d", buttonId),
                value);
    }

    /**
     * Track specific event.
     *
     * @param category the category.
     * @param action   the action.
     * @param label    the label.
     * @param value    the value.
     */
    public static void sendEvent(String category, String action,
                                 String label, long value) {
        // Button taps are already logged by sendButtonEvent, so they are skipped here to avoid
        // logging them twice.
        if (!category.equals(buttonCategory)) {
            AppLog.logInfo("GAHelper event", category + ":" + action + ":" + label + ":" + value);
        }

        String language = ObvoTraUtils.getLanguageFile(appContext);
        String currencyLanguage = ObvoTraUtils.getCurrencyLanguageCode(appContext);
        String currencyCode = ObvoTraUtils.getCurrencyCode(appContext);
        // Dimensions 1 to 3 carry language file, currency language and currency code. The indices
        // must stay the same as in trackPageView.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label)
                .setValue(value)
                .setCustomDimension(1, language)
                .setCustomDimension(2, currencyLanguage)
                .setCustomDimension(3, currencyCode)
                .build());

        // Queued hits are pushed after every send instead of waiting for a scheduled dispatch.
        GoogleAnalytics.getInstance(appContext).dispatchLocalHits();
        // Firebase ログ出力
        sendFirebaseEvent(category, action, label, value);
    }

    /**
     * Init method.
     *
     * @param context the context.
     */
    public static void init(Context context) {
        // The tracker and Firebase instance are created only on the first call. Later calls only
        // replace appContext, so dimensions and dispatch use the most recent context.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context)
                    .newTracker(R.xml.global_tracker);

            // Firebase
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // Every send reads appContext for the custom dimensions, so it must be set before any
        // event or page view.
        appContext = context;
    }

    /**
     * Track specific pageview.
     *
     * @param pageName the pageName.
     */
    public static void trackPageView(String pageName) {
        AppLog.logInfo("GAHelper pageView", pageName);
        // The screen name is stored on the tracker, so later hits through the same tracker carry
        // it too.
        tracker.setScreenName(pageName);

        String language = ObvoTraUtils.getLanguageFile(appContext);
        String currencyLanguage = ObvoTraUtils.getCurrencyLanguageCode(appContext);
        String currencyCode = ObvoTraUtils.getCurrencyCode(appContext);
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, language)
                .setCustomDimension(2, currencyLanguage)
                .setCustomDimension(3, currencyCode)
                .build());

        GoogleAnalytics.getInstance(appContext).dispatchLocalHits();
        // Firebase ログ出力
        sendFirebaseEvent("Screen", null, pageName, null);
    }

    // ログ出力
    private static void logEventDetails(String event, String action, String label, Long value) {
        AppLog.logInfo(logTag, "\n" + event + "\n" +
                actionKey + " : " + action + "\n" +
                labelKey + " : " + label + "\n" +
                valueKey + " : " + value + "\n");
    }

    /**
     * Log country change
     * use: firebase
     * param: country
     */
    public static void setUserCountry(String countryCode) {
        // firebaseAnalytics is only set by init, so user properties can be set only after init has run.
        firebaseAnalytics.setUserProperty("country", countryCode);
        AppLog.logInfo(logTag, "country :" + countryCode);
    }

    /**
     * Log language change
     * use: firebase
     * param: locale
     */
    public static void setUserLanguage(String languageCode) {
        firebaseAnalytics.setUserProperty("language", languageCode);
        AppLog.logInfo(logTag, "language :" + languageCode);
    }

    public static void setUserCurrency(String currencyCode) {
        firebaseAnalytics.setUserProperty("currency", currencyCode);
        AppLog.logInfo(logTag, "currency :" + currencyCode);
    }
}
