/*
 * Shows a yearly chart of money-transfer receivers for one sender, read from the local receipt
 * database, and lets the user switch between three orderings (amount received in one currency,
 * amount sent, number of transfers), change sender and year, add a receipt image and open a report
 * for a chosen year. initView builds the views and the first chart from onCreate, and
 * separateResume rebuilds the sender, years, currencies and chart on every onResume, so values
 * returned by child screens in onActivityResult feed the reload that follows. The fields
 * senderName, year, currency, posFilterSelected and listChartMoneyTransfers are the shared state
 * that every filter method, click handler and child-screen intent reads. When the device currency
 * code is PHP, report output first passes a passcode check and a remote logon, then imports remote
 * remittance details before the report screen opens; other currency codes open the report screen
 * directly.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.receipts.ReceiptDatabase;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.bdo.selectreceiver.activity.PassCodeLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.mtranalyze.activity.CameraActivityLib;
import jp.co.obvotra.money.mtranalyze.activity.CameraActivityLibForCamera2;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.adapter.ChartMoneyTransferAdapter;
import app.adapter.StringListAdapter;
import app.adapter.YearListAdapter;
import app.adapter.YearPeriodAdapter;

import app.analyze.AnalyzeTask;
import app.analyze.AnalyzeResult;
import listener.AnalyzeCallback;
import app.camera.CameraUtils;
import app.dialog.ImageSourceDialog;
import app.config.AzureLogonManager;
import app.config.AzureManager;
import app.config.SessionCallback;
import app.model2.SessionCredentials;
import app.network.ErrorHandler2;
import app.network.RequestStatus;
import startup.AppInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that handles its own view clicks, chart row and bar clicks, gallery year selection and
 * the image-analysis callback, so most user input ends in one of its handler methods.
 */
public class MoneyTransferManagementActivity extends BaseFragmentActivity
        implements OnClickListener, OnItemClickListener, ChartMoneyTransferAdapter.ChartItemClickListener,
        OnItemSelectedListener, AnalyzeCallback {
    /**
     * Report year picked in the period grid through onClickPeriodYear; it stays 0 until the user
     * picks one and is sent as the YEAR extra to the report screen and the remote detail request.
     */
    private int yearPeriod = 0;
    private DecimalFormat df;
    private TextView tvSender, tvSender2, tvLabelTotal, tvType, tvTotal, tvCurrency, tvTitle, tvTitleReport, tvTitleMoneyReceived,
            tvTitleRemittance, tvTitleTimes, tvGuideCamera, tvMoneyTransferGuide, tvMoneyTransferGuideContent;
    private ListView lvChart;
    private ImageButton imgPrevious, imgNext;
    private ImageView imgClose, imgTickMoneyReceived, imgTickRemittance, imgTickTimes, imgClosePeriod, imgCloseGuideCamera;
    private LinearLayout lnTotal, lnFilter, lnMoneyReceived, lnRemittance, lnTimes, MainActivity, lnSender, lnSender2, llGuideWU;
    private RelativeLayout rlBack, rlBack2, frChoosePeriod, rlBackGuide, rlBackGuide2;
    private RelativeLayout frGuideCamera;

    private ChartMoneyTransferAdapter chartMoneyTransferAdapter;
    private GridView gvTypeFilter, gvPeriod;
    private StringListAdapter currencyTypeAdapter;
    private YearListAdapter listYearsAdapter;

    /**
     * True when the sender has fewer than two currencies. Tapping the received row then reloads at
     * once with the first currency; otherwise the reload waits for a pick in the currency grid.
     */
    private boolean isReceivedClick = false;

    private int posFilterSelected = 0;// 0: money received, 1: remittance, 2: times
    /**
     * Index into listCurrency of the highlighted currency. It is read when a chart row is opened,
     * so it must stay within the current currency list.
     */
    private int typeFilterIndex = 0;
    /**
     * Gallery index of the selected year, set in onItemSelected and used by the previous and next
     * arrows to step the selection.
     */
    private int position;

    /**
     * Filter codes matching posFilterSelected and the order of listTypeFilter, so index 0, 1 and 2
     * give the label of each ordering.
     */
    private static final int FILTER_MONEY_RECEIVED = 0;
    private static final int FILTER_REMITTANCE = 1;
    private static final int FILTER_TIMES = 2;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, together with
     * the literal 1001 used for the image picker.
     */
    private static final int KEY_SENDER = 202;
    private static final int UPDATE_REQUEST_CODE = 303;

    /**
     * Year shown in the chart; every receiver query filters by it, and it starts at 0 until
     * checkYear or a gallery selection sets it.
     */
    private int year;
    private int currentYear;

    private String currency = "", senderName = "";
    private String[] listColor, listTypeFilter;

    /**
     * total holds the sum shown for the amount orderings, and totalReceived holds the first chart
     * entry's received total, which is passed to the receipt screen.
     */
    private double totalReceived = 0, totalSend = 0, total = 0;
    private int totalTimes = 0;

    private List<Integer> listYears;
    private List<String> listCurrency, listSender;
    private List<SBReceiver> listChartMoneyTransfers;
    private ReceiptDatabase db;

    private Button btnCapture, btnWriteForm, btnCaptureGuide, btnOutput;
    private Gallery gallery;

    private YearPeriodAdapter periodAdapter;
    /**
     * Set by checkYear once a year before the current one has been selected, so a later future
     * year no longer replaces it.
     */
    private boolean isEarlierYearSelected = false;
    private String formatPath;
    /**
     * Path in the app files directory under which a picked image is named; AnalyzeTask receives it
     * when the preview is confirmed.
     */
    private String mFilePath;
    private View rlPreview = null;
    private ImageView ivPreview = null;
    private AppPreferences2 sharePreferenceUtils;
    private Button mPreviewCancelButton = null;
    private Button mPreviewFinishButton = null; // OK button
    /**
     * Static reference set in onCreate; importAlbum launches the picker through it, so it must be
     * set before the dialog can be used.
     */
    private static Activity mActivty;
    private File[] mFiles;

    private AnalyzeTask mAnalyzeTask = null;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 104;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 106;

    private List<String> mJpgList = new ArrayList<String>();
    /**
     * Time of the last accepted chart click on the elapsed-realtime clock, used to ignore a second
     * click within one second.
     */
    private long mLastClickTime = 0;

    private static final int PASS_CODE_MONEY_TRANSFER = 404;
    private LoadingDialog progressDialog;
    /**
     * Passcode-lock dialog, created the first time it is needed and shown again on later calls
     * instead of being rebuilt.
     */
    private Dialog alertDialog;

    private CommonApplication application;
    private ParserJson parserJson;
    /**
     * True when the intent extra START_FROM_MENU is set; it picks which pair of back controls is
     * shown and which exit animation runs.
     */
    private boolean isFromMenu = false;

    /**
     * Setup order matters here: AppInitializer and the language parser must exist before initView
     * reads labels from parserJson, and df must be set before initView formats the first total.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_money_transfer_management);
        isFromMenu = getIntent().getBooleanExtra("START_FROM_MENU", false);
        progressDialog = new LoadingDialog(this);
        // Initializes shared app state with the files directory path before any database or model
        // use below.
        AppInitializer.initialize(this, getFilesDir().getAbsolutePath());

        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        df = ObvoTraUtils.getAmountFormat();
        // Stored so importAlbum can start the picker for this activity; the result comes back to
        // onActivityResult with code 1001.
        mActivty = MoneyTransferManagementActivity.this;
        // layout for Preview, OK
        rlPreview = findViewById(R.id.rlPreview);
        ivPreview = (ImageView) findViewById(R.id.ivPreview);
        mPreviewCancelButton = (Button) findViewById(R.id.btnCancel2);
        // The preview layout's cancel and OK buttons share the activity's onClick, which switches
        // on the view id.
        mPreviewCancelButton.setOnClickListener(this);
        mPreviewFinishButton = (Button) findViewById(R.id.btnSkip);
        mPreviewFinishButton.setOnClickListener(this);
        // layout for motion animation
        MainActivity = (LinearLayout) findViewById(R.id.MainActivity);
        // Initialize
        initView();
        // Download master data
        MasterFileLoader.downloadBankTsv(this);
        // Master data downloads start after the first chart is built, so the screen does not wait
        // for them.
        MasterFileLoader.downloadCountryTsv(this);
        MasterFileLoader.downloadCurrencyTsv(this);
        MasterFileLoader.downloadCountryCurrencyTsv(this);

    }

    /**
     * Builds the first chart from the database: picks a sender, then that sender's years, then the
     * first currency, then the receiver list for the received-amount ordering, and registers every
     * listener. Fields set here (senderName, year, currency, listChartMoneyTransfers, the
     * adapters) are later read by separateResume, which assumes they are not null.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        sharePreferenceUtils = new AppPreferences2(this);
        posFilterSelected = 0;

        db = new ReceiptDatabase(this);
        // Duplicate receivers are removed before any listing query, so the sender, year and chart
        // lists are built from the cleaned data.
        db.removeDuplicateReceivers();

        currentYear = ObvoTraUtils.getCurrentYear();

        // Labels in filter order 0, 1, 2, so listTypeFilter[posFilterSelected] gives the label for
        // the current ordering.
        listTypeFilter = new String[]{parserJson.getData().management_received_type_button.getText(),
                parserJson.getData().management_remittance_type_button.getText(),
                parserJson.getData().management_times_type_button.getText()};

        // Colours handed to the chart adapter for its bars and also saved to preferences as one
        // string.
        listColor = new String[]{"#CC451D", "#F98F1B", "#EEA42C", "#999828", "#558737", "#2A793A", "#09675A",
                "#157C88", "#0774B6", "#1B60AC", "#1F348A", "#61248A"};

        // saveListColors writes through sharePreferenceUtils, so that field has to be created
        // first, as it is at the top of this method.
        saveListColors(listColor);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitleReport = (TextView) findViewById(R.id.tvTitleReport);
        tvLabelTotal = (TextView) findViewById(R.id.tvLabelTotal);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClosePeriod = (ImageView) findViewById(R.id.imgClosePeriod);
        imgCloseGuideCamera = (ImageView) findViewById(R.id.imgCloseGuideCamera);
        imgTickMoneyReceived = (ImageView) findViewById(R.id.imgTickMoneyReceived);
        imgTickRemittance = (ImageView) findViewById(R.id.imgTickRemittance);
        imgTickTimes = (ImageView) findViewById(R.id.imgTickTimes);
        imgPrevious = (ImageButton) findViewById(R.id.imgPrevious);
        imgNext = (ImageButton) findViewById(R.id.imgNext);
        lvChart = (ListView) findViewById(R.id.lvChart);

        gvPeriod = (GridView) findViewById(R.id.gvPeriod);
        gvTypeFilter = (GridView) findViewById(R.id.gvTypeFilter);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvCurrency = (TextView) findViewById(R.id.tvCurrency);
        tvTitleMoneyReceived = (TextView) findViewById(R.id.tvTitleMoneyReceived);
        tvTitleRemittance = (TextView) findViewById(R.id.tvTitleRemittance);
        tvTitleTimes = (TextView) findViewById(R.id.tvTitleTimes);
        tvSender = (TextView) findViewById(R.id.tvSender);
        tvSender2 = (TextView) findViewById(R.id.tvSender2);

        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        lnTotal = (LinearLayout) findViewById(R.id.lnTotal);
        lnFilter = (LinearLayout) findViewById(R.id.lnFilter);
        lnMoneyReceived = (LinearLayout) findViewById(R.id.lnMoneyReceived);
        lnRemittance = (LinearLayout) findViewById(R.id.lnRemittance);
        lnTimes = (LinearLayout) findViewById(R.id.lnTimes);
        lnSender = (LinearLayout) findViewById(R.id.lnSender);
        lnSender2 = (LinearLayout) findViewById(R.id.lnSender2);
        llGuideWU = (LinearLayout) findViewById(R.id.ll_guide_wu);

        frChoosePeriod = (RelativeLayout) findViewById(R.id.frChoosePeriod);
        frGuideCamera = (RelativeLayout) findViewById(R.id.frGuideCamera);

        btnWriteForm = (Button) findViewById(R.id.btnWriteForm);
        btnOutput = (Button) findViewById(R.id.btnOutput);
        btnCapture = (Button) findViewById(R.id.btnCapture);
        btnCaptureGuide = (Button) findViewById(R.id.btnCaptureGuide);
        gallery = (Gallery) findViewById(R.id.gallery);

        tvGuideCamera = (TextView) findViewById(R.id.tvGuideCamera);

        rlBack2 = (RelativeLayout) findViewById(R.id.rlBack2);
        rlBackGuide = (RelativeLayout) findViewById(R.id.rlBackGuide);
        rlBackGuide2 = (RelativeLayout) findViewById(R.id.rlBackGuide2);

        tvMoneyTransferGuide = (TextView) findViewById(R.id.tv_money_transfer_guide);
        tvMoneyTransferGuideContent = (TextView) findViewById(R.id.tv_money_transfer_guide_content);

        tvType.setText(listTypeFilter[0]);

        // If the screen is selected from Main Menu
        if (isFromMenu) {
            rlBack2.setVisibility(View.VISIBLE);
            rlBack.setVisibility(View.GONE);
            rlBackGuide.setVisibility(View.GONE);
            rlBackGuide2.setVisibility(View.VISIBLE);
        }
        else {
            rlBack2.setVisibility(View.GONE);
            rlBack.setVisibility(View.VISIBLE);
            rlBackGuide.setVisibility(View.VISIBLE);
            rlBackGuide2.setVisibility(View.GONE);
        }
        // With the PHP currency code and an app passcode set, getSenders is called with true,
        // while the year and receiver queries below are called with false in the same case; the
        // other branch flips each flag.
        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP") && sharePreferenceUtils.isAppPasscode()) {
            listSender = db.getSenders(true);
        } else {
            listSender = db.getSenders(false);
        }

        // Sender choice: with no saved sender, or a saved one no longer in the list, the first
        // listed sender is used. Example: saved sender B with list [A, B] gives B; saved sender C
        // with list [A, B] gives A. An empty list leaves senderName empty.
        if (!listSender.isEmpty()) {
            if (sharePreferenceUtils.getSender().equals("")) {
                senderName = listSender.get(0);
            }
            else if (listSender.contains(sharePreferenceUtils.getSender())) {
                senderName = (sharePreferenceUtils.getSender());
            }
            else {
                senderName =listSender.get(0);
            }
            tvSender.setText(senderName);
            tvSender2.setText(senderName);
        }

        // Years of the sender's receipts shown in the gallery
        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP") && sharePreferenceUtils.isAppPasscode()) {
            listYears = db.listYears(senderName, false);
        } else {
            listYears = db.listYears(senderName, true);
        }
        listYearsAdapter = new YearListAdapter(this, listYears);
        gallery.setAdapter(listYearsAdapter);

        // checkYear sets year and the gallery selection from the years just loaded, so the
        // receiver query below uses that year.
        checkYear(listYears); // set position year

        // Currencies received from the sender
        listCurrency = db.listCurrencies(senderName);

        // With no currencies, currency stays empty and the received-amount query below runs with
        // an empty currency.
        if (!listCurrency.isEmpty()) {
            currency = listCurrency.get(0);
        }

        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP") && sharePreferenceUtils.isAppPasscode()) {
            listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, false);
        } else {
            listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, true);
        }
        // Sum of the received amounts
        if (!listChartMoneyTransfers.isEmpty()) {
            // Example: receivers with received totals 100, 250 and 50 give totalReceived 100 (the
            // first entry) and total 400.
            totalReceived = listChartMoneyTransfers.get(0).getReceivedAmountTotal();

            for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
                total += listChartMoneyTransfers.get(i).getReceivedAmountTotal();
            }
        }

        // Hide the sender selector when there is at most one sender
        if ((!listSender.isEmpty() && (listSender.size() <= 1)) || (listSender.isEmpty())) {
            // The sender pickers are hidden when there are zero senders or one sender, since there
            // is nothing to switch to.
            lnSender.setVisibility(View.GONE);
            lnSender2.setVisibility(View.INVISIBLE);
        } else {
            lnSender.setVisibility(View.VISIBLE);
            lnSender2.setVisibility(View.VISIBLE);
        }

        tvCurrency.setText(currency);
        ObvoTraUtils.applyBebasNeueFont(tvCurrency);
        tvTotal.setText(df.format(total) + "");
        ObvoTraUtils.applyBebasNeueFont(tvTotal);
        chartMoneyTransferAdapter = new ChartMoneyTransferAdapter(this,
                listChartMoneyTransfers, listColor, posFilterSelected, this);
        lvChart.setAdapter(chartMoneyTransferAdapter);

        currencyTypeAdapter = new StringListAdapter(this, listCurrency);
        gvTypeFilter.setAdapter(currencyTypeAdapter);
        // If there is only one currency or none, hide the currency list
        if (listCurrency.size() < 2) {
            // The currency grid only appears with two or more currencies; in that case
            // isReceivedClick is false, and choosing the received ordering goes through a grid
            // pick.
            gvTypeFilter.setVisibility(View.GONE);
            isReceivedClick = true;
        } else {
            gvTypeFilter.setVisibility(View.VISIBLE);
            isReceivedClick = false;
        }

        // Years offered for the report period
        periodAdapter = new YearPeriodAdapter(this, listYears);
        // The period adapter reports picks back through onClickPeriod and onClickPeriodYear on
        // this activity.
        periodAdapter.setPeriodListener(this);
        gvPeriod.setAdapter(periodAdapter);

        // Register click listeners
        imgClose.setOnClickListener(this);
        imgClosePeriod.setOnClickListener(this);
        imgCloseGuideCamera.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        tvType.setOnClickListener(this);
        lnTotal.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlBack2.setOnClickListener(this);
        rlBackGuide.setOnClickListener(this);
        rlBackGuide2.setOnClickListener(this);
        lvChart.setOnItemClickListener(this);
        lnMoneyReceived.setOnClickListener(this);
        lnRemittance.setOnClickListener(this);
        lnTimes.setOnClickListener(this);
        btnWriteForm.setOnClickListener(this);
        btnOutput.setOnClickListener(this);
        btnCapture.setOnClickListener(this);
        btnCaptureGuide.setOnClickListener(this);
        lnSender2.setOnClickListener(this);
        lnSender.setOnClickListener(this);

        // Gallery selection changes reach onItemSelected, which sets year and reloads the chart
        // for the current ordering.
        gallery.setOnItemSelectedListener(this);

        // Picking a currency forces the received ordering, stores the index for later chart
        // clicks, highlights the pick, closes the filter panel and reloads. Because
        // isReceivedClick is false whenever this grid is shown, filterMoneyReceived keeps the
        // picked currency rather than resetting to the first.
        gvTypeFilter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Click on item filter
                typeFilterIndex = position;
                posFilterSelected = 0;

                currency = listCurrency.get(position);

                tvCurrency.setText(currency);

                currencyTypeAdapter.setHighlight(true, position);
                currencyTypeAdapter.notifyDataSetChanged();

                animationUp();
                filterMoneyReceived();
            }
        });

        // Runs last, so the localized labels replace texts set above, including tvType.
        setTextLanguage();
    }

    /**
     * Updates only the tick marks, selection states, background and type label for the given
     * filter index; it loads no data, and an index outside 0 to 2 changes nothing.
     */
    private void setFilterSelected(int position) {
        switch (position) {
            case 0:
                imgTickMoneyReceived.setVisibility(View.VISIBLE);
                imgTickRemittance.setVisibility(View.INVISIBLE);
                imgTickTimes.setVisibility(View.INVISIBLE);

                tvTitleMoneyReceived.setSelected(true);
                lnMoneyReceived.setSelected(false);
                lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.blue));
                lnRemittance.setSelected(false);
                lnTimes.setSelected(false);

                tvType.setText(listTypeFilter[0]);
                break;
            case 1:
                imgTickMoneyReceived.setVisibility(View.INVISIBLE);
                imgTickRemittance.setVisibility(View.VISIBLE);
                imgTickTimes.setVisibility(View.INVISIBLE);

                tvTitleMoneyReceived.setSelected(false);
                lnMoneyReceived.setSelected(false);
                lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.main_button));
                lnRemittance.setSelected(true);
                lnTimes.setSelected(false);

                tvType.setText(listTypeFilter[1]);
                break;
            case 2:
                imgTickMoneyReceived.setVisibility(View.INVISIBLE);
                imgTickRemittance.setVisibility(View.INVISIBLE);
                imgTickTimes.setVisibility(View.VISIBLE);

                tvTitleMoneyReceived.setSelected(false);
                lnMoneyReceived.setSelected(false);
                lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.main_button));
                lnRemittance.setSelected(false);
                lnTimes.setSelected(true);

                tvType.setText(listTypeFilter[2]);
                break;

            default:
                break;
        }
    }

    /**
     * Selects the year to show from the list, in list order: a match with the current year wins
     * and stops the scan; each earlier year is selected in turn, so the last earlier one met stays
     * selected; a later year is taken only if no earlier year was selected first. Example with
     * current year Y: [Y-2, Y-1, Y+1] selects Y-1; [Y+1] selects Y+1. An empty list leaves year
     * unchanged.
     */
    private void checkYear(List<Integer> listYears) {
        isEarlierYearSelected = false;

        // set position year
        for (int i = 0; i < listYears.size(); i++) {

            // The list holds Integer objects compared with an int, so each is unboxed and compared
            // by value.
            if (listYears.get(i) == currentYear) {
                year = currentYear;

                gallery.setSelection(i);
                break;
            } else if (listYears.get(i) < currentYear) {
                year = listYears.get(i);

                gallery.setSelection(i);
                isEarlierYearSelected = true;
            } else if (listYears.get(i) > currentYear) {
                // Once an earlier year is selected, later years are passed over and the scan keeps
                // going in case the current year appears further on.
                if (!isEarlierYearSelected) {
                    year = listYears.get(i);

                    gallery.setSelection(i);
                    break;
                }
            }
        }

    }

    /**
     * Reloads the chart ordered by amount received in the current currency for senderName and
     * year, and recomputes total. When isReceivedClick is true the currency is reset to the first
     * one, since there is no grid to pick another.
     */
    private void filterMoneyReceived() {
        if (isReceivedClick) {
            if (!listCurrency.isEmpty()) {
                currency = listCurrency.get(0);
            }
        }

        imgTickMoneyReceived.setVisibility(View.VISIBLE);
        imgTickRemittance.setVisibility(View.INVISIBLE);
        imgTickTimes.setVisibility(View.INVISIBLE);

        tvTitleMoneyReceived.setSelected(true);
        lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.blue));
        lnRemittance.setSelected(false);
        lnTimes.setSelected(false);

        tvType.setText(listTypeFilter[0]);

        // The old list is cleared before the reference is replaced by the new query result, which
        // is then given to a fresh adapter.
        listChartMoneyTransfers.clear();
        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                && sharePreferenceUtils.isAppPasscode()) {
            listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, false);
        } else {
            listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, true);
        }
        total = 0;
        chartMoneyTransferAdapter = null;

        for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
            // totalReceived is set from the first entry on each pass, so it ends as the first
            // receiver's received total; an empty result leaves it at its previous value and total
            // at 0.
            totalReceived = listChartMoneyTransfers.get(0).getReceivedAmountTotal();
            total += listChartMoneyTransfers.get(i).getReceivedAmountTotal();
        }

        // Received totals are formatted with the amount format from ObvoTraUtils, while the sent
        // ordering uses formatDecimalNumber.
        tvTotal.setText(df.format(total) + "");// set Total Filter Received

        tvCurrency.setText(currency);

        chartMoneyTransferAdapter = new ChartMoneyTransferAdapter(MoneyTransferManagementActivity.this,
                listChartMoneyTransfers, listColor, 0, this);

        lvChart.setAdapter(chartMoneyTransferAdapter);

    }

    /**
     * Reloads the chart ordered by amount sent for senderName and year. Currency is cleared
     * because this ordering does not filter by currency, and the currency highlight is switched
     * off.
     */
    private void filterRemittance() {
        currency = "";
        setFilterSelected(1);
        posFilterSelected = 1;
        currencyTypeAdapter.setHighlight(false, 100);
        currencyTypeAdapter.notifyDataSetChanged();

        listChartMoneyTransfers.clear();
        // PHP with passcode uses the other listing mode
        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                && sharePreferenceUtils.isAppPasscode()) {
            listChartMoneyTransfers = db.listReceiverBySendAmount(senderName, year, false);
        } else {
            listChartMoneyTransfers = db.listReceiverBySendAmount(senderName, year, true);
        }
        total = 0;
        chartMoneyTransferAdapter = null;

        for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
            // Example: sent totals 3000 and 1500 give a shown total of 4500, labelled with the yen
            // string from resources instead of a currency code.
            total += listChartMoneyTransfers.get(i).getSendAmountTotal();
        }
        // Show format money
        tvTotal.setText(ObvoTraUtils.formatDecimalNumber(total));
        tvCurrency.setText(getResources().getString(R.string.yen));
        chartMoneyTransferAdapter = new ChartMoneyTransferAdapter(MoneyTransferManagementActivity.this,
                listChartMoneyTransfers, listColor, 1, this);

        lvChart.setAdapter(chartMoneyTransferAdapter);

    }

    /**
     * Reloads the chart ordered by number of transfers for senderName and year and shows the count
     * instead of an amount. Only totalTimes is reset here, so total keeps the value from the last
     * amount ordering.
     */
    private void filterTimes() {
        currency = "";
        setFilterSelected(2);
        posFilterSelected = 2;
        currencyTypeAdapter.setHighlight(false, 100);
        currencyTypeAdapter.notifyDataSetChanged();

        listChartMoneyTransfers.clear();
        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                && sharePreferenceUtils.isAppPasscode()) {
            listChartMoneyTransfers = db.listReceiverByTimes(senderName, year, false);
        } else {
            listChartMoneyTransfers = db.listReceiverByTimes(senderName, year, true);
        }
        totalTimes = 0;
        chartMoneyTransferAdapter = null;

        for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
            // Example: receivers with 4, 2 and 1 transfers give a displayed count of 7, with the
            // localized times label in place of a currency.
            totalTimes += listChartMoneyTransfers.get(i).getTimes();
        }
        tvTotal.setText(totalTimes + "");
        ObvoTraUtils.setViewText(tvCurrency, parserJson.getData().management_remittance_times_label);

        chartMoneyTransferAdapter = new ChartMoneyTransferAdapter(MoneyTransferManagementActivity.this,
                listChartMoneyTransfers, listColor, 2, this);

        lvChart.setAdapter(chartMoneyTransferAdapter);

    }

    /**
     * Opens the filter panel; it becomes visible at once while the fade-in plays.
     */
    private void animationDown() {
        Animation anim = AnimationUtils.loadAnimation(MoneyTransferManagementActivity.this,
                R.anim.fade_in_dialog);
        lnFilter.startAnimation(anim);
        lnFilter.setVisibility(View.VISIBLE);

        // Track screen
        AnalyticsHelper.trackPageView("Management Switch Display");
    }

    /**
     * Closes the filter panel; the panel is set to GONE only when the fade-out ends, so it stays
     * on screen while fading.
     */
    private void animationUp() {
        Animation anim = AnimationUtils.loadAnimation(MoneyTransferManagementActivity.this,
                R.anim.fade_out_dialog);
        lnFilter.startAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                lnFilter.setVisibility(View.GONE);
            }
        });
    }
    // A bar of the chart was clicked
    @Override
    public void onClickBar(int position, View view) {
        onClickItemChart(position, view);
    }

    /**
     * Dispatches every registered view click by id; several cases change the shared filter state
     * and reload the chart, others open child screens whose results come back through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel2:
                // Cancel the preview
                AnalyticsHelper.sendButtonEvent(2014, 0L);
                // Clears the picked-image state held in static CommonApplication fields so a later
                // preview does not reuse it, then slides the preview away and shows the main
                // layout again.
                CommonApplication.fileName = "";
                CommonApplication.file = null;
                CommonApplication.saveBitmap = null;
                Animation slideInFromBottom, slideFromTop;
                slideInFromBottom = AnimationUtils.loadAnimation(this, R.anim.fragment_in_down);
                slideFromTop = AnimationUtils.loadAnimation(this, R.anim.fragment_out_down);
                MainActivity.startAnimation(slideFromTop);
                rlPreview.startAnimation(slideInFromBottom);
                rlPreview.setVisibility(View.GONE);
                MainActivity.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSkip:
                // confirm to recognize by image
                AnalyticsHelper.sendButtonEvent(2013, 0L);
                // Takes the bitmap currently shown in the preview, turns it into pixel data and
                // starts AnalyzeTask with this activity as its callback and mFilePath as the file
                // path.
                Bitmap bmp = ((BitmapDrawable) ivPreview.getDrawable()).getBitmap();
                int wid = bmp.getWidth();
                int hei = bmp.getHeight();

                CameraUtils camera = new CameraUtils();
                // Analyze the previewed image
                AnalyzeResult ret = camera.toPixelData(wid, hei, bmp);
                mAnalyzeTask = new AnalyzeTask(this, this, ret.getPixels(), ret.getWidth(), mFilePath);
                mAnalyzeTask.execute();

                break;
            case R.id.btnCapture:
                initDialog();
                AnalyticsHelper.sendButtonEvent(2003, 0L);
                break;
            case R.id.btnCaptureGuide:
                initDialog();
                break;
            case R.id.btnWriteForm:
                // Clears earlier period checks and hides the output button; onClickPeriod shows it
                // again once a period is picked, so output always follows a fresh pick.
                if (periodAdapter != null) {
                    periodAdapter.unCheckAll();
                }
                AnalyticsHelper.sendButtonEvent(2004, 0L);
                btnOutput.setVisibility(View.INVISIBLE);
                frChoosePeriod.setVisibility(View.VISIBLE);
                AnalyticsHelper.trackPageView("Management Select Output Period");
                break;
            case R.id.btnOutput:
                outputPdfFile();
                break;
            case R.id.tv_type:
                animationDown();
                AnalyticsHelper.sendButtonEvent(2001, 0L);

                // When the received ordering is active, re-highlights the current currency and
                // re-applies the tick and background so the panel matches the state; the other
                // orderings open the panel as it is.
                if (posFilterSelected == 0) {
                    currencyTypeAdapter.setHighlight(true, typeFilterIndex);
                    currencyTypeAdapter.notifyDataSetChanged();
                    if (listCurrency.size() < 2) {
                        gvTypeFilter.setVisibility(View.GONE);
                    } else {
                        gvTypeFilter.setVisibility(View.VISIBLE);
                    }
                    imgTickMoneyReceived.setVisibility(View.VISIBLE);
                    imgTickRemittance.setVisibility(View.INVISIBLE);
                    imgTickTimes.setVisibility(View.INVISIBLE);

                    tvTitleMoneyReceived.setSelected(true);

                    lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.blue));
                }
                break;
            case R.id.imgClose:
                animationUp();
                break;
            case R.id.imgClosePeriod:
                frChoosePeriod.setVisibility(View.GONE);
                break;
            case R.id.imgCloseGuideCamera:
                finish();
                overridePendingTransition(0, R.anim.fragment_in_down);
                break;
            case R.id.imgPrevious:
                // Steps the gallery selection; the resulting selection change reloads through
                // onItemSelected. position is the gallery index, so 0 has no previous year and the
                // last index has no next.
                if (listYears.size() > 1 && position != 0) {
                    gallery.setSelection(position - 1);
                }
                break;
            case R.id.imgNext:
                if (position < listYears.size() - 1) {
                    gallery.setSelection(position + 1);
                }
                break;
            case R.id.rlBack:
                finish();
                overridePendingTransition(0, R.anim.fragment_in_down);
                break;
            case R.id.rlBack2:
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.rlBackGuide:
                finish();
                overridePendingTransition(0, R.anim.fragment_in_down);
                break;
            case R.id.rlBackGuide2:
                finish();
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                break;
            case R.id.lnTotal:
                // Opens the list of all receipts only when the shown total is nonzero, passing the
                // current ordering, currency, year and sender; its result returns with
                // UPDATE_REQUEST_CODE.
                if (total != 0) {
                    AnalyticsHelper.sendButtonEvent(2000, 0L);

                    Intent intent = new Intent(
                            MoneyTransferManagementActivity.this,
                            ReceiptAllAcitivty.class);
                    intent.putExtra("TYPE_FILTER", posFilterSelected);
                    intent.putExtra("CURRENCY", currency);
                    intent.putExtra("YEAR", year);
                    intent.putExtra("SENDER", senderName);

                    startActivityForResult(intent, UPDATE_REQUEST_CODE);
                    overridePendingTransition(R.anim.fragment_in_left,
                            R.anim.fragment_out_right);
                }
                break;
            case R.id.lnMoneyReceived:
                // The filter is set only when it reloads. With two or more currencies the
                // reload waits for a pick in the currency grid.
                if (isReceivedClick) {
                    posFilterSelected = 0;
                    animationUp();
                    filterMoneyReceived();

                    AnalyticsHelper.sendButtonEvent(2002, 0L);
                }
                break;
            case R.id.lnRemittance:
                animationUp();
                filterRemittance();
                AnalyticsHelper.sendButtonEvent(2002, 0L);
                break;
            case R.id.lnTimes:
                animationUp();
                filterTimes();
                AnalyticsHelper.sendButtonEvent(2002, 0L);
                break;
            case R.id.lnSender2:

                AnalyticsHelper.sendButtonEvent(2006, 0L);

                // Both sender rows open the sender picker with the current year and a FROM value
                // of 2 or 1 telling which row was used; the chosen sender returns with KEY_SENDER.
                Intent intentSender2 = new Intent(this, SenderActivity.class);
                intentSender2.putExtra("YEAR", year);
                intentSender2.putExtra("FROM", 2);
                startActivityForResult(intentSender2, KEY_SENDER);
                break;
            case R.id.lnSender:
                AnalyticsHelper.sendButtonEvent(2006, 0L);

                Intent intentSender = new Intent(this, SenderActivity.class);
                intentSender.putExtra("YEAR", year);
                intentSender.putExtra("FROM", 1);
                startActivityForResult(intentSender, KEY_SENDER);
                break;
        }
    }

    // A period was chosen: show the output button
    @Override
    public void onClickPeriod(int month) {
        btnOutput.setVisibility(View.VISIBLE);
        AnalyticsHelper.sendButtonEvent(2005, 0L);
    }

    /**
     * Stores the year picked in the period grid for the report; outputPdfFile and the remote
     * detail request read it later.
     */
    @Override
    public void onClickPeriodYear(int yearPeriod) {
        this.yearPeriod = yearPeriod;
    }

    /**
     * Chart rows and chart bars both lead to onClickItemChart with the row position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClickItemChart(position, view);
    }

    // Set item year for logic
    @Override
    public void onItemSelected(AdapterView<?> a, View v, int position, long id) {

        // position indexes listYears, so year and the arrow position both follow the gallery
        // selection.
        year = listYears.get(position);
        this.position = position;

        // Currencies are listed per sender only, so a year change can leave currencies that have
        // no receipts in that year.
        listCurrency = db.listCurrencies(senderName);
        currencyTypeAdapter.replaceItems(listCurrency);

        if (listCurrency.size() < 2) {
            gvTypeFilter.setVisibility(View.GONE);
            isReceivedClick = true;
        } else {
            gvTypeFilter.setVisibility(View.VISIBLE);
            isReceivedClick = false;
        }

        // Reloads the chart for the new year in the current ordering; for the received ordering
        // the first grid item is highlighted afterwards.
        switch (posFilterSelected) {
            case FILTER_MONEY_RECEIVED:
                filterMoneyReceived();
                currencyTypeAdapter.setHighlight(true, 0);
                break;
            case FILTER_REMITTANCE:
                filterRemittance();
                break;
            case FILTER_TIMES:
                filterTimes();
                break;

            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> a) {

    }
    // Open the receipts of the clicked receiver
    private void onClickItemChart(int position, View v) {

        // prevent receiver clicked twice
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Example: an accepted click at 5000 ms followed by one at 5600 ms gives 600, below 1000,
        // so the second click returns early without opening a screen.
        mLastClickTime = SystemClock.elapsedRealtime();

        RelativeLayout rlParent;
        // The row's on-screen position is read from the clicked view and sent as the left and top
        // extras.
        rlParent = (RelativeLayout) v.findViewById(R.id.rlParentChart);
        // coordinate of screen
        int[] location = new int[2];
        rlParent.getLocationOnScreen(location);

        Intent intent = new Intent(this, ReceiptActivity.class);
        // Sends the receiver's id and user id, the current ordering, the highlighted currency, the
        // first receiver's received total, the year and the sender;
        // listCurrency.get(typeFilterIndex) needs a non-empty currency list.
        intent.putExtra("ID", listChartMoneyTransfers.get(position).getId());
        intent.putExtra("USER_ID", listChartMoneyTransfers.get(position).getUserId());
        intent.putExtra("FILTER", posFilterSelected);
        intent.putExtra("FILTER_RECEIVED", listCurrency.get(typeFilterIndex));
        intent.putExtra("TOTAL_RECEIVED", totalReceived);
        intent.putExtra("YEAR", year);
        intent.putExtra("SENDER", senderName);

        intent.putExtra("left", location[0]).putExtra("top", location[1]);
        startActivityForResult(intent, UPDATE_REQUEST_CODE);

        overridePendingTransition(R.anim.fade_in_dialog, R.anim.fade_out_dialog);

    }

    /**
     * Handles the results of the sender picker, the receipt screens, the image picker and the
     * passcode screen. onResume runs after this method, so separateResume then reloads the chart
     * with the values set here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == KEY_SENDER && resultCode == RESULT_OK) {
            senderName = data.getStringExtra("SENDER");
            // The chosen sender is saved to preferences so initView selects it again on the next
            // launch.
            sharePreferenceUtils.setSender(senderName);
            if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                    && sharePreferenceUtils.isAppPasscode()) {
                listYears = db.listYears(senderName, false);
            } else {
                listYears = db.listYears(senderName, true);
            }
            // checkYear runs against the new sender's years before the gallery adapter receives
            // them, so year is already set when the list updates.
            checkYear(listYears);// set position year
            listYearsAdapter.setYears(listYears);

            listCurrency = db.listCurrencies(senderName);
            // The currency index is reset along with the new list so a later chart click does not
            // use an index from the previous sender's currencies.
            typeFilterIndex = 0;
            currencyTypeAdapter.replaceItems(listCurrency);

            currency = listCurrency.get(0);

            if (listCurrency.size() < 2) {
                gvTypeFilter.setVisibility(View.GONE);
                isReceivedClick = true;
            } else {
                gvTypeFilter.setVisibility(View.VISIBLE);
                isReceivedClick = false;
            }

            tvSender.setText(senderName);
            tvSender2.setText(senderName);

            // The period list is replaced for the new sender, so the output button is hidden and
            // earlier period checks are cleared.
            btnOutput.setVisibility(View.INVISIBLE);
            periodAdapter.replaceData(listYears);
            periodAdapter.unCheckAll();

            switch (posFilterSelected) {
                case FILTER_MONEY_RECEIVED:
                    filterMoneyReceived();
                    break;
                case FILTER_REMITTANCE:
                    filterRemittance();
                    break;
                case FILTER_TIMES:
                    filterTimes();
                    break;

                default:
                    break;
            }

        }
        if (requestCode == UPDATE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Update currency sender and year
            senderName = data.getStringExtra("SENDER");
            // The receipt screens return the sender, currency and year to show; a missing YEAR
            // extra gives 0. separateResume keeps these values as long as the chart list is not
            // empty.
            currency = data.getStringExtra("CURRENCY");
            year = data.getIntExtra("YEAR", 0);
        }

        // Result of importAlbum's picker. Below API 29 a target file under the public
        // Pictures/ObvoTra folder and a path in the app files dir are prepared under a
        // millisecond-based .jpg name.
        if (requestCode == 1001) {

            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();

                    // generate file name
                    CommonApplication.fileName = System.currentTimeMillis() + ".jpg";
                    // On API 29 and above no target file or mFilePath is prepared in this branch,
                    // so mFilePath keeps its previous value.
                    int ver = Build.VERSION.SDK_INT;
                    if (29 > ver) {
                        File dir;
                        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File file = new File(dir.getAbsolutePath(), "ObvoTra");

                        if (!file.mkdirs()) {
                            AppLog.logInfo("savePicture", "ディレクトリ作成済み");
                        }
                        CommonApplication.file = new File(file.getAbsolutePath(), CommonApplication.fileName);
                        formatPath = getFilesDir().getAbsolutePath();
                        mFilePath = formatPath + "/" + CommonApplication.fileName;
                    }

                    // create Bitmap by Uri
                    CommonApplication.saveBitmap = ObvoTraUtils.loadBitmapFromUri(this, data, uri);
                    // The picked image is loaded from the Uri, shrunk, kept in a static
                    // CommonApplication field and shown in the preview; the user then confirms
                    // with OK, which starts analysis, or cancels, which clears it.
                    CommonApplication.saveBitmap = ObvoTraUtils.shrinkToCardSize(CommonApplication.saveBitmap);

                    AppLog.logInfo("ギャラリー= ", "ギャラリー= " + CommonApplication.saveBitmap.toString());
                    ivPreview.setImageBitmap(CommonApplication.saveBitmap);

                    // Show PreView OK
                    rlPreview.setVisibility(View.VISIBLE);
                    AnalyticsHelper.trackPageView("Management Photo Preview");

                    // Hide the base layout
                    MainActivity.setVisibility(View.GONE);
                }
            } else {
                // move animation
                overridePendingTransition(0, R.anim.fragment_in_down);
            }

        }

        // A successful passcode entry for report output continues with the remote logon and the
        // detail download.
        if (requestCode == PASS_CODE_MONEY_TRANSFER && resultCode == RESULT_OK) {
            bdoLogon();
        }
    }

    /**
     * Joins the colours into one string with a comma after each entry, trailing one included; for
     * example two entries a and b give "a,b,".
     */
    private void saveListColors(String[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append(",");
        }
        sharePreferenceUtils.setListColor(sb.toString());
    }

    /**
     * The capture button and camera guide are hidden on every resume before the full reload in
     * separateResume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        btnCapture.setVisibility(View.INVISIBLE);
        frGuideCamera.setVisibility(View.GONE);
        separateResume();
    }

    /**
     * Rebuilds the screen from the database on each resume, keeping the current sender, year and
     * currency when a chart is showing and falling back to the first sender, first year and first
     * currency when the chart list is empty. It assumes initView has already created the chart
     * list and adapters.
     */
    private void separateResume() {
        // A finish flag set in preferences closes a leftover preview and shows the main layout,
        // then is cleared so this happens once.
        if (sharePreferenceUtils.isFinish()) {
            rlPreview.setVisibility(View.GONE);
            MainActivity.setVisibility(View.VISIBLE);
            sharePreferenceUtils.setFinish(false);
        }

        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP") && sharePreferenceUtils.isAppPasscode()) {
            listSender = db.getSenders(true);
        } else {
            listSender = db.getSenders(false);
        }
        // The current sender is replaced only when the chart is empty, so a sender or year chosen
        // in a child screen survives the reload.
        if (listChartMoneyTransfers.isEmpty() && !listSender.isEmpty()) {
            senderName = listSender.get(0);
        }

        tvSender.setText(senderName);
        tvSender2.setText(senderName);

        if (ObvoTraUtils.getCurrencyCode(this).equals("PHP") && sharePreferenceUtils.isAppPasscode()) {
            listYears = db.listYears(senderName, false);
        } else {
            listYears = db.listYears(senderName, true);
        }
        if (listChartMoneyTransfers.isEmpty() && !listYears.isEmpty()) {
            year = listYears.get(0);
        }

        // A year-change flag in preferences reselects the year through checkYear and is then
        // cleared.
        if (sharePreferenceUtils.isYearChange()) {
            checkYear(listYears);
            sharePreferenceUtils.setYearChange(false);
        }

        // Currencies received from the sender
        listCurrency = db.listCurrencies(senderName);
        if (listChartMoneyTransfers.isEmpty() && !listCurrency.isEmpty()) {
            currency = listCurrency.get(0);
        }
        // Keeps the highlight index on the current currency; a currency not in the list gives
        // indexOf -1, which becomes 0. Example: currency B in [A, B] gives 1, currency C gives 0.
        typeFilterIndex = Math.max(0, listCurrency.indexOf(currency));

        if (posFilterSelected == 0) {
            total = 0;
            if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                    && sharePreferenceUtils.isAppPasscode()) {
                listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, false);
            } else {
                listChartMoneyTransfers = db.listReceiverByReceivedAmount(currency, senderName, year, true);
            }
            // The existing adapter receives the new list instead of a new adapter being created,
            // unlike the filter methods.
            chartMoneyTransferAdapter.updateItems(listChartMoneyTransfers);

            if (listChartMoneyTransfers.size() > 0) {
                totalReceived = listChartMoneyTransfers.get(0)
                        .getReceivedAmountTotal();
            }

            for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
                total += listChartMoneyTransfers.get(i).getReceivedAmountTotal();
            }
            tvTotal.setText(df.format(total) + "");
            tvCurrency.setText(currency);
        } else if (posFilterSelected == 1) {
            total = 0;
            if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                    && sharePreferenceUtils.isAppPasscode()) {
                listChartMoneyTransfers = db.listReceiverBySendAmount(senderName, year, false);
            } else {
                listChartMoneyTransfers = db.listReceiverBySendAmount(senderName, year, true);
            }
            chartMoneyTransferAdapter.updateItems(listChartMoneyTransfers);

            for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
                total += listChartMoneyTransfers.get(i).getSendAmountTotal();
            }
            tvTotal.setText(ObvoTraUtils.formatDecimalNumber(total));
            tvCurrency.setText(getResources().getString(R.string.yen));
        } else if (posFilterSelected == 2) {
            totalTimes = 0;
            if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")
                    && sharePreferenceUtils.isAppPasscode()) {
                listChartMoneyTransfers = db.listReceiverByTimes(senderName, year, false);
            } else {
                listChartMoneyTransfers = db.listReceiverByTimes(senderName, year, true);
            }
            chartMoneyTransferAdapter.updateItems(listChartMoneyTransfers);

            for (int i = 0; i < listChartMoneyTransfers.size(); i++) {
                totalTimes += listChartMoneyTransfers.get(i).getTimes();
            }

            tvTotal.setText(String.valueOf(totalTimes));
            ObvoTraUtils.setViewText(tvCurrency, parserJson.getData().management_remittance_times_label);
        }

        // check data receivers
        if (db.countReceivers() > 0) {
            // Track the current order
            if (posFilterSelected == 0) {
                AnalyticsHelper.trackPageView("Management Order Receive Amount");
            } else if (posFilterSelected == 1) {
                AnalyticsHelper.trackPageView("Management Order Transfer Amount");
            } else {
                AnalyticsHelper.trackPageView("Management Order Remittance CountOrder");
            }
        }
        // The display font is applied to the total here because each branch above replaces the
        // text.
        ObvoTraUtils.applyBebasNeueFont(tvTotal);
        currencyTypeAdapter.replaceItems(listCurrency);
        listYearsAdapter.setYears(listYears);

        // Years for the report period are always queried with true, whatever the currency code and
        // passcode setting, unlike the gallery years above.
        List<Integer> periodYears = db.listYears(senderName, true);
        periodAdapter.replaceData(periodYears);

        // Report output is offered only when the current sender has at least one receipt.
        if (db.countReceiptBySender(senderName) == 0) {
            btnWriteForm.setVisibility(View.GONE);
        } else {
            btnWriteForm.setVisibility(View.VISIBLE);
        }

        // Here an empty sender list leaves the first sender row visible; only exactly one sender
        // hides it, unlike initView, which also hides it for none.
        if (!listSender.isEmpty() && (listSender.size() <= 1)) {
            lnSender.setVisibility(View.GONE);
        } else {
            lnSender.setVisibility(View.VISIBLE);
        }

        // The second sender row is hidden by counting senders from getSenders(false), whatever the
        // currency code and passcode setting.
        List<String> tempList = db.getSenders(false);
        if (tempList != null && tempList.size() <= 1) {
            lnSender2.setVisibility(View.INVISIBLE);
        } else {
            lnSender2.setVisibility(View.VISIBLE);
        }

        if (listCurrency.size() < 2) {
            gvTypeFilter.setVisibility(View.GONE);
            isReceivedClick = true;
        } else {
            gvTypeFilter.setVisibility(View.VISIBLE);
            isReceivedClick = false;
        }

        // The year arrows are hidden only when exactly one year exists; with none they stay
        // visible, and the bounds checks in onClick stop them from stepping.
        if (listYears.size() == 1) {
            imgPrevious.setVisibility(View.GONE);
            imgNext.setVisibility(View.GONE);
        } else {
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts receipt capture: on API 21 and above, except on devices whose manufacturer matches
     * the checked string, the Camera2-based screen opens once the CAMERA permission is granted;
     * otherwise the older camera screen opens without a permission check here.
     */
    private void captureReceipt() {

        // Check API 21 not ASUS
        if (21 <= Build.VERSION.SDK_INT && !Build.MANUFACTURER.equalsIgnoreCase("asus")) {

            // check cam permission
            if (ContextCompat.checkSelfPermission(MoneyTransferManagementActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                // Requests the permission and returns without starting the camera;
                // onRequestPermissionsResult has no case for this request code, so capture starts
                // on a later attempt once the permission is granted.
                ActivityCompat.requestPermissions(MoneyTransferManagementActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);

            } else {

                // Camera2 capture
                Intent i = new Intent(
                        MoneyTransferManagementActivity.this,
                        CameraActivityLibForCamera2.class);
                startActivity(i);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
            }
        } else {

            // Older API or ASUS: camera1 capture
            Intent i = new Intent(MoneyTransferManagementActivity.this, CameraActivityLib.class);
            startActivity(i);
            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fragment_in_down);

    }

    /**
     * Only the storage request is handled: when granted, report output is retried; when denied
     * with no rationale to show, a dialog sends the user to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // Permission
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    outputPdfFile();
                } else {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ObvoTraUtils.showPermissionDialog(MoneyTransferManagementActivity.this,
                                "Go to setting and enable storage permission");
                    }

                }
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {

        Bitmap image = null;
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();

        return image;
    }

    /**
     * Starts report output for the sender and yearPeriod. Below API 33 the storage permission is
     * checked first, and if missing it is requested and output continues from
     * onRequestPermissionsResult; both API branches then follow the same currency-dependent path.
     */
    private void outputPdfFile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                AnalyticsHelper.sendButtonEvent(2009, 0L);
                // PHP: to BDO selection screen
                if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")) {
                    // For the PHP currency code the report opens directly only when a passcode is
                    // set, the user is logged on and the logon manager allows it; the TYPE extra
                    // marks this path for the report screen.
                    if (sharePreferenceUtils.isAppPasscode() && sharePreferenceUtils.isAppLogon()
                            && AzureLogonManager.getInstance().canProceed()) {
                        Intent intent = new Intent(this, PdfViewerTransferActivity.class);
                        intent.putExtra("SENDER", senderName);
                        intent.putExtra("YEAR", yearPeriod);
                        intent.putExtra("TYPE", "BDO");
                        startActivity(intent);
                        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                    } else {
                        // Six or more failed passcode entries show the lock dialog, whose first
                        // button opens account logon with isErrorPassCode set and whose second
                        // only closes it.
                        if (sharePreferenceUtils.getErrorPassCodeCount() >= 6) {

                            if (alertDialog == null) {
                                alertDialog = DialogUtil.createPasscodeErrorDialog(this, parserJson.getData().passcode_lock_error,
                                        parserJson.getData().passcode_lock_btn,
                                        parserJson.getData().logon_help_close_button,
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                                Intent intent = new Intent(MoneyTransferManagementActivity.this,
                                                        AccountLogonActivity.class);
                                                intent.putExtra("isErrorPassCode", true);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                            }
                                        },
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                            }
                            alertDialog.show();


                        } else {
                            // Ask for the passcode
                            Intent i = new Intent(this, PassCodeLogonActivity.class);
                            i.putExtra("FROM", "MONEY TRANSFER");
                            // Otherwise the passcode screen opens; a RESULT_OK with
                            // PASS_CODE_MONEY_TRANSFER leads to bdoLogon through onActivityResult.
                            startActivityForResult(i, PASS_CODE_MONEY_TRANSFER);
                            MoneyTransferManagementActivity.this.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                        }
                    }
                } else {
                    // Other currency codes open the report with only sender and year, with no
                    // passcode or logon step.
                    Intent intent = new Intent(this, PdfViewerTransferActivity.class);
                    intent.putExtra("SENDER", senderName);
                    intent.putExtra("YEAR", yearPeriod);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_up,
                            R.anim.fragment_out_up);
                }
            }
        } else {
            // API 33 and above need no storage permission here and go straight to the same
            // currency-dependent path as above.
            AnalyticsHelper.sendButtonEvent(2009, 0L);
            // PHP: to BDO selection screen
            if (ObvoTraUtils.getCurrencyCode(this).equals("PHP")) {
                if (sharePreferenceUtils.isAppPasscode() && sharePreferenceUtils.isAppLogon() && AzureLogonManager.getInstance().canProceed()) {
                    Intent intent = new Intent(this, PdfViewerTransferActivity.class);
                    intent.putExtra("SENDER", senderName);
                    intent.putExtra("YEAR", yearPeriod);
                    intent.putExtra("TYPE", "BDO");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                } else {
                    if (sharePreferenceUtils.getErrorPassCodeCount() >= 6) {

                        if (alertDialog == null) {
                            alertDialog = DialogUtil.createPasscodeErrorDialog(this, parserJson.getData().passcode_lock_error,
                                    parserJson.getData().passcode_lock_btn,
                                    parserJson.getData().logon_help_close_button,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            Intent intent = new Intent(MoneyTransferManagementActivity.this,
                                                    AccountLogonActivity.class);
                                            intent.putExtra("isErrorPassCode", true);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                        }
                                    },
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                        }
                        alertDialog.show();


                    } else {
                        // Ask for the passcode
                        Intent i = new Intent(this, PassCodeLogonActivity.class);
                        i.putExtra("FROM", "MONEY TRANSFER");
                        startActivityForResult(i, PASS_CODE_MONEY_TRANSFER);
                        MoneyTransferManagementActivity.this.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }
                }
            } else {
                Intent intent = new Intent(this, PdfViewerTransferActivity.class);
                intent.putExtra("SENDER", senderName);
                intent.putExtra("YEAR", yearPeriod);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_up,
                        R.anim.fragment_out_up);
            }
        }
    }

    /**
     * Opens an image picker for receipt photos: ACTION_PICK on external images from API 19,
     * otherwise ACTION_GET_CONTENT for any image type. The result returns to onActivityResult with
     * request code 1001.
     */
    private void importAlbum() {

        if (19 <= Build.VERSION.SDK_INT) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            mActivty.startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
            mActivty.startActivityForResult(intent, 1001);
        }
        mActivty.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
    }

    /**
     * Shows the image source dialog with localized texts; the camera choice leads to
     * captureReceipt and the album choice to importAlbum.
     */
    private void initDialog() {
        String title = parserJson.getData().management_receipt_action_title.getText();
        String takePhotoText = parserJson.getData().management_receipt_action_camera.getText();
        String fromGalleryText = parserJson.getData().management_receipt_action_library.getText();
        String importText = parserJson.getData().management_receipt_action_import.getText();
        String cancel = parserJson.getData().management_receipt_action_cancel.getText();
        ImageSourceDialog dialog = new ImageSourceDialog(this, title, takePhotoText, fromGalleryText, importText, cancel);
        dialog.setTitle(title);
        dialog.setShootListener(new ImageSourceDialog.ShootListener() {
            @Override
            public void OnClickListener() {
                captureReceipt();
            }
        });
        dialog.setAlbumListener(new ImageSourceDialog.AlbumListener() {
            @Override
            public void OnClickListener() {
                importAlbum();
            }
        });

        dialog.setImportListener(new ImageSourceDialog.ImportListener() {
            @Override
            public void OnClickListener() {
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Logs on remotely after a successful passcode entry while showing the loading dialog; on
     * success the remittance details for yearPeriod are fetched, and on failure the dialog closes
     * and a non-null status goes to the shared error handler.
     */
    private void bdoLogon() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        AzureLogonManager.getInstance().logOn(this, new AzureLogonManager.LogonListener() {


            @Override
            public void azureLogonManagerDidLogOnAuthFail(AzureLogonManager azureLogonManager, RequestStatus requestStauts) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (requestStauts != null) {
                    ErrorHandler2.processError(requestStauts, MoneyTransferManagementActivity.this, false);
                }
            }

            @Override
            public void azureLogonManagerDidLogOnSuccess(AzureLogonManager azureLogonManager) {

                // The loading dialog is left open here; getDataRemittanceDetail shows it only if
                // it is not already showing and closes it when the request ends.
                getDataRemittanceDetail(yearPeriod);
            }
        });

    }

    /**
     * Requests remittance details for the given year, parses data.remitDtlList from the JSON
     * reply, imports the parsed receipts into the database under the year as a string, stores the
     * raw reply in preferences and opens the report screen.
     */
    private void getDataRemittanceDetail(int year) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        final List<SBReceipt> listItems = new ArrayList<SBReceipt>();

        final SessionCredentials credentials = new SessionCredentials();
        SessionCredentials.setLogonId("2");
        SessionCredentials.setLogonPw("" + year);
        AzureManager.getRemittanceDetail(credentials, new SessionCallback() {

            @Override
            public void OnSuccess(String jsonResult) {
                try {

                    // A JSONException from a missing data object or list skips the import, but the
                    // dialog still closes and the report screen still opens below.
                    JSONObject rootJson = new JSONObject(jsonResult);

                    JSONObject jobList = rootJson.getJSONObject("data");

                    JSONArray remitDtlList = jobList.getJSONArray("remitDtlList");
                    for (int i = 0; i < remitDtlList.length(); i++) {
                        JSONObject json = (JSONObject) remitDtlList.get(i);

                        // Entries for which SBReceipt.parserData returns null are skipped; the
                        // parse runs a second time to get the item that is added.
                        if (SBReceipt.parserData(json) != null) {
                            SBReceipt item = SBReceipt.parserData(json);
                            listItems.add(item);
                        }

                    }
                    db.importReceipts(year + "", listItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The raw JSON reply is saved in preferences before the report screen starts, so
                // that screen can read it.
                progressDialog.dismiss();
                Intent i = new Intent(MoneyTransferManagementActivity.this, PdfViewerTransferActivity.class);
                i.putExtra("SENDER", senderName);
                i.putExtra("YEAR", yearPeriod);
                new AppPreferences2(MoneyTransferManagementActivity.this).setTemporaryJson(jsonResult);
                startActivity(i);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);

            }

            @Override
            public void onWSError(RequestStatus requestStauts) {
                progressDialog.dismiss();

                int status = requestStauts.getCode();

                // A status code of -1 sends the user back through the passcode path (lock dialog
                // at six or more failures, otherwise the passcode screen); any other error opens
                // the report screen without new remote data.
                if (status == -1) {
                    if (sharePreferenceUtils.getErrorPassCodeCount() >= 6) {

                        if (alertDialog == null) {
                            alertDialog = DialogUtil.createPasscodeErrorDialog(MoneyTransferManagementActivity.this,
                                    parserJson.getData().passcode_lock_error,
                                    parserJson.getData().passcode_lock_btn,
                                    parserJson.getData().logon_help_close_button,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            Intent intent = new Intent(MoneyTransferManagementActivity.this,
                                                    AccountLogonActivity.class);
                                            intent.putExtra("isErrorPassCode", true);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                                        }
                                    },
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                        }
                        alertDialog.show();


                    } else {

                        // Ask for the passcode
                        Intent i = new Intent(MoneyTransferManagementActivity.this, PassCodeLogonActivity.class);
                        i.putExtra("FROM", "MONEY TRANSFER");
                        startActivityForResult(i, PASS_CODE_MONEY_TRANSFER);
                        MoneyTransferManagementActivity.this.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
                    }

                } else {
                    Intent i = new Intent(MoneyTransferManagementActivity.this, PdfViewerTransferActivity.class);
                    i.putExtra("SENDER", senderName);
                    i.putExtra("YEAR", yearPeriod);
                    startActivity(i);
                    MoneyTransferManagementActivity.this.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);

                }

            }
        });


    }

    /**
     * Sets every visible label from the language data in parserJson, which onCreate created for
     * the app's chosen language; the camera guide message is applied as HTML text.
     */
    private void setTextLanguage() {
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_top_title);
        ObvoTraUtils.setViewText(tvTitleReport, parserJson.getData().management_report_title);

        ObvoTraUtils.setViewText(btnCapture, parserJson.getData().management_receipt_input_button);
        ObvoTraUtils.setViewText(btnCaptureGuide, parserJson.getData().management_receipt_input_button);
        ObvoTraUtils.setViewText(btnWriteForm, parserJson.getData().management_report_term_button);
        ObvoTraUtils.setViewText(btnOutput, parserJson.getData().management_report_button);

        ObvoTraUtils.setViewText(tvLabelTotal, parserJson.getData().management_total_label);
        ObvoTraUtils.setViewText(tvType, parserJson.getData().management_received_type_button);
        ObvoTraUtils.setViewText(tvTitleMoneyReceived, parserJson.getData().management_received_type_button);
        ObvoTraUtils.setViewText(tvTitleRemittance, parserJson.getData().management_remittance_type_button);
        ObvoTraUtils.setViewText(tvTitleTimes, parserJson.getData().management_times_type_button);
        ObvoTraUtils.setViewHtmlText(tvGuideCamera, parserJson.getData().management_tutorial_message);
        ObvoTraUtils.setViewText(mPreviewCancelButton, parserJson.getData().cancel);
        ObvoTraUtils.setViewText(mPreviewFinishButton, parserJson.getData().ok);
        ObvoTraUtils.setViewText(tvMoneyTransferGuide, parserJson.getData().money_transfer_guide);
        ObvoTraUtils.setViewText(tvMoneyTransferGuideContent, parserJson.getData().money_transfer_guide_content);
    }
}
