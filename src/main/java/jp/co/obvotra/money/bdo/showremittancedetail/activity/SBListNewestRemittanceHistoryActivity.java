/*
 * Lists remittances decoded from a JSON payload taken from app preferences, and opens a detail
 * screen when one is tapped. initData fills the list that the adapter shares, and initUI binds the
 * adapter and creates the loading dialog. The click handler either opens the detail screen at once
 * or, for records whose setlDt lies within 61 days of now, first asks the server for their status.
 * RemittanceDetailCallback then updates the record and calls back into openRemittanceDetail.
 */
package jp.co.obvotra.money.bdo.showremittancedetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.RemittanceHistoryAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AzureManager;
import app.model2.RemittanceRecord;

public class SBListNewestRemittanceHistoryActivity extends  BaseActivity implements NavigationListener {

    private ListView listView;
    private CommonApplication commonApplication;
    private ParserJson parserJson;
    private NavigationBar navigationBar;

    private RemittanceHistoryAdapter adapter = null;
    /**
     * Shared with the adapter, so records added in initData appear once notifyDataSetChanged runs;
     * list-view positions index this list directly.
     */
    private List<RemittanceRecord> remittances = null;
    /**
     * Package-visible so RemittanceDetailCallback can dismiss it; it is created in initUI, so
     * initUI must run before any item click.
     */
    LoadingDialog progressDialog;

    /**
     * Returns the whole number of days between a yyyyMMddhhmmss timestamp and nowDate, in either
     * direction. Truncating division means a gap of 61 days 23 hours gives 61. If parsing fails,
     * diff stays 0 and the result is 0, which the click handler treats as recent.
     */
    private int daysBetween(String setlDt, Date nowDate){
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        Date setlDate;
        long diff = 0;
        try {
            setlDate = simpleFormat.parse(setlDt);
            if(nowDate.getTime() > setlDate.getTime()) {
                diff = nowDate.getTime() - setlDate.getTime();
            } else {
                diff = setlDate.getTime() - nowDate.getTime();
            }
        } catch (ParseException e) {
            AppLog.logInfo("", e.getMessage());
        }
        return (int)(diff/(1000 * 60 * 60 * 24));
    }

    /**
     * Shows the loading dialog before the request; the callback dismisses it and, on success,
     * opens the detail screen with the updated record.
     */
    private void requestRemittanceDetail(RemittanceRecord remittance){
        progressDialog.show();
        AzureManager.getRemittanceStatus(remittance.getRefNo(), new RemittanceDetailCallback(this, remittance));
    }

    private void initData() {
        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        remittances = new ArrayList<RemittanceRecord>();
        // The adapter is built over the still-empty list here and attached to the list view later,
        // in initUI.
        adapter = new RemittanceHistoryAdapter(this, remittances);
        try {
            remittances.clear();
            AppPreferences2 appPreferences = new AppPreferences2(this);
            // The payload needs a data object holding a remitDtlList array. A JSONException is
            // only logged, and the list keeps whatever records were added before the failure.
            String jsonStr = appPreferences.popTemporaryJson();
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject data = jsonObj.getJSONObject("data");
            JSONArray jsonArr = data.getJSONArray("remitDtlList");
            JSONObject tmpObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                tmpObj = (JSONObject)jsonArr.get(i);
                RemittanceRecord tmpRem = new RemittanceRecord(tmpObj);
                remittances.add(tmpRem);
            }
            // When called from onCreate this runs at once, because runOnUiThread executes directly
            // when already on the UI thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            AppLog.logInfo("", e.getMessage());
        }
    }

    private void initLanguage() {
        TextView tvTitle = navigationBar.getTextViewTiltle();
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().bdo_history_list_title);
    }


    private void initNavigationBar() {
        navigationBar = (NavigationBar) (findViewById(R.id.nvBar));
        navigationBar.makeIconsInvisible();
        navigationBar.setIconRight(R.drawable.close_black);
        navigationBar.setINavigationOnClick(this);

    }

    private void initUI(){
        progressDialog = new LoadingDialog(this);
        listView = (ListView)findViewById(R.id.lvNewestRemittance);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final RemittanceRecord remittance = remittances.get(position);
                // Receive-way code "1" sends analytics event 4141 and any other code sends 4140,
                // before the handler decides how to open the detail.
                if(remittance.getWaysToRcvCd().equalsIgnoreCase("1")) {
                    AnalyticsHelper.sendButtonEvent(4141, 0L);
                } else {
                    AnalyticsHelper.sendButtonEvent(4140, 0L);
                }
                Date now = new Date();
                // Recent remittances are refreshed from the server before the detail screen opens
                if(daysBetween(remittance.getSetlDt(), now) <= 61)
                    requestRemittanceDetail(remittance);
                else
                    openRemittanceDetail(remittance);
            }
        });
    }

    @Override
    public void OnCloseClick() {
        onBackPressed();
    }

    @Override
    public void OnSlideClick() {

    }

    /**
     * Called by both the click handler and RemittanceDetailCallback. The extra key must match the
     * one SBNewestRemittanceHistoryDetailsActivity reads, and the record travels as a Serializable
     * extra.
     */
    final void openRemittanceDetail(RemittanceRecord remittance){
        Intent intent = new Intent(SBListNewestRemittanceHistoryActivity.this, SBNewestRemittanceHistoryDetailsActivity.class);
        intent.putExtra("BDORemitteeDetailDataKey", remittance);
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_newest_remittance_history);
        // initData must come before initUI, which attaches the adapter initData creates, and
        // initNavigationBar before initLanguage, which reads the bar's title view.
        initData();
        initNavigationBar();
        initUI();
        initLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView("BDO Transfer History List");
    }
}
