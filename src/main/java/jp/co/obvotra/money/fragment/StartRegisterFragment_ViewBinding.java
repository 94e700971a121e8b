/*
 * Connects a StartRegisterFragment to the views of its inflated layout. The constructor looks up
 * each required view by id inside source, checks its type and stores it on the fragment. Clicks on
 * btnNext go to the fragment's onNext through a debouncing listener. unbind reverses this: it
 * clears every field the constructor set and detaches the click listener, and it may run only once
 * per instance. The layout must already be inflated when this object is built, and unbind must
 * follow before that view is dropped.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.StepView;

public class StartRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private StartRegisterFragment target;

  /**
   * Kept apart from target.btnNext so unbind can still remove the click listener after the
   * fragment's field has been cleared.
   */
  private View btnNextView;

  public StartRegisterFragment_ViewBinding(final StartRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws IllegalStateException with this description if the id is missing from
    // source, so the layout must contain btnNext.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNext'");
    // castView checks that the found view is a Button, so a different widget under this id fails
    // here during binding and not later.
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores clicks that arrive again before its posted re-enable runs,
    // so a quick double tap reaches onNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    // Each remaining view is found and type-checked in one call; a missing id or a mismatched type
    // throws at once, during binding.
    target.logon_internet_banking_register_tutorial_introduction_text3 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text3, "field 'logon_internet_banking_register_tutorial_introduction_text3'", TextView.class);
    target.tvStep1Content = Utils.findRequiredViewAsType(source, R.id.tvStep1Content, "field 'tvStep1Content'", TextView.class);
    target.tvStep2Content = Utils.findRequiredViewAsType(source, R.id.tvStep2Content, "field 'tvStep2Content'", TextView.class);
    target.tvStep3Content = Utils.findRequiredViewAsType(source, R.id.tvStep3Content, "field 'tvStep3Content'", TextView.class);
    target.tvStep4Content = Utils.findRequiredViewAsType(source, R.id.tvStep4Content, "field 'tvStep4Content'", TextView.class);
    target.logon_internet_banking_register_tutorial_step4_content2 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_step4_content2, "field 'logon_internet_banking_register_tutorial_step4_content2'", TextView.class);
    target.logon_internet_banking_register_tutorial_step4_content3 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_step4_content3, "field 'logon_internet_banking_register_tutorial_step4_content3'", TextView.class);
    target.logon_internet_banking_register_tutorial_introduction_text1 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text1, "field 'logon_internet_banking_register_tutorial_introduction_text1'", TextView.class);
    target.logon_internet_banking_register_tutorial_introduction_text4 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text4, "field 'logon_internet_banking_register_tutorial_introduction_text4'", TextView.class);
    target.logon_internet_banking_register_tutorial_introduction_text5 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text5, "field 'logon_internet_banking_register_tutorial_introduction_text5'", TextView.class);
    target.logon_internet_banking_register_tutorial_introduction_text6 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text6, "field 'logon_internet_banking_register_tutorial_introduction_text6'", TextView.class);
    target.logon_internet_banking_register_tutorial_introduction_text7 = Utils.findRequiredViewAsType(source, R.id.logon_internet_banking_register_tutorial_introduction_text7, "field 'logon_internet_banking_register_tutorial_introduction_text7'", TextView.class);
    target.stepView1 = Utils.findRequiredViewAsType(source, R.id.stepView1, "field 'stepView1'", StepView.class);
    target.stepView2 = Utils.findRequiredViewAsType(source, R.id.stepView2, "field 'stepView2'", StepView.class);
    target.stepView3 = Utils.findRequiredViewAsType(source, R.id.stepView3, "field 'stepView3'", StepView.class);
    target.stepView4 = Utils.findRequiredViewAsType(source, R.id.stepView4, "field 'stepView4'", StepView.class);
    // The field cardImgView is filled from the view with id imageView; the field name and the id
    // differ, so renaming either one must keep this pairing.
    target.cardImgView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'cardImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be reset.
    StartRegisterFragment target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.logon_internet_banking_register_tutorial_introduction_text3 = null;
    target.tvStep1Content = null;
    target.tvStep2Content = null;
    target.tvStep3Content = null;
    target.tvStep4Content = null;
    target.logon_internet_banking_register_tutorial_step4_content2 = null;
    target.logon_internet_banking_register_tutorial_step4_content3 = null;
    target.logon_internet_banking_register_tutorial_introduction_text1 = null;
    target.logon_internet_banking_register_tutorial_introduction_text4 = null;
    target.logon_internet_banking_register_tutorial_introduction_text5 = null;
    target.logon_internet_banking_register_tutorial_introduction_text6 = null;
    target.logon_internet_banking_register_tutorial_introduction_text7 = null;
    target.stepView1 = null;
    target.stepView2 = null;
    target.stepView3 = null;
    target.stepView4 = null;
    target.cardImgView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the
    // button view would otherwise keep alive.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
