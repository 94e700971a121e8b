/*
 * ButterKnife binding that fills ApprovalHistoryActivity's navBar from a view tree, by default the
 * window's decor view, and clears it on unbind; because target is nulled on the first unbind, a
 * second unbind throws IllegalStateException.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;

public class ApprovalHistoryActivity_ViewBinding implements Unbinder {
  private ApprovalHistoryActivity target;

  @UiThread
  public ApprovalHistoryActivity_ViewBinding(ApprovalHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprovalHistoryActivity_ViewBinding(ApprovalHistoryActivity target, View source) {
    this.target = target;

    // Fails if the navigationBar id is missing or is not a NavigationBar.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    ApprovalHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
  }
}
