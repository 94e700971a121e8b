/*
 * Connects the fragment's annotated fields to views in the inflated layout and gives the auth
 * number view a debounced click listener that calls authCompleted; unbind undoes all of it. Every
 * lookup is required, so a missing id or a wrong view type fails at bind time with the quoted
 * field name in the message.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class ConfirmPhoneNumberFragment_ViewBinding implements Unbinder {
  private ConfirmPhoneNumberFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View tvAuthTelNumberView;

  public ConfirmPhoneNumberFragment_ViewBinding(final ConfirmPhoneNumberFragment target,
      View source) {
    this.target = target;

    target.tvHomeTel = Utils.findRequiredViewAsType(source, R.id.tvHomeTel, "field 'tvHomeTel'", TextView.class);
    target.tvMblTel = Utils.findRequiredViewAsType(source, R.id.tvMblTel, "field 'tvMblTel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvAuthTelNumber, "field 'tvAuthTelNumber' and method 'authCompleted'");
    target.tvAuthTelNumber = Utils.castView(view, R.id.tvAuthTelNumber, "field 'tvAuthTelNumber'", TextView.class);
    tvAuthTelNumberView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap starts only one call
    // attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authCompleted();
      }
    });
    target.dbs_usage_setting_phone_register_label = Utils.findRequiredViewAsType(source, R.id.dbs_usage_setting_phone_register_label, "field 'dbs_usage_setting_phone_register_label'", TextView.class);
    target.phone_authentication_description = Utils.findRequiredViewAsType(source, R.id.phone_authentication_description, "field 'phone_authentication_description'", TextView.class);
    target.phone_authentication_description2 = Utils.findRequiredViewAsType(source, R.id.phone_authentication_description2, "field 'phone_authentication_description2'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmPhoneNumberFragment target = this.target;
    // A second unbind throws; the fragment calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so any code that touches them after onDestroyView gets
    // null.
    target.tvHomeTel = null;
    target.tvMblTel = null;
    target.tvAuthTelNumber = null;
    target.dbs_usage_setting_phone_register_label = null;
    target.phone_authentication_description = null;
    target.phone_authentication_description2 = null;

    tvAuthTelNumberView.setOnClickListener(null);
    tvAuthTelNumberView = null;
  }
}
