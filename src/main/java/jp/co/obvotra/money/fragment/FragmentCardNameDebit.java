/*
 * Collects the name printed on the debit card and shows it live in a preview label. initView looks
 * up the views and fills the localized labels. It then limits the input to 20 upper-case
 * characters and attaches a watcher. The watcher mirrors the text into the preview, updates an
 * "n/20" counter and turns the host activity's Next button on or off. The activity stored in
 * onAttach is used by that watcher and by onResume.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentCardNameDebit extends Fragment {

    private View view;
    private CommonApplication application;
    private ParserJson parserJson;

    private DebitChangeActivity activity;

    private TextView debit_register_card_information_guide_label;
    private TextView sba_debitcard_print_name_selected;
    private TextView debit_register_card_information_description1_label;
    private TextView debit_register_card_information_description2_label;
    private TextView debit_register_card_information_description3_label;
    private TextView inputNameValue;
    private TextView tvLengh;

    public EditText etInputName;

    /**
     * Converts density-independent pixels to pixels by scaling with the display density and
     * truncating; 10.5 dp at density 1.5 gives 15.75, returned as 15.
     */
    public static int getPixelValue(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private void initView(View v) {


        debit_register_card_information_guide_label = v.findViewById(R.id.debit_register_card_information_guide_label);
        sba_debitcard_print_name_selected = v.findViewById(R.id.sba_debitcard_print_name_selected);
        debit_register_card_information_description1_label = v.findViewById(R.id.debit_register_card_information_description1_label);
        debit_register_card_information_description2_label = v.findViewById(R.id.debit_register_card_information_description2_label);
        debit_register_card_information_description3_label = v.findViewById(R.id.debit_register_card_information_description3_label);
        inputNameValue = v.findViewById(R.id.inputNameValue);
        etInputName = v.findViewById(R.id.etInputName);
        tvLengh = v.findViewById(R.id.tvLengh);

        // Must follow the lookups above, because it writes into those views.
        initLanguage();

        etInputName.setBackgroundResource(R.drawable.background_name_card_debit);



        etInputName.setHint(parserJson.getData().debit_register_card_information_placeholder.getText());

        // AllCaps upper-cases each entered letter and LengthFilter stops entry past 20 characters,
        // which matches the counter's maximum of 20.
        InputFilter[] EditTextFilters = new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(20)
        };

        etInputName.setFilters(EditTextFilters);
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview shows exactly what the field holds, already upper-cased by the
                // filter.
                if (s != null) {
                    inputNameValue.setText(s.toString());
                }

                // Counts the characters in the field; "TARO" gives "4/20".
                tvLengh.setText(etInputName.getText().toString().length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables Next and frames the preview; clearing the field removes the
                // frame and disables Next.
                if (s.toString().length() > 0) {
                    activity.setEnableNext();
                    inputNameValue.setBackgroundResource(R.drawable.background_name_card_debit_tv);
                } else {
                    inputNameValue.setBackgroundResource(R.color.transparent);
                    activity.setDisableNext();
                }
            }
        });

    }

    /**
     * Sets the five static labels from the current parser; the hint and the preview are not
     * touched here.
     */
    public void initLanguage(){
        ObvoTraUtils.setViewText(debit_register_card_information_guide_label, parserJson.getData().debit_register_card_information_guide_label);
        ObvoTraUtils.setViewText(sba_debitcard_print_name_selected, parserJson.getData().sba_debitcard_print_name_selected);
        ObvoTraUtils.setViewText(debit_register_card_information_description1_label, parserJson.getData().debit_register_card_information_description1_label);
        ObvoTraUtils.setViewText(debit_register_card_information_description2_label, parserJson.getData().debit_register_card_information_description2_label);
        ObvoTraUtils.setViewText(debit_register_card_information_description3_label, parserJson.getData().debit_register_card_information_description3_label);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a DebitChangeActivity; the text watcher
        // relies on this reference to change the Next button.
        this.activity = (DebitChangeActivity)activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_input_romaji, container, false);
        application = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page hides the activity's check control that the agreement page shows.
        activity.ckCheck.setVisibility(View.GONE);
        AnalyticsHelper.trackPageView("Debit Register Card Information");
    }

    /**
     * Rebuilds the parser for the current language and sets the labels again; the typed name is
     * kept.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        initLanguage();
    }

}
