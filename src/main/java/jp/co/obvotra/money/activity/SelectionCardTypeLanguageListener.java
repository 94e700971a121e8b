/*
 * Click listener that first cycles the app's language option and then makes the card-type screen
 * reload its labels, so the new parser reads the updated language.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.utils.ObvoTraUtils;

class SelectionCardTypeLanguageListener
  implements View.OnClickListener
{
  final SelectionCardTypeActivity activity;

  SelectionCardTypeLanguageListener(SelectionCardTypeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    ObvoTraUtils.cycleOptLanguage(this.activity.application);
    this.activity.reLoadText();
  }
}
