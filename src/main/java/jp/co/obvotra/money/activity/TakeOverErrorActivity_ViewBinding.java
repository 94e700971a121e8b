/*
 * Binds a TakeOverErrorActivity to its layout. The constructor finds the three text views and the
 * transition button by resource id and stores them in the activity's fields. It also wires the
 * transition button to confirmATM and the ivBack view to onBack, using debouncing listeners that
 * drop rapid repeat clicks. The two clickable views are kept here so unbind can detach their
 * listeners; unbind may be called only once, and afterwards the activity's bound fields are null.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class TakeOverErrorActivity_ViewBinding implements Unbinder {
  private TakeOverErrorActivity target;

  /**
   * Kept only so unbind can clear the confirmATM listener; the activity field holds the same view
   * cast to Button.
   */
  private View transitionButtonView;

  private View backView;

  /**
   * Uses the window's decor view as the lookup root, so every id must be in the activity's content
   * view.
   */
  public TakeOverErrorActivity_ViewBinding(TakeOverErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeOverErrorActivity_ViewBinding(final TakeOverErrorActivity target, View source) {
    this.target = target;

    View view;
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tvTittle, "field 'tvTittle'", TextView.class);
    target.ATM_continue_setting_error_guide_text1 = Utils.findRequiredViewAsType(source, R.id.ATM_continue_setting_error_guide_text1, "field 'ATM_continue_setting_error_guide_text1'", TextView.class);
    target.ATM_continue_setting_error_guide_text2 = Utils.findRequiredViewAsType(source, R.id.ATM_continue_setting_error_guide_text2, "field 'ATM_continue_setting_error_guide_text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ATM_continue_setting_error_transition_button, "field 'ATM_continue_setting_error_transition_button' and method 'confirmATM'");
    target.ATM_continue_setting_error_transition_button = Utils.castView(view, R.id.ATM_continue_setting_error_transition_button, "field 'ATM_continue_setting_error_transition_button'", Button.class);
    transitionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmATM();
      }
    });
    // ivBack gets a click listener but no field, so the activity cannot reach this view directly.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    TakeOverErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTittle = null;
    target.ATM_continue_setting_error_guide_text1 = null;
    target.ATM_continue_setting_error_guide_text2 = null;
    target.ATM_continue_setting_error_transition_button = null;

    transitionButtonView.setOnClickListener(null);
    transitionButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
