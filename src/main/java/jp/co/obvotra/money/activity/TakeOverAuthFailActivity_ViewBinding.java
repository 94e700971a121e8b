/*
 * Binds the eight TextView fields of TakeOverAuthFailActivity, wires its two click handlers, and
 * clears both on unbind. Lookups run one after another through the source view, and any missing or
 * mistyped view throws during construction, with the field's name in the message. tvLoginBank and
 * btnSettings are first fetched as plain Views, so the same object receives a debouncing listener
 * and is remembered for unbind.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class TakeOverAuthFailActivity_ViewBinding implements Unbinder {
  private TakeOverAuthFailActivity target;

  /**
   * Views that hold this binding's click listeners, kept only so unbind can detach them.
   */
  private View loginBankView;

  private View settingsButtonView;

  public TakeOverAuthFailActivity_ViewBinding(TakeOverAuthFailActivity target) {
    // Uses the decor view as the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TakeOverAuthFailActivity_ViewBinding(final TakeOverAuthFailActivity target, View source) {
    this.target = target;

    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tvTittle, "field 'tvTittle'", TextView.class);
    target.tv_fail_description1 = Utils.findRequiredViewAsType(source, R.id.tv_fail_description1, "field 'tv_fail_description1'", TextView.class);
    target.tv_fail_highlight1 = Utils.findRequiredViewAsType(source, R.id.tv_fail_highlight1, "field 'tv_fail_highlight1'", TextView.class);
    target.tv_fail_description2 = Utils.findRequiredViewAsType(source, R.id.tv_fail_description2, "field 'tv_fail_description2'", TextView.class);
    View view;
    // The message names both the field and the method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.tvLoginBank, "field 'tvLoginBank' and method 'onClickLogonBank'");
    target.tvLoginBank = Utils.castView(view, R.id.tvLoginBank, "field 'tvLoginBank'", TextView.class);
    loginBankView = view;
    // The debouncing listener drops quick repeat taps, so a double tap opens the link only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogonBank();
      }
    });
    target.tv_fail_highlight2 = Utils.findRequiredViewAsType(source, R.id.tv_fail_highlight2, "field 'tv_fail_highlight2'", TextView.class);
    target.tv_fail_description3 = Utils.findRequiredViewAsType(source, R.id.tv_fail_description3, "field 'tv_fail_description3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'clickBtnSetting'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", TextView.class);
    settingsButtonView = view;
    // Taps reach clickBtnSetting, which finishes the activity with RESULT_OK.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnSetting();
      }
    });
  }

  @Override
  public void unbind() {
    TakeOverAuthFailActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTittle = null;
    target.tv_fail_description1 = null;
    target.tv_fail_highlight1 = null;
    target.tv_fail_description2 = null;
    target.tvLoginBank = null;
    target.tv_fail_highlight2 = null;
    target.tv_fail_description3 = null;
    target.btnSettings = null;

    // Listeners are detached through the saved views, because the target's matching fields were
    // set to null just above.
    loginBankView.setOnClickListener(null);
    loginBankView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
