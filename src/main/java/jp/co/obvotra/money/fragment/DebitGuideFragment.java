/*
 * Shows a guide screen for the debit card inside MainActivity, with every label filled from the
 * language pack and two actions: going back, or continuing to the debit change screen. onAttach
 * stores the host as MainActivity. onCreateView then builds the ParserJson for the application's
 * chosen language, and only after that calls initUI, which finds the views, wires the clicks and
 * fills the texts through setTextForLanguage. onClick uses the stored host either to show a
 * pending push dialog and pop the back stack, or to start DebitChangeActivity.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BackStackHelper;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class DebitGuideFragment extends Fragment implements
        View.OnClickListener {

    private TextView tvBeforeJCB;
    private CommonApplication application;
    private TextView tvOk, tvTittle;
    private RelativeLayout rlBack;
    private ParserJson parserJson;
    /**
     * Host set in onAttach; the view setup and every click read it, so it must be present before
     * onCreateView runs.
     */
    private MainActivity main;
    private View view;
    private TextView debit_information_guide_label;
    private TextView debit_information_shopping_label;
    private TextView debit_information_issuance_label;
    private TextView debit_information_annual_label;
    private TextView debit_information_free_label;
    private TextView debit_information_evaluation_label;
    private TextView debit_information_detail_guide_label;


    private void initUI(View v) {
        tvTittle = v.findViewById(R.id.tvTittle);
        tvBeforeJCB = v.findViewById(R.id.tvBeforeJCB);
        // Builds a one-character string holding a single backslash and shows it as the fixed text
        // of tvBeforeJCB; this text is not taken from the language pack.
        String backSlash = new String(new char[]{'\\'});
        tvBeforeJCB.setText(backSlash);

        debit_information_guide_label = (TextView) v.findViewById(R.id.debit_information_guide_label);
        debit_information_shopping_label = (TextView) v.findViewById(R.id.debit_information_shopping_label);
        debit_information_issuance_label = (TextView) v.findViewById(R.id.debit_information_issuance_label);
        debit_information_annual_label = (TextView) v.findViewById(R.id.debit_information_annual_label);
        debit_information_evaluation_label = (TextView) v.findViewById(R.id.debit_information_evaluation_label);
        debit_information_detail_guide_label = (TextView) v.findViewById(R.id.debit_information_detail_guide_label);


        tvOk = (TextView) v.findViewById(R.id.tvOk);
        debit_information_free_label = (TextView) v.findViewById(R.id.debit_information_free_label);

        rlBack = v.findViewById(R.id.rlBack);
        // The back area and the OK text share this fragment as their listener; onClick tells them
        // apart by view id.
        rlBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // Runs last, after every label field is assigned, since it writes into all of them.
        setTextForLanguage();
    }

    private void setTextForLanguage() {
        // Each text comes from parserJson, so the labels follow the language chosen when
        // onCreateView built it.
        ObvoTraUtils.setViewText(debit_information_guide_label, parserJson.getData().debit_information_guide_label);
        ObvoTraUtils.setViewText(debit_information_shopping_label, parserJson.getData().debit_information_shopping_label);
        ObvoTraUtils.setViewText(debit_information_issuance_label, parserJson.getData().debit_information_issuance_label);
        ObvoTraUtils.setViewText(debit_information_annual_label, parserJson.getData().debit_information_annual_label);
        ObvoTraUtils.setViewText(debit_information_evaluation_label, parserJson.getData().debit_information_evaluation_label);
        ObvoTraUtils.setViewText(debit_information_detail_guide_label, parserJson.getData().debit_information_detail_guide_label);
        ObvoTraUtils.setViewText(tvTittle, parserJson.getData().debit_navigation_title);
        ObvoTraUtils.setViewText(tvOk, parserJson.getData().ok);
        ObvoTraUtils.setViewText(debit_information_free_label, parserJson.getData().debit_information_free_label);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        main = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Shows the pending push dialog only when main says none is shown yet, its
                // isShowingDialogPush flag is set and datajson is not empty; marking it shown
                // afterwards keeps a second back press from showing it again. The back stack is
                // popped in every case.
                if (!main.isShowDialogPush() && main.isShowingDialogPush && !main.datajson.equals("")) {
                    main.showDialogPush(main.datajson,true);
                    main.setShowDialogPush(true);
                }
                getFragmentManager().popBackStack();
                break;
            case R.id.tvOk:
                startActivity(new Intent(main, DebitChangeActivity.class));
                // Sets the transition animation for the activity just started; it is called right
                // after startActivity.
                main.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resets two shared static flags each time the view is built.
        BackStackHelper.isPopping = false;
        CommonApplication.needOnResume = true;
        view = inflater.inflate(R.layout.activity_debit_guide, container,
                false);
        application = (CommonApplication) main.getApplication();
        // Must be created before initUI, whose text setup reads parserJson.
        parserJson = new ParserJson(main, application.getOptLanguage());
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, including returns from DebitChangeActivity.
        AnalyticsHelper.trackPageView("Debit Information");
    }
}
