/*
 * Binds StartRegisterActivity's navBar field to the NavigationBar with id linearLayout5, and
 * clears it again on unbind.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;

public class StartRegisterActivity_ViewBinding implements Unbinder {
  private StartRegisterActivity target;

  public StartRegisterActivity_ViewBinding(StartRegisterActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StartRegisterActivity_ViewBinding(StartRegisterActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a NavigationBar; the quoted text names the field in
    // that error.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.linearLayout5, "field 'navBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    StartRegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
  }
}
