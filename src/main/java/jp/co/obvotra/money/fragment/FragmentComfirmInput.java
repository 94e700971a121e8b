/*
 * Read-only confirmation page for a debit card application. onCreateView builds the parser,
 * enables the host activity's Next button and sets the localized labels in initUI. setData then
 * fills the values from the DebitCardForm singleton: the nanaco number, the printed name, a design
 * image and the card type text. The values are read once each time the view is created, so later
 * changes to the form show only after the view is created again. onAttach must run first, because
 * onCreateView uses the stored activity.
 */
package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.network.DebitCardForm;

public class FragmentComfirmInput extends Fragment {

    private View view;
    private CommonApplication application;
    private ParserJson parserJson;
    /**
     * Set in onAttach and used to enable Next and to hide the check control.
     */
    private DebitChangeActivity mDebitChangeActivity;
    private ImageView ivDebitCardDesign;

    private TextView debit_input_debit_card_information_guide_label;
    private TextView debit_card_type_label;
    private TextView debit_card_design_title;
    private TextView sba_nanaco_number_label;
    private TextView sba_debitcard_print_name_selected;
    private TextView sba_debitcard_print_name_value;
    private TextView sba_nanaco_number_value;
    private TextView debit_card_type_value;

    private void initUI(View v){
        // Reads the field view, not v; onCreateView assigns view before it calls initUI, so both
        // hold the same root.
        ivDebitCardDesign = view.findViewById(R.id.ivDebitCardDesign);
        debit_input_debit_card_information_guide_label = v.findViewById(R.id.debit_input_debit_card_information_guide_label);
        debit_card_type_label = v.findViewById(R.id.debit_card_type_label);
        debit_card_design_title = v.findViewById(R.id.debit_card_design_title);
        sba_nanaco_number_label = v.findViewById(R.id.sba_nanaco_number_label);
        sba_debitcard_print_name_selected = v.findViewById(R.id.sba_debitcard_print_name_selected);
        sba_debitcard_print_name_value = v.findViewById(R.id.sba_debitcard_print_name_value);
        sba_nanaco_number_value = v.findViewById(R.id.sba_nanaco_number_value);
        debit_card_type_value = v.findViewById(R.id.debit_card_type_value);
        initLanguage();
    }

    private void setData(){
        String nanacoNum1  = DebitCardForm.getInstance().getTiedNanacoNum1();
        String nanacoNum2  = DebitCardForm.getInstance().getTiedNanacoNum2();
        String nanacoNum3  = DebitCardForm.getInstance().getTiedNanacoNum3();
        String nanacoNum4  = DebitCardForm.getInstance().getTiedNanacoNum4();

        // Joins the four parts with hyphens, so 1234, 5678, 9012 and 3456 give
        // "1234-5678-9012-3456"; a null part prints as "null".
        String sNanacoValue = String.format("%s-%s-%s-%s",nanacoNum1, nanacoNum2,nanacoNum3,nanacoNum4);
        sba_nanaco_number_value.setText(sNanacoValue);
        sba_debitcard_print_name_value.setText(DebitCardForm.getInstance().getAlphabetName());

        // Design1 maps to the seven image, Design2 to bonoron and Design3 to girl; any other
        // value, including null, falls back to the bonoron image.
        if(DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign1){
            ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_seven_embed));
        }else if(DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign2){
            ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_bonoron_embed));
        }else if(DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign3){
            ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_girl_embed));
        }else{
            ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_bonoron_embed));
        }

        // Kind2 shows the tied type text; Kind1 and any other value, including null, show the
        // integrated text.
        if(DebitCardForm.getInstance().getCardKind() == DebitCardForm.CardKind.DebitCardKind1){
            ObvoTraUtils.setViewText(debit_card_type_value,parserJson.getData().sba_nanaco_type_integrated);
        }else if(DebitCardForm.getInstance().getCardKind() == DebitCardForm.CardKind.DebitCardKind2) {
            ObvoTraUtils.setViewText(debit_card_type_value,parserJson.getData().sba_nanaco_type_tied);
        }else{
            ObvoTraUtils.setViewText(debit_card_type_value,parserJson.getData().sba_nanaco_type_integrated);
        }
    }

    /**
     * Sets the five static labels only; the values written by setData are left as they are.
     */
    public void initLanguage(){
        ObvoTraUtils.setViewText(debit_input_debit_card_information_guide_label, parserJson.getData().debit_input_debit_card_information_guide_label);
        ObvoTraUtils.setViewText(debit_card_type_label, parserJson.getData().debit_card_type_label);
        ObvoTraUtils.setViewText(debit_card_design_title, parserJson.getData().debit_card_design_title);
        ObvoTraUtils.setViewText(sba_nanaco_number_label, parserJson.getData().sba_nanaco_number_label);
        ObvoTraUtils.setViewText(sba_debitcard_print_name_selected, parserJson.getData().sba_debitcard_print_name_selected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a DebitChangeActivity.
        mDebitChangeActivity = (DebitChangeActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comfirm_input, container, false);
        application = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        // Next is enabled on creation with no condition, because this page has no input to check.
        mDebitChangeActivity.setEnableNext();
        initUI(view);
        setData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the check control that the agreement page shows.
        mDebitChangeActivity.ckCheck.setVisibility(View.GONE);
        AnalyticsHelper.trackPageView("Debit Confirm Input Information");
    }

    /**
     * Rebuilds the parser for the current language and sets the labels again; the card type value
     * keeps the language it was set in at creation.
     */
    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        initLanguage();
    }

}
