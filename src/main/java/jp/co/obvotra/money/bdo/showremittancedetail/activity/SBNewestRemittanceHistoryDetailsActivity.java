/*
 * Shows one remittance record passed in the starting Intent, choosing a cash or bank layout by the
 * record's receive-way code. onCreate runs a fixed order: initData reads the record and sets
 * remittanceType, and initUI binds the views and toggles the card-number row and icons by that
 * type. initNavigationBar then configures the bar initUI found, initLanguage fills the labels with
 * localized text, and populateViews writes each non-null field into its view. Most value views get
 * a text size of the matching label's configured size plus two dip. Small helpers turn status,
 * purpose and location codes into localized text.
 */
package jp.co.obvotra.money.bdo.showremittancedetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import constants.AppConstants;

import java.text.DecimalFormat;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ActivityCallCenter;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;

import listener.NavigationListener;

import app.model2.RemittanceRecord;

public class SBNewestRemittanceHistoryDetailsActivity extends BaseActivity implements NavigationListener {
    private TextView receiverNameView;
    private TextView referenceNumberView;
    private TextView statusView;
    private TextView sendDateView;
    private TextView sendAmountView;
    private TextView receivedAmountView;
    private TextView sendChargeView;
    private TextView purposeView;
    private TextView receiveAddressView;
    private TextView totalMoneyView;
    private TextView exchangeRateView;
    private TextView receivedDateView;
    private TextView accountNumberView;
    private TextView remittanceNoView;
    private TextView confirmDateView;

    private CommonApplication commonApplication;
    private ParserJson parserJson;
    private NavigationBar navigationBar;

    /**
     * The card-number row and its divider line are hidden for cash receipts and shown for bank
     * receipts in initUI.
     */
    private LinearLayout cardNumberLayout;
    private View cardNumberLine;
    private ImageView topTypeImage;
    /**
     * The top and middle images both switch between the money and bank icons in initUI.
     */
    private ImageView middleTypeImage;

    private TextView labelReferenceNumber;
    private TextView labelStatus;
    private TextView labelSendDate;
    private TextView labelSendAmount;
    private TextView labelReceivedAmount;
    private TextView labelSendCharge;
    private TextView labelPurpose;
    private TextView labelBank;
    private TextView labelTotalMoney;
    private TextView labelExchangeRate;
    private TextView labelReceivedDate;
    private TextView labelBankAccount;
    private TextView labelConfirmDate;

    /**
     * Read from the Intent extra in initData; every populateViews step reads from it, so it must
     * be set before initUI and populateViews run.
     */
    private RemittanceRecord remittance;
    private int remittanceType = 0;     // If this variable values is 1 it is the cash option, 2 is bank option

    /**
     * Each block runs only when its source value is non-null, so missing fields leave the layout's
     * own text in place. Sizes come from Integer.parseInt on the matching label's size string plus
     * 2, so a label size of "14" gives 16 dip. A size that is not a plain integer throws
     * NumberFormatException out of onCreate.
     */
    private void populateViews() {
        if (remittance.getRemitteeNo() != null) {
            String remittanceNo = "";
            // Pads short remittee numbers to three digits: "7" becomes "007" and "42" becomes
            // "042"; three or more characters are shown as is.
            if(remittance.getRemitteeNo().length() == 1)
                remittanceNo = "00" + remittance.getRemitteeNo();
            else if(remittance.getRemitteeNo().length() == 2)
                remittanceNo = "0" + remittance.getRemitteeNo();
            else
                remittanceNo = remittance.getRemitteeNo();
            remittanceNoView.setText(remittanceNo);
            ObvoTraUtils.applyBebasNeueFont(remittanceNoView);
        }

        // Runs when either name part is present; the two parts are joined with one space.
        if(remittance.getRcvrFirstName() != null || remittance.getRcvrLastName() != null){
            String receiverName = remittance.getRcvrFirstName() + " " + remittance.getRcvrLastName();
            receiverNameView.setText(receiverName);
        }

        if (remittance.getRefNo() != null) {
            referenceNumberView.setText(remittance.getRefNo());
            referenceNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_reference_number_item_label.getSize()) + 2);
        }

        if (remittance.getRemitSts() != null) {
            statusView.setText(statusText(remittance.getRemitSts()));
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_status_item_label.getSize()) + 2);
        }

        // An empty settlement date is skipped here as well as a null one.
        if (remittance.getSetlDt() != null && remittance.getSetlDt().length() > 0) {
            sendDateView.setText(ObvoTraUtils.formatCompactDateTime(remittance.getSetlDt()));
            sendDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_send_date_item_label.getSize()) + 2);
        }

        if (remittance.getAmount() != null) {
            // The amount string goes through parseAmountToDouble and formatDecimalNumber, then
            // gets a fixed " YEN" suffix; the fee and total blocks below follow the same path.
            sendAmountView.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(remittance.getAmount())) + " YEN");
            sendAmountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_receiver_sendAmount_title.getSize()) + 2);
        }

        if (remittance.getLandedAmt() != null) {
            // The pattern keeps two decimals and groups thousands, so 12345.5 shows as
            // "12,345.50". Because the integer part uses #, a value below one, such as 0.5, shows
            // as ".50". The receiving currency code is appended after a space.
            DecimalFormat f = new DecimalFormat("#,###.00");
            String landedAmount = String.valueOf(f.format(ObvoTraUtils.parseAmountToDouble(remittance.getLandedAmt())));

            receivedAmountView.setText(landedAmount + " " + remittance.getRcvCcyCd());
            receivedAmountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_receiver_receivedAmount_title.getSize()) + 2);
        }

        if (remittance.getFee() != null) {
            sendChargeView.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(remittance.getFee())) + " YEN");
            sendChargeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_detail_sendcharge_label.getSize()) + 2);
        }

        if (remittance.getTotal() != null) {
            totalMoneyView.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(remittance.getTotal())) + " YEN");
            totalMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_total_money_item_label.getSize()) + 2);
        }

        if (remittance.getInputCcyCd() != null) {
            // This block is gated on the input currency code, but the number it shows is the
            // customer exchange rate rounded to four decimals. A rate of 0.41236 becomes "0.4124",
            // shown as "1YEN = 0.4124 " followed by the receiving currency code.
            DecimalFormat f = new DecimalFormat("0.0000");
            String landedAmount = String.valueOf(f.format(ObvoTraUtils.parseAmountToDouble(remittance.getCustFxRate())));

            exchangeRateView.setText("1YEN = " + landedAmount + " " + remittance.getRcvCcyCd());
            exchangeRateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_detail_exchange_rate_label.getSize()) + 2);
        }

        if (remittance.getPaidDateLt() != null) {
            // A value of exactly eight characters is formatted by formatDateYmd; any other length,
            // an empty string included, goes to formatDateSlash.
            if (remittance.getPaidDateLt().length() > 0 && remittance.getPaidDateLt().length() == 8) {
                receivedDateView.setText(ObvoTraUtils.formatDateYmd(remittance.getPaidDateLt()));
            } else {
                receivedDateView.setText(ObvoTraUtils.formatDateSlash(remittance.getPaidDateLt()));
            }
            receivedDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_received_date_item_label.getSize()) + 2);
        }

        if (remittance.getPurposeCd() != null) {
            // Integer.valueOf needs a numeric purpose code and throws NumberFormatException
            // otherwise; the result is unboxed to the int that purposeText switches on.
            purposeView.setText(purposeText(Integer.valueOf(remittance.getPurposeCd())));
            purposeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().sba_receiver_purpose_title.getSize()) + 2);
        }

        // Bank receipts (type 2) show the bank name, and cash receipts (type 1) show the localized
        // location text; any other type leaves the address view unchanged.
        if(remittanceType == 2){
            if(remittance.getRcvBankName()  != null) {
                receiveAddressView.setText(remittance.getRcvBankName());
            }
        } else if(remittanceType == 1){
            if(remittance.getLocationCd() != null){
                receiveAddressView.setText(locationText(remittance.getLocationCd()));
            }
        }

        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_bank_item_label.getSize()) + 2);
        if(remittance.getRcvAccountNo() != null){
            accountNumberView.setText(remittance.getRcvAccountNo());
            accountNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_receiver_bank_account_number.getSize()) + 2);
        }

        // corresId holds the inqDtJst value that RemittanceDetailCallback copies in after a status
        // refresh, and it is shown here as the confirm date.
        if (remittance.getCorresId() != null) {
            confirmDateView.setText(ObvoTraUtils.formatCompactDateTime(remittance.getCorresId()));
            confirmDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(parserJson.getData().bdo_history_detail_confirmdate_label.getSize()) + 2);
        }
    }

    /**
     * Starts from the Anywhere text, so a null code, or one matching none of the three
     * AppConstants values, also yields the Anywhere text.
     */
    private String locationText(String locationCode) {

        String location = parserJson.getData().bdo_send_money_location_Anywhere.getText();
        if(locationCode == null) {
            return location;
        }

        if(locationCode.equals(AppConstants.LOCATION_ANYWHERE)) {
            location = parserJson.getData().bdo_send_money_location_Anywhere.getText();
        } else if(locationCode.equals(AppConstants.LOCATION_M_LHUILLIER)) {
            location = parserJson.getData().bdo_send_location_MLhuiller.getText();
        } else if(locationCode.equals(AppConstants.LOCATION_CEBUANA)) {
            location = parserJson.getData().bdo_send_location_CebuanaLhuiller.getText();
        }
        return location;
    }

    private String purposeText(int purpose) {
        // Purpose codes 1-6 map to the localized purpose labels; any other code falls back to the first one
        String selectedPurpose = parserJson.getData().sba_receiver_purpose_migrant.getText();
        // Because the switch works on the parsed int, a code such as 0 or 7 keeps the migrant text
        // set above.
        switch (purpose) {
            case 1:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_migrant.getText();
                break;
            case 2:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_tuition.getText();
                break;
            case 3:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_medical.getText();
                break;
            case 4:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_living.getText();
                break;
            case 5:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_travel.getText();
                break;
            case 6:
                selectedPurpose = parserJson.getData().sba_receiver_purpose_gift.getText();
                break;
        }
        return selectedPurpose;
    }

    /**
     * Matching ignores case; a null status or one outside the five known values returns an empty
     * string, which blanks the status view.
     */
    private String statusText(String status) {

        if (status == null) {
            return "";
        }

        if (status.equalsIgnoreCase("PAID")) {
            return parserJson.getData().bdo_transfer_status_PAID.getText();
        } else if (status.equalsIgnoreCase("CANCELLED")) {
            return parserJson.getData().bdo_transfer_status_CANCELLED.getText();
        } else if (status.equalsIgnoreCase("OUTSTANDING")) {
            return parserJson.getData().bdo_transfer_status_OUTSTANDING.getText();
        } else if (status.equalsIgnoreCase("FOR VERIFICATION")) {
            return parserJson.getData().bdo_transfer_status_FOR_VERIFICATION.getText();
        } else if (status.equalsIgnoreCase("INPROCESS")) {
            return parserJson.getData().bdo_transfer_status_INPROCESS.getText();
        } else {
            return "";
        }
    }

    /**
     * Must run before initUI, initLanguage and populateViews, since they all branch on
     * remittanceType. The record comes from the extra key the list activity writes in
     * openRemittanceDetail. That extra must be present and its receive-way code numeric, or
     * Integer.valueOf throws NumberFormatException.
     */
    private void initData() {
        commonApplication = (CommonApplication) getApplication();
        parserJson = new ParserJson(this, commonApplication.getOptLanguage());
        remittance = (RemittanceRecord) getIntent().getSerializableExtra("BDORemitteeDetailDataKey");
        remittanceType = Integer.valueOf(remittance.getWaysToRcvCd());
    }

    /**
     * The bank-account label is set only for bank receipts, so for cash receipts it keeps its
     * layout text; types other than 1 or 2 leave labelBank untouched.
     */
    private void initLanguage() {
        TextView tvTitle = navigationBar.getTextViewTiltle();
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().bdo_history_detail_title);

        ObvoTraUtils.setViewText(labelReferenceNumber, parserJson.getData().bdo_reference_number_item_label);
        ObvoTraUtils.setViewText(labelStatus, parserJson.getData().bdo_status_item_label);
        ObvoTraUtils.setViewText(labelSendDate, parserJson.getData().bdo_send_date_item_label);
        ObvoTraUtils.setViewText(labelSendAmount, parserJson.getData().bdo_receiver_sendAmount_title);
        ObvoTraUtils.setViewText(labelReceivedAmount, parserJson.getData().bdo_receiver_receivedAmount_title);
        ObvoTraUtils.setViewText(labelSendCharge, parserJson.getData().bdo_detail_sendcharge_label);
        ObvoTraUtils.setViewText(labelPurpose, parserJson.getData().bdo_receiver_purpose_item_label);
        ObvoTraUtils.setViewText(labelTotalMoney, parserJson.getData().bdo_total_money_item_label);
        ObvoTraUtils.setViewText(labelExchangeRate, parserJson.getData().bdo_detail_exchange_rate_label);
        ObvoTraUtils.setViewText(labelReceivedDate, parserJson.getData().bdo_received_date_item_label);
        if (remittanceType == 1) {
            ObvoTraUtils.setViewText(labelBank, parserJson.getData().bdo_location_historydetail_label);
        } else if (remittanceType == 2) {
            ObvoTraUtils.setViewText(labelBank, parserJson.getData().bdo_bankname_historydetail_label);
            ObvoTraUtils.setViewText(labelBankAccount, parserJson.getData().bdo_receiver_bank_account_number);
        }
        ObvoTraUtils.setViewText(labelConfirmDate, parserJson.getData().bdo_history_detail_confirmdate_label);
    }

    /**
     * Depends on navigationBar, which initUI looks up, so onCreate calls initUI first.
     */
    private void initNavigationBar() {
        navigationBar.makeIconsInvisible();
        navigationBar.setIcon(R.drawable.back_black);
        navigationBar.setIconRight(R.drawable.ic_question_green);
        navigationBar.setINavigationOnClick(this);
    }

    private void initUI() {
        new LoadingDialog(this);

        navigationBar = (NavigationBar) (findViewById(R.id.nvBar));

        cardNumberLayout = (LinearLayout) findViewById(R.id.lnCardNumber);
        cardNumberLine = (View) findViewById(R.id.lineCardNumber);

        labelReferenceNumber = (TextView) findViewById(R.id.bdo_reference_number_item_label);
        labelStatus = (TextView) findViewById(R.id.bdo_status_item_label);
        labelSendDate = (TextView) findViewById(R.id.bdo_send_date_item_label);
        labelSendAmount = (TextView) findViewById(R.id.sba_receiver_sendAmount_title);
        labelReceivedAmount = (TextView) findViewById(R.id.sba_receiver_receivedAmount_title);
        labelSendCharge = (TextView) findViewById(R.id.management_detail_sendcharge_label);
        labelPurpose = (TextView) findViewById(R.id.sba_receiver_purpose_title);
        labelBank = (TextView) findViewById(R.id.bdo_bank_item_label);
        labelTotalMoney = (TextView) findViewById(R.id.bdo_total_money_item_label);
        labelExchangeRate = (TextView) findViewById(R.id.management_detail_exchange_rate_label);
        labelReceivedDate = (TextView) findViewById(R.id.bdo_received_date_item_label);
        labelBankAccount = (TextView) findViewById(R.id.sba_receiver_bank_account_number);
        labelConfirmDate = (TextView) findViewById(R.id.bdo_history_detail_confirmdate_label);

        receiverNameView = (TextView) findViewById(R.id.tvReceiverName);
        referenceNumberView = (TextView) findViewById(R.id.tvReferenceNumber);
        statusView = (TextView) findViewById(R.id.tvStatus);
        sendDateView = (TextView) findViewById(R.id.tvSendDate);
        sendAmountView = (TextView) findViewById(R.id.tvSendAmount);
        receivedAmountView = (TextView) findViewById(R.id.tvReceivedAmount);
        sendChargeView = (TextView) findViewById(R.id.tvSendCharge);
        purposeView = (TextView) findViewById(R.id.tvPurpose);
        receiveAddressView = (TextView) findViewById(R.id.tvReceiveAddress);
        totalMoneyView = (TextView) findViewById(R.id.tvTotalMoney);
        exchangeRateView = (TextView) findViewById(R.id.tvExchangeRate);
        receivedDateView = (TextView) findViewById(R.id.tvReceivedDate);
        accountNumberView = (TextView) findViewById(R.id.tvAccountNumber);
        remittanceNoView = (TextView) findViewById(R.id.tvRemittanceNo);
        confirmDateView = (TextView) findViewById(R.id.tvHistoryDetailConfirmDate);

        topTypeImage = (ImageView) findViewById(R.id.imgTopType);
        middleTypeImage = (ImageView) findViewById(R.id.imgMiddleType);

        // Cash receipts hide the card-number row and its divider and use the money icon; bank
        // receipts show them and use the bank icon. Other type values keep the layout's defaults.
        if(remittanceType == 1){
            cardNumberLayout.setVisibility(View.GONE);
            cardNumberLine.setVisibility(View.GONE);
            topTypeImage.setImageResource(R.drawable.ic_receiver_money);
            middleTypeImage.setImageResource(R.drawable.ic_receiver_money);

        } else if (remittanceType == 2){
            cardNumberLayout.setVisibility(View.VISIBLE);
            cardNumberLine.setVisibility(View.VISIBLE);
            topTypeImage.setImageResource(R.drawable.ic_receiver_bank);
            middleTypeImage.setImageResource(R.drawable.ic_receiver_bank);
        }
    }

    /**
     * The close callback here opens the call-center screen instead of leaving; going back is
     * handled by OnSlideClick.
     */
    @Override
    public void OnCloseClick() {
        Intent callCenterIntent = new Intent(SBNewestRemittanceHistoryDetailsActivity.this, ActivityCallCenter.class);
        startActivity(callCenterIntent);
    }

    @Override
    public void OnSlideClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling, and the override sets the slide transition
        // used when leaving the detail screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newest_remittance_history_details);

        // Reordering these calls would touch unbound views or branch on remittanceType before it
        // is set.
        initData();
        initUI();
        initNavigationBar();
        initLanguage();
        populateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any type other than 1, unexpected codes included, is reported as the account page.
        if(remittanceType == 1) {
            AnalyticsHelper.trackPageView("BDO Transfer History Detail Cash");
        } else {
            AnalyticsHelper.trackPageView("BDO Transfer History Detail Account");
        }
    }
}
