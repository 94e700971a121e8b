/*
 * Lets the user choose one of six remittance purposes, numbered 1 to 6, and enables the host
 * activity's Next control once a choice is checked. Each purpose has a row layout, a radio button
 * and a label, and a click on any of the three goes through onClick to selectPurpose.
 * selectPurpose clears all rows, checks the chosen one and records purposeCode. The radio
 * check-change listeners turn the activity's Next on or off as a side effect. On resume, an
 * earlier choice stored as the AccountSummary message is reselected.
 */
package app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.AzureManager;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import app.model2.AccountSummary;

public class SelectPurposeFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private SBSelectReceiverContainerActivity activity;
    private CommonApplication app;
    private ParserJson parser;

    private LinearLayout residentialRemittanceLayout;
    private LinearLayout tuitionFeeLayout;
    private LinearLayout medicalBillsLayout;
    private LinearLayout localStayExpensesLayout;
    private LinearLayout travelExpenseLayout;
    private LinearLayout giftLayout;
    private RadioButton residentialRemittanceRadio;
    private RadioButton tuitionFeeRadio;
    private RadioButton medicalBillsRadio;
    private RadioButton localStayExpensesRadio;
    private RadioButton travelExpenseRadio;
    private RadioButton giftRadio;
    private TextView residentialRemittanceText;
    private TextView tuitionFeeText;
    private TextView purposeTitleText;
    private TextView medicalBillsText;
    private TextView localStayExpensesText;
    private TextView travelExpenseText;
    private TextView giftText;

    /**
     * Chosen purpose, 1 to 6, or 0 before any choice. Saved across state restore under
     * "purposeCode".
     */
    public int purposeCode = 0;

    /**
     * Deselects every row, radio and label so that at most one purpose looks selected. Unchecking
     * a checked radio fires its listener, which disables Next.
     */
    private void clearSelection() {
        residentialRemittanceLayout.setSelected(false);
        tuitionFeeLayout.setSelected(false);
        medicalBillsLayout.setSelected(false);
        localStayExpensesLayout.setSelected(false);
        travelExpenseLayout.setSelected(false);
        giftLayout.setSelected(false);

        residentialRemittanceRadio.setChecked(false);
        tuitionFeeRadio.setChecked(false);
        medicalBillsRadio.setChecked(false);
        localStayExpensesRadio.setChecked(false);
        travelExpenseRadio.setChecked(false);
        giftRadio.setChecked(false);

        residentialRemittanceText.setSelected(false);
        tuitionFeeText.setSelected(false);
        medicalBillsText.setSelected(false);
        localStayExpensesText.setSelected(false);
        travelExpenseText.setSelected(false);
        giftText.setSelected(false);
    }

    /**
     * All six listeners share one rule: a check enables Next and an uncheck disables it. Because
     * selectPurpose unchecks before it checks, switching purposes leaves Next enabled.
     */
    private void setRadioListeners() {
        giftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });

        localStayExpensesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });

        medicalBillsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });

        travelExpenseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });

        residentialRemittanceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });

        tuitionFeeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    activity.setEnableNext();
                else
                    activity.setDisableNext();
            }
        });
    }

    /**
     * Clears everything, then marks the chosen row's layout, radio and label. Codes outside 1 to 6
     * only clear the rows and still store the code.
     */
    private void selectPurpose(int purpose) {
        clearSelection();

        purposeCode = purpose;

        switch (purpose) {
            case 1:
                residentialRemittanceLayout.setSelected(true);
                residentialRemittanceRadio.setChecked(true);
                residentialRemittanceText.setSelected(true);
                break;
            case 2:
                tuitionFeeLayout.setSelected(true);
                tuitionFeeRadio.setChecked(true);
                tuitionFeeText.setSelected(true);
                break;
            case 3:
                medicalBillsLayout.setSelected(true);
                medicalBillsRadio.setChecked(true);
                medicalBillsText.setSelected(true);
                break;
            case 4:
                localStayExpensesLayout.setSelected(true);
                localStayExpensesRadio.setChecked(true);
                localStayExpensesText.setSelected(true);
                break;
            case 5:
                travelExpenseLayout.setSelected(true);
                travelExpenseRadio.setChecked(true);
                travelExpenseText.setSelected(true);
                break;
            case 6:
                giftLayout.setSelected(true);
                giftRadio.setChecked(true);
                giftText.setSelected(true);
                break;
        }
    }

    /**
     * Binds the views, routes clicks on all eighteen of them through onClick, then loads localized
     * text.
     */
    private void initUI(View view) {
        residentialRemittanceLayout = (LinearLayout) view.findViewById(R.id.lnResidentialRemittance);
        tuitionFeeLayout = (LinearLayout) view.findViewById(R.id.lnTuitionFee);
        medicalBillsLayout = (LinearLayout) view.findViewById(R.id.lnMedicalBills);
        localStayExpensesLayout = (LinearLayout) view.findViewById(R.id.lnLocalStayExpenses);
        travelExpenseLayout = (LinearLayout) view.findViewById(R.id.lnTravelExpense);
        giftLayout = (LinearLayout) view.findViewById(R.id.lnGift);
        residentialRemittanceRadio = (RadioButton) view.findViewById(R.id.raResidentialRemittance);
        tuitionFeeRadio = (RadioButton) view.findViewById(R.id.raTuitionFee);
        medicalBillsRadio = (RadioButton) view.findViewById(R.id.raMedicalBills);
        localStayExpensesRadio = (RadioButton) view.findViewById(R.id.raLocalStayExpenses);
        travelExpenseRadio = (RadioButton) view.findViewById(R.id.raTravelExpense);
        giftRadio = (RadioButton) view.findViewById(R.id.raGift);
        residentialRemittanceText = (TextView) view.findViewById(R.id.tvResidentialRemittance);
        tuitionFeeText = (TextView) view.findViewById(R.id.tvTuitionFee);
        medicalBillsText = (TextView) view.findViewById(R.id.tvMedicalBills);
        localStayExpensesText = (TextView) view.findViewById(R.id.tvLocalStayExpenses);
        travelExpenseText = (TextView) view.findViewById(R.id.tvTravelExpense);
        giftText = (TextView) view.findViewById(R.id.tvGift);
        purposeTitleText = (TextView) view.findViewById(R.id.tvPurposeTitle);

        residentialRemittanceLayout.setOnClickListener(this);
        tuitionFeeLayout.setOnClickListener(this);
        medicalBillsLayout.setOnClickListener(this);
        localStayExpensesLayout.setOnClickListener(this);
        travelExpenseLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        residentialRemittanceRadio.setOnClickListener(this);
        tuitionFeeRadio.setOnClickListener(this);
        medicalBillsRadio.setOnClickListener(this);
        localStayExpensesRadio.setOnClickListener(this);
        travelExpenseRadio.setOnClickListener(this);
        giftRadio.setOnClickListener(this);
        residentialRemittanceText.setOnClickListener(this);
        tuitionFeeText.setOnClickListener(this);
        medicalBillsText.setOnClickListener(this);
        localStayExpensesText.setOnClickListener(this);
        travelExpenseText.setOnClickListener(this);
        giftText.setOnClickListener(this);

        // setTextForLanguage needs app, which onCreateView assigns before calling initUI.
        setTextForLanguage();

        // Listeners are attached last, so no enable or disable call reaches the activity while the
        // views are being set up.
        setRadioListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host activity, and setEnableNext and
        // setDisableNext depend on it.
        activity = (SBSelectReceiverContainerActivity) context;
    }

    /**
     * The row layout, the radio and the label of a purpose all map to the same code, so tapping
     * anywhere on a row selects it. Views not listed leave purpose at 0.
     */
    @Override
    public void onClick(View view) {
        int purpose = 0;

        switch (view.getId()) {
            case R.id.lnResidentialRemittance:
            case R.id.raResidentialRemittance:
            case R.id.tvResidentialRemittance:
                purpose = 1;
                break;
            case R.id.lnTuitionFee:
            case R.id.raTuitionFee:
            case R.id.tvTuitionFee:
                purpose = 2;
                break;
            case R.id.lnMedicalBills:
            case R.id.raMedicalBills:
            case R.id.tvMedicalBills:
                purpose = 3;
                break;
            case R.id.lnLocalStayExpenses:
            case R.id.raLocalStayExpenses:
            case R.id.tvLocalStayExpenses:
                purpose = 4;
                break;
            case R.id.lnTravelExpense:
            case R.id.raTravelExpense:
            case R.id.tvTravelExpense:
                purpose = 5;
                break;
            case R.id.lnGift:
            case R.id.raGift:
            case R.id.tvGift:
                purpose = 6;
                break;
        }

        if (purpose != 0) {
            // A radio tapped directly has already checked itself, and selectPurpose unchecks and
            // rechecks it. Next therefore ends up enabled.
            selectPurpose(purpose);

            // The analytics index is zero-based: tuition, code 2, is reported as 1.
            AnalyticsHelper.sendButtonEvent(4070, purpose - 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_transfer_purpose, container, false);

        // Must be set before initUI, whose setTextForLanguage call reads the language from app.
        app = (CommonApplication) getActivity().getApplication();

        initUI(rootView);

        // Restores purposeCode after recreation, but only the field. The views are reselected in
        // onResume, and only from AccountSummary.
        if (savedInstanceState != null) {
            purposeCode = savedInstanceState.getInt("purposeCode");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows this step's screen id, hides the activity's deposit area and scrolls to the top,
        // because these activity views are shared across steps.
        activity.idScreenText.setVisibility(View.VISIBLE);
        activity.idScreenText.setText("BDO06");
        activity.hideDepositLayout();
        activity.scrollToTop();

        // Resets the static shown-message flag each time this screen resumes.
        AzureManager.messageShown = false;

        AnalyticsHelper.trackPageView("BDO Select Purpose Of Remittance");

        // The stored message must be a decimal integer string, since Integer.valueOf parses it. A
        // null or empty value leaves the current selection unchanged.
        if (AccountSummary.getInstance().getMessage() != null && !AccountSummary.getInstance().getMessage().equals("")) {
            selectPurpose(Integer.valueOf(AccountSummary.getInstance().getMessage()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getInt in onCreateView, which reads the same key.
        outState.putInt("purposeCode", purposeCode);
    }

    /**
     * Rebuilds the parser for the current language and sets the six purpose labels and the title.
     * It does not change which purpose is selected.
     */
    public void setTextForLanguage() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());

        ObvoTraUtils.setViewText(residentialRemittanceText, parser.getData().sba_receiver_purpose_migrant);
        ObvoTraUtils.setViewText(tuitionFeeText, parser.getData().sba_receiver_purpose_tuition);
        ObvoTraUtils.setViewText(medicalBillsText, parser.getData().sba_receiver_purpose_medical);
        ObvoTraUtils.setViewText(localStayExpensesText, parser.getData().sba_receiver_purpose_living);
        ObvoTraUtils.setViewText(travelExpenseText, parser.getData().sba_receiver_purpose_travel);
        ObvoTraUtils.setViewText(giftText, parser.getData().sba_receiver_purpose_gift);

        ObvoTraUtils.setViewText(purposeTitleText, parser.getData().bdo_send_purpose_title_label);
    }
}
