/*
 * Lets the user pick a receiver's currency from a list loaded for the activity's country and pick
 * cash or account as the remittance method. Only China and the Philippines get a choice of method;
 * every other country gets cash preselected. onCreateView restores saved state, builds the views
 * and loads the list, then onResume recomputes _flagCode and calls setData to reapply the method
 * stored on the receiver. Several selection fields are static, so every instance of this fragment
 * shares them. The host activity calls validateSelection and then saveSelection, which writes the
 * method and currency code into activity.receiver.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.adapter2.CurrencyAdapter;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.customview.NonScrollListView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCurrencyMaster;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.MasterFileLoader;

public class ReceiverCurrencyFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private SBChangeReceiverInfoActivity activity;

    private CommonApplication app;
    private ParserJson parser;

    private LinearLayout lnAccount, lnCash;
    private RadioButton raAccount, raCash;
    private TextView tvCurrencyTitle, tvCurrencyMethod, tvCash, tvAccount;

    private NonScrollListView lvCurrency;
    private CurrencyAdapter adapter;

    private ArrayList<SBCurrencyMaster> arrSbCurrencyMaster;

    /**
     * These are the codes selectMethod switches on, and the values saved as the receiver's
     * remittance method string, e.g. cash is saved as "1".
     */
    private static int CASH_METHOD = 1;
    private static int ACCOUNT_METHOD = 2;


    /**
     * These are static, so they outlive a single fragment instance and are shared by every
     * instance in the process.
     */
    public static String currencyName = "", currencyCode = "";
    public boolean cashTarget, accountTarget;
    /**
     * _flagSave is set to 1 by saveSelection. _flagCode is 1 only once a currency has been taken,
     * by a tap or by the single-currency shortcut, and validateSelection rejects any other value.
     */
    public static int _flagSave = -1;

    public static int _flagCode = -1;
    /**
     * _flagMethod becomes 1 once a method has been fixed by a tap, the country default or a layout
     * rule; setData reads the receiver's stored method only in that state. remittance holds the
     * selected method code, or -1 after a clear.
     */
    private int _flagMethod = -1, remittance = _flag;
    private static int _flag;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // The static code is reset before the restore, so a fresh instance with no saved state
        // does not re-highlight a code left by an earlier instance in selectSavedCurrency.
        currencyCode = "";
        if (savedInstanceState != null) {
            arrSbCurrencyMaster = (ArrayList<SBCurrencyMaster>) savedInstanceState.getSerializable("arrSbCurrencyMaster");
            currencyName = savedInstanceState.getString("currenName");
            currencyCode = savedInstanceState.getString("currenCode");
            cashTarget = savedInstanceState.getBoolean("isCashTarget");
            accountTarget = savedInstanceState.getBoolean("isAccountTarget");
            _flagSave = savedInstanceState.getInt("_flagSave");
            _flagCode = savedInstanceState.getInt("_flagCode");
            _flagMethod = savedInstanceState.getInt("_flagMethod");
            remittance = savedInstanceState.getInt("remittance");
        }
        rootView = mInflater.inflate(R.layout.fragment_change_receiver_curency, container, false);

        // The order matters: initData creates app and parser, which initView's reLoadText uses.
        // initView creates the adapter that loadCurrency fills and attaches.
        initData();
        initView(rootView);
        loadCurrency();
        initLanguage();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host. The fragment reads receiver,
        // idScreenLabel and the country id from this activity throughout.
        this.activity = (SBChangeReceiverInfoActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.idScreenLabel.setText("RAD09");
        AnalyticsHelper.trackPageView("ManageReceiver Currency");

        // Cleared on every resume unless the only currency was taken automatically, so
        // validateSelection fails until onCurrencySelected sets it to 1 again.
        _flagCode = (arrSbCurrencyMaster != null && arrSbCurrencyMaster.size() == 1) ? 1 : -1;
        setData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key must match its read in onCreateView, or the value is lost when the fragment is
        // recreated.
        outState.putSerializable("arrSbCurrencyMaster", arrSbCurrencyMaster);
        outState.putString("currenName", currencyName);
        outState.putString("currenCode", currencyCode);
        outState.putBoolean("isCashTarget", cashTarget);
        outState.putBoolean("isAccountTarget", accountTarget);
        outState.putInt("_flagSave", _flagSave);
        outState.putInt("_flagCode", _flagCode);
        outState.putInt("_flagMethod", _flagMethod);
        outState.putInt("remittance", remittance);
    }

    private void initData() {
        app = (CommonApplication) getActivity().getApplication();
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        arrSbCurrencyMaster = new ArrayList<>();
    }

    private void initView(View convertView) {

        // init control
        lnAccount = (LinearLayout) convertView.findViewById(R.id.lnAccount);
        lnCash = (LinearLayout) convertView.findViewById(R.id.lnCash);

        raAccount = (RadioButton) convertView.findViewById(R.id.raAccount);
        raCash = (RadioButton) convertView.findViewById(R.id.raCash);
        tvCurrencyTitle = (TextView) convertView.findViewById(R.id.tvCurrencyTitle);
        tvCurrencyMethod = (TextView) convertView.findViewById(R.id.tvCurrencyMethod);
        tvCash = (TextView) convertView.findViewById(R.id.tvCash);
        tvAccount = (TextView) convertView.findViewById(R.id.tvAccount);
        raCash.setChecked(false);
        raAccount.setChecked(false);

        lvCurrency = (NonScrollListView) convertView.findViewById(R.id.lvCurrency);
        // Handles a user tap on a currency. It marks a currency as chosen and copies the code,
        // name and both target flags from the tapped entry. The country layout rules then hide
        // rows or preselect a method.
        adapter = new CurrencyAdapter(
                new CurrencyAdapter.CurrencySelectListener() {
                    @Override
                    public void onCurrencySelected(int position) {
                        _flagCode = 1;
                        SBCurrencyMaster m = arrSbCurrencyMaster.get(position);
                        currencyCode = m.getCurrencyCode();
                        currencyName = m.getCurrencyName();

                        accountTarget = m.isAccountTarget();
                        cashTarget = m.isCashTarget();
                        // Each layout method tests the country name itself, so at most one of the
                        // two changes anything.
                        applyChinaLayout();
                        applyPhilippinesLayout();
                    }
                });


        // For China and the Philippines the account row is shown and the user chooses. Any other
        // country is forced to cash with _flagMethod = 1, so setData keeps or defaults to a method
        // instead of clearing it.
        if (activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("china")
                || activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("philippines")) {
            lnAccount.setVisibility(View.VISIBLE);
        } else {
            _flagMethod = 1;
            raAccount.setChecked(false);
            selectMethod(CASH_METHOD);
        }

        lnAccount.setOnClickListener(this);
        lnCash.setOnClickListener(this);

        reLoadText();

    }

    private void loadCurrency() {
        // If the loader returns null, the adapter is left empty. onResume then sees no single
        // currency and leaves _flagCode at -1.
        arrSbCurrencyMaster = MasterFileLoader.loadCountryCurrencyMasters(activity, activity.getCountryId());
        if (arrSbCurrencyMaster != null) {
            adapter.setCurrencies(arrSbCurrencyMaster);
            lvCurrency.setAdapter(adapter);

            // With exactly one currency no tap is needed. Its data are taken directly and
            // _flagCode is 1, so validation can pass at once.
            if (arrSbCurrencyMaster.size() == 1) {
                currencyCode = arrSbCurrencyMaster.get(0).getCurrencyCode();
                currencyName = arrSbCurrencyMaster.get(0).getCurrencyName();
                cashTarget = arrSbCurrencyMaster.get(0).isCashTarget();
                accountTarget = arrSbCurrencyMaster.get(0).isAccountTarget();
                _flagCode = 1;
            } else {
                // This runs after the list view's queued layout, so the code restored from
                // instance state can be marked in the adapter.
                lvCurrency.post(() -> selectSavedCurrency());
            }
        }
    }

    /**
     * China rules: account-only hides the cash row and preselects account; cash-only hides the
     * account row and preselects cash; both show both rows. Example: cashTarget false and
     * accountTarget true selects method 2. If both flags are false, nothing changes.
     */
    private void applyChinaLayout() {
        if(activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("china")) {
            if (cashTarget == false && accountTarget) {
                lnCash.setVisibility(View.INVISIBLE);
                lnAccount.setVisibility(View.VISIBLE);
                _flagMethod = 1;
                selectMethod(ACCOUNT_METHOD);
            } else if (cashTarget && accountTarget == false) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.INVISIBLE);
                _flagMethod = 1;
                selectMethod(CASH_METHOD);
            } else if(cashTarget && accountTarget) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Philippines rules on a tap: cash-only hides the account row and preselects cash. Unlike
     * China, an account-only currency keeps both rows visible and preselects nothing.
     */
    private void applyPhilippinesLayout() {
        if(activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("philippines")) {
            if(cashTarget && accountTarget == false) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.INVISIBLE);
                _flagMethod = 1;
                selectMethod(CASH_METHOD);
            } else if(cashTarget == false && accountTarget) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.VISIBLE);
            }
            else if(cashTarget && accountTarget) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Runs a linear scan that skips an empty or null code. If several entries share the code, the
     * last match stays selected.
     */
    private void selectSavedCurrency() {
        if (arrSbCurrencyMaster != null && adapter != null && !JapaneseStringUtils.isNullOrEmpty(currencyCode)) {
            for (int i = 0; i < arrSbCurrencyMaster.size(); i++) {
                if (currencyCode.equals(arrSbCurrencyMaster.get(i).getCurrencyCode())) {
                    adapter.setSelectedPosition(i);
                }
            }
        }
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(tvCurrencyTitle, parser.getData().receiver_currency_guide_label);
        ObvoTraUtils.setViewText(tvCurrencyMethod, parser.getData().receiver_method_guide_label);
        ObvoTraUtils.setViewText(tvCash, parser.getData().sba_receiver_currency_cash);
        ObvoTraUtils.setViewText(tvAccount, parser.getData().sba_receiver_currency_account);
    }

    /**
     * Case -1 clears both rows and sets remittance to -1 without telling the activity. Cases 1 and
     * 2 also call setFlagCurrency, with 1 for cash and 0 for account. Any other value changes
     * nothing.
     */
    private void selectMethod(int method) {
        switch (method) {
            case -1:
                remittance = -1;
                raCash.setChecked(false);
                raAccount.setChecked(false);
                lnCash.setSelected(false);
                lnAccount.setSelected(false);
                break;

            case 1:
                remittance = CASH_METHOD;
                activity.setFlagCurrency(1);

                raCash.setChecked(true);
                raAccount.setChecked(false);
                lnCash.setSelected(true);
                lnAccount.setSelected(false);

                break;

            case 2:
                remittance = ACCOUNT_METHOD;
                activity.setFlagCurrency(0);

                raCash.setChecked(false);
                raAccount.setChecked(true);
                lnCash.setSelected(false);
                lnAccount.setSelected(true);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnAccount:
                _flagMethod = 1;
                selectMethod(ACCOUNT_METHOD);
                break;

            case R.id.lnCash:
                _flagMethod = 1;
                selectMethod(CASH_METHOD);
                break;

            default:
                break;
        }
    }

    /**
     * The method is written only when positive, so a cleared (-1) or initial value does not
     * overwrite the stored code. The currency code is always written, even when empty.
     */
    public void saveSelection() {
        _flagSave = 1;
        if (remittance > 0) {
            activity.receiver.getReceiverCurrency().setRemittanceMethodCode("" + remittance);
        }
        activity.receiver.getReceiverCurrency().setCurrencyCode(currencyCode);
    }

    /**
     * Two checks, each showing the same error dialog: a currency must be chosen, and one of the
     * two method radios must be checked.
     */
    public boolean validateSelection() {

        if (_flagCode != 1) {
            DialogUtil.showRequiredSelectError(activity, parser);
            return false;
        }

        boolean cashChecked = raCash.isChecked();
        boolean accountChecked = raAccount.isChecked();
        if (!cashChecked && !accountChecked) {
            DialogUtil.showRequiredSelectError(activity, parser);
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the parser with the app's current language option, then relabels the views.
     */
    public void reLoadText() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
    }

    /**
     * If a method is fixed and the receiver has a stored code, it parses and reselects that code
     * and reapplies the country rules. With no stored code, China and the Philippines are cleared
     * and other countries get cash. Without a fixed method, the selection is cleared.
     */
    public void setData() {
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (_flagMethod == 1) {
                // A null or non-numeric stored code throws here. The empty catch below swallows it
                // and leaves the views as they were.
                if (activity.receiver.getReceiverCurrency().getRemittanceMethodCode().length() > 0) {
                    int method = Integer.parseInt(activity.receiver.getReceiverCurrency().getRemittanceMethodCode());
                    remittance = method;
                    if (method == CASH_METHOD) {
                        selectMethod(CASH_METHOD);
                    } else if (method == ACCOUNT_METHOD) {
                        selectMethod(ACCOUNT_METHOD);
                    }
                    // The China rules can override the stored method, e.g. a stored "2" with a
                    // cash-only currency ends on cash.
                    applyChinaLayout();
                    restorePhilippinesLayout();
                } else {
                    if (activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("china")
                            || activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("philippines")) {
                        selectMethod(-1);
                    } else {
                        selectMethod(CASH_METHOD);
                    }
                }
            } else {
                selectMethod(-1);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Philippines rules for the restore path. A cash-only currency forces cash. An account-only
     * currency keeps a stored 1 or 2; anything else clears the selection and resets _flagMethod to
     * -1, so the next setData clears again.
     */
    private void restorePhilippinesLayout() {
        if(activity.receiver.getReceiverCountry().getCountryName().equalsIgnoreCase("philippines")) {
            if (cashTarget && accountTarget == false) {
                lnCash.setVisibility(View.VISIBLE);
                lnAccount.setVisibility(View.INVISIBLE);
                _flagMethod = 1;
                selectMethod(CASH_METHOD);
            } else if(cashTarget == false && accountTarget) {
                if (remittance == CASH_METHOD) {
                    selectMethod(CASH_METHOD);
                } else if(remittance == ACCOUNT_METHOD) {
                    selectMethod(ACCOUNT_METHOD);
                } else {
                    lnCash.setVisibility(View.VISIBLE);
                    lnAccount.setVisibility(View.VISIBLE);
                    selectMethod(-1);
                    _flagMethod = -1;
                }
            }
        }
    }

}
