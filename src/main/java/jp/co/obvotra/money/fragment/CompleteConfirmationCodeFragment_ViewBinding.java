/*
 * Wires CompleteConfirmationCodeFragment's annotated fields to the views under the given root, and
 * routes the back button's clicks to onClose; unbind undoes all of it. Each lookup fails with an
 * exception naming the field when the view is missing or has the wrong type. Because the target is
 * cleared on the first unbind, unbind may be called only once.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class CompleteConfirmationCodeFragment_ViewBinding implements Unbinder {
    private CompleteConfirmationCodeFragment target;

    /**
     * Holds the back button so that unbind can detach its click listener after the target's field
     * has been cleared.
     */
    private View view7f0a0055;

    public CompleteConfirmationCodeFragment_ViewBinding(final CompleteConfirmationCodeFragment target, View source) {
        this.target = target;

        target.ah_complete_label = Utils.findRequiredViewAsType(source, R.id.ah_complete_label, "field 'ah_complete_label'", TextView.class);
        target.ah_error_label1 = Utils.findRequiredViewAsType(source, R.id.ah_error_label1, "field 'ah_error_label1'", TextView.class);
        target.ah_error_label2 = Utils.findRequiredViewAsType(source, R.id.ah_error_label2, "field 'ah_error_label2'", TextView.class);
        target.imageComplete = Utils.findRequiredViewAsType(source, R.id.imageComplete, "field 'imageComplete'", ImageView.class);
        // Looked up once and used both for the field and for the click handler, as the description
        // string says.
        View view= Utils.findRequiredView(source, R.id.ah_back_home_button, "field 'ah_back_home_button' and method 'onClose'");
        target.ah_back_home_button = Utils.castView(view, R.id.ah_back_home_button, "field 'ah_back_home_button'", Button.class);
        view7f0a0055 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not run onClose twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        target.llTextError = Utils.findRequiredViewAsType(source, R.id.llTextError, "field 'llTextError'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CompleteConfirmationCodeFragment target = this.target;
        // A null target marks an earlier unbind, so a repeat call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ah_complete_label = null;
        target.ah_error_label1 = null;
        target.ah_error_label2 = null;
        target.imageComplete = null;
        target.ah_back_home_button = null;
        target.llTextError = null;

        view7f0a0055.setOnClickListener(null);
        view7f0a0055 = null;
    }
}
