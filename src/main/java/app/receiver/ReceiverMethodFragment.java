/*
 * Drives the screen where the user picks how the receiver gets the money: one of three cash pickup
 * locations or a bank account, plus an account number and phone number typed on a custom keyboard
 * owned by the host activity. onCreateView takes the receiver info and keyboard from the host and
 * inflates and wires the layout once through initUI. It then restores any saved state and runs
 * initData, which builds the option lists and applies either selectReceiverWay or
 * restoreReceiverWay. The host's receiverWayType and Next button are shared state that most
 * handlers update, and the AccountSummary singleton supplies and receives values such as the memo.
 * Keyboard callbacks write into whichever input field the mode flags point at.
 */
package app.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReceiverOptionAdapter;
import constants.AppConstants;
import app.dialog.DisplayDialog2;
import listener.KeyboardClickListener;
import app.model2.AccountSummary;
import app.model2.Beneficiary;
import app.option.ReceiverOption;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CommonWebViewActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBHistoryBankAccountActivity;
import jp.co.obvotra.money.bdo.selectreceiver.activity.SBSelectReceiverContainerActivity;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Handles clicks for all of its own views and receives every key from the shared keyboard.
 * onAttach casts the context, so it can only be hosted by SBSelectReceiverContainerActivity.
 */
public class ReceiverMethodFragment extends Fragment implements View.OnClickListener, KeyboardClickListener {
    /**
     * Passed as the tag of the confirmation dialog shown when the hard-coded bank entry is tapped.
     */
    private static final String TAG = ReceiverMethodFragment.class.getSimpleName();
    /**
     * Kept across onCreateView calls, so the layout is inflated and its listeners wired only once,
     * and later calls reuse the same views.
     */
    private View rootView; //View

    //region All Component View
    private LinearLayout bankLayout,
            moneyLayout,
            moneyInputLayout,
            telephoneInputLayout,
            newLayout,
            oldLayout;
    private RadioButton bankRadio, moneyRadio; //RadioButton
    private TextView bankLabel, moneyLabel, typeLabel, bankAccountNumberLabel, mobilePhoneLabel, historyButton, warningLabel; // TextView
    private RecyclerView receiverMethodList; // RecyclerView
    private RelativeLayout warningLayout;
    /**
     * These four buttons form a single-choice group in newLayout. The show*Selected methods keep
     * exactly one of them selected. The selected state of unibankButton is what initData and
     * onSaveInstanceState read.
     */
    private Button cashUpAnywhereButton,cebuanaButton, lhuillierButton, unibankButton;
    private TextView cashUpLabel, pickUpAnywhereLabel, pickUpOtherLabel,unibankLabel,currencyMethodLabel;
    //endregion

    public ArrayList<ReceiverOption> cashOptions, bankOptions;

    /**
     * Rebuilt by each populate*Options call, so the list shows whichever option set was populated
     * last.
     */
    private ReceiverOptionAdapter optionAdapter;

    /**
     * Set in onAttach and used for receiverWayType, the Next button, scrolling and the keyboard.
     */
    private SBSelectReceiverContainerActivity activity;
    private CommonApplication app;
    /**
     * Shared with the host activity. onCreateView makes this fragment its listener on every call.
     */
    private CustomKeyboardDBS keyboard;
    /**
     * Created in setTextForLanguage for the current language. It must exist before
     * populateCashOptions or selectReceiverWay read labels from it.
     */
    private ParserJson json;
    /**
     * This flag and the next one choose the field that keyboard keys go to. resetBackground clears
     * both, and each click handler then sets at most one. If both were true, the phone field would
     * win in every key handler.
     */
    private boolean isPhoneNumberMode = false;
    private boolean isAccountNumberMode = false;

    /**
     * These two indexes point into cashOptions and bankOptions and are used with get(), so each
     * must stay below its list's size. They are saved and restored with the instance state.
     */
    public int cashSelectedPosition = 0;
    public int bankSelectedPosition = 0;

    public TextView phoneNumberInput, accountNumberInput;
    /**
     * False only while the history screen is open. onActivityResult runs before onResume, so the
     * chosen account number is written first, then onResume skips overwriting it and sets this
     * back to true.
     */
    private boolean isOnResume = true;
    /**
     * Public and saved with the instance state. It is set true on the bank paths that show the
     * history button and false otherwise.
     */
    public boolean isGotoPasscode = false;
    //region Remittance Info
    Beneficiary remittanceInfo;
    //endregion
    RecyclerView.LayoutManager layoutManager;

    /**
     * Field texts from the saved state. onResume uses them only when AccountSummary holds no memo
     * or account name.
     */
    private String savedAccountNumber, savedPhoneNumber;

    /**
     * Lets the delayed Next-disable in initData run only once for this instance.
     */
    private  boolean isInitialNextCheck = true;

    /**
     * Read from the saved state. initData replays a click on the bank button when it is true.
     */
    private boolean unibankSelectedOnRestore = false;

    /**
     * Lists are recreated on every call, so options are rebuilt even when rootView is reused. The
     * layout manager is attached before setTextForLanguage installs the first adapter.
     */
    private void initData() {
        bankOptions = new ArrayList<>();
        cashOptions = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity());
        receiverMethodList.setLayoutManager(layoutManager);
        receiverMethodList.setHasFixedSize(true);
        receiverMethodList.setNestedScrollingEnabled(false);

        // Must run before the mode is applied: it creates json and fills both option lists that
        // selectReceiverWay depends on.
        setTextForLanguage();
        // The bank button can only already be selected when a reused rootView keeps its state. In
        // that case only restoreReceiverWay runs, and the radios and list are left untouched.
        if (activity.receiverWayType == SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney) {
            if(unibankButton.isSelected()){
                restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
            }else {
                selectReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
            }

        } else {
            if(unibankButton.isSelected()){
                restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank);
            }else {
                selectReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank);
            }
        }

        // On a freshly inflated view the button is not yet selected, so the click passes its
        // guard. It applies the selected look, runs restoreReceiverWay for the bank, and resets
        // bankSelectedPosition to 0.
        if(unibankSelectedOnRestore){
            unibankButton.callOnClick();
        }

        // Runs synchronously on every setText as well as on typing, but acts only in bank mode. An
        // empty field disables Next and any other text enables it.
        accountNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity.receiverWayType == SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank) {
                    if (s.toString().equals("")) {
                        activity.setDisableNext();
                    } else {
                        // The handoff to the phone field happens only when the account field is
                        // visible. Example: 34 characters plus one key gives 35, so phone mode
                        // starts with the keyboard shown.
                        if (accountNumberInput.getVisibility() == View.VISIBLE) {
                            // A full-length account number moves the keyboard input on to the phone number field
                            if (s.toString().length() == 35) {
                                resetBackground();
                                isPhoneNumberMode = true;
                                phoneNumberInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                                keyboard.setVisibility(View.VISIBLE);
                                activity.scrollToBottom();
                            }
                        }
                        activity.setEnableNext();
                    }
                }
            }
        });

        // Posted 200 ms later so it runs after the mode setup above, which can enable Next on the
        // cash path. Next then starts disabled for any code other than 2. isInitialNextCheck keeps
        // this to a single run.
        if(Integer.parseInt(remittanceInfo.getWaysToRcvCd()) != 2 && isInitialNextCheck){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setDisableNext();
                    isInitialNextCheck = false;
                }
            },200);
        }
    }

    /**
     * Looks up every view and makes this fragment the click listener for each of them. It then
     * shows the radio-based old layout for code 2 and the button-based new layout for any other
     * code.
     */
    private void initUI(View view) {
        bankLayout = (LinearLayout) view.findViewById(R.id.lnBank);
        moneyLayout = (LinearLayout) view.findViewById(R.id.lnMoney);
        moneyInputLayout = (LinearLayout) view.findViewById(R.id.lnMoneyInput);
        telephoneInputLayout = (LinearLayout) view.findViewById(R.id.lnTelephoneInput);
        bankLabel = (TextView) view.findViewById(R.id.tvBank);
        moneyLabel = (TextView) view.findViewById(R.id.tvMoney);
        mobilePhoneLabel = (TextView) view.findViewById(R.id.bdo_mobile_phone_item_label);
        bankAccountNumberLabel = (TextView) view.findViewById(R.id.sba_receiver_bank_account_number);
        typeLabel = (TextView) view.findViewById(R.id.tvType);
        currencyMethodLabel = (TextView) view.findViewById(R.id.sba_receiver_currency_method);

        phoneNumberInput = (TextView) view.findViewById(R.id.etPhoneNumberReceiver);
        accountNumberInput = (TextView) view.findViewById(R.id.etAccountNumber);

        historyButton = (TextView) view.findViewById(R.id.tvHistory);

        bankRadio = (RadioButton) view.findViewById(R.id.raBank);
        moneyRadio = (RadioButton) view.findViewById(R.id.raMoney);

        receiverMethodList = (RecyclerView) view.findViewById(R.id.rvReceiverMethod);

        warningLayout = (RelativeLayout) view.findViewById(R.id.rlWarning);
        warningLabel = (TextView) view.findViewById(R.id.tvWarning);

        cashUpLabel = (TextView) view.findViewById(R.id.tvCashUpLabel);
        pickUpAnywhereLabel = (TextView) view.findViewById(R.id.tvPickUpAnywhere);
        pickUpOtherLabel = (TextView) view.findViewById(R.id.tvPickUpOther);
        unibankLabel = (TextView) view.findViewById(R.id.tvBDOUnibankLabel);

        cashUpAnywhereButton = (Button)view.findViewById(R.id.btnCashUpAnyWhere);
        cebuanaButton = (Button)view.findViewById(R.id.btnCebuana);
        lhuillierButton = (Button)view.findViewById(R.id.btnLhuillier);
        unibankButton = (Button) view.findViewById(R.id.btnBDOUniBank);

        oldLayout = (LinearLayout) view.findViewById(R.id.lnOld);
        newLayout = (LinearLayout) view.findViewById(R.id.lnNew);

        moneyLabel.setOnClickListener(this);
        moneyRadio.setOnClickListener(this);
        bankLabel.setOnClickListener(this);
        bankRadio.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);
        phoneNumberInput.setOnClickListener(this);
        accountNumberInput.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        cashUpAnywhereButton.setOnClickListener(this);
        cebuanaButton.setOnClickListener(this);
        lhuillierButton.setOnClickListener(this);
        unibankButton.setOnClickListener(this);

        currencyMethodLabel.setVisibility(View.GONE);
        bankLayout.setVisibility(View.GONE);
        if(Integer.parseInt(remittanceInfo.getWaysToRcvCd()) == 2){
            moneyLayout.setVisibility(View.GONE);
            newLayout.setVisibility(View.GONE);
            oldLayout.setVisibility(View.VISIBLE);
        }else{
            moneyLayout.setVisibility(View.VISIBLE);
            newLayout.setVisibility(View.VISIBLE);
            oldLayout.setVisibility(View.GONE);

            // In the new layout, history and account entry start disabled. restoreReceiverWay
            // enables them only when the bank button is chosen.
            historyButton.setVisibility(View.VISIBLE);

            historyButton.setEnabled(false);
            accountNumberInput.setEnabled(false);
        }

    }
    /**
     * Each show*Selected method sets all four backgrounds and selected flags. After any one of
     * them, exactly one button looks and reports as selected.
     */
    private void showUnibankSelected(){
        cashUpAnywhereButton.setBackgroundResource(R.drawable.ic_cash_pickup_anywhere);
        cebuanaButton.setBackgroundResource(R.drawable.ic_cash_pickup_cebuana);
        lhuillierButton.setBackgroundResource(R.drawable.ic_cash_pickup_lhuillier);
        unibankButton.setBackgroundResource(R.drawable.ic_bdo_unibank_button_selected);

        cashUpAnywhereButton.setSelected(false);
        cebuanaButton.setSelected(false);
        lhuillierButton.setSelected(false);
        unibankButton.setSelected(true);
    }

    private void showCashUpAnywhereSelected(){
        cashUpAnywhereButton.setBackgroundResource(R.drawable.ic_cash_pickup_anywhere_selected);
        cebuanaButton.setBackgroundResource(R.drawable.ic_cash_pickup_cebuana);
        lhuillierButton.setBackgroundResource(R.drawable.ic_cash_pickup_lhuillier);
        unibankButton.setBackgroundResource(R.drawable.ic_bdo_unibank_button);

        cashUpAnywhereButton.setSelected(true);
        cebuanaButton.setSelected(false);
        lhuillierButton.setSelected(false);
        unibankButton.setSelected(false);
    }

    private void showCebuanaSelected(){
        cashUpAnywhereButton.setBackgroundResource(R.drawable.ic_cash_pickup_anywhere);
        cebuanaButton.setBackgroundResource(R.drawable.ic_cash_pickup_cebuana_selected);
        lhuillierButton.setBackgroundResource(R.drawable.ic_cash_pickup_lhuillier);
        unibankButton.setBackgroundResource(R.drawable.ic_bdo_unibank_button);

        cashUpAnywhereButton.setSelected(false);
        cebuanaButton.setSelected(true);
        lhuillierButton.setSelected(false);
        unibankButton.setSelected(false);
    }

    private void showLhuillierSelected(){
        cashUpAnywhereButton.setBackgroundResource(R.drawable.ic_cash_pickup_anywhere);
        cebuanaButton.setBackgroundResource(R.drawable.ic_cash_pickup_cebuana);
        lhuillierButton.setBackgroundResource(R.drawable.ic_cash_pickup_lhuillier_selected);
        unibankButton.setBackgroundResource(R.drawable.ic_bdo_unibank_button);
        cashUpAnywhereButton.setSelected(false);
        cebuanaButton.setSelected(false);
        lhuillierButton.setSelected(true);
        unibankButton.setSelected(false);
    }



    /**
     * Fills the list only when it is empty. With code 2 it adds the receiver's own bank first and
     * then the hard-coded entry; otherwise it adds only the hard-coded entry. setTextForLanguage
     * normally fills bankOptions first through populateCashOptions, whose rule differs slightly.
     */
    private void populateBankOptions() {
        if (bankOptions.size() == 0) {
            Beneficiary receiverInfo = activity.getReceiverInfo();
            if (Integer.parseInt(receiverInfo.getWaysToRcvCd()) == 2) {
                bankOptions.add(new ReceiverOption(receiverInfo.getRcvBankCode(), receiverInfo.getRcvBankName(), receiverInfo.getRcvBranchCode(), false));
                bankOptions.add(new ReceiverOption("BDO", "BDO Unibank,Inc.","",false));
            } else {
                bankOptions.add(new ReceiverOption("BDO", "BDO Unibank,Inc.","",false));
            }
        }

        for (int i = 0; i < bankOptions.size(); i++) {
            bankOptions.get(i).setSelected(false);
        }
        // Throws IndexOutOfBoundsException if a restored bankSelectedPosition exceeds the list.
        // For example, index 1 fails when the list holds a single entry.
        bankOptions.get(bankSelectedPosition).setSelected(true);
        optionAdapter = new ReceiverOptionAdapter(getActivity(), bankOptions, new ReceiverOptionAdapter.ReceiverOptionListener() {
            @Override
            public void onItemClick(final int position) {
                // Switching to the hard-coded entry needs confirmation. The selection changes only
                // on OK, and cancelling leaves the previous row selected. Tapping it while it is
                // already selected does nothing.
                if (bankOptions.get(position).getCode() != null && bankOptions.get(position).getCode().equals("BDO")) {
                    final List<CommonObject> list = new ArrayList<>();
                    CommonObject dialog = json.getData().bdo_send_change_bank_dialog;
                    CommonObject ok = json.getData().ok;
                    CommonObject cancel = json.getData().cancel;
                    list.add(dialog);
                    list.add(ok);
                    list.add(cancel);

                    if (!bankOptions.get(position).isSelected()) {
                        AnalyticsHelper.sendButtonEvent(4045, 0L);
                        DisplayDialog2 displayDialog = new DisplayDialog2(activity, list, TAG, false);
                        displayDialog.setCancelable(false);
                        displayDialog.setOkListener(new DisplayDialog2.OkListener() {
                            @Override
                            public void OnClickListener() {
                                for (int i = 0; i < bankOptions.size(); i++) {
                                    bankOptions.get(i).setSelected(false);
                                }
                                bankSelectedPosition = position;
                                bankOptions.get(position).setSelected(true);
                                optionAdapter.notifyDataSetChanged();

                                // Passing false clears any automatic number: the field is filled
                                // from the memo or left empty, unlocked, and Next is disabled
                                // until text is entered.
                                updateAccountNumber(false);
                                historyButton.setVisibility(View.VISIBLE);
                                isGotoPasscode = true;
                                telephoneInputLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        displayDialog.show();
                    }
                } else {
                    // Any other bank is selected at once. Its number comes from the receiver info
                    // when present, and the history button and phone input are hidden.
                    for (int i = 0; i < bankOptions.size(); i++) {
                        bankOptions.get(i).setSelected(false);
                    }
                    bankSelectedPosition = position;
                    bankOptions.get(position).setSelected(true);
                    updateAccountNumber(true);

                    historyButton.setVisibility(View.GONE);
                    isGotoPasscode = false;
                    telephoneInputLayout.setVisibility(View.GONE);
                    if (!bankOptions.get(position).getCode().equals("BDO")) {
                        AnalyticsHelper.sendButtonEvent(4046, 0L);
                    } else {
                        AnalyticsHelper.sendButtonEvent(4045, 0L);
                    }

                    optionAdapter.notifyDataSetChanged();
                }
            }
        });

        receiverMethodList.setAdapter(optionAdapter);
    }

    /**
     * Adds the three location rows once, with the first marked selected by its constructor. It
     * also fills bankOptions when empty: with code 2 the receiver's bank is added, followed by the
     * hard-coded entry only if the receiver's bank code differs from it.
     */
    private void populateCashOptions() {
        if (cashOptions.size() == 0) {
            cashOptions.add(new ReceiverOption(json.getData().bdo_send_money_location_Anywhere.getText(), true));
            cashOptions.add(new ReceiverOption(json.getData().bdo_send_location_CebuanaLhuiller.getText(), false));
            cashOptions.add(new ReceiverOption(json.getData().bdo_send_location_MLhuiller.getText(), false));
        }
        if (bankOptions.size() == 0) {
            Beneficiary receiverInfo = activity.getReceiverInfo();
            if (Integer.parseInt(receiverInfo.getWaysToRcvCd()) == 2) {
                if (!receiverInfo.getRcvBankCode().equals("BDO")) {
                    bankOptions.add(new ReceiverOption(receiverInfo.getRcvBankCode(), receiverInfo.getRcvBankName(), receiverInfo.getRcvBranchCode(), false));
                    bankOptions.add(new ReceiverOption("BDO", "BDO Unibank,Inc.","",false));
                } else {
                    bankOptions.add(new ReceiverOption(receiverInfo.getRcvBankCode(), receiverInfo.getRcvBankName(), receiverInfo.getRcvBranchCode(), false));
                }
            } else {
                bankOptions.add(new ReceiverOption("BDO", "BDO Unibank,Inc.","",false));
            }
        }

        for (int i = 0; i < cashOptions.size(); i++) {
            cashOptions.get(i).setSelected(false);
        }
        // cashSelectedPosition must be 0, 1 or 2 here, matching the three rows added above.
        cashOptions.get(cashSelectedPosition).setSelected(true);
        optionAdapter = new ReceiverOptionAdapter(getActivity(), cashOptions, new ReceiverOptionAdapter.ReceiverOptionListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < cashOptions.size(); i++) {
                    cashOptions.get(i).setSelected(false);
                }
                cashSelectedPosition = position;
                cashOptions.get(position).setSelected(true);
                // Each of the three rows sends its own analytics button event.
                if (position == 0) {
                    AnalyticsHelper.sendButtonEvent(4042, 0L);
                } else if (position == 1) {
                    AnalyticsHelper.sendButtonEvent(4043, 0L);
                } else if (position == 2) {
                    AnalyticsHelper.sendButtonEvent(4044, 0L);
                }

                optionAdapter.notifyDataSetChanged();
            }
        });

        receiverMethodList.setAdapter(optionAdapter);
    }

    /**
     * With isAutomation true and a stored receiver account number, it fills and locks the field,
     * hides the keyboard and enables Next. Otherwise it falls back to the AccountSummary memo or
     * empty text, unlocks the field and disables Next.
     */
    private void updateAccountNumber(boolean isAutomation) {
        Beneficiary receiverInfo = activity.getReceiverInfo();
        if (isAutomation) {
            if (receiverInfo.getRcvAccountNo() != null && !receiverInfo.getRcvAccountNo().equals("")) {
                accountNumberInput.setText(receiverInfo.getRcvAccountNo());
                activity.setEnableNext();
                accountNumberInput.setEnabled(false);
                keyboard.setVisibility(View.GONE);
            } else {
                if (AccountSummary.getInstance().getMemo() != null) {
                    accountNumberInput.setText(AccountSummary.getInstance().getMemo());
                } else {
                    accountNumberInput.setText("");
                }
                // Comes after setText on purpose. In bank mode a non-empty memo fires the watcher,
                // which enables Next, and this line then leaves Next disabled.
                activity.setDisableNext();
                accountNumberInput.setEnabled(true);
            }
        } else {
            if (AccountSummary.getInstance().getMemo() != null) {
                accountNumberInput.setText(AccountSummary.getInstance().getMemo());
            } else {
                accountNumberInput.setText("");
            }
            activity.setDisableNext();
            accountNumberInput.setEnabled(true);
        }
    }

    /**
     * Clears both highlights and both mode flags, so keys go nowhere until a field is chosen
     * again.
     */
    private void resetBackground() {
        accountNumberInput.setBackgroundResource(R.drawable.background_radius_normal_edittext);
        phoneNumberInput.setBackgroundResource(R.drawable.background_radius_normal_edittext);
        isAccountNumberMode = false;
        isPhoneNumberMode = false;
    }

    /**
     * receiverWayType is set before any setText below. On the cash path the cleared fields then
     * fire the watcher harmlessly, because it acts only in bank mode.
     */
    private void selectReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType receiverWay) {
        activity.receiverWayType = receiverWay;
        switch (receiverWay) {
            case WaysToReceiverCodeMoney:
                isGotoPasscode = false;
                activity.setEnableNext();
                moneyInputLayout.setVisibility(View.VISIBLE);
                telephoneInputLayout.setVisibility(View.VISIBLE);
                warningLayout.setVisibility(View.VISIBLE);
                moneyLabel.setSelected(true);
                moneyRadio.setChecked(true);
                moneyLayout.setSelected(true);
                bankLabel.setSelected(false);
                bankRadio.setChecked(false);
                bankLayout.setSelected(false);
                ObvoTraUtils.setViewText(typeLabel, json.getData().bdo_location_item_label);
                populateCashOptions();
                // populateCashOptions has just installed a fresh adapter. This refresh redraws it
                // with the restored selection.
                optionAdapter.notifyDataSetChanged();

                // Switching to cash drops both typed numbers and the stored memo.
                phoneNumberInput.setText("");
                accountNumberInput.setText("");
                AccountSummary.getInstance().setMemo("");

                break;
            case WaysToReceiverCodeBank:
                activity.setDisableNext();
                moneyInputLayout.setVisibility(View.VISIBLE);
                telephoneInputLayout.setVisibility(View.GONE);
                warningLayout.setVisibility(View.INVISIBLE);
                moneyLabel.setSelected(false);
                moneyRadio.setChecked(false);
                moneyLayout.setSelected(false);
                bankLabel.setSelected(true);
                bankRadio.setChecked(true);
                bankLayout.setSelected(true);
                ObvoTraUtils.setViewText(typeLabel, json.getData().bdo_bank_item_label);
                populateBankOptions();
                optionAdapter.notifyDataSetChanged();

                // The first row is the hard-coded entry and is selected: the number is filled
                // automatically, and history shows only for codes other than 2. Example: code 2
                // with a receiver at another bank gives [that bank, hard-coded]. Position 1 then
                // takes the manual branch below, and position 0 takes the last branch.
                if (bankOptions.get(0).getCode().equals("BDO") && bankOptions.get(0).isSelected()) {
                    updateAccountNumber(true);
                    if(Integer.parseInt(remittanceInfo.getWaysToRcvCd()) == 2){
                        historyButton.setVisibility(View.GONE);
                        isGotoPasscode = false;
                    }else {
                        historyButton.setVisibility(View.VISIBLE);
                        isGotoPasscode = true;
                    }
                    telephoneInputLayout.setVisibility(View.VISIBLE);
                } else {
                    if(bankOptions.size() > 1 && bankOptions.get(1).getCode().equals("BDO") && bankOptions.get(1).isSelected()){
                        updateAccountNumber(false);
                        historyButton.setVisibility(View.VISIBLE);
                        isGotoPasscode = true;
                        telephoneInputLayout.setVisibility(View.VISIBLE);
                    }else {
                        updateAccountNumber(true);
                        historyButton.setVisibility(View.GONE);
                        isGotoPasscode = false;
                        telephoneInputLayout.setVisibility(View.GONE);
                    }
                }

                // The phone number is always cleared when entering bank mode, including on the
                // branches that show the phone field.
                phoneNumberInput.setText("");
                break;
        }
    }

    /**
     * Used by the four buttons of the new layout and by initData. Unlike selectReceiverWay, it
     * leaves the radios, labels and option list alone and only sets fields, the history button and
     * Next.
     */
    private void restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType receiverWay) {
        historyButton.setVisibility(View.VISIBLE);
        activity.receiverWayType = receiverWay;
        switch (receiverWay) {
            case WaysToReceiverCodeMoney:
                isGotoPasscode = false;
                activity.setEnableNext();
                moneyInputLayout.setVisibility(View.VISIBLE);
                telephoneInputLayout.setVisibility(View.VISIBLE);

                // Cash pickup needs no account number, so the field and the memo are emptied and
                // the field and history are locked.
                accountNumberInput.setText("");

                accountNumberInput.setEnabled(false);
                historyButton.setEnabled(false);

                AccountSummary.getInstance().setMemo("");

                break;
            case WaysToReceiverCodeBank:

                activity.setDisableNext();
                // Bank mode here always means manual entry: the field is filled from the memo or
                // emptied, and Next stays off until the watcher sees text.
                updateAccountNumber(false);

                isGotoPasscode = true;
                telephoneInputLayout.setVisibility(View.VISIBLE);
                accountNumberInput.setEnabled(true);
                historyButton.setEnabled(true);
                break;
        }
    }

    /**
     * Clears the whole active field. The watcher then disables Next in bank mode.
     */
    @Override
    public void OnAc() {
        if (isPhoneNumberMode) {
            phoneNumberInput.setText("");
        } else if (isAccountNumberMode) {
            accountNumberInput.setText("");
        }
    }

    /**
     * Deletes the last character of the active field and does nothing on an empty field.
     */
    @Override
    public void OnClear() {
        if (isPhoneNumberMode) {

            String text = phoneNumberInput.getText().toString();
            if (text.length() == 1) {
                phoneNumberInput.setText("");
            } else if (text.length() > 0) {
                phoneNumberInput.setText(text.substring(0, text.length() - 1));
            }

        } else if (isAccountNumberMode) {

            String text = accountNumberInput.getText().toString();
            if (text.length() == 1) {
                accountNumberInput.setText("");
            } else if (text.length() > 0) {
                accountNumberInput.setText(text.substring(0, text.length() - 1));
            }

        }
    }

    /**
     * Appends the key to the active field. Only the account number has a limit: appending stops at
     * 35 characters, the same length at which the watcher moves input to the phone field.
     */
    @Override
    public void OnNomarlButton(String value) {
        if (isPhoneNumberMode) {
            phoneNumberInput.setText(phoneNumberInput.getText() + value);
        } else if (isAccountNumberMode) {

            if(accountNumberInput.getText().toString().length() < 35){
                accountNumberInput.setText(accountNumberInput.getText() + value);
            }
        }
    }

    /**
     * Hides the keyboard and, in bank mode, re-applies the watcher's rule: an empty account field
     * disables Next and anything else enables it. The mode flags are left as they are.
     */
    @Override
    public void OnOk() {
        keyboard.setVisibility(View.GONE);
        if (activity.receiverWayType == SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank) {
            if (accountNumberInput.getText().toString().equals("")) {
                activity.setDisableNext();
            } else {
                activity.setEnableNext();
            }
        }
    }

    /**
     * Dot keys are ignored because both fields take digits only.
     */
    @Override
    public void OnDot(String dot) {
    }

    /**
     * 9991 matches the request started by the history button. The returned account number is set
     * into the field, which fires the watcher and updates Next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 9991) {
            String account_number = data.getStringExtra("bank_account");
            accountNumberInput.setText(account_number);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (SBSelectReceiverContainerActivity) context;
    }

    /**
     * The layout, radio and label of each choice share one branch. Field taps highlight the field
     * and route keys to it. The history button clears isOnResume so the chosen number survives the
     * next onResume. Each cash button selects itself, applies cash mode, records its list index
     * and calls proceedByStep(1).
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == R.id.lnBank || i == R.id.raBank || i == R.id.tvBank) {
            AnalyticsHelper.sendButtonEvent(4040, 0L);
            selectReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank);
        } else if (i == R.id.lnMoney || i == R.id.raMoney || i == R.id.tvMoney) {
            AnalyticsHelper.sendButtonEvent(4041, 0L);
            selectReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
        } else if (i == R.id.rlWarning) {
            AnalyticsHelper.sendButtonEvent(4049, 0L);
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            // The page address depends on the language chosen in the application.
            intent.putExtra("URL", CommonApplication.getReceptionPointURL(app.getOptLanguage()));
            intent.putExtra("isHideFooter", false);
            intent.putExtra("TITLE", "");
            intent.putExtra("GA_ScreenID_Key", "BDO Reception Point");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        } else if (i == R.id.etPhoneNumberReceiver) {
            resetBackground();
            isPhoneNumberMode = true;
            phoneNumberInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            keyboard.setVisibility(View.VISIBLE);
            activity.scrollToBottom();
        } else if (i == R.id.etAccountNumber) {
            resetBackground();
            isAccountNumberMode = true;
            accountNumberInput.setBackgroundResource(R.drawable.background_radius_blue_edittext);
            keyboard.setVisibility(View.VISIBLE);
            activity.scrollToBottom();
        } else if (i == R.id.tvHistory) {
            AnalyticsHelper.sendButtonEvent(4047, 0L);
            isOnResume = false;
            Intent intent = new Intent(activity, SBHistoryBankAccountActivity.class);
            intent.putExtra("key_remitteeNo", activity.getReceiverInfo().getRemitteeNo());
            startActivityForResult(intent, 9991);
            activity.overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_stay);
        }else if(i == R.id.btnCashUpAnyWhere){
            AnalyticsHelper.sendButtonEvent(4042, 0L);
            resetBackground();
            showCashUpAnywhereSelected();
            restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
            cashSelectedPosition = 0;
            activity.proceedByStep(1);
        }else if(i == R.id.btnCebuana){
            AnalyticsHelper.sendButtonEvent(4043, 0L);
            resetBackground();
            showCebuanaSelected();
            restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
            cashSelectedPosition = 1;
            activity.proceedByStep(1);
        }else if(i == R.id.btnLhuillier){
            AnalyticsHelper.sendButtonEvent(4044, 0L);
            resetBackground();
            showLhuillierSelected();
            restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeMoney);
            cashSelectedPosition = 2;
            activity.proceedByStep(1);
        }else if(i == R.id.btnBDOUniBank){
            // Repeated taps are ignored, so an already selected bank button does not reset the
            // typed number or the bank index.
            if(!unibankButton.isSelected()){
                AnalyticsHelper.sendButtonEvent(4045, 0L);
                showUnibankSelected();
                restoreReceiverWay(SBSelectReceiverContainerActivity.ReceiverWayType.WaysToReceiverCodeBank);
                bankSelectedPosition = 0;
            }
        }
    }

    /**
     * The host's receiver info, application and keyboard are read before initUI and initData need
     * them. The saved state is applied before initData, so restored indexes are in place when the
     * lists are marked selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AccountSummary.getInstance();
        remittanceInfo = activity.getReceiverInfo();
        app = (CommonApplication) getActivity().getApplication();
        keyboard = activity.getKeyboard();
        keyboard.setIKeyboardClick(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_receipt_method, container, false);
            initUI(rootView);
        }

        if(savedInstanceState != null){
            isPhoneNumberMode = savedInstanceState.getBoolean("isPhoneNumber");
            isAccountNumberMode = savedInstanceState.getBoolean("isAccountNumber");
            cashSelectedPosition = savedInstanceState.getInt("cashSelectedPosition");
            bankSelectedPosition = savedInstanceState.getInt("bankSelectedPosition");
            isOnResume = savedInstanceState.getBoolean("isOnResume");
            isGotoPasscode = savedInstanceState.getBoolean("isGotoPasscode");
            savedAccountNumber = savedInstanceState.getString("_etAccountNumber");
            savedPhoneNumber = savedInstanceState.getString("_etPhoneNumberReceiver");
            unibankSelectedOnRestore = savedInstanceState.getBoolean("_btnBDOUniBank",false);
        }

        initData();

        return rootView;
    }

    /**
     * Sets the host's screen label and scroll position on every resume. The remaining restore runs
     * only when isOnResume is true, which is every resume except the first one after returning
     * from the history screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.idScreenText.setVisibility(View.VISIBLE);
        activity.idScreenText.setText("BDO04");
        activity.hideDepositLayout();
        activity.scrollToTop();
        if (isOnResume) {
            AnalyticsHelper.trackPageView("BDO Select How To Receive Money");
            // Maps the stored branch code to a cash row. The second location constant gives 1, the
            // third gives 2, and anything else gives 0. The new index takes effect only the next
            // time populateCashOptions runs.
            if (AccountSummary.getInstance().getBranchCode() != null) {

                String universalCode = AccountSummary.getInstance().getBranchCode();
                if (universalCode == null) {
                    cashSelectedPosition = 0;
                } else if (universalCode.equalsIgnoreCase(AppConstants.LOCATION_ANYWHERE)) {
                    cashSelectedPosition = 0;
                } else if (universalCode.equalsIgnoreCase(AppConstants.LOCATION_CEBUANA)) {
                    cashSelectedPosition = 1;
                } else if (universalCode.equalsIgnoreCase(AppConstants.LOCATION_M_LHUILLIER)) {
                    cashSelectedPosition = 2;
                } else {
                    cashSelectedPosition = 0;
                }
            }

            // Picks the first bank row whose code equals the stored purpose code. If none match,
            // bankSelectedPosition keeps its value.
            if (AccountSummary.getInstance().getPurposeCode() != null) {

                for (int i = 0; i < bankOptions.size(); i++) {
                    if (bankOptions.get(i).getCode().equals(AccountSummary.getInstance().getPurposeCode())) {
                        bankSelectedPosition = i;
                        break;
                    }
                }
            }

            // The stored memo wins over the saved field text. Setting the text fires the watcher,
            // which updates Next in bank mode.
            if (AccountSummary.getInstance().getMemo() != null) {
                accountNumberInput.setText(AccountSummary.getInstance().getMemo());
            }else{
                if(!JapaneseStringUtils.isNullOrEmpty(savedAccountNumber)){
                    accountNumberInput.setText(savedAccountNumber);
                }
            }

            if (AccountSummary.getInstance().getAccountName() != null) {
                phoneNumberInput.setText(AccountSummary.getInstance().getAccountName());
            }else {
                if(!JapaneseStringUtils.isNullOrEmpty(savedPhoneNumber)){
                    phoneNumberInput.setText(savedPhoneNumber);
                }
            }
        } else {
            isOnResume = true;
        }
    }

    /**
     * Writes the keys that onCreateView reads back. The view checks cover a save that happens
     * before onCreateView has created the views.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPhoneNumber",isPhoneNumberMode);
        outState.putBoolean("isAccountNumber",isAccountNumberMode);
        outState.putInt("cashSelectedPosition",cashSelectedPosition);
        outState.putInt("bankSelectedPosition",bankSelectedPosition);
        outState.putBoolean("isOnResume",isOnResume);
        outState.putBoolean("isGotoPasscode",isGotoPasscode);
        if(accountNumberInput != null){
            outState.putString("_etAccountNumber",accountNumberInput.getText().toString());
        }
        if(phoneNumberInput != null){
            outState.putString("_etPhoneNumberReceiver",phoneNumberInput.getText().toString());
        }
        if(unibankButton != null){
            outState.putBoolean("_btnBDOUniBank",unibankButton.isSelected());
        }
    }

    /**
     * Builds json for the language currently chosen in the application, then applies all labels.
     * It also calls populateCashOptions, which fills both lists and installs the cash adapter
     * until selectReceiverWay replaces it.
     */
    public void setTextForLanguage() {
        json = new ParserJson(getActivity(), app.getOptLanguage());
        ObvoTraUtils.setViewText(currencyMethodLabel,json.getData().bdo_send_currency_method);

        bankLabel.setText(json.getData().bdo_send_currency_account.getText());
        moneyLabel.setText(json.getData().bdo_send_currency_cash.getText());

        // The type label follows the bank radio; when the bank radio is not checked, the location
        // label is shown.
        if (bankRadio.isChecked()) {
            ObvoTraUtils.setViewText(typeLabel, json.getData().bdo_bank_item_label);
        } else {
            ObvoTraUtils.setViewText(typeLabel, json.getData().bdo_location_item_label);
        }
        populateCashOptions();

        ObvoTraUtils.setViewText(bankAccountNumberLabel,json.getData().bdo_send_bank_account_number);
        ObvoTraUtils.setViewText(mobilePhoneLabel,json.getData().bdo_mobile_phone_method_item_label);
        ObvoTraUtils.setViewText(historyButton,json.getData().bdo_send_bank_account_history_button);
        ObvoTraUtils.setViewText(warningLabel,json.getData().bdo_location_help_button);
        ObvoTraUtils.setViewText(cashUpLabel,json.getData().bdo_select_pick_up_cash_button);
        ObvoTraUtils.setViewText(pickUpAnywhereLabel,json.getData().bdo_cash_pick_up_anywhere_button);
        ObvoTraUtils.setViewText(pickUpOtherLabel,json.getData().bdo_cash_pick_up_other_button);
        ObvoTraUtils.setViewText(unibankLabel, json.getData().bdo_select_unibank_account_button);

        phoneNumberInput.setHint(json.getData().bdo_mobile_phone_item_placeholder.getText());
    }
}
