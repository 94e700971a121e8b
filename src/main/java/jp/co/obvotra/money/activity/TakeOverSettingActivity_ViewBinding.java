/*
 * Binds a TakeOverSettingActivity to its layout by finding each view by resource id and storing it
 * in the matching activity field; a missing id or a wrong view type fails in the constructor. No
 * listeners are set here, so unbind only clears the fields, and it throws if called a second time.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;

public class TakeOverSettingActivity_ViewBinding implements Unbinder {
  private TakeOverSettingActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set, as
   * onCreate does before binding.
   */
  public TakeOverSettingActivity_ViewBinding(TakeOverSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeOverSettingActivity_ViewBinding(TakeOverSettingActivity target, View source) {
    this.target = target;

    // Each lookup's string names the field in the error raised when the view is missing or of
    // another type.
    target.toggleButon = Utils.findRequiredViewAsType(source, R.id.toggBtn, "field 'toggleButon'", ToggleButton.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'navBar'", NavigationBar.class);
    target.tvExpiredIn = Utils.findRequiredViewAsType(source, R.id.tvExpiredIn, "field 'tvExpiredIn'", TextView.class);
    target.tvExpiresAt = Utils.findRequiredViewAsType(source, R.id.tvExpiresAt, "field 'tvExpiresAt'", TextView.class);
    target.tv_guide_text3 = Utils.findRequiredViewAsType(source, R.id.tv_guide_text3, "field 'tv_guide_text3'", TextView.class);
    // The ivExpirate field comes from the id imageView10, not from an id with a matching name.
    target.ivExpirate = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'ivExpirate'", ImageView.class);
    target.tv_guide_text1 = Utils.findRequiredViewAsType(source, R.id.tv_guide_text1, "field 'tv_guide_text1'", TextView.class);
    target.tv_guide_text2 = Utils.findRequiredViewAsType(source, R.id.tv_guide_text2, "field 'tv_guide_text2'", TextView.class);
    target.tv_switch_label = Utils.findRequiredViewAsType(source, R.id.tv_switch_label, "field 'tv_switch_label'", TextView.class);
    target.tv_time_expirate_label = Utils.findRequiredViewAsType(source, R.id.tv_time_expirate_label, "field 'tv_time_expirate_label'", TextView.class);
    target.tv_warning_label = Utils.findRequiredViewAsType(source, R.id.tv_warning_label, "field 'tv_warning_label'", TextView.class);
    target.tv_guide_text4 = Utils.findRequiredViewAsType(source, R.id.tv_guide_text4, "field 'tv_guide_text4'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a second unbind fails at once instead of touching the
    // fields again.
    TakeOverSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleButon = null;
    target.navBar = null;
    target.tvExpiredIn = null;
    target.tvExpiresAt = null;
    target.tv_guide_text3 = null;
    target.ivExpirate = null;
    target.tv_guide_text1 = null;
    target.tv_guide_text2 = null;
    target.tv_switch_label = null;
    target.tv_time_expirate_label = null;
    target.tv_warning_label = null;
    target.tv_guide_text4 = null;
  }
}
