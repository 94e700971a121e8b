/*
 * Shows a list of country rows and section headers, where each country can show up to three
 * currency checkboxes, and applies a picked currency across the app. Rows come from setRows, which
 * must run before the list asks for its count. selectCurrency and setShownCountry change the
 * shared row objects and then refresh the list. A checked box in onClick saves the country,
 * currency and rate through ObvoTraUtils and clears stored receipts; on MainActivity it also
 * switches the rate type and logs the user out. It then opens a non-cancelable dialog whose
 * dismissal runs navigateAfterClose, which picks where to go from the activity type and the
 * rate-notice flag.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.config.AzureLogonManager;
import app.dialog.TransferDialog;
import app.dialog.ToastDialog;
import app.network.ApiResult;
import app.network.LogonApi;
import app.network.ResponseCallback;
import app.receipts.ReceiptDatabase;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.ChartActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CurrencyActivity;
import jp.co.obvotra.money.activity.DetailPushActivity;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.activity.PushActivity;
import jp.co.obvotra.money.fragment.FxRateSettingExchangeNotify;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.Country;
import jp.co.obvotra.money.model.CountryRow;
import jp.co.obvotra.money.model.Currency;
import jp.co.obvotra.money.model.Section;
import jp.co.obvotra.money.sao.SBExchangeRateManager;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CountryListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Mixed list of Country and Section rows. It is null until setRows is called, so getCount and
     * getItem throw before then.
     */
    private ArrayList<CountryRow> rows;
    private CommonObject dialogData;
    private CommonObject titleData, messageData;
    /**
     * Set only by the eight-argument constructor. When it is true on MainActivity, closing the
     * dialog pops one back-stack entry instead of going home.
     */
    private boolean isSimulation;
    /**
     * Copied from the isMainThread argument. When it is true, returnToHome pops the back stack at
     * once instead of making the delayed fragment replace.
     */
    private boolean popToHome = false;
    private Activity activity;
    private CommonApplication application;
    @Override
    public CountryRow getItem(int position) {
        return rows.get(position);
    }

    /**
     * Stores the collaborators and the dialog texts. isSimulation keeps its default false here, so
     * the other constructor is needed to set it.
     */
    public CountryListAdapter(Activity activity,
                              CommonApplication application,
                              CommonObject dialogData,
                              boolean isMainThread,
                              CommonObject title,
                              CommonObject message,
                              boolean isSimulation) {
        this.activity = activity;
        this.application = application;
        this.dialogData = dialogData;
        this.popToHome = isMainThread;
        this.titleData = title;
        this.messageData = message;
    }

    /**
     * Same as the first constructor, except that isSimulation is taken from the last argument,
     * isSim.
     */
    public CountryListAdapter(Activity activity,
                              CommonApplication application,
                              CommonObject dialogData,
                              boolean isMainThread,
                              CommonObject title,
                              CommonObject message,
                              boolean isSimulation, boolean isSim) {
        this.activity = activity;
        this.application = application;
        this.dialogData = dialogData;
        this.popToHome = isMainThread;
        this.titleData = title;
        this.messageData = message;
        this.isSimulation = isSim;
    }
    /**
     * Makes the given currency the only selected one across all rows. Every currency of every
     * Country is cleared, then the first matching currency code is set in the country whose code
     * matches, ignoring case. For example, picking US/USD after JP/JPY leaves only USD checked.
     * Matching is by code, not by object identity, so a copy of a row still works.
     */
    private void selectCurrency(Country country, Currency currency) {
        // select only the given currency of the given country
        for (CountryRow row : rows) {
            if (row instanceof Country) {
                Country currentrow = (Country) row;
                // clear previous selections
                for (Currency rowcurrency : currentrow.getCurrencies()) {
                    rowcurrency.setSelected(false);
                }

                if (currentrow.getCountrycode().equalsIgnoreCase(country.getCountrycode())) {
                    for (Currency rowcurrency : currentrow.getCurrencies()) {
                        if (rowcurrency.getCurrencycode().equalsIgnoreCase(currency.getCurrencycode())) {
                            rowcurrency.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing once MainActivity reports saved state, because fragment changes are not allowed
     * after state is saved. With popToHome set, it pops one entry at once. Otherwise, after a
     * one-second delay, it either forces the home fragment (isMain) or clears the back stack and
     * opens the rate-notification settings. The state is checked again inside the delayed task
     * because it can change during the wait. The activity must be a MainActivity, or the cast
     * throws.
     */
    private void returnToHome(final boolean isMain) {
        final MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity.isSaveInstanceState) return;
        if (this.popToHome) {
            mainActivity.getSupportFragmentManager().popBackStack();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity.isSaveInstanceState) return;
                    if (isMain) {
                        mainActivity.forceReplaceHomeFragment();
                    } else {
                        mainActivity.clearFragmentBackStack(1);
                        ObvoTraUtils.replaceFragment(mainActivity.getSupportFragmentManager().beginTransaction(), new FxRateSettingExchangeNotify(), MainActivity.TABMODE.RATE_NOTIFICATION_SETTINGS.toString());
                    }
                }
            }, 1000);
        }
    }
    /**
     * Runs after the confirm dialog closes. If the rate-notice flag is set, a TransferDialog is
     * shown first, using the title (a null title becomes empty) and the message. Navigation then
     * waits for its OK, and going home leads to the notification settings (returnToHome(false)).
     * Without the flag, navigation happens at once and going home forces the home fragment
     * (returnToHome(true)). Chart, push and detail-push screens only reset their title, and only
     * on the path without the flag.
     */
    private void navigateAfterClose() {
        if (AppPreferences.isRateNoticeFlag(activity)) {
            String title = titleData.getText() == null ? "" : titleData.getText();
            TransferDialog transferDialog = new TransferDialog(activity, title, messageData.getText());
            transferDialog.setOkListener(new TransferDialog.TransferOkListener() {
                @Override
                public void OnClickListener() {
                    if (activity instanceof CurrencyActivity) {
                        // From CurrencyActivity, MainActivity is started as a fresh task, which
                        // drops all earlier activities.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } else if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        // A simulation pops straight back only while fragment changes are still
                        // allowed. Otherwise it falls through to returnToHome, which itself stops
                        // on saved state.
                        if (isSimulation && !mainActivity.isSaveInstanceState) {
                            mainActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            returnToHome(false);
                        }
                    }
                }
            });
            transferDialog.show();
        } else {
            if (activity instanceof CurrencyActivity) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                if (isSimulation && !mainActivity.isSaveInstanceState) {
                    AppLog.logError("isSimulation", "isSimulation=" + isSimulation);
                    mainActivity.getSupportFragmentManager().popBackStack();
                } else {
                    returnToHome(true);
                }
            } else if (activity instanceof ChartActivity) {
                ((ChartActivity) activity).resetTitle();
            } else if (activity instanceof PushActivity) {
                ((PushActivity) activity).resetTitle();
            } else if (activity instanceof DetailPushActivity) {
                ((DetailPushActivity) activity).resetTitle();
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 for Section headers and 0 for countries. getViewTypeCount reports both
        // types, so a recycled view is handed back only to a row of the same type, which the casts
        // in getView rely on.
        return getItem(position) instanceof Section ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row view or reuses a recycled one for either type, keeping a holder in the view
     * tag so the child lookups run only once per view. Country rows show the name, the option
     * strip and one checkbox per currency.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if(getItemViewType(position) == 0) {
            Country country = (Country) getItem(position);
            CountryHolder holder;

            if (convertView == null) {
                holder = new CountryHolder();
                view = View.inflate(parent.getContext(), R.layout.item_country, null);
                holder.countryName = (TextView) view.findViewById(R.id.tvCoutryName);
                holder.checkBoxes[0] = (CheckBox) view.findViewById(R.id.checkBox1);
                holder.checkBoxes[1] = (CheckBox) view.findViewById(R.id.checkBox2);
                holder.checkBoxes[2] = (CheckBox) view.findViewById(R.id.checkBox3);
                holder.optionLayout = (LinearLayout) view.findViewById(R.id.lnOption);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CountryHolder) view.getTag();
            }

            holder.countryName.setText(country.getCountryname());
            // The name view carries the option strip in its tag, so code holding the name view can
            // reach the strip.
            holder.countryName.setTag(holder.optionLayout);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.optionLayout.getLayoutParams();
            layoutParams.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.margin_common), 0, 0, 0);

            // Expanded rows get the common left margin and no bottom offset. Collapsed rows are
            // set to GONE and also get a bottom margin of -50 pixels.
            if (country.isShow()) {
                layoutParams.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.margin_common), 0, 0, 0);
                holder.optionLayout.setVisibility(View.VISIBLE);
            } else {
                layoutParams.setMargins(activity.getResources().getDimensionPixelOffset(R.dimen.margin_common), 0, 0, -50);
                holder.optionLayout.setVisibility(View.GONE);
            }

            // hide and uncheck the recycled checkboxes
            holder.checkBoxes[0].setVisibility(View.GONE);
            holder.checkBoxes[1].setVisibility(View.GONE);
            holder.checkBoxes[2].setVisibility(View.GONE);
            holder.checkBoxes[0].setChecked(false);
            holder.checkBoxes[1].setChecked(false);
            holder.checkBoxes[2].setChecked(false);

            // The adapter itself handles clicks for all three boxes, and the listener is set again
            // on every bind, even for boxes left hidden.
            holder.checkBoxes[0].setOnClickListener(this);
            holder.checkBoxes[1].setOnClickListener(this);
            holder.checkBoxes[2].setOnClickListener(this);

            // Box i shows currency i and carries {country, currency} as its tag, which onClick
            // reads back. A country must have at most three currencies, because the holder has
            // only three boxes.
            for (int i = 0; i < country.getCurrencies().size(); i++) {
                Currency currency = country.getCurrencies().get(i);
                holder.checkBoxes[i].setVisibility(View.VISIBLE);
                holder.checkBoxes[i].setText(currency.getCurrencycode());
                holder.checkBoxes[i].setChecked(currency.isSelected());
                Object[] settings = new Object[]{country, currency};
                holder.checkBoxes[i].setTag(settings);
            }
        } else {
            Section section = (Section) getItem(position);
            SectionHolder holder;

            if (convertView == null) {
                holder = new SectionHolder();
                view = View.inflate(parent.getContext(), R.layout.item_section, null);
                holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SectionHolder) view.getTag();
            }
            holder.sectionText.setText(section.getCountryname());
        }
        return view;
    }

    /**
     * Keeps the caller's list itself and does not refresh the view. Call notifyDataSetChanged
     * afterwards if the list is already shown.
     */
    public void setRows(ArrayList<CountryRow> rows) {
        this.rows = rows;
    }

    /**
     * Expands only the countries whose code matches, ignoring case, and collapses all others. With
     * no match, every country is collapsed.
     */
    public void setShownCountry(Country country) {
        for (CountryRow row : rows) {
            if (row instanceof Country) {
                Country currentrow = (Country) row;
                // only the given country shows its currency options
                currentrow.setShow(false);
                if (currentrow.getCountrycode().equalsIgnoreCase(country.getCountrycode())) {
                    currentrow.setShow(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a non-cancelable ToastDialog built from dialogData. The dismiss listener is attached
     * after show, and every dismissal, whatever its cause, continues in navigateAfterClose.
     */
    public void showConfirmDialog() {
        ToastDialog toastDialog = new ToastDialog(activity, dialogData);
        toastDialog.setCancelable(false);
        toastDialog.show();
        toastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                navigateAfterClose();
            }
        });
    }

    /**
     * Handles a currency checkbox click and ignores non-checkboxes and untagged views. By the time
     * this runs the box has already toggled, so isChecked gives the new state.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            Object[] settings = (Object[]) v.getTag();

            if (settings != null) {
                // The setting is stored in the application even when the box is being unchecked.
                application.setCurrencySetting(settings);
                Country country = (Country) settings[0];
                Currency currency = (Currency) settings[1];

                // Unchecking only clears this one currency and returns, so nothing else is saved
                // and no dialog is shown.
                if (!cb.isChecked()) {
                    cb.setChecked(false);
                    currency.setSelected(false);
                    return;
                } else {
                    // Checking makes this currency the single selection and saves the country
                    // code.
                    selectCurrency(country, currency);
                    ObvoTraUtils.setCountryCode(v.getContext(), country.getCountrycode());
                }

                // The analytics event is sent only while the stored currency language code is
                // still empty.
                if(ObvoTraUtils.getCurrencyLanguageCode(activity).equals("")) {
                    AnalyticsHelper.sendButtonEvent(400, 0L);
                }
                // Saves the language code and name, then the rate (a null or empty rate is saved
                // as "0"), then the currency code.
                ObvoTraUtils.setCurrencyLanguageCode(activity, country.getCountrycode());
                ObvoTraUtils.setCurrencyLanguageName(activity, country.getCountryname());

                // set currency rate
                ObvoTraUtils.setCurrencyRate(activity, (currency.getFxrate() == null || currency.getFxrate().length() <= 0) ? "0" : currency.getFxrate());
                ObvoTraUtils.setCurrencyCode(activity, currency.getCurrencycode());

                ReceiptDatabase receiptDatabase = new ReceiptDatabase(activity);
                // The receipts removed by deleteBdoReceipts are dropped on every currency change,
                // whatever the activity.
                receiptDatabase.deleteBdoReceipts();

                if (activity instanceof MainActivity) {
                    // The rate type follows the chosen currency: a PHP currency becomes BDO with
                    // both flags true, and any other becomes Other with both flags false.
                    if (ObvoTraUtils.isInPhpList(currency.getCurrencycode())) {
                        CommonApplication.isBDO = true;

                        ((MainActivity) activity).setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeBDO);

                        ((MainActivity) activity).setPHP(true);

                        ((MainActivity) activity).setBDO(true);
                    } else {
                        CommonApplication.isBDO = false;
                        ((MainActivity) activity).setExchangeRateType(SBExchangeRateManager.SBExchangeRateType.SBExchangeRateTypeOther);
                        ((MainActivity) activity).setPHP(false);
                        ((MainActivity) activity).setBDO(false);
                    }
                }
                CommonApplication.clearLocalExchageRateValue(); //clear exhchangerate

                // On MainActivity, a currency change also ends the session. It logs off, requests
                // a logout whose result the callback ignores, and resets both logon preferences
                // and the static DBS flag.
                if (activity instanceof MainActivity) {
                    AzureLogonManager.logOff();

                    LogonApi.getLogout(new ResponseCallback<ApiResult>() {
                        @Override
                        public void onResponse(ApiResult result) {

                        }
                    });

                    new AppPreferences2(activity).setDbsLogon(false);
                    new AppPreferences2(activity).setAppLogon(false);
                    CommonApplication.isLoginDBS = false;
                }

                // The dialog comes last, so navigation starts only after all settings are saved.
                showConfirmDialog();
            }
        }
    }

    private class SectionHolder {
        public TextView sectionText;
    }

    private class CountryHolder {
        public TextView countryName;
        public LinearLayout optionLayout;
        public CheckBox[] checkBoxes = new CheckBox[3];
    }
}
