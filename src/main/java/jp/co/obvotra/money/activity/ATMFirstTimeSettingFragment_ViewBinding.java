/*
 * Connects ATMFirstTimeSettingFragment's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id in the source view and assigns the view, cast
 * to the field's type, to the matching fragment field. findRequiredViewAsType throws an exception
 * naming the field if a view is missing or has the wrong type. unbind nulls the same fields and
 * may run only once for each binding.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.StepView;

public class ATMFirstTimeSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, and a null value marks the bindings as
   * cleared.
   */
  private ATMFirstTimeSettingFragment target;

  public ATMFirstTimeSettingFragment_ViewBinding(ATMFirstTimeSettingFragment target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message when the id is missing from the
    // layout or the view has the wrong type.
    target.atm_authentication_guide_text1 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_text1, "field 'atm_authentication_guide_text1'", TextView.class);
    target.atm_authentication_guide_text2 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_text2, "field 'atm_authentication_guide_text2'", TextView.class);
    target.atm_authentication_guide_text3 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_text3, "field 'atm_authentication_guide_text3'", TextView.class);
    // The step views are looked up as StepView, so the layout must use that custom class for these
    // three ids.
    target.stepView1 = Utils.findRequiredViewAsType(source, R.id.stepView1, "field 'stepView1'", StepView.class);
    target.stepView2 = Utils.findRequiredViewAsType(source, R.id.stepView2, "field 'stepView2'", StepView.class);
    target.stepView3 = Utils.findRequiredViewAsType(source, R.id.stepView3, "field 'stepView3'", StepView.class);
    target.atm_authentication_guide_content1 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_content1, "field 'atm_authentication_guide_content1'", TextView.class);
    target.atm_authentication_guide_text1_2 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_text1_2, "field 'atm_authentication_guide_text1_2'", TextView.class);
    target.atm_authentication_guide_content1_3 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_content1_3, "field 'atm_authentication_guide_content1_3'", TextView.class);
    target.atm_authentication_guide_content1_2 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_content1_2, "field 'atm_authentication_guide_content1_2'", TextView.class);
    target.atm_authentication_guide_content2 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_content2, "field 'atm_authentication_guide_content2'", TextView.class);
    target.atm_authentication_guide_content3 = Utils.findRequiredViewAsType(source, R.id.atm_authentication_guide_content3, "field 'atm_authentication_guide_content3'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
  }

  @Override
  public void unbind() {
    ATMFirstTimeSettingFragment target = this.target;
    // A second call to unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a later call hits the check above even if nulling a field
    // fails.
    this.target = null;

    // Nulling every field lets the destroyed views be garbage-collected while the fragment object
    // is still held elsewhere, for example on the back stack.
    target.atm_authentication_guide_text1 = null;
    target.atm_authentication_guide_text2 = null;
    target.atm_authentication_guide_text3 = null;
    target.stepView1 = null;
    target.stepView2 = null;
    target.stepView3 = null;
    target.atm_authentication_guide_content1 = null;
    target.atm_authentication_guide_text1_2 = null;
    target.atm_authentication_guide_content1_3 = null;
    target.atm_authentication_guide_content1_2 = null;
    target.atm_authentication_guide_content2 = null;
    target.atm_authentication_guide_content3 = null;
    target.tvOk = null;
  }
}
