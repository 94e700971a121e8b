/*
 * Attaches TakeOverFragment's fields to views in its inflated layout: four StepViews, four guide
 * TextViews and btnNext. Clicks on btnNext go to openTakeOverError through a debouncing listener.
 * A missing id or a wrong widget type throws while binding. unbind clears the same nine fields,
 * detaches the listener, and throws if it runs twice.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.StepView;

public class TakeOverFragment_ViewBinding implements Unbinder {
  private TakeOverFragment target;

  /**
   * Held separately so the listener can be removed after target.btnNext is set to null.
   */
  private View btnNextView;

  public TakeOverFragment_ViewBinding(final TakeOverFragment target, View source) {
    this.target = target;

    View view;
    target.stepView1 = Utils.findRequiredViewAsType(source, R.id.stepView1, "field 'stepView1'", StepView.class);
    target.stepView2 = Utils.findRequiredViewAsType(source, R.id.stepView2, "field 'stepView2'", StepView.class);
    target.stepView3 = Utils.findRequiredViewAsType(source, R.id.stepView3, "field 'stepView3'", StepView.class);
    target.stepView4 = Utils.findRequiredViewAsType(source, R.id.stepView4, "field 'stepView4'", StepView.class);
    target.dbs_usage_setting_continue_tutorial_step1 = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_continue_tutorial_step1, "field 'dbs_usage_setting_continue_tutorial_step1'", TextView.class);
    target.dbs_usage_setting_continue_tutorial_guide2 = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_continue_tutorial_guide2, "field 'dbs_usage_setting_continue_tutorial_guide2'", TextView.class);
    target.dbs_usage_setting_continue_tutorial_guide3 = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_continue_tutorial_guide3, "field 'dbs_usage_setting_continue_tutorial_guide3'", TextView.class);
    target.dbs_usage_setting_continue_tutorial_guide4 = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_continue_tutorial_guide4, "field 'dbs_usage_setting_continue_tutorial_guide4'", TextView.class);
    // The description names both the field and the click method, so an error about a missing
    // btnNext points at both.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'openTakeOverError'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // openTakeOverError once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTakeOverError();
      }
    });
  }

  @Override
  public void unbind() {
    TakeOverFragment target = this.target;
    // A non-null target marks a live binding; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepView1 = null;
    target.stepView2 = null;
    target.stepView3 = null;
    target.stepView4 = null;
    target.dbs_usage_setting_continue_tutorial_step1 = null;
    target.dbs_usage_setting_continue_tutorial_guide2 = null;
    target.dbs_usage_setting_continue_tutorial_guide3 = null;
    target.dbs_usage_setting_continue_tutorial_guide4 = null;
    target.btnNext = null;

    // Detaching ends the listener's hold on the fragment through the retained button view.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
