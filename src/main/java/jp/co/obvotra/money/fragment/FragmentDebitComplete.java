/*
 * Shows the result of a debit card application inside DebitChangeActivity: localized guide labels,
 * plus the card number and card design read from the DebitCardForm singleton. onCreateView builds
 * parserJson first, then initUI finds the views and applies the labels, and setData fills in the
 * form values. onResume hides the activity's ckCheck view each time. reLoadText reapplies the
 * labels after a language change.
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

public class FragmentDebitComplete extends Fragment {

  private View view;

  private ParserJson parserJson;
  private CommonApplication application;
  private DebitChangeActivity mDebitChangeActivity;

  /**
   * initLanguage runs at the end, so parserJson must be set before this is called.
   */
  private void initUI(View view) {

    ivDebitCardDesign = (ImageView) view.findViewById(R.id.ivDebitCardDesign);
    debit_application_acceptance_complete_guide_label = (TextView) view
        .findViewById(R.id.debit_application_acceptance_complete_guide_label);
    debit_application_date_label = (TextView) view
        .findViewById(R.id.debit_application_date_label);
    debit_information_card_guide_2 = (TextView) view
        .findViewById(R.id.debit_information_card_guide_2);
    receptionDateText = (TextView) view.findViewById(R.id.receptionDateText);
    initLanguage();
  }

  private void setData() {
    // The card number is shown with all line breaks removed and outer whitespace trimmed:
    // "1234\n5678 " becomes "12345678".
    receptionDateText.setText(DebitCardForm.getInstance().getCardNumber().replaceAll("\\n", "").trim());
    // Design1, Design2 and Design3 each pick their own embedded card image. Any other value, null
    // included, falls back to the same image as Design2.
    if (DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign1) {
      ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_seven_embed));
    } else if (DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign2) {
      ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_bonoron_embed));
    } else if (DebitCardForm.getInstance().getCardDesign() == DebitCardForm.CardDesign.DebitCardDesign3) {
      ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_girl_embed));
    } else {
      ivDebitCardDesign.setImageDrawable(getResources().getDrawable(R.drawable.debit_card_bonoron_embed));
    }
  }

  /**
   * Needs both the views and parserJson to be set; reLoadText calls it again after a language
   * change.
   */
  public void initLanguage() {

    ObvoTraUtils.setViewText(debit_information_card_guide_2,
        parserJson.getData().debit_information_card_guide_2);
    ObvoTraUtils.setViewText(debit_application_date_label,
        parserJson.getData().debit_application_date_label);
    ObvoTraUtils.setViewText(debit_application_acceptance_complete_guide_label,
        parserJson.getData().debit_application_acceptance_complete_guide_label);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a DebitChangeActivity, whose ckCheck view onResume hides; any other host
    // makes this cast throw ClassCastException.
    mDebitChangeActivity = (DebitChangeActivity) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_finish_debit, container, false);
    application = (CommonApplication) getActivity().getApplication();
    // parserJson is created before initUI, because initUI ends by applying the labels from it.
    parserJson = new ParserJson(getActivity(), application.getOptLanguage());
    initUI(view);
    setData();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // ckCheck belongs to the activity and is hidden each time this screen resumes.
    mDebitChangeActivity.ckCheck.setVisibility(View.GONE);
    AnalyticsHelper.trackPageView("Debit Application Acceptance Complete");
  }

  public void reLoadText() {
    parserJson = new ParserJson(getActivity(), application.getOptLanguage());
    initLanguage();
  }

  /**
   * View references set in initUI; they are null until onCreateView runs, so initLanguage and
   * reLoadText need the view to exist first.
   */
  private TextView debit_application_acceptance_complete_guide_label;
  private TextView debit_application_date_label;
  private TextView receptionDateText;
  private ImageView ivDebitCardDesign;
  private TextView debit_information_card_guide_2;
}
