/*
 * Binds CreateAccountFragment's view fields to views found by ID in the inflated layout, and sets
 * them back to null on unbind. ButterKnife.bind in the fragment's onCreateView returns an
 * instance, and onDestroyView calls unbind on it.
 */
package jp.co.obvotra.money.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.obvotra.money.R;

public class CreateAccountFragment_ViewBinding implements Unbinder {
    private CreateAccountFragment target;

    /**
     * Each lookup is required, so a missing ID or a view of the wrong type fails here with the
     * quoted field name in the error. viewSpace is looked up without a type because its field is a
     * plain View.
     */
    public CreateAccountFragment_ViewBinding(CreateAccountFragment target, View source) {
        this.target = target;

        target.spinnerBranchNo = Utils.findRequiredViewAsType(source, R.id.spinnerBranchNo, "field 'spinnerBranchNo'", Spinner.class);
        target.registration_branch_label = Utils.findRequiredViewAsType(source, R.id.registration_branch_label, "field 'registration_branch_label'", TextView.class);
        target.registration_account_label = Utils.findRequiredViewAsType(source, R.id.registration_account_label, "field 'registration_account_label'", TextView.class);
        target.registration_account_guide_label = Utils.findRequiredViewAsType(source, R.id.registration_account_guide_label, "field 'registration_account_guide_label'", TextView.class);
        target.edtAccountNumber = Utils.findRequiredViewAsType(source, R.id.edtAccountNumber, "field 'edtAccountNumber'", TextView.class);
        target.step1_cash_number_label = Utils.findRequiredViewAsType(source, R.id.step1_cash_number_label, "field 'step1_cash_number_label'", TextView.class);
        target.step1_cash_number_rule = Utils.findRequiredViewAsType(source, R.id.step1_cash_number_rule, "field 'step1_cash_number_rule'", TextView.class);
        target.edtPin1 = Utils.findRequiredViewAsType(source, R.id.edtPin1, "field 'edtPin1'", TextView.class);
        target.edtPin2 = Utils.findRequiredViewAsType(source, R.id.edtPin2, "field 'edtPin2'", TextView.class);
        target.edtPin3 = Utils.findRequiredViewAsType(source, R.id.edtPin3, "field 'edtPin3'", TextView.class);
        target.edtPin4 = Utils.findRequiredViewAsType(source, R.id.edtPin4, "field 'edtPin4'", TextView.class);
        target.viewSpace = Utils.findRequiredView(source, R.id.viewSpace, "field 'viewSpace'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    /**
     * Works only once; a second call throws IllegalStateException because target has already been
     * cleared.
     */
    @Override
    public void unbind() {
        CreateAccountFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks this binding as used. Nulling the fields then leaves the
        // fragment holding no views from the destroyed layout.
        this.target = null;

        target.spinnerBranchNo = null;
        target.registration_branch_label = null;
        target.registration_account_label = null;
        target.registration_account_guide_label = null;
        target.edtAccountNumber = null;
        target.step1_cash_number_label = null;
        target.step1_cash_number_rule = null;
        target.edtPin1 = null;
        target.edtPin2 = null;
        target.edtPin3 = null;
        target.edtPin4 = null;
        target.viewSpace = null;
        target.scrollView = null;
    }
}
