package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Switches the app language and redraws this screen's texts in it.
 */
class SelectionCardTypeActivity$1
  implements View.OnClickListener
{
  final SelectionCardTypeActivity this$0;

  SelectionCardTypeActivity$1(SelectionCardTypeActivity activity) {
    this$0 = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    ObvoTraUtils.cycleOptLanguage(this.this$0.application);
    this.this$0.reLoadText();
  }
}
