/*
 * Lists the stored push messages and shows a header with the current exchange rate for the user's
 * chosen currency. Tapping a row opens DetailPushActivity for that message. Each onResume fetches
 * the rate by one of two paths, picked by the "is_bdo_exchange" extra: the BDO rate manager, or
 * the FX list XML, which is downloaded first when stale. Both paths end in setMinirateHeader,
 * which fills in the header and slides it in. If the XML has no entry for the chosen currency, a
 * currency picker is shown and back is blocked until resetTitle runs.
 */
package jp.co.obvotra.money.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.PushAdapter;
import constants.AppConstants;
import app.receipts.DataAccess;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.PushObject;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.CurrentFXListDownloadListener;
import listener.ReadXmlListener;

public class PushActivity extends BaseFragmentActivity implements View.OnClickListener, ReadXmlListener, CurrentFXListDownloadListener {

    /**
     * Scale applied to the raw rate before display, e.g. 0.0123 × 10000 = 123.0.
     */
    private final static int MULTIPLE_UNIT = 10000;
    /**
     * Parsed to 0.0 when the BDO fetch fails or returns too little data.
     */
    private final static String CHANGE_VALUE_ZERO = "0.000";
    private RelativeLayout rlBack, rlClose;
    private TextView tvTitle1, tvTitle2;
    private ListView lsvPush;
    private ArrayList<PushObject> arr;
    private CommonApplication application;
    private ParserJson parserJson;
    private CurrentFXListSAO sao;
    /**
     * Set in onDestroy so that async rate callbacks that arrive later do nothing.
     */
    private boolean isDestroy = false;

    private View header;
    private TextView hour, dummyNum, afterNum, afterUnitName;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private double mExchangeRate;
    /**
     * Static, so it is shared by every instance; it is set by any non-idle scroll and cleared only
     * in onDestroy.
     */
    public static boolean sSlideFlg;
    private PushAdapter adapter;
    /**
     * Cleared while the currency picker is shown, so the default back action is skipped.
     */
    private boolean canBack = true;
    private boolean isShowBack = false;
    /**
     * Read from the "is_bdo_exchange" intent extra; it selects the BDO rate source, the BDO time
     * format and broadcast handling.
     */
    private boolean isBdoExchange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_push);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlClose = (RelativeLayout) findViewById(R.id.rlClose);
        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        lsvPush = (ListView) findViewById(R.id.lsvPush);

        header = findViewById(R.id.currencyHeader);
        hour = (TextView) header.findViewById(R.id.movieSupportTextTime);
        dummyNum = (TextView) header.findViewById(R.id.movieSupportTextAfterDummyNumber);
        afterNum = (TextView) header.findViewById(R.id.movieSupportTextAfterNumber);
        afterUnitName = (TextView) header.findViewById(R.id.movieSupportTextAfterUnitName);

        // Stays invisible until a rate has been loaded and setMinirateHeader shows it.
        header.setVisibility(View.INVISIBLE);

        rlBack.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        initData();
        Intent i = getIntent();
        isShowBack =  i.getBooleanExtra(AppConstants.KEY_SHOW_BACK,false);
        isBdoExchange = i.getBooleanExtra("is_bdo_exchange", false);
        // Runs after the extras are read, because the visible button depends on KEY_SHOW_BACK.
        showButtonBack(isShowBack);
    }

    private void initData() {
        arr = new ArrayList<PushObject>();
        // The click handler indexes this same list, so list positions line up with the adapter's
        // rows.
        arr = DataAccess.getPushObjects(this);
        adapter = new PushAdapter(this,arr);
        lsvPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Send button tracking event
                AnalyticsHelper.sendButtonEvent(1702, 0L);

                Intent intent = new Intent(PushActivity.this,DetailPushActivity.class);
                intent.putExtra("item",arr.get(index));
                intent.putExtra("push",false);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
            }
        });
        lsvPush.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any state other than idle sets the shared static flag, which stays set until
                // onDestroy clears it.
                if (scrollState != SCROLL_STATE_IDLE) {
                    sSlideFlg = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lsvPush.setAdapter(adapter);
        application = (CommonApplication) getApplication();
        parserJson= new ParserJson(this, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvTitle1, parserJson.getData().web_past_news_list);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTitle1, application.getOptLanguage());
        ObvoTraUtils.setViewText(tvTitle2, parserJson.getData().web_past_news_list);
        ObvoTraUtils.applyOverpassFontByLanguage(tvTitle2, application.getOptLanguage());

        // Titles of 45 characters or more are shown in tvTitle2 instead of tvTitle1; both hold the
        // same text.
        if (tvTitle1.getText().toString().length() >= 45) {
            tvTitle1.setVisibility(View.GONE);
            tvTitle2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // With canBack false the default back action is skipped, but the exit animation below is
        // still applied.
        if (canBack) {
            super.onBackPressed();
        }
        // Right/left slide when the activity was opened with a back button, down slide otherwise,
        // matching how it was entered.
        if (isShowBack) {
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            overridePendingTransition(R.anim.fragment_in_down, R.anim.fragment_out_down);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlClose:
            case R.id.rlBack:
                // Either button closes the activity; onBackPressed then picks the exit animation.
                finish();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        sSlideFlg = false;
    }

    /**
     * The SAO takes this activity as context and as both listeners. Whether a download happens or
     * not, the flow ends in OnFinishReadXML.
     */
    private void getExchangeRateForWU() {
        sao = new CurrentFXListSAO(this, this, this);
        if (sao.requireUpdate()) {
            sao.DownloadCurrentFXList();
        } else {
            sao.readXML();
        }
    }

    @Override
    public void OnStartCurrenFXListDownload() {

    }

    @Override
    public void OnFinishCurrenFXListDownload(boolean isError) {
        // The XML is read even when isError is true, so any cached data is still used.
        sao.readXML();
    }

    @Override
    public void OnStartReadXML() {

    }

    @Override
    public void OnFinishReadXML(Fxrateinfo fx) {
        if (isDestroy) return;
        // A null result means the stored currency code has no rate in the XML.
        if (fx.getCurrency(ObvoTraUtils.getCurrencyCode(this), ObvoTraUtils.getCurrencyLanguageCode(this)) == null) {
            // Show fragment choose currency
            ObvoTraUtils.showCurrencyFragment(this);
            ObvoTraUtils.setViewTextAndColor(tvTitle1, parserJson.getData().set_currency_title);
            ObvoTraUtils.applyOverpassFontByLanguage(tvTitle1, application.getOptLanguage());
            rlBack.setVisibility(View.INVISIBLE);
            rlClose.setVisibility(View.INVISIBLE);
            // Blocks back until resetTitle sets it again.
            canBack = false;
            return;
        }
        setMinirateHeader(fx.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(this), ObvoTraUtils.getCurrencyLanguageCode(this)));
    }

    private void getExchangeRateForBDO() {

        SBExchangeRateManager.SBExchangeRateType type = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;

        SBExchangeRateManager xchange = new SBExchangeRateManager();
        Date dateFrom = new Date();
        // 24 × 3600000 = 86,400,000 ms, one day before now, which still fits in an int. The range
        // passed below is therefore the last 24 hours.
        Date dateEnd = new java.util.Date(dateFrom.getTime() - 24 * 3600000);

        String langCode = ObvoTraUtils.getCurrencyLanguageCode(this);
        String countryCode = ObvoTraUtils.getCurrencyCode(this);

        if (xchange.requireUpdateBDO()) {
            // Cached timing is cleared before a fresh update is requested.
            SBExchangeRateManager.clearTime();
            SBExchangeRateManager.updateWithCountryCode(langCode, countryCode, dateEnd, dateFrom, type, new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {
                @Override
                public void onSuccess(final List<SBExchangeRateData> result) {
                    if (isDestroy) {
                        return;
                    }

                    // At least two entries are needed; the last one is used. With fewer, the rate
                    // is zero and the header stays hidden.
                    if (result.size() >= 2) {
                        final SBExchangeRateData sbExchange = result.get(result.size() - 1);
                        mExchangeRate = sbExchange.getFxRate();
                        // The header views are updated through runOnUiThread, since the completion
                        // callback may run off the main thread.
                        PushActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The global isBDO flag picks two decimals, e.g. "123.00", or
                                // three, e.g. "123.000".
                                if (CommonApplication.isBDO) {
                                    setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT));
                                } else {
                                    setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
                                }
                            }
                        });
                    } else {
                        mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                    }
                }

                @Override
                public void onError() {
                    mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                }
            });
        } else {
            // No update is due, so the cached rate is shown at once, with the same formatting as
            // the async path.
            mExchangeRate = SBExchangeRateManager.currentRateValueByType(type, true);
            if (CommonApplication.isBDO) {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT));
            } else {
                setMinirateHeader(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
            }
        }
    }

    private void setMinirateHeader(String exchangeRate) {
        // set font
        ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.movieSupportTextAfterUnitName));
        ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.movieSupportTextAfterDummyNumber));
        ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.movieSupportTextAfterNumber));
        ObvoTraUtils.applyOverpassFont(findViewById(R.id.movieSupportTextBeforeUnitName));
        ObvoTraUtils.applyBebasNeueFont(findViewById(R.id.movieSupportTextBeforeNumber));
        ObvoTraUtils.applyOverpassFont(findViewById(R.id.movieSupportTextTime));

        upDateMiniRateAndTime(exchangeRate);

        // Counts the digits before the decimal point, or all characters when there is no point.
        int count = afterNum.getText().toString().indexOf(".");
        if (-1 == count) {
            count = afterNum.getText().toString().length();
        }
        // Pads the shown number with zeros up to six integer digits, e.g. "123.00" gives count 3
        // and dummy text "000", and "12345" gives "0". At six or more digits the dummy text is
        // left as it was.
        if (6 - count > 0) {
            String dummyNumber = "";
            for (int i = count; i < 6; i++) {
                dummyNumber += "0";
            }
            dummyNum.setText(dummyNumber);
        }
        header.setVisibility(View.VISIBLE);
        // header slide-in animation
        ObjectAnimator animate = ObjectAnimator.ofFloat(header, "translationY",
                -100, 0);
        animate.setDuration(1000);
        animate.start();
    }

    /**
     * Each call makes a new receiver and registers it for "Action_ExchangeRate";
     * unregisterReceiveExChangeRate removes only the latest one.
     */
    public void registerReceiveExchangeRate() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals("Action_ExchangeRate")) {
                    SBExchangeRate sbExchangeRate = (SBExchangeRate) intent.getSerializableExtra("ExchangeRate");
                    String temp = String.valueOf(sbExchangeRate.getRate());
                    // Broadcasts change the header only in BDO mode, e.g. a raw rate of 1234567
                    // gives 0.1234567, shown as "1234.567".
                    if (isBdoExchange) {
                        // value divide 10000000
                        mExchangeRate = ObvoTraUtils.parseAmountToDouble(temp) / 10000000.0;
                        // Only the number and time are refreshed here; fonts, padding and the
                        // animation are not redone.
                        upDateMiniRateAndTime(String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT));
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("Action_ExchangeRate");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void upDateMiniRateAndTime(String rate) {
        if (isBdoExchange) {
            // US locale with a 12-hour clock, e.g. "3:05 PM", taken from the manager's current
            // apply time.
            final SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.US);
            String hourStr = formatter.format(SBExchangeRateManager.currentApplyDateTime()).toString();
            hour.setText(hourStr);

        } else {
            hour.setText(ObvoTraUtils.getCurrencyHour(this));
        }
        afterNum.setText(rate);
        // The unit label shows the stored currency code next to the rate.
        afterUnitName.setText(ObvoTraUtils.getCurrencyCode(this));
    }

    /**
     * Ends the blocked state after a currency has been chosen: it restores back, resets the title,
     * closes the picker with a back press and recreates the activity so the rate is loaded for the
     * new currency.
     */
    public void resetTitle() {
        // Reset value "canBack"
        canBack = true;

        // The null check makes this a no-op for the title when it runs before onCreate has set up
        // the views and parser.
        if (tvTitle1 != null && parserJson != null) {
            ObvoTraUtils.setViewText(tvTitle1, parserJson.getData().chart_title);
            showButtonBack(isShowBack);
        }
        onBackPressed();
        recreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("EventHistory");
        // The rate is reloaded on every resume, so a currency chosen elsewhere takes effect on
        // return.
        if (isBdoExchange) {
            getExchangeRateForBDO();
        } else {
            getExchangeRateForWU();
        }
    }

    public void unregisterReceiveExChangeRate() {
        // The manager is set only by registerReceiveExchangeRate, so without a prior registration
        // this does nothing.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void showButtonBack(boolean isShowBack) {
        // Exactly one of the two buttons is visible; both close the activity.
        if (isShowBack) {
            rlBack.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.INVISIBLE);
        } else {
            rlBack.setVisibility(View.INVISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }
    }

}
