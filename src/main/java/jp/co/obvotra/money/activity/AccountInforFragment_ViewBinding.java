/*
 * Binds AccountInforFragment's step labels, screen-id label, step-3 container and custom keyboard
 * to the views in its layout, and wires the OK view to call onOkClick through a
 * DebouncingOnClickListener. unbind nulls those fields, removes the click listener, and throws if
 * it is called a second time.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CustomKeyboardDBS;

public class AccountInforFragment_ViewBinding implements Unbinder {
  private AccountInforFragment target;

  /**
   * Kept separately from target.tvOk so that unbind can still detach the listener after the
   * fragment field has been nulled.
   */
  private View tvOkView;

  public AccountInforFragment_ViewBinding(final AccountInforFragment target, View source) {
    this.target = target;

    View view;
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tvStep1, "field 'tvStep1'", TextView.class);
    // findRequiredView followed by castView is used here because the plain View is also needed for
    // the listener and for tvOkView.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onOkClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // The debouncing listener drops clicks that arrive before its re-enable step runs, so a rapid
    // double tap calls onOkClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onOkClick();
      }
    });
    target.tvIdScreen = Utils.findRequiredViewAsType(source, R.id.tvIdScreen, "field 'tvIdScreen'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tvStep2, "field 'tvStep2'", TextView.class);
    target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tvStep3, "field 'tvStep3'", TextView.class);
    target.lnStep3 = Utils.findRequiredViewAsType(source, R.id.lnStep3, "field 'lnStep3'", LinearLayout.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", CustomKeyboardDBS.class);
  }

  @Override
  public void unbind() {
    AccountInforFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStep1 = null;
    target.tvOk = null;
    target.tvIdScreen = null;
    target.tvStep2 = null;
    target.tvStep3 = null;
    target.lnStep3 = null;
    target.keyboard = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
