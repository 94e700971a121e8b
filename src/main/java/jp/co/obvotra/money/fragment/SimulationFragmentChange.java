package jp.co.obvotra.money.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.exception.app.AppException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.adapter.RefreshablePagerAdapter;
import app.dialog.TransferDialog;

import constants.AppConstants;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CustomKeyboard;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.AppInfo;
import jp.co.obvotra.money.model.Charge;
import jp.co.obvotra.money.model.Currencies;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Fxrateinfo;
import jp.co.obvotra.money.model.GsonHelper;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.sao.CurrentFXListSAO;
import jp.co.obvotra.money.sao.SBExchangeRate;
import jp.co.obvotra.money.sao.SBExchangeRateData;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import android.os.AsyncTask;
import jp.co.obvotra.money.utils.DebugFlags;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AppInfoLoader;
import listener.CurrentFXListDownloadListener;
import listener.KeyboardClickListener;
import listener.NavigationListener;
import listener.ReadXmlListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivelor.cloud.storage.query.KiiQuery;

/**
 * Implements the keypad, navigation bar, XML-read, FX-download and text-watcher callbacks itself,
 * so initialView, setLanguage and the CurrentFXListSAO constructor register this same instance as
 * the listener.
 */
public class SimulationFragmentChange extends Fragment implements OnClickListener, OnTouchListener,
        KeyboardClickListener, AppInfoLoader, NavigationListener, ReadXmlListener, TextWatcher,
        CurrentFXListDownloadListener {

    /**
     * Used as the log tag for the parse and JSON errors caught in the charge lookups and the D2B
     * reader.
     */
    public static final String TAG = SimulationFragmentChange.class.getName();
    /**
     * The header shows the rate per 10000 units: a rate of 0.0063 becomes 63.0, printed as
     * "63.000" with three decimals, or "63.00" on the BDO path.
     */
    private static final int MULTIPLE_UNIT = 10000;
    /**
     * Parsed into mExchangeRate (0.0) when the BDO rate call fails or returns fewer than two
     * entries.
     */
    private static final String CHANGE_VALUE_ZERO = "0.000";
    /**
     * Static so other screens can ask whether the simulator is open; onCreateView sets it true and
     * onDestroyView sets it false.
     */
    public static boolean isShowSimulation = true;
    /**
     * Created on first need and then reused by every row-swap trigger; each trigger only replaces
     * its UpdateUI before starting it.
     */
    Schedule schedule;
    /**
     * Names of the two JSON fields read from the downloaded charge object; they fill
     * mChargeForCash and mChargeForAccount.
     */
    private final String KEY_CHARGE_FEE_CASH = "cash_receipt";
    private final String KEY_CHARGE_FEE_BANK = "account_deposit";
    /**
     * Field names inside each charge entry: an apply window given as "yyyy/MM/dd HH:mm:ss" strings
     * read in Tokyo time, an inclusive amount band from..to, and the fee for that band.
     */
    private final String KEY_START_TIME = "applyStartDateTime";
    private final String KEY_END_TIME = "applyEndDateTime";
    private final String KEY_START_AMOUNT = "from";
    private final String KEY_END_AMOUNT = "to";
    private final String KEY_CHARGE_FEE = "fee";
    /**
     * Pixels each row moves per switchView tick; with ticks every 10 ms and a maxY of 250, a full
     * swap takes about 25 ticks, roughly a quarter second.
     */
    private final int DECREASE = 10;
    /**
     * Gap added under the top row when the handler places the switch button at topHeight + 10.
     */
    private final int MARGIN_CENTER = 10;
    /**
     * Direction of the next swap: true slides the received row to the top and ends in receive
     * mode, false does the reverse; switchView flips it when a swap ends.
     */
    private boolean isSwitch;
    /**
     * Kept in step with DebugFlags.receivedAmountIsInput by switchView; the typing handlers
     * require both to agree before they touch a field.
     */
    private boolean isTransfer = true, isReceived = false;
    /**
     * Set through setIsNotification; OnCloseClick pops the back stack in both cases but only
     * resets the saved input-mode flags when this is false.
     */
    private boolean isNotification = false;
    private EditText edtTransfer, edtReceived;
    private TextView tvTranfer, tvReceiver;
    private TextView tvInputMoneyLabel;
    private ImageView imgSwitch;
    private LinearLayout lnAmountTransfer, lnAmountReceived;
    private RelativeLayout rlTransfer, rlReceived;
    private CustomKeyboard keyboard;
    private TextView tvCurrencyCode;
    private TextView tvAmountTransfer;
    private TextView tvAmountReceived;
    private TextView afterNum, afterUnitName, dummyNum, hour;
    private MainActivity main;
    private View parentView;
    private ParserJson parserJson;
    private boolean isDestroy = false;

    private RelativeLayout lnShip;
    private RelativeLayout lnTotal;
    private TextView tvShip;
    private TextView tvTotal;
    private TextView tvSendCharge;
    private TextView tvTotalMoney;
    private TextView tvSendChargeD2b;
    private TextView tvTotalMoneyD2b;
    /**
     * Heights of the top amount row and the switch frame, filled by the global-layout listeners;
     * both must be positive before the handler places the switch and sets maxY.
     */
    private int topHeight;
    private int midleHeight;
    private View mHeader;
    private TransferDialog dialog1, dialogerror;
    private TransferDialog dialogbdoerror;
    private LoadingDialog progressBar;
    private FrameLayout frSwitch;
    /**
     * Raised by each counted load as it starts and lowered as it ends through
     * invisibleProgressBarForInitialDownload; the loading dialog closes when it drops to zero or
     * below. onCreateView resets it to 0 before any load starts.
     */
    private int initialDownloadRunningCounter;
    /**
     * Four strings from D2blistDownload in the order apply date, country code, currency code,
     * charge; calculateTransfer parses index 0 with parseYyyyMMdd and index 3 as the charge. Null
     * until a matching record is found.
     */
    private String[] d2b;
    private CommonApplication app;
    private FirebaseCrashlytics crashlytics;

    /**
     * Receive units per send unit: calculateTransfer multiplies by it going forward and divides by
     * it going backward. Null until a rate load or initalTranfer sets it.
     */
    private BigDecimal rate;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Double copy of the rate, formatted into the header string and, on the BDO success path, into
     * rate itself.
     */
    private double mExchangeRate;

    /**
     * Recreated with the Tokyo time zone at the start of each charge lookup, so the window strings
     * are compared as Tokyo time.
     */
    private SimpleDateFormat mDateFormat;

    private IBackFragment iBackFragment;

    private String defaulMode = "sbm200sh";
    private String defaulNexus = "nexus 4";
    private String defaulNexus5 = "nexus 5";

    private CurrentFXListSAO sao;
    private ImageView viewReciver, viewTransfer;
    /**
     * Lowest Y a sliding row may reach: topHeight + midleHeight / 2 + 20, so heights 200 and 60
     * give 250. The division on midleHeight is integer division, done before the float add.
     */
    private float maxY = 0;
    /**
     * Each maps a key such as "BDO" or AppConstants.LOCATION_M_LHUILLIER to an array of charge
     * entries; both stay null until downloadRemittanceCharge succeeds.
     */
    private JSONObject mChargeForCash, mChargeForAccount;
    /**
     * Captured from ObvoTraUtils in initialView. D2B records are matched against both
     * case-insensitively, and currencyCodeSetting selects the currency table in
     * remittanceChargeByTypeForWu.
     */
    private String currencyCodeSetting = "";
    private String countryCodeSetting = "";

    // Places the switch button once both layout heights are known.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both layout listeners call this directly, so it runs synchronously inside whichever
            // listener fires; the call made once both heights are known does the placing. Example:
            // topHeight 200 and midleHeight 60 give maxY 250 and put the switch at y 210.
            if (topHeight > 0 && midleHeight > 0) {
                maxY = topHeight + midleHeight / 2 + 20;
                frSwitch.setY(topHeight + MARGIN_CENTER);
            }
        }
    };

    public SimulationFragmentChange() {
    }

    /**
     * Keeps the two fields consistent after any edit. In transfer mode it multiplies the typed
     * send amount by rate; in receive mode it divides the typed receive amount by rate into whole
     * send units. It then saves the send amount, fills the charge rows from the amount in the
     * input field, and shows a limit dialog when the send amount exceeds max.
     */
    private void calculateTransfer() {

        // Both charge rows start hidden on every pass and are shown again below only when the
        // input is non-zero and the row's own condition holds.
        lnShip.setVisibility(View.INVISIBLE);
        lnTotal.setVisibility(View.INVISIBLE);

        BigDecimal chargeFee = new BigDecimal(0);
        BigDecimal totalReceived = new BigDecimal(0);
        BigDecimal totalTransfer = new BigDecimal(0);
        BigDecimal amountTransfer = new BigDecimal(0);
        int remittanceChargeByType;
        // switchView sets receivedAmountIsInput when the received row reaches the top. Both
        // operands are booleans, so & gives the same result as &&.
        if (isTransfer & !DebugFlags.receivedAmountIsInput) {
            // An empty send field counts as 0, so the received side becomes "0" below instead of
            // failing to parse.
            if (edtTransfer.getText().toString().length() <= 0) {
                totalTransfer = new BigDecimal(0);
                amountTransfer = new BigDecimal(0);
            } else {
                totalTransfer = new BigDecimal(edtTransfer.getText().toString());
                amountTransfer = new BigDecimal(edtTransfer.getText().toString());
            }

            // DECIMAL128 keeps 34 significant digits, so keypad-sized products stay exact: 10000 ×
            // 0.35123 = 3512.30000.
            totalReceived = rate.multiply(totalTransfer, MathContext.DECIMAL128);
            // The send charge is looked up on the typed send amount, narrowed to float.
            remittanceChargeByType = remittanceChargeByTypeForWu(totalTransfer.floatValue(), currencyCodeSetting);

            BigDecimal rateRemittance = null;

            if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                    && CommonApplication.isBDO
                    && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                // On the BDO path the result has two decimals rounded up, so 3512.3456 shows
                // 3512.35; otherwise it has three decimals cut down, giving 3512.345.
                rateRemittance = totalReceived.setScale(2, RoundingMode.UP);
            } else {
                rateRemittance = totalReceived.setScale(3, RoundingMode.DOWN);
            }

            // Empty send text writes a plain "0" rather than a scaled "0.000".
            if (edtTransfer.getText().toString().equals("")) {
                edtReceived.setText("0");
            } else {
                edtReceived.setText(rateRemittance.toPlainString());
            }
        } else {
            if (edtReceived.getText().toString().length() <= 0) {
                totalTransfer = new BigDecimal(0);
            } else {
                totalTransfer = new BigDecimal(edtReceived.getText().toString());
            }
            BigDecimal rateTransfer = null;

            if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                    && CommonApplication.isBDO
                    && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                // Division to zero decimal places: receiving 3512 at rate 0.35123 gives
                // 9999.146..., which becomes 9999 on the BDO path (down) and 10000 elsewhere (up);
                // rounding up makes the send amount cover the requested receive amount.
                rateTransfer = totalTransfer.divide(rate, 0, RoundingMode.DOWN);

            } else {
                rateTransfer = totalTransfer.divide(rate, 0, RoundingMode.UP);
            }
            amountTransfer = rateTransfer;

            // This write is replaced below by the integer form, so the field ends as, for example,
            // "10000" or "0"; each write also reaches onTextChanged.
            edtTransfer.setText(rateTransfer.toPlainString());
            // In receive mode the charge follows the derived send amount, not the typed receive
            // amount.
            remittanceChargeByType = remittanceChargeByTypeForWu(rateTransfer.floatValue(), currencyCodeSetting);
            if (rateTransfer.compareTo(new BigDecimal(0)) == 0) {
                edtTransfer.setText("0");
            } else {
                edtTransfer.setText(rateTransfer.intValue() + "");
            }

        }

        // Persisted so initalTranfer can refill the fields when the view is rebuilt; OnAc,
        // OnCloseClick and onDestroyView reset it to 0.
        if (!edtTransfer.getText().toString().equals("")) {
            AppPreferences.setTransfer(main,
                    Float.parseFloat(edtTransfer.getText().toString()));
        }

        // giaTien takes the text of whichever field is the input and alone decides whether the
        // charge rows appear; tenTien below is always the send amount and drives fees and the
        // limit check.
        String giaTien = "";
        if (DebugFlags.receivedAmountIsInput) {
            giaTien = edtReceived.getText().toString();
        } else {
            giaTien = edtTransfer.getText().toString();
        }

        BigDecimal tenTien = null;
        if (edtTransfer.getText().toString().length() <= 0) {
            tenTien = new BigDecimal(0);
        } else {
            tenTien = new BigDecimal(edtTransfer.getText().toString());
        }

        // Input "0" or an empty field leaves both charge rows hidden.
        if (!giaTien.equals("0") && !giaTien.equals("")) {
            if (isShowChargeLayout(giaTien)) {
                lnShip.setVisibility(View.VISIBLE);
            }

            tvShip.setText(parserJson.getData().simulate_wu_label.getText());

            // The BDO path hands both rows to updateChargeFee with the send amount truncated to an
            // int (10000.75 becomes 10000); other paths fill the first row from the looked-up
            // charge and the second from the D2B record.
            if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                    && CommonApplication.isBDO
                    && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                updateChargeFee((int) tenTien.floatValue());
            } else {
                tvSendCharge.setText(String.format(Locale.ENGLISH,
                        parserJson.getData().send_charge_label.getText(), remittanceChargeByType));
                tvTotalMoney.setText(String.format(Locale.ENGLISH,
                        parserJson.getData().total_money_label.getText(),
                        (remittanceChargeByType + amountTransfer.intValue())));
                if (d2b != null) {
                    Date date = ObvoTraUtils.parseYyyyMMdd(d2b[0]);
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Today's date is formatted and parsed back through parseYyyyMMdd, so both
                    // sides of the comparison are dates parsed the same way; the D2B row appears
                    // from its apply date onward.
                    Date date1 = ObvoTraUtils.parseYyyyMMdd(
                            String.format("%04d%02d%02d", year, month, day));
                    if (date1.compareTo(date) >= 0) {
                        if (isShowChargeLayout(giaTien)) {
                            lnTotal.setVisibility(View.VISIBLE);
                        }
                        tvTotal.setText(parserJson.getData().simulate_d2b_label.getText());
                        tvSendChargeD2b
                                .setText(String.format(Locale.ENGLISH,
                                        parserJson.getData().send_charge_label.getText(),
                                        Integer.parseInt(d2b[3]))
                                        + "~");
                        // d2b[3] is parsed twice, as an int for the charge and as a float for the
                        // total, and both strings get a trailing "~".
                        tvTotalMoneyD2b.setText(String.format(Locale.ENGLISH,
                                parserJson.getData().total_money_label.getText(),
                                (int) (Float.parseFloat(d2b[3]) + tenTien.floatValue())) + "~");
                    }
                }
            }
        }
        // Default cap of 1,000,000. On the BDO path with a loaded cash table, the cap becomes the
        // largest upper bound among its active entries, or 0 if none is active, so any positive
        // amount then exceeds it.
        int max = 1_000_000;
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                && CommonApplication.isBDO
                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
            if (mChargeForCash != null) {
                max = maximumRemittanceChargeByType(mChargeForCash);
            }
        }

        // Both branches compare the send amount with max; they differ only in which animation
        // image is shown, following the input field. The BDO dialog is used on the BDO path and
        // dialog1 elsewhere.
        if (!DebugFlags.receivedAmountIsInput) {
            viewTransfer.setVisibility(View.VISIBLE);
            if (tenTien.floatValue() > max) {
                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                        && CommonApplication.isBDO
                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                    dialogbdoerror.show();
                } else {
                    dialog1.show();
                }
            }
        } else {
            viewReciver.setVisibility(View.VISIBLE);
            if (tenTien.floatValue() > max) {
                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                        && CommonApplication.isBDO
                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                    dialogbdoerror.show();
                } else {
                    dialog1.show();
                }
            }
        }
    }

    /**
     * Guards the digit count before a key is typed. In receive mode, a 6-character send field
     * blocks the key. In transfer mode, the send text blocks it at 7 characters when it starts
     * with "1", at 5 characters when the key is "00", and at 6 characters when the key is not "0"
     * or "00". A blocked key opens dialog1 if it is not open and the checked text has no decimal
     * point; any other key goes to initNomarButon. Example: transfer "12345" plus "00" would give
     * seven digits, so the dialog opens.
     */
    private void checkInputValue(String data) {

        if (DebugFlags.receivedAmountIsInput) {
            if (edtReceived.getText().toString().substring(0, 1).equals("1")) {
                if (!edtReceived.getText().toString().equals("0")) {
                    if (edtTransfer.getText().toString().length() == 6) {
                        if (!dialog1.isShowing()) {
                            if (!edtReceived.getText().toString().contains(".")) {
                                dialog1.show();
                            }
                        }

                    } else {
                        initNomarButon(data);

                    }

                }
            } else {
                if (!edtReceived.getText().toString().equals("0")) {
                    if (edtTransfer.getText().toString().length() == 6) {
                        if (!dialog1.isShowing()) {
                            if (!edtReceived.getText().toString().contains(".")) {
                                dialog1.show();
                            }
                        }

                    } else {
                        initNomarButon(data);

                    }

                }
            }

        } else {
            if (edtTransfer.getText().toString().substring(0, 1).equals("1")) {
                if (!edtTransfer.getText().toString().equals("0")) {

                    if (edtTransfer.getText().toString().length() == 7) {
                        if (!dialog1.isShowing()) {
                            if (!edtTransfer.getText().toString().contains(".")) {
                                dialog1.show();
                            }
                        }

                    } else {
                        initNomarButon(data);
                    }
                }
            } else {
                if (!edtTransfer.getText().toString().equals("0")) {

                    if (edtTransfer.getText().toString().length() == 5) {
                        if (data.equals("00")) {
                            if (!dialog1.isShowing()) {
                                if (!edtTransfer.getText().toString().contains(".")) {
                                    dialog1.show();
                                }
                            }

                        } else {
                            initNomarButon(data);
                        }

                    } else if (!(data.equals("00")) && !(data.equals("0"))
                            && edtTransfer.getText().toString().length() == 6) {
                        if (!dialog1.isShowing()) {
                            if (!edtTransfer.getText().toString().contains(".")) {
                                dialog1.show();
                            }
                        }
                    } else {
                        initNomarButon(data);

                    }

                }
            }
        }

    }

    /**
     * ダウンロード
     */
    private void downloadRemittanceCharge() {
        // The bucket holds the charge table read into mChargeForCash and mChargeForAccount; the
        // query runs in doInBackground and the result is applied on the UI thread in
        // onPostExecute. The counter is raised in onPreExecute before the query starts, so the
        // loading dialog stays up while it runs.
        KiiBucket bucket = Kii.bucket("bdoRemittanceChargeNew");
        KiiQuery query = new KiiQuery();
        new AsyncTask<Void, Void, KiiObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                initialDownloadRunningCounter++;
                if (!progressBar.isShowing()) {
                    progressBar.show();
                }
            }

            @Override
            protected KiiObject doInBackground(Void... params) {
                try {

                    // The query has no conditions, and only the first returned object is used; an
                    // empty or null result leaves the charge fields unchanged.
                    List<KiiObject> results = bucket.query(query).getResult();

                    if (results != null && 1 <= results.size()) {
                        return results.get(0);
                    }
                } catch (IOException e) {
                    // Network and service errors are recorded to Crashlytics and end with null,
                    // which leaves both charge tables as they were; on a first load that means
                    // charge 0 and the 1,000,000 cap.
                    crashlytics.recordException(e);
                    AppLog.logInfo("downloadRemittanceCharge", e.toString());
                } catch (AppException ex) {
                    crashlytics.recordException(ex);
                    AppLog.logInfo("downloadRemittanceCharge", ex.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(KiiObject object) {
                super.onPostExecute(object);
                if (object != null) {
                    mChargeForCash = object.getJSONObject(KEY_CHARGE_FEE_CASH);
                    mChargeForAccount = object.getJSONObject(KEY_CHARGE_FEE_BANK);
                }
                // Called on success and failure alike so the counter stays balanced.
                invisibleProgressBarForInitialDownload();
            }

        }.execute();
    }

    /**
     * Loads the BDO rate. When SBExchangeRateManager says an update is due, it fetches rates
     * asynchronously and fills rate and the header in the callback; otherwise it reads the cached
     * value at once. Only the asynchronous branch touches the load counter.
     */
    private void getExchangeRateForBDO() {
        SBExchangeRateManager.SBExchangeRateType rateType = SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO;
        SBExchangeRateManager exchangeManager = new SBExchangeRateManager();
        Date dateFrom = new Date();
        // dateTo is 86,400,000 ms (24 hours) before dateFrom; both go to updateWithCountryCode in
        // that argument order.
        Date dateTo = new Date(dateFrom.getTime() - 1000 * 60 * 60 * 24);
        String languageCode = ObvoTraUtils.getCurrencyLanguageCode(main);
        String currencyCode = ObvoTraUtils.getCurrencyCode(main);

        if (exchangeManager.requireUpdateBDO()) {
            initialDownloadRunningCounter++;
            if (!progressBar.isShowing()) {
                progressBar.show();
            }
            SBExchangeRateManager.clearTime();

            SBExchangeRateManager.updateWithCountryCode(languageCode, currencyCode, dateTo, dateFrom, rateType,
                    new SBExchangeRateManager.SBExchangeRateUpdateCompletion() {

                        @Override
                        public void onSuccess(List<SBExchangeRateData> exRateArray) {
                            // Lowered before the isDestroy check so a destroyed view still
                            // balances the counter.
                            invisibleProgressBarForInitialDownload();
                            if (isDestroy) {
                                return;
                            }
                            // At least two entries are needed, and the last one supplies the rate.
                            // "%f" keeps six decimals, so 0.351234567 becomes rate 0.351235 while
                            // mExchangeRate keeps the full double.
                            if (exRateArray.size() >= 2) {
                                SBExchangeRateData lastObject = exRateArray.get(exRateArray.size() - 1);
                                mExchangeRate = lastObject.getFxRate();

                                rate = new BigDecimal(String.format(Locale.ENGLISH, "%f", mExchangeRate));

                                String tempRate;
                                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO && CommonApplication.isBDO
                                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                                    // The header value is the rate × 10000 with two decimals on
                                    // the BDO path or three otherwise: 0.35123 gives "3512.30" or
                                    // "3512.300".
                                    tempRate = String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT);
                                } else {
                                    tempRate = String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT);
                                }

                                // The header update touches views, so it is posted with
                                // runOnUiThread whichever thread runs this callback.
                                main.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setMinirateHeader(tempRate);
                                    }
                                });
                            } else {
                                // With fewer than two entries, rate and the header keep their
                                // previous values.
                                mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                            }

                        }

                        @Override
                        public void onError() {
                            invisibleProgressBarForInitialDownload();
                            // A failed fetch keeps an existing rate and falls back to the stored
                            // currency rate only when none was set yet.
                            if (rate == null) {
                                rate = new BigDecimal(ObvoTraUtils.getCurrencyRate(main));
                            }
                            mExchangeRate = Double.parseDouble(CHANGE_VALUE_ZERO);
                        }
                    });
        } else {
            // Cached path: rate comes from the manager's current string value and mExchangeRate is
            // derived from it; the header is then set directly on the calling thread.
            rate = new BigDecimal(SBExchangeRateManager.currentRateValueStringByType(rateType, true));
            mExchangeRate = rate.doubleValue();

            String miniRate = null;
            if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO && CommonApplication.isBDO
                    && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                miniRate = String.format(Locale.ENGLISH, "%.2f", mExchangeRate * MULTIPLE_UNIT);
            } else {
                miniRate = String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT);
            }

            setMinirateHeader(miniRate);
        }
    }

    /**
     * Same load as onCreateView performs: download the FX list when an update is required,
     * otherwise read it; results come back to this fragment through OnFinishCurrenFXListDownload
     * and OnFinishReadXML.
     */
    private void getExchangeRateForWU() {
        sao = new CurrentFXListSAO(getActivity(), this, this);
        if (sao.requireUpdate()) {
            sao.DownloadCurrentFXList();
        } else {
            sao.readXML();
        }
    }

    /**
     * 標準キーボードを隠す。
     */
    private void hideDefaultKeyboard() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN on the window keeps the system keyboard closed while the
        // custom keypad is in use.
        main.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Appends a keypad string such as "7" or "00" to whichever field is the input, then
     * recalculates. A field holding "0" is replaced by the key ("0" + "7" gives "7") but stays "0"
     * for "0" or "00". After a decimal point, keys are accepted until the fraction has three
     * digits (two on the BDO path in receive mode), and "00" adds a single zero when one digit
     * remains: "12.34" + "00" gives "12.340", and "12.345" + "6" is dropped.
     */
    private void initNomarButon(String data) {
        if (progressBar.isShowing()) {
            return;
        }

        if (isTransfer & !DebugFlags.receivedAmountIsInput) {
            if (edtTransfer.getText().toString().contains(".")) {
                String[] textSpl = edtTransfer.getText().toString()
                        .split(Pattern.quote("."));
                // A trailing point such as "12." splits into one part, so the key is appended in
                // the else branch and "12." + "5" becomes "12.5".
                if (textSpl.length == 2) {
                    if (textSpl[1].length() < 2) {
                        edtTransfer.setText(edtTransfer.getText() + data);
                    } else if (textSpl[1].length() == 2) {
                        if (data.equalsIgnoreCase("00")) {
                            edtTransfer.setText(edtTransfer.getText() + "0");
                        } else
                            edtTransfer.setText(edtTransfer.getText() + data);
                    }
                } else {
                    if (edtTransfer.getText().toString().equalsIgnoreCase("0")) {
                        edtTransfer.setText(data);
                    } else
                        edtTransfer.setText(edtTransfer.getText() + data);

                }
            } else {
                if (edtTransfer.getText().toString().equalsIgnoreCase("0")) {
                    if (data.equalsIgnoreCase("0") || data.equalsIgnoreCase("00")) {
                        edtTransfer.setText("0");

                    } else {
                        edtTransfer.setText(data);

                    }

                } else {
                    edtTransfer.setText(edtTransfer.getText() + data);

                }
            }
            edtTransfer.setSelection(edtTransfer.getText().length());

        } else {

            // Receive-side typing happens only when isReceived and the flag agree; otherwise no
            // field changes, but the recalculation below still runs.
            if (isReceived && DebugFlags.receivedAmountIsInput) {

                if (edtReceived.getText().toString().contains(".")) {
                    String[] textSpl = edtReceived.getText().toString()
                            .split(Pattern.quote("."));
                    if (textSpl.length == 2) {
                        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                                && CommonApplication.isBDO
                                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                            if (textSpl[1].length() < 1) {
                                edtReceived.setText(edtReceived.getText() + data);
                            } else if (textSpl[1].length() == 1) {
                                if (data.equalsIgnoreCase("00")) {
                                    edtReceived.setText(edtReceived.getText() + "0");
                                } else
                                    edtReceived.setText(edtReceived.getText() + data);
                            }
                        } else {
                            if (textSpl[1].length() < 2) {
                                edtReceived.setText(edtReceived.getText() + data);
                            } else if (textSpl[1].length() == 2) {
                                if (data.equalsIgnoreCase("00")) {
                                    edtReceived.setText(edtReceived.getText() + "0");
                                } else
                                    edtReceived.setText(edtReceived.getText() + data);
                            }
                        }

                    }else{
                        edtReceived.setText(edtReceived.getText() + data);
                        edtReceived.setSelection(edtReceived.getText().length());
                    }

                } else {
                    if (edtReceived.getText().toString().equalsIgnoreCase("0")) {
                        if (data.equalsIgnoreCase("0") || data.equalsIgnoreCase("00")) {
                            edtReceived.setText("0");

                        } else {
                            edtReceived.setText(data);

                        }
                    } else {
                        edtReceived.setText(edtReceived.getText() + data);
                        edtReceived.setSelection(edtReceived.getText().length());

                    }

                }

            }
        }

        // Runs even when no key was appended, so the fields and charge rows are refreshed on every
        // key press.
        calculateTransfer();
    }

    /**
     * Limit check before a key is typed. Empty fields are first set to "0". In transfer mode the
     * candidate is the send text with the key appended; in receive mode it is the receive text
     * with the key appended, divided by rate into whole send units. A candidate over max opens the
     * limit dialog and drops the key; otherwise initNomarButon types it. Example: "99999" + "00"
     * gives 9999900, above the 1,000,000 default.
     */
    private void initNomarlButton(String data) {
        BigDecimal tranfer = new BigDecimal(0);
        BigDecimal receive = new BigDecimal(0);
        if (edtTransfer.getText().toString().equals("")) {
            edtTransfer.setText("0");

        }
        if (edtReceived.getText().toString().equals("")) {
            edtReceived.setText("0");
        }
        if (edtTransfer.getText().toString().length() <= 0) {
            tranfer = new BigDecimal(0);
        } else {
            if (DebugFlags.receivedAmountIsInput) {
                // The appended key becomes part of the number, so receive text "3512" with key "0"
                // is checked as 35120 ÷ rate.
                tranfer = new BigDecimal(edtReceived.getText().toString() + data);
                BigDecimal rateTransfer = null;
                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                        && CommonApplication.isBDO
                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                    rateTransfer = tranfer.divide(rate, 0, RoundingMode.DOWN);
                } else {
                    rateTransfer = tranfer.divide(rate, 0, RoundingMode.UP);
                }
                receive = rateTransfer;
            } else {
                tranfer = new BigDecimal(edtTransfer.getText().toString() + data);

            }

        }

        // Same cap rule as in calculateTransfer: 1,000,000, or the largest active cash-table bound
        // on the BDO path.
        int max = 1_000_000;
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                && CommonApplication.isBDO
                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
            if (mChargeForCash != null) {
                max = maximumRemittanceChargeByType(mChargeForCash);
            }
        }

        if (!DebugFlags.receivedAmountIsInput) {
            viewTransfer.setVisibility(View.VISIBLE);
            if (tranfer.floatValue() > max) {
                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                        && CommonApplication.isBDO
                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                    dialogbdoerror.show();
                } else {
                    dialog1.show();
                }
            } else {
                initNomarButon(data);
            }
        } else {
            viewReciver.setVisibility(View.VISIBLE);
            if (receive.floatValue() > max) {
                if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                        && CommonApplication.isBDO
                        && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                    dialogbdoerror.show();
                } else {
                    dialog1.show();
                }
            } else {
                initNomarButon(data);
            }
        }
    }

    /**
     * 入力時の初期値
     */
    private void initalTranfer() {
        // Refills the fields from the send amount saved by calculateTransfer or the currency
        // picker. The value is truncated to an int (12345.6 gives "12345"), and the receive field
        // is rate × amount printed with three decimals, so 10000 at 0.0063 gives "63.000". A saved
        // 0 leaves the fields as initialView set them.
        float transfer = AppPreferences.getTransfer(main);

        if(transfer!=0) {
            // rate here comes from the stored currency rate, which later rate loads may replace.
            rate = new BigDecimal(ObvoTraUtils.getCurrencyRate(main));
            lnTotal.setVisibility(View.INVISIBLE);

            if (isTransfer) {
                edtTransfer.setText(String.format(Locale.ENGLISH,"%d",(int)transfer));
            } else {
                edtReceived.setText(String.format(Locale.ENGLISH,"%d",(int)transfer));
            }

            BigDecimal totalTransfer, totalReceived;
            totalTransfer = new BigDecimal(0);
            if (edtTransfer.getText().toString().length() <= 0) {
                totalTransfer = new BigDecimal(0);
            } else {
                totalTransfer = new BigDecimal(edtTransfer.getText().toString());
            }
            
            totalReceived = rate.multiply(totalTransfer, MathContext.DECIMAL128);
            if (totalReceived.compareTo(new BigDecimal(0)) == 0) {
                edtReceived.setText("0");
            } else {
                edtReceived.setText(String.format(Locale.ENGLISH, "%.3f", totalReceived.floatValue()));
            }
        }

    }

    /**
     * 画面内のUIの取得、初期化、画面リスナーの登録を行う。
     */
    private void initialView(View root) {
        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // by this screen instead of reaching views beneath it.
        root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                return;
            }
        });
        /* 標準キーボードを隠す */
        main.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvShip = (TextView) root.findViewById(R.id.tvShip);
        tvTotal = (TextView) root.findViewById(R.id.tvTotal);
        tvSendCharge = (TextView) root.findViewById(R.id.tvSendCharge);
        tvTotalMoney = (TextView) root.findViewById(R.id.tvTotalMoney);
        tvSendChargeD2b = (TextView) root.findViewById(R.id.tvSendChargeD2b);
        tvTotalMoneyD2b = (TextView) root.findViewById(R.id.tvTotalMoneyD2b);
        tvCurrencyCode = (TextView) root.findViewById(R.id.tvCurrencyCode);

        edtTransfer = (EditText) root.findViewById(R.id.edtTransfer);
        rlReceived = (RelativeLayout) root.findViewById(R.id.rlReceived);
        rlTransfer = (RelativeLayout) root.findViewById(R.id.rlTransfer);
        edtReceived = (EditText) root.findViewById(R.id.edtReceived);
        tvAmountTransfer = (TextView) root.findViewById(R.id.tvAmountTransfer);
        tvAmountReceived = (TextView) root.findViewById(R.id.tvAmountReceived);
        imgSwitch = (ImageView) root.findViewById(R.id.imgSwitch);
        tvReceiver = (TextView) root.findViewById(R.id.isReceiver);
        tvTranfer = (TextView) root.findViewById(R.id.isTranfer);
        tvInputMoneyLabel = (TextView) root.findViewById(R.id.tvInputMoneyLabel);
        lnAmountTransfer = (LinearLayout) root.findViewById(R.id.lnAmountTransfer);
        lnAmountReceived = (LinearLayout) root.findViewById(R.id.lnAmountReceived);
        lnShip = (RelativeLayout) root.findViewById(R.id.lnShip);
        lnTotal = (RelativeLayout) root.findViewById(R.id.lnTotal);
        frSwitch = (FrameLayout) root.findViewById(R.id.frSwitch);
        keyboard = (CustomKeyboard) root.findViewById(R.id.keyboard);
        viewReciver = (ImageView) root.findViewById(R.id.viewReceived);
        viewTransfer = (ImageView) root.findViewById(R.id.viewTransfer);
        lnShip.setVisibility(View.INVISIBLE);
        lnTotal.setVisibility(View.INVISIBLE);

        // Not focusable, so neither field opens the system keyboard; text changes only through the
        // keypad handlers and the taps handled in onTouch and onClick.
        edtReceived.setFocusable(false);
        edtTransfer.setFocusable(false);

        // Both images must use frame-animation drawables, since the casts fail otherwise; from
        // here on the code only toggles which image is visible to mark the input field.
        AnimationDrawable frameAnimation = (AnimationDrawable) viewTransfer.getDrawable();
        frameAnimation.start();
        AnimationDrawable frameAnimation1 = (AnimationDrawable) viewReciver.getDrawable();
        frameAnimation1.start();

        keyboard.setIKeyboardClick(this);
        edtTransfer.setOnTouchListener(this);
        edtTransfer.setOnClickListener(this);
        edtTransfer.addTextChangedListener(this);
        edtTransfer.setLongClickable(false);
        imgSwitch.setOnClickListener(this);

        edtReceived.setOnTouchListener(this);
        edtReceived.setLongClickable(false);

        edtReceived.addTextChangedListener(this);

        edtReceived.setOnClickListener(this);
        // Read once per view creation and kept for D2B matching and charge selection.
        currencyCodeSetting = ObvoTraUtils.getCurrencyCode(main);
        countryCodeSetting = ObvoTraUtils.getCurrencyLanguageCode(main);

        tvCurrencyCode.setText(currencyCodeSetting);
        tvCurrencyCode.setOnClickListener(this);

        // The rate header stays hidden until setMinirateHeader makes it visible and slides it in.
        mHeader = parentView.findViewById(R.id.commonHeader);
        mHeader.setVisibility(View.INVISIBLE);

        ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextAfterUnitName));
        ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextAfterDummyNumber));
        ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextAfterNumber));
        ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.movieSupportTextBeforeUnitName));
        ObvoTraUtils.applyBebasNeueFont(root.findViewById(R.id.movieSupportTextBeforeNumber));
        ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.tvCurrentCodeTransfer));
        ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.tvCurrencyCode));
        ObvoTraUtils.applyOverpassFont(root.findViewById(R.id.movieSupportTextTime));

        // Start state: the send field is "0" and the receive field is empty, so
        // resetTransferEdittext gives it the hint styling.
        edtTransfer.setText("0");
        edtReceived.setText("");
    }

    /**
     * Called from background-task and rate callbacks, so the dismissal is posted to the UI thread.
     * A count at or below zero means no counted load is still running.
     */
    private void invisibleProgressBarForInitialDownload() {
        initialDownloadRunningCounter--;

        if (initialDownloadRunningCounter <= 0) {
            main.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 送り状チャージを表示するか
     */
    private boolean isShowChargeLayout(String fee) {
        // The fee text is parsed as a float, so "0.5" shows the rows while "0" and "0.0" do not.
        return Float.valueOf(fee) > 0;
    }

    /**
     * Returns the largest upper bound ("to") among the entries, under any key, whose apply window
     * contains the current Tokyo time. Keys whose value is not an array and entries that fail to
     * parse are skipped; with no active entry the result is 0. Example: active bounds 50000 and
     * 500000 give 500000.
     */
    private int maximumRemittanceChargeByType(JSONObject data) {
        mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Date now = new Date();
        int max = 0;

        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                JSONArray entries = data.getJSONArray(key);
                for (int i = 0; i < entries.length(); i++) {
                    try {
                        JSONObject entry = (JSONObject) entries.get(i);
                        try {
                            Date start = mDateFormat.parse(entry.getString(KEY_START_TIME));
                            Date end = mDateFormat.parse(entry.getString(KEY_END_TIME));
                            int maxVal = entry.getInt(KEY_END_AMOUNT);
                            if (!now.before(start) && !now.after(end) && max < maxVal) {
                                max = maxVal;
                            }
                        } catch (ParseException e) {
                            AppLog.logInfo(TAG, e.getMessage());
                        }
                    } catch (JSONException e) {
                        AppLog.logInfo(TAG, e.getMessage());
                    }
                }
            } catch (JSONException e) {
                // Object is not a JSONArray so skip
            }
        }

        return max;
    }

    /**
     * 各国の送金チャージを取得
     * A charge table that was never downloaded (null) gives 0, like a table without a match.
     */
    private int remittanceChargeByType(JSONObject data, double amount, String key) {
        if (data == null) {
            return 0;
        }
        mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Date now = new Date();

        try {
            // Entries are scanned in array order, and the first whose window contains now and
            // whose inclusive band holds the amount wins. With bands 0–50000 at fee 200 and
            // 50001–100000 at fee 300, an amount of 50000 costs 200. A missing key or no match
            // gives 0.
            JSONArray entries = data.getJSONArray(key);
            for (int i = 0; i < entries.length(); i++) {
                try {
                    JSONObject entry = (JSONObject) entries.get(i);
                    try {
                        Date start = mDateFormat.parse(entry.getString(KEY_START_TIME));
                        Date end = mDateFormat.parse(entry.getString(KEY_END_TIME));
                        int lowerBound = entry.getInt(KEY_START_AMOUNT);
                        int upperBound = entry.getInt(KEY_END_AMOUNT);
                        int charge = entry.getInt(KEY_CHARGE_FEE);
                        if (!now.before(start) && !now.after(end) && amount <= upperBound && amount >= lowerBound) {
                            return charge;
                        }
                    } catch (ParseException e) {
                        AppLog.logInfo(TAG, e.getMessage());
                    }
                } catch (JSONException j) {
                    AppLog.logInfo(TAG, j.getMessage());
                }
            }
        } catch (JSONException e) {
            AppLog.logInfo(TAG, "remittanceChargeByType:" + e.toString());
        }

        return 0;
    }

    /**
     * Picks the charge list of the first currency entry matching both the currency code and the
     * device country, then scans the default list for the first entry active now whose inclusive
     * band holds the amount. Without a country list that default is returned at once; with one,
     * the country list's first match wins and 0 results when nothing matched in either list.
     */
    private int remittanceChargeByTypeForWu(double amount, String currencyCode) {
        GsonHelper.ResponseWuInfo responseWuInfo = AppInfo.getInstant().getWuInfo();
        mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        Date now = new Date();
        List<Charge> charges = null;
        List<Currencies> currencies = responseWuInfo.getCurrencies();
        String targetCountryCode = ObvoTraUtils.getCountryCode(main);
        // The device country comes from ObvoTraUtils.getCountryCode, not from countryCodeSetting;
        // both comparisons ignore case.
        for (int i = 0; i < currencies.size(); i++) {
            if (currencyCode.equalsIgnoreCase(currencies.get(i).getCurrency_code())) {
                if (currencies.get(i).getCountry_code().equalsIgnoreCase(targetCountryCode)) {
                    charges = currencies.get(i).getCharges();
                    break;
                }
            }
        }

        // Charge from the default table, used when no country-specific charge matches
        int defaultCharge = 0;
        for (int i = 0; i < responseWuInfo.getDefault().size(); i++) {
            Charge entry = (Charge) responseWuInfo.getDefault().get(i);
            try {
                Date start = mDateFormat.parse(entry.getApply_start_date());
                Date end = mDateFormat.parse(entry.getApply_end_date());
                int lowerBound = entry.getRemittance_charge_from();
                int upperBound = entry.getRemittance_charge_to();
                int charge = entry.getCharge();
                if (!now.before(start) && !now.after(end) && amount <= upperBound && amount >= lowerBound) {
                    // With no country list, the first matching default entry is final; otherwise
                    // it is stored and the loop stops so the country list can override it.
                    if (charges == null) {
                        return charge;
                    } else {
                        defaultCharge = charge;
                        break;
                    }
                }
            } catch (ParseException e) {
                AppLog.logError(TAG, e.getMessage());
            }
        }

        if (charges == null) {
            return defaultCharge;
        }

        for (int i = 0; i < charges.size(); i++) {
            Charge entry = charges.get(i);
            try {
                Date start = mDateFormat.parse(entry.getApply_start_date());
                Date end = mDateFormat.parse(entry.getApply_end_date());
                int lowerBound = entry.getRemittance_charge_from();
                int upperBound = entry.getRemittance_charge_to();
                int charge = entry.getCharge();
                if (!now.before(start) && !now.after(end) && amount <= upperBound && amount >= lowerBound) {
                    return charge;
                }
            } catch (ParseException e) {
                AppLog.logError(TAG, e.getMessage());
            }
        }

        return defaultCharge;
    }

    /**
     * Called from onCreateView and on every text change. An empty send field gets the hint size,
     * two lines and left alignment; a filled one gets the input size, one line and right
     * alignment. The receive field follows the same rule.
     */
    private void resetTransferEdittext() {
        if (edtTransfer.getText().toString().equals("")) {
            edtTransfer.setTextSize(ObvoTraUtils.getDimenInDp(main, R.dimen.simulator_hint_text_size));
            edtTransfer.setLines(2);
            edtTransfer.setSingleLine(false);
            edtTransfer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            edtTransfer.setTextSize(ObvoTraUtils.getDimenInDp(main, R.dimen.simulator_edittext_text_size));
            edtTransfer.setLines(1);
            edtTransfer.setSingleLine(true);
            edtTransfer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if (edtReceived.getText().length() == 0) {
            edtReceived.setTextSize(ObvoTraUtils.getDimenInDp(main, R.dimen.simulator_hint_text_size));
            edtReceived.setLines(2);
            edtReceived.setSingleLine(false);
            edtReceived.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtReceived.setPadding(0, 0, 0, 0);
        } else {
            edtReceived.setTextSize(ObvoTraUtils.getDimenInDp(main, R.dimen.simulator_edittext_text_size));
            edtReceived.setLines(1);
            edtReceived.setSingleLine(true);
            edtReceived.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edtReceived.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * テキストを設定
     */
    private void setLanguage(View view) {
        // Builds parserJson, which every later label, dialog message and charge-label format
        // reads, so onCreateView calls this before creating the dialogs.
        app = (CommonApplication) main.getApplication();

        // TEXT:TitleBar
        parserJson = new ParserJson(main, app.getOptLanguage());
        final NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.nvBar);
        navigationBar.makeIconsInvisible();
        navigationBar.setINavigationOnClick(this);
        navigationBar.setIconRight(R.drawable.close_black);
        ObvoTraUtils.setViewText(navigationBar.getTextViewTiltle(),
                parserJson.getData().simulation_title);
        ObvoTraUtils.applyOverpassFontByLanguage(navigationBar.getTextViewTiltle(),
                app.getOptLanguage());
        // TEXT:Lable
        ObvoTraUtils.setViewText(tvAmountTransfer, parserJson.getData().transfer_label);

        ObvoTraUtils.applyOverpassFontByLanguage(tvAmountTransfer, app.getOptLanguage());

        ObvoTraUtils.setViewText(tvAmountReceived, parserJson.getData().receive_label);
        ObvoTraUtils.applyOverpassFontByLanguage(tvAmountReceived, app.getOptLanguage());
        ObvoTraUtils.setViewText(tvInputMoneyLabel, parserJson.getData().simulation_guild_text);
    }

    /**
     * Views whose layout params carry no margins are left unchanged.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * レートヘッダの設定
     */
    private void setMinirateHeader(String tempRate) {
        // The header views are looked up here, and upDateMiniRateAndTime writes to these fields,
        // so this must run once before any direct call to that method.
        hour = (TextView) mHeader.findViewById(R.id.movieSupportTextTime);
        dummyNum = (TextView) mHeader.findViewById(R.id.movieSupportTextAfterDummyNumber);
        afterNum = (TextView) mHeader.findViewById(R.id.movieSupportTextAfterNumber);
        afterUnitName = (TextView) mHeader.findViewById(R.id.movieSupportTextAfterUnitName);
        upDateMiniRateAndTime(tempRate);

        // Padding zeros fill the integer part to six digits: "3512.300" has four integer digits,
        // so dummyNum gets "00". With six or more digits, dummyNum keeps its previous text.
        int integerLength = afterNum.getText().toString().indexOf(".");
        if (-1 == integerLength) {
            integerLength = afterNum.getText().toString().length();
        }

        if (integerLength < 6) {
            String dummy = "";
            for (int i = integerLength; 6 - i > 0; i++) {
                dummy = dummy + "0";
            }
            dummyNum.setText(dummy);
        }

        mHeader.setVisibility(View.VISIBLE);
        // Slides the header in from 100 px above over 1000 ms each time a rate is set.
        ObjectAnimator mover = ObjectAnimator.ofFloat(mHeader, "translationY", -100, 0);
        mover.setDuration(1000);
        mover.start();
    }

    private void switchBackGround(boolean animation) {
    }

    /**
     * 両替画面のスイッチ・アニメーション
     */
    private void switchView() {
        // One animation tick, driven by Schedule every 10 ms. The rising row moves up 10 px and
        // the falling row moves down 10 px, clamped at maxY. The swap ends on the tick where the
        // rising row reaches the top: that tick pins it at 0, stops the schedule, and updates
        // isSwitch, isTransfer, isReceived and the static input flag together.
        switchBackGround(isSwitch);
        // isSwitch true moves the transfer row down and the received row up, ending in receive
        // mode with receivedAmountIsInput true. The else branch is the reverse.
        if (isSwitch) {
            if (lnAmountTransfer.getY() >= 0 && lnAmountTransfer.getY() <= maxY) {
                lnAmountTransfer.setY(lnAmountTransfer.getY() + DECREASE);

            }
            if (lnAmountReceived.getY() <= maxY) {
                lnAmountReceived.setY(lnAmountReceived.getY() - DECREASE);
            }
            if (lnAmountTransfer.getY() > maxY) {
                lnAmountTransfer.setY(maxY);
            }
            if (lnAmountReceived.getY() < 0) {
                lnAmountReceived.setY(0);
                schedule.shutdown();
                isSwitch = false;
                isTransfer = false;
                isReceived = true;
                DebugFlags.receivedAmountIsInput = true;

            }
            // The arrow labels are set on every tick, so they show the new direction from the
            // first tick on.
            tvTranfer.setVisibility(View.VISIBLE);
            tvReceiver.setVisibility(View.GONE);

        } else {

            if (lnAmountReceived.getY() >= 0 && lnAmountReceived.getY() <= maxY) {
                lnAmountReceived.setY(lnAmountReceived.getY() + DECREASE);

            }
            if (lnAmountTransfer.getY() > 0) {
                lnAmountTransfer.setY(lnAmountTransfer.getY() - DECREASE);
            }
            if (lnAmountReceived.getY() > maxY) {
                lnAmountReceived.setY(maxY);
            }
            if (lnAmountTransfer.getY() <= 0) {
                lnAmountTransfer.setY(0);
                schedule.shutdown();
                isSwitch = true;
                isTransfer = true;
                isReceived = false;
                // The static flag lets the input mode outlive this view, and every typing handler
                // reads it.
                DebugFlags.receivedAmountIsInput = false;
            }

            tvTranfer.setVisibility(View.GONE);
            tvReceiver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ヘッダのレート時刻を更新
     */
    private void upDateMiniRateAndTime(String rate) {
        // On the BDO path the time shown is SBExchangeRateManager.currentApplyDateTime formatted
        // "h:mm a" in the US locale, such as "3:05 PM"; otherwise it is the stored currency hour.
        // The unit name shows the current currency code.
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                && CommonApplication.isBDO
                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
            String dateFormat = "h:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            Date now = SBExchangeRateManager.currentApplyDateTime();
            String textTime = sdf.format(now);
            hour.setText(textTime);
        } else {
            hour.setText(ObvoTraUtils.getCurrencyHour(main));
        }

        afterNum.setText(rate);
        afterUnitName.setText(ObvoTraUtils.getCurrencyCode(main));
    }

    /**
     * Always shows both rows. The cash fee comes from the LOCATION_M_LHUILLIER entries and the account fee
     * from the "BDO" entries, each added to the fee amount.
     */
    private void updateChargeFee(int fee) {
        // Example with fee 10000, a cash charge of 200 and an account charge of 150: the first row
        // totals 10200 and the second 10150 with "~" appended. A charge table that was never
        // loaded gives charge 0 on its row.
        lnShip.setVisibility(View.VISIBLE);
        tvShip.setText(parserJson.getData().simulate_wu_label.getText());

        lnTotal.setVisibility(View.VISIBLE);
        tvTotal.setText(parserJson.getData().simulate_d2b_label.getText());

        int chargeSmartphone = remittanceChargeByType(mChargeForAccount, (double) fee, "BDO");
        int chargeCash =
                remittanceChargeByType(mChargeForCash, (double) fee, AppConstants.LOCATION_M_LHUILLIER);

        tvSendCharge.setText(String.format(Locale.ENGLISH,
                parserJson.getData().send_charge_label.getText(), chargeCash));
        tvTotalMoney
                .setText(String
                        .format(Locale.ENGLISH, parserJson.getData().total_money_label.getText(),
                                (fee + chargeCash)));
        tvSendChargeD2b.setText(String.format(Locale.ENGLISH,
                parserJson.getData().send_charge_label.getText(), chargeSmartphone) + "~");
        tvTotalMoneyD2b.setText(String.format(Locale.ENGLISH,
                parserJson.getData().total_money_label.getText(),
                (fee + chargeSmartphone)) + "~");
    }

    /**
     * AC click
     */
    @Override
    public void OnAc() {
        // Sets both fields to "0", the saved amount to 0 and hides the charge rows without a
        // recalculation; the animation image of the input field is shown again.
        if (progressBar.isShowing()) {
            return;
        }
        AppPreferences.setTransfer(main, 0);
        edtReceived.setText("0");
        edtTransfer.setText("0");
        lnTotal.setVisibility(View.INVISIBLE);
        lnShip.setVisibility(View.INVISIBLE);

        if (DebugFlags.receivedAmountIsInput) {
            viewReciver.setVisibility(View.VISIBLE);
        } else {
            viewTransfer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ClearClick
     */
    @Override
    public void OnClear() {
        if (progressBar.isShowing()) {
            return;
        }
        // Deletes the last character of the input field, so "123" becomes "12" and "12." becomes
        // "12". A field of one character or less resets both fields to "0", hides the rows and
        // returns without recalculating.
        if (isTransfer & !DebugFlags.receivedAmountIsInput) {
            String text = edtTransfer.getText().toString();
            if (edtTransfer.getText().length() <= 1) {
                edtTransfer.setText("0");
                edtReceived.setText("0");
                lnTotal.setVisibility(View.INVISIBLE);
                lnShip.setVisibility(View.INVISIBLE);
                return;
            }
            edtTransfer.setText(text.substring(0, text.length() - 1));
            edtTransfer.setSelection(edtTransfer.getText().toString().length());
        } else {
            if (isReceived & DebugFlags.receivedAmountIsInput) {
                String text = edtReceived.getText().toString();
                if (edtReceived.getText().length() <= 1) {
                    edtTransfer.setText("0");
                    edtReceived.setText("0");
                    lnTotal.setVisibility(View.INVISIBLE);
                    lnShip.setVisibility(View.INVISIBLE);
                    return;
                }
                edtReceived.setText(text.substring(0, text.length() - 1));
            }
        }
        calculateTransfer();
    }

    @Override
    public void OnCloseClick() {
        // Re-enables clicks on the page-1 fragment of the home pager, which is cast to
        // MainFragment, so that page must hold one when it exists.
        if (((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)!=null) {
            ((MainFragment) ((RefreshablePagerAdapter)main.homeFragment.viewPager.getAdapter()).getFragment(1)).clickAble(true);
        }
        // When MainActivity holds a push message (datajson non-empty, isShowingDialogPush set and
        // isShowDialogPush false), it is shown here and setShowDialogPush(true) is recorded.
        if (!main.isShowDialogPush() && main.isShowingDialogPush && !main.datajson.equals("")) {
            main.showDialogPush(main.datajson, true);
            main.setShowDialogPush(true);
        }
        edtReceived.setText("");
        edtReceived.setText("");
        // Clears the saved amount so the next opening starts without refilled fields.
        AppPreferences.setTransfer(main, 0f);
        if (isNotification) {
            main.getSupportFragmentManager().popBackStack();
        } else {
            main.getSupportFragmentManager().popBackStack();

            if (!isDestroy) {
                // Both flags become true, so the next onCreateView reads
                // savedReceivedAmountIsInput into isSwitch, and the startup swap run from
                // D2blistDownload moves the receive row to the top.
                DebugFlags.receivedAmountIsInput = true;
                DebugFlags.savedReceivedAmountIsInput = true;
            }
        }
        // iBackFragment is supplied through setOnBack and runs after the back stack is popped.
        if (iBackFragment != null) {
            iBackFragment.onBack();
        }

    }

    /**
     * フォーカスのあるEditTextに小数点を入力
     */
    @Override
    public void OnDot(String data) {
        // Adds the decimal-point string once to the input field; empty fields are seeded with "0"
        // first, so "" becomes "0.". The recalculation runs even when the point was already
        // present.
        if (progressBar.isShowing()) {
            return;
        }

        if (!DebugFlags.receivedAmountIsInput && isTransfer) {
            if (!edtTransfer.getText().toString().contains(data)) {
                if (edtTransfer.getText().toString().equals("")) {
                    edtTransfer.setText("0");
                }
                if (edtReceived.getText().toString().equals("")) {
                    edtReceived.setText("0");
                }

                edtTransfer.setText(edtTransfer.getText() + data);
                edtTransfer.setSelection(edtTransfer.getText().length());
            }

        } else {
            if (DebugFlags.receivedAmountIsInput && isReceived) {
                if (!edtReceived.getText().toString().contains(data)) {
                    if (edtTransfer.getText().toString().equals("")) {
                        edtTransfer.setText("0");
                    }
                    if (edtReceived.getText().toString().equals("")) {
                        edtReceived.setText("0");
                    }
                    edtReceived.setText(edtReceived.getText() + data);
                    edtReceived.setSelection(edtReceived.getText().length());
                }

            }
        }

        calculateTransfer();
    }

    @Override
    public void OnFinishCurrenFXListDownload(boolean success) {
        // Success and failure both go on to readXML, so the screen proceeds either way.
        sao.readXML();
    }

    @Override
    public void OnFinishReadXML(Fxrateinfo fxRateInfo) {
        // Ignored after onDestroyView. On the BDO path, receive text with more than two decimals
        // is cut to two (rounding down, so "12.345" becomes "12.34") before the BDO rate load.
        // Elsewhere the header and rate come from this FX info, and a currency missing from it
        // opens the currency screen and skips the D2B load.
        if (isDestroy) {
            return;
        }

        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                && CommonApplication.isBDO
                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
            if (!edtReceived.getText().toString().equals("") && edtReceived.getText().toString().contains(".")) {
                String[] textSpl = edtReceived.getText().toString().split(Pattern.quote("."));
                if (textSpl.length == 2) {
                    if (textSpl[1].length() > 2) {
                        DecimalFormat df = new DecimalFormat("#.00");
                        df.setRoundingMode(RoundingMode.DOWN);
                        Double reiveText = Double.valueOf(edtReceived.getText().toString());
                        edtReceived.setText(df.format(reiveText));
                    }
                }

            }

            getExchangeRateForBDO();
        } else {
            setMinirateHeader(fxRateInfo.getFxRateForDisplay(ObvoTraUtils.getCurrencyCode(main),
                    ObvoTraUtils.getCurrencyLanguageCode(main), false));

            Currency currency = fxRateInfo.getCurrency(ObvoTraUtils.getCurrencyCode(main),
                    ObvoTraUtils.getCurrencyLanguageCode(main));
            if (currency == null) {
                ObvoTraUtils.showCurrencyFragment(main);
                return;
            }
            String convertRate = currency.getFxrate();

            // The rate string from the FX data becomes rate as is, so its precision carries into
            // calculateTransfer.
            rate = new BigDecimal(convertRate);

        }

        new D2blistDownload().execute();
    }

    /**
     * 数字キーのボタンが押された場合の処理
     */
    @Override
    public void OnNomarlButton(String data) {
        // The guidance label is cleared even when the key is then ignored for loading. In receive
        // mode with an empty field, "0" and "00" are ignored so the amount cannot start with zero.
        tvInputMoneyLabel.setText("");
        if (progressBar.isShowing()) {
            return;
        }
        if (DebugFlags.receivedAmountIsInput) {
            if (edtReceived.getText().toString().equals("")) {
                if (!(data.equals("0")) && !(data.equals("00"))) {
                    initNomarlButton(data);

                }
            } else {
                initNomarlButton(data);
            }
        } else {
            initNomarlButton(data);
        }
    }

    @Override
    public void OnOk() {

    }

    @Override
    public void OnSlideClick() {

    }

    @Override
    public void OnStartCurrenFXListDownload() {

    }

    @Override
    public void OnStartReadXML() {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * main is set here and used throughout the fragment, so every other method depends on the
     * fragment being attached first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (MainActivity) activity;
    }

    /**
     * 画面内のボタンがクリックされた際の処理
     */
    @Override
    public void onClick(View v) {
        // Ignored while loading. Tapping the field that is not the input starts the same row swap
        // as imgSwitch; the first checks in each case clear a "0" so typing starts fresh and show
        // the tapped field's animation image.
        if (progressBar.isShowing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.edtReceived:
                // A "0" in the receive field becomes empty and the send field becomes "0"; the
                // checks that follow then see the emptied field.
                if (edtReceived.getText().toString().equals("0")) {
                    edtReceived.setHint("");
                    edtReceived.setText("");
                    edtTransfer.setText("0");
                    viewReciver.setVisibility(View.VISIBLE);
                    viewTransfer.setVisibility(View.GONE);
                }

                if (edtReceived.getText().toString().equals("")) {
                    edtReceived.setHint("");
                    viewReciver.setVisibility(View.VISIBLE);
                }
                if (edtReceived.getText().toString().equals("0") && edtTransfer.getText().toString().equals("0")) {
                    edtReceived.setHint("");
                    edtReceived.setText("0");
                    edtTransfer.setText("0");
                    viewReciver.setVisibility(View.VISIBLE);
                    viewTransfer.setVisibility(View.GONE);
                }
                if (!edtReceived.getText().toString().equals("0") && !edtReceived.getText().toString().equals("")) {
                    viewReciver.setVisibility(View.VISIBLE);
                    viewTransfer.setVisibility(View.GONE);
                }
                if (!DebugFlags.receivedAmountIsInput) {
                    AnalyticsHelper.sendButtonEvent(1002, 0);
                    // The heights from the layout listeners are kept unless one is negative, in
                    // which case both are measured now and maxY is recomputed.
                    if (topHeight < 0 || midleHeight < 0) {
                        topHeight = lnAmountTransfer.getHeight();
                        midleHeight = frSwitch.getHeight();
                        maxY = topHeight + midleHeight / 2 + 20;
                    }

                    // The schedule is created once and its callback replaced on each tap; the
                    // isRun check keeps a running swap from being restarted.
                    if (schedule == null) {
                        schedule = new Schedule(main);
                        schedule.setUpdateUI(new UpdateUI() {
                            @Override
                            public void updateUI() {
                                switchView();
                            }
                        });
                    } else {
                        schedule.setUpdateUI(new UpdateUI() {
                            @Override
                            public void updateUI() {
                                switchView();
                            }
                        });
                    }
                    if (!schedule.isRun()) {
                        schedule.start();
                    }
                }

                break;
            // Mirrors the receive case: a "0" is cleared to empty with the other field set to "0",
            // and the swap starts only when receive mode is active.
            case R.id.edtTransfer:
                if (edtTransfer.getText().toString().equals("")) {
                    edtTransfer.setHint("");
                    viewTransfer.setVisibility(View.VISIBLE);

                }

                if (edtTransfer.getText().toString().equals("0")) {
                    edtTransfer.setHint("");
                    edtTransfer.setText("");
                    edtReceived.setText("0");
                    viewTransfer.setVisibility(View.VISIBLE);
                    viewReciver.setVisibility(View.GONE);
                }
                if (edtReceived.getText().toString().equals("0") && edtTransfer.getText().toString().equals("0")) {
                    edtTransfer.setHint("");
                    edtTransfer.setText("0");
                    edtReceived.setText("0");
                    viewTransfer.setVisibility(View.VISIBLE);
                    viewReciver.setVisibility(View.GONE);
                }
                if (!edtReceived.getText().toString().equals("0") && !edtReceived.getText().toString().equals("")) {
                    viewReciver.setVisibility(View.GONE);
                    viewTransfer.setVisibility(View.VISIBLE);
                }
                if (DebugFlags.receivedAmountIsInput) {
                    AnalyticsHelper.sendButtonEvent(1002, 0);
                    if (topHeight < 0 || midleHeight < 0) {
                        topHeight = lnAmountTransfer.getHeight();
                        midleHeight = frSwitch.getHeight();
                        maxY = topHeight + midleHeight / 2 + 20;
                    }

                    if (schedule == null) {
                        schedule = new Schedule(main);
                        schedule.setUpdateUI(new UpdateUI() {
                            @Override
                            public void updateUI() {
                                switchView();
                            }
                        });
                    } else {
                        schedule.setUpdateUI(new UpdateUI() {
                            @Override
                            public void updateUI() {
                                switchView();
                            }
                        });
                    }
                    if (!schedule.isRun()) {
                        schedule.start();
                    }
                }
                break;
            case R.id.imgSwitch:

                if (topHeight < 0 || midleHeight < 0) {
                    topHeight = lnAmountTransfer.getHeight();
                    midleHeight = frSwitch.getHeight();
                    maxY = topHeight + midleHeight / 2 + 20;
                }

                if (schedule == null) {
                    schedule = new Schedule(main);
                    schedule.setUpdateUI(new UpdateUI() {
                        @Override
                        public void updateUI() {
                            switchView();
                        }
                    });
                } else {
                    schedule.setUpdateUI(new UpdateUI() {
                        @Override
                        public void updateUI() {
                            switchView();
                        }
                    });
                }
                if (!schedule.isRun()) {
                    schedule.start();
                }

                // isSwitch true means this tap moves into receive mode. When the receive field is
                // "0" and the send field is empty, the guidance text returns and the receive field
                // is emptied; an empty send field is then seeded with "0" and the send animation
                // image is hidden. The else branch prepares transfer mode the same way.
                if (isSwitch) {
                    AnalyticsHelper.sendButtonEvent(1002, 0);
                    if (edtReceived.getText().toString().equals("0")
                            && edtTransfer.getText().toString().equals("")) {
                        tvInputMoneyLabel.setText(parserJson.getData().simulation_guild_text.getText());
                        edtReceived.setText("");
                    } else {
                        viewReciver.setVisibility(View.VISIBLE);
                    }
                    if (edtTransfer.getText().toString().equals("") && viewTransfer.getVisibility() == View.VISIBLE) {
                        edtReceived.setHint("");
                        edtReceived.setText("");
                        viewReciver.setVisibility(View.VISIBLE);
                    }

                    if (edtTransfer.getText().toString().equals("")) {
                        edtTransfer.setText("0");
                    }
                    viewTransfer.setVisibility(View.GONE);

                } else {
                    AnalyticsHelper.sendButtonEvent(1002, 1);
                    if (edtTransfer.getText().toString().equals("0") && edtReceived.getText().toString().equals("")
                            && viewReciver.getVisibility() != View.VISIBLE) {
                        edtTransfer.setText("");
                    } else {
                        viewTransfer.setVisibility(View.VISIBLE);
                    }

                    if (edtReceived.getText().toString().equals("")) {
                        edtReceived.setText("0");
                    }
                    viewReciver.setVisibility(View.GONE);
                }

                break;

            case R.id.tvCurrencyCode:
                // Blocked while a swap is running. Otherwise the mode and the current send amount
                // are saved before the currency picker slides in, so both survive the view being
                // rebuilt.
                if (schedule != null) {
                    if (schedule.isRun()) {
                        return;
                    }
                }

                // Saves the current mode; onCreateView reads savedReceivedAmountIsInput back into isSwitch.
                DebugFlags.savedReceivedAmountIsInput = DebugFlags.receivedAmountIsInput;

                CurrencyFragment currencyFrag = CurrencyFragment.getInstance(true);
                currencyFrag.setClose(false);
                currencyFrag.setSimulation(true);

                ObvoTraUtils.replaceFragmentSlideUp(getFragmentManager().beginTransaction(), currencyFrag,
                        CurrencyFragment.TAG);
                if (!edtTransfer.getText().toString().equals("")) {
                    AppPreferences.setTransfer(main, Float.parseFloat(edtTransfer.getText().toString()));

                }

                AnalyticsHelper.sendButtonEvent(1000, 0);
                break;

            // Hides the activity's keyboard view, if present, before the next screen slides up.
            case R.id.tvPushRate:
                if (main.findViewById(R.id.keyboard) != null) {
                    main.findViewById(R.id.keyboard).setVisibility(View.GONE);
                }
                CurrencyFragment reFragment = new CurrencyFragment();
                reFragment.setClose(true);
                ObvoTraUtils.replaceFragmentSlideUp(getFragmentManager().beginTransaction(), reFragment, CurrencyFragment.TAG);
                break;
            case R.id.tvTerms:
                AnalyticsHelper.sendButtonEvent(1001, 0);
                if (main.findViewById(R.id.keyboard) != null) {
                    main.findViewById(R.id.keyboard).setVisibility(View.GONE);
                }
                UserPolicyFragment termsFragment = new UserPolicyFragment();
                termsFragment.setBackClose(false, true);
                ObvoTraUtils.replaceFragmentSlideUp(getFragmentManager().beginTransaction(), termsFragment,
                        UserPolicyFragment.TAG);
                break;
            default:
        }
    }

    /**
     * Order matters here. initialView finds the views everything else uses, crashlytics is set
     * before any download can record to it, setLanguage builds parserJson before the dialogs read
     * it, and the counter and loading dialog exist before any load touches them. initalTranfer
     * runs last so the fields and labels it relies on already exist.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = View.inflate(main, R.layout.simulation_fragment_change, null);
        initialView(parentView);
        crashlytics = FirebaseCrashlytics.getInstance();

        switchBackGround(false);
        isShowSimulation = true;
        // Each listener records one height, calls the handler directly and removes itself, so it
        // acts on the first layout pass only.
        lnAmountTransfer.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                topHeight = lnAmountTransfer.getHeight();
                Message msg = new Message();
                handler.handleMessage(msg);
                lnAmountTransfer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        frSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                midleHeight = frSwitch.getHeight();

                Message msg = new Message();
                handler.handleMessage(msg);
                frSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Restores the swap direction saved when the currency picker opened or the screen closed;
        // the schedule started from D2blistDownload later applies it.
        isSwitch = DebugFlags.savedReceivedAmountIsInput;
        isDestroy = false;
        d2b = null;

        AnalyticsHelper.trackPageView("Simulate");
        setLanguage(parentView);
        initialDownloadRunningCounter = 0;
        progressBar = new LoadingDialog(main);
        progressBar.show();

        SharedPreferences pre = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
        // The flag is written false in onPause, so after the screen pauses the slide-in animation
        // does not repeat until the flag is set true again.
        boolean isAnimation = pre.getBoolean("animation", false);

        if (isAnimation) {
            Animation animation = AnimationUtils.loadAnimation(main, R.anim.fragment_out_down);
            parentView.startAnimation(animation);
        }
        // The charge table is loaded only on the BDO path, the only path whose calculations read
        // it.
        if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                && CommonApplication.isBDO
                && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
            downloadRemittanceCharge();
        }

        // Same FX-list load as getExchangeRateForWU, with main as the context.
        sao = new CurrentFXListSAO(main, this, this);
        if (sao.requireUpdate()) {
            sao.DownloadCurrentFXList();
        } else {
            sao.readXML();
        }
        resetTransferEdittext();

        // dialog1 is the general over-limit warning and dialogbdoerror the BDO one; dialogerror is
        // also created here from a separate message.
        dialog1 = new TransferDialog(main, parserJson.getData().simulate_warning_message2.getText(),
                parserJson.getData().ok.getText());

        dialogbdoerror = new TransferDialog(main, parserJson.getData().simulate_warning_message_bdo.getText(),
                parserJson.getData().ok.getText());

        dialogerror = new TransferDialog(main, parserJson.getData().simulate_warning_message1.getText(),
                parserJson.getData().ok.getText());

        tvReceiver.setText(main.getResources().getString(R.string.button_arrow_up)
                + parserJson.getData().simulate_setting_label.getText());
        tvTranfer.setText(main.getResources().getString(R.string.button_arrow_down)
                + parserJson.getData().simulate_setting_label.getText());

        tvReceiver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(parserJson.getData().simulate_setting_label.getSize()));
        tvTranfer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(parserJson.getData().simulate_setting_label.getSize()));
        initalTranfer();

        return parentView;

    }

    /**
     * OnFinishReadXML and the BDO rate callback return early once isDestroy is set. Clearing the
     * fields fires onTextChanged, and the saved amount is reset so the next view starts empty.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
        isShowSimulation = false;
        progressBar.dismiss();
        if (schedule != null) {
            schedule.shutdown();
        }
        edtReceived.setText("");
        edtTransfer.setText("");
        AppPreferences.setTransfer(main, 0.0f);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences pre = main.getSharedPreferences("obvotra", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean("animation", false);
        // commit writes synchronously, so the flag is stored before onPause returns.
        edit.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the push flag that OnCloseClick checks before it shows a pending push message.
        main.setShowDialogPush(false);

        if (!edtReceived.getText().toString().equals("")) {
            tvInputMoneyLabel.setText("");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so any change to either reapplies their hint or input
        // styling.
        resetTransferEdittext();
    }

    /**
     * 標準キーボードを入力させない処理。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Temporarily setting TYPE_NULL while the EditText handles the touch keeps the system
        // keyboard from opening. Calling onTouchEvent by hand still lets the tap reach the click
        // listener, so onClick runs even though this method consumes the event.
        if (v instanceof EditText) {
            hideDefaultKeyboard();
            EditText edittext = ((EditText) v);
            int inputType = edittext.getInputType(); // Backup the input type
            edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
            edittext.onTouchEvent(event); // Let the EditText handle the touch
            edittext.setInputType(inputType); // Restore input type
            edittext.setSelection(edittext.getText().length());
            edittext.setSelected(true);
            return true; // Consume touch event
        }

        return false;
    }

    /**
     * Must be paired with unregisterReceiveExChangeRate; only local broadcasts with action
     * "Action_ExchangeRate" arrive, and they change anything only on the BDO path.
     */
    public void registerReceiveExchangeRate() {

        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("Action_ExchangeRate")) {
                    SBExchangeRate sbExchangeRate = (SBExchangeRate) intent
                            .getSerializableExtra("ExchangeRate");
                    String _fxRate = String.valueOf(sbExchangeRate.getRate());
                    String tempRate;
                    if (main.getExchangeRateType() == SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO
                            && CommonApplication.isBDO
                            && ObvoTraUtils.isInPhpList(ObvoTraUtils.getCurrencyCode(getActivity()))) {
                        // The parsed value is divided by 1E07, so a parsed 3512300 gives 0.35123,
                        // shown as "3512.300"; rate is built from that same header string before
                        // the D2B load runs again.
                        mExchangeRate = ObvoTraUtils.parseAmountToDouble(_fxRate) / 1E07;
                        tempRate = String.format(Locale.ENGLISH, "%.3f", mExchangeRate * MULTIPLE_UNIT);
                        upDateMiniRateAndTime(tempRate);
                        rate = new BigDecimal(tempRate);
                        new D2blistDownload().execute();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("Action_ExchangeRate");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(main);
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    public void setIsNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    public void setOnBack(IBackFragment back) {
        iBackFragment = back;
    }

    /**
     * Does nothing if the receiver was never registered.
     */
    public void unregisterReceiveExChangeRate() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Tiered charge with exclusive lower edges: 10000 gives 990, 10001 gives 1500, 500000 gives
     * 5000 and 500001 gives 6500; zero or negative gives 0.
     */
    private int sendChargeWithSendMoney(float total) {
        if (total > 500000)
            return 6500;
        if (total > 250000)
            return 5000;
        if (total > 100000)
            return 3000;
        if (total > 50000)
            return 2000;
        if (total > 10000)
            return 1500;
        if (total > 0)
            return 990;
        return 0;

    }

    /**
     * 10ミリ秒ごとにUIスレッドで画面を更新するスレッド
     */
    public class Schedule {
        /**
         * Becomes true on the first tick that reaches the UI thread, not in start, and false in
         * shutdown; callers check it to avoid starting a second loop.
         */
        private boolean isRun = false;
        private ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
        private UpdateUI updateUI;
        private Activity activity;

        public Schedule(Activity activity) {
            this.activity = activity;
        }

        public boolean isRun() {
            return isRun;
        }

        public void setUpdateUI(UpdateUI updateUI) {
            this.updateUI = updateUI;
        }

        /**
         * shutdownNow stops further ticks; ticks already posted to the UI thread see isShutdown
         * and return without calling updateUI.
         */
        public void shutdown() {
            isRun = false;
            scheduleTaskExecutor.shutdownNow();
        }

        /**
         * A shut-down executor cannot be reused, so each start builds a new one; the isRun check
         * skips this when a loop is known to be running.
         */
        public void start() {
            if (!isRun) {
                scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
                // No initial delay and a 10 ms period; each tick only posts work to the activity's
                // UI thread, so all view changes happen there.
                scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // run on ui thread
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (scheduleTaskExecutor.isShutdown())
                                    return;
                                isRun = true;
                                if (updateUI != null) {
                                    updateUI.updateUI();
                                }
                            }
                        });
                    }
                }, 0, 10, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * onBack runs from OnCloseClick after the back stack is popped.
     */
    public interface IBackFragment {
        void onBack();
    }

    /**
     * Loads the D2B record for the selected country and currency from the "appInfo" object
     * returned first when sorted by _created with limit 1, stores it in d2b, and starts the
     * schedule so the rows settle into the mode held by isSwitch. Started at the end of
     * OnFinishReadXML and from the rate broadcast.
     */
    private class D2blistDownload extends AsyncTask<Void, Void, String[]> {

        /**
         * Reads CSV lines and returns the first one with exactly four fields whose second and
         * third fields match the selected country and currency, in the same order as the JSON
         * overload; the stream is closed in finally either way.
         */
        private String[] convertStreamToString(InputStream is) {
            String[] value = null;
            String line = null;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    String[] textSpl = line.split(Pattern.quote(","));
                    if (textSpl.length == 4) {
                        if (textSpl[1].equalsIgnoreCase(countryCodeSetting)
                                && textSpl[2].equalsIgnoreCase(currencyCodeSetting)) {
                            value = textSpl;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                AppLog.logError(TAG, e.getMessage());
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    AppLog.logError(TAG, e.getMessage());
                }
            }
            return value;
        }

        /**
         * 選択中の国・通貨に一致するD2B情報を取得
         */
        private String[] convertStreamToString(KiiObject object) {
            // Returns the fields in the order apply_date, country_code, currency_code, charge, so
            // callers index d2b the same way as a CSV line. Entries with missing keys are logged
            // and skipped, and no match gives null.
            JSONArray array = object.getJSONArray("d2b_info");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.getString("country_code").equalsIgnoreCase(countryCodeSetting)
                            && jsonObject.getString("currency_code").equalsIgnoreCase(currencyCodeSetting)) {
                        return new String[]{jsonObject.getString("apply_date"), jsonObject.getString("country_code"),
                                jsonObject.getString("currency_code"), jsonObject.getString("charge")};
                    }
                } catch (JSONException e) {
                    AppLog.logError(TAG, e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initialDownloadRunningCounter++;
            if (!progressBar.isShowing()) {
                progressBar.show();
            }
        }

        @Override
        protected String[] doInBackground(Void... params) {

            try {
                KiiBucket b = Kii.bucket("appInfo");
                KiiQuery q = new KiiQuery();
                q.sortBy("_created");
                q.setLimit(1);
                List<KiiObject> obj = b.query(q).getResult();
                // Only the first returned object is examined.
                return convertStreamToString(obj.get(0));
            } catch (IOException e) {
                crashlytics.recordException(e);
                AppLog.logInfo("setTitle", e.toString());
            } catch (AppException e) {
                crashlytics.recordException(e);
                AppLog.logInfo("setTitle", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // A detached fragment returns before touching views or the counter.
            if (getActivity() == null) {
                return;
            }

            // The counter is lowered only while the view exists. A null result keeps the previous
            // d2b, which onCreateView reset to null.
            if (!isDestroy)
                invisibleProgressBarForInitialDownload();
            if (result != null) {
                d2b = result;
            }

            // Both branches start the schedule if it is not running. switchView then moves the
            // rows toward the mode given by isSwitch and stops when the rising row reaches the
            // top, which happens on the first tick if the rows are already in place.
            if (DebugFlags.receivedAmountIsInput) {

                if (!edtTransfer.getText().toString().equals("") && !edtReceived.getText().toString().equals("")) {
                    viewReciver.setVisibility(View.VISIBLE);
                }

                if (schedule == null) {
                    schedule = new Schedule(main);
                    schedule.setUpdateUI(new UpdateUI() {
                        @Override
                        public void updateUI() {
                            switchView();

                        }
                    });
                }
                if (!schedule.isRun()) {
                    schedule.start();
                }
            } else {
                if (schedule == null) {
                    schedule = new Schedule(main);
                    schedule.setUpdateUI(new UpdateUI() {
                        @Override
                        public void updateUI() {
                            switchView();
                        }
                    });
                }
                if (!schedule.isRun()) {
                    schedule.start();
                }

                if (!edtTransfer.getText().toString().equals("")) {
                    viewTransfer.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Run on the UI thread for each Schedule tick; every instance created in this fragment calls
     * switchView.
     */
    public interface UpdateUI {
        void updateUI();
    }
}
