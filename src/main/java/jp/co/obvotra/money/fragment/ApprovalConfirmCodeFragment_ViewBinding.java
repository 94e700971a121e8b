/*
 * Connects ApprovalConfirmCodeFragment's annotated fields and click handlers to views from its
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id,
 * stores it in the fragment's field after a type check, and attaches debouncing click listeners
 * that call onClose or onCopy. unbind nulls those fields and detaches the listeners.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class ApprovalConfirmCodeFragment_ViewBinding implements Unbinder {
  private ApprovalConfirmCodeFragment target;

  /**
   * Views that received click listeners are kept here so unbind can remove those listeners;
   * parentView and parentViewContent have no matching fragment field.
   */
  private View viewBtnNext;

  private View viewBtnCopyCode;

  private View viewParentView;

  private View viewParentViewContent;

  public ApprovalConfirmCodeFragment_ViewBinding(final ApprovalConfirmCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the description string names the field in that error.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.textView79, "field 'tvCode'", TextView.class);
    target.tvExpiresAt = Utils.findRequiredViewAsType(source, R.id.tvExpiresAt, "field 'tvExpiresAt'", TextView.class);
    target.ah_otp_header_label = Utils.findRequiredViewAsType(source, R.id.ah_otp_header_label, "field 'ah_otp_header_label'", TextView.class);
    target.ah_otp_expirate_label = Utils.findRequiredViewAsType(source, R.id.ah_otp_expirate_label, "field 'ah_otp_expirate_label'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.button13, "field 'btnNext' and method 'onClose'");
    target.btnNext = Utils.castView(view, R.id.button13, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a quick double tap runs onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    target.ah_otp_label = Utils.findRequiredViewAsType(source, R.id.ah_otp_label, "field 'ah_otp_label'", TextView.class);
    target.ah_otp_attention_text1 = Utils.findRequiredViewAsType(source, R.id.ah_otp_attention_text1, "field 'ah_otp_attention_text1'", TextView.class);
    target.ah_otp_attention_text2 = Utils.findRequiredViewAsType(source, R.id.ah_otp_attention_text2, "field 'ah_otp_attention_text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCopyCode, "field 'btnCopyCode' and method 'onCopy'");
    target.btnCopyCode = Utils.castView(view, R.id.btnCopyCode, "field 'btnCopyCode'", Button.class);
    viewBtnCopyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Taps on the two container views also copy the code; they are bound only to the method.
    view = Utils.findRequiredView(source, R.id.parentView, "method 'onCopy'");
    viewParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.parentViewContent, "method 'onCopy'");
    viewParentViewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
  }

  @Override
  public void unbind() {
    ApprovalConfirmCodeFragment target = this.target;
    // A second unbind is an error, not a no-op; clearing target below makes any later call fail
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvExpiresAt = null;
    target.ah_otp_header_label = null;
    target.ah_otp_expirate_label = null;
    target.btnNext = null;
    target.ah_otp_label = null;
    target.ah_otp_attention_text1 = null;
    target.ah_otp_attention_text2 = null;
    target.btnCopyCode = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references to the fragment held by those listeners.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnCopyCode.setOnClickListener(null);
    viewBtnCopyCode = null;
    viewParentView.setOnClickListener(null);
    viewParentView = null;
    viewParentViewContent.setOnClickListener(null);
    viewParentViewContent = null;
  }
}
