/*
 * Shows one remittance receipt as an editable form and saves it to ReceiptDatabase together with
 * the receiver's profile and avatar file. The form is filled either from a stored receipt passed
 * as "HISTORY" or from a ReceiverInfo passed as "info". At creation it starts the master-file
 * downloads, and the currency rows parsed from CURRENCY_MST.tsv are what getCurrency later matches
 * against COUNTRY_CURRENCY_MST.tsv when a country is picked. Amount fields are typed through
 * CustomKeyboardFx callbacks, which act on whichever field the five is* flags mark as active,
 * while pickers for country, currency, bank, purpose and profile report back through
 * onActivityResult. The *Old fields snapshot the loaded receipt so checkDataChange can decide
 * whether leaving needs confirmation, and saveReceiver reads every view back before it writes
 * rows.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;

import app.dialog.ConfirmDialog;
import app.dialog.DetailsDialog;
import app.dialog.TransferDialog;
import app.dialog.ToastDialog;

import app.receipts.ReceiptDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CircleImageView;
import jp.co.obvotra.money.customview.CustomEditText;
import jp.co.obvotra.money.customview.CustomKeyboardFx;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBBankMaster;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.MasterFileLoader;

import listener.KeyboardClickListener;

import receiver.ReceiverInfo;

import androidx.core.content.ContextCompat;

public class DetailsReceiverActivity extends BaseFragmentActivity implements View.OnClickListener, KeyboardClickListener {

    private RelativeLayout rlBack;

    /**
     * Request codes for the five pickers started from onClick and avatarClick; onActivityResult
     * tells the returning picker apart only by these values, so each must stay distinct.
     */
    public final static int COUNTRY_REQUEST_CODE = 101;
    public final static int CURRENCY_REQUEST_CODE = 102;
    public final static int PURPOSE_REQUEST_CODE = 103;
    public final static int BANK_REQUEST_CODE = 1010;
    public final static int AVATAR_REQUEST_CODE = 1011;
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; the permission it
     * guards comes from getPermission and depends on the API level.
     */
    public final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 105;


    private LinearLayout lnView,lnBDO,lnLocation,lnATMFee,lnBank,lnReceiverName;
    private ImageView imgClose,imgDelete,ivArrow1,ivArrow2,ivArrow3,ivArrow4,ivArrow5,ivArrow6,ivArrow7,
                       ivArrow8,ivArrow9,ivArrow10,ivArrow11,ivArrow12;
    /**
     * Animated markers, one per keyboard-driven amount field (viewReceived below is the fifth);
     * the code keeps at most one visible, showing which field the custom keyboard writes into.
     */
    private ImageView viewSendAmount, viewSendCharge, viewExChangeRate, viewAtmServiceFee;
    private ImageView viewReceived;
    private CircleImageView imgAvatar;
    private CustomKeyboardFx keyboard;
    private TextView tvTitle, tvDateTitle, tvDateTime, tvAtmServiceFeeTitle, tvSendAmountTitle;
    private TextView tvReceivedAmount, tvSendAmount, tvSendCharge, tvExChangeRate, tvAtmServiceFee;
    private TextView tvReceivedTitle, tvCountryTitle,tvBankTitle, tvCurrencyTitle, tvProfileTitle;
    private TextView tvFirstName,tvLastName,tvBank;
    private TextView tvExChangeRateTitle, tvSendChargeTitle, tvSenderTitle;
    private TextView tvPurposeTitle,tvPurpose, edtCurrency, tvCountry;
    private TextView tvRefNo, tvRefNoValue,tvRemitSts,tvRemitStsValue,tvLocationValue,tvLocation;
    private Button btnOK;
    private CustomEditText edtSender;
    private SimpleDateFormat dateFormatter;
    private Date date;
    private ReceiptDatabase db;
    private AppPreferences2 sharePreferenceUtils;
    private ParserJson parserJson;
    private InputMethodManager imm;
    /**
     * id is the receiver id from the "ID" extra and is replaced in saveReceiver when an update
     * moves the receipt to another receiver; the *Old ints hold the loaded receipt's values for
     * checkDataChange.
     */
    private int id,atmServiceFee, atmServiceFeeOld, sendCharge, sendChargeOld;
    private SBReceiver receiver;
    private SBReceipt receipt;
    private List<String> currencyCodes;
    /**
     * Working values that checkDataChange and saveReceiver overwrite from the views; the *Old
     * variants keep their empty defaults unless the isUpdate block in initUI loads a receipt, so
     * for a new entry most comparisons differ.
     */
    private String fileName = "", fileNameOld="",userId = "", userIdOld = "", memo = "",firstName = "", lastName = "";
    private String nickname = "", avatar = "",country = "", countryCode = "", bank="",currency = "",addressBank= "",sender = "";
    private String purpose = "",adjustmentAmount = "",mtcNumber = "", newDate = "", firstNameOld = "", lastNameOld = "";
    private String nickNameOld = "", memoOld = "", countryOld = "", currencyOld = "",senderOld = "";
    private String  purposeOld = "", dateOld = "", bankOld = "", path ="",avatarTemp ="";
    /**
     * isExist is set only in the isUpdate block and records whether the loaded receipt's receiver
     * was already stored; isExist2 is computed in saveReceiver for the name currently in the form.
     */
    private boolean isUpdate, isExist = false, isExist2 = false, isBack;
    private ReceiverInfo info;
    /**
     * colorIndex is the lowest color index no stored receiver uses, or 0 when all are taken;
     * colorStatus is the stored receiver's color or the one returned by ProfileActivity.
     */
    private int colorIndex = 0;
    private int colorStatus = 0,colorStatusOld = 0;
    /**
     * yearOld is the current year when the screen opens and year the year of the date being saved;
     * saveReceiver compares them to set the year-change preference.
     */
    private String yearOld = "";
    private String year = "";
    /**
     * bitmapAvatar is a picture returned from ProfileActivity during this visit, bitmap the avatar
     * loaded from storage; a non-null bitmapAvatar is what saveReceiver and checkDataChange treat
     * as a new picture.
     */
    private Bitmap bitmapAvatar = null, bitmap = null;
    private List<Integer> listColorIndex;
    private List<Integer> listFreeColorIndex;
    /**
     * Currency rows from CURRENCY_MST.tsv that are inside their validity window; filled on the
     * main thread by downloadCurrencyMST.onPostExecute, so it is empty until that runs and
     * getCurrency finds nothing before then.
     */
    private ArrayList<SBCurrencyMaster> arrSbCurrencyMasterTemp;
    /**
     * Country chosen in CountryActivity or found by getCountryByCountryName; the currency picker
     * reuses it without reading the country text again.
     */
    private SBCountryMaster countryMaster;
    private String listColors[];
    /**
     * A receipt whose bdoFlag is 1 is shown read-only: fewer fields are validated and
     * checkDataChange never reports a change.
     */
    private int bdoFlag = 0, sendAmount, sendAmountOld;
    private double receivedAmount, receivedAmountOld, exChangeRate, exChangeRateOld;
    /**
     * Exactly one of these five flags is true after an amount field is tapped; every keyboard
     * callback tests them in the same order to pick the target field.
     */
    private boolean  isReceivedAmount = false, isSendAmount = false, isSendCharge = false;
    private boolean  isExChangeRate = false, isAtmServiceFee = false;

    private CommonApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_receiver);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        arrSbCurrencyMasterTemp = new ArrayList<>();
        currencyCodes = new ArrayList<>();

        // Starts the four master-file fetches handled by MasterFileLoader; getCountryByCountryName
        // reads COUNTRY_MST.tsv from app storage afterwards.
        MasterFileLoader.downloadBankTsv(DetailsReceiverActivity.this);
        MasterFileLoader.downloadCountryTsv(DetailsReceiverActivity.this);
        MasterFileLoader.downloadCurrencyTsv(DetailsReceiverActivity.this);
        MasterFileLoader.downloadCountryCurrencyTsv(DetailsReceiverActivity.this);

        // Runs on the thread pool rather than AsyncTask's default serial executor; its
        // onPostExecute parses the currency file and then starts the country-currency download.
        new downloadCurrencyMST().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        initUI();
    }

    /**
     * Reads the intent extras, picks a free color, binds every view and listener, fills the form
     * from the receipt or the ReceiverInfo, and for updates snapshots the original values into the
     * *Old fields before localized labels are set.
     */
    private void initUI() {
        db = new ReceiptDatabase(this);
        sharePreferenceUtils = new AppPreferences2(this);
        application = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, application.getOptLanguage());
        keyboard = findViewById(R.id.keyboard);
        keyboard.setIKeyboardClick(this);
        // Extras: "info" carries data for a new entry, "HISTORY" an existing receipt, "UPDATE"
        // selects update mode, "ISBACK" the back-arrow layout and transitions, and "PATH" the
        // receipt image path that saveFile may fill in if absent.
        info = (ReceiverInfo) getIntent().getSerializableExtra("info");
        id = getIntent().getIntExtra("ID", 0);
        receipt = getIntent().getParcelableExtra("HISTORY");
        isUpdate = getIntent().getBooleanExtra("UPDATE", false);
        isBack = getIntent().getBooleanExtra("ISBACK", false);
        path = getIntent().getStringExtra("PATH");
        AppLog.logDebug("PDF","initUI PATH="+path);
        // The color list is a comma-separated preference string, so a list of n colors gives
        // candidate indexes 0 to n-1.
        listColors = sharePreferenceUtils.getListColor().split(",");
        listColorIndex = db.listColorStatuses();

        // Each pass adds index i and then removes every used index again, so only unused indexes
        // remain; with 5 colors and used [0, 2] the list ends as [1, 3, 4] and colorIndex becomes
        // 1.
        listFreeColorIndex = new ArrayList<>();

        // Collect the color indexes not yet used by any receiver
        for (int i = 0; i < listColors.length; i++) {
            listFreeColorIndex.add(i);

            for (int j = 0; j < listColorIndex.size(); j++) {
                // listColorIndex.get(j) is an Integer, so this calls remove(Object) and removes by
                // value; with an int argument it would remove by position instead.
                listFreeColorIndex.remove(listColorIndex.get(j));

            }


        }

        // When every color is in use the list is empty and colorIndex keeps its default of 0.
        if (!listFreeColorIndex.isEmpty()) {
            colorIndex = listFreeColorIndex.get(0);
        }

        lnView = findViewById(R.id.lnView);
        // Touching the form background hides the keyboard and two markers; returning false lets
        // the touch carry on to child views.
        lnView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                keyboard.setVisibility(View.GONE);
                return false;
            }
        });

        imgClose = findViewById(R.id.imgClose);
        rlBack = findViewById(R.id.rlBack);
        imgAvatar = findViewById(R.id.imgAvatar);
        btnOK = findViewById(R.id.btnOK);
        tvFirstName = findViewById(R.id.tvFirstName);
        tvLastName = findViewById(R.id.tvLastName);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvCountry = findViewById(R.id.tvCountry);
        edtCurrency = findViewById(R.id.edtCurrency);
        tvReceivedAmount = findViewById(R.id.tvReceivedAmount);
        tvSendAmount = findViewById(R.id.tvSendAmount);
        tvSendCharge = findViewById(R.id.tvSendCharge);
        tvExChangeRate = findViewById(R.id.tvExChangeRate);
        tvAtmServiceFee = findViewById(R.id.tvAtmServiceFee);
        edtSender = findViewById(R.id.edtSender);
        tvPurpose = findViewById(R.id.tvPurpose);
        viewSendAmount = findViewById(R.id.viewSendAmount);
        viewSendCharge = findViewById(R.id.viewSendCharge);
        viewReceived = findViewById(R.id.viewReceived);
        viewExChangeRate = findViewById(R.id.viewExChangeRate);
        viewAtmServiceFee = findViewById(R.id.viewAtmServiceFee);
        tvReceivedTitle = findViewById(R.id.tvReceivedTitle);
        tvSendAmountTitle = findViewById(R.id.tvSendAmountTitle);
        tvCountryTitle = findViewById(R.id.tvCountryTitle);
        tvCurrencyTitle = findViewById(R.id.tvCurrencyTitle);
        tvProfileTitle = findViewById(R.id.tvProfileTitle);
        tvPurposeTitle = findViewById(R.id.tvPurposeTitle);
        tvSenderTitle = findViewById(R.id.tvSenderTitle);
        tvDateTitle = findViewById(R.id.tvDateTitle);
        tvTitle = findViewById(R.id.tvTitle);
        tvBank = findViewById(R.id.tvBank);
        tvBankTitle = findViewById(R.id.tvBankTitle);
        tvExChangeRateTitle = findViewById(R.id.tvExChangeRateTitle);
        tvSendChargeTitle = findViewById(R.id.tvSendChargeTitle);
        tvAtmServiceFeeTitle = findViewById(R.id.tvAtmServiceFeeTitle);
        lnReceiverName = findViewById(R.id.lnReceiverName);
        imgDelete = findViewById(R.id.imgDelete);
        tvRefNo = findViewById(R.id.tvRefNo);
        tvRefNoValue = findViewById(R.id.tvRefNoValue);
        tvRemitSts = findViewById(R.id.tvRemitSts);
        tvRemitStsValue = findViewById(R.id.tvRemitStsValue);
        tvLocation = findViewById(R.id.tvLocation);
        tvLocationValue = findViewById(R.id.tvLocationValue);

        lnBDO = findViewById(R.id.lnBDO);
        lnLocation = findViewById(R.id.lnLocation);
        lnATMFee = findViewById(R.id.lnATMFee);
        lnBank = findViewById(R.id.lnBank);

        ivArrow1 = findViewById(R.id. ivArrow1);
        ivArrow2 = findViewById(R.id.ivArrow2);
        ivArrow3 = findViewById(R.id.ivArrow3);
        ivArrow4 = findViewById(R.id.ivArrow4);
        ivArrow5 = findViewById(R.id.ivArrow5);
        ivArrow6 = findViewById(R.id.ivArrow6);
        ivArrow7 = findViewById(R.id.ivArrow7);
        ivArrow8 = findViewById(R.id.ivArrow8);
        ivArrow9 = findViewById(R.id.ivArrow9);
        ivArrow10 = findViewById(R.id.ivArrow10);
        ivArrow11 = findViewById(R.id.ivArrow11);
        ivArrow12 = findViewById(R.id.ivArrow12);


        rlBack.setOnClickListener(this);
        imgDelete.setOnClickListener(this);

        ((AnimationDrawable) viewSendAmount.getDrawable()).start();
        ((AnimationDrawable) viewReceived.getDrawable()).start();
        ((AnimationDrawable) viewSendCharge.getDrawable()).start();
        ((AnimationDrawable) viewExChangeRate.getDrawable()).start();
        ((AnimationDrawable) viewAtmServiceFee.getDrawable()).start();

        // Defaults the date to now in "yyyy-MM-dd HH:mm"; setData and setDataToUpdate later
        // overwrite the text, and the fixed positions in that format are what showDatePicker and
        // the year substring reads depend on.
        date = new Date();
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        tvDateTime.setText(dateFormatter.format(date));
        year = ObvoTraUtils.getYearString(date);
        yearOld = ObvoTraUtils.getYearString(date);

        // With isBack the back arrow and delete icon are shown and the close icon hidden;
        // onBackPressed and saveReceiver choose slide transitions from the same flag.
        if (isBack) {
            rlBack.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.VISIBLE);
            rlBack.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        }

        // A stored receipt takes precedence over ReceiverInfo; both run before the isUpdate block,
        // which relies on tvDateTime already holding the receipt's date.
        if (null != receipt) {
            setDataToUpdate();
        } else {
            if (info != null) {
                setData(info);
            }
        }

        // Update mode assumes a "HISTORY" receipt was passed, since its getters are called without
        // a null check.
        if (isUpdate) {
            // The year is the first four characters of the date text, for example "yyyy" from
            // "yyyy-MM-dd HH:mm", and selects which year's summary getReceiverSummary returns.
            int year = Integer.valueOf(tvDateTime.getText().toString().substring(0, 4));
            SBReceiver item = db.getReceiverSummary(id, "", year);
            nickname = item.getNickname();
            memo = item.getMemo();
            colorStatus = item.getColorStatus();
            firstName = receipt.getFirstName();
            lastName = receipt.getLastName();
            country = receipt.getCountry();
            countryCode = receipt.getCountryCode();
            bank = receipt.getBank();
            currency = receipt.getCurrency();
            sender = receipt.getSender();
            purpose = receipt.getPurpose();
            sendAmount = receipt.getSendAmount();
            receivedAmount = receipt.getReceivedAmount();
            exChangeRate = receipt.getExChangeRate();
            sendCharge = receipt.getSendCharge();
            atmServiceFee = receipt.getAtmServiceFee();
            adjustmentAmount = receipt.getAdjustmentAmount();
            // The avatar file name is derived from the names, so renaming a receiver means moving
            // the file from fileNameOld to the new fileName in saveReceiver.
            fileName = ObvoTraUtils.buildAvatarFileName(firstName, lastName);
            userIdOld = (firstName + " " + lastName);
            fileNameOld = ObvoTraUtils.buildAvatarFileName(firstName, lastName);

            // The receiver key is first and last name joined by one space; only an already stored
            // receiver has an avatar file to show.
            isExist = db.receiverExists(userIdOld);

            if (isExist) {
                bitmap = ObvoTraUtils.loadAvatarBitmap(DetailsReceiverActivity.this, fileNameOld);
                if (bitmap != null) {
                    imgAvatar.setImageBitmap(bitmap);
                } else {
                    imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
                }
            } else {
                isExist = false;
            }

            // Snapshot of the loaded values; checkDataChange compares the form against these to
            // decide whether leaving needs confirmation.
            nickNameOld = item.getNickname();
            memoOld = item.getMemo();
            colorStatusOld = item.getColorStatus();
            firstNameOld = receipt.getFirstName();
            lastNameOld = receipt.getLastName();
            countryOld = receipt.getCountry();
            bankOld = receipt.getBank();
            currencyOld = receipt.getCurrency();
            senderOld = receipt.getSender();
            sendChargeOld = receipt.getSendCharge();
            exChangeRateOld = receipt.getExChangeRate();
            atmServiceFeeOld = receipt.getAtmServiceFee();
            purposeOld = receipt.getPurpose();
            sendAmountOld = receipt.getSendAmount();
            receivedAmountOld = receipt.getReceivedAmount();
            dateOld = receipt.getDate();

            // Null nickname or memo is turned into "" in both copies so the equals calls in
            // checkDataChange cannot throw.
            if (nickname == null) {
                nickname = "";
                nickNameOld = "";
            }

            if (memo == null) {
                memo = "";
                memoOld = "";
            }

        }

        imgClose.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvCountryTitle.setOnClickListener(this);
        tvDateTime.setOnClickListener(this);
        edtCurrency.setOnClickListener(this);
        tvReceivedAmount.setOnClickListener(this);
        tvSendAmount.setOnClickListener(this);
        lnReceiverName.setOnClickListener(this);
        tvSendCharge.setOnClickListener(this);
        tvExChangeRate.setOnClickListener(this);
        tvAtmServiceFee.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvBankTitle.setOnClickListener(this);
        tvPurpose.setOnClickListener(this);
        tvPurposeTitle.setOnClickListener(this);
        tvSenderTitle.setOnClickListener(this);

        // Touching a name or sender text field hides the numeric keyboard and every marker so the
        // system keyboard takes over; returning false keeps the normal focus and cursor handling.
        tvFirstName.setOnTouchListener((v, event) -> {
            keyboard.setVisibility(View.GONE);
            viewSendAmount.setVisibility(View.GONE);
            viewReceived.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
            tvFirstName.setCursorVisible(true);
            return false;
        });

        // On the Done action the system keyboard is hidden and focus cleared; returning false
        // still lets the default editor handling run.
        edtSender.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            }
            return false;
        });

        edtSender.setOnTouchListener((v, event) -> {
            viewSendAmount.setVisibility(View.GONE);
            viewReceived.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
            keyboard.setVisibility(View.GONE);
            edtSender.setCursorVisible(true);
            return false;

        });

        tvLastName.setOnTouchListener((v, event) -> {
            viewSendAmount.setVisibility(View.GONE);
            viewReceived.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
            keyboard.setVisibility(View.GONE);
            tvLastName.setCursorVisible(true);
            return false;
        });

        // Labels come from parserJson, so they follow the language chosen when parserJson was
        // built.
        setText();

    }

    /**
     * Fills the form for a new entry from ReceiverInfo, rebuilding its date parts into the
     * screen's date format and parsing its amount strings into the numeric fields.
     */
    private void setData(ReceiverInfo info) {

        // Formats with a dot decimal separator: 1234.5 gives "1,234.50" with df, 0.5 gives
        // "0.5000000" with df7, and 12000 gives "12,000" with df0.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
        DecimalFormat df7 = new DecimalFormat("0.0000000", symbols);
        DecimalFormat df0 = new DecimalFormat("#,##0.#", symbols);

        String month = String.valueOf(info.getMonth());
        String day = String.valueOf(info.getDay());
        String hour = String.valueOf(info.getHour());
        String minute = String.valueOf(info.getMinute());

        // Each part below 10 gets a leading zero, so month 3 becomes "03" and minute 7 becomes
        // "07", matching "yyyy-MM-dd HH:mm".
        if (info.getMonth() < 10) {
            month = "0" + info.getMonth();
        }

        if (info.getDay() < 10) {
            day = "0" + info.getDay();
        }

        if (info.getHour() < 10) {
            hour = "0" + info.getHour();
        }

        if (info.getMinute() < 10) {
            minute = "0" + info.getMinute();
        }

        String date = info.getYear() + "-" + month + "-" + day + " " + hour + ":" + minute;

        // A negative part or a string that fails the format check falls back to the current time
        // already set in this.date.
        if (info.getDay() < 0
                || info.getMonth() < 0
                || info.getYear() < 0
                || info.getHour() < 0
                || info.getMinute() < 0
                || !ObvoTraUtils.isValidDateFormat("yyyy-MM-dd HH:mm", date)) {
            newDate = dateFormatter.format(this.date);
        } else {
            newDate = date;
        }

        firstName = info.getFirstName();
        lastName = info.getLastName();
        country = info.getCountry();
        countryCode = info.getCountryCode();
        bank = info.getBank();
        currency = info.getCurrency();

        // The exchange rate and received amount arrive as strings; when either is null the numeric
        // field keeps its previous value, 0 on a fresh screen.
        if (info.getExchangeRate()!= null) {
            exChangeRate = Double.parseDouble(info.getExchangeRate());
        }

        sendCharge = info.getSendCharge();
        atmServiceFee = info.getAtmServiceFee();
        sender = info.getSender();
        purpose = info.getPurpose();
        adjustmentAmount = info.getAdjustmentAmount();
        mtcNumber = info.getMtcNumber();
        sendAmount = info.getSendAmount();

        if (info.getReceivedAmount() != null) {
            receivedAmount = Double.parseDouble(info.getReceivedAmount());
        }

        tvDateTime.setText(newDate);
        tvFirstName.setText(firstName);
        tvLastName.setText(lastName);
        tvCountry.setText(country);
        tvBank.setText(bank);
        edtCurrency.setText(currency);
        tvReceivedAmount.setText(String.valueOf(df.format(receivedAmount)));
        tvSendAmount.setText(String.valueOf(df0.format(sendAmount)));
        tvSendCharge.setText(String.valueOf(df0.format(sendCharge)));
        tvExChangeRate.setText(String.valueOf(df7.format(exChangeRate)));
        tvAtmServiceFee.setText(String.valueOf(df0.format(atmServiceFee)));
        edtSender.setText(sender);
        tvPurpose.setText(purpose);

        // Shows the stored avatar for these names if one loads, otherwise the default drawable.
        bitmap = ObvoTraUtils.loadAvatarBitmap(DetailsReceiverActivity.this, ObvoTraUtils.buildAvatarFileName(firstName, lastName));

        if (bitmap != null) {
            imgAvatar.setImageBitmap(bitmap);
        } else {
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
        }
    }

    /**
     * Fills the form from the stored receipt and sets the layout for its kind: bdoFlag 1 gives a
     * read-only view with reference, status and location rows, any other value gives an editable
     * form with the ATM fee row.
     */
    private void setDataToUpdate() {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat dfRemittanceAmount = new DecimalFormat("#,##0.00", symbols);
        DecimalFormat df7 = new DecimalFormat("0.0000000", symbols);
        DecimalFormat dfPaymentAmount = new DecimalFormat("#,##0.#", symbols);

        // For bdoFlag 1 the location row replaces the bank row when a location code is present,
        // and all pickers, arrows and the delete icon are turned off.
        if (receipt.getBdoFlag() == 1) {
            lnBDO.setVisibility(View.VISIBLE);

            if (receipt.getLocationCD() != null && !receipt.getLocationCD().equals("")) {
                lnLocation.setVisibility(View.VISIBLE);
                lnBank.setVisibility(View.GONE);
            } else {
                lnLocation.setVisibility(View.GONE);
                lnBank.setVisibility(View.VISIBLE);
            }

            lnATMFee.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            setVisibleArrow(false);
            setEnableClick(false);

            String locationCD = "";

            // A null code is treated as "" so the switch cannot throw; three known codes map to
            // fixed labels and any other code leaves the location label empty.
            switch (receipt.getLocationCD() == null ? "" : receipt.getLocationCD()){
                case "01":
                    locationCD = "Anywhere";
                    break;
                case "42":
                    locationCD = "M Lhuillier";
                    break;
                case "CL":
                    locationCD = "Cebuana";
                    break;
            }

            tvLocationValue.setText(locationCD);
            tvRemitStsValue.setText(receipt.getRemitSts());
            tvRefNoValue.setText(receipt.getRefNo());

        } else {
            lnBDO.setVisibility(View.GONE);
            lnLocation.setVisibility(View.GONE);
            lnATMFee.setVisibility(View.VISIBLE);

            if(isBack) {
                imgDelete.setVisibility(View.VISIBLE);
            }

            setVisibleArrow(true);
            setEnableClick(true);
        }

        tvDateTime.setText(receipt.getDate());
        tvFirstName.setText(receipt.getFirstName());
        tvLastName.setText(receipt.getLastName());
        tvCountry.setText(receipt.getCountry());
        tvBank.setText(receipt.getBank());
        edtCurrency.setText(receipt.getCurrency());
        // Same patterns as setData: received amount keeps two decimals, the rate seven, and whole
        // amounts get grouping commas, so 1234.56 with dfPaymentAmount shows "1,234.6".
        tvReceivedAmount.setText(String.valueOf(dfRemittanceAmount.format(receipt.getReceivedAmount())));
        tvSendAmount.setText(dfPaymentAmount.format(receipt.getSendAmount()));
        tvSendCharge.setText(dfPaymentAmount.format(receipt.getSendCharge()));
        tvExChangeRate.setText(df7.format(receipt.getExChangeRate()));
        tvAtmServiceFee.setText(dfPaymentAmount.format(receipt.getAtmServiceFee()));
        edtSender.setText(receipt.getSender());

        // Stored purposes "1" to "6" are shown as localized names; any other stored text, such as
        // a name picked in ReceiverRemittancePurposesActivity, is shown unchanged.
        if (receipt.getPurpose() != null) {
            String purposeName = receipt.getPurpose();

            switch (receipt.getPurpose()) {
                case "1":
                    purposeName = getResources().getString(R.string.purpose_migrant_remittance);
                    break;
                case "2":
                    purposeName = getResources().getString(R.string.purpose_tuition_free);
                    break;
                case "3":
                    purposeName = getResources().getString(R.string.purpose_medical_free);
                    break;
                case "4":
                    purposeName = getResources().getString(R.string.purpose_living_expens);
                    break;
                case "5":
                    purposeName = getResources().getString(R.string.purpose_travel_expense);
                    break;
                case "6":
                    purposeName = getResources().getString(R.string.purpose_gift);
                    break;
            }

            tvPurpose.setText(purposeName);
        }


        // Shows the avatar file named from the firstName and lastName fields if it loads,
        // otherwise the default drawable.
        bitmap = ObvoTraUtils.loadAvatarBitmap(DetailsReceiverActivity.this, ObvoTraUtils.buildAvatarFileName(firstName, lastName));

        if (bitmap != null) {
            imgAvatar.setImageBitmap(bitmap);
        } else {
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
        }
    }

    /**
     * Downloads the currency master into the private file CURRENCY_MST.tsv, then on the main
     * thread parses it into arrSbCurrencyMasterTemp and starts the country-currency download.
     */
    private class downloadCurrencyMST extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            int count;
            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;

            try {
                // The request carries a custom User-Agent; any status other than 200 returns false
                // before a file is opened, leaving any earlier copy on disk.
                URL url = new URL(CommonApplication.getCurrencyTSVURL());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());
                connection.connect();

                // Check response code
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }

                input = connection.getInputStream();
                // MODE_PRIVATE replaces the previous contents of the file rather than appending to
                // it.
                output = openFileOutput("CURRENCY_MST.tsv",
                        Context.MODE_PRIVATE);
                byte data[] = new byte[1024 * 4];

                // Copies in 4 KB chunks and stops early if the task was cancelled, in which case
                // the file is left partly written.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    output.write(data, 0, count);
                }

                if (isCancelled()) {
                    return false;
                }

                return true;

            } catch (Exception e) {
                AppLog.logError("DetailsReceiverActivity", e.getMessage());
                return false;
            } finally {
                // Streams are closed before the connection is disconnected; a failing close is
                // ignored so disconnect still runs.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {

                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);

            try {
                FileInputStream inputStream = openFileInput("CURRENCY_MST.tsv");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                SBCurrencyMaster master;

                // Only lines containing a '1' anywhere are parsed; columns 0 to 2 are id, code and
                // name, with surrounding quotes stripped.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("1")) {
                        String[] lineIndex = line.split("\t");
                        master = new SBCurrencyMaster();
                        master.setCurrencyID(lineIndex[0].replace("\"", ""));
                        master.setCurrencyCode(lineIndex[1].replace("\"", ""));
                        master.setCurrencyName(lineIndex[2].replace("\"", ""));

                        // Columns 5 and 6 bound the row's validity window; rows outside it are
                        // left out of the list.
                        if (ObvoTraUtils.isNowInRange(lineIndex[5].replace("\"", ""), lineIndex[6].replace("\"", ""))) {
                            arrSbCurrencyMasterTemp.add(master);
                        }
                    }
                }


                // Started here so the country-currency file is fetched after the currency list
                // exists; execute() uses AsyncTask's serial executor.
                new downloadCountryCurrencyMST().execute();

            } catch (FileNotFoundException e) {
                AppLog.logError("DetailsReceiverActivity", e.getMessage());
            } catch (IOException e) {
                AppLog.logError("DetailsReceiverActivity", e.getMessage());
            }
        }
    }

    /**
     * Downloads COUNTRY_CURRENCY_MST.tsv the same way as the currency master; getCurrency reads
     * the file later, and onPostExecute does nothing further.
     */
    private class downloadCountryCurrencyMST extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            int count;
            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;

            try {
                URL url = new URL(CommonApplication.getCountryCurrencyTSVURL());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", ObvoTraUtils.getUserAgentString2());
                connection.connect();
                // Check response code
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                input = connection.getInputStream();
                output = openFileOutput("COUNTRY_CURRENCY_MST.tsv", Context.MODE_PRIVATE);

                byte data[] = new byte[1024 * 4];

                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    output.write(data, 0, count);
                }

                if (isCancelled()) {
                    return false;
                }

                return true;

            } catch (Exception e) {
                AppLog.logError("DetailsReceiverActivity", e.getMessage());
                return false;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {

                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
        }
    }

    /**
     * Rebuilds currencyCodes with the currencies valid now for the given country id, and switches
     * the currency field to the first one when the current code is not among them.
     */
    private void getCurrency(String countryID) {

        try {
            FileInputStream inputStream = openFileInput("COUNTRY_CURRENCY_MST.tsv");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Cleared before reading so codes from the previously chosen country never remain.
            currencyCodes.clear();

            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("1")) {
                    String[] lineIndex = line.split("\t");
                    // Columns 6 and 7 bound validity, column 1 is the country id and column 2 the
                    // currency id; quotes are stripped before comparing.
                    if (ObvoTraUtils.isNowInRange(lineIndex[6].replace("\"", ""), lineIndex[7].replace("\"", ""))) {
                        if (lineIndex[1].replace("\"", "").equals(countryID)) {
                            // The currency id is resolved against arrSbCurrencyMasterTemp, so rows
                            // whose currency was filtered out or not yet parsed add nothing.
                            SBCurrencyMaster master = searchCurrencyByCurrencyId(lineIndex[2].replace("\"", ""));
                            if (master != null) {
                                currencyCodes.add(master.getCurrencyCode());
                            }
                        }
                    }
                }
            }

            // A current code that is valid for the new country is kept; with an empty list the
            // field is left unchanged.
            if (!currencyCodes.isEmpty() && !currencyCodes.contains(edtCurrency.getText().toString())) {
                edtCurrency.setText(currencyCodes.get(0));
            }

        } catch (FileNotFoundException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        } catch (IOException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        }

    }

    /**
     * Linear search by currency id; returns null when nothing matches, including while the list is
     * still empty.
     */
    private SBCurrencyMaster searchCurrencyByCurrencyId(String currencyID) {
        for (int i = 0; i < arrSbCurrencyMasterTemp.size(); i++) {
            if (currencyID.equals(arrSbCurrencyMasterTemp.get(i).getCurrencyID())) {
                return arrSbCurrencyMasterTemp.get(i);
            }
        }
        return null;
    }

    /**
     * Clears the finish preference, then asks for confirmation only when checkDataChange reports
     * edits; otherwise closes with the transition that matches isBack.
     */
    @Override
    public void onBackPressed() {
        sharePreferenceUtils.setFinish(false);
        if (checkDataChange()) {
            dialogConfirmExit();
        } else {
            finish();
            if (isBack) {
                overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
            } else {
                overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the avatar or the name row opens ProfileActivity through avatarClick.
            case R.id.imgAvatar:
            case R.id.lnReceiverName:
                avatarClick();
                break;

            case R.id.edtCurrency:
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                keyboard.setVisibility(View.GONE);

                // Reuses the chosen country; otherwise looks it up by the displayed name, and when
                // neither gives a country no picker is started though the transition call still
                // runs.
                if (countryMaster != null) {
                    startActivityForResult(new Intent(DetailsReceiverActivity.this, Currency2Activity.class).putExtra("COUNTRY", countryMaster), CURRENCY_REQUEST_CODE);
                } else {
                    if (!tvCountry.getText().toString().equals("")) {
                        countryMaster = getCountryByCountryName(tvCountry.getText().toString());

                        if (countryMaster != null) {
                            startActivityForResult(new Intent(DetailsReceiverActivity.this, Currency2Activity.class).putExtra("COUNTRY", countryMaster), CURRENCY_REQUEST_CODE);
                        }

                    }
                }

                // overridePendingTransition applies to the activity just started, so it must
                // follow startActivityForResult.
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;

            case R.id.tvCountry:
            case R.id.tvCountryTitle:
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                keyboard.setVisibility(View.GONE);
                startActivityForResult(new Intent(DetailsReceiverActivity.this, CountryActivity.class), COUNTRY_REQUEST_CODE);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;

            case R.id.tvPurpose:
            case R.id.tvPurposeTitle:
                keyboard.setVisibility(View.GONE);
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                startActivityForResult(new Intent(DetailsReceiverActivity.this, ReceiverRemittancePurposesActivity.class), PURPOSE_REQUEST_CODE);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);

                break;

            case R.id.tvDateTime:
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                keyboard.setVisibility(View.GONE);
                showDatePicker();

                break;

            case R.id.btnOK:
                saveReceiverButtonClick();
                break;

            // Makes the received amount the keyboard target: sets its flag and clears the others,
            // shows the custom keyboard and this field's marker, hides the system keyboard and the
            // text cursors so typing goes only through the keyboard callbacks.
            case R.id.tvReceivedAmount:
                isReceivedAmount = true;
                isSendAmount = false;
                isSendCharge = false;
                isExChangeRate = false;
                isAtmServiceFee = false;

                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                viewReceived.setVisibility(View.VISIBLE);
                viewSendAmount.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(tvReceivedAmount.getWindowToken(), 0);
                tvFirstName.setCursorVisible(false);
                tvLastName.setCursorVisible(false);
                edtSender.setCursorVisible(false);
                break;

            // Same pattern as the received amount, with the send amount as the keyboard target.
            case R.id.tvSendAmount:
                isReceivedAmount = false;
                isSendAmount = true;
                isSendCharge = false;
                isExChangeRate = false;
                isAtmServiceFee = false;

                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                viewSendAmount.setVisibility(View.VISIBLE);
                viewReceived.setVisibility(View.GONE);
                viewSendCharge.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(tvSendAmount.getWindowToken(), 0);
                tvFirstName.setCursorVisible(false);
                tvLastName.setCursorVisible(false);
                edtSender.setCursorVisible(false);
                break;

            case R.id.tvSendCharge:
                isReceivedAmount = false;
                isSendAmount = false;
                isSendCharge = true;
                isExChangeRate = false;
                isAtmServiceFee = false;

                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                viewSendCharge.setVisibility(View.VISIBLE);
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(tvSendCharge.getWindowToken(), 0);
                tvFirstName.setCursorVisible(false);
                tvLastName.setCursorVisible(false);
                edtSender.setCursorVisible(false);
                break;

            case R.id.tvExChangeRate:
                isReceivedAmount = false;
                isSendAmount = false;
                isSendCharge = false;
                isExChangeRate = true;
                isAtmServiceFee = false;

                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                viewSendCharge.setVisibility(View.GONE);
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.VISIBLE);
                viewAtmServiceFee.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(tvExChangeRate.getWindowToken(), 0);
                tvFirstName.setCursorVisible(false);
                tvLastName.setCursorVisible(false);
                edtSender.setCursorVisible(false);
                break;

            case R.id.tvAtmServiceFee:
                isReceivedAmount = false;
                isSendAmount = false;
                isSendCharge = false;
                isExChangeRate = false;
                isAtmServiceFee = true;

                if (keyboard.getVisibility() == View.GONE) {
                    keyboard.setVisibility(View.VISIBLE);
                }

                viewSendCharge.setVisibility(View.GONE);
                viewSendAmount.setVisibility(View.GONE);
                viewReceived.setVisibility(View.GONE);
                viewExChangeRate.setVisibility(View.GONE);
                viewAtmServiceFee.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(tvAtmServiceFee.getWindowToken(), 0);
                tvFirstName.setCursorVisible(false);
                tvLastName.setCursorVisible(false);
                edtSender.setCursorVisible(false);
                break;

            // Tapping the sender label opens the system keyboard for the sender field.
            case R.id.tvSenderTitle:
                imm.showSoftInput(edtSender, InputMethodManager.SHOW_IMPLICIT);
                break;

            // Close works like back: confirm when the form changed, otherwise finish with the
            // downward transition.
            case R.id.imgClose:
                if (checkDataChange()) {
                    dialogConfirmExit();
                } else {
                    finish();
                    overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                }

                break;

            // The bank picker opens only when the country text is China or Philippines, ignoring
            // case; for other countries taps on the bank row do nothing.
            case R.id.tvBankTitle:
            case R.id.tvBank:
                if (tvCountry.getText().toString().equalsIgnoreCase("china") || tvCountry.getText().toString().equalsIgnoreCase("philippines")) {
                    viewSendAmount.setVisibility(View.GONE);
                    viewReceived.setVisibility(View.GONE);
                    viewSendCharge.setVisibility(View.GONE);
                    viewExChangeRate.setVisibility(View.GONE);
                    viewAtmServiceFee.setVisibility(View.GONE);
                    keyboard.setVisibility(View.GONE);

                    Intent intent = new Intent(DetailsReceiverActivity.this, BankActivity.class);
                    SBCountryMaster countryMaster = getCountryByCountryName(tvCountry.getText().toString());
                    intent.putExtra("COUNTRY", countryMaster);

                    // Only the title tap adds INTENT_FROM 1101, so BankActivity can tell the two
                    // entry points apart.
                    if (v.getId() == R.id.tvBankTitle){
                        intent.putExtra("INTENT_FROM", 1101);
                    }

                    startActivityForResult(intent, BANK_REQUEST_CODE);
                    overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);

                }
                break;

            // Back arrow clears the finish preference and then behaves like onBackPressed with the
            // sideways transition.
            case R.id.rlBack:
                sharePreferenceUtils.setFinish(false);
                if (checkDataChange()) {
                    dialogConfirmExit();
                } else {
                    finish();
                    overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                }
                break;

            case R.id.imgDelete:
                deleteReceipt();
                break;
        }
    }

    /**
     * Applies results only when RESULT_OK; cancelled pickers leave the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COUNTRY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Choosing a country stores it for later currency and bank lookups, refreshes the
                // currency via getCurrency, and blanks the bank, since BankActivity lists banks
                // for the country it receives.
                countryMaster = (SBCountryMaster) data.getSerializableExtra("COUNTRY");
                tvCountry.setText(countryMaster.getCountryName());
                countryCode = countryMaster.getCountryCode();
                getCurrency(countryMaster.getCountryID());
                tvBank.setText("");
            }
        } else if (requestCode == BANK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                SBBankMaster bankMaster = (SBBankMaster) data.getSerializableExtra("BANK_NAME");
                bank = bankMaster.getBankName();
                tvBank.setText(bankMaster.getBankName());
            }

        } else if (requestCode == AVATAR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // ProfileActivity returns the temp file name it was given, or one it saved; the
                // picture is loaded from it and kept in bitmapAvatar as a new avatar to store on
                // save.
                avatarTemp = data.getStringExtra("AVATAR");

                if (avatarTemp != null) {
                    bitmapAvatar = ObvoTraUtils.loadAvatarBitmap(this, avatarTemp);
                    imgAvatar.setImageBitmap(bitmapAvatar);
                } else {
                    imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
                }

                nickname = data.getStringExtra("NICKNAME");
                memo = data.getStringExtra("MEMO");
                // Missing COLOR means index 0; the value becomes colorStatus so both new and
                // updated receivers use the choice.
                colorIndex = data.getIntExtra("COLOR", 0);
                firstName = data.getStringExtra("FIRST_NAME");
                lastName = data.getStringExtra("LAST_NAME");
                colorStatus = colorIndex;

                tvFirstName.setText(firstName);
                tvLastName.setText(lastName);

            }
        } else if (requestCode == CURRENCY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                SBCurrencyMaster currencyMaster = (SBCurrencyMaster) data.getSerializableExtra("CURRENCY");
                edtCurrency.setText(currencyMaster.getCurrencyCode());
            }

        } else if (requestCode == PURPOSE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                tvPurpose.setText(data.getStringExtra("PURPOSE"));
            }
        }
    }

    /**
     * Returns whether the form differs from the loaded snapshot; as a side effect it overwrites
     * the working fields with values parsed from the views, so calling it changes shared state.
     */
    private boolean checkDataChange() {

        // Read-only receipts never report changes, so leaving them never asks for confirmation.
        if(receipt != null && receipt.getBdoFlag() == 1){
            return false;
        } else{
            firstName = tvFirstName.getText().toString().trim();
            lastName = tvLastName.getText().toString().trim();
            country = tvCountry.getText().toString();
            bank = tvBank.getText().toString();
            currency = edtCurrency.getText().toString();
            // Commas are removed before parsing, so "1,234.50" becomes 1234.5; text that is not a
            // number makes these calls throw NumberFormatException.
            receivedAmount = Double.valueOf(tvReceivedAmount.getText().toString().replace(",", ""));
            sendAmount = Integer.valueOf(tvSendAmount.getText().toString().replace(",", ""));
            sendCharge = Integer.valueOf(tvSendCharge.getText().toString().replace(",", ""));
            exChangeRate = Double.valueOf(tvExChangeRate.getText().toString().replace(",", ""));
            atmServiceFee = Integer.valueOf(tvAtmServiceFee.getText().toString().replace(",", ""));
            sender = edtSender.getText().toString().trim();
            purpose =tvPurpose.getText().toString();
            userId = (firstName + " " + lastName).trim();
            fileName = ObvoTraUtils.buildAvatarFileName(firstName, lastName);
            newDate = tvDateTime.getText().toString();

            // Any picked avatar counts as a change, and doubles are compared exactly, so 1234.5
            // equals a loaded 1234.5 but not 1234.50001.
            if (firstName.equals(firstNameOld) && lastName.equals(lastNameOld) && nickname.equals(nickNameOld)
                    && memo.equals(memoOld) && country.equals(countryOld)
                    && bank.equals(bankOld)&& currency.equals(currencyOld)
                    && sender.equals(senderOld) && purpose.equals(purposeOld)
                    && fileName.equals(fileNameOld) && newDate.equals(dateOld)
                    && receivedAmount == receivedAmountOld && sendAmount == sendAmountOld
                    && exChangeRate == exChangeRateOld && atmServiceFee == atmServiceFeeOld
                    && colorStatus == colorStatusOld && sendCharge == sendChargeOld
                    && null == bitmapAvatar) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns false when a required field is empty or zero; bdoFlag 1 receipts require only the
     * two names.
     */
    private boolean validatesData() {
        if(receipt != null && receipt.getBdoFlag() == 1){
            if (tvLastName.getText().toString().trim().isEmpty() ||
                    tvFirstName.getText().toString().trim().isEmpty() ) {
                return false;
            }else {
                return true;
            }
        }else{
            // The zero checks compare text, so "0", "0.", "0.0" and "0.00" are rejected for the
            // received amount; the exchange rate is rejected when it rounds to zero at seven
            // decimals.
            if (tvLastName.getText().toString().trim().isEmpty() ||
                    tvFirstName.getText().toString().trim().isEmpty() ||
                    edtCurrency.getText().toString().isEmpty() ||
                    tvPurpose.getText().toString().isEmpty() ||
                    tvReceivedAmount.getText().toString().isEmpty() ||
                    tvSendAmount.getText().toString().isEmpty() ||
                    edtSender.getText().toString().trim().isEmpty() ||
                    tvDateTime.getText().toString().isEmpty() ||
                    tvCountry.getText().toString().isEmpty() ||
                    tvReceivedAmount.getText().toString().equals("0") ||
                    tvSendAmount.getText().toString().equals("0") ||
                    tvReceivedAmount.getText().toString().equals("0.0") ||
                    tvReceivedAmount.getText().toString().equals("0.") ||
                    tvReceivedAmount.getText().toString().equals("0.00") ||
                    tvSendCharge.getText().toString().equals("0") ||
                    !checkExchangeRate(tvExChangeRate.getText().toString().replace(",",""))) {
                return false;
            }else if (tvCountry.getText().toString().equalsIgnoreCase("china") &&
                    edtCurrency.getText().toString().equalsIgnoreCase("cny") &&
                    tvBank.getText().toString().equals("")) {
                return false;
            }else {
                return true;
            }
        }
    }

    /**
     * Length limits for read-only receipts: first name up to 25 characters, last name up to 55.
     */
    private boolean checkDigitDataBDO(){
        return !(tvFirstName.getText().toString().length() > 25 ||
                tvLastName.getText().length() > 55);
    }

    /**
     * Caps first name at 25, last name at 55, sender at 30, and the send amount, send charge and
     * ATM fee at 7, 4 and 4 digits with commas removed before counting.
     */
    private boolean checkDigitData(){
        if (tvFirstName.getText().toString().length() > 25 ||
                tvLastName.getText().length() > 55 ||
                edtSender.getText().length() > 30 ||
                tvSendAmount.getText().toString().replace(",", "").length() > 7 ||
                tvSendCharge.getText().toString().replace(",", "").length() > 4 ||
                tvAtmServiceFee.getText().toString().replace(",", "").length() > 4) {
            return false;
        } else {
            if (tvReceivedAmount.getText().toString().contains(".")) {
                // The dot is swapped for ':' because split takes a regex in which '.' matches any
                // character; "12,345.678" gives ["12,345", "678"] and fails on three decimals.
                String splitReceivedAmount[] = tvReceivedAmount.getText().toString().replace(".", ":").split(":");
                // split drops a trailing empty part, so "12." yields one element and only the
                // whole-number length is checked.
                if (splitReceivedAmount.length > 1) {
                    if (splitReceivedAmount[0].replace(",", "").length() > 8) {
                        return false;
                    } else if (splitReceivedAmount[1].length() > 2) {
                        return false;
                    }
                } else {
                    if (tvReceivedAmount.getText().toString().replace(",", "").length() > 8) {
                        return false;
                    }
                }
            } else {
                if (tvReceivedAmount.getText().toString().replace(",", "").length() > 8) {
                    return false;
                }
            }

            // The exchange rate allows up to 10 whole digits and 7 decimals, split the same way as
            // the received amount.
            if (tvExChangeRate.getText().toString().contains(".")) {
                String splitExChangeRate[] = tvExChangeRate.getText().toString().replace(".", ":").split(":");
                if (splitExChangeRate.length > 1) {
                    if (splitExChangeRate[0].replace(",", "").length() > 10) {
                        return false;
                    } else if (splitExChangeRate[1].length() > 7) {
                        return false;
                    }
                } else {
                    if (tvExChangeRate.getText().toString().replace(",", "").length() > 10) {
                        return false;
                    }
                }
            } else {
                if (tvExChangeRate.getText().toString().replace(",", "").length() > 10) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Reads every view into the working fields, builds the SBReceipt and SBReceiver, and then
     * writes rows depending on isUpdate, isExist and isExist2, before returning YEAR, SENDER, ID
     * and CURRENCY to the caller.
     */
    private void saveReceiver() {
        firstName = tvFirstName.getText().toString().trim();
        lastName = tvLastName.getText().toString().trim();
        country = tvCountry.getText().toString();
        bank = tvBank.getText().toString();
        currency = edtCurrency.getText().toString();
        receivedAmount = Double.valueOf(tvReceivedAmount.getText().toString().replace(",", ""));
        sendAmount = Integer.valueOf(tvSendAmount.getText().toString().replace(",", ""));
        sendCharge = Integer.valueOf(tvSendCharge.getText().toString().replace(",", ""));
        exChangeRate = Double.valueOf(tvExChangeRate.getText().toString().replace(",", ""));
        atmServiceFee = Integer.valueOf(tvAtmServiceFee.getText().toString().replace(",", ""));
        sender = edtSender.getText().toString().trim();
        purpose = tvPurpose.getText().toString();
        userId = (firstName + " " + lastName).trim();
        // Updates keep the original receipt's bdoFlag; new entries are always stored with 0.
        bdoFlag = (isUpdate && this.receipt != null) ? this.receipt.getBdoFlag() : 0;
        fileName = ObvoTraUtils.buildAvatarFileName(firstName, lastName);
        // A picked picture is written under the new file name; without one the avatar is "" here
        // and may be replaced below.
        avatar = bitmapAvatar == null ? "" :
                ObvoTraUtils.saveAvatarBitmap(DetailsReceiverActivity.this, bitmapAvatar, fileName);

        // Whether a receiver with the name now in the form already exists, checked before any
        // insert below.
        isExist2 = db.receiverExists(userId);
        newDate = tvDateTime.getText().toString();
        // The year is the first four characters of the date text, so the text must still be in
        // "yyyy-MM-dd HH:mm" form.
        year = tvDateTime.getText().toString().substring(0, 4);

        // This local receipt shadows the field; this.receipt is the receipt being edited, used
        // below for its id.
        SBReceipt receipt = new SBReceipt();
        receipt.setUserId(userId);
        receipt.setFirstName(firstName);
        receipt.setLastName(lastName);
        receipt.setDate(newDate);
        receipt.setYear(Integer.valueOf(year));
        receipt.setReceivedAmount(receivedAmount);
        receipt.setBank(bank);
        receipt.setCurrency(currency);
        receipt.setCountry(country);
        receipt.setCountryCode(countryCode);
        receipt.setExChangeRate(exChangeRate);
        receipt.setSendAmount(sendAmount);
        receipt.setSendCharge(sendCharge);
        receipt.setAtmServiceFee(atmServiceFee);
        receipt.setAddressBank(addressBank);
        receipt.setSender(sender);
        receipt.setPurpose(purpose);
        receipt.setAdjustmentAmount(adjustmentAmount);
        receipt.setMtcNumber(mtcNumber);
        // path comes from the "PATH" extra or from saveFile, which runs first and fills it when it
        // was null.
        receipt.setReceiptImage(path);
        AppLog.logDebug("PDF","path="+ path);
        receipt.setBdoFlag(bdoFlag);

        receiver = new SBReceiver();
        receiver.setUserId(userId);
        receiver.setFirstName(firstName);
        receiver.setLastName(lastName);
        receiver.setAvatar(avatar);
        receiver.setNickname(nickname);

        // Updates keep the stored or newly picked color; new entries use the first free index
        // found in initUI.
        if (isUpdate) {
            receiver.setColorStatus(colorStatus);
        } else {
            receiver.setColorStatus(colorIndex);
        }

        receiver.setMemo(memo);

        db.getReceiverExist(userId);
        db.countReceiptByUserId(userIdOld);

        // A new entry for a receiver not yet stored: the receipt is inserted here and the receiver
        // in the next block.
        if (!isUpdate && !isExist2) {
            db.insertReceipt(receipt);
            AnalyticsHelper.sendButtonEvent(2016, 0L);
            sharePreferenceUtils.setYearChange(true);
        }

        // First register
        if (!isExist && !isExist2) {
            if (!db.receiverExists(receiver.getUserId())) {
                db.insertReceiver(receiver);
            }

        } else {
            // On update a newly picked picture is saved under the new name, an existing avatar is
            // renamed from fileNameOld to fileName, and with neither the avatar is "".
            if (isUpdate) {
                if (bitmapAvatar == null) {
                    if(bitmap == null) {
                        avatar = "";
                    } else {
                        avatar = ObvoTraUtils.renameImageFile(DetailsReceiverActivity.this, fileNameOld, fileName);
                    }
                } else {
                    avatar = ObvoTraUtils.saveAvatarBitmap(DetailsReceiverActivity.this, bitmapAvatar, fileName);
                }
            } else {
                avatar = ObvoTraUtils.renameImageFile(DetailsReceiverActivity.this, fileNameOld, fileName);
            }

            receiver.setAvatar(avatar);

            // The edited receipt is overwritten in place by its receipt id, and the receiver row
            // is inserted or updated under the possibly new name.
            if (isUpdate) {
                receipt.setDate(tvDateTime.getText().toString());
                db.updateReceipt(receipt, this.receipt.getReceiptId());
                sharePreferenceUtils.setSender(sender);

                if (!db.receiverExists(receiver.getUserId())) {
                    db.insertReceiver(receiver);
                } else {
                    db.updateReceiver(receiver, receiver.getUserId());
                }

                // checkDataChange re-reads the views here; its result only decides whether the
                // edit event is logged.
                if(checkDataChange()){
                    AnalyticsHelper.sendButtonEvent(2017, 0L);
                    }

                // After a rename, a receiver left with no receipts is removed; for example moving
                // the only receipt of A to B deletes A and refreshes id to B's receiver id.
                int countReceipt = db.countReceiptByUserId(userIdOld);
                int countUser = db.countReceiptByUserId(userId);

                if (countReceipt < 1) {
                    db.deleteReceiverByUserId(userIdOld);
                    id = db.getReceiverId(userId);
                }

                if (countUser < 1) {
                    db.deleteReceiverByUserId(userId);
                }
            } else {
                // A new receipt for a receiver who already exists; the receiver row itself is left
                // as it was.
                db.insertReceipt(receipt);
                AnalyticsHelper.sendButtonEvent(2016, 0L);
                sharePreferenceUtils.setYearChange(true);
            }

            // Runs after the branches above and decides the final flag: true only when the saved
            // year differs from the year when the screen opened.
            if (yearOld.equals(year)) {
                sharePreferenceUtils.setYearChange(false);
            } else {
                sharePreferenceUtils.setYearChange(true);
            }

        }

        // Marks the save as finished; onBackPressed and the back arrow set the same preference to
        // false.
        sharePreferenceUtils.setFinish(true);

        if (isBack) {
            overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
        } else {
            overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
        }

        // The temp avatar file handed to ProfileActivity is no longer needed once the avatar is
        // saved.
        if (null != avatarTemp && !avatarTemp.equals("")) {
            ObvoTraUtils.deleteImageBitmap(DetailsReceiverActivity.this, avatarTemp);
        }


        Intent intent = new Intent();
        intent.putExtra("YEAR", Integer.valueOf(year));
        intent.putExtra("SENDER", sender);
        intent.putExtra("ID", id);
        intent.putExtra("CURRENCY", currency);
        setResult(Activity.RESULT_OK, intent);
        finish();

        // changeReceiver is cleared after each save; while it is true, saveReceiverButtonClick
        // skips saveFile.
        if (CommonApplication.changeReceiver) {
            CommonApplication.changeReceiver = false;
        }
    }

    /**
     * Asks for confirmation, then deletes the receipt image file, the receipt row and, when the
     * receiver has no receipts left, its avatar file and row, before navigating to the start
     * screen or the management list.
     */
    private void deleteReceipt() {

        AnalyticsHelper.sendButtonEvent(2100, 0L);
        final ConfirmDialog confirmDialog = new ConfirmDialog(DetailsReceiverActivity.this,
                parserJson.getData().management_detail_delete_receipt.getText().toString());

        confirmDialog.setOkListener(new ConfirmDialog.OkListener() {
            @Override
            public void onClick() {
                AnalyticsHelper.sendButtonEvent(2101, 0L);
                String image = receipt.getReceiptImage();
                // userId here holds the avatar file name from buildAvatarFileName, which is
                // deleted from getFilesDir when the receiver has no receipts left.
                String userId = ObvoTraUtils.buildAvatarFileName(receipt.getFirstName(), receipt.getLastName());

                if (image != null && (!image.equals(""))) {
                    File file = new File(image);
                    file.delete();
                }

                // The receipt row is deleted first so the count below excludes it.
                db.deleteReceipt(receipt.getReceiptId());
                int countReceiptByUser = db.countReceiptByUserId(receipt.getUserId());
                sharePreferenceUtils.setSender("");

                if (countReceiptByUser < 1) {
                    if (userId != null && (!userId.equals(""))) {
                        File file = new File(DetailsReceiverActivity.this.getFilesDir(), userId);
                        file.delete();
                    }

                    db.deleteReceiverById(id);
                }


                int countReceivers;

                // With PHP as the currency code the remaining receivers are counted, otherwise the
                // remaining receipts; zero sends the user to MainActivity in a fresh task.
                if (ObvoTraUtils.getCurrencyCode(DetailsReceiverActivity.this).equals("PHP")) {
                    countReceivers = db.countReceivers();
                } else {
                    countReceivers = db.countReceipts(false);
                }

                if (countReceivers < 1) {
                    Intent intent = new Intent(DetailsReceiverActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DetailsReceiverActivity.this, MoneyTransferManagementActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing management screen instance
                    // and closes the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


                confirmDialog.dismiss();
            }
        });

        confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onClick() {
                AnalyticsHelper.sendButtonEvent(2102, 0L);
            }
        });

        confirmDialog.show();

    }

    /**
     * Ensures the image permission from getPermission first; if it is missing the request is made
     * and onRequestPermissionsResult calls this method again once it is granted.
     */
    private void saveReceiverButtonClick() {
        if (ContextCompat.checkSelfPermission(DetailsReceiverActivity.this, getPermission()) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DetailsReceiverActivity.this,
                    new String[]{getPermission()}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            if (validatesData()) {
                // Read-only receipts check only that both names are letters or spaces and within
                // length; other receipts also check the sender and every numeric limit in
                // checkDigitData.
                if(receipt != null && receipt.getBdoFlag() == 1 ){
                    if(receipt != null && receipt.getBdoFlag() == 1){
                        if(ObvoTraUtils.isLetterOrSpace(tvFirstName.getText().toString().trim())
                                && ObvoTraUtils.isLetterOrSpace(tvLastName.getText().toString().trim())
                                && checkDigitDataBDO()){
                            // saveFile must run before saveReceiver because it fills path, which
                            // saveReceiver stores as the receipt image.
                            if(!CommonApplication.changeReceiver){
                                saveFile();
                            }
                            saveReceiver();
                        }else {
                            showDialog(parserJson.getData().management_detail_invalid_error_message.getText());
                        }
                    }
                }else {
                    if (ObvoTraUtils.isLetterOrSpace(tvFirstName.getText().toString().trim())
                            && ObvoTraUtils.isLetterOrSpace(tvLastName.getText().toString().trim())
                            && ObvoTraUtils.isLetterOrSpace(edtSender.getText().toString())
                            && checkDigitData()) {
                        if(!CommonApplication.changeReceiver){
                            saveFile();
                        }
                        saveReceiver();
                    } else {
                        showDialog(parserJson.getData().management_detail_invalid_error_message.getText());
                    }
                }
            } else {
                showDialog(parserJson.getData().sba_error_required_input_error.getText());
            }
        }
    }

    /**
     * Opens ProfileActivity with the names, nickname, memo and color, and passes the current
     * picture through a temp file because only its name travels in the intent.
     */
    private void avatarClick(){

        viewSendAmount.setVisibility(View.GONE);
        viewReceived.setVisibility(View.GONE);
        viewSendCharge.setVisibility(View.GONE);
        viewExChangeRate.setVisibility(View.GONE);
        keyboard.setVisibility(View.GONE);
        Intent intent = new Intent(DetailsReceiverActivity.this, ProfileActivity.class);

        // For a stored receiver the id, year of the receipt date, color and bdoFlag are passed;
        // otherwise only the free color index.
        if (isExist) {
            int year = Integer.valueOf(receipt.getDate().substring(0, 4));
            intent.putExtra("ID", id);
            intent.putExtra("EXIST", true);
            intent.putExtra("YEAR", year);
            intent.putExtra("COLOR", colorStatus);
            intent.putExtra("BdoFlag",receipt.getBdoFlag());
        } else {
            intent.putExtra("COLOR", colorIndex);
        }

        intent.putExtra("FIRST_NAME", tvFirstName.getText().toString());
        intent.putExtra("LAST_NAME", tvLastName.getText().toString());
        intent.putExtra("NICKNAME", nickname);
        intent.putExtra("MEMO", memo);

        // The temp name comes from the names shown now; a newly picked picture is preferred over
        // the loaded one, and with neither no AVATAR extra is sent.
        avatarTemp = ObvoTraUtils.buildAvatarTempFileName(tvFirstName.getText().toString(), tvLastName.getText().toString());

        if (null != bitmapAvatar) {
            ObvoTraUtils.saveAvatarBitmap(DetailsReceiverActivity.this, bitmapAvatar, avatarTemp);
            intent.putExtra("AVATAR", avatarTemp);
        } else {
            if (bitmap != null) {
                ObvoTraUtils.saveAvatarBitmap(DetailsReceiverActivity.this, bitmap, avatarTemp);
                intent.putExtra("AVATAR", avatarTemp);
            }
        }

        intent.putExtra("CHECK_DATA", false);
        startActivityForResult(intent, AVATAR_REQUEST_CODE);
        overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);



    }

    /**
     * Enables or disables every picker and amount field together; the name row and avatar stay
     * clickable.
     */
    private void setEnableClick(boolean isEnable){
        tvCountry.setEnabled(isEnable);
        tvCountryTitle.setEnabled(isEnable);
        tvDateTime.setEnabled(isEnable);
        edtCurrency.setEnabled(isEnable);
        tvReceivedAmount.setEnabled(isEnable);
        tvSendAmount.setEnabled(isEnable);
        tvSendCharge.setEnabled(isEnable);
        tvExChangeRate.setEnabled(isEnable);
        tvAtmServiceFee.setEnabled(isEnable);
        tvBank.setEnabled(isEnable);
        tvBankTitle.setEnabled(isEnable);
        tvPurpose.setEnabled(isEnable);
        tvPurposeTitle.setEnabled(isEnable);
        tvSenderTitle.setEnabled(isEnable);
        edtSender.setEnabled(isEnable);
    }

    /**
     * Shows or hides the row arrows together; ivArrow3 is not switched here.
     */
    private void setVisibleArrow(boolean isVisible){
        if(isVisible){
            ivArrow1.setVisibility(View.VISIBLE);
            ivArrow2.setVisibility(View.VISIBLE);
            ivArrow4.setVisibility(View.VISIBLE);
            ivArrow5.setVisibility(View.VISIBLE);
            ivArrow6.setVisibility(View.VISIBLE);
            ivArrow7.setVisibility(View.VISIBLE);
            ivArrow8.setVisibility(View.VISIBLE);
            ivArrow9.setVisibility(View.VISIBLE);
            ivArrow10.setVisibility(View.VISIBLE);
            ivArrow11.setVisibility(View.VISIBLE);
            ivArrow12.setVisibility(View.VISIBLE);
        }else{
            ivArrow1.setVisibility(View.GONE);
            ivArrow2.setVisibility(View.GONE);
            ivArrow4.setVisibility(View.GONE);
            ivArrow5.setVisibility(View.GONE);
            ivArrow6.setVisibility(View.GONE);
            ivArrow7.setVisibility(View.GONE);
            ivArrow8.setVisibility(View.GONE);
            ivArrow9.setVisibility(View.GONE);
            ivArrow10.setVisibility(View.GONE);
            ivArrow11.setVisibility(View.GONE);
            ivArrow12.setVisibility(View.GONE);
        }
    }


    /**
     * API 33 and later ask for READ_MEDIA_IMAGES; earlier versions ask for WRITE_EXTERNAL_STORAGE.
     */
    private String getPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * A grant retries the save; a denial for which no rationale is offered shows a hint to enable
     * the permission in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveReceiverButtonClick();
            } else {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        DetailsReceiverActivity.this, getPermission())) {
                    new ToastDialog(DetailsReceiverActivity.this, "Go to setting and enable storage permission").show();
                }
            }
        }
    }

    /**
     * Appends a key, either a digit or "00", to the active field while enforcing its digit limits;
     * whole amounts are re-grouped with commas through convertAmount, while the exchange rate is
     * appended as raw text.
     */
    private void addTextWithKeyboardCustom(String text) {
        if (isReceivedAmount) {
            // A lone "0" is replaced by the first non-zero key, so pressing 5 on "0" gives "5",
            // while 0 or 00 leave it unchanged.
            if (tvReceivedAmount.getText().toString().equals("0")) {
                if (!text.equals("0") && !text.equals("00")) {
                    tvReceivedAmount.setText(convertAmount(text));
                }
            } else {
                if (tvReceivedAmount.getText().toString().contains(".")) {
                    String splitReceivedAmount[] = tvReceivedAmount.getText().toString().replace(".", ":").split(":");
                    if (splitReceivedAmount.length > 1) {
                        // With one decimal, "00" adds a single "0" so at most two decimals exist:
                        // "12.3" becomes "12.30"; other keys are added while fewer than two
                        // decimals exist.
                        if (text.equals("00")) {
                            if (tvReceivedAmount.getText().toString().replace(".", ":").split(":")[1].length() < 1) {
                                tvReceivedAmount.setText(tvReceivedAmount.getText() + text);
                            }

                            if (tvReceivedAmount.getText().toString().replace(".", ":").split(":")[1].length() == 1) {
                                tvReceivedAmount.setText(tvReceivedAmount.getText() + "0");
                            }
                        } else {
                            if (tvReceivedAmount.getText().toString().replace(".", ":").split(":")[1].length() < 2) {
                                tvReceivedAmount.setText(tvReceivedAmount.getText() + text);
                            }
                        }
                    } else {
                        // "12." has no decimal part after split, so the key goes through
                        // convertAmount: "12." plus "5" parses as 12.5.
                        tvReceivedAmount.setText(convertAmount(tvReceivedAmount.getText() + text));
                    }
                } else {
                    // Without a dot the whole part may reach 8 digits; "00" on a 7-digit amount
                    // adds only one "0", so "1234567" becomes 12345670.
                    if (text.equals("00")) {
                        if (tvReceivedAmount.getText().toString().replace(",", "").length() < 7) {
                            tvReceivedAmount.setText(convertAmount(tvReceivedAmount.getText() + text));
                        } else if (tvReceivedAmount.getText().toString().replace(",", "").length() == 7) {
                            tvReceivedAmount.setText(convertAmount(tvReceivedAmount.getText() + "0"));
                        }
                    } else {
                        if (tvReceivedAmount.getText().toString().replace(",", "").length() < 8) {
                            tvReceivedAmount.setText(convertAmount(tvReceivedAmount.getText() + text));
                        }
                    }
                }
            }
        } else {
            if (isSendAmount) {
                if (tvSendAmount.getText().toString().equals("0")) {
                    if (!text.equals("0") && !text.equals("00")) {
                        tvSendAmount.setText(convertAmount(text));
                    }
                } else {
                    // Send amount allows 7 digits; "00" on 6 digits adds one "0" to stay within
                    // the limit.
                    if (text.equals("00")) {
                        if (tvSendAmount.getText().toString().replace(",", "").length() < 6) {
                            tvSendAmount.setText(convertAmount(tvSendAmount.getText() + text));
                        } else if (tvSendAmount.getText().toString().replace(",", "").length() == 6) {
                            tvSendAmount.setText(convertAmount(tvSendAmount.getText() + "0"));
                        }
                    } else {
                        if (tvSendAmount.getText().toString().replace(",", "").length() < 7) {
                            tvSendAmount.setText(convertAmount(tvSendAmount.getText() + text));
                        }
                    }
                }
            } else if (isSendCharge) {
                if (tvSendCharge.getText().toString().equals("0")) {
                    if (!text.equals("0") && !text.equals("00")) {
                        tvSendCharge.setText(convertAmount(text));
                    }
                } else {
                    if (text.equals("00")) {
                        // These length checks count commas as well, unlike the single-key check
                        // below; amounts under 1,000 have none, so 3 characters then means 3
                        // digits.
                        if (tvSendCharge.getText().length() < 3) {
                            tvSendCharge.setText(convertAmount(tvSendCharge.getText() + text));
                        } else if (tvSendCharge.getText().length() == 3) {
                            tvSendCharge.setText(convertAmount(tvSendCharge.getText() + "0"));
                        }
                    } else {
                        if (tvSendCharge.getText().toString().replace(",", "").length() < 4) {
                            tvSendCharge.setText(convertAmount(tvSendCharge.getText() + text));
                        }
                    }
                }
            } else if (isExChangeRate) {
                // The rate is never passed through convertAmount, so it never gets grouping
                // commas, and a lone "0" is replaced by the first non-zero key.
                if (tvExChangeRate.getText().toString().equals("0")) {
                    if (!text.equals("0") && !text.equals("00")) {
                        tvExChangeRate.setText(text);
                    }
                } else {
                    if (tvExChangeRate.getText().toString().contains(".")) {
                        String splitReceivedAmount[] = tvExChangeRate.getText().toString().replace(".", ":").split(":");
                        if (splitReceivedAmount.length > 1) {
                            // Up to 7 decimals: "00" adds both zeros below 6 decimals and one zero
                            // at exactly 6.
                            if (text.equals("00")) {
                                if (tvExChangeRate.getText().toString().replace(".", ":").split(":")[1].length() < 6) {
                                    tvExChangeRate.setText(tvExChangeRate.getText() + text);
                                }

                                if (tvExChangeRate.getText().toString().replace(".", ":").split(":")[1].length() == 6) {
                                    tvExChangeRate.setText(tvExChangeRate.getText() + "0");
                                }
                            } else {
                                if (tvExChangeRate.getText().toString().replace(".", ":").split(":")[1].length() < 7) {
                                    tvExChangeRate.setText(tvExChangeRate.getText() + text);
                                }
                            }
                        } else {
                            tvExChangeRate.setText(tvExChangeRate.getText() + text);
                        }
                    } else {
                        // Without a dot the rate allows 10 whole digits; "00" on 9 digits adds one
                        // "0".
                        if (text.equals("00")) {
                            if (tvExChangeRate.getText().toString().replace(",", "").length() < 9) {
                                tvExChangeRate.setText(tvExChangeRate.getText() + text);
                            } else if (tvExChangeRate.getText().toString().replace(",", "").length() == 9) {
                                tvExChangeRate.setText(tvExChangeRate.getText() + "0");
                            }
                        } else {
                            if (tvExChangeRate.getText().toString().replace(",", "").length() < 10) {
                                tvExChangeRate.setText(tvExChangeRate.getText() + text);
                            }
                        }
                    }
                }
            } else if (isAtmServiceFee) {
                if (tvAtmServiceFee.getText().toString().equals("0")) {
                    if (!text.equals("0") && !text.equals("00")) {
                        tvAtmServiceFee.setText(convertAmount(text));
                    }
                } else {
                    if (text.equals("00")) {
                        // ATM fee allows 4 digits; as with the send charge, "00" on 3 characters
                        // adds one "0".
                        if (tvAtmServiceFee.getText().length() < 3) {
                            tvAtmServiceFee.setText(convertAmount(tvAtmServiceFee.getText() + text));
                        } else if (tvAtmServiceFee.getText().length() == 3) {
                            tvAtmServiceFee.setText(convertAmount(tvAtmServiceFee.getText() + "0"));
                        }
                    } else {
                        if (tvAtmServiceFee.getText().toString().replace(",", "").length() < 4) {
                            tvAtmServiceFee.setText(convertAmount(tvAtmServiceFee.getText() + text));

                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the text after dropping commas and returns ObvoTraUtils.formatDecimalNumber of that value.
     * Double.parseDouble throws on text that is not a number.
     */
    private String convertAmount(String strAmount) {
        double amount = Double.parseDouble(strAmount.replace(",", ""));
        Locale usLocale = Locale.US;
        NumberFormat numberFormat = NumberFormat.getNumberInstance(usLocale);
        String num_with_seperators = numberFormat.format(amount);
        return ObvoTraUtils.formatDecimalNumber(amount);
    }

    /**
     * Done key: hides the custom keyboard and leaves only the active field's marker visible; the
     * active flags stay set.
     */
    @Override
    public void OnOk() {
        if (isReceivedAmount) {
            viewReceived.setVisibility(View.VISIBLE);
            viewSendAmount.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
        } else if (isSendAmount) {
            viewReceived.setVisibility(View.GONE);
            viewSendAmount.setVisibility(View.VISIBLE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
        } else if (isSendCharge) {
            viewReceived.setVisibility(View.GONE);
            viewSendAmount.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.VISIBLE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.GONE);
        } else if (isExChangeRate) {
            viewReceived.setVisibility(View.GONE);
            viewSendAmount.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.VISIBLE);
            viewAtmServiceFee.setVisibility(View.GONE);
        } else if (isAtmServiceFee) {
            viewReceived.setVisibility(View.GONE);
            viewSendAmount.setVisibility(View.GONE);
            viewSendCharge.setVisibility(View.GONE);
            viewExChangeRate.setVisibility(View.GONE);
            viewAtmServiceFee.setVisibility(View.VISIBLE);
        }

        keyboard.setVisibility(View.GONE);
    }

    /**
     * Returns false when the rate rounds to zero at seven decimals: 0 gives ".0000000", and so
     * does 0.00000004; text that is not a number makes Double.valueOf throw.
     */
    private boolean checkExchangeRate(String _exchangeRate) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("#.0000000", symbols);

        String result = df.format(Double.valueOf(_exchangeRate));
        return !result.equals(".0000000");
    }

    /**
     * Clear-all key resets the active field to "0", the same start state the digit handlers test
     * for.
     */
    @Override
    public void OnAc() {
        if (isReceivedAmount) {
            tvReceivedAmount.setText("0");
        } else if (isSendAmount) {
            tvSendAmount.setText("0");
        } else if (isSendCharge) {
            tvSendCharge.setText("0");
        } else if (isExChangeRate) {
            tvExChangeRate.setText("0");
        } else if (isAtmServiceFee) {
            tvAtmServiceFee.setText("0");
        }
    }

    @Override
    public void OnNomarlButton(String text) {
        addTextWithKeyboardCustom(text);
    }

    /**
     * Backspace removes the last character; a one-character field becomes "0". Grouping commas are
     * not recalculated here, but the next digit key passes the text through convertAmount, which
     * strips commas before parsing.
     */
    @Override
    public void OnClear() {
        if (isReceivedAmount) {
            String receivedAmount = tvReceivedAmount.getText().toString();
            if (receivedAmount.length() == 1) {
                tvReceivedAmount.setText("0");
            } else {
                if (receivedAmount.length() > 0) {
                    if (!receivedAmount.equals("0")) {
                        int length = receivedAmount.length();
                        receivedAmount = receivedAmount.substring(0, length - 1);
                        tvReceivedAmount.setText(receivedAmount);
                    }
                }
            }
        } else {
            if (isSendAmount) {
                String sendAmount = tvSendAmount.getText().toString();
                if (sendAmount.length() == 1) {
                    tvSendAmount.setText("0");
                } else {
                    if (sendAmount.length() > 0) {
                        if (!sendAmount.equals("0")) {
                            int length = sendAmount.length();
                            sendAmount = sendAmount.substring(0, length - 1);
                            tvSendAmount.setText(sendAmount);
                        }
                    }
                }
            } else if (isSendCharge) {
                String sendCharge = tvSendCharge.getText().toString();
                if (sendCharge.length() == 1) {
                    tvSendCharge.setText("0");
                } else {
                    if (sendCharge.length() > 0) {
                        if (!sendCharge.equals("0")) {
                            int length = sendCharge.length();
                            sendCharge = sendCharge.substring(0, length - 1);
                            tvSendCharge.setText(sendCharge);
                        }
                    }
                }
            } else if (isExChangeRate) {
                String exChangeRate = tvExChangeRate.getText().toString();
                if (exChangeRate.length() == 1) {
                    tvExChangeRate.setText("0");
                } else {
                    if (exChangeRate.length() > 0) {
                        if (!exChangeRate.equals("0")) {
                            int length = exChangeRate.length();
                            exChangeRate = exChangeRate.substring(0, length - 1);
                            tvExChangeRate.setText(exChangeRate);
                        }
                    }
                }
            } else if (isAtmServiceFee) {
                String serviceFee = tvAtmServiceFee.getText().toString();
                if (serviceFee.length() == 1) {
                    tvAtmServiceFee.setText("0");
                } else {
                    if (serviceFee.length() > 0) {
                        if (!serviceFee.equals("0")) {
                            int length = serviceFee.length();
                            serviceFee = serviceFee.substring(0, length - 1);
                            tvAtmServiceFee.setText(serviceFee);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the received amount and the exchange rate accept a decimal point, and only one per
     * field; the other amount fields stay whole numbers.
     */
    @Override
    public void OnDot(String dot) {
        if (isReceivedAmount) {
            if (!tvReceivedAmount.getText().toString().contains(dot)) {
                tvReceivedAmount.setText(tvReceivedAmount.getText() + dot);
            }
        } else {
            if (isExChangeRate) {
                if (!tvExChangeRate.getText().toString().contains(dot)) {
                    tvExChangeRate.setText(tvExChangeRate.getText() + dot);
                }
            }

        }
    }

    private void showDialog(String message) {
        TransferDialog transferDialog = new TransferDialog(DetailsReceiverActivity.this,
                message);
        transferDialog.show();
    }

    /**
     * Shows the leave-without-saving confirmation; only its OK button closes the screen, using the
     * same transitions as a normal close.
     */
    private void dialogConfirmExit() {
        String message = parserJson.getData().management_close_confirm_message.getText();
        String okText = parserJson.getData().ok.getText();
        String cancelText = parserJson.getData().cancel.getText();
        DetailsDialog transferDialog = new DetailsDialog(DetailsReceiverActivity.this, message, okText, cancelText);
        transferDialog.setTitle(message);
        transferDialog.setListener(new DetailsDialog.OkListener() {
            @Override
            public void OnClickListener() {
                finish();
                if (isBack) {
                    overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
                } else {
                    overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
                }
            }
        });
        transferDialog.setCanceledOnTouchOutside(true);
        transferDialog.show();
    }

    /**
     * Writes CommonApplication.saveBitmap as JPEG quality 100 to app storage and fills path when
     * it was null, then also exports it: to CommonApplication.file plus the gallery before Android
     * Q, or through MediaStore to Pictures/ReceiptImages from Q on.
     */
    private void saveFile() {
        try {
            // MODE_APPEND adds to any existing file of this name instead of replacing it.
            OutputStream outputStream = openFileOutput(CommonApplication.fileName, Context.MODE_APPEND);
            CommonApplication.saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            if (path == null) {
                path = getFilesDir().getAbsolutePath() + "/" + CommonApplication.fileName;
                AppLog.logDebug("PDF", "setPath=" + path);
            }
        }catch (IOException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
            AppLog.logError("Error1", e.toString());
        }

        if (Build.VERSION_CODES.Q > android.os.Build.VERSION.SDK_INT) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(CommonApplication.file);
                CommonApplication.saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                AppLog.logError("Error2", e.toString());
            }
            ObvoTraUtils.addImageToGallery(DetailsReceiverActivity.this, CommonApplication.file.getPath());
        } else {
            String folderName = Environment.DIRECTORY_PICTURES + File.separator + "ReceiptImages";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, CommonApplication.fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName);

            ContentResolver resolver = getContentResolver();
            Uri uri = null;
            OutputStream stream = null;

            try {
                // On Q and later the image goes through MediaStore; if the record cannot be
                // created or opened the method returns, and an IOException deletes the
                // half-created record.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    AppLog.logDebug("DetailsReceiverActivity", "Failed to create new MediaStore record.");
                    return;
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    AppLog.logDebug("DetailsReceiverActivity", "Failed to get output stream.");
                    return;
                }

                if (!CommonApplication.saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    AppLog.logDebug("DetailsReceiverActivity", "Failed to save bitmap.");
                }

            } catch (IOException e) {
                AppLog.logDebug("DetailsReceiverActivity", e.toString());
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLog.logDebug("DetailsReceiverActivity", e.toString());
                    }
                }
            }
        }
    }


    /**
     * Scans COUNTRY_MST.tsv for a receiver country, valid now, whose name equals the argument; the
     * last matching row is stored in countryMaster, and when none matches the previous
     * countryMaster is returned.
     */
    private SBCountryMaster getCountryByCountryName(String countryID) {
        try {
            FileInputStream inputStream = openFileInput("COUNTRY_MST.tsv");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("1")) {
                    String[] lineIndex = line.split("\t");
                    SBCountryMaster master = new SBCountryMaster();
                    // Columns 0, 1 and 3 hold id, code and name; columns 4 to 7 are flags true
                    // only for "1"; columns 9 and 10 bound validity.
                    master.setCountryID(lineIndex[0].replace("\"", ""));
                    master.setCountryCode(lineIndex[1].replace("\"", ""));
                    master.setCountryName(lineIndex[3].replace("\"", ""));
                    master.setCurrentCountry(lineIndex[4].replace("\"", "").equals("1"));
                    master.setNationality(lineIndex[5].replace("\"", "").equals("1"));
                    master.setReceiverCountry(lineIndex[6].replace("\"", "").equals("1"));
                    master.setReceiverAddress(lineIndex[7].replace("\"", "").equals("1"));

                    if (ObvoTraUtils.isNowInRange(lineIndex[9].replace("\"", ""), lineIndex[10].replace("\"", ""))) {
                        if (master.isReceiverCountry()) {
                            if (countryID.equals(master.getCountryName())) {
                                countryMaster = master;
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        } catch (IOException e) {
            AppLog.logError("DetailsReceiverActivity", e.getMessage());
        }

        return countryMaster;
    }

    /**
     * Opens a date and time picker preset from the current date text and writes the chosen value
     * back in the same "yyyy-MM-dd HH:mm" format.
     */
    private void showDatePicker() {
        final View dialogView = View.inflate(this, R.layout.date_time_picker, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        final DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
        final TimePicker timePicker = dialogView.findViewById(R.id.timePicker);

        int year = Integer.valueOf(tvDateTime.getText().toString().substring(0, 4));
        // Parses fixed positions of "yyyy-MM-dd HH:mm"; the month is reduced by one because
        // DatePicker counts months from 0, so "07" becomes 6.
        int month = Integer.valueOf(tvDateTime.getText().toString().substring(5, 7)) - 1;
        int day = Integer.valueOf(tvDateTime.getText().toString().substring(8, 10));
        int hour = Integer.valueOf(tvDateTime.getText().toString().substring(11, 13));
        int minute = Integer.valueOf(tvDateTime.getText().toString().substring(14, 16));

        datePicker.init(year, month, day, null);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        dialogView.findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GregorianCalendar also takes zero-based months, so the picker's month is passed
                // through unchanged.
                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                DetailsReceiverActivity.this.date = calendar.getTime();
                tvDateTime.setText(dateFormatter.format(calendar.getTime()));
                alertDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();

    }

    /**
     * Applies the localized strings from parserJson to every label, both name hints and the OK
     * button.
     */
    private void setText() {
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_detail_title);
        ObvoTraUtils.setViewText(tvDateTitle, parserJson.getData().management_detail_date_label);
        ObvoTraUtils.setViewText(tvProfileTitle, parserJson.getData().sba_receiver_name_title);
        ObvoTraUtils.setViewText(tvCountryTitle, parserJson.getData().sba_receiver_country_title);
        ObvoTraUtils.setViewText(tvBankTitle, parserJson.getData().sba_receiver_bank_title);
        ObvoTraUtils.setViewText(tvCurrencyTitle, parserJson.getData().sba_receiver_currency_title);
        ObvoTraUtils.setViewText(tvReceivedTitle, parserJson.getData().sba_receiver_receivedAmount_title);
        ObvoTraUtils.setViewText(tvSendAmountTitle, parserJson.getData().sba_receiver_sendAmount_title);
        ObvoTraUtils.setViewText(tvSendChargeTitle, parserJson.getData().management_detail_sendcharge_label);
        ObvoTraUtils.setViewText(tvExChangeRateTitle, parserJson.getData().management_detail_exchange_rate_label);
        ObvoTraUtils.setViewText(tvSenderTitle, parserJson.getData().management_detail_sender_label);
        ObvoTraUtils.setViewText(tvAtmServiceFeeTitle, parserJson.getData().management_detail_atmservicefee_label);
        ObvoTraUtils.setViewText(tvPurposeTitle, parserJson.getData().sba_receiver_purpose_title);
        ObvoTraUtils.setViewText(tvRefNo, parserJson.getData().management_detail_reference_number_label);
        ObvoTraUtils.setViewText(tvRemitSts, parserJson.getData().management_detail_remittance_status_label);
        ObvoTraUtils.setViewText(tvLocation, parserJson.getData().management_detail_location_label);
        tvFirstName.setHint(parserJson.getData().management_profile_firstname_placeholder.getText());
        tvLastName.setHint(parserJson.getData().management_profile_lastname_placeholder.getText());
        ObvoTraUtils.setViewText(btnOK, parserJson.getData().ok);
    }

    /**
     * Reloads the stored avatar each time the screen resumes, including after ProfileActivity
     * returns, unless a new picture was picked; for new entries userIdOld is "" and this is
     * skipped unless such a receiver exists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.trackPageView("Management Recognition Result Edit");

        if (db.receiverExists(userIdOld)) {
            if (bitmapAvatar == null) {
                bitmap = ObvoTraUtils.loadAvatarBitmap(DetailsReceiverActivity.this, fileNameOld);
                if (bitmap != null) {
                    imgAvatar.setImageBitmap(bitmap);
                } else {
                    imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
                }
            }
        }
    }
}
