/*
 * Lets the user pick a year, fetches that year's remittances from the Azure backend and opens
 * SBBDOOpenPDFActivity on them, passing the records through AppPreferences2 rather than the
 * intent. initData fills the year grid from the current year back to a type-dependent first year.
 * The output button calls checkAccessAndExport, which checks storage permission, then either
 * fetches records or, when the logon session cannot proceed, routes through the passcode screen or
 * a lock dialog. After a successful passcode, logonAndLoad logs on again and re-enters
 * checkAccessAndExport. When the PDF screen returns RESULT_OK, this screen closes too.
 */
package jp.co.obvotra.money.bdo.exportreceipt.activity;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.adapter.YearPeriodAdapter;
import androidx.core.content.ContextCompat;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.AccountLogonActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.AnalyzeCallback;
import listener.NavigationListener;

import app.model2.RemitDateRangeRequest;
import app.model2.RemittanceRecord;
import app.model2.RemittanceRecord2;
import app.model2.SessionCredentials;
import app.network.ErrorHandler2;
import app.network.RequestStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBBDOSelectPeriodReportActivity extends BaseActivity implements NavigationListener, View.OnClickListener, AnalyzeCallback {

    private static final String TAG = SBBDOSelectPeriodReportActivity.class.getSimpleName();

    private CommonApplication application;
    private ParserJson parser;
    private LoadingDialog loadingDialog;
    private Dialog passcodeDialog;
    private AppPreferences2 receiptHelper;

    private RelativeLayout closeLayout;
    private TextView outputButton;
    private TextView titleView;
    private GridView periodGrid;

    private YearPeriodAdapter periodAdapter;
    /**
     * Holds the year last tapped in the grid and is set through onClickPeriodYear. It drives both
     * the request parameters and the key_year extra.
     */
    private int selectedYear = 2017;
    private int startYear = 2017;
    /**
     * Set from the REPORT_TYPE extra in onCreate. 1 uses fetchRemitsForExport and type-1 records,
     * any other value uses the date-range fetch.
     */
    private int reportType = 0;
    /**
     * Newest year first, filled in initData and shown by periodAdapter.
     */
    private List<Integer> years;

    @Override
    public void OnCloseClick() {

    }

    @Override
    public void OnSlideClick() {
        finish();
    }

    /**
     * Shows the loading dialog while AzureLogonManager logs on. It is dismissed on both outcomes.
     * A failure is reported only when a status is supplied, and a success retries the export on
     * the UI thread.
     */
    private void logonAndLoad() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AzureLogonManager.getInstance().logOn(this, new AzureLogonManager.LogonListener() {
            @Override
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager logonManager, RequestStatus status) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (status != null) {
                    ErrorHandler2.processError(status, SBBDOSelectPeriodReportActivity.this, true);
                }
            }

            @Override
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager logonManager) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkAccessAndExport();
                    }
                });
            }
        });
    }

    /**
     * Formats the current date as yyyyMMdd. If formatting throws, it returns an empty string.
     */
    private String today() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = "";
        try {
            date = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The first year depends on report type: type 1 goes back at most five years but not before
     * 2017, and other types not before 2021. In 2025 with type 1, startYear is max(2020, 2017) =
     * 2020, and the grid lists 2025 down to 2020. With type 2 in 2023, startYear is 2021 and the
     * grid lists 2023, 2022, 2021. If startYear is after the current year, the loop runs zero
     * times and only the current year is listed.
     */
    private void initData() {
        application = (CommonApplication) getApplication();
        parser = new ParserJson(this, application.getOptLanguage());

        years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);

        if (reportType == 1) {
            startYear = Math.max((year - 5), 2017);
        } else {
            startYear = Math.max((year - 5), 2021);
        }

        if (year == startYear) {
            years.add(year);
        } else if (year - startYear == 6) {
            years.add(year);
            for (int i = 1; i < 6; i++) {
                years.add(year - i);
            }
        } else {
            years.add(year);
            int length = year - startYear;
            for (int i = 0; i < length; i++) {
                years.add(year - i - 1);
            }
        }

        ObvoTraUtils.setViewText(outputButton, parser.getData().management_report_button);
        ObvoTraUtils.setViewText(titleView, parser.getData().bdo_report_title);

        // The adapter calls back into onClickPeriod and onClickPeriodYear on this activity.
        periodAdapter = new YearPeriodAdapter(this, years, true);
        periodAdapter.setPeriodListener(this);
        periodGrid.setAdapter(periodAdapter);
    }

    private void initUI() {
        loadingDialog = new LoadingDialog(this);
        closeLayout = (RelativeLayout) findViewById(R.id.rlClose);
        periodGrid = (GridView) findViewById(R.id.gvPeriod);
        outputButton = (TextView) findViewById(R.id.btnOutput);
        titleView = (TextView) findViewById(R.id.tvTitleReport);

        closeLayout.setOnClickListener(this);
        outputButton.setOnClickListener(this);
    }

    /**
     * Fetches type-1 records. The logon id and password are set through static setters on
     * SessionCredentials, with the selected year as the password value, and a new instance is
     * passed to the request.
     */
    private void fetchRemitsForExport() {
        SessionCredentials session = new SessionCredentials();
        SessionCredentials.setLogonId("2");
        SessionCredentials.setLogonPw(String.valueOf(selectedYear));

        AzureManager.getRemittanceDetail(session, new SessionCallback() {
            @Override
            public void OnSuccess(String response) {
                // The loading dialog is dismissed before parsing, so a JSONException leaves
                // nothing on screen except the log entry.
                loadingDialog.dismiss();
                List<RemittanceRecord> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject dataJSON = json.getJSONObject("data");
                    JSONArray jsonArray = dataJSON.getJSONArray("remitDtlList");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        RemittanceRecord r = new RemittanceRecord(object);
                        String responseCode = r.getResponseCode();
                        String remitSts = r.getRemitSts();
                        // Keeps a record only when its response code is 00, 01, PRC or DUP
                        // (case-insensitive) and its status is not CANCELLED.
                        if (
                                (responseCode.equalsIgnoreCase("00") ||
                                        responseCode.equalsIgnoreCase("01") ||
                                        responseCode.equalsIgnoreCase("PRC") ||
                                        responseCode.equalsIgnoreCase("DUP"))
                                        && !remitSts.equalsIgnoreCase("CANCELLED")
                        ) {
                            list.add(r);
                        }
                    }

                    // Sorts by settlement date, oldest first.
                    Collections.sort(list, new RemitDateComparator());

                    if (list.size() > 0) {
                        Intent intent = new Intent(SBBDOSelectPeriodReportActivity.this, SBBDOOpenPDFActivity.class);
                        intent.putExtra("key_year", selectedYear);
                        intent.putExtra("REPORT_TYPE", 1);
                        // The list must be stored before the PDF screen starts, because that
                        // screen reads it from preferences in its own initData. Request code
                        // 999999 lets onActivityResult close this screen as well.
                        new AppPreferences2(SBBDOSelectPeriodReportActivity.this).setTemporaryRemitteeDetailList(list);
                        startActivityForResult(intent, 999999);
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                    } else {
                        // An empty result, including when every record was filtered out, shows the
                        // same no-data error label the date-range fetch uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestStatus status = new RequestStatus(5000000, "bdoError_AZ_A_OR_004006");
                                status.setLabel("bdoError_AZ_A_OR_004006");
                                ErrorHandler2.processError(status, SBBDOSelectPeriodReportActivity.this, false);
                            }
                        });
                    }
                } catch (JSONException e) {
                    AppLog.logInfo(TAG, e.getMessage());
                }
            }

            @Override
            public void onWSError(RequestStatus status) {
                handleServiceError(status);
            }
        });
    }

    /**
     * Runs in three stages: storage permission below API 33 (code 108), then session validity,
     * then the fetch for the report type. An invalid session opens the passcode screen with code
     * 1005, or shows the lock dialog once the stored passcode error count reaches 6.
     */
    private void checkAccessAndExport() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 108);
            return;
        }

        if (AzureLogonManager.getInstance().canProceed()) {
            loadingDialog.show();
            if (reportType == 1) {
                fetchRemitsForExport();
            } else {
                fetchRemitsByDateRange();
            }
        } else {
            if (receiptHelper.getErrorPassCodeCount() >= 6) {
                showPasscodeLockDialog();
            } else {
                Intent intent = new Intent(this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                startActivityForResult(intent, 1005);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }
        }
    }

    /**
     * The range covers the whole selected year, for example 20240101 to 20241231. For the current
     * year, the end date is today instead.
     */
    private void fetchRemitsByDateRange() {
        RemitDateRangeRequest request = new RemitDateRangeRequest();
        String startDate = selectedYear + "0101";
        String endDate = selectedYear + "1231";

        if (ObvoTraUtils.getCurrentYear() == selectedYear) {
            endDate = today();
        }

        request.setStartDate(startDate);
        request.setEndDate(endDate);

        AzureManager.getWuRemittanceDetail(request, new SessionCallback() {
            @Override
            public void OnSuccess(String response) {
                loadingDialog.dismiss();

                List<RemittanceRecord2> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    // A response without a data object yields an empty list and therefore the
                    // no-data error, not an exception.
                    JSONObject dataJSON = json.optJSONObject("data");
                    if (dataJSON != null) {
                        JSONArray jsonArray = dataJSON.optJSONArray("remitDtlList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            list.add(new RemittanceRecord2(object));
                        }
                    }

                    if (list.size() > 0) {
                        Intent intent = new Intent(SBBDOSelectPeriodReportActivity.this, SBBDOOpenPDFActivity.class);
                        intent.putExtra("REPORT_TYPE", 2);
                        intent.putExtra("key_year", selectedYear);
                        // Stored before the PDF screen starts, for the same reason as the type-1
                        // path.
                        new AppPreferences2(SBBDOSelectPeriodReportActivity.this).setTemporaryRemitteeWuDetailList(list);
                        startActivityForResult(intent, 999999);
                        overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestStatus status = new RequestStatus(5000000, "bdoError_AZ_A_OR_004006");
                                status.setLabel("bdoError_AZ_A_OR_004006");
                                ErrorHandler2.processError(status, SBBDOSelectPeriodReportActivity.this, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    AppLog.logInfo(TAG, e.getMessage());
                }
            }

            @Override
            public void onWSError(RequestStatus status) {
                handleServiceError(status);
            }
        });
    }

    /**
     * The dialog is built once and reused on later calls. Its first button closes it and opens
     * AccountLogonActivity flagged with isErrorPassCode, and its second button only closes it.
     */
    private void showPasscodeLockDialog() {
        if (passcodeDialog == null) {
            passcodeDialog = DialogUtil.createPasscodeErrorDialog(this, parser.getData().passcode_lock_error, parser.getData().passcode_lock_btn, parser.getData().logon_help_close_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passcodeDialog.dismiss();
                    Intent intent = new Intent(SBBDOSelectPeriodReportActivity.this, AccountLogonActivity.class);
                    intent.putExtra("isErrorPassCode", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passcodeDialog.dismiss();
                }
            });
        }
        passcodeDialog.show();
    }

    /**
     * A status code of -1 is handled as a session that needs the passcode again, with the same
     * lock threshold of 6 as checkAccessAndExport. Every other code goes to ErrorHandler2 without
     * its third flag set.
     */
    private void handleServiceError(RequestStatus status) {
        loadingDialog.dismiss();
        if (status.getCode() == -1) {
            if (receiptHelper.getErrorPassCodeCount() >= 6) {
                showPasscodeLockDialog();
            } else {
                Intent intent = new Intent(SBBDOSelectPeriodReportActivity.this, PassCodeLogonActivity.class);
                intent.putExtra("FROM", "CONFIRM_NET_LOGIN");
                startActivityForResult(intent, 1005);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }
        } else {
            ErrorHandler2.processError(status, SBBDOSelectPeriodReportActivity.this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent, so a result from one request code never reaches the
        // other branch.
        if (requestCode == 999999 && resultCode == RESULT_OK) {
            onBackPressed();
        }
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                logonAndLoad();
            } else if (resultCode == RESULT_CANCELED) {
                Intent intent = new Intent(this, AccountLogonActivity.class);
                intent.putExtra("isErrorPassCode", true);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fragment_in_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOutput:
                if (reportType == 1) {
                    AnalyticsHelper.sendButtonEvent(4170, 0L);
                } else {
                    AnalyticsHelper.sendButtonEvent(4171, 0L);
                }
                checkAccessAndExport();
                break;
            case R.id.rlClose:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onClickPeriod(int pos) {
        // The output button is revealed only after a period has been tapped.
        outputButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickPeriodYear(int year) {
        selectedYear = year;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_period_report);
        receiptHelper = new AppPreferences2(this);
        // Both fields are set before initUI and initData run, because initData reads reportType
        // and the export path reads receiptHelper.
        reportType = getIntent().getIntExtra("REPORT_TYPE", 1);
        initUI();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 108) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant re-enters the whole export check, so the session and passcode logic
                // still applies.
                checkAccessAndExport();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission.READ_EXTERNAL_STORAGE)) {
                ObvoTraUtils.showPermissionDialog(this, "Go to setting and enable storage permission");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reportType == 1) {
            AnalyticsHelper.trackPageView("BDO Report Select Year");
        } else {
            AnalyticsHelper.trackPageView("WU Report Select Year");
        }
    }

    /**
     * Orders records by the date parsed from getSetlDt. The raw compareTo result is folded to
     * -1, 0 or 1.
     */
    private class RemitDateComparator implements Comparator<RemittanceRecord> {

        @Override
        public int compare(RemittanceRecord r1, RemittanceRecord r2) {
            // Each comparison parses both settlement date strings again.
            Date cal1 = ObvoTraUtils.parseCompactDateTime(r1.getSetlDt());
            Date cal2 = ObvoTraUtils.parseCompactDateTime(r2.getSetlDt());
            int result = cal1.compareTo(cal2);

            if (result > 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            }
            return -1;
        }
    }

}
