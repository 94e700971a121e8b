/*
 * Binds TermsOfUseFragment's btnAgree, header title and WebView to views in the inflated layout,
 * and sends debounced clicks on btnAgree to onAgreeButtonClick. A missing id or a wrong type
 * throws during binding. unbind clears all three fields, detaches the click listener, and throws
 * if called twice.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class TermsOfUseFragment_ViewBinding implements Unbinder {
  private TermsOfUseFragment target;

  /**
   * Retained so the listener can still be removed once target.btnAgree is null.
   */
  private View btnAgreeView;

  public TermsOfUseFragment_ViewBinding(final TermsOfUseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnAgree, "field 'btnAgree' and method 'onAgreeButtonClick'");
    target.btnAgree = Utils.castView(view, R.id.btnAgree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeButtonClick();
      }
    });
    target.force_update_agree_header_title = Utils.findRequiredViewAsType(source, R.id.force_update_agree_header_title, "field 'force_update_agree_header_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsOfUseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAgree = null;
    target.force_update_agree_header_title = null;
    target.webView = null;

    // Drops the listener's reference to the fragment, which the button view would otherwise keep.
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
  }
}
