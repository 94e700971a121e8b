/*
 * Connects RegistrastionStatusFragment's four annotated fields to views in its inflated layout and
 * routes the two button clicks to clickUnregistered and clickRegistered. The constructor looks up
 * each view by id and throws, naming the field, when a view is missing or of the wrong type.
 * unbind nulls the fields and removes the listeners, and it may run only once.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class RegistrastionStatusFragment_ViewBinding implements Unbinder {
  private RegistrastionStatusFragment target;

  /**
   * Kept so unbind can remove the listener after the target's field has been cleared.
   */
  private View unregisteredView;

  private View registeredView;

  public RegistrastionStatusFragment_ViewBinding(final RegistrastionStatusFragment target,
      View source) {
    this.target = target;

    View view;
    target.internet_banking_registration_status_text1 = Utils.findRequiredViewAsType(source, R.id.internet_banking_registration_status_text1, "field 'internet_banking_registration_status_text1'", TextView.class);
    target.internet_banking_registration_status_text2 = Utils.findRequiredViewAsType(source, R.id.internet_banking_registration_status_text2, "field 'internet_banking_registration_status_text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUnregistered, "field 'btnUnregistered' and method 'clickUnregistered'");
    target.btnUnregistered = Utils.castView(view, R.id.btnUnregistered, "field 'btnUnregistered'", Button.class);
    unregisteredView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the previous one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUnregistered();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegistered, "field 'btnRegistered' and method 'clickRegistered'");
    target.btnRegistered = Utils.castView(view, R.id.btnRegistered, "field 'btnRegistered'", Button.class);
    registeredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRegistered();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrastionStatusFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail.
    this.target = null;

    target.internet_banking_registration_status_text1 = null;
    target.internet_banking_registration_status_text2 = null;
    target.btnUnregistered = null;
    target.btnRegistered = null;

    unregisteredView.setOnClickListener(null);
    unregisteredView = null;
    registeredView.setOnClickListener(null);
    registeredView = null;
  }
}
