/*
 * Binds the four views that ApprovalHistoryFragment uses from an inflated layout, and clears them
 * again when unbind is called.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class ApprovalHistoryFragment_ViewBinding implements Unbinder {
  private ApprovalHistoryFragment target;

  /**
   * Each lookup throws if source has no view with that id or the view has another type, so the
   * layout must contain all four.
   */
  public ApprovalHistoryFragment_ViewBinding(ApprovalHistoryFragment target, View source) {
    this.target = target;

    target.rcvTransaction = Utils.findRequiredViewAsType(source, R.id.rcv_transaction, "field 'rcvTransaction'", RecyclerView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", ImageButton.class);
    target.ah_list_header_label = Utils.findRequiredViewAsType(source, R.id.ah_list_header_label, "field 'ah_list_header_label'", TextView.class);
    target.ah_list_info_label = Utils.findRequiredViewAsType(source, R.id.ah_list_info_label, "field 'ah_list_info_label'", TextView.class);
  }

  @Override
  public void unbind() {
    ApprovalHistoryFragment target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTransaction = null;
    target.btnRefresh = null;
    target.ah_list_header_label = null;
    target.ah_list_info_label = null;
  }
}
