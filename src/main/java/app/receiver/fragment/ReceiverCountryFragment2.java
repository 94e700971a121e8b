/*
 * Lets the user pick the receiver's country on one step of the change-receiver flow hosted by
 * SBChangeReceiverInfoActivity. Tapping the country row opens CountryActivity for a result.
 * onActivityResult then stores the pick in a local SBACountry, passes its id and code to the host
 * activity, and blanks receiver fields that were filled under an earlier country. selectionFlag
 * tracks the pick and is kept across recreation through the saved state, together with country.
 * The host calls validateCountry before moving on and applyCountry to copy the pick into its
 * receiver.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CountryActivity;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBCountryMaster;
import jp.co.obvotra.money.model.other.SBACountry;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.DialogUtil;
import jp.co.obvotra.money.utils.JapaneseStringUtils;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ReceiverCountryFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the country list's reply.
     */
    private static int REQUEST_CODE_COUNTRY = 1001;
    private View rootView;
    private LinearLayout countryLayout;
    private TextView countryValue;
    private RadioButton countryRadio;

    /**
     * Holds the last picked name and code and is replaced by the saved value on recreation;
     * applyCountry and onActivityResult guard against it being null.
     */
    private SBACountry country = new SBACountry();


    /**
     * -1 means nothing picked and makes validateCountry fail. 1 is set after a pick or when
     * setData finds a name. setData turns 1 into 2, and onResume turns 2 back to -1 so setData
     * works the flag out again.
     */
    private int selectionFlag = -1;
    private ParserJson jsonData;
    private TextView countryTitle;
    private SBChangeReceiverInfoActivity activity;
    private CommonApplication app;


    private void initData() {

        // getActivity() must be non-null here, so this only runs from onCreateView while the
        // fragment is attached.
        app = (CommonApplication) getActivity().getApplication();
        // Load language for UI screen
        jsonData = new ParserJson(getActivity(), app.getOptLanguage());
    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(countryTitle, jsonData.getData().receiver_country_guide_label);
    }

    private void initView(View rootView) {

        countryLayout = (LinearLayout) rootView.findViewById(R.id.lnCountry);
        countryLayout.setOnClickListener(this);
        countryValue = (TextView) rootView.findViewById(R.id.tvCountry);
        countryTitle = (TextView) rootView.findViewById(R.id.tvCountryTitle);
        countryRadio = (RadioButton) rootView.findViewById(R.id.raCountry);

        // The row shows the placeholder label until a pick or setData replaces it.
        ObvoTraUtils.setViewText(countryValue, jsonData.getData().sba_country_select);
        countryLayout.setSelected(false);
        countryRadio.setChecked(false);

        reLoadText();
    }


    /**
     * With no pick since construction, this still copies the empty SBACountry created with the
     * field.
     */
    public void applyCountry() {
        if (country != null) {
            activity.receiver.setReceiverCountry(country);
        }
    }

    /**
     * Any flag other than -1 passes, so both 1 and 2 count as picked.
     */
    public boolean validateCountry() {
        if (selectionFlag == -1) {
            DialogUtil.showRequiredSelectError(activity, jsonData);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_COUNTRY) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    countryLayout.setSelected(true);
                    countryRadio.setChecked(true);
                    // The list screen returns the chosen entry under "COUNTRY"; data must be
                    // non-null on RESULT_OK or this line throws.
                    SBCountryMaster selectedCountry = (SBCountryMaster) data.getSerializableExtra("COUNTRY");
                    countryValue.setText(selectedCountry.getCountryName());
                    // Id and code go to the host so later steps can read them;
                    // ReceiverStateFragment sends the id to its state list.
                    activity.setCountryId(selectedCountry.getCountryID());
                    activity.setCountryCode(selectedCountry.getCountryCode());

                    if (country == null) {
                        country = new SBACountry();
                    }
                    country.setCountryName(selectedCountry.getCountryName());
                    country.setCountryCode(selectedCountry.getCountryCode());

                    // The next onResume runs setData, which shows the pick and moves this flag to
                    // 2.
                    selectionFlag = 1;


                    // A new country blanks the phone, bank, state, city and remittance data on the
                    // shared receiver, so values chosen under the previous country do not carry
                    // into the next steps.
                    activity.receiver.setPhone("");
                    activity.receiver.setAccountNumber("");
                    activity.receiver.setBankCode("");
                    activity.receiver.setBankName("");
                    activity.receiver.setBankMaxDigit("");
                    activity.receiver.setBankMinDigit("");

                    activity.receiver.setStateName("");
                    activity.receiver.setStateCode("");

                    activity.receiver.setCityName("");

                    // The currency fragment's static fields are reset here as well, because they
                    // live outside the receiver object.
                    ReceiverCurrencyFragment.currencyName = "";
                    ReceiverCurrencyFragment._flagSave = -1;
                    activity.receiver.getReceiverCurrency().setRemittanceMethodCode("");

                    break;
                default:
                    // this case is undoing selection
                    // do nothing
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be SBChangeReceiverInfoActivity; any other activity makes this cast throw.
        this.activity = (SBChangeReceiverInfoActivity) activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnCountry:
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                // The filter is a static field on CommonApplication, so it is set before the list
                // screen is started.
                CommonApplication.countryType = MasterFileLoader.CountryFilter.ReceiverCountry;
                intent.putExtra("GA_ScreenID_Key", "ManageReceiver Receive Country List");
                startActivityForResult(intent, REQUEST_CODE_COUNTRY);
                getActivity().overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Restores the pick and the flag written by onSaveInstanceState before the views are
        // built.
        if (savedInstanceState != null) {
            country = savedInstanceState.getParcelable("country");
            selectionFlag = savedInstanceState.getInt("_flag");
        }

        // The layout is inflated and set up only once per fragment instance; later calls return
        // the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_receiver_country_two, container, false);
            initData();
            initView(rootView);
            initLanguage();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.idScreenLabel.setText("RAD07");
        AnalyticsHelper.trackPageView("ManageReceiver Receive Country");
        // A flag of 2 means setData already showed the pick. Dropping it to -1 makes setData
        // confirm the pick again from the receiver or the local country, and the flag stays -1 if
        // neither has a name.
        if (selectionFlag == 2) {
            selectionFlag = -1;
        }
        setData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("country", country);
        outState.putInt("_flag", selectionFlag);
    }

    public void reLoadText() {
        jsonData = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
    }

    /**
     * Flag 1 only re-marks the row and moves to 2. Otherwise, a non-empty receiver country name
     * shows the local name, falling back to the receiver's. Failing that, a non-empty local name
     * is shown. Both of the last two cases set the flag to 1. Example: after a pick and a later
     * return, onResume turns 2 into -1, and one of the last two cases shows the name again.
     */
    public void setData() {

        if (selectionFlag == 1) {
            countryLayout.setSelected(true);
            countryRadio.setChecked(true);
            selectionFlag = 2;
        } else if (activity.receiver.getReceiverCountry() != null) {
            if (activity.receiver.getReceiverCountry().getCountryName().length() > 0) {
                countryValue.setText(country != null && !JapaneseStringUtils.isNullOrEmpty(country.getCountryName())
                        ? country.getCountryName() : activity.receiver.getReceiverCountry().getCountryName());
                countryLayout.setSelected(true);
                countryRadio.setChecked(true);
                selectionFlag = 1;
            } else if (country != null && !JapaneseStringUtils.isNullOrEmpty(country.getCountryName())) {
                countryValue.setText(country.getCountryName());
                countryLayout.setSelected(true);
                countryRadio.setChecked(true);
                selectionFlag = 1;
            }
        }
    }
}
