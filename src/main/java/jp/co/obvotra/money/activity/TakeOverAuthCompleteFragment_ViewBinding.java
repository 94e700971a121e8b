/*
 * Binds the two text views of TakeOverAuthCompleteFragment from its inflated view, and routes taps
 * on btnNext to buttonNext through a debouncing listener. The button view is also kept in
 * nextButtonView, so unbind can detach that listener after the target's fields are cleared; a
 * second unbind throws.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class TakeOverAuthCompleteFragment_ViewBinding implements Unbinder {
  private TakeOverAuthCompleteFragment target;

  private View nextButtonView;

  /**
   * Takes the fragment's own inflated view as the source; there is no constructor that searches
   * the window.
   */
  public TakeOverAuthCompleteFragment_ViewBinding(final TakeOverAuthCompleteFragment target,
      View source) {
    this.target = target;

    target.dbs_usage_setting_authen_complete_text = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_authen_complete_text, "field 'dbs_usage_setting_authen_complete_text'", TextView.class);
    View view;
    // The button is fetched once as a plain View, so the same reference both receives the click
    // listener and is cast into the field.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'buttonNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    nextButtonView = view;
    // A debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // start two replacements.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonNext();
      }
    });
  }

  @Override
  public void unbind() {
    TakeOverAuthCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dbs_usage_setting_authen_complete_text = null;
    target.btnNext = null;

    // The saved view is used here because target's fields are already null.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
