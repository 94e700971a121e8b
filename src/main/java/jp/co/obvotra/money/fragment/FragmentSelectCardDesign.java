/*
 * Lets the user pick one of two debit card designs, a standard row and a Bonolon row, inside a
 * DebitChangeActivity. Clicks on either row or its label go through onClick to swicthCard, which
 * keeps both rows' selected and checked states mutually exclusive and stores the chosen design in
 * the activity's fragDebitCardDesign. Card images follow the card kind held by the DebitCardForm
 * singleton, and onResume restores the selection from the design that singleton holds, so the form
 * decides what is shown on each return. Label texts come from a language-specific ParserJson that
 * reLoadText rebuilds.
 */
package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.DebitCardForm;
import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.DebitChangeActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class FragmentSelectCardDesign extends Fragment implements View.OnClickListener {

	private ImageView ivStandartCard, ivBonolonCard;
	private LinearLayout lnStandardCard, lnBonolonCard;
	private RadioButton raStandardCard, raBonolonCard;
	private TextView tvStandardCard, tvBonolonCard, tvCardRegisterGuide;
	private ParserJson parserJson;
	private DebitChangeActivity mDebitChangeActivity;
	private View view;
	private CommonApplication application;

	private void initLanguage() {
		ObvoTraUtils.setViewText(tvStandardCard, parserJson.getData().sba_finish_card_debit_standard);
		ObvoTraUtils.setViewText(tvBonolonCard, parserJson.getData().sba_finish_card_debit_bonolon);
		ObvoTraUtils.setViewText(tvCardRegisterGuide, parserJson.getData().debit_choose_debit_card_guide_label);
	}

	/**
	 * Rows and their labels are registered for clicks, but the radio buttons are not; their
	 * checked state changes only through swicthCard.
	 */
	private void initUI(View view) {


		lnStandardCard = (LinearLayout) view.findViewById(R.id.lnStandardCard);
		lnBonolonCard = (LinearLayout) view.findViewById(R.id.lnBonolonCard);

		raStandardCard = (RadioButton) view.findViewById(R.id.raStandardCard);
		raBonolonCard = (RadioButton) view.findViewById(R.id.raBonolonCard);

		tvStandardCard = (TextView) view.findViewById(R.id.tvStandardCard);
		tvBonolonCard = (TextView) view.findViewById(R.id.tvBonolonCard);

		tvCardRegisterGuide = (TextView) view.findViewById(R.id.tvCardRegisterGuide);
		ivBonolonCard = (ImageView) view.findViewById(R.id.ivBonolonCard);
		ivStandartCard = (ImageView) view.findViewById(R.id.ivStandardCard);


		lnStandardCard.setOnClickListener(this);
		lnBonolonCard.setOnClickListener(this);
		tvStandardCard.setOnClickListener(this);
		tvBonolonCard.setOnClickListener(this);

		setCardImage();

	}


    private void setCardImage() {

        // DebitCardKind1 shows the embedded-style images and DebitCardKind2 the tied ones; any
        // other kind only logs and leaves the images from the layout.
        switch (DebitCardForm.getInstance().getCardKind()) {
            case DebitCardKind1:
                ivStandartCard.setImageResource(R.drawable.debit_card_seven_embed);
                ivBonolonCard.setImageResource(R.drawable.debit_card_bonoron_embed);
                break;
            case DebitCardKind2:
                ivStandartCard.setImageResource(R.drawable.debit_card_seven_tied);
                ivBonolonCard.setImageResource(R.drawable.debit_card_bonoron_tied);
                break;
            default:
                AppLog.logInfo("ERROR","ERROR");
                break;
        }
    }

	/**
	 * Design1 and Design2 enable Next and highlight their own row while clearing the other.
	 * Design3 enables Next and records Design3 but highlights neither row. Any other value, such
	 * as DebitCardDesign_NotSelected, clears both rows and records NotSelected without changing
	 * the Next state.
	 */
	private void swicthCard(DebitCardForm.CardDesign cardDesign) {
		if (cardDesign == DebitCardForm.CardDesign.DebitCardDesign1) {

			mDebitChangeActivity.setEnableNext();
			mDebitChangeActivity.fragDebitCardDesign = DebitCardForm.CardDesign.DebitCardDesign1;

			lnStandardCard.setSelected(true);
			lnBonolonCard.setSelected(false);
			raStandardCard.setChecked(true);
			raBonolonCard.setChecked(false);
			tvStandardCard.setSelected(true);
			tvBonolonCard.setSelected(false);


		} else if (cardDesign == DebitCardForm.CardDesign.DebitCardDesign2) {

			mDebitChangeActivity.setEnableNext();
			mDebitChangeActivity.fragDebitCardDesign = DebitCardForm.CardDesign.DebitCardDesign2;

			lnStandardCard.setSelected(false);
			lnBonolonCard.setSelected(true);
			raStandardCard.setChecked(false);
			raBonolonCard.setChecked(true);
			tvStandardCard.setSelected(false);
			tvBonolonCard.setSelected(true);


		} else if (cardDesign == DebitCardForm.CardDesign.DebitCardDesign3) {
			mDebitChangeActivity.setEnableNext();
			mDebitChangeActivity.fragDebitCardDesign = DebitCardForm.CardDesign.DebitCardDesign3;
			lnStandardCard.setSelected(false);
			lnBonolonCard.setSelected(false);
			raStandardCard.setChecked(false);
			raBonolonCard.setChecked(false);
			tvStandardCard.setSelected(false);
			tvBonolonCard.setSelected(false);

		} else {

			lnStandardCard.setSelected(false);
			lnBonolonCard.setSelected(false);
			raStandardCard.setChecked(false);
			raBonolonCard.setChecked(false);
			tvStandardCard.setSelected(false);
			tvBonolonCard.setSelected(false);
			mDebitChangeActivity.fragDebitCardDesign = DebitCardForm.CardDesign.DebitCardDesign_NotSelected;

		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException unless the host is a DebitChangeActivity, whose Next controls
		// and fields this fragment writes.
		mDebitChangeActivity = (DebitChangeActivity) context;
	}

	@Override
	public void onClick(View v) {
		// A row and its label map to the same design, so tapping either gives the same result.
		switch (v.getId()) {

			case R.id.lnStandardCard:
				swicthCard(DebitCardForm.CardDesign.DebitCardDesign1);
				break;
			case R.id.lnBonolonCard:
				swicthCard(DebitCardForm.CardDesign.DebitCardDesign2);
				break;
			case R.id.tvStandardCard:
				swicthCard(DebitCardForm.CardDesign.DebitCardDesign1);
				break;
			case R.id.tvBonolonCard:
				swicthCard(DebitCardForm.CardDesign.DebitCardDesign2);
				break;
			default:
				swicthCard(DebitCardForm.CardDesign.DebitCardDesign_NotSelected);
				break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_select_card_design, container, false);

		application = (CommonApplication) getActivity().getApplication();
		parserJson = new ParserJson(getActivity(), application.getOptLanguage());

		initUI(view);
		initLanguage();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hides the activity's ckCheck while this step is shown.
		mDebitChangeActivity.ckCheck.setVisibility(View.GONE);
		// Example: a form holding DebitCardDesign2 selects the Bonolon row, sets
		// fragDebitCardDesign to Design2 and enables Next, replacing whatever selection the views
		// showed before.
		swicthCard(DebitCardForm.getInstance().getCardDesign());


		AnalyticsHelper.trackPageView("Debit Choose Card");
	}

	/**
	 * Relies on application set in onCreateView; only texts are refreshed, not images or
	 * selection.
	 */
	public void reLoadText() {
		parserJson = new ParserJson(getActivity(), application.getOptLanguage());

		initLanguage();
	}
}
