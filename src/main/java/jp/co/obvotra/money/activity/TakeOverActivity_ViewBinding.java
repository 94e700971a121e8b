/*
 * Binds TakeOverActivity's navBar field to the NavigationBar with id nav_bar, and sets it to null
 * on unbind.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;

public class TakeOverActivity_ViewBinding implements Unbinder {
  private TakeOverActivity target;

  public TakeOverActivity_ViewBinding(TakeOverActivity target) {
    // Uses the window's decor view as the search root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public TakeOverActivity_ViewBinding(TakeOverActivity target, View source) {
    this.target = target;

    // Throws an error naming navBar if the view is missing or is of another type.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    TakeOverActivity target = this.target;
    // Guards against unbinding twice: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
  }
}
