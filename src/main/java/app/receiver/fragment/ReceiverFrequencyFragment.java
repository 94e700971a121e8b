/*
 * Lets the user pick how often money is sent to the receiver, one of four rows each with a radio
 * button. selectFrequency is the one place that updates both the radio check and the row selected
 * state, records the code in frequency and sets _flag to show whether a choice exists. onResume
 * reapplies an in-memory choice, or else setData takes the value from the receiver record, then
 * from saved instance state, and clears the selection if neither is present. The host calls
 * validateFrequency and then saveFrequency, which writes the code into activity.receiver as a
 * string.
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

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.bdo.changereceiver.activity.SBChangeReceiverInfoActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;
import jp.co.obvotra.money.utils.DialogUtil;

public class ReceiverFrequencyFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private SBChangeReceiverInfoActivity activity;

    private CommonApplication app;
    private ParserJson parser;

    private LinearLayout lnOnceWeek, lnOnceMonth, lnSeveralYearBack, lnYearBack;
    private RadioButton raYearBack, raSeveralYearBack, raOnceMonth, raOnceWeek;
    private TextView tvFrequencyTitle, tvYearBack, tvSeveralYearBack, tvOnceMonth, tvOnceWeek;

    // 1: una vez al año
    // 2: varias veces al año
    // 3: una vez al mes
    // 4: una vez a la semana
    private int frequency = 0, _frequency = -1, _flag = -1;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved value is read into _frequency rather than frequency, so setData uses it
            // only when the receiver record has no frequency.
            this._frequency = savedInstanceState.getInt("frequency");
            this._flag = savedInstanceState.getInt("_flag");
        }
        rootView = mInflater.inflate(R.layout.fragment_change_receiver_frequency, container, false);

        initData();
        initView(rootView);
        initLanguage();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host. receiver and idScreenLabel are
        // read from this activity.
        this.activity = (SBChangeReceiverInfoActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.idScreenLabel.setText("RAD12");
        AnalyticsHelper.trackPageView("ManageReceiver Frequency");
        // A choice made earlier in this instance (_flag 1 and frequency nonzero) wins over the
        // receiver record. A new instance starts with frequency 0 and goes through setData.
        if (_flag == 1 && frequency != 0) {
            selectFrequency(frequency);
        } else {
            setData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("frequency", this.frequency);
        outState.putInt("_flag", _flag);
    }

    private void initData() {
        app = (CommonApplication) getActivity().getApplication();
        parser = new ParserJson(getActivity(), app.getOptLanguage());
    }

    private void initView(View convertView) {

        // init control
        lnOnceWeek = (LinearLayout) convertView.findViewById(R.id.lnOnceWeek);
        lnOnceMonth = (LinearLayout) convertView.findViewById(R.id.lnOnceMonth);
        lnSeveralYearBack = (LinearLayout) convertView.findViewById(R.id.lnSeveralYearBack);
        lnYearBack = (LinearLayout) convertView.findViewById(R.id.lnYearBack);

        raYearBack = (RadioButton) convertView.findViewById(R.id.raYearBack);
        raSeveralYearBack = (RadioButton) convertView.findViewById(R.id.raSeveralYearBack);
        raOnceMonth = (RadioButton) convertView.findViewById(R.id.raOnceMonth);
        raOnceWeek = (RadioButton) convertView.findViewById(R.id.raOnceWeek);

        tvFrequencyTitle = (TextView) convertView.findViewById(R.id.tvFrequencyTitle);
        tvYearBack = (TextView) convertView.findViewById(R.id.tvYearBack);
        tvSeveralYearBack = (TextView) convertView.findViewById(R.id.tvSeveralYearBack);
        tvOnceMonth = (TextView) convertView.findViewById(R.id.tvOnceMonth);
        tvOnceWeek = (TextView) convertView.findViewById(R.id.tvOnceWeek);


        lnOnceWeek.setOnClickListener(this);
        lnOnceMonth.setOnClickListener(this);
        lnSeveralYearBack.setOnClickListener(this);
        lnYearBack.setOnClickListener(this);

    }

    private void initLanguage() {
        ObvoTraUtils.setViewText(tvFrequencyTitle, parser.getData().receiver_frequency_guide_label);

        ObvoTraUtils.setViewText(tvYearBack, parser.getData().sba_receiver_frequency_once_a_year);
        ObvoTraUtils.setViewText(tvSeveralYearBack, parser.getData().sba_receiver_frequency_severaltimes_a_year);
        ObvoTraUtils.setViewText(tvOnceMonth, parser.getData().sba_receiver_frequency_once_a_month);
        ObvoTraUtils.setViewText(tvOnceWeek, parser.getData().sba_receiver_frequency_once_a_week);
    }


    /**
     * Codes 1 to 4 match the Spanish field comment above. Example: selectFrequency(3) checks
     * raOnceMonth, selects lnOnceMonth and leaves _flag at 1. For -1 it clears all rows, resets
     * _flag to -1 and stores -1 in frequency. Any other value stores the code and sets _flag to 1
     * but changes no view.
     */
    private void selectFrequency(int frequency) {
        _flag = 1;
        this.frequency = frequency;
        switch (frequency) {
            case -1:
                raYearBack.setChecked(false);
                raSeveralYearBack.setChecked(false);
                raOnceMonth.setChecked(false);
                raOnceWeek.setChecked(false);

                lnYearBack.setSelected(false);
                lnSeveralYearBack.setSelected(false);
                lnOnceMonth.setSelected(false);
                lnOnceWeek.setSelected(false);
                _flag = -1;
                break;

            case 1:
                raYearBack.setChecked(true);
                raSeveralYearBack.setChecked(false);
                raOnceMonth.setChecked(false);
                raOnceWeek.setChecked(false);

                lnYearBack.setSelected(true);
                lnSeveralYearBack.setSelected(false);
                lnOnceMonth.setSelected(false);
                lnOnceWeek.setSelected(false);
                break;

            case 2:
                raYearBack.setChecked(false);
                raSeveralYearBack.setChecked(true);
                raOnceMonth.setChecked(false);
                raOnceWeek.setChecked(false);

                lnYearBack.setSelected(false);
                lnSeveralYearBack.setSelected(true);
                lnOnceMonth.setSelected(false);
                lnOnceWeek.setSelected(false);
                break;

            case 3:
                raYearBack.setChecked(false);
                raSeveralYearBack.setChecked(false);
                raOnceMonth.setChecked(true);
                raOnceWeek.setChecked(false);

                lnYearBack.setSelected(false);
                lnSeveralYearBack.setSelected(false);
                lnOnceMonth.setSelected(true);
                lnOnceWeek.setSelected(false);
                break;

            case 4:
                raYearBack.setChecked(false);
                raSeveralYearBack.setChecked(false);
                raOnceMonth.setChecked(false);
                raOnceWeek.setChecked(true);

                lnYearBack.setSelected(false);
                lnSeveralYearBack.setSelected(false);
                lnOnceMonth.setSelected(false);
                lnOnceWeek.setSelected(true);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Each row tap maps to its code, with the year rows as 1 and 2, month as 3 and week as 4.
        switch (v.getId()) {
            case R.id.lnYearBack:
                selectFrequency(1);
                break;

            case R.id.lnSeveralYearBack:
                selectFrequency(2);
                break;

            case R.id.lnOnceMonth:
                selectFrequency(3);
                break;

            case R.id.lnOnceWeek:
                selectFrequency(4);
                break;

            default:
                break;
        }
    }

    /**
     * Writes the current code in decimal, e.g. 4 becomes "4". There is no check here, so the value
     * is whatever selectFrequency last stored, or 0 if it never ran.
     */
    public void saveFrequency() {
        activity.receiver.setFrequency("" + frequency);
    }

    /**
     * _flag is -1 until selectFrequency stores a code other than -1, and it goes back to -1 after
     * a clear.
     */
    public boolean validateFrequency() {
        if (_flag == -1) {
            DialogUtil.showRequiredSelectError(activity, parser);
            return false;
        }
        return true;
    }

    public void reLoadText() {
        parser = new ParserJson(getActivity(), app.getOptLanguage());
        initLanguage();
    }

    /**
     * Takes the first value present: the receiver record, then the restored _frequency, else a
     * clear. A non-numeric stored frequency makes Integer.parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public void setData() {
        if (!activity.receiver.getFrequency().isEmpty()) {
            int frequency = Integer.parseInt(activity.receiver.getFrequency());
            selectFrequency(frequency);
        } else if (_frequency != -1) {
            selectFrequency(_frequency);
        } else {
            selectFrequency(-1);
        }
    }

}
