/*
 * Shows a read-only summary of a pending remittance before it is submitted, and moves the flow to
 * its next step when the OK button is pressed. Figures come from the AccountSummary and
 * RemitConfirmation singletons and receiver details from the host activity. Everything is rendered
 * into text views with text and sizes taken from the language-specific ParserJson data. The call
 * order matters: onAttach stores the host activity, then onCreateView runs initData, initUI and
 * setTextForLanguage in that order, and setTextForLanguage builds the parser before it calls
 * showConfirmDetails.
 */
package app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import constants.AppConstants;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import app.model2.AccountSummary;
import app.model2.Beneficiary;
import app.model2.RemitConfirmation;

public class ConfirmTransferFragment extends Fragment {
    private View rootView;
    private TextView mobilePhoneLabel;
    private TextView purposeTitleLabel;
    private TextView locationLabel;
    private TextView totalMoneyLabel;
    private TextView moneyAmountLabel;
    private TextView chargeLabel;
    private TextView rateLabel;
    private TextView receivedAmountLabel;
    private TextView addressLabel;
    private TextView bankLabel;
    private TextView bankAccountNumberLabel;

    private LinearLayout bankItemLayout;
    private LinearLayout bankAccountLayout;
    private LinearLayout locationLayout;

    private TextView mobilePhoneValue;
    private TextView purposeValue;
    private TextView locationValue;
    private TextView totalMoneyValue;
    private TextView moneyAmountValue;
    private TextView chargeValue;
    private TextView rateValue;
    private TextView receivedAmountValue;
    private TextView addressValue;
    private TextView bankValue;
    private TextView bankAccountNumberValue;
    private TextView okButton;
    /**
     * Host activity cast in onAttach; it supplies receiver info, the receive-way type and step
     * navigation, so the fragment only works inside SBSelectReceiverContainerActivity.
     */
    private SBSelectReceiverContainerActivity activity;
    private CommonApplication app;

    /**
     * Created in setTextForLanguage; showConfirmDetails and getPurposeText read it, so neither may
     * run before setTextForLanguage.
     */
    private ParserJson parser;

    /**
     * Set on the first OK tap so repeated taps call proceedByStep only once; onResume clears it so
     * the screen can be submitted again after returning to it.
     */
    private boolean isSubmitted = false;

    /**
     * Fills each value row from the shared singletons, and first stores the receive-way code on
     * the receiver. Each row is written only when its source value is non-null, so a missing value
     * leaves the row's layout text unchanged.
     */
    private void showConfirmDetails() {
        Beneficiary receiverInfo = activity.getReceiverInfo();
        // "1" for cash pickup, "2" for bank account transfer
        receiverInfo.setWaysToRcvCd(activity.receiverWayType == SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney ? "1" : "2");

        RemitConfirmation confirmation = RemitConfirmation.getInstance();

        AccountSummary accountSummary = AccountSummary.getInstance();
        // Values are drawn two points larger than the configured size, while labels in
        // setTextForLanguage are one point smaller: a configured size of "14" gives 16dp values
        // and 13dp labels. A non-numeric size makes Integer.parseInt throw.
        Integer fontSize = Integer.parseInt(parser.getData().bdo_bankname_confirm_label.getSize()) + 2;

        if (accountSummary.getAccountName() != null) {
            mobilePhoneValue.setText(accountSummary.getAccountName());
            mobilePhoneValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (accountSummary.getLocationCode() != null) {
            bankValue.setText(accountSummary.getLocationCode());
            bankValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (accountSummary.getMemo() != null) {
            bankAccountNumberValue.setText(accountSummary.getMemo());
            bankAccountNumberValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (accountSummary.getMessage() != null) {
            // The stored message is parsed as a purpose code and turned into localized text by
            // getPurposeText, so 3, for example, shows the medical-purpose text.
            purposeValue.setText(getPurposeText(ObvoTraUtils.parseAmountToInt(accountSummary.getMessage())));
            purposeValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (accountSummary.getBranchCode() != null) {
            String loc = accountSummary.getBranchCode();
            String locText = "";

            if (loc != null) {
                // The branch code is compared case-insensitively against three AppConstants
                // locations. Any other value leaves locText empty, which blanks the row rather
                // than keeping the layout text.
                if (loc.equalsIgnoreCase(AppConstants.LOCATION_ANYWHERE))
                    locText = parser.getData().bdo_send_money_location_Anywhere.getText();
                else if (loc.equalsIgnoreCase(AppConstants.LOCATION_CEBUANA))
                    locText = parser.getData().bdo_send_location_CebuanaLhuiller.getText();
                else if (loc.equalsIgnoreCase(AppConstants.LOCATION_M_LHUILLIER))
                    locText = parser.getData().bdo_send_location_MLhuiller.getText();
            }

            locationValue.setText(locText);
            locationValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (confirmation.getTotal() != null) {
            // Total, amount and fee are each parsed to a double, formatted by ObvoTraUtils and
            // given a " YEN" suffix.
            totalMoneyValue.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(confirmation.getTotal())) + " YEN");
            totalMoneyValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (confirmation.getAmt() != null) {
            moneyAmountValue.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(confirmation.getAmt())) + " YEN");
            moneyAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (confirmation.getFee() != null) {
            chargeValue.setText(ObvoTraUtils.formatDecimalNumber(ObvoTraUtils.parseAmountToDouble(confirmation.getFee())) + " YEN");
            chargeValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (confirmation.getCustFxRate() != null) {
            // The rate always shows four decimals: 0.38 becomes "0.3800 Peso".
            String str = String.valueOf(new DecimalFormat("0.0000").format(ObvoTraUtils.parseAmountToDouble(confirmation.getCustFxRate())));
            rateValue.setText(str + " Peso");
            rateValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        if (confirmation.getLandedAmt() != null) {
            // Grouped thousands with exactly two decimals: 12345.5 becomes "12,345.50". With '#'
            // before the point, 0.5 renders as ".50".
            DecimalFormat myFormatter = new DecimalFormat("#,###.00");
            String output = myFormatter.format(ObvoTraUtils.parseAmountToDouble(confirmation.getLandedAmt()));

            receivedAmountValue.setText(output + " Peso");
            receivedAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        // The address is shown only when all four parts are non-null, joined as "country, state,
        // city, street", for example "A, B, C, D".
        if (receiverInfo.getRcvrAddrCountryName() != null && receiverInfo.getRcvrAddrState() != null && receiverInfo.getRcvrAddrCity() != null && receiverInfo.getRcvrAddrStreet() != null) {
            String str = String.format("%s, %s, %s, %s", receiverInfo.getRcvrAddrCountryName(), receiverInfo.getRcvrAddrState(), receiverInfo.getRcvrAddrCity(), receiverInfo.getRcvrAddrStreet());
            addressValue.setText(str);
            addressValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

    }

    /**
     * Maps purpose codes 1 to 6 to localized text, the same numbering SelectPurposeFragment uses.
     * Any other code, including 0, falls back to the code-1 text set before the switch.
     */
    private String getPurposeText(int purpose) {
        String purposeString = parser.getData().sba_receiver_purpose_migrant.getText();

        switch (purpose) {
            case 1:
                purposeString = parser.getData().sba_receiver_purpose_migrant.getText();
                break;
            case 2:
                purposeString = parser.getData().sba_receiver_purpose_tuition.getText();
                break;
            case 3:
                purposeString = parser.getData().sba_receiver_purpose_medical.getText();
                break;
            case 4:
                purposeString = parser.getData().sba_receiver_purpose_living.getText();
                break;
            case 5:
                purposeString = parser.getData().sba_receiver_purpose_travel.getText();
                break;
            case 6:
                purposeString = parser.getData().sba_receiver_purpose_gift.getText();
                break;
        }

        return purposeString;
    }

    /**
     * Sets a label's localized text and then forces its size in dp, overriding whatever size
     * ObvoTraUtils.setViewText may have applied.
     */
    private void setLabelTextWithSize(TextView textView, CommonObject obj, Integer fontSize) {
        ObvoTraUtils.setViewText(textView, obj);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.intValue());
    }

    private void initData() {
        // Relies on activity having been set in onAttach.
        app = (CommonApplication) activity.getApplication();
    }

    private void initUI(View view) {
        mobilePhoneLabel = (TextView) view.findViewById(R.id.bdo_mobile_phone_item_label);
        purposeTitleLabel = (TextView) view.findViewById(R.id.sba_receiver_purpose_title);
        locationLabel = (TextView) view.findViewById(R.id.bdo_location_item_label);
        totalMoneyLabel = (TextView) view.findViewById(R.id.bdo_total_money_item_label);
        moneyAmountLabel = (TextView) view.findViewById(R.id.bdo_money_amount_item_label);
        chargeLabel = (TextView) view.findViewById(R.id.bdo_charge_item_label);
        rateLabel = (TextView) view.findViewById(R.id.bdo_rate_item_label);
        receivedAmountLabel = (TextView) view.findViewById(R.id.bdo_received_amount_item_label);
        addressLabel = (TextView) view.findViewById(R.id.bdo_address_item_label);
        bankLabel = (TextView) view.findViewById(R.id.bdo_bank_item_label);
        bankAccountNumberLabel = (TextView) view.findViewById(R.id.bdo_bank_account_number_confirm_label);

        bankItemLayout = (LinearLayout) view.findViewById(R.id.lnbdo_bank_item_label);
        bankAccountLayout = (LinearLayout) view.findViewById(R.id.lnbdo_bank_account_number_confirm);
        locationLayout = (LinearLayout) view.findViewById(R.id.lnbdo_location_item_label);

        mobilePhoneValue = (TextView) view.findViewById(R.id.bdo_mobile_phone_item_value);
        purposeValue = (TextView) view.findViewById(R.id.sba_receiver_purpose_title_value);
        locationValue = (TextView) view.findViewById(R.id.bdo_location_item_value);
        totalMoneyValue = (TextView) view.findViewById(R.id.bdo_total_money_item_value);
        moneyAmountValue = (TextView) view.findViewById(R.id.bdo_money_amount_item_value);
        chargeValue = (TextView) view.findViewById(R.id.bdo_charge_item_value);
        rateValue = (TextView) view.findViewById(R.id.bdo_rate_item_value);
        receivedAmountValue = (TextView) view.findViewById(R.id.bdo_received_amount_item_value);
        addressValue = (TextView) view.findViewById(R.id.bdo_address_item_value);
        bankValue = (TextView) view.findViewById(R.id.bdo_bank_item_value);
        bankAccountNumberValue = (TextView) view.findViewById(R.id.bdo_bank_account_number_confirm_value);
        okButton = (TextView) view.findViewById(R.id.tvOk);

        // The cash-pickup way shows only the location row, and any other way shows the bank name
        // and account rows instead.
        if (activity.receiverWayType == SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney) {
            bankItemLayout.setVisibility(View.GONE);
            bankAccountLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
            bankItemLayout.setVisibility(View.VISIBLE);
            bankAccountLayout.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmitted) {
                    isSubmitted = true;
                    // Passing the fragment list size as the step index asks the activity to go
                    // past its last listed fragment.
                    activity.proceedByStep(activity.fragmentList.size());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (SBSelectReceiverContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirm_transfer, container, false);

        // initData must come first because setTextForLanguage reads app. initUI must also run
        // before it, so the views exist when text is written.
        initData();
        initUI(rootView);

        setTextForLanguage();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        isSubmitted = false;

        // Hides the activity's screen-id text and deposit area, and scrolls to the top, because
        // these are shared across steps and other steps may have shown them.
        activity.idScreenText.setVisibility(View.GONE);
        activity.hideDepositLayout();
        activity.scrollToTop();

        AnalyticsHelper.trackPageView("BDO Confirm Remittance Details");
    }

    /**
     * Rebuilds the parser for the current language, relabels every row and the OK button, then
     * refills the values. Each call therefore refreshes the whole screen.
     */
    public void setTextForLanguage() {
        parser = new ParserJson(activity, app.getOptLanguage());

        Integer fontSize = Integer.parseInt(parser.getData().bdo_bankname_confirm_label.getSize()) - 1;

        setLabelTextWithSize(mobilePhoneLabel, parser.getData().bdo_mobile_phone_item_label, fontSize);
        setLabelTextWithSize(purposeTitleLabel, parser.getData().bdo_receiver_purpose_item_label, fontSize);
        setLabelTextWithSize(locationLabel, parser.getData().bdo_location_item_confirm_label, fontSize);
        setLabelTextWithSize(totalMoneyLabel, parser.getData().bdo_total_money_item_label, fontSize);
        setLabelTextWithSize(moneyAmountLabel, parser.getData().bdo_money_amount_item_label, fontSize);
        setLabelTextWithSize(chargeLabel, parser.getData().bdo_charge_item_label, fontSize);
        setLabelTextWithSize(rateLabel, parser.getData().bdo_rate_item_label, fontSize);
        setLabelTextWithSize(receivedAmountLabel, parser.getData().bdo_received_amount_item_label, fontSize);
        setLabelTextWithSize(addressLabel, parser.getData().bdo_address_item_label, fontSize);
        setLabelTextWithSize(bankLabel, parser.getData().bdo_bankname_confirm_label, fontSize);
        setLabelTextWithSize(bankAccountNumberLabel, parser.getData().sba_receiver_bank_account_number, fontSize);

        ObvoTraUtils.setViewText(okButton, parser.getData().bdo_send_finish_button);

        // Must follow the parser assignment above, because showConfirmDetails reads parser for
        // font sizes and localized text.
        showConfirmDetails();
    }
}
