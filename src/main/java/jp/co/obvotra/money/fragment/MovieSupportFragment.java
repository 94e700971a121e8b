/*
 * Shows a list of guide videos under a header that displays a scaled exchange rate, and opens a
 * player when a row is tapped. The list comes from one of two sources: in BDO mode a cloud bucket
 * is queried on a background thread; otherwise MovieSAO answers through responseData, which falls
 * back to a bundled asset on an empty reply. Both paths parse the array for the current language,
 * sort it by dispNo and hand it to setDataListView on the UI thread. Each onResume refreshes the
 * rate through SBExchangeRateManager or through the CurrentFXListSAO download/readXML chain, and
 * both end in setMinirateHeader.
 */
package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.RefreshablePagerAdapter;

import constants.AppConstants;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.MoviePlayerActivity;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.customview.YouTubeListRow;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.MovieSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.JsonUtil;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import listener.ResponseListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivelor.cloud.storage.query.KiiQuery;

public class MovieSupportFragment extends Fragment implements NavigationListener,
        ReadXmlListener, CurrentFXListDownloadListener,
        ResponseListener {
    /**
     * Used as the log tag for every AppLog call in this fragment.
     */
    public static String TAG = MovieSupportFragment.class.getName();
    /**
     * Parsed to 0.0 and stored as the rate whenever a BDO rate cannot be obtained.
     */
    private static final String CHANGE_VALUE_ZERO = "0.000";
    /**
     * Display scale for the rate: a rate of 0.0123456 is shown as 123.456 (three decimals) or
     * 123.46 (two decimals).
     */
    private static final int MULTIPLE_UNIT = 10000;
    private MainActivity main;
    private TextView hour;
    private TextView dummyNum;
    private TextView afterNum;
    private TextView afterUnitName;
    private Activity mActivity;
    private List<YouTubeListBean> mList;
    private ListView mListView;
    private YouTubeListAdapter mAdapter;
    private ParserJson parserJson;
    private CommonApplication application;
    /**
     * Set to true by the first non-idle scroll and never reset here, so only rows drawn before any
     * scroll play the entry animation.
     */
    private boolean mSlideFlg = false;
    private SimulationFragmentChange.IBackFragment iBackFragment;
    private CurrentFXListSAO sao;
    private FirebaseCrashlytics crashlytics;
    /**
     * Base value that getView adds to a row position to form the analytics event id.
     */
    private int buttonTag;
    /**
     * Checked by the asynchronous rate callbacks so they skip view work once onDestroy has run.
     */
    private boolean isDestroy = false;
    private boolean isBDO = false;
    private boolean isFromMenu = false;
    /**
     * Written by rate callbacks, which may run on other threads, and by the broadcast receiver;
     * read when formatting the header.
     */
    private double mExchangeRate;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws; every later step reads main.
        main = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The header views that setMinirateHeader fills later live inside this layout.
        View view = inflater.inflate(R.layout.movie_support_fragment, container,
                false);

        initializeMovieSupportFragment(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    private void initializeMovieSupportFragment(View view) {
        crashlytics = FirebaseCrashlytics.getInstance();
        // The empty listener makes the root view consume taps so they do not fall through to views
        // beneath this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Falls back to the attached MainActivity; mActivity is the context for the adapter, the
        // asset read and the player intent.
        if (mActivity == null) {
            mActivity = main;
        }
        mListView = (ListView) view.findViewById(R.id.movieSupportListView);
        // Arguments are required here: a null bundle would throw on the next line.
        Bundle bundle = getArguments();
        isBDO = bundle.getBoolean(AppConstants.KEY_IS_BDO, false);
        isFromMenu = bundle.getBoolean("START_FROM_MENU", false);
        // setLanguage must run before any list is shown, because it assigns application, which
        // getView reads for the description font.
        setLanguage(view);
        // The mode also picks the analytics base for row taps, so 4200 and 1200 keep the two
        // lists' event ids apart.
        if (isBDO) {
            buttonTag = 4200;
            getDataFromKii();
        } else {
            buttonTag = 1200;
            MovieSAO sao = new MovieSAO(MovieSupportFragment.this, mActivity);
            sao.loadDataResponse();
        }
        // The header stays invisible until setMinirateHeader fills it and slides it in.
        View header = view.findViewById(R.id.movieSupportHeader);
        header.setVisibility(View.INVISIBLE);
        TextView tvExchangeRate = (TextView) view.findViewById(R.id.movieSupportTextAfterUnitName);
        ObvoTraUtils.applyBebasNeueFont(tvExchangeRate);
        TextView tvExchangeRateValue = (TextView) view.findViewById(R.id.movieSupportTextAfterNumber);
        ObvoTraUtils.applyBebasNeueFont(tvExchangeRateValue);
        TextView tvMyCurrency = (TextView) view.findViewById(R.id.movieSupportTextBeforeUnitName);
        ObvoTraUtils.applyOverpassFont(tvMyCurrency);
        TextView tvMyCurrencyValue = (TextView) view.findViewById(R.id.movieSupportTextBeforeNumber);
        ObvoTraUtils.applyBebasNeueFont(tvMyCurrencyValue);
        TextView tvDummyNum = (TextView) view.findViewById(R.id.movieSupportTextAfterDummyNumber);
        ObvoTraUtils.applyBebasNeueFont(tvDummyNum);
        TextView tvLastUpDate = (TextView) view.findViewById(R.id.movieSupportTextTime);
        ObvoTraUtils.applyOverpassFont(tvLastUpDate);
    }

    private void getDataFromKii() {
        // The query has no conditions, and only the first returned object is read, using its
        // youtube_info field.
        final KiiBucket bucket = Kii.bucket("bdoYouTubeList");
        final KiiQuery query = new KiiQuery();
        // The bucket query blocks on the network, so it runs on a new thread, and setDataListView
        // posts back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<KiiObject> result = bucket.query(query).getResult();
                    JSONObject obj = new JSONObject(result.get(0).toString());
                    String youTubeListString = obj.getString("youtube_info");
                    mList = setMovieList(youTubeListString);
                    // Orders rows by dispNo as integers, so "2" comes before "10", which a string
                    // comparison would reverse.
                    Collections.sort(mList, new Comparator<YouTubeListBean>() {
                        public int compare(YouTubeListBean first, YouTubeListBean second) {
                            return Integer.valueOf(first.dispNo).compareTo(Integer.valueOf(second.dispNo));
                        }
                    });
                    setDataListView();
                } catch (IOException e) {
                    // Each failure is only recorded to Crashlytics; the list is then never
                    // populated.
                    crashlytics.recordException(e);
                } catch (AppException e) {
                    crashlytics.recordException(e);
                } catch (JSONException e) {
                    crashlytics.recordException(e);
                }
            }
        });
        thread.start();
    }

    private void getExchangeRateForBDO() {
        SBExchangeRateManager.SBExchangeRateType rateType = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;
        SBExchangeRateManager manager = new SBExchangeRateManager();
        Date endDate = new Date();
        // The window covers the last 24 hours: 1000*60*60*24 = 86,400,000 ms, which still fits in
        // an int.
        Date startDate = new Date(endDate.getTime() - 1000 * 60 * 60 * 24);
        String countryCode = ObvoTraUtils.getCurrencyLanguageCode(main);
        String currencyCode = ObvoTraUtils.getCurrencyCode(main);
        // A fresh request is made only when the manager reports that an update is needed;
        // otherwise the cached rate is used below.
        if (manager.requireUpdateBDO()) {
            SBExchangeRateManager.clearTime();
            SBExchangeRateManager.updateWithCountryCode(countryCode, currencyCode, startDate, endDate, rateType, new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                @Override
                public void onError() {
                    // On error the rate is zeroed but the header is not shown.
                    mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                }

                @Override
                public void onSuccess(List<SBExchangeRateData> rates) {
                    if (isDestroy) {
                        return;
                    }
                    // At least two entries are required; the last one in the list supplies the
                    // rate, and fewer entries leave the rate at zero with the header hidden.
                    if (rates.size() >= 2) {
                        SBExchangeRateData data = rates.get(rates.size() - 1);
                        mExchangeRate = data.getFxRate();
                        // The header update is posted to the UI thread because setMinirateHeader
                        // touches views and starts an animation.
                        main.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // BDO shows two decimals, other modes three: with a rate of
                                // 0.0123456, "%.2f" gives 123.46 and "%.3f" gives 123.456.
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
            });
        } else {
            // has newest data
            mExchangeRate = SBExchangeRateManager.currentRateValueByType(rateType, true);
            if (main.isBDO()) {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", (mExchangeRate * MULTIPLE_UNIT)));
            } else {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", (mExchangeRate * MULTIPLE_UNIT)));
            }
        }
    }

    private void getExchangeRateForWU() {
        // This fragment is both the download listener and the read listener: a download ends in
        // OnFinishCurrenFXListDownload, which calls readXML, and readXML ends in OnFinishReadXML.
        sao = new CurrentFXListSAO(getActivity(), this, this);
        if (sao.requireUpdate()) {
            sao.DownloadCurrentFXList();

        } else {
            sao.readXML();
        }
    }

    /**
     * May be called from the Kii worker thread, so all adapter and ListView work is posted to the
     * UI thread.
     */
    private void setDataListView() {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is built on mList itself, so mList must be assigned before this
                // runs.
                mAdapter = new YouTubeListAdapter(mActivity, R.layout.movie_support_cell_include, mList);
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Any drag or fling counts, and the flag only ever goes from false to
                        // true.
                        if (scrollState != SCROLL_STATE_IDLE) {
                            mSlideFlg = true;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                    }
                });
                mListView.setAdapter(mAdapter);
            }
        });
    }

    private void setLanguage(View view) {
        application = (CommonApplication) main.getApplication();
        // parserJson supplies the localized title for the navigation bar.
        parserJson = new ParserJson(main, application.getOptLanguage());
        NavigationBar nvBar = (NavigationBar) view.findViewById(R.id.nvBar);
        nvBar.makeIconsInvisible();
        nvBar.setINavigationOnClick(this);
        // Opened from the menu it shows a back icon, otherwise a close icon; both taps come back
        // through the NavigationListener callbacks below.
        if (isFromMenu) {
            nvBar.setIcon(R.drawable.back_black);
        } else {
            nvBar.setIconRight(R.drawable.close_black);
        }
        ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().movie_button_label);
        ObvoTraUtils.applyOverpassFontByLanguage(nvBar.getTextViewTiltle(), application.getOptLanguage());
    }

    /**
     * Fields default to empty strings and are filled from the item's value, kind, dispNo and title
     * keys; value is later sent to the player as the video id.
     */
    public class YouTubeListBean {
        public String value = "";
        public String title = "";
        public String kind = "";
        /**
         * Kept as text and parsed to an integer only when sorting.
         */
        public String dispNo = "";

        public YouTubeListBean(JSONObject item) {
            value = JsonUtil.getJsonString(item, "value");
            kind = JsonUtil.getJsonString(item, "kind");
            dispNo = JsonUtil.getJsonString(item, "dispNo");
            title = JsonUtil.getJsonString(item, "title");
        }
    }

    /**
     * The outer object holds one array per language, and the current option language selects it. A
     * bad element stops the loop, so the items parsed before it are returned: if element 3 fails,
     * elements 0 to 2 remain.
     */
    private List<YouTubeListBean> setMovieList(String json) {

        JSONObject objectJson = null;
        try {
            objectJson = new JSONObject(json);
        } catch (JSONException e) {
            AppLog.logError(TAG, e.getMessage());
        }
        AppLog.logDebug("YouTubeList", objectJson.toString());
        JSONArray jsonArrays = JsonUtil.getJsonArray(objectJson, ((CommonApplication) main.getApplication()).getOptLanguage());
        List<YouTubeListBean> mListTemp = new ArrayList<YouTubeListBean>();
        YouTubeListBean youTubeBean;
        try {
            for (int i = 0; i < jsonArrays.length(); ++i) {
                youTubeBean = new YouTubeListBean(jsonArrays.getJSONObject(i));
                mListTemp.add(youTubeBean);
            }
        } catch (JSONException e) {
            AppLog.logError(TAG, e.getMessage());
        }
        return mListTemp;
    }

    /**
     * The callback stored here is invoked only by OnCloseClick.
     */
    public void setOnBack(SimulationFragmentChange.IBackFragment iBackFragment) {
        this.iBackFragment = iBackFragment;
    }

    @Override
    public void OnCloseClick() {
        // After popping this fragment, the page at index 1 of the home pager is made clickable
        // again, if that page exists.
        main.getSupportFragmentManager().popBackStack();

        MainFragment viewMainFragment = (MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1);
        if (viewMainFragment != null) {
            ((MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
        }
        // Only the close path notifies the back callback; OnSlideClick does not.
        if (iBackFragment != null) {
            iBackFragment.onBack();
        }
    }

    @Override
    public void OnSlideClick() {
        // Same as OnCloseClick, minus the iBackFragment notification.
        main.getSupportFragmentManager().popBackStack();

        MainFragment viewMainFragment = (MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1);
        if (viewMainFragment != null) {
            ((MainFragment) ((RefreshablePagerAdapter) main.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
        }
    }

    @Override
    public void OnStartCurrenFXListDownload() {
    }

    @Override
    public void OnFinishCurrenFXListDownload(boolean bResult) {
        // readXML runs whatever bResult is, so a failed download still reads and shows whatever
        // rate data it can.
        sao.readXML();
    }

    @Override
    public void OnStartReadXML() {
    }

    @Override
    public void OnFinishReadXML(final Fxrateinfo fxRate) {
        if (isDestroy) {
            return;
        }
        setMinirateHeader(fxRate.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(main), ObvoTraUtils.getCurrencyLanguageCode(main)));
        Object currencyObject = fxRate.getCurrency(ObvoTraUtils.getCurrencyCode(main), ObvoTraUtils.getCurrencyLanguageCode(main));
        // When no entry exists for the user's currency, the currency selection screen is shown.
        if (currencyObject == null) {
            ObvoTraUtils.showCurrencyFragment(main);
        }
    }

    private void setMinirateHeader(String text) {
        // The header is looked up through the activity's view tree, so this fragment's view must
        // already be attached; the found views are cached in fields for upDateMiniRateAndTime.
        final View header = main.findViewById(R.id.movieSupportHeader);
        hour = (TextView) header.findViewById(R.id.movieSupportTextTime);
        dummyNum = (TextView) header.findViewById(R.id.movieSupportTextAfterDummyNumber);
        afterNum = (TextView) header.findViewById(R.id.movieSupportTextAfterNumber);
        afterUnitName = (TextView) header.findViewById(R.id.movieSupportTextAfterUnitName);

        // A NullPointerException while filling the texts is logged, and padding and the animation
        // still run.
        try {
            upDateMiniRateAndTime(text);
        } catch (NullPointerException e) {
            AppLog.logError(TAG, e.getMessage());
        }

        // Left-pads the integer part to six digits through dummyNum. "123.456" has its dot at
        // index 3, so "000" is shown; "1234567" has no dot and 7 digits, so dummyNum keeps its
        // previous text.
        String value = afterNum.getText().toString();
        int index = value.indexOf(".");
        int count = index == -1 ? afterNum.getText().toString().length() : index;
        if (count < 6) {
            String str = "";
            for (int i = 0; i < 6 - count; i++) {
                str += "0";
            }
            dummyNum.setText(str);
        }

        // Every call reveals the header again and replays the slide from 100 px above its
        // position.
        header.setVisibility(View.VISIBLE);
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(header, "translationY", -(float) (100), 0);

        // Slide the header down from above into place
        slideDown.setDuration((long) 1000);

        slideDown.start();
    }

    /**
     * Rows are YouTubeListRow views inflated from the given layout; each binding also sets fonts
     * and the click handler.
     */
    private class YouTubeListAdapter extends ArrayAdapter<YouTubeListBean> {
        private LayoutInflater mFactory;
        private int mResource;

        public YouTubeListAdapter(Context context, int textViewResourceId,
                                  List<YouTubeListBean> objects) {
            super(context, textViewResourceId, objects);
            mFactory = LayoutInflater.from(context);
            mResource = textViewResourceId;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YouTubeListRow row;

            // A recycled row is reused, so its tag and listener are replaced on every bind.
            if (convertView == null) {
                row = (YouTubeListRow) mFactory.inflate(mResource, null);
            } else {
                row = (YouTubeListRow) convertView;
            }

            final YouTubeListBean bean = getItem(position);
            row.bindData(mActivity, bean, position);
            // The click handler reads the position back from this tag rather than from the
            // captured argument.
            row.setTag(position);


            // The listener captures this bind's bean, so a recycled row always plays the video it
            // currently shows.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag on MainActivity is set before the player activity is started.
                    main.isCallAuthentication = true;
                    int position = (int) view.getTag();
                    AppLog.logDebug(TAG, "position = " + position);
                    // The event id is buttonTag plus the row position: row 2 in BDO mode sends
                    // 4202, and in the other mode 1202.
                    AnalyticsHelper.sendButtonEvent(buttonTag + position, 0L);
                    Intent intent = new Intent(mActivity,
                            MoviePlayerActivity.class);
                    intent.putExtra("videoid", bean.value);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.movie_show,
                            R.anim.slide_stay);

                }
            });

            // Rows animate in only until the first scroll; after that they appear without
            // animation.
            if (!mSlideFlg) {
                Animation animation = AnimationUtils.loadAnimation(getContext(),
                        R.anim.item_motion);
                row.startAnimation(animation);
            }
            TextView movieSupportTextListNumber = row.findViewById(R.id.movieSupportTextListNumber);
            ObvoTraUtils.applyBebasNeueFont(movieSupportTextListNumber);
            TextView movieSupportTextGenre = row.findViewById(R.id.movieSupportTextGenre);
            ObvoTraUtils.applyOverpassFont(movieSupportTextGenre);
            TextView movieSupportTextListDescription = row.findViewById(R.id.movieSupportTextListDescription);
            // application was set in setLanguage, which runs before the adapter exists.
            ObvoTraUtils.applyOverpassFontByLanguage(movieSupportTextListDescription, application.getOptLanguage());
            return row;
        }
    }

    /**
     * Registration has to be paired with unregisterReceiveExChangeRate, and a second call replaces
     * mBroadcastReceiver, leaving the earlier receiver registered. Only BDO mode reacts to the
     * broadcast.
     */
    public void registerReceiveExchangeRate() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("Action_ExchangeRate")) {
                    SBExchangeRate sbExchangeRate = (SBExchangeRate) intent.getSerializableExtra("ExchangeRate");
                    String doubleRate = String.valueOf(sbExchangeRate.getRate());
                    if (main.isBDO()) {
                        // The parsed value is divided by 10000000.0 and then scaled by
                        // MULTIPLE_UNIT: "1234567" gives 0.1234567 and is shown as "1234.567". The
                        // header views must already be cached by an earlier setMinirateHeader
                        // call.
                        mExchangeRate = ObvoTraUtils.parseAmountToDouble(doubleRate) / 10000000.0;
                        upDateMiniRateAndTime(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Action_ExchangeRate");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void unregisterReceiveExChangeRate() {
        // Guards against calling this before registerReceiveExchangeRate ever ran.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Needs the hour, afterNum and afterUnitName fields set by setMinirateHeader, or it throws a
     * NullPointerException.
     */
    private void upDateMiniRateAndTime(String doubleRate) {
        if (main.isBDO()) {
            // BDO shows the rate's apply time in US 12-hour form, such as "3:05 PM"; other modes
            // use the stored currency hour.
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
            String currentDateTimeString = sdf.format(SBExchangeRateManager.currentApplyDateTime());
            hour.setText(currentDateTimeString);
        } else {
            hour.setText(ObvoTraUtils.getCurrencyHour(main));
        }
        afterNum.setText(doubleRate);
        afterUnitName.setText(ObvoTraUtils.getCurrencyCode(main));
    }

    @Override
    public void responseData(String data) {
        String youTubeList;
        // An empty reply falls back to the youtube_list.json asset, so the list still has content.
        if (data.equals("")) {
            youTubeList = JsonUtil.readAssetText(mActivity, "youtube_list.json");
        } else {
            youTubeList = data;
        }
        mList = setMovieList(youTubeList);
        Collections.sort(mList, new Comparator<YouTubeListBean>() {
            public int compare(YouTubeListBean first, YouTubeListBean second) {
                // An item with an empty dispNo is treated as equal to any other item, which avoids
                // parsing an empty number.
                if (first.dispNo.equals("") || second.dispNo.equals("")) {
                    return 0;
                }
                return Integer.valueOf(first.dispNo).compareTo(Integer.valueOf(second.dispNo));
            }
        });
        setDataListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        main.setShowDialogPush(false);
        // The rate type is checked on every resume, so the header is refreshed each time the
        // screen returns to the foreground.
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO) {
            AnalyticsHelper.trackPageView("Video Guide BDO");
            getExchangeRateForBDO();
        } else {
            AnalyticsHelper.trackPageView("Video Guide");
            getExchangeRateForWU();
        }
    }
}
