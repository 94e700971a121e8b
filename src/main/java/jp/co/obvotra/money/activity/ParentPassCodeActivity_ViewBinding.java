/*
 * Butter Knife view binding for ParentPassCodeActivity. The constructor finds nav_bar and vLine in
 * the source view (by default the window's decor view) and writes them into the activity's fields;
 * a missing view fails at that point. unbind clears those fields and then forbids a second call.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;

public class ParentPassCodeActivity_ViewBinding implements Unbinder {
  private ParentPassCodeActivity target;

  public ParentPassCodeActivity_ViewBinding(ParentPassCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentPassCodeActivity_ViewBinding(ParentPassCodeActivity target, View source) {
    this.target = target;

    target.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", NavigationBar.class);
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
  }

  @Override
  public void unbind() {
    ParentPassCodeActivity target = this.target;
    // Because target is nulled below, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.vLine = null;
  }
}
